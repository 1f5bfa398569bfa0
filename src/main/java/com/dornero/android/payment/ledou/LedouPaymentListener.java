/*
 * Adapts the Ixlavik payment listener to a ResultCallback by wrapping the success or failure text
 * in an OK or ERROR CallbackResult. A null callback turns both events into no-ops, and the stored
 * plugin reference is not read here.
 */
package com.dornero.android.payment.ledou;

import com.ixlavik.android.Ixlavik;
import com.s1.lib.plugin.CallbackResult;
import com.s1.lib.plugin.ResultCallback;

final class LedouPaymentListener implements Ixlavik.PaymentListener
{
  final LedouPaymentPlugin plugin;
  final ResultCallback callback;

  LedouPaymentListener(LedouPaymentPlugin plugin, ResultCallback callback)
  {
    this.plugin = plugin;
    this.callback = callback;
  }

  public final void onSuccess(String successInfo)
  {
    if (this.callback != null)
      this.callback.onHandlePluginResult(new CallbackResult(CallbackResult.Status.OK, successInfo));
  }

  public final void onFail(String failInfo)
  {
    if (this.callback != null)
      this.callback.onHandlePluginResult(new CallbackResult(CallbackResult.Status.ERROR, failInfo));
  }
}

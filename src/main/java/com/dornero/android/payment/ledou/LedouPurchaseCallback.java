/*
 * Forwards Ixlavik purchase outcomes to a ResultCallback and does nothing when that callback is
 * null. Success carries only the order id, while failure carries a map so the receiver gets both
 * the order id and the error message.
 */
package com.dornero.android.payment.ledou;

import com.ixlavik.android.Ixlavik;
import com.s1.lib.plugin.CallbackResult;
import com.s1.lib.plugin.ResultCallback;

import java.util.HashMap;
import java.util.Map;

final class LedouPurchaseCallback implements Ixlavik.PurchaseCallback
{
  final LedouPaymentPlugin plugin;
  final ResultCallback callback;

  LedouPurchaseCallback(LedouPaymentPlugin plugin, ResultCallback callback)
  {
    this.plugin = plugin;
    this.callback = callback;
  }

  public final void onPurchaseSucceeded(String cpOrderId)
  {
    if (this.callback != null)
      this.callback.onHandlePluginResult(new CallbackResult(CallbackResult.Status.OK, cpOrderId));
  }

  public final void onPurchaseFailed(String cpOrderId, String ixlavikErrMsg)
  {
    if (this.callback != null)
    {
      // The map is built only when there is a callback to receive it, and a null argument is
      // stored as a null value, which HashMap allows.
      Map<String, Object> failure = new HashMap<>();
      failure.put("identifier", cpOrderId);
      failure.put("errorMsg", ixlavikErrMsg);
      this.callback.onHandlePluginResult(new CallbackResult(CallbackResult.Status.ERROR, failure));
    }
  }
}

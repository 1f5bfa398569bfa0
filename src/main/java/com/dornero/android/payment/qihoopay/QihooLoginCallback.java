/*
 * Continues a Qihoo payment after the login that pay or doSdkLogin started. On OK it copies the
 * Qihoo user id into the plugin and runs doSdkPay; otherwise it sends an ERROR result to the
 * plugin's resultHandler if one is set.
 */
package com.dornero.android.payment.qihoopay;

import com.ixlavik.lib.plugin.PluginResult;
import com.s1.lib.util.LogUtil;
import com.s1.lib.plugin.CallbackResult;
import com.s1.lib.plugin.ResultCallback;

final class QihooLoginCallback implements ResultCallback
{
  final QihooPayPlugin plugin;

  QihooLoginCallback(QihooPayPlugin plugin)
  {
    this.plugin = plugin;
  }

  public final void onHandlePluginResult(CallbackResult result)
  {
    if (result.getStatus() == CallbackResult.Status.OK) {
      // The id has to be read here because getQihooPay refuses an empty user id.
      this.plugin.qihooUserId = this.plugin.qihooInterface.getQihooUserId();
      LogUtil.debug("QihooPayPlugin", "qihoo pay qihooUserId=" + this.plugin.qihooUserId);
      this.plugin.doSdkPay(this.plugin.landscape);
    } else if (this.plugin.resultHandler != null) {
      this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "login hanpped error."));
    }
  }
}

/*
 * Receives the Qihoo SDK's pay result as a JSON string and turns its error_code into a plugin
 * outcome. Codes 0, -1 and 1 set or clear the plugin's paySucceeded flag and report OK, CANCEL or
 * ERROR through notifyPay. Two token-expiry codes start a new login instead, -2 is only logged,
 * and anything else is an error.
 */
package com.dornero.android.payment.qihoopay;

import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.lib.plugin.PluginResult;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.s1.lib.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class QihooPayCallback
  implements IDispatcherCallback
{
  final QihooPayPlugin plugin;

  QihooPayCallback(QihooPayPlugin plugin)
  {
    this.plugin = plugin;
  }

  public final void onFinished(String data)
  {
    LogUtil.debug("QihooPayPlugin", "qihoo doSdkPay PayCallback");
    Log.d("QihooPayPlugin", "mPayCallback, data is " + data);
    // String.valueOf turns null data into the string "null", so notifyPay, which ignores a null
    // message, still forwards this error.
    if (TextUtils.isEmpty(data)) {
      this.plugin.notifyPay(String.valueOf(data), PluginResult.Status.ERROR);
      return;
    }
    try {
      JSONObject json = new JSONObject(data);
      // optInt returns 0 when error_code is absent, so JSON without that key is handled as a
      // success.
      int errorcode = json.optInt("error_code");
      switch (errorcode) {
      case 0:
        this.plugin.paySucceeded = true;
        LogUtil.debug("QihooPayPlugin", "qihoo doSdkPay PayCallback pay ok");
        this.plugin.notifyPay(data, PluginResult.Status.OK);
        break;
      case -1:
        this.plugin.paySucceeded = false;
        LogUtil.debug("QihooPayPlugin", "qihoo doSdkPay PayCallback pay cancel");
        this.plugin.notifyPay(data, PluginResult.Status.CANCEL);
        break;
      case 1:
        this.plugin.paySucceeded = false;
        LogUtil.debug("QihooPayPlugin", "qihoo doSdkPay PayCallback pay fail");
        this.plugin.notifyPay(data, PluginResult.Status.ERROR);
        break;
      // Neither notifies nor changes paySucceeded, so the handler receives nothing for this code.
      case -2:
        String errorMsg = json.optString("error_msg");
        LogUtil.debug("QihooPayPlugin", "qihoo doSdkPay PayCallback pay..." + errorMsg);
        break;
      // Both codes start a fresh login, and on success QihooLoginCallback calls doSdkPay again
      // with the fields that pay stored.
      case 4010201:
        LogUtil.debug("QihooPayPlugin", "qihoo doSdkPay PayCallback pay acess_token\u5931\u6548");
        this.plugin.doSdkLogin();
        break;
      case 4009911:
        LogUtil.debug("QihooPayPlugin", "qihoo doSdkPay PayCallback QT\u5931\u6548");
        this.plugin.doSdkLogin();
        break;
      default:
        this.plugin.notifyPay(data, PluginResult.Status.ERROR);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      LogUtil.debug("QihooPayPlugin", "qihoo doSdkPay PayCallback throw exception");
      this.plugin.notifyPay(data, PluginResult.Status.ERROR);
    }
  }
}

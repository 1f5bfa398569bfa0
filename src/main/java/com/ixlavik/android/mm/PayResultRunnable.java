/*
 * Handles the integer result passed through SmsPurchaseCallback, using fixed codes: 1001 or 1214
 * count as success, 1201 as cancel and every other value as failure. Each branch reports a Count
 * event tagged with the plugin's payId and payMethodId. Success hands the callback's handler an OK
 * PluginResult with the trade id, the callback's appId, the SMS send status and the CP parameter.
 * Cancel or failure sets the plugin's canceled or failed flag and sends ERROR. The plugin's SMS
 * receiver is unregistered afterwards on all paths.
 */
package com.ixlavik.android.mm;

import android.util.Log;

import com.google.gson.JsonObject;
import com.ixlavik.lib.config.DebugConfig;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.statistics.Count;

import java.util.HashMap;

final class PayResultRunnable implements Runnable {

    final SmsPurchaseCallback callback;
    final int resultCode;
    final HashMap params;

    PayResultRunnable(SmsPurchaseCallback callback, int resultCode, HashMap params) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.params = params;
    }

    public final void run() {
        String reason = null;

        // 订购处理
        if (resultCode == 1001 || resultCode == 1214) {
            Count.onActionReportEventOne(callback.plugin.payId, Count.MM_PAY_SUCCESS, callback.plugin.payMethodId);

            // 获取返回的Paycode
            String payCode = null;
            if (params != null) {
                payCode = (String) params.get("Paycode");
                if (payCode != null && payCode.trim().length() != 0) {
                    // With Paycode "P1" and no TradeID, reason becomes "订购结果：订购成功,Paycode:P1".
                    reason = "订购结果：订购成功,Paycode:" + payCode;
                } else {
                    reason = "订购结果：订购成功";
                }
                String tradeID = (String) params.get("TradeID");
                if (tradeID != null && tradeID.trim().length() != 0) {
                    reason += ",tradeID:" + tradeID;
                }

            }

            // 成功
            if (callback.handler != null) {
                JsonObject result = new JsonObject();
                // A missing TradeID key makes ext_trade_id a JSON null in the payload.
                String tradeId = (String) params.get("TradeID");
                result.addProperty("ext_trade_id", tradeId); // 交易号
                result.addProperty("ext_app_id", callback.appId);
                result.addProperty("sms_statue", callback.plugin.smsStatus); // 发送状态码
                result.addProperty("cpparam", callback.plugin.cpParam); // CP入参
                if (DebugConfig.DEBUG) {
                    Log.i("SmsMmPlugin", "sms_code=" + callback.plugin.smsStatus);
                }
                if (DebugConfig.DEBUG) {
                    Log.i("SmsMmPlugin", "ext_trade_id=" + tradeId);
                }

                PluginResult plugRet = new PluginResult(PluginResult.Status.OK, result);
                callback.handler.onHandlePluginResult(plugRet);
            }

        } // 取消订购
        else if (resultCode == 1201) {

            // The canceled flag separates this outcome from failure, because both send the same
            // ERROR result.
            callback.plugin.canceled = true;
            Count.onActionReportEventOne(callback.plugin.payId, Count.MM_PAY_CANCEL, callback.plugin.payMethodId);
            if (callback.handler != null) {
                PluginResult plugRet = new PluginResult(PluginResult.Status.ERROR);
                callback.handler.onHandlePluginResult(plugRet);
            }

        } // 失败
        else {
            // Any code other than 1001, 1214 or 1201, for example 1202, is treated as a failure.
            callback.plugin.failed = true;
            Count.onActionReportEventOne(callback.plugin.payId, Count.MM_PAY_FAIL, callback.plugin.payMethodId);
            if (callback.handler != null) {
                PluginResult plugRet = new PluginResult(PluginResult.Status.ERROR);
                callback.handler.onHandlePluginResult(plugRet);
            }
        }

        // Runs once the handler has been told, whatever the code was.
        callback.plugin.unregisterSmsReceiver();
    }
}

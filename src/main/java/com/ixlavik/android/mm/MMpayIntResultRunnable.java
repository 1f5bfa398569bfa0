/*
 * Turns an integer billing result from the purchase listener into plugin effects. resultCode is
 * matched against the listener's ORDER_OK, AUTH_OK and WEAK_ORDER_OK for success and
 * BILL_CANCEL_FAIL for cancel; any other value is a failure. Each branch reports a Count event
 * tagged with the plugin's payId and payMethodId. Success sends the handler an OK PluginResult
 * built from params and plugin state; cancel and failure set the plugin's canceled or failed flag
 * and send ERROR. The plugin's SMS receiver is unregistered after every branch.
 */
package com.ixlavik.android.mm;

import android.util.Log;

import com.google.gson.JsonObject;
import com.ixlavik.lib.config.DebugConfig;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.statistics.Count;

import java.util.HashMap;

final class MMpayIntResultRunnable implements Runnable {

    final SmsMmPlugin.MMpayOnPurchaseListener listener;
    final int resultCode;
    /**
     * Raw map of billing extras whose "Paycode" and "TradeID" values are cast to String when read.
     */
    final HashMap params;

    MMpayIntResultRunnable(SmsMmPlugin.MMpayOnPurchaseListener listener, int resultCode, HashMap params) {
        this.listener = listener;
        this.resultCode = resultCode;
        this.params = params;
    }

    public final void run() {
        String reason = null;

        // 计费点登记成功
        if (resultCode == listener.ORDER_OK || resultCode == listener.AUTH_OK || resultCode == listener.WEAK_ORDER_OK) {
            Count.onActionReportEventOne(listener.plugin.payId, Count.MM_PAY_SUCCESS, listener.plugin.payMethodId);

            // 获取返回的Paycode
            String payCode = null;
            if (params != null) {
                payCode = (String) params.get("Paycode");
                // A null or whitespace-only Paycode leaves out the Paycode suffix. For example,
                // Paycode "30000" with TradeID "T1" gives "订购结果：订购成功,Paycode:30000,tradeID:T1".
                if (payCode != null && payCode.trim().length() != 0) {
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
            if (listener.handler != null) {
                // The payload combines the trade id from params, the listener's appId, the SMS
                // send code that SmsSentReceiver stored and the plugin's cpParam.
                JsonObject result = new JsonObject();
                String tradeId = (String) params.get("TradeID");
                result.addProperty("ext_trade_id", tradeId); // 交易号
                result.addProperty("ext_app_id", listener.appId);
                result.addProperty("sms_statue", listener.plugin.smsStatus); // 发送状态码
                result.addProperty("cpparam", listener.plugin.cpParam); // CP入参
                if (DebugConfig.DEBUG) {
                    Log.i("SmsMmPlugin", "(3.1.5)sms_code=" + listener.plugin.smsStatus);
                }
                if (DebugConfig.DEBUG) {
                    Log.i("SmsMmPlugin", "(3.1.5)ext_trade_id=" + tradeId);
                }

                PluginResult plugRet = new PluginResult(PluginResult.Status.OK, result);
                listener.handler.onHandlePluginResult(plugRet);
            }

        } // 取消
        else if (resultCode == listener.BILL_CANCEL_FAIL) {

            // Cancel and failure reach the handler as the same bare ERROR result; this flag is
            // what tells them apart on the plugin.
            listener.plugin.canceled = true;
            Count.onActionReportEventOne(listener.plugin.payId, Count.MM_PAY_CANCEL, listener.plugin.payMethodId);
            if (listener.handler != null) {
                PluginResult plugRet = new PluginResult(PluginResult.Status.ERROR);
                listener.handler.onHandlePluginResult(plugRet);
            }

        } else {
            // Every code not matched above, including unknown values, lands here.
            listener.plugin.failed = true;
            Count.onActionReportEventOne(listener.plugin.payId, Count.MM_PAY_FAIL, listener.plugin.payMethodId);
            if (listener.handler != null) {
                PluginResult plugRet = new PluginResult(PluginResult.Status.ERROR);
                listener.handler.onHandlePluginResult(plugRet);
            }
        }

        // Reached after the handler, if any, has been notified, whichever branch ran.
        listener.plugin.unregisterSmsReceiver();
    }
}

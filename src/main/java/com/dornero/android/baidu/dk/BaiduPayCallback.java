/*
 * Translates the pay center's JSON response into a plugin result. function_status_code 3010 is the
 * only success. Codes 3011 to 3015 each map to their own failure message. Any other code, a
 * missing field or unparsable JSON ends as a failure with the default message.
 */
package com.dornero.android.baidu.dk;

import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.ixlavik.lib.plugin.PluginResultHandler;

import org.json.JSONObject;

final class BaiduPayCallback implements IDKSDKCallBack {
    final BaiduPay pay;
    final PluginResultHandler handler;

    BaiduPayCallback(BaiduPay pay, PluginResultHandler handler) {
        this.pay = pay;
        this.handler = handler;
    }

    public final void onResponse(String response) {
        Log.d(this.pay.tag, response);
        // Kept when parsing fails or the code is not one of those listed.
        String errorDescription = "pay failed";
        try {
            JSONObject json = new JSONObject(response);
            int statusCode = json.getInt("function_status_code");
            // Returns at once so the failure report at the end is skipped.
            if (statusCode == 3010) {
                this.pay.onPaySucceed(this.handler, "pay suceed");
                return;
            } else if (statusCode == 3015) {
                errorDescription = "parms invalid.";
            } else if (statusCode == 3014) {
                errorDescription = "close pay center";
            } else if (statusCode == 3011) {
                errorDescription = "pay failed";
            } else if (statusCode == 3013) {
                errorDescription = "exception";
            } else if (statusCode == 3012) {
                errorDescription = "cancel";
            }
        } catch (Exception e) {
        }

        this.pay.onPayFailed(this.handler, errorDescription);
    }
}

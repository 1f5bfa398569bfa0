/*
 * Turns the SDK's payment callback into a result on AnZhiPay.payHandler. Success needs outer code
 * 0 and a JSON result whose code field is 1. Any other outer code, inner code or unparsable JSON
 * falls through to a failure.
 */
package com.dornero.android.anzhi;

import com.anzhi.djpay.sdk.inter.AnzhiDjCallback;
import com.s1.lib.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class AnZhiPayCallback implements AnzhiDjCallback {
    public final void onCallback(int code, String result) {
        switch (code) {
            case 0:
                Logger.debug(AnZhiPay.TAG, result);
                try {
                    JSONObject json = new JSONObject(result);
                    // optInt yields 0 for a missing code field, so a missing field counts as
                    // failure.
                    if (1 == json.optInt("code")) {
                        AnZhiPay.onPaySucceed(AnZhiPay.payHandler, "pay succeed");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        AnZhiPay.onPayFailed(AnZhiPay.payHandler, "pay failed");
    }
}

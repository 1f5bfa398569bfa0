/*
 * Continues a Weixin pay once the weixin plugin returns a login result. Like the QQ path, it
 * clears the waiting state and cancels the timeout, then builds the user map that getMidasPayToken
 * and callMidasPayServer read.
 */
package com.dornero.android.msdk;

import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginCallbackResult;

import java.util.HashMap;

import org.json.JSONObject;

final class WeixinLoginCallback
    implements PluginCallback {
	final Midas midas;
	final int platform;
    final HashMap payParams;
    final PluginResultHandler payCallback;
    WeixinLoginCallback(Midas m, int p, HashMap _pp, PluginResultHandler pr) {
    	midas = m;
    	platform = p;
        payParams = _pp;
        payCallback = pr;
    }

    
    @Override
    public final void onHandlePluginResult(PluginCallbackResult result) {
        midas.waitingLogin = false;
        if(midas.timeoutHandler != null)
            midas.timeoutHandler.removeCallbacks(midas.timeoutRunnable);
        midas.loginCallbackReceived = true;
        boolean loginSucceed = true;
        if (result.getStatus() == PluginCallbackResult.Status.OK) {
            try {
                // On OK the message itself is the JSON, holding access_token and open_id; if
                // either key is missing it throws and the pay ends with an error.
                JSONObject payRequest = new JSONObject(result.getMessage());
                HashMap userParams = new HashMap();
                userParams.put("access_token", payRequest.getString("access_token"));
                userParams.put("open_id", payRequest.getString("open_id"));
                // No pay token comes from this login, so it is sent empty, and pf and pf_key are
                // fixed strings rather than login values; callMidasPayServer uses access_token as
                // openKey for this platform.
                userParams.put("pay_token", "");
                userParams.put("pf", "wechat_wx-YOUR_PARTNER_ID-android-YOUR_PARTNER_ID-wx-YOUR_WEIXIN_APP_ID-YOUR_OPEN_ID");
                userParams.put("pf_key", "pfkey");
                
                midas.getMidasPayToken(platform,
                        payParams, userParams,
                        new PayTokenCallback(midas, platform, 
                                payParams, userParams, payCallback));
            } catch (Exception e) {
                loginSucceed = false;
            }
        } else {
            loginSucceed = false;
        }
        if (!loginSucceed) {
            if (payCallback != null) {
                payCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, result.getMessage()));
            }
        }
    }
}

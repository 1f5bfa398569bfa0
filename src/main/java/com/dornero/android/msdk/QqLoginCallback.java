/*
 * Continues a QQ pay once the tencent user plugin returns a login result. It first clears the
 * waiting state and cancels any pending timeout in Midas, so LoginTimeoutTask will not report this
 * pay. It then reads the session JSON and asks for a pay token.
 */
package com.dornero.android.msdk;

import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginCallbackResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class QqLoginCallback
    implements PluginCallback {
	final Midas midas;
	final int platform;
    final HashMap payParams;
    final PluginResultHandler payCallback;
    QqLoginCallback(Midas m, int p, HashMap _pp, PluginResultHandler pr) {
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
            Map oauthData = (Map) result.getData();
            // On OK the data is a Map whose TencentSession entry is a JSON string with openid,
            // access_token, pay_token, pf and pfkey; any missing key throws and ends in the error
            // below.
            String session = (String) oauthData.get("TencentSession");
            try {
                JSONObject payRequest = new JSONObject(session);
                HashMap userParams = new HashMap();
                // QQ key names are mapped to the ones getPayPlatformParams and callMidasPayServer
                // read: openid to open_id, pfkey to pf_key.
                userParams.put("open_id", payRequest.getString("openid"));
                userParams.put("access_token", payRequest.getString("access_token"));
                userParams.put("pay_token", payRequest.getString("pay_token"));
                userParams.put("pf", payRequest.getString("pf"));
                userParams.put("pf_key", payRequest.getString("pfkey"));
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
                // Any failure, including bad session JSON, reports the plugin result's message
                // rather than the exception.
                payCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, result.getMessage()));
            }
        }
    }
}

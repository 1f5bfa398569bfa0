/*
 * Handles the pay token server reply: a JSON object with ret 0 hands its url_params to
 * callMidasPayServer, and any other reply ends the pay with an error on the caller's handler.
 */
package com.dornero.android.msdk;

import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.s1.lib.internal.ResponseListener;
import com.s1.lib.internal.ServerError;

import java.util.Map;

import org.json.JSONObject;

final class PayTokenCallback
    implements ResponseListener {
	final Midas midas;
	final int platform;
    final Map payParams;
    final Map userParams;
    final PluginResultHandler payCallback;
    PayTokenCallback(Midas m, int p, Map _pp, Map _up, PluginResultHandler pr) {
    	midas = m;
    	platform = p;
        payParams = _pp;
        userParams = _up;
        payCallback = pr;
    }

    @Override
    public final void onResponse(Object result) {
        boolean getTokenSucceed = false;
        // The try also wraps callMidasPayServer, so an exception thrown while launching pay is
        // reported as a token failure too; a missing url_params after ret 0 resets the flag
        // through the catch.
        try {
            JSONObject tokenJson = new JSONObject(result.toString());
            if(tokenJson.getInt("ret") == 0) {
                getTokenSucceed = true;
                String urlParams = tokenJson.getString("url_params");
                midas.callMidasPayServer(platform,
                        urlParams, payParams, userParams, payCallback);
            } else {
                getTokenSucceed = false;
            }
        } catch (Exception e) {
            getTokenSucceed = false;
        }
        if (!getTokenSucceed) {
            if(payCallback != null)
                payCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "get midas pay token failed!"));
        }
    }

    @Override
    public final void onError(ServerError error) {
        // Transport errors pass the ServerError's text straight to the caller.
        if (payCallback != null)
        	payCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
        
    }
    
}

/*
 * Turns Midas SDK pay callbacks into PluginResults for the handler passed to callMidasPayServer. A
 * login request from Midas becomes an error, and each pay result is logged in full before it is
 * mapped.
 */
package com.dornero.android.msdk;

import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.s1.lib.util.Logger;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;

final class MidasPayCallbackAdapter
    implements IAPMidasPayCallBack {
	final Midas midas;
    final PluginResultHandler payCallback;
    MidasPayCallbackAdapter(Midas m, PluginResultHandler pcb) {
    	midas = m;
        payCallback = pcb;
    }
    
    @Override
    public final void MidasPayNeedLogin() {
        // When the handler is null nothing is reported, here and for the pay result below.
        if(payCallback != null)
        	payCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "need login"));
    }

    @Override
    public final void MidasPayCallBack(APMidasResponse response) {
        Logger.debug(Midas.TAG, "UnipayCallBack " + "\n\nresultCode = " + response.resultCode
                        + "\npayChannel = " + response.payChannel + "\npayState = " + response.payState
                        + "\nproviderState = " + response.provideState + "\nsavetype = "
                        + response.extendInfo + "\nresultMsg = " + response.resultMsg);
                // Only resultCode 0 with payState 0 reports OK. resultCode 0 with any other
                // payState and other codes give "pay failed", and resultMsg appears only in the
                // log.
                switch (response.resultCode) {
                case 0:
                    if (response.payState == 0) {
                    	if (payCallback != null) {
                    		payCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, response.resultMsg));
                    	}
                    	// This break sits inside the payState check, so case 0 with any other
                    	// payState falls through into default.
                    	break;
                    }
                default:
                	if (payCallback != null) {
                		payCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "pay failed"));
                	}
                    break;
                }
    }
}

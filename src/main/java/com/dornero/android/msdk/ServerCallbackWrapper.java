/*
 * Forwards server responses and errors unchanged to the wrapped listener; getMidasPayToken places
 * it between ServerRequest and the token callback.
 */
package com.dornero.android.msdk;

import com.s1.lib.internal.ResponseListener;
import com.s1.lib.internal.ServerError;

final class ServerCallbackWrapper implements ResponseListener {
	final Midas midas;
	final ResponseListener callback;
    ServerCallbackWrapper(Midas md, ResponseListener cb) {
    	midas = md;
    	callback = cb;
    }
    
    @Override
    public final void onResponse(Object response) {
        callback.onResponse(response);
    }

    @Override
    public final void onError(ServerError error) {
        callback.onError(error);
    }
}

/*
 * Starts an asynchronous request through ServerRequest.send and relays its outcome to a
 * RequestCallback: a result goes to onSuccess and a ServerError to onFail, both on the main
 * thread, where ServerRequest posts them.
 */
package com.s1.lib.internal;

import java.util.HashMap;

public final class RequestDispatcher {

    private RequestDispatcher() {
    }

    public static void makeRequest(String method, String url, HashMap<String, Object> params, int flags,
            Class<?> resultType, final RequestCallback callback) {
        ServerRequest.send(method, url, params, flags, resultType, new ResponseListener() {
            @Override
            public void onResponse(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(ServerError error) {
                callback.onFail(error);
            }
        });
    }
}

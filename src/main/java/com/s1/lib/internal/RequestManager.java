/*
 * Entry point for string-valued params: copies them into the Object-valued map that
 * RequestDispatcher.makeRequest takes, and passes every other argument through unchanged.
 */
package com.s1.lib.internal;

import java.util.HashMap;

public final class RequestManager {

    private RequestManager() {
    }

    public static void sendRequest(String method, String path, HashMap<String, String> params, int flags,
            Class<?> resultType, RequestCallback callback) {
        RequestDispatcher.makeRequest(method, path, new HashMap<String, Object>(params), flags, resultType, callback);
    }
}

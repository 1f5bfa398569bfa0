/*
 * Wraps the s1 request layer. Background requests go straight to RequestDispatcher with their
 * callback. Blocking requests are sent through ServerRequest, and their transport failures are
 * mapped to ResponseWrapper markers.
 */
package com.ixlavik.lib.internal;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.RequestDispatcher;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.ServerRequest;

import java.util.HashMap;

public final class RequestExecutor {

    private RequestExecutor() {
    }

    public static void makeRequestInBackground(String method, String path, HashMap<String, Object> params,
            int flags, Class<?> resultType, RequestCallback callback) {
        RequestDispatcher.makeRequest(method, path, params, flags, resultType, callback);
    }

    /** The answer's text; IO_ERROR or TIMEOUT_ERROR when there is none; a ServerError when refused. */
    public static Object makeBlockRequest(String method, String path, HashMap<String, String> params, int flags,
            Object unused) {
        Object result = ServerRequest.sendBlocking(method, path, params, null);
        // A ServerError with a negative err_code counts as no answer: err_detail "timeout" gives
        // TIMEOUT_ERROR and anything else gives IO_ERROR. A non-negative code returns the
        // ServerError itself.
        if (result instanceof ServerError && ((ServerError) result).err_code < 0) {
            return "timeout".equals(((ServerError) result).err_detail) ? ResponseWrapper.TIMEOUT_ERROR
                    : ResponseWrapper.IO_ERROR;
        }
        return result;
    }
}

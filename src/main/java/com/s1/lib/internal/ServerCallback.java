/*
 * Receives a request's success result or its ServerError failure.
 */
package com.s1.lib.internal;

public interface ServerCallback {
    void onSuccess(Object result);

    void onError(ServerError error);
}

/*
 * Receives a request's outcome: the result object on success, or a ServerError on failure.
 */
package com.s1.lib.internal;

public interface RequestCallback {
    void onSuccess(Object result);

    void onFail(ServerError error);
}

/*
 * Receives a ServerRequest outcome: the body text or parsed object, or a ServerError.
 */
package com.s1.lib.internal;

public interface ResponseListener {
    void onResponse(Object result);

    void onError(ServerError error);
}

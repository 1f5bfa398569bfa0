/*
 * Shared network-failure error; ServerRequest reuses its err_code -1 for local failures.
 */
package com.s1.lib.internal;

public final class ServerErrors {

    public static final ServerError NETWORK_ERROR = new ServerError(-1, "network error");

    private ServerErrors() {
    }
}

package com.ixlavik.lib.internal;

/** Markers for a blocking request that got no answer. */
public final class ResponseWrapper {

    public static final Object IO_ERROR = new Object();
    public static final Object TIMEOUT_ERROR = new Object();

    private ResponseWrapper() {
    }
}

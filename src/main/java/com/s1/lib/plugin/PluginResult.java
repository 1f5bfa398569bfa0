/*
 * Immutable plugin outcome: an OK or ERROR status with an optional message object, null when the
 * one-argument constructor is used.
 */
package com.s1.lib.plugin;

public class PluginResult {

    public enum Status {
        OK, ERROR
    }

    private final Status status;
    private final Object message;

    public PluginResult(Status status) {
        this(status, null);
    }

    public PluginResult(Status status, Object message) {
        this.status = status;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public Object getMessage() {
        return message;
    }
}

/*
 * Immutable plugin outcome: an OK or ERROR status, a text message and a payload of any type, all
 * fixed at construction.
 */
package com.s1.lib.plugin;

public class PluginCallbackResult {

    public enum Status {
        OK, ERROR
    }

    private final Status status;
    private final String message;
    private final Object data;

    public PluginCallbackResult(Status status, String message, Object data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}

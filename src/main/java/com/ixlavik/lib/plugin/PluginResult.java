/*
 * Carries a plugin's outcome back to a PluginResultHandler as a Status and an optional message
 * object.
 */
package com.ixlavik.lib.plugin;

public class PluginResult {

    public enum Status {
        OK, ERROR, CANCEL, CREATED_ORDER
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

    /** The message as text; null when there is none. */
    public String getMessage() {
        // getMessage renders any object with String.valueOf, while getData returns it unchanged;
        // an Integer 5 gives "5" here and 5 from getData.
        return message == null ? null : String.valueOf(message);
    }

    public Object getData() {
        return message;
    }
}

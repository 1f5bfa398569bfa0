package com.s1.lib.plugin;

public class CallbackResult {

    public enum Status {
        OK, ERROR
    }

    private final Status status;
    private final Object message;

    public CallbackResult(Status status) {
        this(status, null);
    }

    public CallbackResult(Status status, Object message) {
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

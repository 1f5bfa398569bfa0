package com.s1.lib.plugin;

/** A plugin result under the name that ResultCallback takes: PluginResult's status and message. */
public class CallbackResult extends PluginResult {

    public CallbackResult(Status status) {
        super(status);
    }

    public CallbackResult(Status status, Object message) {
        super(status, message);
    }
}

/*
 * Receives a plugin call's outcome as a CallbackResult, the PluginResult subclass.
 */
package com.s1.lib.plugin;

public interface ResultCallback {
    void onHandlePluginResult(CallbackResult result);
}

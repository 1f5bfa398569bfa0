/*
 * Receives a plugin's PluginCallbackResult: its status, message and data.
 */
package com.s1.lib.plugin;

public interface PluginCallback {
    void onHandlePluginResult(PluginCallbackResult result);
}

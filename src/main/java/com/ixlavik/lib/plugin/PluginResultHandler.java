/*
 * Callback that plugins and dialog listeners use to deliver a PluginResult.
 */
package com.ixlavik.lib.plugin;

public interface PluginResultHandler {
    void onHandlePluginResult(PluginResult result);
}

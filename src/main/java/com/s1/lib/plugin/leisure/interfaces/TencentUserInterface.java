/*
 * Plugin contract for getting a token for a scope and sending a share message by type and
 * template, both answered through PluginCallback.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginCallback;

public interface TencentUserInterface {
    void getSnsToken(Activity activity, String scope, PluginCallback callback);

    void sendQQShareMessage(Activity activity, int msgType, String templetIdentifier, PluginCallback callback);
}

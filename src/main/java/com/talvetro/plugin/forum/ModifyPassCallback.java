/*
 * Relays a password-change result from a plugin handler to the forum SDK's listener. It passes on
 * the result message whatever the result status, and that message must be a String or the cast
 * throws ClassCastException.
 */
package com.talvetro.plugin.forum;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.uu.gsd.sdk.listener.GsdModifyPassResultListener;

final class ModifyPassCallback implements PluginResultHandler {
    final ForumModifyPasswordListener owner;
    final GsdModifyPassResultListener listener;

    ModifyPassCallback(ForumModifyPasswordListener passwordListener, GsdModifyPassResultListener resultListener) {
        this.owner = passwordListener;
        this.listener = resultListener;
    }

    @Override // com.s1.lib.plugin.PluginResultHandler
    public final void onHandlePluginResult(PluginResult result) {
        this.listener.onModifyPassword((String) result.getMessage());
    }
}

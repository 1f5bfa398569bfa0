/*
 * Continues enterForum once a forum token is known. An OK result launches the forum SDK with its
 * message as the token. Any other status goes unchanged to the original caller's handler, so that
 * handler only hears about failures.
 */
package com.talvetro.plugin.forum;

import android.content.Context;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class StartSdkCallback implements PluginResultHandler {
    final Context context;
    final ForumPlugin plugin;
    final PluginResultHandler callback;

    StartSdkCallback(ForumPlugin forumPlugin, Context context, PluginResultHandler callback) {
        this.plugin = forumPlugin;
        this.context = context;
        this.callback = callback;
    }

    @Override // com.s1.lib.plugin.PluginResultHandler
    public final void onHandlePluginResult(PluginResult result) {
        if (result.getStatus().equals(PluginResult.Status.OK)) {
            this.plugin.startForumSdk(this.context, (String) result.getMessage());
        } else {
            this.callback.onHandlePluginResult(result);
        }
    }
}

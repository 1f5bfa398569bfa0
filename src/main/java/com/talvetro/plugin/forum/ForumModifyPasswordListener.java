/*
 * Routes the forum library's password-change request to the "user" plugin. onModifyPassword looks
 * the plugin up through PluginManager and calls modifyPassword, passing a ModifyPassCallback built
 * from this listener and the library's result listener.
 */
package com.talvetro.plugin.forum;

import android.content.Context;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.uu.gsd.sdk.listener.GsdModifyPassResultListener;
import com.uu.gsd.sdk.listener.GsdModifyPasswordListener;

final class ForumModifyPasswordListener implements GsdModifyPasswordListener {
    /**
     * Handed to each ModifyPassCallback through this listener.
     */
    final ForumPlugin plugin;

    ForumModifyPasswordListener(ForumPlugin forumPlugin) {
        this.plugin = forumPlugin;
    }

    /**
     * PluginManager.getInstance reads context only if no manager exists yet.
     */
    @Override // com.uu.gsd.sdk.listener.GsdModifyPasswordListener
    public final void onModifyPassword(Context context, GsdModifyPassResultListener resultListener) {
        ((UserInterface) PluginManager.getInstance(context).getPlugin("user")).modifyPassword(context, new ModifyPassCallback(this, resultListener));
    }
}

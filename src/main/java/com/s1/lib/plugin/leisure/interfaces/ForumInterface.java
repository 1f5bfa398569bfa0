/*
 * Plugin contract that opens a forum and reports through a PluginResultHandler.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.content.Context;

import com.s1.lib.plugin.PluginResultHandler;

public interface ForumInterface {
    void enterForum(Context context, PluginResultHandler callback);
}

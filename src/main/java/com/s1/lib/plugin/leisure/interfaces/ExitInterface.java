package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;

/** A plugin that may take over the game's exit: exit returns true when it does. */
public interface ExitInterface {
    boolean exit(Activity activity, PluginResultHandler handler);
}

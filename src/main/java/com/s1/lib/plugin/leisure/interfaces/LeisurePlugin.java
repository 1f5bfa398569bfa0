package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;

public interface LeisurePlugin {
    void onGamePause(Activity activity);

    boolean exit(Activity activity, PluginResultHandler handler);
}

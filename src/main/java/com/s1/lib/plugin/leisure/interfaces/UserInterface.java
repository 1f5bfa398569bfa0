package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginResultHandler;

/** The signed-in player ("user" plugin). login answers OK with the player's PID. */
public interface UserInterface {
    void login(Activity activity, PluginResultHandler handler);

    Object getExtendValue(String key);

    boolean hasUserPasswordSet();

    void modifyPassword(Context context, PluginResultHandler handler);
}

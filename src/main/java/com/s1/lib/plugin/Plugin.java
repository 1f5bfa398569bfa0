package com.s1.lib.plugin;

import android.app.Activity;
import android.content.Context;

/**
 * An s1 plugin, created by name from the s1 settings. The hooks are reached through the Skynet
 * lifecycle; a plugin overrides those it needs.
 */
public abstract class Plugin {

    protected abstract void onInitialize(Context context);

    public void onApplicationCreate(Context context) {
    }

    public void attachBaseContext(Context context) {
    }

    public void onCreate(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}

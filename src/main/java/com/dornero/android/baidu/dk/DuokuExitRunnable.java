/*
 * Carries the activity and exit handler from Duoku.exit onto the UI thread and starts bdgameExit
 * there; DuokuExitCallback reads both fields back through this object.
 */
package com.dornero.android.baidu.dk;

import android.app.Activity;

import com.duoku.platform.single.DKPlatform;
import com.s1.lib.plugin.PluginResultHandler;

final class DuokuExitRunnable implements Runnable {
    final Duoku plugin;

    final Activity activity;

    final PluginResultHandler handler;

    DuokuExitRunnable(Duoku plugin, Activity activity,
                      PluginResultHandler handler) {
        this.plugin = plugin;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        DKPlatform.getInstance().bdgameExit(this.activity,
                new DuokuExitCallback(this));
    }
}

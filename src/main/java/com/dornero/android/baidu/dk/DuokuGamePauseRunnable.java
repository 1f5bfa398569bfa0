/*
 * Calls DKPlatform.bdgamePause with the stored activity when run, passing a DuokuGamePauseCallback
 * built around this runnable, which also holds the Duoku plugin.
 */
package com.dornero.android.baidu.dk;

import android.app.Activity;

import com.duoku.platform.single.DKPlatform;

final class DuokuGamePauseRunnable implements Runnable {
    final Duoku plugin;

    final Activity activity;

    DuokuGamePauseRunnable(Duoku plugin, Activity activity) {
        this.plugin = plugin;
        this.activity = activity;
    }

    @Override
    public final void run() {
        DKPlatform.getInstance().bdgamePause(this.activity,
                new DuokuGamePauseCallback(this));
    }
}

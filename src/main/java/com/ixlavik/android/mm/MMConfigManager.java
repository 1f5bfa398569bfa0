package com.ixlavik.android.mm;

import android.content.Context;
import android.util.Log;

import com.ixlavik.lib.config.DebugConfig;

/**
 * The server's MM deploy config ("change_mm_deploies", checked at most once a day off the main
 * thread): "1" stops MM pay for this game, anything else lets it run.
 */
public final class MMConfigManager {
    private static final String PREFS = "ixlavik_mm_stop";
    private static final String KEY = "p_mm_stop_config";

    static void checkDeployConfig(Context context) {
        new Thread(new ConfigCheckRunnable(context), "MMConfigCheck").start();
    }

    static void applyDeployConfig(Context context, String deployData) {
        if (DebugConfig.DEBUG) {
            Log.i("MMConfigManager", "p_mm_stop_config = " + deployData);
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, deployData).commit();
    }

    static boolean isPayStopped(Context context) {
        return "1".equals(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "0"));
    }
}

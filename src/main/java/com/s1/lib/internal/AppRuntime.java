/*
 * Holds a lazily created, process-wide runtime with the current activity and an application
 * context, and reads s1 settings through ConfigManager.
 */
package com.s1.lib.internal;

import android.app.Activity;
import android.content.Context;

/** The running game: its current activity and the s1 settings. */
public class AppRuntime {

    private static AppRuntime instance;

    private Context context;
    private Activity currentActivity;

    public static synchronized AppRuntime getInstance() {
        if (instance == null) {
            instance = new AppRuntime();
        }
        return instance;
    }

    public static AppRuntime getInstance(Context context) {
        AppRuntime runtime = getInstance();
        runtime.context = context.getApplicationContext();
        return runtime;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
        context = activity.getApplicationContext();
    }

    public String getConfigValue(String key) {
        // On the first settings load, ConfigManager reads assets through this context, so
        // getInstance(Context) or setCurrentActivity must have set it by then.
        return ConfigManager.getInstance(context).getValue(key);
    }
}

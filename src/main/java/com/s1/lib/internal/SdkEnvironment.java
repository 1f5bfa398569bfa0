/*
 * Lazily created singleton holding the application context, which setContext must supply before
 * getChannelId reads the channel_id setting through ConfigManager.
 */
package com.s1.lib.internal;

import android.content.Context;

public class SdkEnvironment {

    private static SdkEnvironment instance;

    private Context context;

    public static synchronized SdkEnvironment getInstance() {
        if (instance == null) {
            instance = new SdkEnvironment();
        }
        return instance;
    }

    public void setContext(Context context) {
        // Stores the application context, not the one passed in, so an activity is not kept.
        this.context = context.getApplicationContext();
    }

    public String getChannelId() {
        return ConfigManager.getInstance(context).getValue("channel_id");
    }

    public Context getContext() {
        return context;
    }
}

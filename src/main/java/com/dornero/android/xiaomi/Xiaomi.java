/*
 * Initializes the MiCommplatform SDK when an activity is created, using an app id and key read
 * from ConfigManager and an orientation taken from the activity's current configuration. Every
 * step is skipped unless the MiCommplatform class can be found by this class's loader.
 * onInitialize does nothing, so onCreate must be called for the SDK to be set up.
 */
package com.dornero.android.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.s1.lib.internal.ConfigManager;
import com.s1.lib.plugin.Plugin;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

public class Xiaomi extends Plugin {

    private static final String TAG = Xiaomi.class.getSimpleName();

    @Override
    protected void onInitialize(Context context) {
    }

    public void onCreate(final Activity activity) {
        // When the SDK class cannot be found, no configuration is read and Init is never called.
        if (isEnable()) {
            String appId = ConfigManager.getInstance(activity)
                    .getString("xiaomi_app_id");
            String appKey = ConfigManager.getInstance(activity)
                    .getString("xiaomi_app_key");

            MiAppInfo appInfo = new MiAppInfo();
            appInfo.setAppId(appId);
            appInfo.setAppKey(appKey);
            // A device in landscape gives horizontal; portrait or an undefined orientation gives
            // vertical.
            boolean landScape = activity.getResources().getConfiguration().
                    orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (landScape) {
                appInfo.setOrientation(ScreenOrientation.horizontal);
            } else {
                appInfo.setOrientation(ScreenOrientation.vertical);
            }
            MiCommplatform.Init(activity, appInfo);
        }
    }

    // The plugin is only active when the Xiaomi SDK is on the classpath
     private boolean isEnable() {
        boolean enable = false;
        try {
            // Passing false looks the class up without running its static initializers; a
            // ClassNotFoundException is caught below, leaving enable false.
            Class.forName("com.xiaomi.gamecenter.sdk.MiCommplatform", false, Xiaomi.class.getClassLoader());
            enable = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enable;
    }
}

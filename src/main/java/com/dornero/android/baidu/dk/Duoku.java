/*
 * Lifecycle plugin for the DKPlatform SDK. onCreate starts init with the activity's orientation,
 * and DuokuInitCallback then runs the second bdgameInit step. Resume and pause are forwarded to
 * the SDK's statistics. Game pause and exit run on the UI thread through Runnables. Each public
 * method first checks that the SDK class is present.
 */
package com.dornero.android.baidu.dk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.s1.lib.internal.PluginComponent;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.LeisurePlugin;

public class Duoku extends Plugin implements PluginComponent, LeisurePlugin {
    static final String TAG = Duoku.class.getSimpleName();

    public void onCreate(Activity context) {
        if (this.isEnable()) {
            this.initSDK(context);
        }
    }

    @Override
    protected void onInitialize(Context context) {

    }


    public void onResume(Activity activity) {
        if (this.isEnable()) {
            DKPlatform.getInstance().resumeBaiduMobileStatistic(activity);
        }
    }

    public void onPause(Activity activity) {
        if (this.isEnable()) {
            DKPlatform.getInstance().pauseBaiduMobileStatistic(activity);
        }
    }

    @Override
    public void onGamePause(Activity activity) {
        if (this.isEnable()) {
            // Handed to the UI thread; the method returns right away.
            activity.runOnUiThread(new DuokuGamePauseRunnable(this, activity));
        }
    }

    private void initSDK(final Activity context) {

        DuokuInitCallback callback = new DuokuInitCallback(this, context);
        // The orientation is taken from the configuration at the moment onCreate runs.
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        DKPlatform.getInstance().init(context, isLandscape, DKPlatformSettings.SdkMode.SDK_PAY, null,
                null, callback);
    }

    /**
     * Calls bdgameInit directly, without the function_code check that DuokuInitCallback applies.
     */
    private void initAds(final Activity activity) {
        DKPlatform.getInstance().bdgameInit(activity, new DuokuInitSuccessCallback(this));
    }

    @Override
    public boolean exit(Activity activity, PluginResultHandler handler) {
        if (!this.isEnable())
            return false;
        activity.runOnUiThread(new DuokuExitRunnable(this, activity, handler));
        return true;
    }

    /**
     * Catches Throwable, so linkage errors as well as a missing class count as disabled.
     */
    private boolean isEnable() {
        try {
            Class.forName("com.duoku.platform.single.DKPlatform", false,
                    Duoku.class.getClassLoader());
            return true;
        } catch (Throwable throwable) {
        }
        return false;
    }
}

/*
 * Application-level setup for WandouGamesApi. attachBaseContext initializes the plugin, and
 * onApplicationCreate builds the API instance that WanDouJiaPay later fetches through
 * getWandouGamesApi. Both read the app key and secret from ConfigManager.
 */
package com.dornero.android.wandoujia;

import android.content.Context;
import android.util.Log;

import com.s1.lib.util.LogUtil;
import com.s1.lib.internal.ConfigManager;
import com.s1.lib.plugin.Plugin;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;

public class WanDouJia extends Plugin {
    private static final String logTag = WanDouJia.class.getSimpleName();
    /**
     * Stays null until onApplicationCreate runs with the library present, so payment must come
     * after it.
     */
    private static WandouGamesApi wandouGamesApi;

    public void onApplicationCreate(Context context) {
        Log.d(logTag, "onApplicationCreate");
        if (isEnable()) {
            // The configured app key must be a decimal integer string, or Long.parseLong throws
            // NumberFormatException.
            wandouGamesApi = new WandouGamesApi.Builder(context, Long.parseLong(ConfigManager.getInstance(context).getValue("wandoujia_app_key")), ConfigManager
                    .getInstance(context).getValue("wandoujia_app_secret")).create();
            wandouGamesApi.setLogEnabled(true);
            Log.d(logTag, "onApplicationCreate wandouGameApi:" + wandouGamesApi);
        }
    }

    public void attachBaseContext(Context context) {
        LogUtil.debug(logTag, "attachBaseContext");
        WandouGamesApi.initPlugin(context, Long.parseLong(ConfigManager.getInstance(context).getValue("wandoujia_app_key")),ConfigManager.getInstance(context).getValue("wandoujia_app_secret"));
    }

    @Override
    protected void onInitialize(Context context) {
    }

    public static WandouGamesApi getWandouGamesApi() {
        return wandouGamesApi;
    }

    private boolean isEnable() {
        try {
            Class.forName("com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi", false, WanDouJia.class.getClassLoader());
            return true;
        } catch (Throwable th) {
            return false;
        }
    }
}

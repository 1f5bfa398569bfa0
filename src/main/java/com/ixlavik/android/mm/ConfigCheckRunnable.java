/*
 * Runs a rate-limited check for remote deploy settings. It reads the time of the last recorded
 * check from private SharedPreferences. If no check is stored, or at least a day has passed, it
 * sends a blocking GET with the app key, channel id and app version. It then stores a new check
 * time unless the request ended in an I/O or timeout error, and passes any String body, trimmed,
 * to MMConfigManager.applyDeployConfig.
 */
package com.ixlavik.android.mm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixlavik.lib.config.DebugConfig;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.RequestExecutor;
import com.ixlavik.lib.internal.ResponseWrapper;
import com.ixlavik.lib.utils.AppUtils;
import com.s1.lib.internal.SdkEnvironment;

import java.util.HashMap;

final class ConfigCheckRunnable implements Runnable {

    final Context context;

    ConfigCheckRunnable(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ixlavik_mm_stop",
                Context.MODE_PRIVATE);

        // -1 is the default when the key is absent, so it marks that no check has ever been
        // recorded; isFirstTime tests for exactly that value.
        long last = sharedPreferences.getLong("last_p_mm_stop_config_check_time", -1L);
        long now = System.currentTimeMillis();

        // 24 * 3600 * 1000 = 86,400,000 ms, which fits in an int before it is widened for the long
        // comparison. A check 90,000,000 ms ago passes; one 80,000,000 ms ago does not.
        boolean overOneDay = now - last >= 24 * 3600 * 1000;
        boolean isFirstTime = last == -1L;
        boolean needUpdate = isFirstTime || overOneDay;

        // 检测配置是否需要更新
        if (needUpdate) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("app_key", IxlavikCache.get().getConsumerKey());
            params.put("channel_id", SdkEnvironment.getInstance().getChannelId());
            params.put("app_version", AppUtils.getAppVersion(context));

            Object result = RequestExecutor.makeBlockRequest("GET",
                    "change_mm_deploies", params, 17825792, null);
            // The time advances on every other outcome, including non-String results, so only I/O
            // and timeout errors let the next run retry within 24 hours.
            if (result != ResponseWrapper.IO_ERROR && result != ResponseWrapper.TIMEOUT_ERROR) {
                sharedPreferences.edit().putLong("last_p_mm_stop_config_check_time", System.currentTimeMillis()).commit();
            }

            // deploy
            if (result instanceof String) {
                String deployData = (String) result;
                MMConfigManager.applyDeployConfig(this.context, deployData.trim());
            }
        } else {
            if (DebugConfig.DEBUG) {
                Log.i("MMConfigManager", "p_mm_stop_config update checked in less than 24h");
            }
        }
    }
}

/*
 * Handles the response to DKPlatform.init by logging it. When function_code is 5001, it runs the
 * second step, bdgameInit, with a callback that only logs. Any other code, a missing field or bad
 * JSON leaves that step undone, and errors are printed.
 */
package com.dornero.android.baidu.dk;

import android.app.Activity;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.s1.lib.util.Logger;

import org.json.JSONObject;

final class DuokuInitCallback implements IDKSDKCallBack {
    final Duoku plugin;
    final Activity activity;

    DuokuInitCallback(Duoku plugin, Activity context) {
        this.plugin = plugin;
        this.activity = context;
    }

    @Override
    public final void onResponse(String response) {
        Logger.debug(Duoku.TAG, response);
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("function_code") == 5001) {
                DKPlatform.getInstance().bdgameInit(this.activity, new DuokuInitSuccessCallback(this.plugin));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

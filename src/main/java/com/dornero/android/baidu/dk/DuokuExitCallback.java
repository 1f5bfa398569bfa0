/*
 * Called by the SDK at the end of the exit flow. It stops the SDK's suspension service for the
 * activity, then reports OK to the exit handler if there is one, whatever the response text says.
 */
package com.dornero.android.baidu.dk;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.s1.lib.plugin.PluginResult;

final class DuokuExitCallback implements IDKSDKCallBack {
    final DuokuExitRunnable parent;

    DuokuExitCallback(DuokuExitRunnable parent) {
        this.parent = parent;
    }

    public final void onResponse(String response) {
        DKPlatform.getInstance().stopSuspenstionService(this.parent.activity);
        if (this.parent.handler != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK);
            this.parent.handler.onHandlePluginResult(result);
        }
    }
}

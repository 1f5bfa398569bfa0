/*
 * Last step of the init chain: it logs a fixed message and ignores the response text, so every
 * response is logged the same way.
 */
package com.dornero.android.baidu.dk;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.s1.lib.util.Logger;

final class DuokuInitSuccessCallback implements IDKSDKCallBack {
    final Duoku plugin;

    DuokuInitSuccessCallback(Duoku plugin) {
        this.plugin = plugin;
    }

    public final void onResponse(String response) {
        Logger.debug(Duoku.TAG, "bggameInit success");
    }
}

/*
 * Callback for the game-pause call; it ignores the response, so nothing follows a pause.
 */
package com.dornero.android.baidu.dk;

import com.duoku.platform.single.callback.IDKSDKCallBack;

final class DuokuGamePauseCallback implements IDKSDKCallBack {
    final DuokuGamePauseRunnable runnable;

    DuokuGamePauseCallback(DuokuGamePauseRunnable runnable) {
        this.runnable = runnable;
    }

    public final void onResponse(String response) {
    }
}

/*
 * Runs 3000 ms after a login screen resumes: if no login callback arrived, it reports "No login
 * callback" to the stored pay handler; otherwise it only clears the received flag.
 */
package com.dornero.android.msdk;

import com.ixlavik.lib.plugin.PluginResult;

final class LoginTimeoutTask implements Runnable {
    final Midas midas;

    LoginTimeoutTask(Midas m) {
        midas = m;
    }

    @Override
    public final void run() {
        midas.timeoutHandler.removeCallbacks(midas.timeoutRunnable);
        if(midas.loginCallbackReceived)
            midas.loginCallbackReceived = false;
        else if(midas.payCallback != null)
            midas.payCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "No login callback"));
    }
}

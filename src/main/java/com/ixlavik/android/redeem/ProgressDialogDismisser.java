package com.ixlavik.android.redeem;

import com.s1.lib.internal.RequestCallback;

/**
 * Closes the wait dialog of a redeem request once its answer is in (run on the UI thread).
 */
final class ProgressDialogDismisser implements Runnable {
    final RequestCallback callback;

    ProgressDialogDismisser(RequestCallback callback) {
        this.callback = callback;
    }

    public final void run() {
        RedeemPlugin plugin = RedeemPlugin.getInstance();
        if (plugin.progressDialog != null) {
            plugin.progressDialog.dismiss();
        }
    }
}

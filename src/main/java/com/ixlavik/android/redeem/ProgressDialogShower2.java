package com.ixlavik.android.redeem;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Creates the wait dialog for getRedeemResult2 and stores it in plugin.progressDialog for its
 * callbacks to dismiss. It is not cancelable by the user.
 */
final class ProgressDialogShower2 implements Runnable {

    final Activity activity;
    final RedeemPlugin plugin;

    ProgressDialogShower2(RedeemPlugin plugin, Activity activity){
       this.plugin = plugin;
       this.activity = activity;
    }


    public final void run() {
        plugin.progressDialog = new ProgressDialog(activity);
        plugin.progressDialog.setMessage(plugin.resourceManager.getString("MSG_WAIT_FOR_RESPONSE"));
        plugin.progressDialog.setCancelable(false);
        plugin.progressDialog.show();
    }
}

package com.ixlavik.android.redeem;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Creates the wait dialog for getRedeemResultQuietly and stores it in plugin.progressDialog for its
 * callbacks to dismiss. It is not cancelable by the user.
 */
final class QuietRedeemProgressDialogShower implements Runnable {

    final Activity activity;
    final RedeemPlugin plugin;

    QuietRedeemProgressDialogShower(RedeemPlugin plugin, Activity activity){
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

/*
 * Run on the UI thread, builds and shows a non-cancelable wait dialog and stores it in
 * plugin.progressDialog, where request callbacks later dismiss it; each run overwrites the
 * previous reference.
 */
package com.ixlavik.android.redeem;

import android.app.Activity;
import android.app.ProgressDialog;

final class ProgressDialogShower implements Runnable {

    final Activity activity;
    final RedeemPlugin plugin;

    ProgressDialogShower(RedeemPlugin plugin, Activity activity){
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

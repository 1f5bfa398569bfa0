package com.ixlavik.android.redeem;

import android.content.DialogInterface;

import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;

/**
 * The redeem dialog went away without OK or close (e.g. its activity ended): reported as cancel.
 * dialogShown tells that the dialog was already answered.
 */
final class RedeemDismissListener implements DialogInterface.OnDismissListener {
    final RedeemPlugin plugin;
    final PluginResultHandler handler;

    RedeemDismissListener(RedeemPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (!plugin.dialogShown) {
            plugin.dialogShown = true;
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL, "用户取消"));
        }
    }
}

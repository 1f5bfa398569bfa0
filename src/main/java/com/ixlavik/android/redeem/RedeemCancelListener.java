/*
 * Handles the redeem dialog's close button: it marks the dialog answered, dismisses it and reports
 * a CANCEL result to the handler.
 */
package com.ixlavik.android.redeem;

import android.view.View;

import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;

/**
 * The close button of the redeem dialog: no code is redeemed.
 */
final class RedeemCancelListener implements View.OnClickListener {
    final RedeemPlugin plugin;
    final PluginResultHandler handler;

    RedeemCancelListener(RedeemPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        // This is set before dismiss, so a listener that checks dialogShown on dismiss, as
        // RedeemDismissListener does, reports no second cancel.
        plugin.dialogShown = true;
        plugin.redeemDialog.dismiss();
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL, "用户取消"));
    }
}

/*
 * Handles the redeem dialog's OK button: it reads the typed code, marks the dialog answered,
 * dismisses it and passes the code, the request params and the handler to
 * RedeemPlugin.getRedeemResult.
 */
package com.ixlavik.android.redeem;

import android.app.Activity;
import android.view.View;

import com.ixlavik.lib.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * OK in the redeem dialog: closes it and redeems the typed code.
 */
final class RedeemClickListener implements View.OnClickListener {
    final RedeemPlugin plugin;
    final HashMap<String, Object> params;
    final PluginResultHandler handler;
    final Activity activity;

    RedeemClickListener(RedeemPlugin plugin, HashMap<String, Object> params, PluginResultHandler handler,
                        Activity activity) {
        this.plugin = plugin;
        this.params = params;
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // getRedeemCode trims the input, so an entry of only spaces is passed on as an empty
        // string.
        String code = plugin.redeemDialog.getRedeemCode();
        plugin.dialogShown = true;
        plugin.redeemDialog.dismiss();
        plugin.getRedeemResult(params, code, handler);
    }
}

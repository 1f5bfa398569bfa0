/*
 * Turns a close of the pay confirmation dialog into a CANCEL result for the Alipay no-password
 * plugin, with a Chinese message meaning "cancel payment".
 */
package com.ixlavik.android.alipay.nopwd;

import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.ui.PayConfirmationDialog;

/**
 * The user closed the confirmation dialog without paying.
 */
final class DialogCloseListener implements PayConfirmationDialog.OnClosedListener {
    final AlipayNoPwdPlugin plugin;

    DialogCloseListener(AlipayNoPwdPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onClosed() {
        plugin.doCallBack(PluginResult.Status.CANCEL, "取消支付");
    }
}

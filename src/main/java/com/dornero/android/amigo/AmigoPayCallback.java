/*
 * Adapts the payment SDK's PayCallback to a plugin result handler. Success is forwarded to
 * AmigoPay.onPaySucceed with a fixed message. Failure logs both the code and the description, and
 * forwards only the description to onPayFailed.
 */
package com.dornero.android.amigo;

import com.gionee.game.offlinesdk.PayCallback;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.s1.lib.util.Logger;

final class AmigoPayCallback implements PayCallback {
    final AmigoPay pay;
    final PluginResultHandler handler;

    AmigoPayCallback(AmigoPay pay, PluginResultHandler handler) {
        this.pay = pay;
        this.handler = handler;
    }

    public final void onSuccess() {
        this.pay.onPaySucceed(this.handler, "amigo pay success");
    }

    public final void onFail(String errCode, String errDescription) {
        Logger.error(AmigoPay.TAG,
                "errCode:" + errCode + " errDescription:" + errDescription);
        this.pay.onPayFailed(this.handler, errDescription);
    }
}

/*
 * Resumes a payment that had to wait for a login. When the login finishes, it asks the shared API
 * again whether the user is logged in, ignoring the finish type and player passed in. It then
 * either continues with wanDouJiaPay or reports a failure to the stored handler.
 */
package com.dornero.android.wandoujia;

import com.ixlavik.lib.plugin.PluginResultHandler;
import com.s1.lib.util.LogUtil;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;

import java.util.HashMap;

final class LoginCallback implements OnLoginFinishedListener {

    final HashMap payParams;
    final PluginResultHandler handler;
    final WanDouJiaPay payPlugin;

    LoginCallback(WanDouJiaPay wp, HashMap pp, PluginResultHandler pr) {
        payPlugin = wp;
        payParams = pp;
        handler = pr;
    }

    @Override
    public final void onLoginFinished(LoginFinishType loginFinishType,
            UnverifiedPlayer unverifiedPlayer) {
        LogUtil.debug(WanDouJiaPay.logTag, payPlugin.wandouGamesApi.isLoginned() + "2");
        if (payPlugin.wandouGamesApi.isLoginned()) {
            LogUtil.debug(WanDouJiaPay.logTag, payPlugin.wandouGamesApi.isLoginned() + "3");
            // payParams and handler are the ones captured when pay started the login.
            payPlugin.wanDouJiaPay(payParams, handler);
        } else {
            payPlugin.onPayFailed(handler, "onCallCarrierPay");
        }
    }
}

/*
 * The pay SDK's OnPayFinishedListener: each outcome logs the PayResult's status, message and
 * success flag under WanDouJiaPay's log tag, then hands only the message, with the handler given
 * at construction, to WanDouJiaPay's onPaySucceed or onPayFailed.
 */
package com.dornero.android.wandoujia;

import com.ixlavik.lib.plugin.PluginResultHandler;
import com.s1.lib.util.LogUtil;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;

final class PayCallback implements OnPayFinishedListener {

    final PluginResultHandler handler;
    final WanDouJiaPay payPlugin;

    PayCallback(WanDouJiaPay wp, PluginResultHandler pr) {
        payPlugin = wp;
        handler = pr;
    }

    @Override
    public final void onPaySuccess(PayResult payResult) {
        LogUtil.debug(WanDouJiaPay.logTag, "onPaySuccess getStatus:" + payResult.getStatus());
        LogUtil.debug(WanDouJiaPay.logTag, "onPaySuccess getMessage:" + payResult.getMessage());
        LogUtil.debug(WanDouJiaPay.logTag, "onPaySuccess getSuccess:" + payResult.getSuccess());
        // Only the message reaches the plugin; the status and success flag are only logged.
        payPlugin.onPaySucceed(handler, payResult.getMessage());
    }

    @Override
    public final void onPayFail(final PayResult payResult) {
        LogUtil.debug(WanDouJiaPay.logTag, "onPayFail getStatus:" + payResult.getStatus());
        LogUtil.debug(WanDouJiaPay.logTag, "onPayFail getMessage:" + payResult.getMessage());
        LogUtil.debug(WanDouJiaPay.logTag, "onPayFail getSuccess:" + payResult.getSuccess());
        payPlugin.onPayFailed(handler, payResult.getMessage());
    }
}

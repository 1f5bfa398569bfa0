/*
 * Passes the result of one SDK single payment to the OppoPay that started it, using the handler
 * and activity captured at pay time. Empty success or failure messages get default texts, and the
 * failure code is dropped.
 */
package com.dornero.android.oppo;

import android.app.Activity;
import android.text.TextUtils;

import com.ixlavik.lib.plugin.PluginResultHandler;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.s1.lib.util.LogUtil;

final class OppoPayCallback implements SinglePayCallback{
	final OppoPay pay;
	final PluginResultHandler handler;
	final Activity activity;

	OppoPayCallback(OppoPay pay, PluginResultHandler handler,
			Activity activity) {
		this.pay = pay;
		this.handler = handler;
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String msg) {
		if (TextUtils.isEmpty(msg)) {
			msg = "oppo pay succeed";
		}
		this.pay.onPaySucceed(this.handler, msg);
	}

	@Override
	public void onFailure(String msg, int code) {
		if (TextUtils.isEmpty(msg)) {
			msg = "oppo pay failed";
		}
		this.pay.onPayFailed(this.handler, msg);
	}

	@Override
	public void onCallCarrierPay(PayInfo payInfo) {
		LogUtil.debug(OppoPay.TAG, "onCallCarrierPay");
		// A carrier-pay request fails the payment only when com.nearme.atlas is installed;
		// otherwise it is only logged.
		if (pay.isOppoPayApkInstalled(this.activity))
			this.pay.onPayFailed(this.handler, "onCallCarrierPay");
	}
}

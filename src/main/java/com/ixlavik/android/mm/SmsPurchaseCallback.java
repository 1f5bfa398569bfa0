/*
 * Receives the purchase SDK's callbacks for one order and hands the billing result, with the
 * plugin, result handler and app id it was built with, to PayResultRunnable.
 */
package com.ixlavik.android.mm;

import android.os.Handler;
import android.os.Looper;

import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.utils.LogUtil;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;

/**
 * Listener of one MM order: the result is handled by PayResultRunnable on the main thread.
 */
final class SmsPurchaseCallback implements OnSMSPurchaseListener {
    final SmsMmPlugin plugin;
    final PluginResultHandler handler;
    final String appId;

    SmsPurchaseCallback(SmsMmPlugin plugin, PluginResultHandler handler, String appId) {
        this.plugin = plugin;
        this.handler = handler;
        this.appId = appId;
    }

    public final void onInitFinish(int code) {
    }

    public final void onBillingFinish(int code, HashMap result) {
        LogUtil.d("SmsMmPlugin", "billing finish, status code = " + code);
        // Posting through a Handler on the main Looper runs PayResultRunnable on the main thread,
        // whichever thread delivered this callback.
        new Handler(Looper.getMainLooper()).post(new PayResultRunnable(this, code, result));
    }
}

/*
 * Payment plugin built on the shared WandouGamesApi. pay first makes sure the user is logged in,
 * starting a login with a LoginCallback when needed. wanDouJiaPay then converts the price to whole
 * cents and hands the order to the API, together with a PayCallback holding this plugin and the
 * caller's handler. The lifecycle overrides only log.
 */
package com.dornero.android.wandoujia;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.DynamicPaymentPlugin;
import com.s1.lib.util.LogUtil;
import com.s1.lib.internal.SdkComponent;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;

import java.util.HashMap;

public class WanDouJiaPay extends DynamicPaymentPlugin implements SdkComponent {
    final static String logTag = WanDouJiaPay.class.getSimpleName();
    /**
     * Refreshed on each pay call and read by LoginCallback, so it must be set before a login
     * completes.
     */
    WandouGamesApi wandouGamesApi;

    /**
     * Fixed descriptor for the payment framework; the activity argument is not used.
     */
    public static PaymentMethod getPayMethod(Activity activity) {
        PaymentMethod paymentMethod;

        paymentMethod = new PaymentMethod();
        paymentMethod.description = "wdj Pay";
        paymentMethod.addIfNoMethods = false;
        paymentMethod.isEnabled = true;
        paymentMethod.flag = 536870912;
        paymentMethod.methodId = 57;
        paymentMethod.needCreateOrderFromServer = true;
        paymentMethod.needNetworkFilter = true;
        paymentMethod.pluginName = "wdj_pay";
        paymentMethod.methodLabelStringId = "wdj_pay";
        paymentMethod.priority = 10;

        return paymentMethod;
    }

    @Override
    public void pay(HashMap<String, Object> payParams, PluginResultHandler cb) {
        // Requires WanDouJia.onApplicationCreate to have built the API, since getWandouGamesApi
        // returns null before that.
        wandouGamesApi = WanDouJia.getWandouGamesApi();
        if (!wandouGamesApi.isLoginned()) {
            LogUtil.debug(logTag, wandouGamesApi.isLoginned() + "1");
            wandouGamesApi.login(new LoginCallback(this, payParams, cb));
        } else {
            wanDouJiaPay(payParams, cb);
        }
    }

    /**
     * A null handler is skipped silently, and onPaySucceed below does the same.
     */
    protected void onPayFailed(PluginResultHandler cb, Object msg) {
        if (cb != null) {
            cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, msg));
        }
    }

    protected void onPaySucceed(PluginResultHandler cb, Object msg) {
        if (cb != null) {
            cb.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, msg));
        }
    }

    /**
     * Called directly when the user is already logged in, or from LoginCallback after a login.
     */
    final void wanDouJiaPay(HashMap<String, Object> payParams, PluginResultHandler cb) {
        Float originPrice;
        long priceCents;
        String orderId;
        String productName;

        Activity activity = (Activity) payParams.get("context");
        orderId = (String) payParams.get("order.id");

        // 商品名
        productName = (String) payParams.get("name");
        // 商品价格
        originPrice = (Float) payParams.get("price");
        // order.price overrides price. The Float is turned into text, parsed back, scaled by 100
        // and rounded to the nearest cent, so 6.0 becomes 600 and 9.99 becomes 999.
        priceCents = Math.round(Float.parseFloat(""
                + (payParams.containsKey("order.price") ? (Float) payParams.get("order.price") : originPrice)) * 100.0F);

        LogUtil.error(logTag, orderId);

        // The order id from the pay request is passed to the API as the order identifier.
        wandouGamesApi.pay(activity, productName, priceCents, orderId, new PayCallback(this, cb));
    }

    @Override
    protected void onInitialize(Context context) {
    }

    @Override
    public boolean isEnabled() {
        try {
            // Same probe as WanDouJia.isEnable: true only when the API class can be loaded,
            // without initializing it.
            Class.forName("com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi", false, WanDouJia.class.getClassLoader());
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    @Override
    public long geNonce() {
        return 0;
    }

    @Override
    public String getSign() {
        return null;
    }

    @Override
    public void onFail(Context context, int code, String msg) {
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.debug(logTag, "onResume");
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        LogUtil.debug(logTag, "onWindowFocusChanged hasFocus:" + hasFocus);
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.debug(logTag, "onPause");
    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtil.debug(logTag, "onDestroy");
    }

    @Override
    public void onSuccuess(Context context, String msg) {
    }
}

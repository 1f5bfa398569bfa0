/*
 * Payment plugin that hands orders to the AnzhidjPay SDK. init configures the SDK from config
 * values and registers a single shared AnZhiPayCallback. pay stores the caller's handler in the
 * static payHandler and then starts the payment. The callback later reports through the static
 * onPaySucceed and onPayFailed into that handler. Because the handler is static, a second pay
 * before the first result replaces the handler that gets notified.
 */
package com.dornero.android.anzhi;

import android.app.Activity;
import android.content.Context;

import com.anzhi.djpay.sdk.AnzhidjPay;
import com.anzhi.djpay.sdk.inter.AnzhiDjCallback;
import com.anzhi.djpay.sdk.item.CPDJInfo;
import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.DynamicPaymentPlugin;
import com.s1.lib.internal.ConfigManager;
import com.s1.lib.internal.PluginComponent;

import java.util.HashMap;

public class AnZhiPay extends DynamicPaymentPlugin implements PluginComponent {
    static final String TAG = AnZhiPay.class.getSimpleName();

    /**
     * Keeps only the latest pay call's handler; this is how the static SDK callback reaches it.
     */
    static PluginResultHandler payHandler;
    static AnzhiDjCallback callback = new AnZhiPayCallback();

    /**
     * Builds a fresh descriptor on each call with fixed values; pluginName and the label id are
     * both anzhi_pay.
     */
    public static PaymentMethod getPayMethod(Activity activity) {
        PaymentMethod payMethod = new PaymentMethod();

        payMethod.description = "Anzhi Pay";
        payMethod.addIfNoMethods = false;
        payMethod.isEnabled = true;
        payMethod.flag = 536870912L;
        payMethod.methodId = 60;
        payMethod.needCreateOrderFromServer = true;
        payMethod.needNetworkFilter = true;
        payMethod.pluginName = "anzhi_pay";
        payMethod.methodLabelStringId = "anzhi_pay";
        payMethod.priority = 10;

        return payMethod;
    }

    public void init(Activity context) {
        CPDJInfo cpdjInfo = new CPDJInfo();

        cpdjInfo.setOpenOfficialLogin(false);
        // App key and secret are read through ConfigManager under anzhi_app_key and
        // anzhi_app_secret; official login is turned off and the channel is fixed.
        cpdjInfo.setAppKey(ConfigManager.getInstance(context).getString("anzhi_app_key"));
        cpdjInfo.setSecret(ConfigManager.getInstance(context).getString("anzhi_app_secret"));
        cpdjInfo.setChannel("AnZhi");

        AnzhidjPay.getInstance().azinitSDK(context, cpdjInfo, callback);
    }

    @Override
    public void pay(HashMap<String, Object> payParams, PluginResultHandler cb) {
        payHandler = cb;

        String name = (String) payParams.get("name");
        String description = (String) payParams.get("desc");
        // payParams must hold a Float under price, because unboxing a missing value throws before
        // the SDK is called. When order.price is present it overrides price, so price 6.0 with
        // order.price 5.0 pays 5.0.
        float price = (Float) payParams.get("price");
        String orderId = (String) payParams.get("order.id");

        if(payParams.containsKey("order.price")) {
            price = (Float)payParams.get("order.price");
        }

        Activity context = (Activity) payParams.get("context");

        AnzhidjPay.getInstance().pay(context, name, price, description, orderId);
    }

    /**
     * Static so that AnZhiPayCallback can report without an instance; a null handler drops the
     * result.
     */
    protected static void onPayFailed(PluginResultHandler pluginResultHandler, Object msg) {
        if (pluginResultHandler != null) {
            pluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, msg));
        }
    }

    protected static void onPaySucceed(PluginResultHandler pluginResultHandler, Object msg) {
        if (pluginResultHandler != null) {
            pluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, msg));
        }
    }

    @Override
    public int getCreateOrderPoint(PaymentMethod payMethod) {
        return 1;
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
    public void onSuccuess(Context context, String msg) {

    }

    @Override
    protected void onInitialize(Context context) {

    }

    /**
     * Same class-presence check as AnZhi.isEnabled.
     */
    @Override
    public boolean isEnabled() {
        try {
            Class.forName("com.anzhi.djpay.sdk.AnzhidjPay", false, AnZhiPay.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        }
    }
}

/*
 * Payment plugin that turns a pay request into a server order and then hands off to VivoActivity.
 * pay stores the caller's handler in a static field, builds the order parameters and posts them
 * with a VivoOrderCallback. That callback launches VivoActivity, which reads the handler back
 * through getPayCallback and reports through onPaySucceed or onPayFailed. Whether the plugin is
 * available depends on whether the payment library's PaymentActivity class can be loaded.
 */
package com.dornero.android.vivo;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.DynamicPaymentPlugin;
import com.s1.lib.internal.ConfigManager;
import com.s1.lib.internal.SdkComponent;
import com.s1.lib.internal.RequestManager;

import java.util.HashMap;
import java.util.Locale;

public class VivoPay extends DynamicPaymentPlugin implements SdkComponent {
    static final String logTag = VivoPay.class.getSimpleName();
    /**
     * Shared with VivoActivity; each pay call replaces it, so results go to the handler of the
     * latest call.
     */
    private static PluginResultHandler payCallback;

    /**
     * Describes this plugin to the payment framework; the values are fixed and the activity
     * argument is not used.
     */
    public static PaymentMethod getPayMethod(Activity activity) {
        PaymentMethod paymentMethod;
        paymentMethod = new PaymentMethod();
        paymentMethod.description = "Vivo Pay";
        paymentMethod.addIfNoMethods = false;
        paymentMethod.isEnabled = true;
        paymentMethod.flag = 536870912;
        paymentMethod.methodId = 61;
        paymentMethod.needCreateOrderFromServer = true;
        paymentMethod.needNetworkFilter = true;
        paymentMethod.pluginName = "vivo_pay";
        paymentMethod.methodLabelStringId = "vivo_pay";
        paymentMethod.priority = 10;
        return paymentMethod;
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    public void init(Activity activity) {

    }

    @Override
    public void pay(HashMap<String, Object> payParams, PluginResultHandler pluginResultHandler) {
        float priceNum;
        String priceStr;
        HashMap<String, String> orderParams;

        // Stored statically because VivoActivity is started by an intent and has no reference to
        // this object.
        payCallback = pluginResultHandler;
        Activity activity = (Activity) payParams.get("context");
        String productName = (String) payParams.get("name");
        String productDesc = (String) payParams.get("desc");
        // price must be present as a Float; order.price, when present, overrides it.
        priceNum = ((Float) payParams.get("price")).floatValue();
        if (payParams.containsKey("order.price")) {
            priceNum = ((Float) payParams.get("order.price")).floatValue();
        }
        // The float is widened as is, without the two-decimal rounding applied to priceStr.
        double price = priceNum;
        // Locale.US keeps a dot as the decimal separator on every device; for example, 6.5f
        // becomes 6.50.
        priceStr = String.format(Locale.US, "%.2f", priceNum);

        orderParams = new HashMap<String, String>();
        orderParams.put("app_id", ConfigManager.getInstance(activity).getValue("vivo_app_id"));
        orderParams.put("store_id", ConfigManager.getInstance(activity).getValue("vivo_cp_id"));
        orderParams.put("order_id", (String) payParams.get("order.id"));
        orderParams.put("orderAmount", priceStr);
        orderParams.put("order_title", productName);
        orderParams.put("order_desc", productDesc);
        RequestManager.sendRequest("post", "vivo_payment/create", orderParams, 257, null, new VivoOrderCallback(this, activity, productName, productDesc, price, pluginResultHandler));
    }

    @Override
    protected void onInitialize(Context context) {

    }

    protected static PluginResultHandler getPayCallback() {
        return payCallback;
    }

    /**
     * A null handler makes this a no-op, and onPaySucceed behaves the same way.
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
    public int getCreateOrderPoint(PaymentMethod paymentMethod) {
        return 1;
    }

    @Override
    public boolean isEnabled() {
        try {
            // Passing false loads the class without running its static initializers, so this only
            // checks that the payment library is present.
            Class.forName("com.bbkmobile.iqoo.payment.PaymentActivity", false, VivoPay.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onFail(Context context, int code, String msg) {

    }

    @Override
    public void onSuccuess(Context context, String msg) {

    }

    @Override
    public long geNonce() {
        return 0;
    }

    @Override
    public String getSign() {
        return null;
    }
}

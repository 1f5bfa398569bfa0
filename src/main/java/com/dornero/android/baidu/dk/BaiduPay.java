/*
 * Payment plugin that opens the DKPlatform pay center for one order. pay builds a GamePropsInfo
 * from payParams and passes a new BaiduPayCallback bound to this plugin and the caller's handler.
 * Each payment therefore keeps its own handler rather than shared state. The callback later calls
 * onPaySucceed or onPayFailed, and isEnabled checks that the DKPlatform class is present.
 */
package com.dornero.android.baidu.dk;

import android.app.Activity;
import android.content.Context;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.item.GamePropsInfo;
import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.DynamicPaymentPlugin;
import com.s1.lib.internal.PluginComponent;
import com.s1.lib.util.Logger;

import java.util.HashMap;

public class BaiduPay extends DynamicPaymentPlugin implements
        PluginComponent {
    /**
     * Log tag, also read by BaiduPayCallback.
     */
    String tag = BaiduPay.class.getSimpleName();

    /**
     * Fixed descriptor; unlike AnZhiPay it also sets payConfigKey.
     */
    public static PaymentMethod getPayMethod(Activity activity) {
        PaymentMethod payMethod = new PaymentMethod();

        payMethod.description = "Baidu";
        payMethod.addIfNoMethods = false;
        payMethod.isEnabled = true;
        payMethod.flag = 536870912L;
        payMethod.methodId = 55;
        payMethod.needCreateOrderFromServer = true;
        payMethod.needNetworkFilter = true;
        payMethod.pluginName = "baidu_pay";
        payMethod.methodLabelStringId = "baidu_pay";
        payMethod.payConfigKey = "baidu_pay";
        payMethod.priority = 10;

        return payMethod;
    }

    @Override
    public void pay(HashMap<String, Object> payParams,
            PluginResultHandler cb) {

        final Activity context = (Activity) payParams.get("context");

        BaiduPayCallback callback = new BaiduPayCallback(this,
                cb);

        // The charging point code from payParams becomes the props id.
        String propsId = (String) payParams.get("baidu_charging_point_code");

        // Price is read from price (Float), then baidu_product_price (Double), then order.price
        // (Float), and the last key present wins. For example, price 6.0 with order.price 5.0
        // gives the string "5.0". The SDK receives the price as text from String.valueOf.
        String price = String.valueOf((Float) payParams.get("price"));
        if (payParams.containsKey("baidu_product_price"))
            price = String.valueOf((Double) payParams.get("baidu_product_price"));
        if (payParams.containsKey("order.price"))
            price = String.valueOf((Float) payParams.get("order.price"));

        Logger.debug(this.tag, "propsId:" + propsId + " price:" + price);

        // The order id and the name, which serves as the description, go into GamePropsInfo;
        // setThirdPay gets a fixed string.
        String orderId = (String) payParams.get("order.id");
        String description = (String) payParams.get("name");
        GamePropsInfo propsInfo = new GamePropsInfo(propsId,
                price, description, orderId);
        propsInfo.setThirdPay("qpfangshua");

        // The result comes back only through callback.
        DKPlatform.getInstance().invokePayCenterActivity(context, propsInfo,
                null, null, null, null, callback);
    }

    @Override
    public long geNonce() {
        return 0L;
    }

    @Override
    public String getSign() {
        return null;
    }

    @Override
    protected void onInitialize( Context context) {

    }

    @Override
    public void onFail( Context context, int code,
            String msg) {

    }

    @Override
    public void onSuccuess( Context context,
            String msg) {

    }

    /**
     * Called by BaiduPayCallback; a null handler drops the result.
     */
    protected void onPayFailed( PluginResultHandler pluginResultHandler, Object msg) {
        if (pluginResultHandler != null) {
            pluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, msg));
        }
    }

    protected void onPaySucceed( PluginResultHandler pluginResultHandler, Object msg) {
        if (pluginResultHandler != null) {
            pluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, msg));
        }
    }

    @Override
    public boolean isEnabled() {
        try {
            Class.forName("com.duoku.platform.single.DKPlatform", false,
                    BaiduPay.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        }
    }
}

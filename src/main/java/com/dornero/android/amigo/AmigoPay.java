/*
 * A DynamicPaymentPlugin that pays through the GamePlatform offline SDK. getPayMethod describes
 * the method to the payment layer; pay reads the order from the params map and starts
 * GamePlatform.pay with an AmigoPayCallback holding this plugin and the caller's handler.
 * onPaySucceed and onPayFailed wrap a message in an OK or ERROR PluginResult for that handler.
 * isEnabled only checks that the SDK class can be found.
 */
package com.dornero.android.amigo;

import android.app.Activity;
import android.content.Context;

import com.gionee.game.offlinesdk.GamePlatform;
import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.DynamicPaymentPlugin;

import java.util.HashMap;

public class AmigoPay extends DynamicPaymentPlugin {
    static final String TAG = AmigoPay.class.getSimpleName();

    public static PaymentMethod getPayMethod(Activity activity) {
        PaymentMethod payMethod = new PaymentMethod();

        // Fixed values on a new object each call; "amigo_pay" serves as both the plugin name and
        // the label string id.
        payMethod.description = "Amigo Pay";
        payMethod.addIfNoMethods = false;
        payMethod.isEnabled = true;
        payMethod.flag = 536870912L;
        payMethod.methodId = 62;
        payMethod.needCreateOrderFromServer = true;
        payMethod.needNetworkFilter = true;
        payMethod.pluginName = "amigo_pay";
        payMethod.methodLabelStringId = "amigo_pay";
        payMethod.priority = 10;

        return payMethod;
    }

    @Override
    public void pay(HashMap<String, Object> payParams, PluginResultHandler cb) {
        // params must hold "context" as an Activity and "price" as a Float; the casts throw
        // otherwise, and a missing "price" throws NullPointerException when unboxed.
        Activity activity = (Activity) payParams.get("context");
        float price = (Float) payParams.get("price");
        // "order.price" wins over "price": price 6.0 with order.price 4.5 charges 4.5.
        if (payParams.containsKey("order.price")) {
            price = (Float) payParams.get("order.price");
        }
        // The amount is sent as text with two decimals, formatted in the default locale, so 4.5
        // gives "4.50".
        GamePlatform.pay(activity, (String) payParams.get("order.id"), (String) payParams.get("name"),
                String.format("%.2f", price), new AmigoPayCallback(this, cb));
    }

    /**
     * Both report methods do nothing when no handler was given.
     */
    void onPayFailed(PluginResultHandler pluginResultHandler, Object msg) {
        if (pluginResultHandler != null) {
            pluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, msg));
        }
    }

    void onPaySucceed(PluginResultHandler pluginResultHandler, Object msg) {
        if (pluginResultHandler != null) {
            pluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, msg));
        }
    }

    @Override
    protected void onInitialize(Context context) {
    }

    @Override
    public boolean isEnabled() {
        try {
            // Enabled exactly when the GamePlatform class is on this class's loader; passing false
            // loads it without running its static initialisers.
            Class.forName("com.gionee.game.offlinesdk.GamePlatform", false, AmigoPay.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        }
    }
}

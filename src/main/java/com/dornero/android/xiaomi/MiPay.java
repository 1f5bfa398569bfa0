/*
 * Payment plugin that pays through the Xiaomi game-center SDK. getPayMethod describes the method
 * to the payment layer, and pay signs the user in. The login listener then calls xiaomiPay, whose
 * SDK listener reports through callbackSucceeded or callbackFailed. The plugin counts as enabled
 * only while the Xiaomi SDK class can be found.
 */
package com.dornero.android.xiaomi;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.DynamicPaymentPlugin;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.HashMap;

public class MiPay extends DynamicPaymentPlugin {

    /**
     * Ixlavik.dynamicMethod finds and invokes this by reflection. It passes the context only when
     * the context is an Activity, and null otherwise. The activity argument is not read here.
     */
    public static PaymentMethod getPayMethod(Activity activity) {
        PaymentMethod payMethod = new PaymentMethod();

        payMethod.description = "Xiaomi Pay";
        payMethod.addIfNoMethods = false;
        payMethod.isEnabled = true;
        payMethod.flag = 536870912L;
        payMethod.methodId = 63;
        payMethod.needCreateOrderFromServer = true;
        payMethod.needNetworkFilter = true;
        payMethod.pluginName = "mi_pay";
        payMethod.methodLabelStringId = "mi_pay";
        payMethod.priority = 10;

        return payMethod;
    }

    // Every pay signs in first; XiaomiLoginListener goes on with xiaomiPay.
    @Override
    public void pay(HashMap<String, Object> payParams, PluginResultHandler cb) {
        Activity activity = (Activity) payParams.get("context");
        MiCommplatform.login(activity, new XiaomiLoginListener(this, activity, payParams, cb));
    }

    /**
     * A server order's price replaces the catalogue price. The price is then converted to
     * hundredths with rounding, so 6.0 gives 600 and float error cannot truncate a unit away. Both
     * casts throw if the value is absent or not a Float.
     */
    final void xiaomiPay(Activity activity, HashMap params, PluginResultHandler cb) {
        float price = (Float) params.get("price");
        if (params.containsKey("order.price")) {
            price = (Float) params.get("order.price");
        }
        MiCommplatform.pay(activity, (String) params.get("order.id"), (String) params.get("name"),
                Math.round(price * 100), new XiaomiPayListener(this, cb));
    }

    /**
     * With a null handler the result is dropped without any report.
     */
    final void callbackSucceeded(String msg, PluginResultHandler cb) {
        if (cb != null) {
            cb.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, msg));
        }
    }

    final void callbackFailed(String msg, PluginResultHandler cb) {
        if (cb != null) {
            cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, msg));
        }
    }

    @Override
    protected void onInitialize(Context context) {
    }

    @Override
    public boolean isEnabled() {
        try {
            // Passing false loads the class without initializing it, so the check does not run the
            // SDK's static setup.
            Class.forName("com.xiaomi.gamecenter.sdk.MiCommplatform", false, MiPay.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        }
    }
}

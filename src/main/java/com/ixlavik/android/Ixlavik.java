/*
 * Payment layer that loads payment plugins and a product catalogue, picks a payment method and
 * runs a purchase through PaymentActivity. init fills four static tables once per application
 * context: methods, plugins by method id, plugins by name, and products. purchase builds the pay
 * params from the catalogue entry and may first create an order on the server. startPay then hands
 * the plugin, product id and callback to PaymentActivity and passes the params as intent extras.
 * Successful purchases are recorded in shared preferences by remember and read back by
 * isProductPurchased.
 */
package com.ixlavik.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.RequestExecutor;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.ixlavik.lib.plugin.interfaces.DynamicPaymentPlugin;
import com.ixlavik.lib.statistics.Count;
import com.ixlavik.lib.utils.LogUtil;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The payment layer: payment plugins and their methods (ixlavik_config.txt), the product
 * catalogue (ixlavik_products.txt: id|name|desc|price|type), server orders and the pay activity.
 */
public class Ixlavik {
    private static final String TAG = "Ixlavik";

    public interface PaymentListener {
        void onSuccess(String successInfo);

        void onFail(String failInfo);
    }

    public interface PurchaseCallback {
        void onPurchaseSucceeded(String cpOrderId);

        void onPurchaseFailed(String cpOrderId, String errMsg);
    }

    /**
     * Set by init. It also guards reinitialization: calling init again with the same application
     * context returns at once.
     */
    static Context appContext;
    /**
     * These tables are written only inside the synchronized init and cleared on each reinit; the
     * other methods read them without locking.
     */
    static final List<PaymentMethod> methods = new ArrayList<PaymentMethod>();
    static final Map<Integer, AbstractPaymentPlugin> methodPlugins = new HashMap<Integer, AbstractPaymentPlugin>();
    static final Map<String, AbstractPaymentPlugin> namedPlugins = new HashMap<String, AbstractPaymentPlugin>();
    static final Map<String, String[]> products = new HashMap<String, String[]>();

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext(); // null while the application is attached
        // Because of this early return, the init call at the start of purchase, isAvailablePayment
        // and showRedeem costs nothing after the first call.
        if (app == null || app == appContext) {
            return;
        }
        appContext = app;
        IxlavikCache.init(app);
        methods.clear();
        methodPlugins.clear();
        namedPlugins.clear();
        products.clear();
        // payment_plugins is a comma-separated list of names; each trimmed name is looked up in
        // the payment config, whose class entry names the plugin. Any failure for one plugin
        // (missing class, bad number, initialize throwing) is logged and skips only that plugin.
        for (String name : IxlavikCache.get().getConfig("payment_plugins").split(",")) {
            HashMap<String, String> conf = IxlavikCache.getPaymentConfig(name.trim());
            try {
                Class<?> c = Class.forName(conf.get("class"));
                // A plugin with a static getInstance is used as that instance; any other plugin
                // needs a public no-argument constructor.
                AbstractPaymentPlugin plugin = (AbstractPaymentPlugin) (hasStatic(c, "getInstance")
                        ? c.getMethod("getInstance").invoke(null) : c.newInstance());
                PaymentMethod m = DynamicPaymentPlugin.class.isAssignableFrom(c) ? dynamicMethod(c, app) : configMethod(name, conf);
                // The plugin is initialized before it is added to any table, so a plugin whose
                // initialize throws leaves no partial entry.
                plugin.initialize(app);
                methods.add(m);
                // If two plugins share a method id, the later one replaces the earlier here while
                // both stay in methods.
                methodPlugins.put(m.methodId, plugin);
                namedPlugins.put(name.trim(), plugin);
            } catch (Throwable e) {
                LogUtil.d(TAG, "payment plugin " + name + " left out: " + e);
            }
        }
        try {
            // Each line reads id|name|desc|price|type. Lines without exactly five fields, or
            // starting with #, are skipped, and a repeated id replaces the earlier entry. A
            // missing asset leaves the catalogue empty, so every purchase then fails as an unknown
            // product.
            BufferedReader in = new BufferedReader(new InputStreamReader(app.getAssets().open("ixlavik_products.txt"), "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\\|");
                if (f.length == 5 && !line.startsWith("#")) {
                    products.put(f[0].trim(), f);
                }
            }
            in.close();
        } catch (Exception e) {
            LogUtil.d(TAG, "no product catalogue: " + e);
        }
    }

    /**
     * getMethods includes inherited public methods, so a getInstance on a superclass counts.
     */
    private static boolean hasStatic(Class<?> c, String name) {
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the first public getPayMethod with one parameter and invokes it statically. It passes
     * the context if the context fits the parameter type, and null otherwise. Throwing when no
     * such method exists makes init leave the plugin out.
     */
    private static PaymentMethod dynamicMethod(Class<?> c, Context context) throws Exception {
        for (Method m : c.getMethods()) {
            if (m.getName().equals("getPayMethod") && m.getParameterTypes().length == 1) {
                return (PaymentMethod) m.invoke(null, m.getParameterTypes()[0].isInstance(context) ? context : null);
            }
        }
        throw new NoSuchMethodException(c.getName() + ".getPayMethod");
    }

    /**
     * Builds the method for a non-dynamic plugin, using the name as description, plugin name and
     * label. method_id and priority must parse as integers, or init skips the plugin. An order
     * entry of exactly "1" turns on server orders.
     */
    private static PaymentMethod configMethod(String name, HashMap<String, String> conf) {
        PaymentMethod m = new PaymentMethod();
        m.description = name;
        m.pluginName = name;
        m.methodLabelStringId = name;
        m.isEnabled = true;
        m.methodId = Integer.parseInt(conf.get("method_id"));
        m.priority = Integer.parseInt(conf.get("priority"));
        m.needCreateOrderFromServer = "1".equals(conf.get("order"));
        return m;
    }

    /**
     * Linear search; with duplicate ids the first match in methods wins.
     */
    static PaymentMethod findMethod(int methodId) {
        for (PaymentMethod m : methods) {
            if (m.methodId == methodId) {
                return m;
            }
        }
        return null;
    }

    static boolean isAvailable(PaymentMethod m) {
        AbstractPaymentPlugin plugin = methodPlugins.get(m.methodId);
        // Filtering runs with an empty args map, so no purchase-specific arguments reach
        // shouldFilter here. init always stores a plugin for every listed method id, so the lookup
        // is not null.
        return m.isEnabled && plugin.isEnabled() && !plugin.shouldFilter(new HashMap<String, Object>());
    }

    /** The given method if it is available; with no id (<= 0) the available one of highest priority. */
    static PaymentMethod chooseMethod(int methodId) {
        // An explicit id never falls back to another method: if that method is unknown or
        // unavailable, the result is null.
        if (methodId > 0) {
            PaymentMethod m = findMethod(methodId);
            return m != null && isAvailable(m) ? m : null;
        }
        PaymentMethod best = null;
        for (PaymentMethod m : methods) {
            // Example: with available methods of priority 10 and 5, id 0 picks the 10. On a tie
            // the earlier method in the list stays, since only a strictly greater priority
            // replaces best.
            if (isAvailable(m) && (best == null || m.priority > best.priority)) {
                best = m;
            }
        }
        return best;
    }

    public static void purchase(final Activity activity, final String productId, int methodId, float discount,
                                final PurchaseCallback callback) {
        init(activity);
        String[] product = products.get(productId);
        final PaymentMethod method = chooseMethod(methodId);
        // An unknown product or a missing method fails through the callback at once, before any
        // server call or activity.
        if (product == null || method == null) {
            callback.onPurchaseFailed(productId, product == null ? "unknown product " + productId
                    : "payment method " + methodId + " unavailable");
            return;
        }
        final AbstractPaymentPlugin plugin = methodPlugins.get(method.methodId);
        // These params become PaymentActivity's intent extras, so every value put here must be
        // Serializable.
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", productId);
        params.put("name", product[1].trim());
        params.put("desc", product[2].trim());
        // Price and type are parsed only here. A malformed catalogue field throws
        // NumberFormatException to the caller instead of reaching the callback.
        params.put("price", Float.valueOf(product[3].trim()));
        params.put("type", Integer.valueOf(product[4].trim()));
        params.put("methodid", String.valueOf(method.methodId));
        // Records whether the caller named a method or let chooseMethod pick one.
        params.put("pay_from", methodId > 0 ? Count.VALUE_ONLINE_FAST : Count.VALUE_ONLINE_NORMAL);
        params.put("customDiscount", discount);
        params.put("game.name", String.valueOf(appContext.getApplicationInfo().loadLabel(appContext.getPackageManager())));
        if (method.payConfigKey != null) { // the method's settings "<key>.<param>.<product id>"
            String suffix = "." + productId;
            for (Map.Entry<String, String> e : IxlavikCache.getPaymentConfig(method.payConfigKey).entrySet()) {
                // Example: buying gem10, a config entry paycode.gem10 becomes the param paycode.
                // Entries whose suffix names another product are ignored.
                if (e.getKey().endsWith(suffix)) {
                    params.put(e.getKey().substring(0, e.getKey().length() - suffix.length()), e.getValue());
                }
            }
        }
        // Only create-order point 1 creates a server order first; any other value starts the pay
        // at once.
        if (plugin.getCreateOrderPoint(method) != 1) {
            startPay(activity, plugin, params, callback);
            return;
        }
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("product_id", productId);
        args.put("method_id", method.methodId);
        args.put("price", params.get("price"));
        args.put("discount", discount);
        // The order answer supplies order.id and order.price, which plugins such as MiPay prefer
        // over the catalogue price. The whole answer is kept as result.payment. order.price must
        // be a Number in the answer.
        RequestExecutor.makeRequestInBackground("POST", "orders", args, 0, HashMap.class, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                HashMap<?, ?> order = (HashMap<?, ?>) response;
                params.put("order.id", String.valueOf(order.get("id")));
                params.put("order.price", ((Number) order.get("price")).floatValue());
                params.put("result.payment", order);
                startPay(activity, plugin, params, callback);
            }

            @Override
            public void onFail(ServerError error) {
                // A server failure reaches the callback without PaymentActivity ever being
                // started.
                callback.onPurchaseFailed(productId, error.toString());
            }
        });
    }

    static void startPay(Activity activity, AbstractPaymentPlugin plugin, HashMap<String, Object> params,
                         PurchaseCallback callback) {
        // begin must run before startActivity. PaymentActivity.onCreate finishes at once while its
        // done flag is still set from an earlier purchase or its initial value.
        PaymentActivity.begin(plugin, (String) params.get("id"), callback);
        Intent intent = new Intent(activity, PaymentActivity.class);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // The cast throws ClassCastException for any value that is not Serializable.
            intent.putExtra(e.getKey(), (Serializable) e.getValue());
        }
        activity.startActivity(intent);
    }

    /**
     * Called by PaymentActivity only on an OK result; appContext must already be set by init.
     */
    static void remember(String productId) {
        appContext.getSharedPreferences("ixlavik_purchases", Context.MODE_PRIVATE).edit().putBoolean(productId, true).apply();
    }

    public static boolean isProductPurchased(String productId) {
        // Returns false before any init, while appContext is still null.
        return appContext != null && appContext.getSharedPreferences("ixlavik_purchases", Context.MODE_PRIVATE)
                .getBoolean(productId, false);
    }

    public static boolean isAvailablePayment(Context context, int methodId) {
        init(context);
        PaymentMethod m = findMethod(methodId);
        return m != null && isAvailable(m);
    }

    /**
     * The listener is called synchronously on the caller's thread, with the method id as text in
     * both cases.
     */
    public static void isAvailablePayment(Context context, int methodId, PaymentListener listener) {
        if (isAvailablePayment(context, methodId)) {
            listener.onSuccess(String.valueOf(methodId));
        } else {
            listener.onFail(String.valueOf(methodId));
        }
    }

    /** The method the next purchase without a method id would use. */
    public static void getPredictPayment(PaymentListener listener) {
        // No init runs here, so before the first init the method list is empty and the listener
        // gets onFail.
        PaymentMethod m = chooseMethod(0);
        if (m != null) {
            listener.onSuccess(String.valueOf(m.methodId));
        } else {
            listener.onFail("no payment method");
        }
    }

    /**
     * Bypasses PaymentActivity. The plugin registered under the name redeem is called directly,
     * with the activity as context, and reports straight to the handler.
     */
    public static void showRedeem(Activity activity, PluginResultHandler handler) {
        init(activity);
        AbstractPaymentPlugin redeem = namedPlugins.get("redeem");
        if (redeem == null) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "redeem unavailable"));
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("context", activity);
        redeem.pay(params, handler);
    }
}

/*
 * Activity that runs one pay at a time through the plugin set by begin. It forwards its lifecycle
 * to that plugin and turns the plugin's final result into a PurchaseCallback call. The pay state
 * is static: begin resets it, and the first instance created starts the pay with its intent extras
 * as params. onResult marks the pay done, records a success and finishes every open instance.
 * Destroying the last open instance before a result reports a cancel.
 */
package com.ixlavik.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.ixlavik.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The pay activity: its extras are the pay params, it pays through the chosen plugin, hands its
 * lifecycle to that plugin and finishes when the result is in. An `ixlavik` link (Alipay
 * agreement return) reaches the plugin of the pay in progress.
 */
public class PaymentActivity extends Activity {
    private static final String TAG = "PaymentActivity";
    static AbstractPaymentPlugin plugin;
    static String productId;
    static Ixlavik.PurchaseCallback callback;
    static boolean started;
    /**
     * Starts true, so an instance launched with no pay begun finishes at once.
     */
    static boolean done = true;
    /**
     * Instances created for the current pay and not yet destroyed; onResult finishes all of them.
     */
    static final List<Activity> open = new ArrayList<Activity>();

    static final PluginResultHandler handler = new PluginResultHandler() {
        @Override
        public void onHandlePluginResult(final PluginResult result) {
            // Plugins may answer on any thread; posting runs onResult, and the purchase callback
            // it calls, on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onResult(result);
                }
            });
        }
    };

    static void begin(AbstractPaymentPlugin payPlugin, String id, Ixlavik.PurchaseCallback cb) {
        plugin = payPlugin;
        productId = id;
        callback = cb;
        started = false;
        done = false;
        open.clear();
    }

    static void onResult(PluginResult result) {
        LogUtil.d(TAG, productId + " pay result " + result.getStatus() + " " + result.getMessage());
        // Only the first final result counts. CREATED_ORDER is ignored as an intermediate report,
        // and once done is set any later result is dropped, such as a plugin answer arriving after
        // a cancel.
        if (done || result.getStatus() == PluginResult.Status.CREATED_ORDER) {
            return;
        }
        done = true;
        if (result.getStatus() == PluginResult.Status.OK) {
            Ixlavik.remember(productId);
            callback.onPurchaseSucceeded(productId);
        } else {
            String msg = result.getMessage();
            callback.onPurchaseFailed(productId, msg != null ? msg : result.getStatus().name());
        }
        // Iterates over a copy, so open may change while the activities finish. Because done is
        // already set, their onDestroy does not report a cancel.
        for (Activity a : new ArrayList<Activity>(open)) {
            a.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch after the pay ended, or with no pay begun, closes without touching the plugin.
        if (done) {
            finish();
            return;
        }
        open.add(this);
        plugin.onCreate(this, savedInstanceState);
        // started keeps a second instance, such as a recreated one, from paying again.
        if (!started) {
            started = true;
            HashMap<String, Object> params = new HashMap<String, Object>();
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    params.put(key, extras.get(key));
                }
            }
            // Overrides any extra named context, so the plugin always gets this activity.
            params.put("context", this);
            plugin.pay(params, handler);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Once done is set, lifecycle events are no longer forwarded, since the plugin's pay is
        // over.
        if (!done) {
            plugin.onNewIntent(this, intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!done) {
            plugin.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!done) {
            plugin.onPause(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!done) {
            plugin.onWindowFocusChanged(this, hasFocus);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // remove succeeds only for instances added in onCreate, so an instance that finished at
        // once never reaches the plugin.
        if (open.remove(this)) {
            plugin.onDestroy(this);
            // closed (back key) before any result
            if (open.isEmpty() && !done) {
                // onResult sets done, so a plugin result that arrives later for this pay is
                // ignored.
                onResult(new PluginResult(PluginResult.Status.CANCEL, "pay closed"));
            }
        }
    }
}

package com.ixlavik.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * A payment method's plugin. The payment layer initialises it once, calls pay from its pay
 * activity and forwards that activity's lifecycle to it.
 */
public abstract class AbstractPaymentPlugin {

    private Context appContext;

    public abstract boolean isEnabled();

    protected abstract void onInitialize(Context context);

    public abstract void pay(HashMap<String, Object> params, PluginResultHandler handler);

    public final void initialize(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
            onInitialize(appContext);
        }
    }

    protected Context getContext() {
        return appContext;
    }

    /** 1: the payment layer asks the game server for an order before pay; 4: the plugin orders itself. */
    public int getCreateOrderPoint(PaymentMethod method) {
        return method.needCreateOrderFromServer ? 1 : 0;
    }

    public boolean shouldFilter(HashMap<String, Object> args) {
        return false;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    protected void makeToast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

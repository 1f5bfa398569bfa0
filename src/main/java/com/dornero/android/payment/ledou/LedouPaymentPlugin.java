/*
 * Each method forwards to a static Ixlavik call. Purchases wrap the caller's ResultCallback in a
 * LedouPurchaseCallback, while the availability and predicted-payment queries wrap it in a
 * LedouPaymentListener; each wrapper is built with this plugin. Ixlavik.init runs from both
 * onInitialize and onApplicationCreate.
 */
package com.dornero.android.payment.ledou;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.android.Ixlavik;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.ResultCallback;

/** The s1 plugin "payment": Skynet's purchase calls, handed to the payment layer. */
public class LedouPaymentPlugin extends Plugin {

    @Override
    protected void onInitialize(Context context) {
        Ixlavik.init(context);
    }

    @Override
    public void onApplicationCreate(Context context) {
        Ixlavik.init(context);
    }

    public void purchase(Activity activity, String productId, ResultCallback callback) {
        // The short form fixes pay method 0 and discount 1.0f.
        Ixlavik.purchase(activity, productId, 0, 1.0f, new LedouPurchaseCallback(this, callback));
    }

    public void purchase(Activity activity, String productId, int payMethodId, float discount, ResultCallback callback) {
        Ixlavik.purchase(activity, productId, payMethodId, discount, new LedouPurchaseCallback(this, callback));
    }

    public void isAvailablePayment(Activity activity, int payMethodId, ResultCallback callback) {
        Ixlavik.isAvailablePayment(activity, payMethodId, new LedouPaymentListener(this, callback));
    }

    public boolean isProductPurchased(String productId) {
        // Answered by Ixlavik without any context, which is why Skynet can look this plugin up
        // with a null context.
        return Ixlavik.isProductPurchased(productId);
    }

    public void getPredictPayment(ResultCallback callback) {
        Ixlavik.getPredictPayment(new LedouPaymentListener(this, callback));
    }
}

package com.ixlavik.lib.plugin.interfaces;

import android.content.Context;

/** A channel SDK's payment plugin; its PaymentMethod comes from its static getPayMethod(Activity). */
public abstract class DynamicPaymentPlugin extends AbstractPaymentPlugin {

    public long geNonce() {
        return 0;
    }

    public String getSign() {
        return null;
    }

    public void onFail(Context context, int code, String msg) {
    }

    public void onSuccuess(Context context, String msg) {
    }
}

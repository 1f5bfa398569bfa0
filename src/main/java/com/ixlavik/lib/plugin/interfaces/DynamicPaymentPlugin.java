package com.ixlavik.lib.plugin.interfaces;

import android.content.Context;

/** A channel SDK's payment plugin; its PaymentMethod comes from its static getPayMethod(Activity). */
public abstract class DynamicPaymentPlugin extends AbstractPaymentPlugin {

    public abstract long geNonce();

    public abstract String getSign();

    public abstract void onFail(Context context, int code, String msg);

    public abstract void onSuccuess(Context context, String msg);
}

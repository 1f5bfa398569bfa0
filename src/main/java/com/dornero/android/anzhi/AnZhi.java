/*
 * Lifecycle plugin that initializes a new AnZhiPay in onCreate, but only when the AnzhidjPay SDK
 * class is on the class loader.
 */
package com.dornero.android.anzhi;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.Plugin;

public class AnZhi extends Plugin {
    @Override
    protected void onInitialize(Context context) {

    }

    public void onCreate(Activity activity) {
        if (isEnabled()) {
            new AnZhiPay().init(activity);
        }
    }

    public boolean isEnabled() {
        try {
            // Passing false for initialize only tests that the class is present, without running
            // its static initializers.
            Class.forName("com.anzhi.djpay.sdk.AnzhidjPay", false, AnZhiPay.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        }
    }
}

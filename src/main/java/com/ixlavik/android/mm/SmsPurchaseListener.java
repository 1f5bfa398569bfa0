/*
 * Receives the SMS purchase SDK's callbacks for SmsMmPlugin. When initialization finishes, it sets
 * the static SmsMmPlugin.initialized flag whatever the status code is, and logs the code together
 * with SMSPurchase.getReason for it. Billing completion is not acted on here.
 */
package com.ixlavik.android.mm;

import com.ixlavik.lib.utils.LogUtil;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

final class SmsPurchaseListener implements OnSMSPurchaseListener {

    final SmsMmPlugin plugin;

    SmsPurchaseListener(SmsMmPlugin smsMmPlugin) {
        this.plugin = smsMmPlugin;
    }

    public final void onInitFinish(int code) {
        SmsMmPlugin.initialized = true;

        LogUtil.d("SmsMmPlugin", "Init finish, status code = " + code);
        LogUtil.d("SmsMmPlugin", "初始化结果：" + SMSPurchase.getReason(code));
    }

    public final void onBillingFinish(int code, HashMap result) {
    }
}

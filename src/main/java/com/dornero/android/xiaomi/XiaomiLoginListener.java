/*
 * Holds a pending payment request until login finishes. On result 0 it starts payment through
 * MiPay with the stored activity, params and handler, and on -18006 it does nothing. Any other
 * result reports failure.
 */
package com.dornero.android.xiaomi;

import android.app.Activity;

import com.ixlavik.lib.plugin.PluginResultHandler;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.HashMap;

final class XiaomiLoginListener implements OnLoginProcessListener {

    /**
     * These are kept so that payment can resume with the same request after login.
     */
    final MiPay pay;
    final Activity activity;
    final HashMap params;
    final PluginResultHandler handler;

    XiaomiLoginListener(MiPay pay, Activity activity, HashMap params, PluginResultHandler handler) {
        this.pay = pay;
        this.activity = activity;
        this.params = params;
        this.handler = handler;
    }

    @Override
    public final void finishLoginProcess(int result, MiAccountInfo miAccountInfo) {

        switch (result) {
            // For this code neither callback runs, so the handler gets no result from this
            // listener.
            case -18006:
                break;
            case 0: // 登录成功
                pay.xiaomiPay(activity, params, handler);
                break;
            default:
                pay.callbackFailed("xiaomi login fialed!", handler);
                break;
        }
    }
}

/*
 * Maps the SDK's payment result code onto MiPay's success or failure callbacks for the stored
 * handler.
 */
package com.dornero.android.xiaomi;

import com.ixlavik.lib.plugin.PluginResultHandler;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

final class XiaomiPayListener implements OnPayProcessListener {

    final MiPay pay;
    final PluginResultHandler handler;

    XiaomiPayListener(MiPay pay, PluginResultHandler handler) {
        this.pay = pay;
        this.handler = handler;
    }

    @Override
    public final void finishPayProcess(int result) {
        switch (result) {
            case -18006:
                break;
            case 0: // 支付成功
            // Falls through from case 0, so both 0 and -18005 report success; -18006 reports
            // nothing.
            case -18005:
                pay.callbackSucceeded("mipay successed!", handler);
                break;
            default:
                pay.callbackFailed("mipay failed!", handler);
                break;
        }
    }
}

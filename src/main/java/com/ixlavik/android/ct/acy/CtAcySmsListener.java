/*
 * Turns the three DSms payment callbacks into plugin results: success gives OK with a JSON payload
 * carrying cpParam, failure gives ERROR, and close gives CANCEL, each sent through notifyPay with
 * its matching Count event.
 */
package com.ixlavik.android.ct.acy;

import com.acying.dsms.SMSListener;
import com.google.gson.JsonObject;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.statistics.Count;
import com.ixlavik.lib.utils.LogUtil;

final class CtAcySmsListener implements SMSListener {
    final CtAcyPlugin plugin;

    CtAcySmsListener(CtAcyPlugin plugin) {
        this.plugin = plugin;
    }

    public final void smsOK() {
        JsonObject object = new JsonObject();
        // cpParam is read when the SDK calls back, so it holds the value from the latest pay call
        // on that plugin.
        object.addProperty("cpparam", plugin.cpParam);
        object.addProperty("sms_statue", -1);
        plugin.notifyPay(object, PluginResult.Status.OK, Count.CT_ACY_PAY_SUCCESS);
    }

    public final void smsFail(int errorCode) {
        LogUtil.d("CtAcyPlugin", "ctacy pay errorcode:" + errorCode);
        plugin.notifyPay("pay fail", PluginResult.Status.ERROR, Count.CT_ACY_PAY_FAIL);
    }

    public final void smsClose(int reCode) {
        LogUtil.d("CtAcyPlugin", "pay close:" + reCode);
        plugin.notifyPay("User cancle", PluginResult.Status.CANCEL, Count.CT_ACY_PAY_CANCEL);
    }
}

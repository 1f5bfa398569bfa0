/*
 * Broadcast receiver that records the result of the plugin's outgoing billing SMS. It stores
 * getResultCode() in plugin.smsStatus, which the result runnables later put in the success payload
 * as sms_statue. It also reports a send-success or send-fail Count event for the plugin's payId
 * and payMethodId.
 */
package com.ixlavik.android.mm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlavik.lib.statistics.Count;

final class SmsSentReceiver extends BroadcastReceiver {

    final SmsMmPlugin plugin;

    SmsSentReceiver(SmsMmPlugin smsMmPlugin) {
        this.plugin = smsMmPlugin;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.plugin.smsStatus = this.getResultCode();
        // Only Activity.RESULT_OK (-1) counts as sent; any other result code goes to the fail
        // event.
        if (Activity.RESULT_OK == this.plugin.smsStatus) {
            Count.onActionReportEventOne(this.plugin.payId, Count.MM_PAY_SEND_MESSAGE_SUCCESS,
                    this.plugin.payMethodId);
        } else {
            Count.onActionReportEventOne(this.plugin.payId, Count.MM_PAY_SEND_MESSAGE_FAIL, this.plugin.payMethodId);
        }
    }
}

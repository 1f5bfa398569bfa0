/*
 * Hosts the external PaymentActivity for one payment. It forwards the order bundle it was started
 * with, waits for the result, closes itself, and reports success or failure through the handler
 * that VivoPay.pay stored statically, since this activity has no other link to the caller.
 */
package com.dornero.android.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bbkmobile.iqoo.payment.PaymentActivity;
import com.s1.lib.util.LogUtil;
import com.s1.lib.internal.SdkComponent;

public class VivoActivity extends Activity implements SdkComponent {
    private static final String logTag = VivoActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty view, so this activity shows nothing of its own while the payment screen runs.
        setContentView(new View(this));

        Bundle bundle = getIntent().getBundleExtra("bundle");
        Intent launcherIntent = new Intent(this, PaymentActivity.class);
        launcherIntent.putExtra("payment_params", bundle);
        // Request code 1 is the value onActivityResult checks before it reads the result.
        startActivityForResult(launcherIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle infoBundle;
        String respCode;
        boolean isPaySuccess;
        String transNo;
        String payMsg;

        // Finishing first means the host closes on every outcome; the code below only reports.
        this.finish();
        if (requestCode == 1 && resultCode == RESULT_OK) {
            infoBundle = data.getBundleExtra("pay_info");
            transNo = infoBundle.getString("transNo");
            isPaySuccess = infoBundle.getBoolean("pay_result");
            respCode = infoBundle.getString("result_code");
            payMsg = infoBundle.getString("pay_msg");
            LogUtil.debug(logTag, String.format("trans_no:%s, pay_result:%b, res_code:%s, pay_msg:%s", transNo, isPaySuccess, respCode, payMsg));
            if (isPaySuccess) {
                VivoPay.onPaySucceed(VivoPay.getPayCallback(), payMsg);
                return;
            }
        }
        VivoPay.onPayFailed(VivoPay.getPayCallback(), "vivo pay failed.");
    }
}

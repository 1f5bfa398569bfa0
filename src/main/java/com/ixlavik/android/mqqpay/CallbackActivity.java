/*
 * Activity that receives the pay result sent back into the app through the open-pay callback. On
 * creation and on each new intent, it hands the intent to an IOpenApi bound to
 * MqqPayPlugin.APP_ID, which calls back into onOpenResponse. That method forwards an outcome to
 * the static MqqPayPlugin.notifyPay and finishes the activity in every branch. Only a successful
 * PayResponse not paid by WeChat yields OK; every other response yields ERROR.
 */
package com.ixlavik.android.mqqpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.statistics.Count;
import com.ixlavik.lib.utils.LogUtil;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class CallbackActivity extends Activity implements IOpenApiListener {

    private IOpenApi openApi = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 回调交给Activity处理
        setContentView(new FrameLayout(this));

        openApi = OpenApiFactory.getInstance(this, MqqPayPlugin.APP_ID);
        openApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this intent rather than the one that
        // started the activity.
        setIntent(intent);
        // openApi was assigned in onCreate, which always runs before onNewIntent on the same
        // instance.
        openApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse response) {
        LogUtil.d(MqqPayPlugin.TAG, "pay rsponse = " + response);
        if (response == null) {
            // A null response reports the CM_DMJD_PAY_FAIL event, unlike the other error branches,
            // which use MQQPAY_PAY_FAIL.
            MqqPayPlugin.notifyPay(null, PluginResult.Status.ERROR, Count.CM_DMJD_PAY_FAIL);
            finish();
        } else {
            if (response instanceof PayResponse) {
                PayResponse payResponse = (PayResponse) response; // 支付结果回调

                LogUtil.i(
                        MqqPayPlugin.TAG,
                        "payresponse retCode = " + payResponse.retCode + " || retMsg = " + payResponse.retMsg
                                + " || apiName = " + payResponse.apiName + " || serialNum = "
                                + payResponse.serialNumber + " || transactionId = " + payResponse.transactionId
                                + " || paytime = " + payResponse.payTime + " || callbcakUrl = "
                                + payResponse.callbackUrl + " || totalFee = " + payResponse.totalFee + " || spData = "
                                + payResponse.spData);

                if (payResponse.isSuccess()) { // 支付成功
                    // A success where isPayByWeChat() is true is still reported as ERROR with
                    // MQQPAY_PAY_FAIL, though retMsg is passed along.
                    if (!payResponse.isPayByWeChat()) {
                        MqqPayPlugin.notifyPay(payResponse.retMsg, PluginResult.Status.OK, Count.MQQPAY_PAY_SUCCESS);
                        finish();
                    } else {
                        MqqPayPlugin.notifyPay(payResponse.retMsg, PluginResult.Status.ERROR, Count.MQQPAY_PAY_FAIL);
                        finish();
                    }
                } else { // 支付失败
                    MqqPayPlugin.notifyPay(null, PluginResult.Status.ERROR, Count.MQQPAY_PAY_FAIL);
                    finish();
                }

            } else { // 其他支付回调
                MqqPayPlugin.notifyPay(null, PluginResult.Status.ERROR, Count.MQQPAY_PAY_FAIL);
                finish();
            }
        }
    }
}

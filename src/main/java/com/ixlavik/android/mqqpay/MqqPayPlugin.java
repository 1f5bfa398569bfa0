/*
 * Payment plugin that starts a pay request through the QQ open-pay API and reports the result to a
 * PluginResultHandler. pay() keeps the handler and order ids in static fields and reads the token
 * id from the server result and the app key from cached payment config. After checking that the
 * client is installed and supports "pay", mqqPay() builds a PayApi, signs it with HMAC-SHA1 and
 * executes it. The result later arrives through CallbackActivity, which calls the static
 * notifyPay. Because these fields are static, each pay() call replaces the handler and ids left by
 * an earlier one.
 */
package com.ixlavik.android.mqqpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.ixlavik.lib.statistics.Count;
import com.ixlavik.lib.utils.LogUtil;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * ● QQ支付插件
 */
public class MqqPayPlugin extends AbstractPaymentPlugin {

    public static final String TAG = "MqqPayPlugin";

    /**
     * CALLBACK_SCHEME is "qwallet" followed by APP_ID's digits, and CallbackActivity also uses
     * APP_ID, so changing the id affects all of these.
     */
    public static final String APP_ID = "1000001535";
    private static final String BARGAINOR_ID = "1221221801";
    private static final String CALLBACK_SCHEME = "qwallet1000001535";

    private String tokenId;
    private String appKey;
    /**
     * Post-incremented for each request, so serial numbers run "1", "2", "3" per plugin instance;
     * the counter is an ordinary field and restarts with a new instance.
     */
    private int serialCounter = 1;
    private IOpenApi openApi = null;

    private boolean mqqInstalled;
    private boolean apiSupported;

    /**
     * Static so that the static notifyPay, called from CallbackActivity, reaches the handler of
     * the latest pay() call.
     */
    private static PluginResultHandler resultHandler;

    @Override
    protected void onInitialize(Context appContext) {

    }

    // 先判断是否有IOpenApi类
    @Override
    public boolean isEnabled() {
        try {
            // Passing false for initialize only looks the class up without running its static
            // initializers; a ClassNotFoundException disables the plugin.
            Class.forName("com.tencent.mobileqq.openpay.api.IOpenApi", false, getClass().getClassLoader());
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Set by pay() and read by countEvent, so every reported event carries the most recent order's
     * ids.
     */
    private static String payId;
    private static String payMethodId;

    @Override
    public void pay(HashMap<String, Object> params, PluginResultHandler handler) {

        LogUtil.d(TAG, "params:" + params.toString());

        // params is expected to hold "id", "methodid", an Activity under "context" and a map under
        // "result.payment" that contains "token_id".
        payId = (String) params.get("id");
        payMethodId = (String) params.get("methodid");
        // The click event is counted before any check, so it is logged even when the client is
        // missing.
        countEvent(Count.MQQPAY_CLICK);

        Activity activity = (Activity) params.get("context");
        resultHandler = handler;
        openApi = OpenApiFactory.getInstance(activity, APP_ID);
        appKey = getAppKey(activity);

        // 获取tokenid Tag
        HashMap mqq = (HashMap) params.get("result.payment");
        LogUtil.d(TAG, "result:" + mqq.toString());
        tokenId = (String) mqq.get("token_id");
        if (openApi != null) {

            // 检测安装、支持的API能力
            mqqInstalled = openApi.isMobileQQInstalled();
            apiSupported = openApi.isMobileQQSupportApi("pay");
            // Each early exit both notifies the handler with ERROR and shows a long toast with the
            // same message.
            if (!mqqInstalled) {
                notifyPay("您没有安装移动QQ客户端，请安装后再试。", PluginResult.Status.ERROR, Count.MQQPAY_PAY_FAIL);
                Toast.makeText(activity, "您没有安装移动QQ客户端，请安装后再试。", Toast.LENGTH_LONG).show();
                return;

            } else if (!apiSupported) {
                notifyPay("您的QQ版本太低，不支持QQ支付，请升级后再试。 ", PluginResult.Status.ERROR, Count.MQQPAY_PAY_FAIL);
                Toast.makeText(activity, "您的QQ版本太低，不支持QQ支付，请升级后再试。", Toast.LENGTH_LONG).show();
                return;
            }

            LogUtil.d(TAG, "mqqpay parms:" + "tokenId = " + tokenId + "\n"
                    + " isMqqInstalled = " + mqqInstalled + "\n" + " isMqqSupportApi = " + apiSupported);
            // A null or empty tokenId or appKey reports ERROR instead of starting the request.
            if (tokenId != null && !TextUtils.isEmpty(tokenId) && appKey != null && !TextUtils.isEmpty(appKey)) {
                mqqPay();
            } else {
                notifyPay("tokenId is null or appKey is null.", PluginResult.Status.ERROR, Count.MQQPAY_PAY_FAIL);
            }

        } else {
            notifyPay(null, PluginResult.Status.ERROR, Count.MQQPAY_PAY_FAIL);
            return;
        }
    }

    private void mqqPay() {
        PayApi api = new PayApi();
        api.appId = APP_ID;
        api.serialNumber = "" + serialCounter++;
        api.callbackScheme = CALLBACK_SCHEME;
        api.tokenId = tokenId;
        api.pubAcc = "";
        api.pubAccHint = "";
        // nonce is the time in milliseconds and timeStamp the time in whole seconds; for example
        // 1234567890123 ms gives nonce "1234567890123" and timeStamp 1234567890.
        api.nonce = String.valueOf(System.currentTimeMillis());
        api.timeStamp = System.currentTimeMillis() / 1000;
        api.bargainorId = BARGAINOR_ID; // 商户号

        LogUtil.i(TAG, "mqqpay parmas" + " appid = " + api.appId + "::" + "serinlNum = " + api.serialNumber + "::"
                + "callbackSeheme = " + api.callbackScheme + "::" + "tokenid = " + api.tokenId + "::" + "nonce = "
                + api.nonce + "::" + "timeStamp = " + api.timeStamp + "::" + "bargainorid = " + api.bargainorId);
        try {
            signApi(api);
        } catch (Exception e) {
            e.printStackTrace();
            notifyPay(e.getMessage(), PluginResult.Status.ERROR, Count.MQQPAY_PAY_FAIL);
        }

        // The return value of execApi is not read; the payment outcome reaches the handler through
        // CallbackActivity.
        if (api.checkParams()) {
            openApi.execApi(api);
        } else {
            notifyPay(null, PluginResult.Status.ERROR, Count.MQQPAY_PAY_FAIL);
        }
    }

    @SuppressLint("NewApi")
    private void signApi(PayApi api) {
        // The fields are joined as key=value pairs with "&", giving for example
        // appId=A&bargainorId=B&nonce=N&pubAcc=&tokenId=T. pubAcc appears with an empty value,
        // matching api.pubAcc = "".
        StringBuilder sb = new StringBuilder();

        // 按照字段名的ascii字典顺序排序
        sb.append("appId=").append(api.appId);
        sb.append("&bargainorId=").append(api.bargainorId);
        sb.append("&nonce=").append(api.nonce);
        sb.append("&pubAcc=");
        sb.append("&tokenId=").append(api.tokenId);
        try {

            // 使用appkey作为key计算hmac
            byte[] keyBytes = (appKey + "&").getBytes("UTF-8");
            SecretKeySpec key = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(key);
            byte[] rawHmac = mac.doFinal(sb.toString().getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 signature on one line with no trailing newline.
            api.sig = Base64.encodeToString(rawHmac, Base64.NO_WRAP);
            api.sigType = "HMAC-SHA1";
            LogUtil.i(TAG, "mqqpay parmas" + " sig = " + api.sig);
        } catch (Exception e) {
            e.printStackTrace();
            notifyPay(e.getMessage(), PluginResult.Status.ERROR, Count.MQQPAY_PAY_FAIL);
        }
    }

    private String getAppKey(Context context) {
        String appKey = null;

        // Returns null when the "pay_mqq" config is missing or empty or has no "appkey" entry.
        HashMap<String, String> params = IxlavikCache.getPaymentConfig("pay_mqq");
        if (params != null && !params.isEmpty()) {
            appKey = params.get("appkey");
        }

        LogUtil.d(TAG, "mqqpay appkey from server found = " + (appKey != null));

        return appKey;
    }

    /**
     * Public entry point used by CallbackActivity. A non-null param is attached to the result as
     * it is, and when no handler is set only the event is counted.
     */
    public static void notifyPay(Object param, PluginResult.Status status, String event) {
        PluginResult result;
        if (param != null) {
            result = new PluginResult(status, param);
            LogUtil.d(TAG, "mqqpay notifyPay status = " + status + ",message object = " + param.toString());
        } else {
            result = new PluginResult(status);
            LogUtil.d(TAG, "mqqpay notifyPay status = " + status);
        }
        if (resultHandler != null) {
            resultHandler.onHandlePluginResult(result);
        }
        countEvent(event);
    }

    /**
     * Inside this class, a bare null argument, as on the failure paths in pay() and mqqPay(),
     * selects this overload because JsonObject is more specific than Object. String messages go to
     * the static version instead.
     */
    private void notifyPay(JsonObject jsonObject, PluginResult.Status status, String event) {
        PluginResult result;
        if (jsonObject != null) {
            result = new PluginResult(status, jsonObject);
            LogUtil.d(TAG, "mqqpay notifyPay status = " + status + ",message jsonobject = " + jsonObject.toString());
        } else {
            result = new PluginResult(status);
            LogUtil.d(TAG, "mqqpay jsonboject notifyPay status = " + status);
        }

        if (resultHandler != null) {
            resultHandler.onHandlePluginResult(result);
        }
        countEvent(event);
    }

    /**
     * Records whether onResume has already run since the last onCreate, which resets it to false.
     */
    private boolean resumed = false;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        resumed = false;
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // finish Activity
        LogUtil.d(TAG, TAG + " onResume:" + resumed);
        // The first resume only sets the flag; the second and any later resume finish the
        // activity.
        if (resumed) {
            if (activity != null) {
                activity.finish();
            }
        }
        resumed = true;
    }

    private static void countEvent(String event) {
        // A null or empty event name is skipped, so no report is sent without an event.
        if (event == null || TextUtils.isEmpty(event)) {
            return;
        }
        Count.onActionReportEventOne(payId, event, payMethodId);
    }
}

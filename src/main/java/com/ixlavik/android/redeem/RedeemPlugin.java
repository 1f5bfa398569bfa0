/*
 * Redeems promotion codes as a payment method. pay stores the order id, method id, handler and
 * parameters in fields, checks the network, then opens a RedeemDialog to collect a code or submits
 * one the caller supplied. getRedeemResult rejects codes under eight characters, shows a wait
 * dialog on the UI thread and posts the code to promotioncode/active in the background. It turns
 * the reply into a toast, a Count report and one PluginResult. Callbacks read orderId, methodId
 * and progressDialog when they run, and onParserResult reuses the latest pay's handler and
 * parameters, so pay must come first.
 */
package com.ixlavik.android.redeem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixlavik.android.redeem.view.RedeemDialog;
import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.config.DebugConfig;
import com.ixlavik.lib.internal.IxlavikCache;
import com.s1.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.RequestExecutor;
import com.ixlavik.lib.internal.ResourceManager;
import com.s1.lib.internal.ServerError;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.ixlavik.lib.statistics.Count;
import com.ixlavik.lib.utils.CommonUtils;
import com.ixlavik.lib.utils.LogUtil;
import com.s1.lib.config.SdkConfig;

import java.util.HashMap;

public class RedeemPlugin extends AbstractPaymentPlugin {

    private static final String TAG = "Redeem";
    private static final int DIALOG_HEIGHT_DP = 223; // 兑换框的高度，单位为DIP
    private static final int DIALOG_WIDTH_DP = 280; // 兑换框的宽度，单位为DIP
    /**
     * Package-private so ProgressDialogShower can read strings; it is set in onInitialize, so no
     * string can be looked up before that.
     */
    ResourceManager resourceManager;
    private static RedeemPlugin instance = null;
    /**
     * Zero-length array used only as the lock object for getInstance.
     */
    private static byte[] instanceLock = new byte[0];
    /**
     * resultHandler and requestParams hold the latest pay call's arguments for onParserResult.
     */
    private PluginResultHandler resultHandler;
    private HashMap<String, Object> requestParams;
    /**
     * The request callbacks read these when the reply arrives, so they report whatever the latest
     * pay stored, not the values at send time.
     */
    String orderId = "";
    String methodId = "";
    /**
     * Written by ProgressDialogShower on the UI thread; stays null until the first shower has run.
     */
    ProgressDialog progressDialog;
    // 兑换码兑换界面
    RedeemDialog redeemDialog;
    /**
     * Reset to false each time createRedeemView builds a new dialog.
     */
    boolean dialogShown = false;
    
    
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    protected void onInitialize(Context context) {
        // Both string paths and the drawable path are registered before the single commit call.
        resourceManager = new ResourceManager(context);
        resourceManager.addStringPath("ixlavik/resouce", "string", "values.xml");
        resourceManager.addStringPath("ixlavik/redeem", "string", "values.xml");
        resourceManager.addDrawablePath("ixlavik/redeem", "drawable");
        resourceManager.commit();
    }

    /**
     * Lazily creates one shared instance; the second null check inside the lock stops two threads
     * that both saw null from each constructing one.
     */
    public static RedeemPlugin getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new RedeemPlugin();
                }
            }
        }
        return instance;
    }

    /**
     * Resubmits with the context and handler from the latest pay; a null code is ignored and no
     * result is sent.
     */
    public void onParserResult(String data) {
        if (data != null) {
            getRedeemResult(requestParams, data, resultHandler);
        }
    }

    public String getString(String name) {
        return resourceManager.getString(name);
    }

    @Override
    public void pay(HashMap<String, Object> params, PluginResultHandler handler) {
        // params must hold an Activity under "context"; it is used for the toasts, the network
        // check and the dialogs.
        Activity activity = (Activity) params.get("context");
        orderId = (String) params.get("id");
        if(!TextUtils.isEmpty(orderId)){
            PluginResult rlt = new PluginResult(PluginResult.Status.ERROR,
                    this.getString("no_propriate_pay_method"));
            Toast.makeText(activity, rlt.getMessage(),
                    Toast.LENGTH_SHORT);
            handler.onHandlePluginResult(rlt);
        }
        
        methodId = (String) params.get("methodid") ;
        // Stored before the network check, so onParserResult can reuse them even when this call
        // ends early.
        resultHandler = handler;
        requestParams = params;
        // With no network the caller gets an ERROR carrying the NETWORK_ERROR text, and no request
        // is made.
        if (!CommonUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity,
                    resourceManager.getString("NETWORK_ERROR"),
                    Toast.LENGTH_SHORT).show();
            handler.onHandlePluginResult(new PluginResult(
                    PluginResult.Status.ERROR, resourceManager
                            .getString("NETWORK_ERROR")));
            return;
        }

        // Null or empty ids become "" so the Count reports in the callbacks always get a string.
        if (TextUtils.isEmpty(methodId)) {
            methodId = "";
        }
        if (orderId == null) {
            orderId = "";
        }
        String pCode = (String) params.get("redeemcode");
        if (DebugConfig.DEBUG) {
            Log.i(TAG, "pay  redeen = " + pCode);
        }

        // A missing code opens the entry dialog; any non-null code, even "", is submitted
        // directly, where an empty one fails the length check.
        if (pCode == null) {
            createRedeemView(params, pCode, handler);
        } else {
            getRedeemResult(params, pCode, handler);
        }
    }

    @Override
    public int getCreateOrderPoint(PaymentMethod paymentMethod) {
        return 4;
    }

    /**
     * The dialog's 280 x 223 dp size is converted to pixels for this activity's density. The
     * click, dismiss and cancel listeners all receive this plugin and the caller's handler.
     */
    private void createRedeemView(final HashMap<String, Object> params, String pCode, PluginResultHandler handler) {
        LogUtil.d(TAG, "redeem createRedeemView");
        final Activity activity = (Activity) params.get("context");
        
        dialogShown = false;
        redeemDialog = new RedeemDialog(
                activity,
                resourceManager,
                false,
                true,
                CommonUtils.dip2px(activity, DIALOG_WIDTH_DP),
                CommonUtils.dip2px(activity, DIALOG_HEIGHT_DP),
                new RedeemClickListener(this, params, handler, activity));
        redeemDialog.setOnDismissListener(new RedeemDismissListener(this, handler));
        redeemDialog.setCancelListener(new RedeemCancelListener(this, handler));
        redeemDialog.show();
    }

    
    /**
     * 做兑换
     */
    final void getRedeemResult(HashMap<String, Object> params, String redeemCode, final PluginResultHandler handler) {

        // Codes under eight characters fail locally with a toast and a message-less ERROR:
        // "ABC1234" (7) is rejected with no request, while "ABC12345" (8) is sent. redeemCode must
        // be non-null.
        if (redeemCode.length() < 8) {
            makeToast(resourceManager.getString("TIPS_REDEEM_FAILED"));
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
            return;
        }

        // Only "context" is read from params; everything else in the request is built below.
        final Activity activity = (Activity) params.get("context");

        // A fresh map is sent. Only the code comes from the caller; the key and version come from
        // IxlavikCache, the game type from the s1 settings.
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("app_key", IxlavikCache.get().get("consumer_key"));
        param.put("code", redeemCode);
        param.put("auth_game_type", SdkConfig.gameType);
        param.put("cli_ver", IxlavikCache.get().getConfig("sdk_version"));
        
        // Posted to the UI thread because the dialog must be built there; the request below does
        // not wait for it to appear.
        activity.runOnUiThread(new ProgressDialogShower(this, activity));
        RequestExecutor.makeRequestInBackground("POST",
                "promotioncode/active",
                param,
                1052928,
                RedeemResult.class, new RequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        activity.runOnUiThread(new ProgressDialogDismisser(this));
                        // The error flag only gates the debug logging below; the success test
                        // further down checks the same fields again on its own.
                        boolean error = false;
                        RedeemResult rlt = (RedeemResult) response;
                        if (rlt == null) {
                            error = true;
                        }
                        if(!error){
                            if (DebugConfig.DEBUG) {
                                Log.i(TAG, "rlt.promotion_type="
                                        + rlt.promotion_type);
                            }
                            error = rlt.product == null;
                            if (!error) {
                                if (DebugConfig.DEBUG) {
                                    Log.i(TAG, "rlt.product.identifier="
                                            + rlt.product.identifier);
                                }
                            }
                        }
                        
                        // promotion：活动
                        if (rlt != null && rlt.promotion_type == 2
                                && rlt.product != null
                                && rlt.product.identifier != null) {
                            // Reached only for a non-null reply with promotion_type 2 and a
                            // product with a non-null identifier, which the OK result carries. A
                            // reply with promotion_type 1, or with no product, gets the failure
                            // toast, a REDEEM_FAIL report and a message-less ERROR.
                            makeToast(resourceManager
                                    .getString("TIPS_REDEEM_SUCCESS"));
                            Count.onActionReportEventOne(orderId,
                                    Count.REDEEM_SUCCESS, methodId);
                            handler.onHandlePluginResult(new PluginResult(
                                    PluginResult.Status.OK,
                                    rlt.product.identifier));
                        } else {
                            makeToast(resourceManager.getString("TIPS_REDEEM_FAILED"));
                            Count.onActionReportEventOne(orderId,
                                    Count.REDEEM_FAIL, methodId);
                            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                        }
                    }

                    @Override
                    public void onFail(ServerError error) {
                        // REDEEM_FAIL is reported before any message is chosen, so every server
                        // failure is counted whatever its code.
                        Count.onActionReportEventOne(orderId,
                                Count.REDEEM_FAIL , methodId);
                        // Dismissed directly here rather than posted to the UI thread as onSuccess
                        // does; the null check covers the case where no dialog has been stored
                        // yet.
                        if(progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        final String errorMsg;
                        // Listed codes map to fixed resource strings, and any other code falls to
                        // default: err_code 5000 with detail "x" gives the MSG_REDEEM_FAILED text
                        // followed by ":x".
                        switch (error.err_code) {
                        case 3001:
                            errorMsg = resourceManager.getString("MSG_REDEEM_CODE_NO_EXIST");
                            break;
                        case 3002:
                            errorMsg = resourceManager.getString("MSG_NO_GAME_FIT");
                            break;
                        case 3003:
                            errorMsg = resourceManager.getString("MSG_REDEEM_CODE_OUT_OF_DATE");
                            break;
                        case 3004:
                            errorMsg = resourceManager.getString("TIPS_REDEEM_SUCCESS");
                            break;
                        case 3005:
                            errorMsg = resourceManager.getString("MSG_REDEEM_CODE_USERD");
                            break;
                        case 3007:
                            errorMsg = resourceManager.getString("MSG_REDEEM_FAILED_PRICE_ERROR");
                            break;
                        default:
                            errorMsg = resourceManager.getString("MSG_REDEEM_FAILED") + ":" + error.err_detail;
                            break;
                        }
                        LogUtil.i(TAG, "========>error");
                        // The same text is toasted and sent as the ERROR message.
                        makeToast(errorMsg);
                        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, errorMsg));
                    }
                });
    }

    /**
     * Sends the same request with the same length check as getRedeemResult, but shows no toast on
     * the server's answer and makes no Count reports. On failure the server's err_detail is passed
     * on unchanged.
     */
    private void getRedeemResultQuietly(HashMap<String, Object> params, String redeemCode, final PluginResultHandler handler) {

        // Same eight-character rule as getRedeemResult, including its toast.
        if (redeemCode.length() < 8) {
            makeToast(resourceManager.getString("TIPS_REDEEM_FAILED"));
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
            return;
        }

        Activity activity = (Activity) params.get("context");

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("app_key", IxlavikCache.get().get("consumer_key"));
        param.put("code", redeemCode);
        param.put("auth_game_type", SdkConfig.gameType);
        param.put("cli_ver", IxlavikCache.get().getConfig("sdk_version"));

        // activity is not final here because only this synchronous line uses it; unlike
        // getRedeemResult, neither callback posts work to the UI thread.
        activity.runOnUiThread(new ProgressDialogShower(this, activity));
        RequestExecutor.makeRequestInBackground("POST",
                "promotioncode/active",
                param,
                1052928,
                RedeemResult.class, new RequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        RedeemResult rlt = (RedeemResult) response;
                        // Same success rule as getRedeemResult: promotion_type 2 with a non-null
                        // product identifier, otherwise an ERROR with no message.
                        if (rlt != null && rlt.promotion_type == 2
                                && rlt.product != null
                                && rlt.product.identifier != null) {
                            handler.onHandlePluginResult(new PluginResult(
                                    PluginResult.Status.OK,
                                    rlt.product.identifier));
                        } else {
                            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                        }
                    }

                    @Override
                    public void onFail(ServerError error) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
                    }
                });
    }
}

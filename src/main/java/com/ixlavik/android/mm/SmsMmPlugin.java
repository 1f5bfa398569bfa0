/*
 * Carrier SMS payment plugin built on the MM SMS purchase SDK. onInitialize reads the pay_mm
 * payment config, initializes the SDK and starts the deploy-config check. pay resets the per-pay
 * state, looks up the product's pay code, registers a receiver for the SDK's sent broadcast and
 * places the SMS order. The package-visible state fields are shared with the listener, callback
 * and receiver objects created here. The method counts as enabled only while the static
 * initialized flag is true.
 */
package com.ixlavik.android.mm;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.ixlavik.lib.utils.LogUtil;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

/**
 * China Mobile MM SMS pay. Settings come from the payment config "pay_mm" (app_id, app_key,
 * paycode.&lt;product id&gt;); the server's deploy config can stop the method (see MMConfigManager).
 */
public class SmsMmPlugin extends AbstractPaymentPlugin {
    private static final String TAG = "SmsMmPlugin";
    /**
     * Static, so it is shared by every instance; isEnabled reports only this flag.
     */
    static boolean initialized = false;

    String payId;
    String payMethodId;
    /**
     * -1 means no SMS status has been seen for the current pay; pay resets it.
     */
    int smsStatus = -1;
    String cpParam;
    boolean canceled = false;
    boolean failed = false;
    private String appId;
    private HashMap<String, String> paymentConfig;
    private SmsSentReceiver smsSentReceiver;

    @Override
    protected void onInitialize(Context context) {
        // pay depends on this having run, since it looks up pay codes in paymentConfig.
        paymentConfig = IxlavikCache.getPaymentConfig("pay_mm");
        appId = paymentConfig.get("app_id");
        SMSPurchase.getInstance().setAppInfo(appId, paymentConfig.get("app_key"));
        SMSPurchase.getInstance().smsInit(context, new SmsPurchaseListener(this));
        MMConfigManager.checkDeployConfig(context);
    }

    @Override
    public boolean isEnabled() {
        return initialized;
    }

    @Override
    public boolean shouldFilter(HashMap<String, Object> args) {
        // A stopped deploy config filters the method out before the superclass rules are
        // consulted.
        return MMConfigManager.isPayStopped(getContext()) || super.shouldFilter(args);
    }

    @Override
    public void pay(HashMap<String, Object> params, PluginResultHandler handler) {
        Activity activity = (Activity) params.get("context");
        payId = (String) params.get("id");
        payMethodId = (String) params.get("methodid");
        cpParam = (String) params.get("order.id");
        // State is reset before validation, so a pay that fails at once does not keep the previous
        // pay's flags.
        smsStatus = -1;
        canceled = false;
        failed = false;
        // Example: buying gem10 needs an entry paycode.gem10 in pay_mm. Without that entry, or
        // without an activity, the pay fails at once and no SMS is sent.
        String payCode = paymentConfig.get("paycode." + payId);
        LogUtil.d(TAG, "mm pay id=" + payId + ",paycode=" + payCode + ",cpparam=" + cpParam);
        if (activity == null || TextUtils.isEmpty(payCode)) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "no paycode for " + payId));
            return;
        }
        // The receiver is registered before ordering, so it exists before the SDK can broadcast
        // that the SMS was sent.
        registerSmsReceiver();
        SMSPurchase.getInstance().smsOrder(activity, payCode, new SmsPurchaseCallback(this, handler, appId), cpParam);
    }

    private void registerSmsReceiver() {
        // Drops any receiver left from an earlier pay, so at most one is registered.
        unregisterSmsReceiver();
        smsSentReceiver = new SmsSentReceiver(this);
        IntentFilter filter = new IntentFilter(SMSPurchase.ACTION_SMS_SENT);
        // From API 33 the export flag can be given; not exported keeps broadcasts from other apps
        // away from this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(smsSentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(smsSentReceiver, filter);
        }
    }

    /**
     * Does nothing when no receiver is registered, so repeated calls are harmless.
     */
    void unregisterSmsReceiver() {
        if (smsSentReceiver != null) {
            getContext().unregisterReceiver(smsSentReceiver);
            smsSentReceiver = null;
        }
    }

    /**
     * Order listener of the MM SDK versions that answer with the codes below (ints, or the strings of
     * 3.1.7); the results go to the main thread.
     */
    static class MMpayOnPurchaseListener implements OnSMSPurchaseListener {
        /**
         * The int constants and their string twins hold the same codes, one set for each
         * onBillingFinish form.
         */
        final int ORDER_OK = 1001;
        final int AUTH_OK = 1214;
        final int WEAK_ORDER_OK = 1002;
        final int BILL_CANCEL_FAIL = 1201;
        final String BILL_ORDER_OK_V317 = "1001";
        final String AUTH_OK_V317 = "1214";
        final String WEAK_ORDER_OK_V317 = "1002";
        final String BILL_CANCEL_FAIL_V317 = "1201";
        final SmsMmPlugin plugin;
        final PluginResultHandler handler;
        final String appId;

        MMpayOnPurchaseListener(SmsMmPlugin plugin, PluginResultHandler handler, String appId) {
            this.plugin = plugin;
            this.handler = handler;
            this.appId = appId;
        }

        /**
         * Init results are not handled by this listener.
         */
        public void onInitFinish(int code) {
        }

        public void onBillingFinish(int code, HashMap result) {
            // Both overloads post to the main looper, so their runnables run there whichever
            // thread the SDK calls from.
            new Handler(Looper.getMainLooper()).post(new MMpayIntResultRunnable(this, code, result));
        }

        public void onBillingFinish(String code, HashMap result) {
            new Handler(Looper.getMainLooper()).post(new MMpayStringResultRunnable(this, code, result));
        }
    }
}

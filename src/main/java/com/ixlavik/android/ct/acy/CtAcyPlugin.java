/*
 * Runs a payment plugin on the DSms SDK. onInitialize must run before pay, since it loads the
 * string resources that pay falls back on for the tip text. Each pay call stores the request's
 * handler, ids and price in fields and initialises DSms. It then builds a numeric order parameter
 * from random digits plus the cached game id and assembles a confirmation tip from the ct_acy
 * payment config or the resources. Finally it either reports an error at once or hands off to
 * DSms.pay. The SDK answers through CtAcySmsListener, which calls notifyPay; notifyPay forwards a
 * PluginResult to the stored handler and records a Count event tagged with the stored payment and
 * method ids.
 */
package com.ixlavik.android.ct.acy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.acying.dsms.DSms;
import com.google.gson.JsonObject;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.ResourceManager;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.ixlavik.lib.statistics.Count;
import com.ixlavik.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Random;

public class CtAcyPlugin extends AbstractPaymentPlugin {
    private static final String TAG = "CtAcyPlugin";
    /**
     * Replaced on every pay call and read later by notifyPay, so SDK callbacks deliver to
     * whichever handler the most recent pay stored.
     */
    private PluginResultHandler resultHandler;

    private int fee;// 游戏中道具资费，单位为分
    private String tip = ""; // 支付提示文本
    private Activity activity = null;
    private String tipStart = "";
    private String tipEnd = "";
    private String productName;// 道具名称
    private boolean haveConfirm = false;// 是否需要二次确认
    private HashMap<String, String> paymentConfig = new HashMap<String, String>();
    private ResourceManager resourceManager = null;
    /**
     * paymentId and methodId come from the last pay call and tag every Count event from
     * countEvent, including those raised by SDK callbacks.
     */
    private String paymentId;
    private String methodId;
    /**
     * Package-visible so CtAcySmsListener can put it in the success payload; each pay call
     * replaces it.
     */
    String cpParam;

    @Override
    public void pay(HashMap<String, Object> paramsMap, PluginResultHandler pluginResultHandler) {
        LogUtil.d(TAG, "CtAcy pay...");
        paymentId = (String) paramsMap.get("id");
        methodId = (String) paramsMap.get("methodid");
        String event = Count.CT_ACY_CLICK;
        if (null != event && !TextUtils.isEmpty(event)) {
            Count.onActionReportEventOne(paymentId, event, methodId);
        }

        resultHandler = pluginResultHandler;
        activity = (Activity) paramsMap.get("context");
        productName = (String) paramsMap.get("name");
        Float propPrice = (Float) paramsMap.get("price");
        // The cast truncates toward zero: a price of 2.5 gives 250, while 0.005 gives 0.5 and then
        // 0, which the check below rejects as fee <= 0. A missing price unboxes null and throws
        // NullPointerException here.
        fee = (int) ((propPrice) * 100);
        if (activity != null) {
            // DSms.init runs on every pay call, always before DSms.pay below. It is skipped when
            // no Activity was passed, and the null check below then reports the error.
            initDsmsSdk();
        }

        String ixlavikGameId = (String) IxlavikCache.get().get("game_id");
        Object isGameIdready = IxlavikCache.get().get("is_game_id_ready");
        // This gate throws instead of calling notifyPay, so the caller gets an exception and no
        // PluginResult. It runs after the handler is stored and DSms is initialised.
        if (isGameIdready == null || !((Boolean) isGameIdready)
                || TextUtils.isEmpty(ixlavikGameId)) {
            Log.e("error", "ixlavik_config.txt文件没有配置game_id项");
            throw new RuntimeException("ixlavik_config.txt文件没有配置game_id项");
        }

        // The value must stay all digits and fit a long, because it is parsed for the log and DSms.pay. For
        // example, "4821037569" + "123" gives 4821037569123. With 10 random digits, a game id
        // longer than 9 digits overflows a long and makes the parse throw.
        cpParam = createRandomCode(10) + ixlavikGameId;
        // The ct_acy config may be null or empty; then isHaveConfirm stays "-1" and the tip parts
        // keep their earlier values or fall back to resources.
        paymentConfig = IxlavikCache.getPaymentConfig("ct_acy");
        String isHaveConfirm = "-1";
        if (paymentConfig != null && paymentConfig.size() > 0) {
            isHaveConfirm = paymentConfig.get("haveConfirm");
            // 支付提示
            tipStart = paymentConfig.get("tip_start");
            tipEnd = paymentConfig.get("tip_end");
        }
        // Only the exact string "1" turns confirmation on. Nothing in this class sets haveConfirm
        // back to false, so it stays on for later pay calls on the same instance.
        if (isHaveConfirm != null && "1".equals(isHaveConfirm)) {
            haveConfirm = true;
        }
        // resourceManager is created only in onInitialize, so without that call first this lookup
        // throws NullPointerException.
        if ((null == tipStart || TextUtils.isEmpty(tipStart))) {
            tipStart = resourceManager.getString("ct_acy_tip_start");
        }
        if (null == tipEnd || TextUtils.isEmpty(tipEnd)) {
            tipEnd = resourceManager.getString("ct_acy_tip_end");
        }
        if (null != tipStart && !TextUtils.isEmpty(tipStart) && null != tipEnd
                && !TextUtils.isEmpty(tipEnd)) {
            // Example: name "Gold" and price 2.5 give "购买Gold," + tipStart + "2.5元," + tipEnd. If
            // either tip part is still empty, tip keeps its previous value, which is "" on the
            // first call.
            tip = "购买" + productName + "," + tipStart + propPrice + "元," + tipEnd;
        }

        // Long.parseLong runs while this message string is built, whatever the log level, so a
        // cpParam that does not parse throws here, before DSms.pay is reached.
        LogUtil.d(TAG, "ctacy productName:" + productName + ",fee:" + fee + ",haveConfirm:"
                + haveConfirm + ",tip:" + tip + ",cpparmStr:" + cpParam + ",longcpp:"
                + Long.parseLong(cpParam));
        // Any missing piece ends the call with one ERROR result and a CT_ACY_PAY_FAIL event
        // instead of starting a payment.
        if ((activity == null) || (fee <= 0) || (null == cpParam || TextUtils.isEmpty(cpParam))
                || (null == tip || TextUtils.isEmpty(tip)) ||
                (null == tipStart || TextUtils.isEmpty(tipStart)) ||
                (null == tipEnd || TextUtils.isEmpty(tipEnd))) {
            LogUtil.d(TAG, "pay params containt null");

            notifyPay("pay params containt null", PluginResult.Status.ERROR, Count.CT_ACY_PAY_FAIL);
        } else {
            // On this path the outcome arrives later through CtAcySmsListener, which calls
            // notifyPay with OK, ERROR or CANCEL.
            DSms.pay(activity, fee, tip, haveConfirm, Long.parseLong(cpParam), new CtAcySmsListener(this));
        }
    }

    private void initDsmsSdk() {
        if (activity != null) {
            DSms.init(activity, new DsmsInitListener(this));
        }
    }

    private String createRandomCode(int len) {
        char[] ch = new char[len];
        Random rd = new Random();
        String dictionary = "1234567890";
        // the first digit is never 0
        ch[0] = dictionary.charAt(rd.nextInt(8));
        for (int i = 1; i < len; i++) {
            ch[i] = dictionary.charAt(rd.nextInt(dictionary.length()));
        }
        return new String(ch);
    }

    /**
     * A null statusinfo gives a status-only PluginResult. The Count event is reported even when no
     * handler is stored, so a result can be counted without being delivered.
     */
    public void notifyPay(String statusinfo, PluginResult.Status mStatus, String countEvent) {
        PluginResult result;
        if (statusinfo != null) {
            result = new PluginResult(mStatus, statusinfo);
            LogUtil.d(TAG, "ctacy notifyPay status = " + mStatus + ",message object = " + statusinfo);
        } else {
            result = new PluginResult(mStatus);
            LogUtil.d(TAG, "ctacy notifyPay status = " + mStatus);
        }
        if (resultHandler != null) {
            resultHandler.onHandlePluginResult(result);
        }
        countEvent(countEvent);
    }

    /**
     * Delivers like the String overload but carries a JSON payload. The payload must hold a
     * cpparam member, or the log line below throws NullPointerException; Gson prints that string
     * member with quotes.
     */
    void notifyPay(JsonObject object, PluginResult.Status mStatus, String countEvent) {
        PluginResult result;
        if (object != null) {
            result = new PluginResult(mStatus, object);
            LogUtil.d(TAG, "notifyPay cpparmStr:" + object.get("cpparam").toString());
            LogUtil.d(TAG, "ctacy notifyPay status = " + mStatus + ",message jsonobject = " + object.toString());
        } else {
            result = new PluginResult(mStatus);
            LogUtil.d(TAG, "ctacy jsonboject notifyPay status = " + mStatus);
        }
        if (resultHandler != null) {
            resultHandler.onHandlePluginResult(result);
        }
        countEvent(countEvent);
    }

    /**
     * Null or empty events are ignored, so callers may pass either to skip counting.
     */
    private void countEvent(String event) {
        if (null != event && !TextUtils.isEmpty(event)) {
            Count.onActionReportEventOne(paymentId, event, methodId);
        }
    }

    @Override
    protected void onInitialize(Context context) {
        initRes(context);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);

        // Runs after super.onDestroy returns and shuts DSms down for the activity the host passes
        // in, not the one stored by pay.
        DSms.exit(activity);
    }

    private void initRes(Context context) {
        resourceManager = new ResourceManager(context);
        // These strings supply ct_acy_tip_start and ct_acy_tip_end, the fallback tip parts pay
        // uses when the config leaves them empty.
        resourceManager.addStringPath("ixlavik/resouce", "string", "values.xml");
        resourceManager.commit();
    }

    @Override
    public boolean isEnabled() {
        boolean enabledFlag = false;
        try {
            // Passing false loads the class without running its static initialisers, so this only
            // tests that the SDK is on the classpath. Any Exception during lookup leaves the flag
            // false.
            Class.forName(
                    "com.acying.dsms.DSms", false,
                    getClass().getClassLoader());
            enabledFlag = true;
        } catch (Exception e) {
            // SDK not on the classpath
        }

        LogUtil.d(TAG, "CtAcy isEnable = " + enabledFlag);

        return enabledFlag;
    }

    /**
     * Only logs; it changes no state. Codes 0, 1 and 109 are logged as success; codes 2 to 6, 9,
     * 10, 91 and 100 to 104 as failure. Code 7 gets its message but no success or failure line,
     * and any other value logs only the code.
     */
    final void printSdkInitResultMsg(int resultCode) {
        switch (resultCode) {
            case 0:
                LogUtil.d(TAG, "SDK init resultCode:" + resultCode
                        + "|resultMsg:初始化成功，可支付");
                LogUtil.d(TAG, "ctacy sdk init success.");
                break;
            case 1:
                LogUtil.d(TAG, "SDK init resultCode:" + resultCode
                        + "|resultMsg:初始化成功，无网络，但可支付");
                LogUtil.d(TAG, "ctacy sdk init success.");
                break;
            case 2:
                LogUtil.d(TAG, "SDK init resultCode:"
                        + resultCode
                        + "|resultMsg:用户到已达消费限额，不可使用支付能力");
                LogUtil.d(TAG, "ctacy sdk init fail.");
                break;
            case 3:
                LogUtil.d(TAG, "SDK init resultCode:" + resultCode
                        + "|resultMsg:用户为黑名单用户，无法使用支付能力 ");
                LogUtil.d(TAG, "ctacy sdk init fail.");
                break;
            case 4:
                LogUtil.d(TAG, "SDK init resultCode:" + resultCode
                        + "|resultMsg:产品为非上线产品，无法使用支付能力");
                LogUtil.d(TAG, "ctacy sdk init fail.");
                break;
            case 5:
                LogUtil.d(TAG, "SDK init resultCode:" + resultCode
                        + "|resultMsg:渠道为管控状态，无法使用支付能力");
                LogUtil.d(TAG, "ctacy sdk init fail.");
                break;
            case 6:
                LogUtil.d(TAG, "SDK init resultCode:" + resultCode
                        + "|resultMsg:省份为管控状态，无法使用支付能力 ");
                LogUtil.d(TAG, "ctacy sdk init fail.");
                break;
            case 7:
                LogUtil.d(TAG, "SDK init resultCode:" + resultCode
                        + "|resultMsg:当前运营商计费通道为管控状态，无法使用支付能力 ");
                break;
            case 91:
                LogUtil.d(TAG, "SDK init resultCode:" + resultCode
                        + "|resultMsg:无网络且运营商不支持 ");
                LogUtil.d(TAG, "ctacy sdk init fail.");
                break;
            case 9:
                LogUtil.d(TAG, "SDK init resultCode:" + resultCode
                        + "|resultMsg:当前运营商不支持(如用户为联通用户，但SDK不支持联通计费)");
                LogUtil.d(TAG, "ctacy sdk init fail.");
                break;
            case 10:
                LogUtil.d(TAG, "SDK init resultCode:" + resultCode
                        + "|resultMsg:请求数据异常，服务器处理请求失败");
                LogUtil.d(TAG, "ctacy sdk init fail.");
                break;
            case 109:
                LogUtil.d(TAG, "SDK init resultCode:" + resultCode
                        + "|resultMsg:初始化成功，联网接口调用失败，可能为网络不可达或服务器故障，但可支付");
                LogUtil.d(TAG, "ctacy sdk init success.");
                break;
            case 100:
                LogUtil.d(TAG, "SDK init resultCode:" + resultCode
                        + "|resultMsg:Context为空 ");
                LogUtil.d(TAG, "ctacy sdk init fail.");
                break;
            case 101:
                LogUtil.d(TAG, "SDK init resultCode:" + resultCode
                        + "|resultMsg:AndroidManifest文件配置错误，一般指key和channel ");
                LogUtil.d(TAG, "ctacy sdk init fail.");
                break;
            case 102:
                LogUtil.d(TAG, "SDK init resultCode:" + resultCode
                        + "|resultMsg:dat文件初始化错误");
                LogUtil.d(TAG, "ctacy sdk init fail.");
                break;
            case 103:
                LogUtil.d(TAG, "SDK init resultCode:" + resultCode
                        + "|resultMsg:so文件载入错误 ");
                LogUtil.d(TAG, "ctacy sdk init fail.");
                break;
            case 104:
                LogUtil.d(TAG, "SDK init resultCode:" + resultCode
                        + "|resultMsg:dat文件载入错误");
                LogUtil.d(TAG, "ctacy sdk init fail.");
                break;
            default:
                LogUtil.d(TAG, "SDK init resultCode:" + resultCode);
                break;
        }
    }

}

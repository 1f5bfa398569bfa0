/*
 * Runs a pay request through Tencent's Midas SDK as a dynamic payment plugin. pay picks Weixin
 * over QQ by what is installed and starts that platform's login through another plugin. The login
 * callback classes then pass the user tokens to getMidasPayToken, and PayTokenCallback hands the
 * server's url_params to callMidasPayServer, which launches the Midas screen and reports back
 * through MidasPayCallbackAdapter. The waitingLogin, paused, loginCallbackReceived and timeout
 * fields are shared with those callback classes and LoginTimeoutTask to catch a login screen that
 * returns without a callback. Every outcome reaches the caller as a PluginResult on the handler
 * given to pay.
 */
package com.dornero.android.msdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.DynamicPaymentPlugin;
import com.s1.lib.internal.AppRuntime;
import com.s1.lib.internal.RequestSigner;
import com.s1.lib.internal.ResponseListener;
import com.s1.lib.internal.ServerRequest;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.TencentUserInterface;
import com.s1.lib.plugin.leisure.interfaces.WeixinPluginInterface;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Midas extends DynamicPaymentPlugin implements RequestSigner {
    static final String TAG = Midas.class.getSimpleName();
    private Activity activity;

    private static final int PLATFORM_NONE = -1;

    private static final int PLATFORM_QQ = 0;

    private static final int PLATFORM_WEIXIN = 1;

    /**
     * Set by onPause and cleared by onResume; a timeout is armed only when a resume follows a
     * pause while a login is pending.
     */
    private boolean paused = false;
    /**
     * Created fresh on the main looper at each armed resume; the login callbacks and
     * LoginTimeoutTask remove timeoutRunnable from it.
     */
    Handler timeoutHandler;
    Runnable timeoutRunnable;
    /**
     * True from pay until a login callback arrives or the first resume after a pause arms the
     * timeout.
     */
    boolean waitingLogin = false;
    /**
     * Set by the login callbacks; LoginTimeoutTask reads it to tell a late callback from none, and
     * clears it.
     */
    boolean loginCallbackReceived = false;
    /**
     * Kept so LoginTimeoutTask can report the missing login to the most recent pay caller.
     */
    PluginResultHandler payCallback;

    @Override
    public void onFail(Context context, int code, String msg) {
    }

    @Override
    public void onSuccuess(Context context, String msg) {
    }

    @Override
    public long geNonce() {
        return 0L;
    }

    @Override
    public String getSign() {
        return null;
    }

    @Override
    protected void onInitialize(Context context) {
    }

    @Override
    public int getCreateOrderPoint(PaymentMethod method) {
        return 1;
    }

    @Override
    public boolean isEnabled() {
        boolean find = false;

        try {
            // Passing false looks the class up without running its static initializers, so this
            // only tests whether the Midas SDK is on the classpath.
            Class.forName("com.tencent.midas.api.APMidasPayAPI", false, Midas.class.getClassLoader());
            find = true;
        } catch (ClassNotFoundException e) {
        }
        return find;
    }


    @Override
    public void onResume(Activity activity) {
        // When the login screen brings the app back to the foreground, wait 3000 ms for a login
        // callback before LoginTimeoutTask reports an error; a resume with no prior pause arms
        // nothing.
        if (this.waitingLogin && paused) {
            this.waitingLogin = false;
            timeoutHandler = new Handler(Looper.getMainLooper());
            timeoutRunnable = new LoginTimeoutTask(this);
            timeoutHandler.postDelayed(timeoutRunnable, 3000L);
        }
        paused = false;
    }

    private void loginCallback() {
        waitingLogin = false;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        loginCallbackReceived = true;
    }


    @Override
    public void onPause(Activity activity) {
        paused = true;
    }

    @Override
    public void pay(HashMap<String, Object> params, PluginResultHandler payCallback) {
        // The installed-app check and the QQ login use the runtime's current activity, while the
        // Midas pay screen later uses the activity stored from params under "context".
        Activity activity = AppRuntime.getInstance().getCurrentActivity();
        int platform = getPayPlatform(activity);

        if (PLATFORM_NONE == platform) {
            // With neither Weixin nor QQ present, a toast is posted to the UI thread and the
            // caller gets an error; no state is stored for this pay.
            activity.runOnUiThread(new ShowToastTask(this, activity, "未安装微信客户端"));
            if (payCallback != null) {
                payCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "Weixin/QQ no install."));
            }
            return;
        }

        this.activity = (Activity) params.get("context");
        this.payCallback = payCallback;

        // Callback when login system activity resume.
        waitingLogin = true;
        // Each login path gets its own callback object carrying the platform, params and caller
        // handler, because the pay continues only from that callback.
        if (platform == PLATFORM_WEIXIN) {
            ((WeixinPluginInterface) PluginManager.getInstance(null).getPlugin("weixin")).getWeixinLoginAccessToken(
                    new WeixinLoginCallback(this, platform, params, payCallback));
        } else if (platform == PLATFORM_QQ) {
            ((TencentUserInterface) PluginManager.getInstance(null).getPlugin("user_tencent")).getSnsToken(activity, "",
                    new QqLoginCallback(this, platform, params, payCallback));
        }
    }

    @SuppressLint("ShowToast")
    private int getPayPlatform(Context activity) {
        // Weixin wins when both apps are installed; failing to reach the weixin plugin counts as
        // not installed, and QQ is found by package name. Example: Weixin absent and QQ present
        // gives PLATFORM_QQ, neither gives PLATFORM_NONE.
        int result = PLATFORM_QQ;
        boolean isWXappInstalled = false;
        boolean isQQInstalled = false;
        try {
            isWXappInstalled = ((WeixinPluginInterface) PluginManager.getInstance(null).getPlugin("weixin")).isWXAppInstalled();
        } catch (Exception ex) {
            isWXappInstalled = false;
        }

        try {
            activity.getPackageManager()
                    .getPackageInfo("com.tencent.mobileqq", 0);
            isQQInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isQQInstalled = false;
        }

        if (isWXappInstalled) {
            result = PLATFORM_WEIXIN;
        } else if (isQQInstalled) {
            result = PLATFORM_QQ;
        } else {
            result = PLATFORM_NONE;
        }

        return result;
    }

    @SuppressWarnings("unused")
    private void showToastTip(Activity activity, String text) {
        activity.runOnUiThread(new ShowToastTask(this, activity, text));
    }

    public static PaymentMethod getPayMethod(Activity activity) {
        // Builds a new PaymentMethod on each call, filled only with fixed values.
        PaymentMethod paymentMethod = new PaymentMethod();

        paymentMethod.description = "Midas Pay";
        paymentMethod.addIfNoMethods = false;
        paymentMethod.isEnabled = true;
        paymentMethod.flag = 0x800L;
        paymentMethod.methodId = 64;
        paymentMethod.needCreateOrderFromServer = true;
        paymentMethod.needNetworkFilter = true;
        paymentMethod.pluginName = "midas_pay";
        paymentMethod.methodLabelStringId = "midas_pay";
        paymentMethod.priority = 10;

        return paymentMethod;
    }


    private void midasPay(int platform,
                          final Map<String, Object> params,
                          final Map<String, Object> extra, final PluginResultHandler callback) {
        getMidasPayToken(platform, params, extra,
                new PayTokenCallback(this, platform, params, extra, callback));
    }


    final void getMidasPayToken(int platform,
                                Map<String, Object> params, Map<String, Object> extra,
                                ResponseListener onResponseListener) {
        String url = "https://pay.sdk.example/tx_msdk_pay";
        // Any environment other than 1 sends the token request to the test host and also switches
        // the Midas SDK to its test environment with logging on, before launchPay runs.
        if (com.s1.lib.config.SdkConfig.environment != 1) {
            url = "https://pay-test.sdk.example/tx_msdk_pay";
            APMidasPayAPI.setEnv("test");
            APMidasPayAPI.setLogEnable(true);
        }

        // Responses and errors reach onResponseListener through ServerCallbackWrapper.
        ServerRequest.send("GET", url + "?" + getPayPlatformParams(platform, params, extra), null,
                4353, null,
                new ServerCallbackWrapper(this, onResponseListener));
    }

    /**
     * Builds the query string for the pay token request. goodsmeta is URL-encoded; the other
     * values are joined as they are.
     */
    private String getPayPlatformParams(int platform, Map<String, Object> params, Map<String, Object> extra) {
        String msdkOfferId = AppRuntime.getInstance().getConfigValue("msdk_offer_id");
        Float basePrice = (Float) params.get("price");
        float price = 0.0f;
        // When present, order.price overrides price; either one is a Float scaled by 10, so 6.0
        // becomes 60.0 and payitem reads "<id>*60.0*1".
        if (params.containsKey("order.price")) {
            price = (Float) params.get("order.price") * 10.0f;
        } else {
            price = basePrice * 10.0f;
        }
        String openid = (String) extra.get("open_id");
        String openkey = (String) extra.get("access_token");
        String pay_token = (String) extra.get("pay_token");
        String pf = (String) extra.get("pf");
        String pf_key = (String) extra.get("pf_key");
        String payitem = (String) params.get("id") + "*" + String.valueOf(price) + "*" + 1;

        String desc = (String) params.get("desc");
        // An empty or null desc falls back to "game_goods", and every "+" in it becomes ".".
        if (TextUtils.isEmpty(desc)) {
            desc = "game_goods";
        }
        if (desc.contains("+")) {
            desc = desc.replace("+", ".");
        }
        String goodsmeta = params.get("name") + "*" + desc;

        // 去空格
        if (!TextUtils.isEmpty(goodsmeta)) {
            // The pattern matches any run of whitespace, including empty runs, so replaceAll
            // strips all spaces, tabs and line breaks: name "Gold Pack" with desc "100+bonus"
            // gives "GoldPack*100.bonus".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(goodsmeta);
            goodsmeta = m.replaceAll("");
        }

        // zoneid is fixed at 1, matching zoneId in callMidasPayServer; the Weixin flag is appended
        // only for that platform.
        String result = "app_metadata=" + params.get("order.id") +
                "&appid=" + msdkOfferId + "&goodsmeta=" +
                Uri.encode(goodsmeta) + "&openid=" + openid +
                "&openkey=" + openkey + "&pay_token=" +
                pay_token + "&payitem=" + payitem +
                "&pf=" + pf + "&pfkey=" + pf_key + "&zoneid=1";

        if (platform == PLATFORM_WEIXIN) {
            result += "&weixin=1";
        }
        return result;
    }

    /**
     * Called from PayTokenCallback with the server's url_params, which become goodsTokenUrl; the
     * token fields come from the same extra map the login callback built.
     */
    final void callMidasPayServer(int platform, String tokenUrlParams,
                                  Map<String, Object> params, Map<String, Object> extra, PluginResultHandler midasPayCallback) {
        APMidasGoodsRequest request = new APMidasGoodsRequest();
        request.offerId = AppRuntime.getInstance().getConfigValue("msdk_offer_id");
        request.openId = (String) extra.get("open_id");
        request.pf = (String) extra.get("pf");
        request.pfKey = (String) extra.get("pf_key");

        // QQ signs with its pay_token and Weixin with its access_token, each with its own session
        // id and type.
        if (platform == PLATFORM_QQ) {
            request.openKey = (String) extra.get("pay_token");
            request.sessionId = "openid";
            request.sessionType = "kp_actoken";
        } else if (platform == PLATFORM_WEIXIN) {
            request.sessionId = "hy_gameid";
            request.sessionType = "wc_actoken";
            request.openKey = (String) extra.get("access_token");
        }

        request.zoneId = "1";
        request.tokenType = 1;
        request.acctType = "common";
        request.saveValue = "1";
        request.goodsTokenUrl = tokenUrlParams;
        request.isCanChange = false;

        request.extendInfo.isShowNum = false;

        // This asks MSDK whether Weixin is installed, not which platform logged in, so a QQ pay on
        // a device that has Weixin also gets the wechat channel.
        if (WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin)) {
            request.mpInfo.payChannel = "wechat";
        }
        // 调起米大师支付请求
        APMidasPayAPI.launchPay(activity, request, new MidasPayCallbackAdapter(this, midasPayCallback));
    }

    private void onPayFailed(PluginResultHandler callback, Object msg) {
        if (callback != null) {
            callback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, msg));
        }
    }

    private void onPaySucceed(PluginResultHandler callback, Object msg) {
        if (callback != null) {
            callback.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, msg));
        }
    }
}

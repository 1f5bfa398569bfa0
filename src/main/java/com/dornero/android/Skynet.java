/*
 * Static entry points for the game: each lifecycle method fetches the PluginManager for the given
 * context and forwards the event to every plugin it lists, in list order. The game-facing calls
 * instead fetch one plugin by key ("user", "payment", "user_tencent", "weixin") and turn its
 * result type into the game's own callback interfaces. The static fields settings and user are
 * shared state, set by initialize and by its login callback. onApplicationCreate prepares
 * SdkEnvironment and AppRuntime before any plugin sees the event, and onActivityCreate records the
 * current activity before any plugin's onCreate.
 */
package com.dornero.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dornero.android.payment.ledou.LedouPaymentPlugin;
import com.ixlavik.android.Ixlavik;
import com.ixlavik.lib.internal.IxlavikCache;
import com.s1.lib.internal.AppRuntime;
import com.s1.lib.internal.ConfigManager;
import com.s1.lib.internal.ResponseListener;
import com.s1.lib.internal.SdkEnvironment;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.ServerRequest;
import com.s1.lib.plugin.CallbackResult;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginCallbackResult;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.plugin.leisure.interfaces.ExitInterface;
import com.s1.lib.plugin.leisure.interfaces.LeisurePlugin;
import com.s1.lib.plugin.leisure.interfaces.TencentUserInterface;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.s1.lib.plugin.leisure.interfaces.WeixinPluginInterface;
import com.s1.lib.util.LogUtil;

import java.util.Map;

/**
 * The SDK facade: hands the game's lifecycle to the s1 plugins and the game's calls to the
 * plugin that serves them.
 */
public class Skynet {

    /**
     * Log tag for the login, share and nearby-search messages below.
     */
    private static final String TAG = "Skynet";

    /**
     * Kept from the most recent initialize call; each call replaces it.
     */
    private static SkynetSettings settings;
    /**
     * Null until a login started by initialize reports OK; getSkynetUser returns it as is, so
     * callers get null before that and the latest user after each successful login.
     */
    private static SkynetUser user;

    /**
     * Callback for initialize: onSdkInitializeCompleted is abstract and runs before the login
     * starts, while onUserLoggedIn has an empty default and runs only when the login result is OK.
     */
    public abstract static class SkynetInterface {
        public void onUserLoggedIn(SkynetUser player) {
        }

        public abstract void onSdkInitializeCompleted();
    }

    /**
     * showExit reports through these: onExitConfirmed when the exit plugin's result is OK or the
     * dialog's positive button is pressed, and onExitCanceled for any other status or the negative
     * button.
     */
    public interface ExitCallback {
        void onExitConfirmed();

        void onExitCanceled();
    }

    /**
     * Both methods receive the redeem result's message unchanged.
     */
    public interface RedeemListener {
        void onRedeemSucceed(String result);

        void onRedeemFail(String errMsg);
    }

    /**
     * On success identifier is the plugin message as text; on failure both arguments come from the
     * message map's "identifier" and "errorMsg" entries.
     */
    public interface PurchaseCallback {
        void onPurchaseSucceeded(String identifier);

        void onPurchaseFailed(String identifier, String message);
    }

    /**
     * isAvailablePayment and getPredictPayment report through this; both pass the plugin message
     * through String.valueOf, so a null message arrives as "null".
     */
    public interface SkynetCallBack {
        void onSucceeded(String data);

        void onFailed(String data);
    }

    /**
     * sendWeixinMessage's result; onFailed gets the plugin result's message.
     */
    public interface CallBack {
        void onSucceeded();

        void onFailed(String error);
    }

    /**
     * searchNearby's callback; it gets the server response cast to String and is not called on
     * error.
     */
    public interface IdsSingleCallback {
        void onCallback(String json);
    }

    /**
     * Both fields are passed unchanged to the share plugin's sendQQShareMessage.
     */
    public static class QQShareMessage {
        public int msgType;
        public String templetIdentifier;
    }

    /**
     * Every lookup goes through this, so each call fetches the PluginManager for the given
     * context; isProductPurchased and sendWeixinMessage pass null.
     */
    private static PluginManager plugins(Context context) {
        return PluginManager.getInstance(context);
    }

    /**
     * Touches no SdkEnvironment or AppRuntime state, so it does not depend on onApplicationCreate
     * having run.
     */
    public static void attachBaseContext(Context base) {
        for (Plugin plugin : plugins(base).getPlugins()) {
            plugin.attachBaseContext(base);
        }
    }

    public static void onApplicationCreate(Context context) {
        // The environment context is set and AppRuntime is created with the context before any
        // plugin's onApplicationCreate; setCurrentActivity later fetches AppRuntime without a
        // context.
        SdkEnvironment.getInstance().setContext(context);
        AppRuntime.getInstance(context);
        for (Plugin plugin : plugins(context).getPlugins()) {
            plugin.onApplicationCreate(context);
        }
    }

    public static void onActivityCreate(Activity activity) {
        // Recorded before any plugin's onCreate, so the runtime already holds this activity when
        // those calls run.
        setCurrentActivity(activity);
        for (Plugin plugin : plugins(activity).getPlugins()) {
            plugin.onCreate(activity);
        }
    }

    /** The game comes back to the front: plugins with a game-pause screen show it. */
    public static void onActivityRestart(Activity activity) {
        for (Plugin plugin : plugins(activity).getPlugins()) {
            plugin.onRestart(activity);
            // For each plugin onRestart runs first; only LeisurePlugin implementations then get
            // onGamePause, right after their own onRestart rather than after all plugins have
            // restarted.
            if (plugin instanceof LeisurePlugin) {
                ((LeisurePlugin) plugin).onGamePause(activity);
            }
        }
    }

    public static void onResume(Activity activity) {
        for (Plugin plugin : plugins(activity).getPlugins()) {
            plugin.onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        for (Plugin plugin : plugins(activity).getPlugins()) {
            plugin.onPause(activity);
        }
    }

    public static void onActivityStop(Activity activity) {
        for (Plugin plugin : plugins(activity).getPlugins()) {
            plugin.onStop(activity);
        }
    }

    /**
     * Same fan-out as the other lifecycle methods; nothing here clears the static user or
     * settings.
     */
    public static void onActivityDestroy(Activity activity) {
        for (Plugin plugin : plugins(activity).getPlugins()) {
            plugin.onDestroy(activity);
        }
    }

    /**
     * Public so the game can record another activity outside onActivityCreate.
     */
    public static void setCurrentActivity(Activity activity) {
        AppRuntime.getInstance().setCurrentActivity(activity);
    }

    /** Reports the SDK ready, then signs the player in through the "user" plugin. */
    public static void initialize(Activity activity, SkynetSettings skynetSettings,
            final SkynetInterface callback, boolean isDebug) {
        settings = skynetSettings;
        // The "user" plugin is looked up and cast before completion is reported, so a failed
        // lookup or cast throws before onSdkInitializeCompleted.
        UserInterface userPlugin = (UserInterface) plugins(activity).getPlugin("user");
        // Completion is reported before login begins, so onUserLoggedIn, when it happens, always
        // comes after onSdkInitializeCompleted.
        callback.onSdkInitializeCompleted();
        userPlugin.login(activity, new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                // Only an OK status creates the user, taking the message as the user id string;
                // any other status is only logged and the game's callback hears nothing.
                if (result.getStatus() == PluginResult.Status.OK) {
                    user = new SkynetUser((String) result.getMessage());
                    // The id goes to IxlavikCache before the game's callback runs.
                    IxlavikCache.get().setUserId(user.userID);
                    callback.onUserLoggedIn(user);
                } else {
                    LogUtil.error(TAG, "login failed: " + result.getMessage());
                }
            }
        });
    }

    public static SkynetUser getSkynetUser() {
        return user;
    }

    public static String getChannelId() {
        return SdkEnvironment.getInstance().getChannelId();
    }

    /**
     * True only when the config value "operator_version" is exactly "true"; a missing value or any
     * other text gives false.
     */
    public static boolean isOperaterVersion() {
        return "true".equals(ConfigManager.getInstance(null).getValue("operator_version"));
    }

    /** The first plugin that takes the exit runs it; without one, a dialog asks. */
    public static void showExit(Activity activity, final ExitCallback callback) {
        // One handler serves whichever exit plugin runs: OK maps to onExitConfirmed, any other
        // status to onExitCanceled.
        PluginResultHandler handler = new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                if (result.getStatus() == PluginResult.Status.OK) {
                    callback.onExitConfirmed();
                } else {
                    callback.onExitCanceled();
                }
            }
        };
        // Plugins are tried in list order; the first ExitInterface whose exit returns true ends
        // the method, one returning false lets the next one try, and with none control falls
        // through to the dialog.
        for (Plugin plugin : plugins(activity).getPlugins()) {
            if (plugin instanceof ExitInterface && ((ExitInterface) plugin).exit(activity, handler)) {
                return;
            }
        }
        // Fallback when no plugin took the exit: the positive button confirms and the negative
        // button cancels; dismissing the dialog another way, such as with the back key, calls
        // neither callback.
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirmed();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCanceled();
                    }
                }).show();
    }

    public static void showRedeemView(Activity activity, final RedeemListener listener) {
        // Redeem uses the Ixlavik result types rather than the s1 ones used elsewhere in this
        // class; the message goes to the success or failure method unchanged.
        Ixlavik.showRedeem(activity, new com.ixlavik.lib.plugin.PluginResultHandler() {
            @Override
            public void onHandlePluginResult(com.ixlavik.lib.plugin.PluginResult result) {
                if (result.getStatus() == com.ixlavik.lib.plugin.PluginResult.Status.OK) {
                    listener.onRedeemSucceed(result.getMessage());
                } else {
                    listener.onRedeemFail(result.getMessage());
                }
            }
        });
    }

    /**
     * All payment calls use the plugin registered as "payment", cast to LedouPaymentPlugin.
     */
    private static LedouPaymentPlugin payment(Context context) {
        return (LedouPaymentPlugin) plugins(context).getPlugin("payment");
    }

    public static void purchaseProduct(Activity activity, String productId, PurchaseCallback callback) {
        // PurchaseResult turns the plugin's CallbackResult into onPurchaseSucceeded or
        // onPurchaseFailed; this short form ends up with pay method 0 and discount 1.0f inside
        // LedouPaymentPlugin.
        payment(activity).purchase(activity, productId, new PurchaseResult(callback));
    }

    public static void purchaseProduct(Activity activity, String productId, int payMethodId, float discount,
            PurchaseCallback callback) {
        // Same as the short form, but the caller chooses the pay method and discount.
        payment(activity).purchase(activity, productId, payMethodId, discount, new PurchaseResult(callback));
    }

    public static void isAvailablePayment(Activity activity, int payMethodId, SkynetCallBack callback) {
        payment(activity).isAvailablePayment(activity, payMethodId, new SkynetResult(callback));
    }

    public static boolean isProductPurchased(String productId) {
        // No activity is available here, so the plugin manager is looked up with a null context.
        return payment(null).isProductPurchased(productId);
    }

    public static void getPredictPayment(Activity activity, SkynetCallBack callback) {
        // The activity only locates the plugin; the request itself takes none.
        payment(activity).getPredictPayment(new SkynetResult(callback));
    }

    public static void sendQQShareMessage(Activity activity, QQShareMessage message) {
        // The share result is only logged; the caller gets nothing back.
        TencentUserInterface tencent = (TencentUserInterface) plugins(activity).getPlugin("user_tencent");
        tencent.sendQQShareMessage(activity, message.msgType, message.templetIdentifier, new PluginCallback() {
            @Override
            public void onHandlePluginResult(PluginCallbackResult result) {
                LogUtil.debug(TAG, "qq share " + result.getStatus() + " " + result.getMessage());
            }
        });
    }

    public static void sendWeixinMessage(int scene, String templetIdentifier, Map<String, Object> params,
            final CallBack callback) {
        WeixinPluginInterface weixin = (WeixinPluginInterface) plugins(null).getPlugin("weixin");
        weixin.sendWeixinMessage(scene, templetIdentifier, params, new PluginCallback() {
            @Override
            public void onHandlePluginResult(PluginCallbackResult result) {
                if (result.getStatus() == PluginCallbackResult.Status.OK) {
                    callback.onSucceeded();
                } else {
                    callback.onFailed(result.getMessage());
                }
            }
        });
    }

    /** The game server's search for players nearby; the answer goes to the callback as JSON. */
    public static void searchNearby(Map<String, Object> params, final IdsSingleCallback callback) {
        // GET to "lbs/nearby" with the caller's params as given.
        ServerRequest.send("GET", "lbs/nearby", params, 0, null, new ResponseListener() {
            @Override
            public void onResponse(Object result) {
                // The response is cast to String, so a response of another type throws
                // ClassCastException here.
                callback.onCallback((String) result);
            }

            @Override
            public void onError(ServerError error) {
                // Errors are only logged; the game's callback is never called on failure.
                LogUtil.error(TAG, "searchNearby: " + error);
            }
        });
    }

    /** A purchase result of the payment plugin as the game's callback hears it. */
    private static final class PurchaseResult implements ResultCallback {
        private final PurchaseCallback callback;

        PurchaseResult(PurchaseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onHandlePluginResult(CallbackResult result) {
            // On OK the message becomes text through String.valueOf, so null gives "null".
            if (result.getStatus() == CallbackResult.Status.OK) {
                callback.onPurchaseSucceeded(String.valueOf(result.getMessage()));
            } else {
                // A failure message must be a Map: a missing "identifier" or "errorMsg" key gives
                // null for that argument, and a message that is not a Map throws
                // ClassCastException.
                Map<?, ?> error = (Map<?, ?>) result.getMessage();
                callback.onPurchaseFailed((String) error.get("identifier"), (String) error.get("errorMsg"));
            }
        }
    }

    /**
     * Turns a CallbackResult into SkynetCallBack for isAvailablePayment and getPredictPayment,
     * converting the message to text on both paths.
     */
    private static final class SkynetResult implements ResultCallback {
        private final SkynetCallBack callback;

        SkynetResult(SkynetCallBack callback) {
            this.callback = callback;
        }

        @Override
        public void onHandlePluginResult(CallbackResult result) {
            if (result.getStatus() == CallbackResult.Status.OK) {
                callback.onSucceeded(String.valueOf(result.getMessage()));
            } else {
                callback.onFailed(String.valueOf(result.getMessage()));
            }
        }
    }
}

/*
 * Payment plugin that sends single payments through the game-center SDK. pay() starts the SDK,
 * marks a payment as pending, stores the result handler and notes whether package com.nearme.atlas
 * is installed. It then calls doSinglePay with an OppoPayCallback, which reports back through
 * onPaySucceed or onPayFailed. onPause and onResume use the shared paused, payPending and
 * installedOnPay flags to report a failure when the activity resumes while a payment is still
 * pending.
 */
package com.dornero.android.oppo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.DynamicPaymentPlugin;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.common.model.biz.GameCenterSettings;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.util.AppUtil;
import com.s1.lib.config.ServerConfig;
import com.s1.lib.internal.ConfigManager;
import com.s1.lib.internal.SignCallback;
import com.s1.lib.util.LogUtil;

import java.util.HashMap;

public class OppoPay extends DynamicPaymentPlugin implements SignCallback{
	static final String TAG = OppoPay.class.getSimpleName();
	private boolean paused = false;
	private boolean payPending = false;
	private boolean installedOnPay = false;
	private PluginResultHandler payCallback;
	
	/**
	 * Builds a new descriptor on every call with fixed values; pluginName and methodLabelStringId
	 * are both "oppo_pay".
	 */
	public static PaymentMethod getPayMethod(Activity activity) {
		PaymentMethod method = new PaymentMethod();
		method.description = "Oppo Pay";
		method.addIfNoMethods = false;
		method.isEnabled = true;
		method.flag = 0x20000000L;
		method.methodId = 59;
		method.needCreateOrderFromServer = true;
		method.needNetworkFilter = true;
		method.pluginName = "oppo_pay";
		method.methodLabelStringId = "oppo_pay";
		method.priority = 10;
		return method;
	}
	
	@Override
	protected void onInitialize(Context context) {
	}

	// Coming back from a pay flow that gave no result counts as a failed payment
	@Override
	public void onResume(Activity activity) {
		LogUtil.debug(TAG, "onResume");
		// First branch: the package is absent and the activity was paused after pay() with no
		// result yet, so the handler gets ERROR "no pay call". Second branch: the package is
		// present now but was not at pay time; installedOnPay becomes true, so this branch cannot
		// fire again. If the package was already present at pay(), neither branch runs and only
		// the SDK callback decides the result.
		if (!isOppoPayApkInstalled(activity)
				&& (this.payPending) && (this.paused)) {
			this.payPending = false;
			this.paused = false;
			onPayFailed(payCallback, "no pay call");
		} else if (!this.installedOnPay
				&& (this.payPending) && (isOppoPayApkInstalled(activity))
				&& (this.paused)) {
			this.installedOnPay = true;
			this.payPending = false;
			this.paused = false;
			onPayFailed(payCallback, "no pay call");
		}
	}

	@Override
	public void onPause(Activity activity) {
		LogUtil.debug(TAG, "onPause");
		this.paused = true;
	}

	@Override
	public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
		
	}

	@Override
	public void pay(HashMap<String, Object> payParams,
			final PluginResultHandler resultHandler) {
		// payParams must hold the Activity under "context". When "order.price" is present it
		// replaces "price", and "order.id" becomes the PayInfo order id.
		Activity activity = (Activity) payParams.get("context");
		initApp(activity);
		if (isOppoPayApkInstalled(activity)) {
			this.installedOnPay = true;
		}
		this.payPending = true;
		this.payCallback = resultHandler;
		String title = (String) payParams.get("name");
		String order = (String) payParams.get("desc");
		Float price = (Float) payParams.get("price");
		if (payParams.containsKey("order.price")) {
			price = (Float) payParams.get("order.price");
		}
		// amount in cents
		float cent = 100.0F * price;
		
		// Math.round on a float gives an int, so a price of 12.5 gives cent 1250.0 and an amount
		// of 1250.
		PayInfo payInfo = new PayInfo((String) payParams.get("order.id"), "ledou",
				Math.round(cent));
		payInfo.setProductDesc(order);
		payInfo.setProductName(title);
		payInfo.setCallbackUrl(ServerConfig.baseUrl + "oppo_callback");
		LogUtil.warn(TAG, ServerConfig.baseUrl + "oppo_callback");
		GameCenterSDK.getInstance().doSinglePay(activity, payInfo,
				new OppoPayCallback(this, resultHandler, activity));
	}

	/**
	 * These SignCallback members return a fixed 0 and null here.
	 */
	@Override
	public long geNonce() {
		return 0L;
	}

	@Override
	public String getSign() {
		return null;
	}

	/**
	 * Starts the SDK only when the current process name equals the package name, so secondary
	 * processes skip it.
	 */
	public static void initApp(Context context) {
		boolean isLandScape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (context.getApplicationInfo().packageName.equals(AppUtil.getCurrentProcessName(context))) {
			ConfigManager config = ConfigManager.getInstance(context);
			String appKey = config
					.getString("oppo_app_key");
			String appSecret = config
					.getString("oppo_app_secret");
			GameCenterSettings mGameCenterSetting = new GameCenterSettings(
					true, appKey, appSecret, true, !isLandScape);
			GameCenterSDK.init(mGameCenterSetting, context);
		}
	}

	/**
	 * Package-private so OppoPayCallback can use it; a NameNotFoundException from the lookup means
	 * the package is not installed.
	 */
	final boolean isOppoPayApkInstalled(Context context) {
		boolean installed = false;
		try {
			context.getPackageManager().getPackageInfo(
					"com.nearme.atlas", 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return installed;
	}

	@Override
	public void onFail(Context context, int code, String msg) {
		
	}

	@Override
	public void onSuccuess(Context context, String msg) {
		
	}

	@Override
	public void onDestroy(Activity activity) {
		
	}

	/**
	 * Clears payPending before reporting, so a later onResume cannot fail the same payment again.
	 * A null handler skips the report but still clears the flag; paused is left unchanged.
	 */
	protected void onPayFailed(PluginResultHandler cb,
			Object msg) {
		this.payPending = false;
		if (cb != null) {
			cb.onHandlePluginResult(new PluginResult(
					PluginResult.Status.ERROR, msg));
		}
	}

	protected void onPaySucceed(PluginResultHandler cb,
			Object msg) {
		this.payPending = false;
		if (cb != null) {
			cb.onHandlePluginResult(new PluginResult(
					PluginResult.Status.OK, msg));
		}
	}

	@Override
	public boolean isEnabled() {
		boolean enabled = false;
		try {
			Class.forName("com.nearme.game.sdk.GameCenterSDK", false,
					OppoPay.class.getClassLoader());
			enabled = true;
		} catch (ClassNotFoundException e) {
		}
		return enabled;
	}
}

// Stand-in for the Wandoujia games SDK: login answers as signed in; pay answers onPayFail (unpaid) unless a test
// called setPaid(true).
package com.wandoujia.mariosdk.plugin.api.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;

public class WandouGamesApi {
	private static boolean paid;
	private final long appKey;
	private boolean loggedIn;

	public static void setPaid(boolean p) {
		paid = p;
	}

	public static class Builder {
		private final long appKey;

		public Builder(Context context, long appKey, String appSecret) {
			this.appKey = appKey;
		}

		public WandouGamesApi create() {
			return new WandouGamesApi(appKey);
		}
	}

	private WandouGamesApi(long appKey) {
		this.appKey = appKey;
	}

	public static void initPlugin(Context context, long appKey, String appSecret) {
		System.out.println("WandouGamesApi initPlugin " + appKey);
	}

	public void setLogEnabled(boolean enabled) {
	}

	public boolean isLoginned() {
		return loggedIn;
	}

	public void login(OnLoginFinishedListener listener) {
		loggedIn = true;
		System.out.println("WandouGamesApi login " + appKey);
		new Handler(Looper.getMainLooper()).post(
				() -> listener.onLoginFinished(LoginFinishType.LOGIN, new UnverifiedPlayer()));
	}

	public void pay(Activity activity, String productName, long priceCents, String orderId,
			OnPayFinishedListener listener) {
		// No payment screen is shown, unlike the real SDK; the result comes only from setPaid and
		// is posted to the main looper.
		PayResult r = new PayResult(paid ? "SUCCESS" : "FAIL",
				orderId + " " + productName + " " + priceCents + (paid ? " paid" : " not paid"), paid);
		System.out.println("WandouGamesApi pay " + r.getMessage());
		new Handler(Looper.getMainLooper()).post(() -> {
			if (paid) {
				listener.onPaySuccess(r);
			} else {
				listener.onPayFail(r);
			}
		});
	}
}

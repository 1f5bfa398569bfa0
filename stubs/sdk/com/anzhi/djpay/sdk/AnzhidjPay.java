// Stand-in for the Anzhi pay SDK: init keeps the callback, pay answers through it (code 0, a JSON result whose
// "code" is 1 when paid); unpaid unless a test called setPaid(true).
package com.anzhi.djpay.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.anzhi.djpay.sdk.inter.AnzhiDjCallback;
import com.anzhi.djpay.sdk.item.CPDJInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AnzhidjPay {
	private static final AnzhidjPay INSTANCE = new AnzhidjPay();
	private static boolean paid;
	private AnzhiDjCallback callback;

	public static AnzhidjPay getInstance() {
		return INSTANCE;
	}

	public static void setPaid(boolean p) {
		paid = p;
	}

	public void azinitSDK(Activity activity, CPDJInfo info, AnzhiDjCallback cb) {
		callback = cb;
		System.out.println("AnzhidjPay init " + activity.getPackageName());
	}

	public void pay(Activity activity, String name, float price, String desc, String orderId) {
		final JSONObject result = new JSONObject();
		try {
			result.put("code", paid ? 1 : 0).put("orderId", orderId).put("price", price)
					.put("desc", paid ? name + " paid" : name + " not paid");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		final AnzhiDjCallback cb = callback;
		System.out.println("AnzhidjPay pay " + result);
		if (cb != null) {
			new Handler(Looper.getMainLooper()).post(() -> cb.onCallback(0, result.toString()));
		}
	}
}

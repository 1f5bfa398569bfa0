// Stand-in for the Gionee (Amigo) offline game pay SDK: pay answers onFail("-1", ...) (unpaid) unless a test called
// setPaid(true), then onSuccess().
package com.gionee.game.offlinesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GamePlatform {
	private static boolean paid;

	public static void setPaid(boolean p) {
		paid = p;
	}

	public static void pay(Activity activity, String orderId, String productName, String price, PayCallback cb) {
		System.out.println("GamePlatform pay " + orderId + " " + productName + " " + price + (paid ? " paid" : " not paid"));
		new Handler(Looper.getMainLooper()).post(() -> {
			if (paid) {
				cb.onSuccess();
			} else {
				cb.onFail("-1", productName + " not paid");
			}
		});
	}
}

// Stand-in for the Xiaomi game center SDK: Init keeps the app info, login answers 0 (signed in) once Init ran (else
// -1), pay answers -1 (unpaid) unless a test called setPaid(true), then 0.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class MiCommplatform {
	private static MiAppInfo appInfo;
	private static boolean paid;

	public static void setPaid(boolean p) {
		paid = p;
	}

	public static void Init(Context context, MiAppInfo info) {
		appInfo = info;
		System.out.println("MiCommplatform Init " + info);
	}

	public static void login(Activity activity, OnLoginProcessListener listener) {
		int code = appInfo != null ? 0 : -1;
		System.out.println("MiCommplatform login -> " + code);
		new Handler(Looper.getMainLooper()).post(() -> listener.finishLoginProcess(code, new MiAccountInfo()));
	}

	public static void pay(Activity activity, String orderId, String name, int amountCents,
			OnPayProcessListener listener) {
		int code = paid ? 0 : -1;
		System.out.println("MiCommplatform pay " + orderId + " " + name + " " + amountCents + " -> " + code);
		new Handler(Looper.getMainLooper()).post(() -> listener.finishPayProcess(code));
	}
}

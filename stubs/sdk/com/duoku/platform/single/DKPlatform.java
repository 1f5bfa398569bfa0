// Stand-in for the Baidu (Duoku) single-player SDK: init answers function_code 5001, exit and game pause answer
// as confirmed; the pay center answers function_status_code 3015 (invalid parameter) for an empty props id, else 3011
// (failed), 3010 only after a test's setPaid(true).
package com.duoku.platform.single;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

public class DKPlatform {
	private static final DKPlatform INSTANCE = new DKPlatform();
	private static boolean paid;

	public static DKPlatform getInstance() {
		return INSTANCE;
	}

	public static void setPaid(boolean p) {
		paid = p;
	}

	private static void answer(String what, IDKSDKCallBack cb, String response) {
		System.out.println("DKPlatform " + what + " -> " + response);
		new Handler(Looper.getMainLooper()).post(() -> cb.onResponse(response));
	}

	public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, Object a, Object b,
			IDKSDKCallBack cb) {
		// The activity and both Object arguments are ignored, and every init answers function_code
		// 5001 at once, with nothing set up.
		answer("init " + mode + (landscape ? " landscape" : " portrait"), cb, "{\"function_code\":5001}");
	}

	public void bdgameInit(Activity activity, IDKSDKCallBack cb) {
		answer("bdgameInit", cb, "{\"function_code\":5001}");
	}

	public void bdgamePause(Activity activity, IDKSDKCallBack cb) {
		answer("bdgamePause", cb, "{\"function_code\":0}");
	}

	public void bdgameExit(Activity activity, IDKSDKCallBack cb) {
		answer("bdgameExit", cb, "{\"function_code\":0}");
	}

	public void stopSuspenstionService(Activity activity) {
		System.out.println("DKPlatform stopSuspenstionService");
	}

	public void resumeBaiduMobileStatistic(Activity activity) {
		System.out.println("DKPlatform resumeBaiduMobileStatistic " + activity.getLocalClassName());
	}

	public void pauseBaiduMobileStatistic(Activity activity) {
		System.out.println("DKPlatform pauseBaiduMobileStatistic " + activity.getLocalClassName());
	}

	public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object a, Object b, Object c,
			Object d, IDKSDKCallBack cb) {
		String id = props.getPropsId();
		// No pay center screen opens, and the four Object arguments are ignored; the status
		// depends only on the props id and setPaid, e.g. id "" gives 3015, "g1" gives 3011 until
		// setPaid(true), then 3010.
		int status = id == null || id.isEmpty() ? 3015 : paid ? 3010 : 3011;
		answer("pay " + props, cb, "{\"function_status_code\":" + status + "}");
	}
}

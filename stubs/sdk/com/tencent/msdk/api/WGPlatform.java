// Stand-in for the MSDK (Tencent mobile game SDK) entry: prints each call and keeps it for tests;
// WGIsPlatformInstalled asks the PackageManager of the activity it was initialised with.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.msdk.consts.EPlatform;

import java.util.ArrayList;
import java.util.List;

public class WGPlatform {

	private static final List<String> calls = new ArrayList<String>();
	private static Context context;

	private static void log(String line) {
		System.out.println("WGPlatform " + line);
		synchronized (calls) {
			calls.add(line);
		}
	}

	public static void Initialized(Activity activity, MsdkBaseInfo info) {
		context = activity.getApplicationContext();
		log("Initialized qqAppId=" + info.qqAppId + " qqAppKey=" + info.qqAppKey + " wxAppId=" + info.wxAppId
				+ " msdkKey=" + info.msdkKey + " offerId=" + info.offerId);
	}

	public static void onRestart() {
		log("onRestart");
	}

	public static void onResume() {
		log("onResume");
	}

	public static void onPause() {
		log("onPause");
	}

	public static void onStop() {
		log("onStop");
	}

	public static void onDestory(Activity activity) {
		log("onDestory");
	}

	public static boolean WGIsPlatformInstalled(EPlatform platform) {
		if (context == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(platform.packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The calls so far, e.g. "onResume". */
	public static List<String> getCalls() {
		synchronized (calls) {
			return new ArrayList<String>(calls);
		}
	}
}

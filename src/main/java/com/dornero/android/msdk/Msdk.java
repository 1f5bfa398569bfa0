/*
 * Initializes Tencent MSDK from app config and forwards activity lifecycle events to WGPlatform.
 * Each entry point first checks through isEnable that the MSDK classes are present, so without the
 * SDK every method only logs and returns. onCreate initializes WGPlatform with the QQ, Weixin,
 * MSDK key and offer id config values.
 */
package com.dornero.android.msdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.s1.lib.internal.AppRuntime;
import com.s1.lib.plugin.Plugin;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;

public class Msdk extends Plugin {
	private static final String TAG = Msdk.class.getSimpleName();


	@Override
	protected void onInitialize(Context context) {
        
    }

	public void onCreate(Activity activity) {
		if (isEnable()) {
			Log.d(TAG, "onCreate");
			initMsdk(activity);
		}
	}

	private void initMsdk(Activity activity) {
	    MsdkBaseInfo baseInfo = new MsdkBaseInfo();
	    // The offer id key is the same one Midas reads.
	    String qqAppId = AppRuntime.getInstance(activity).getConfigValue("qq_app_id");
        String qqAppKey = AppRuntime.getInstance(activity).getConfigValue("qq_app_key");
        String wxAppId = AppRuntime.getInstance(activity).getConfigValue("weixin_app_id");
        String msdkKey = AppRuntime.getInstance(activity).getConfigValue("msdk_key");
        String msdkOfferId = AppRuntime.getInstance(activity).getConfigValue("msdk_offer_id");
        
	    baseInfo.qqAppId = qqAppId;
	    baseInfo.qqAppKey = qqAppKey;
	    baseInfo.wxAppId = wxAppId;
	    baseInfo.msdkKey = msdkKey;
	    baseInfo.offerId = msdkOfferId;
	    WGPlatform.Initialized(activity, baseInfo);
    }


    public void onRestart(Activity activity) {
		if (isEnable()) {
			Log.d(TAG, "onRestart");
			WGPlatform.onRestart();
		}
	}

	public void onResume(Activity activity) {
		if (isEnable()) {
			Log.d(TAG, "onResume");
			WGPlatform.onResume();
		}
	}

	public void onPause(Activity activity) {
		if (isEnable()) {
			Log.d(TAG, "onPause");
			WGPlatform.onPause();
		}
	}

	public void onStop(Activity activity) {
		if (isEnable()) {
			Log.d(TAG, "onStop");
			WGPlatform.onStop();
		}
	}

	public void onDestroy(Activity activity) {
		if (isEnable()) {
			Log.d(TAG, "onDestroy");
			// Unlike the other lifecycle hooks, the destroy hook is given the activity.
			WGPlatform.onDestory(activity);
		}
	}

	public boolean isEnable() {
		boolean find = false;
		try {
			// Passing false only checks that the class can be loaded, without initializing it;
			// this runs on every lifecycle call and logs when MSDK is absent.
			Class.forName("com.tencent.msdk.api.WGPlatform", false, Msdk.class.getClassLoader());
			find = true;
		} catch (ClassNotFoundException e) {
			Log.d(TAG, "msdk no found.");
		}
		return find;
	}
}

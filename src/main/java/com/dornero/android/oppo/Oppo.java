/*
 * Exit plugin built on the game-center SDK. exit() first checks that GameCenterSDK can be loaded.
 * If it can, exit() hands the activity to the SDK's exit flow with an OppoExitCallback and returns
 * true; if not, it returns false and does nothing else. onCreate starts the SDK through
 * OppoPay.initApp, which reads the same oppo_app_key and oppo_app_secret entries as initApp here.
 */
package com.dornero.android.oppo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.common.model.biz.GameCenterSettings;
import com.nearme.game.sdk.common.util.AppUtil;
import com.s1.lib.internal.ConfigManager;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.ExitInterface;

public class Oppo extends Plugin implements ExitInterface {
	private static final String TAG = Oppo.class.getSimpleName();

	private void initApp(Activity activity) {
		Log.e(TAG, "init");
		// Orientation is read once; the settings get !isLandScape, so any orientation other than
		// landscape passes true.
		boolean isLandScape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		// The SDK is only initialized in the main process
		if (activity.getApplicationInfo().packageName
				.equals(AppUtil.getCurrentProcessName(activity))) {
			ConfigManager config = ConfigManager
					.getInstance(activity);
			String appKey = config.getString(
					"oppo_app_key");
			String appSecret = config.getString(
					"oppo_app_secret");
			GameCenterSettings mGameCenterSetting = new GameCenterSettings(
					true, appKey, appSecret, true, !isLandScape);
			GameCenterSDK.init(mGameCenterSetting, activity);
		}
	}

	private boolean isEnable() {
		boolean isEnabled = false;
		try {
			// Loading with initialize set to false only checks for the class. Catching Throwable
			// also turns linkage errors into false.
			Class.forName("com.nearme.game.sdk.GameCenterSDK", false,
					Oppo.class.getClassLoader());
			isEnabled = true;
		} catch (Throwable e) {

		}
		return isEnabled;
	}

	@Override
	public boolean exit(Activity activity, PluginResultHandler handler) {
		if (!isEnable()) {
			return false;
		}
		GameCenterSDK.getInstance().onExit(activity,
				new OppoExitCallback(this, activity));
		return true;
	}

	@Override
	protected void onInitialize(Context appContext) {
	}

	public void onCreate(Activity activity) {
		OppoPay.initApp(activity);
	}

}

// Stand-in for the s1 "user_qihoo_sns" sign-in service (Qihoo 360 account): login signs in a 360 user whose id comes
// from the device's ANDROID_ID.
package com.s1.stub.qihoo;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.s1.lib.plugin.CallbackResult;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.plugin.leisure.interfaces.QihooInterface;

public class QihooSnsPlugin extends Plugin implements QihooInterface {
	private String userId;

	@Override
	protected void onInitialize(Context context) {
	}

	@Override
	public void init() {
		System.out.println("QihooSnsPlugin init");
	}

	@Override
	public boolean isAuthorized() {
		return userId != null;
	}

	@Override
	public void login(Activity activity, Object options, ResultCallback callback) {
		// No 360 sign-in screen shows and options is ignored; the id is fixed per device, and
		// isAuthorized stays false until login runs.
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		userId = id == null ? null : "360_" + id;
		System.out.println("QihooSnsPlugin login " + userId);
		callback.onHandlePluginResult(userId == null ? new CallbackResult(CallbackResult.Status.ERROR, "no device id")
				: new CallbackResult(CallbackResult.Status.OK, userId));
	}

	@Override
	public String getQihooUserId() {
		return userId;
	}
}

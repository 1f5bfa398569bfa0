// Stand-in for the s1 "user" sign-in service: a guest account whose PID is the device's ANDROID_ID.
package com.s1.stub.user;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;

public class GuestUserPlugin extends Plugin implements UserInterface {

	private String pid;
	private boolean passwordSet = false;

	@Override
	protected void onInitialize(Context context) {
	}

	@Override
	public void login(Activity activity, PluginResultHandler handler) {
		pid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		System.out.println("GuestUserPlugin login PID=" + pid);
		handler.onHandlePluginResult(pid == null
				? new PluginResult(PluginResult.Status.ERROR, "no device id")
				: new PluginResult(PluginResult.Status.OK, pid));
	}

	@Override
	public Object getExtendValue(String key) {
		if ("PID".equals(key)) {
			return pid;
		}
		if ("NICK_NAME".equals(key)) {
			return pid == null ? null : "guest_" + pid;
		}
		return null;
	}

	@Override
	public boolean hasUserPasswordSet() {
		return passwordSet;
	}

	@Override
	public void modifyPassword(Context context, PluginResultHandler handler) {
		// No password screen shows: the password counts as set at once, and the flag lives only in
		// this instance.
		passwordSet = true;
		System.out.println("GuestUserPlugin modifyPassword PID=" + pid);
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, pid));
	}
}

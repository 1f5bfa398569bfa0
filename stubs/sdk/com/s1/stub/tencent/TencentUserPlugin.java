// Stand-in for the s1 "user_tencent" service (QQ sign-in and share) and the QQ app behind it: both calls open
// QqAppActivity (the QQ app), which answers the waiting callback and closes. Sign-in answers as on success with the
// session of a QQ user whose openid comes from the device's ANDROID_ID; a share needs QQ installed and a template.
package com.s1.stub.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.s1.lib.internal.ConfigManager;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginCallbackResult;
import com.s1.lib.plugin.leisure.interfaces.TencentUserInterface;
import com.zentaria.config.SnsDataUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TencentUserPlugin extends Plugin implements TencentUserInterface {

	private static PluginCallback waiting;

	@Override
	protected void onInitialize(Context context) {
	}

	@Override
	public void getSnsToken(Activity activity, String scope, PluginCallback callback) {
		open(activity, new Intent().putExtra("action", "login"), callback);
	}

	@Override
	public void sendQQShareMessage(Activity activity, int msgType, String templetIdentifier, PluginCallback callback) {
		try {
			activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
		} catch (PackageManager.NameNotFoundException e) {
			callback.onHandlePluginResult(new PluginCallbackResult(PluginCallbackResult.Status.ERROR, "QQ not installed", null));
			return;
		}
		open(activity, new Intent().putExtra("action", "share").putExtra("msgType", msgType)
				.putExtra("templet", templetIdentifier), callback);
	}

	private static void open(Activity activity, Intent intent, PluginCallback callback) {
		System.out.println("TencentUserPlugin " + intent.getExtras());
		// Only one call waits at a time: a second call before QqAppActivity answers replaces the
		// first, whose callback never hears back.
		waiting = callback;
		activity.startActivity(intent.setClass(activity, QqAppActivity.class));
	}

	/** QqAppActivity's answer to the waiting call. */
	static void answer(Context context, Intent intent) {
		PluginCallback callback = waiting;
		waiting = null;
		if (callback == null) {
			return;
		}
		PluginCallbackResult result;
		if ("login".equals(intent.getStringExtra("action"))) {
			try {
				// The openid and tokens are MD5 hashes made on the device, not issued by QQ; the
				// openid stays fixed per device while access_token changes each sign-in.
				String openid = SnsDataUtil.encryptToMD5("qq" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
				String accessToken = SnsDataUtil.encryptToMD5(UUID.randomUUID().toString());
				String pf = "qq_" + ConfigManager.getInstance(context).getValue("qq_app_id");
				JSONObject session = new JSONObject().put("openid", openid).put("access_token", accessToken)
						.put("pay_token", SnsDataUtil.encryptToMD5(accessToken + openid)).put("pf", pf).put("pfkey", SnsDataUtil.encryptToMD5(pf + openid));
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("TencentSession", session.toString());
				result = new PluginCallbackResult(PluginCallbackResult.Status.OK, "login " + openid, data);
			} catch (Exception e) {
				result = new PluginCallbackResult(PluginCallbackResult.Status.ERROR, String.valueOf(e), null);
			}
		} else {
			String templet = intent.getStringExtra("templet");
			result = TextUtils.isEmpty(templet)
					? new PluginCallbackResult(PluginCallbackResult.Status.ERROR, "no share template", null)
					: new PluginCallbackResult(PluginCallbackResult.Status.OK,
							"shared " + intent.getIntExtra("msgType", 0) + " " + templet, null);
		}
		System.out.println("TencentUserPlugin answer " + result.getStatus() + " " + result.getMessage());
		callback.onHandlePluginResult(result);
	}
}

// Stand-in for the s1 "weixin" service (WeChat sign-in and share) and the WeChat app behind it: with WeChat installed
// (com.tencent.mm in the PackageManager) each call answers as WeChat does, by opening the app's
// <package>.wxapi.WXEntryActivity with the response (errCode 0 = done); without it the call answers ERROR.
// Sign-in answers as on success: an access_token for the auth code and an open_id from the device's ANDROID_ID.
package com.s1.stub.weixin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.dornero.android.weixin.WeixinShareAbstract;
import com.s1.lib.internal.SdkEnvironment;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginCallbackResult;
import com.s1.lib.plugin.leisure.interfaces.WeixinPluginInterface;
import com.zentaria.config.SnsDataUtil;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

public class WeixinPlugin extends Plugin implements WeixinPluginInterface {

	@Override
	protected void onInitialize(Context context) {
	}

	/** The running app (set at each start). */
	private static Context context() {
		return SdkEnvironment.getInstance().getContext();
	}

	@Override
	public boolean isWXAppInstalled() {
		try {
			context().getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void getWeixinLoginAccessToken(final PluginCallback callback) {
		if (notInstalled(callback)) {
			return;
		}
		WeixinShareAbstract.waitForResponse(new PluginCallback() {
			@Override
			public void onHandlePluginResult(PluginCallbackResult result) {
				if (result.getStatus() != PluginCallbackResult.Status.OK) {
					callback.onHandlePluginResult(result);
					return;
				}
				try {
					String code = ((Bundle) result.getData()).getString("code");
					String openId = SnsDataUtil.encryptToMD5("wx" + Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
					String token = new JSONObject().put("access_token", SnsDataUtil.encryptToMD5(code + openId)).put("open_id", openId).toString();
					callback.onHandlePluginResult(new PluginCallbackResult(PluginCallbackResult.Status.OK, token, null));
				} catch (Exception e) {
					callback.onHandlePluginResult(new PluginCallbackResult(PluginCallbackResult.Status.ERROR, String.valueOf(e), null));
				}
			}
		});
		respond(new Intent().putExtra(WeixinShareAbstract.EXTRA_ERR_CODE, 0).putExtra("code", UUID.randomUUID().toString()));
	}

	@Override
	public void sendWeixinMessage(int scene, String templetIdentifier, Map<String, Object> params, PluginCallback callback) {
		if (notInstalled(callback)) {
			return;
		}
		WeixinShareAbstract.waitForResponse(callback);
		boolean ok = scene >= 0 && scene <= 2 && !TextUtils.isEmpty(templetIdentifier);
		respond(new Intent().putExtra(WeixinShareAbstract.EXTRA_ERR_CODE, ok ? 0 : -3)
				.putExtra(WeixinShareAbstract.EXTRA_ERR_STR, ok ? "shared " + templetIdentifier + " " + params
						: "bad share: scene " + scene + ", template " + templetIdentifier));
	}

	private boolean notInstalled(PluginCallback callback) {
		if (isWXAppInstalled()) {
			return false;
		}
		callback.onHandlePluginResult(new PluginCallbackResult(PluginCallbackResult.Status.ERROR, "WeChat not installed", null));
		return true;
	}

	private void respond(Intent intent) {
		System.out.println("WeixinPlugin respond " + intent.getExtras());
		Context context = context();
		intent.setComponent(new ComponentName(context, context.getPackageName() + ".wxapi.WXEntryActivity"));
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}

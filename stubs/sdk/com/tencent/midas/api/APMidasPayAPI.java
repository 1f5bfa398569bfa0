// Stand-in for the Midas (Tencent pay SDK) entry: launchPay answers on the main looper, unpaid
// (resultCode 2, cancelled) unless a test called setPaid(true); a request without openId needs login.
package com.tencent.midas.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.midas.api.request.APMidasGoodsRequest;

public class APMidasPayAPI {

	private static String env = "release";
	private static boolean paid;

	/** Used only by tests: the next payments are paid (true) or cancelled (false). */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public static void setEnv(String e) {
		env = e;
	}

	public static void setLogEnable(boolean enable) {
		System.out.println("APMidasPayAPI log " + enable);
	}

	public static void launchPay(Activity activity, final APMidasGoodsRequest request, final IAPMidasPayCallBack callback) {
		System.out.println("APMidasPayAPI launchPay env=" + env + " offerId=" + request.offerId + " openId=" + request.openId
				+ " goodsTokenUrl=" + request.goodsTokenUrl);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(request.openId) || TextUtils.isEmpty(request.openKey)) {
					callback.MidasPayNeedLogin();
					return;
				}
				APMidasResponse response = new APMidasResponse();
				response.resultCode = paid ? 0 : 2;
				response.payState = paid ? 0 : -1;
				response.provideState = paid ? 0 : -1;
				response.payChannel = request.mpInfo.payChannel;
				response.extendInfo = request.saveValue;
				response.resultMsg = paid ? "paid " + request.goodsTokenUrl : "user cancelled";
				callback.MidasPayCallBack(response);
			}
		});
	}
}

// Stand-in for the QQ wallet open-pay SDK and the QQ app behind it: execApi answers as the QQ app
// does, opening "<callbackScheme>://pay?..." in the calling app; unpaid (retCode -1) unless a test
// called setPaid(true). QQ is looked up in the PackageManager; "pay" needs versionCode >= 100.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {

	static final String QQ_PACKAGE = "com.tencent.mobileqq";
	static final int PAY_MIN_VERSION = 100;
	private static boolean paid;

	/** Used only by tests: the next payments are paid (true) or cancelled (false). */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public static IOpenApi getInstance(Context context, String appId) {
		return new Api(context, appId);
	}

	static class Api implements IOpenApi {
		private final Context context;
		private final String appId;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		private PackageInfo qq() {
			try {
				return context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}

		@Override
		public boolean isMobileQQInstalled() {
			return qq() != null;
		}

		@Override
		public boolean isMobileQQSupportApi(String apiName) {
			PackageInfo info = qq();
			return info != null && "pay".equals(apiName) && info.versionCode >= PAY_MIN_VERSION;
		}

		@Override
		public boolean execApi(PayApi api) {
			if (!isMobileQQSupportApi("pay") || !api.checkParams()) {
				return false;
			}
			Uri uri = Uri.parse(api.callbackScheme + "://pay").buildUpon()
					.appendQueryParameter("apiName", "pay")
					.appendQueryParameter("serialNumber", api.serialNumber)
					.appendQueryParameter("retCode", paid ? "0" : "-1")
					.appendQueryParameter("retMsg", paid ? "paid" : "user cancelled")
					.appendQueryParameter("transactionId", paid ? api.bargainorId + api.tokenId : "")
					.appendQueryParameter("payTime", paid ? String.valueOf(System.currentTimeMillis() / 1000) : "")
					.appendQueryParameter("payChannel", "qq").build();
			Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName())
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The real SDK hands the request to the QQ app, but here no QQ activity runs: the
			// reply intent is started straight into the calling app's own package, so setPaid
			// alone decides the outcome.
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IOpenApiListener listener) {
			Uri uri = intent == null ? null : intent.getData();
			if (uri == null || !("qwallet" + appId).equals(uri.getScheme()) || uri.getQueryParameter("apiName") == null) {
				listener.onOpenResponse(null);
				return false;
			}
			PayResponse response = new PayResponse();
			response.apiName = uri.getQueryParameter("apiName");
			response.serialNumber = uri.getQueryParameter("serialNumber");
			response.retMsg = uri.getQueryParameter("retMsg");
			response.transactionId = uri.getQueryParameter("transactionId");
			response.payTime = uri.getQueryParameter("payTime");
			response.payChannel = uri.getQueryParameter("payChannel");
			try {
				response.retCode = Integer.parseInt(uri.getQueryParameter("retCode"));
			} catch (NumberFormatException e) {
				response.retCode = -1;
			}
			listener.onOpenResponse(response);
			return true;
		}
	}
}

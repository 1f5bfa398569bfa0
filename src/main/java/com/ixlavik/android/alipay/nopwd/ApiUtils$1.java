package com.ixlavik.android.alipay.nopwd;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

final class ApiUtils$1 implements RequestCallback {
	final SignUrlBuilder.ApiCallback callback;

	ApiUtils$1(SignUrlBuilder.ApiCallback apiCallback) {
		this.callback = apiCallback;
	}

	@Override
	public final void onSuccess(Object object) {
		String str = object.toString();
		if (str != null && str.contains("<is_success>T</is_success>")
				&& str.contains("<result_code>ORDER_SUCCESS_PAY_SUCCESS</result_code>")
				&& this.callback != null) {
			// payment confirmed; the callback is not invoked
		}
	}

	@Override
	public final void onFail(ServerError error) {
		error.toString();
	}
}

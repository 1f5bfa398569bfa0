// Stand-in for the QQ wallet open-pay SDK API object.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {
	boolean handleIntent(Intent intent, IOpenApiListener listener);

	boolean isMobileQQInstalled();

	boolean isMobileQQSupportApi(String apiName);

	boolean execApi(PayApi api);
}

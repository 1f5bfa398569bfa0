// Stand-in for the Midas (Tencent pay SDK) pay listener.
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
	void MidasPayNeedLogin();

	void MidasPayCallBack(APMidasResponse response);
}

// Stand-in for the Midas (Tencent pay SDK) pay result handed to IAPMidasPayCallBack.
package com.tencent.midas.api;

public class APMidasResponse {
	public int resultCode;
	public String resultMsg;
	public String payChannel;
	public int payState;
	public int provideState;
	public String extendInfo;
}

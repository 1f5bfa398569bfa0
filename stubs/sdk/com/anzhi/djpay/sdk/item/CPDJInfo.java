// Stand-in for the Anzhi pay SDK's app info (set before init).
package com.anzhi.djpay.sdk.item;

public class CPDJInfo {
	private boolean openOfficialLogin;
	private String appKey;
	private String secret;
	private String channel;

	public void setOpenOfficialLogin(boolean b) {
		openOfficialLogin = b;
	}

	public void setAppKey(String s) {
		appKey = s;
	}

	public void setSecret(String s) {
		secret = s;
	}

	public void setChannel(String s) {
		channel = s;
	}
}

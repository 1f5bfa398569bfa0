// Stand-in for the Xiaomi game center SDK's app info.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
	private String appId;
	private String appKey;
	private ScreenOrientation orientation;

	public void setAppId(String s) {
		appId = s;
	}

	public void setAppKey(String s) {
		appKey = s;
	}

	public void setOrientation(ScreenOrientation o) {
		orientation = o;
	}

	@Override
	public String toString() {
		return appId + " " + orientation;
	}
}

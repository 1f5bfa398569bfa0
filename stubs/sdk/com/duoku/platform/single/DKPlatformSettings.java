// Stand-in for the Baidu (Duoku) SDK's settings: the SDK mode.
package com.duoku.platform.single;

public class DKPlatformSettings {
	public enum SdkMode {
		SDK_PAY
	}
}

// Stand-in for the MSDK platform constants: each names the package of that platform's app.
package com.tencent.msdk.consts;

public enum EPlatform {
	ePlatform_Weixin("com.tencent.mm");

	public final String packageName;

	EPlatform(String packageName) {
		this.packageName = packageName;
	}
}

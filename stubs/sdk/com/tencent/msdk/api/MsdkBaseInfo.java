// Stand-in for the MSDK (Tencent mobile game SDK) app settings handed to WGPlatform.Initialized.
package com.tencent.msdk.api;

public class MsdkBaseInfo {
	public String qqAppId;
	public String qqAppKey;
	public String wxAppId;
	public String msdkKey;
	public String offerId;
}

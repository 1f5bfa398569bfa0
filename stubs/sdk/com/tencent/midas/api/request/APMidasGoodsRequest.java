// Stand-in for the Midas (Tencent pay SDK) goods purchase request: the fields Midas fills in.
package com.tencent.midas.api.request;

public class APMidasGoodsRequest {
	public String offerId;
	public String openId;
	public String openKey;
	public String sessionId;
	public String sessionType;
	public String pf;
	public String pfKey;
	public String zoneId;
	public int tokenType;
	public String acctType;
	public String saveValue;
	public String goodsTokenUrl;
	public boolean isCanChange;
	public final ExtendInfo extendInfo = new ExtendInfo();
	public final MpInfo mpInfo = new MpInfo();

	public static class ExtendInfo {
		public boolean isShowNum = true;
	}

	public static class MpInfo {
		public String payChannel;
	}
}

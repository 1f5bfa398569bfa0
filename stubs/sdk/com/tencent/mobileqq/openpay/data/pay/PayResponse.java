// Stand-in for the QQ wallet open-pay SDK: the pay result the QQ app sends back (retCode 0 = paid).
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
	public int retCode;
	public String retMsg;
	public String apiName;
	public String serialNumber;
	public String transactionId;
	public String payTime;
	public String callbackUrl;
	public String totalFee;
	public String spData;
	public String payChannel;

	public boolean isSuccess() {
		return retCode == 0;
	}

	public boolean isPayByWeChat() {
		return "wechat".equals(payChannel);
	}

	@Override
	public String toString() {
		return "PayResponse retCode=" + retCode + " retMsg=" + retMsg + " serialNumber=" + serialNumber;
	}
}

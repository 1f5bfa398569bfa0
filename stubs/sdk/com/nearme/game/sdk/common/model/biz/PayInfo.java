// Stand-in for the OPPO game center SDK's pay order (amount in cents).
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {
	private final String orderId;
	private final String attach;
	private final int amount;
	private String productName;
	private String productDesc;
	private String callbackUrl;

	public PayInfo(String orderId, String attach, int amount) {
		this.orderId = orderId;
		this.attach = attach;
		this.amount = amount;
	}

	public void setProductDesc(String s) {
		productDesc = s;
	}

	public void setProductName(String s) {
		productName = s;
	}

	public void setCallbackUrl(String s) {
		callbackUrl = s;
	}

	/**
	 * productDesc and callbackUrl are stored but never read or printed in this stub.
	 */
	@Override
	public String toString() {
		return orderId + "/" + productName + "/" + amount + "/" + attach;
	}
}

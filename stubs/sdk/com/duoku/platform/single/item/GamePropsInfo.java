// Stand-in for the Baidu (Duoku) SDK's item to pay for.
package com.duoku.platform.single.item;

public class GamePropsInfo {
	private final String propsId;
	private final String price;
	private final String description;
	private final String orderId;
	private String thirdPay;

	public GamePropsInfo(String propsId, String price, String description, String orderId) {
		this.propsId = propsId;
		this.price = price;
		this.description = description;
		this.orderId = orderId;
	}

	public String getPropsId() {
		return propsId;
	}

	public void setThirdPay(String s) {
		thirdPay = s;
	}

	@Override
	public String toString() {
		return propsId + "/" + description + "/" + price + "/" + orderId + "/" + thirdPay;
	}
}

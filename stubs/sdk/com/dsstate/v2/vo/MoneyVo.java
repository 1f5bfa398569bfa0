// Stand-in for the dsstate SDK's money flow record.
package com.dsstate.v2.vo;

public class MoneyVo extends Vo {
	public void setiMoneyType(int v) { set("iMoneyType", v); }
	public void setiMoney(int v) { set("iMoney", v); }
	public void setAfterMoney(int v) { set("afterMoney", v); }
	public void setAddOrReduce(int v) { set("addOrReduce", v); }
	public void setReason(int v) { set("reason", v); }
	public void setSubReason(int v) { set("subReason", v); }
	public void setExtStr1(String v) { set("extStr1", v); }
}

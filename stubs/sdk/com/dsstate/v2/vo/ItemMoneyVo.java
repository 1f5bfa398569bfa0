// Stand-in for the dsstate SDK's item purchase record.
package com.dsstate.v2.vo;

public class ItemMoneyVo extends Vo {
	public void setiGoodsType(int v) { set("iGoodsType", v); }
	public void setiGoodsId(int v) { set("iGoodsId", v); }
	public void setCount(int v) { set("count", v); }
	public void setiMoney(int v) { set("iMoney", v); }
	public void setLevel(int v) { set("level", v); }
	public void setiMoneyType(int v) { set("iMoneyType", v); }
}

// Stand-in for the dsstate SDK's battle round record.
package com.dsstate.v2.vo;

public class RoundVo extends Vo {
	public void setBattleID(int v) { set("battleID", v); }
	public void setBattleType(int v) { set("battleType", v); }
	public void setRoundScore(int v) { set("roundScore", v); }
	public void setRoundTime(int v) { set("roundTime", v); }
	public void setResult(int v) { set("result", v); }
	public void setRank(int v) { set("rank", v); }
	public void setGold(int v) { set("gold", v); }
	public void setExtStr1(String v) { set("extStr1", v); }
}

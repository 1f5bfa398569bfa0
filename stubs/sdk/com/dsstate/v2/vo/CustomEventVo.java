// Stand-in for the dsstate SDK's custom event record.
package com.dsstate.v2.vo;

public class CustomEventVo extends Vo {
	public void setEventId(String v) { set("eventId", v); }
	public void setEventParam(String v) { set("eventParam", v); }
	public void setEventParamValue(String v) { set("eventParamValue", v); }
	public void setExtStr1(String v) { set("extStr1", v); }
}

// Stand-in for the dsstate data-log (analytics) SDK: prints what it gets and keeps each event for tests.
package com.dsstate.v2;

import android.app.Activity;

import com.dsstate.v2.vo.CustomEventVo;
import com.dsstate.v2.vo.ItemMoneyVo;
import com.dsstate.v2.vo.MoneyVo;
import com.dsstate.v2.vo.RoundVo;

import java.util.ArrayList;
import java.util.List;

public class DsStateV2API {

	private static final List<String> events = new ArrayList<String>();

	private static void log(String call, Object value) {
		String line = call + " " + value;
		System.out.println("DsStateV2API " + line);
		synchronized (events) {
			events.add(line);
		}
	}

	public static void onResume(Activity activity) {
		log("onResume", activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		log("onPause", activity.getClass().getSimpleName());
	}

	public static void CustomEventFlow(CustomEventVo vo) {
		log("CustomEventFlow", vo);
	}

	public static void MoneyFlow(MoneyVo vo) {
		log("MoneyFlow", vo);
	}

	public static void ItemMoneyFlow(ItemMoneyVo vo) {
		log("ItemMoneyFlow", vo);
	}

	public static void LoadingCompleted(int second) {
		log("LoadingCompleted", second);
	}

	public static void RoundFlow(RoundVo vo) {
		log("RoundFlow", vo);
	}

	/** The calls so far, each "<call> <value>" (a vo prints as {field=value, ...}). */
	public static List<String> getEvents() {
		synchronized (events) {
			return new ArrayList<String>(events);
		}
	}

	public static void clearEvents() {
		synchronized (events) {
			events.clear();
		}
	}
}

/*
 * Drives ConmonJsV2 against a WebView under Robolectric and reads back what it writes into the
 * page as a javascript: URL. openPage builds one ActivityContent: a gift box whose first prize is
 * "golden box", with an event_ext that carries an onPutAwards list. The bridge and every
 * PurchaseCallback share that content. Purchases made through the bridge are pumped before the
 * page is read. paid() skips the bridge and hands a PurchaseCallback an OK result, so each
 * event_type case can be checked in turn; js() decodes the page call's argument.
 */
package com.dornero.android.activity.v3.jsv2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dornero.android.activity.v3.bean.ActivityContent;
import com.dsstate.v2.DsStateV2API;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.talvetro.host.Harness;
import com.talvetro.host.routes.ForumRoutes;
import com.talvetro.host.routes.PayRoutes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityPageTest {
	private Harness h;
	private WebView page;
	private ConmonJsV2 bridge;
	/**
	 * The same object goes to the bridge and to each PurchaseCallback built in paid(). The
	 * fallback prize and the onPutAwards text read later come from here.
	 */
	private final ActivityContent content = new ActivityContent();

	@Before
	public void openPage() {
		h = Harness.launch();
		Map<String, Object> box = new HashMap<String, Object>();
		box.put("name", "golden box");
		content.type = "gift_box";
		content.prize_list = new ArrayList<Map<String, Object>>();
		content.prize_list.add(box);
		content.event_ext = "{\"onPutAwards\":[{\"name\":\"100 gold\"}]}";
		page = new WebView(h.activity);
		// The 7 passed here reappears as eventParam=7 in the flow events checked below.
		bridge = new ConmonJsV2(h.activity, page, 7, content);
	}

	// the argument of the last call into the page's JS function
	private JSONObject js(String function) throws Exception {
		// Takes the text between the first '(' and the last ')'; for "javascript:onBuy({...})"
		// that is the JSON object. The assert message shows the URL when a different function was
		// called last.
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith("javascript:" + function + "("));
		return new JSONObject(url.substring(url.indexOf('(') + 1, url.lastIndexOf(')')));
	}

	@Test
	public void pagePurchaseGoesThroughTheFacadeAndBackToThePage() throws Exception {
		bridge.purchase("{\"product_id\":\"gem60\",\"custom_event_id\":\"ev9\",\"callback\":\"onBuy\",\"extras\":{\"slot\":\"2\"}}");
		h.pump();
		// Fields from extras come back at the top level beside result, so slot "2" is read as
		// arg.slot.
		JSONObject arg = js("onBuy");
		assertEquals("2", arg.getString("slot"));
		assertEquals("gem60", arg.getJSONObject("result").getString("product_id"));
		// No paid flag is set in this test, so the purchase reports status fail.
		assertEquals("fail", arg.getJSONObject("result").getString("status"));
	}

	@Test
	public void pageNumbersReachThePayinfoPostAsWritten() throws Exception {
		h.call("initSkyNetSDK", "key", "secret", "true", "spdash", "cfg", "false");
		// The paid flag is static, so the finally turns it off again even if the purchase throws.
		PayRoutes.setPaid(true);
		try {
			// game_product_num and eid are JSON numbers here; the post must carry eid "3" and
			// game_money {"gold":5}, not 3.0 or 5.0.
			bridge.purchase("{\"product_id\":\"gem60\",\"callback\":\"onBuy\",\"params\":{\"event_type\":\"onPurchaseLotteryTicket\","
					+ "\"game_product_id\":\"gold\",\"game_product_num\":5,\"eid\":3}}");
			h.pump();
		} finally {
			PayRoutes.setPaid(false);
		}
		assertEquals("success", js("onBuy").getJSONObject("result").getString("status"));
		// The last recorded event post is the one this purchase sent.
		Map<String, String> post = ForumRoutes.events.get(ForumRoutes.events.size() - 1);
		assertEquals("payinfo", post.get("event_key"));
		assertEquals("3", post.get("eid"));
		assertEquals("{\"gold\":5}", post.get("game_money"));
	}

	private void paid(String params) {
		JsonObject resp = new JsonObject();
		resp.addProperty("product_id", "gem60");
		// Gson reads JSON numbers into a raw HashMap as Double; the callers below give counts and
		// eids as strings.
		Map p = new Gson().fromJson(params, HashMap.class);
		new PurchaseCallback(bridge, 7, "gem60", p, h.activity, new HashMap(), content)
				.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, resp));
		h.pump();
	}

	@Test
	public void lotteryAwardsJoinAndGiftBoxFallBack() throws Exception {
		// These two bridge fields decide that results go to onPrize and which custom_event_id the
		// fallback carries.
		bridge.customEventId = "ev9";
		bridge.jsCallback = "onPrize";
		paid("{\"event_type\":\"onPurchaseLotteryTicket\",\"game_product_id\":\"gold\",\"game_product_num\":\"5\",\"eid\":\"3\"}");
		// The count 5 from game_product_num appears in the dialog text, and a purchase flow event
		// with result=1 is recorded.
		assertEquals("使用5个游戏币，抽奖次数增加1次", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(DsStateV2API.getEvents().contains(
				"CustomEventFlow {eventId=purchase, eventParam=7, eventParamValue=gift_box, extStr1=item=gem60 prize= count=0 ext= result=1}"));

		paid("{\"event_type\":\"onPurchaseSucceeded\"}");
		// onPurchaseSucceeded sends the event_ext's onPutAwards list to the page.
		assertTrue(js("onPrize").getJSONObject("result").getString("onPutAwards").contains("100 gold"));

		paid("{\"eid\":\"3\"}");
		// With only an eid the join is accepted and the page gets accepted=1.
		assertEquals(1, js("onPrize").getJSONObject("result").getInt("accepted"));

		// joining without an eid is refused: the gift box's first prize goes to the page instead
		paid("{}");
		JSONObject fallBack = js("onPrize");
		assertEquals("ev9", fallBack.getString("custom_event_id"));
		assertEquals("golden box", fallBack.getJSONArray("prizes").getJSONObject(0).getString("name"));
		String prize = DsStateV2API.getEvents().get(DsStateV2API.getEvents().size() - 1);
		// The prize flow event carries the gift box's prize after prize=, with an empty item.
		assertTrue(prize, prize.startsWith("CustomEventFlow {eventId=prize, eventParam=7, eventParamValue=gift_box, extStr1=item= prize={")
				&& prize.contains("golden box"));
	}
}

/*
 * Drives the game activity the way the Unity engine would. It calls public methods by name through
 * Harness.call, then reads back the UnitySendMessage lines, DsStateV2API events, dialogs, toasts
 * and system services they affect. Most tests first run initSkyNetSDK through started(); the rest
 * check behavior before init or helpers that need none. Activity lifecycle steps are driven
 * through the controller to check what the activity reports when it stops.
 */
package com.talvetro.spdash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.Gravity;

import com.dsstate.v2.DsStateV2API;
import com.idswz.plugin.PluginAPI;
import com.s1.lib.internal.AppRuntime;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.ExitInterface;
import com.talvetro.host.Harness;
import com.zentaria.BaiDuApplication;
import com.zentaria.IdsSingleBaseUnityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private Harness h;

	/**
	 * The harness exposes only Activity; the cast reaches the game's public fields gamePlayCount
	 * and nNowSecond.
	 */
	private IdsSingleBaseUnityActivity game() {
		return (IdsSingleBaseUnityActivity) h.activity;
	}

	/**
	 * The Android ID serves as the guest player id; the harness assigns a random one when the
	 * device has none.
	 */
	private String androidId() {
		return Settings.Secure.getString(h.app.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	private void started() throws Exception {
		h = Harness.launch();
		// Harness.call converts each string to the matching parameter type and pumps afterwards,
		// so whatever init sends is already recorded when started() returns.
		h.call("initSkyNetSDK", "key", "secret", "true", "game", "cfg", "false");
	}

	@Test
	public void appStartRunsLifecycleAndLoadsConfig() throws Exception {
		h = Harness.launch();
		assertTrue(h.app instanceof BaiDuApplication);
		assertSame(h.activity, AppRuntime.getInstance().getCurrentActivity());
		assertTrue(DsStateV2API.getEvents().contains("onResume UnityPlayerActivity"));
		assertTrue(h.messages().isEmpty());
	}

	@Test
	public void callsBeforeInitDoNothing() throws Exception {
		h = Harness.launch();
		// Before init the channel number is empty and music is reported enabled; after init the
		// same calls give 1001 and false.
		assertEquals("", h.call("getChannelNumber"));
		assertEquals(true, h.call("isMusicEnable"));
		h.call("showExit");
		h.call("purchaseProduct", "coins_100");
		assertNull(h.dialog());
		assertFalse(h.activity.isFinishing());
		// Stopping before init must not log ExitGame, unlike the stop after init in
		// stopReportsPageAndPlayCountThenResets.
		h.controller.pause().stop();
		assertFalse(DsStateV2API.getEvents().toString().contains("ExitGame"));
		assertTrue(h.messages().isEmpty());
	}

	@Test
	public void initReportsReadyThenSignsInGuest() throws Exception {
		started();
		String pid = androidId();
		// Order matters: init completion goes to Unity before the guest login, whose message
		// carries the Android ID.
		assertEquals(Arrays.asList("StaticUtils OnSdkInitializeCompleted ", "StaticUtils UserLogIn " + pid), h.messages());
		assertTrue(PluginAPI.getBinds().containsAll(Arrays.asList("bindUidAndUdid " + pid, "bindPlayerIdAndUdid " + pid)));
	}

	@Test
	public void deepLinkPlayerIdReachesUnity() throws Exception {
		// With playerId given twice, the first value, 42, is the one sent.
		h = Harness.launch("spdash://invite?from=qq&playerId=42&playerId=7");
		assertEquals(Arrays.asList("StaticUtils OnSnsInvited 42"), h.messages());
		h.clearMessages();
		// The activity is already running, so open() delivers the link through onNewIntent rather
		// than a new launch.
		h.open("spdash://invite?playerId=99");
		assertEquals(Arrays.asList("StaticUtils OnSnsInvited 99"), h.messages());
	}

	@Test
	public void deepLinkWithoutPlayerIdSendsNothing() throws Exception {
		h = Harness.launch("spdash://invite?playerId=42");
		h.clearMessages();
		// A later link without playerId sends nothing; the earlier id is not sent again.
		h.open("spdash://invite?from=qq");
		assertTrue(h.messages().isEmpty());
	}

	@Test
	public void stopReportsPageAndPlayCountThenResets() throws Exception {
		started();
		h.call("SetGamePageString", "shop", "coins:5");
		h.call("AddGamePlayCount");
		h.call("AddGamePlayCount");
		// Pause then stop logs ExitGame, joining the page value with PlayCount, here 2 after the
		// two AddGamePlayCount calls.
		h.controller.pause().stop();
		assertTrue(DsStateV2API.getEvents().contains(
				"CustomEventFlow {eventId=ExitGame, eventParam=shop, eventParamValue=coins:5,PlayCount:2}"));
		// Reporting resets the count to 0 but keeps the page value, so the next stop sends coins:5
		// with PlayCount:0.
		assertEquals(0, game().gamePlayCount);
		DsStateV2API.clearEvents();
		h.controller.restart().resume().pause().stop();
		assertTrue(DsStateV2API.getEvents().toString().contains("eventParamValue=coins:5,PlayCount:0}"));
	}

	@Test
	public void showExitAsksWhenNoPluginTakesTheExit() throws Exception {
		started();
		// a channel build without an exit SDK: no plugin takes the exit
		Map<String, Plugin> plugins = ReflectionHelpers.getField(PluginManager.getInstance(null), "plugins");
		Map<String, Plugin> saved = new LinkedHashMap<String, Plugin>(plugins);
		plugins.values().removeIf(p -> p instanceof ExitInterface);
		try {
			h.call("showExit");
			assertTrue(h.describe(h.dialog()).contains("[确定]"));
			// Cancel closes the dialog and keeps the activity; confirm finishes it, and the pump
			// then drops it from the stack, so top() is null.
			h.tap("取消");
			assertNull(h.dialog());
			assertFalse(h.activity.isFinishing());
			h.call("showExit");
			h.tap("确定");
			assertTrue(h.activity.isFinishing());
			assertNull(h.top());
		} finally {
			plugins.clear();
			plugins.putAll(saved);
		}
	}

	@Test
	public void channelAndGameConfig() throws Exception {
		started();
		assertEquals("1001", h.call("getChannelNumber"));
		assertEquals(false, h.call("isOperatorVersion"));
		// A known key returns its value as text and an unknown key returns null; GetFileText
		// returns a file's contents, or an empty string when the file is missing.
		assertEquals("true", h.call("GetDataConfig", "OpenThirdPay"));
		assertNull(h.call("GetDataConfig", "NoSuchKey"));
		assertTrue(((String) h.call("GetFileText", "game_config.txt")).contains("OpenThirdPay=true"));
		assertEquals("", h.call("GetFileText", "missing.txt"));
	}

	@Test
	public void analyticsReachDataLog() throws Exception {
		started();
		DsStateV2API.clearEvents();
		h.call("DlogCustomEvent", "buy", "shop", "coins");
		// The fourth argument selects the overload that adds extStr1; Harness.call matches methods
		// by name and argument count.
		h.call("DlogCustomEvent", "buy", "shop", "coins", "x1");
		h.call("DlogMoneyFlow", "1", "50", "150", "0", "3", "4", "m");
		h.call("OnDlogItemMoneyFlow", "2", "9", "3", "30", "7", "1");
		h.call("DlogRoundFlow", "11", "2", "900", "60", "1", "3", "25", "r");
		// Moves the loading start 5 seconds back; the event reports elapsed seconds, and 6 is also
		// accepted because the clock can cross a second boundary between the two reads.
		game().nNowSecond = game().CalcNowTimeSecond() - 5;
		h.call("OnLoadingCompleted");
		List<String> e = DsStateV2API.getEvents();
		assertEquals("CustomEventFlow {eventId=buy, eventParam=shop, eventParamValue=coins}", e.get(0));
		assertEquals("CustomEventFlow {eventId=buy, eventParam=shop, eventParamValue=coins, extStr1=x1}", e.get(1));
		assertEquals("MoneyFlow {iMoneyType=1, iMoney=50, afterMoney=150, addOrReduce=0, reason=3, subReason=4, extStr1=m}",
				e.get(2));
		assertEquals("ItemMoneyFlow {iGoodsType=2, iGoodsId=9, count=3, iMoney=30, level=7, iMoneyType=1}", e.get(3));
		assertEquals("RoundFlow {battleID=11, battleType=2, roundScore=900, roundTime=60, result=1, rank=3, gold=25, "
				+ "extStr1=r}", e.get(4));
		assertTrue(e.get(5).equals("LoadingCompleted 5") || e.get(5).equals("LoadingCompleted 6"));
	}

	@Test
	public void deviceAndAppInfo() throws Exception {
		started();
		// A fixed Android ID makes the MD5 values below repeatable.
		Settings.Secure.putString(h.app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		assertEquals("4032af8d61035123906e58e067140cc5", h.call("getDeviceIMEIMD5"));
		assertEquals("72d8a9e753ced36758d55c6dd36d4fa3", h.call("getDeviceIMEIMD5Ex", "u1"));
		ConnectivityManager cm = (ConnectivityManager) h.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns the active network's type, or -1 once no network is active.
		assertEquals(cm.getActiveNetworkInfo().getType(), h.call("getNetworkInfo"));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(-1, h.call("getNetworkInfo"));
		assertEquals("1", h.call("getVersion"));
		assertEquals("1.0", h.call("getVersionName"));
		assertEquals(false, h.call("isQQApkInstalled"));
		assertEquals(false, h.call("isWXAppInstalled"));
		// Installing these two packages flips both checks; version code 0 is enough.
		h.install("com.tencent.mobileqq", 0);
		h.install("com.tencent.mm", 0);
		assertEquals(true, h.call("isQQApkInstalled"));
		assertEquals(true, h.call("isWXAppInstalled"));
		assertEquals(false, h.call("isMusicEnable"));
	}

	@Test
	public void toastProgressDialogAndClipboard() throws Exception {
		// No init is needed for these UI helpers.
		h = Harness.launch();
		h.call("showToast", "hello");
		assertEquals("hello", h.toast());
		// With 2 as the last argument the dialog window sits at the bottom, as the gravity check
		// shows.
		h.call("showProgressDialog", "Loading", "please wait", "2");
		Dialog d = h.dialog();
		assertTrue(d instanceof ProgressDialog);
		assertEquals(Gravity.BOTTOM, d.getWindow().getAttributes().gravity);
		assertEquals("ProgressDialog \"Loading\" please wait", h.describe(d));
		h.call("hideProgressDialog");
		assertNull(h.dialog());
		h.call("clipboardSet", "code-123");
		ClipboardManager clip = (ClipboardManager) h.app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("code-123", clip.getText().toString());
	}
}

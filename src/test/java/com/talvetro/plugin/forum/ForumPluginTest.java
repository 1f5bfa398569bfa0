/*
 * Tests how the forum plugin gets the idsam it starts GsdSdkPlatform with. The idsam comes from
 * the v1/bbs/plugin entry of ResponseCache when one is there; otherwise it comes from a server
 * request whose answer is both cached and handed to the SDK. Each test launches a fresh Harness
 * and clears that cache entry first, so no cached value carries over. When the GSD_PID meta-data
 * or all the meta-data is missing, enterForum reports ERROR instead.
 */
package com.talvetro.plugin.forum;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;

import com.s1.lib.internal.ResponseCache;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.leisure.interfaces.ForumInterface;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.talvetro.host.Harness;
import com.uu.gsd.sdk.GsdSdkPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForumPluginTest {
	private final List<PluginResult> results = new ArrayList<PluginResult>();
	/**
	 * The SDK singleton keeps the last idsam set within a test, so a failed enterForum can be seen
	 * to leave it unchanged.
	 */
	private final GsdSdkPlatform gsd = GsdSdkPlatform.getInstance();
	private Harness h;
	private ForumInterface forum;

	@Before
	public void start() {
		h = Harness.launch();
		forum = (ForumInterface) PluginManager.getInstance(h.app).getPlugin("forum");
		// Putting null clears any cached idsam, so enterForum has to ask the server.
		ResponseCache.getInstance().put("v1/bbs/plugin", null, -1);
	}

	private ApplicationInfo appInfo() {
		// Robolectric's mutable package info lets a test edit the app's manifest meta-data in
		// place, as the GSD_PID and null meta-data cases do.
		return shadowOf(h.app.getPackageManager()).getInternalMutablePackageInfo(h.app.getPackageName()).applicationInfo;
	}

	@Test
	public void enterForumStartsTheSdkWithTheServersIdsamAndHandsPasswordChangesToTheUser() {
		UserInterface user = (UserInterface) PluginManager.getInstance(h.app).getPlugin("user");
		user.login(h.activity, r -> { });
		forum.enterForum(h.activity, results::add);
		h.pump();
		assertEquals("gsdbbs-306-1", gsd.getIdsam());
		assertEquals("gsdbbs-306-1", ResponseCache.getInstance().get("v1/bbs/plugin"));
		// A successful start adds no result to the callback list.
		assertTrue(results.isEmpty());

		String[] handedBack = new String[1];
		// The listener the plugin registered with the SDK passes back the logged-in user's PID
		// extend value.
		gsd.getModifyPasswordListener().onModifyPassword(h.activity, r -> handedBack[0] = r);
		assertEquals(user.getExtendValue("PID"), handedBack[0]);
	}

	@Test
	public void cachedIdsamNoForumIdAndNoMetaData() {
		ResponseCache.getInstance().put("v1/bbs/plugin", "idsam-from-last-week", 60);
		// No pump is needed: with a cached idsam the SDK starts during the call itself.
		forum.enterForum(h.activity, results::add);
		assertEquals("idsam-from-last-week", gsd.getIdsam());

		// without GSD_PID the forum id is 0: the server answers status 0, the SDK does not start
		// and the caller hears the error
		ResponseCache.getInstance().put("v1/bbs/plugin", null, -1);
		appInfo().metaData.remove("GSD_PID");
		forum.enterForum(h.activity, results::add);
		h.pump();
		assertEquals("idsam-from-last-week", gsd.getIdsam());
		assertNull(ResponseCache.getInstance().get("v1/bbs/plugin"));
		assertEquals(PluginResult.Status.ERROR, results.remove(0).getStatus());

		// With no meta-data at all the call fails at once, before any pump.
		appInfo().metaData = null;
		forum.enterForum(h.activity, results::add);
		assertEquals(PluginResult.Status.ERROR, results.get(0).getStatus());
	}
}

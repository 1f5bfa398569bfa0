/*
 * Checks that get and post calls on the user_login plugin reach the server and come back through
 * the callback: a successful get gives OK and a JSON body that holds the nick passed in plus
 * channel_id and a non-empty udid, and a rejected post gives ERROR.
 */
package com.ixlavik.android.noui.impl;

import static org.junit.Assert.*;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.interfaces.UserLoginInterface;
import com.talvetro.host.Harness;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

	@Test
	public void getAndPostGoToTheServerWithTheDeviceFields() throws Exception {
		Harness h = Harness.launch();
		UserLoginInterface login = (UserLoginInterface) PluginManager.getInstance(h.app).getPlugin("user_login");
		List<PluginResult> results = new ArrayList<PluginResult>();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("nick", "lantern");
		login.get("user/profile", params, results::add);
		// The request finishes in the background, so results stays empty until pump() has run the
		// looper and the app's threads until they are quiet.
		h.pump();
		JSONObject echo = new JSONObject((String) results.get(0).getMessage());
		assertEquals(PluginResult.Status.OK, results.get(0).getStatus());
		assertEquals("lantern", echo.getString("nick"));
		assertEquals("1001", echo.getString("channel_id"));
		assertFalse(echo.getString("udid").isEmpty());

		// a server error comes back as ERROR with its err_detail
		login.post("activity/event", new HashMap<String, Object>(), results::add);
		h.pump();
		// Index 1, because each callback appends in order and the get's result still sits at index
		// 0.
		assertEquals(PluginResult.Status.ERROR, results.get(1).getStatus());
		assertEquals("no event_key", results.get(1).getMessage());
	}
}

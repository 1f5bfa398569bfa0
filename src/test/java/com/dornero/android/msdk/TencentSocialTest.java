/*
 * Launches and initializes the harness, then checks three things. The MSDK calls recorded by
 * WGPlatform at init and across the activity lifecycle. The outcome of the Weixin and QQ shares,
 * depending on which apps are installed. And the paging of nearByPeople results sent to Unity.
 */
package com.dornero.android.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.talvetro.host.Harness;
import com.tencent.msdk.api.WGPlatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** MSDK lifecycle, the QQ and Weixin shares and the nearby search through the game activity. */
@RunWith(RobolectricTestRunner.class)
public class TencentSocialTest {
    private Harness h;

    @Before
    public void launch() throws Exception {
        h = Harness.launch();
        h.call("initSkyNetSDK", "k", "s", "true", "n", "c", "false");
    }

    /**
     * Installs the given packages, runs both shares, then returns the last toast joined to the
     * last Skynet log line.
     */
    private String share(String... apps) throws Exception {
        for (String app : apps) {
            h.install(app, 0);
        }
        ShadowLog.clear();
        h.call("wechatShare_SkyNet", "0");
        h.call("qqShare_SkyNet");
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("Skynet");
        return h.toast() + " | " + log.get(log.size() - 1).msg;
    }

    @Test
    public void msdkLifecycle() {
        assertTrue(WGPlatform.getCalls().contains("Initialized qqAppId=1100000001 qqAppKey=spdash-qq-app-key"
                + " wxAppId=wx00000000spdash01 msdkKey=spdash-msdk-key offerId=1100000001"));
        h.controller.pause().stop();
        h.controller.restart().resume();
        List<String> calls = WGPlatform.getCalls();
        // Only the last four calls are compared, because the init call is recorded before them.
        assertEquals("[onPause, onStop, onRestart, onResume]", calls.subList(calls.size() - 4, calls.size()).toString());
    }

    @Test
    public void shares() throws Exception {
        assertEquals("分享成功 | qq share OK shared 6 zentaria_qqShare_Type", share("com.tencent.mm", "com.tencent.mobileqq"));
    }

    @Test
    public void sharesWithoutApps() throws Exception {
        assertEquals("WeChat not installed | qq share ERROR QQ not installed", share());
    }

    @Test
    public void nearbyPages() throws Exception {
        h.clearMessages();
        // Three calls give two pages of the 81 results, 50 then 31; the third call sends no
        // message.
        for (int i = 0; i < 3; i++) {
            h.call("nearByPeople");
        }
        List<String> m = h.messages();
        assertEquals(2, m.size());
        int[] sizes = { 50, 31 };
        for (int i = 0; i < 2; i++) {
            // The JSON follows the fixed message prefix, and total is 81 on every page.
            JSONObject data = new JSONObject(m.get(i).substring("StaticUtils OnGetNearByPeopleSuccess ".length())).getJSONObject("data");
            assertEquals(81, data.getInt("total"));
            assertEquals(sizes[i], data.getJSONArray("list").length());
        }
    }
}

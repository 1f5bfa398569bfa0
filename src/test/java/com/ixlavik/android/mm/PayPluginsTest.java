/*
 * Tests several pay plugins from the game activity: redeem codes, CtAcyPlugin (method 20), MM SMS
 * pay (method 21), no-password Alipay (method 6) with its sign flow, and LoadDialog. Each test
 * starts from a launched, initialized harness with its messages cleared. Purchases go through
 * purchaseProduct; last() and logged() read the resulting Unity messages and log lines. Dialogs
 * are answered by tapping their button text. Static paid flags and the config maps reached by
 * reflection outlive a test, so they are set back after use.
 */
package com.ixlavik.android.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;


import com.acying.dsms.DSms;
import com.dornero.android.Skynet;
import com.ixlavik.android.alipay.nopwd.AlipayNoPwdPlugin;
import com.ixlavik.android.alipay.nopwd.LoadDialog;
import com.ixlavik.android.alipay.nopwd.SignUrlBuilder;
import com.ixlavik.android.ct.acy.CtAcyPlugin;
import com.ixlavik.android.redeem.RedeemPlugin;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.ResourceManager;
import com.ixlavik.lib.statistics.Count;
import com.s1.lib.internal.ConfigManager;
import com.s1.lib.internal.ServerRequest;
import com.talvetro.host.Harness;
import com.talvetro.host.routes.PayRoutes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mm.sms.purchasesdk.SMSPurchase;

/** Carrier SMS pay, Alipay no-password pay, redeem codes and LoadDialog, from their starts. */
@RunWith(RobolectricTestRunner.class)
public class PayPluginsTest {
    private Harness h;

    @Before
    public void launch() throws Exception {
        h = Harness.launch();
        h.call("initSkyNetSDK", "k", "s", "true", "n", "c", "false");
        h.clearMessages();
    }

    /**
     * Returns null when no message has been sent.
     */
    private String last() {
        List<String> m = h.messages();
        return m.isEmpty() ? null : m.get(m.size() - 1);
    }

    /**
     * Searches every log line, under any tag, for the text anywhere in its message.
     */
    private boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the redeem view, types the code and taps the redeem button; the result arrives as a
     * Unity message and a toast.
     */
    private void redeem(String code) throws Exception {
        h.call("showRedeemView");
        h.type(code);
        h.tap("兑换");
    }

    @Test
    public void redeemView() throws Exception {
        redeem("GIFT2024A");
        // GIFT2024A redeems to gem60.
        assertEquals("StaticUtils OnRedeemSuccess gem60", last());
        assertEquals("兑换成功", h.toast());
        h.call("showRedeemView");
        h.tap("关闭");
        assertEquals("StaticUtils OnRedeemFail 用户取消", last());
        redeem("ABC123");  // shorter than 8: no request, no message for Unity
        assertEquals("兑换失败，请检查兑换码", h.toast());
        // Still two messages, from the success and the cancel.
        assertEquals(2, h.messages().size());
    }

    @Test
    public void redeemServerErrors() throws Exception {
        // Pairs of code and expected failure text, where null means success. GIFT2024B first
        // succeeds with gem300, then fails as already used.
        String[][] cases = {{"NOSUCHCODE", "兑换码不存在"}, {"OTHERGAME1", "兑换码不适用于本游戏"},
                {"OLDCODE01", "兑换码已过期"}, {"GIFT2024B", null}, {"GIFT2024B", "兑换码已被使用"}};
        for (String[] c : cases) {
            redeem(c[0]);
            assertEquals(c[1] == null ? "StaticUtils OnRedeemSuccess gem300" : "StaticUtils OnRedeemFail " + c[1], last());
        }
    }

    @Test
    public void redeemAsMethod() throws Exception {
        final List<String> results = new ArrayList<>();
        HashMap<String, Object> params = new HashMap<>();
        params.put("context", h.activity);
        params.put("redeemcode", "WELCOME88");
        // Called directly as a plugin, the redeem code's product comes back as the OK message.
        RedeemPlugin.getInstance().pay(params, r -> results.add(r.getStatus() + " " + r.getMessage()));
        h.pump();
        assertEquals("[OK starter_pack]", results.toString());
        h.call("purchaseProduct", "gem60", "99", "1");  // a product id: "no suitable method" at once
        assertEquals("StaticUtils OnPurchasedFail gem60", last());
    }

    @Test
    public void ctAcyPay() throws Exception {
        h.call("purchaseProduct", "gem60", "20", "1");
        // The plugin initializes on first use, then asks for confirmation in a dialog that shows
        // the product and its price.
        assertTrue(logged("ctacy sdk init success."));
        assertTrue(h.describe(h.dialog()).contains("购买60钻石,资费6.0元,由中国电信代收，是否确认购买？"));
        h.tap("确定");
        assertEquals("StaticUtils OnPurchasedFail gem60", last());
        assertTrue(logged("ct_acy_pay_fail"));
        h.call("purchaseProduct", "gem60", "20", "1");
        h.tap("取消");
        // The cancel sends a message too, the second one.
        assertEquals(2, h.messages().size());
        assertTrue(logged("ct_acy_pay_cancel"));
        DSms.setPaid(true);
        h.call("purchaseProduct", "gem60", "20", "1");
        h.tap("确定");
        // The static paid flag is turned off right after the paid tap.
        DSms.setPaid(false);
        assertEquals("StaticUtils OnPurchasedSuccess gem60", last());
    }

    @Test
    public void ctAcyWithoutGameId() {
        // Removing game_id makes pay throw; the finally puts the old value back.
        String gameId = config().remove("game_id");
        CtAcyPlugin plugin = new CtAcyPlugin();
        plugin.initialize(h.app);
        HashMap<String, Object> params = new HashMap<>();
        params.put("context", h.activity);
        params.put("price", 6f);
        try {
            // The handler fails the test if a result arrives instead of the throw.
            plugin.pay(params, r -> fail("no result expected"));
            fail("pay without game_id must throw");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("game_id"));
        } finally {
            config().put("game_id", gameId);
        }
    }

    @Test
    public void mmSmsPay() throws Exception {
        h.call("purchaseProduct", "gem60", "21", "1");
        assertTrue(h.describe(h.dialog()).contains("30000820000101"));
        h.tap("确定");
        assertEquals("StaticUtils OnPurchasedFail gem60", last());
        // Unpaid, the send and the pay both fail, with no cancel logged.
        assertTrue(logged("mm_pay_send_message_fail") && logged("mm_pay_fail") && !logged("mm_pay_cancel"));
        h.call("purchaseProduct", "gem60", "21", "1");
        h.tap("取消");
        assertTrue(logged("mm_pay_cancel"));
        SMSPurchase.setPaid(true);
        h.call("purchaseProduct", "gem60", "21", "1");
        h.tap("确定");
        SMSPurchase.setPaid(false);
        assertEquals("StaticUtils OnPurchasedSuccess gem60", last());
        assertTrue(logged("mm_pay_send_message_success"));
        // After the paid flow no receiver for the SMS sent action is left registered.
        assertTrue(shadowOf(h.app).getReceiversForIntent(new Intent(SMSPurchase.ACTION_SMS_SENT)).isEmpty());
        h.call("purchaseProduct", "starter_pack", "21", "1");  // no MM pay code for it
        assertEquals("StaticUtils OnPurchasedFail starter_pack", last());
    }

    @Test
    public void mmDeployConfigStopsPay() throws Exception {
        SharedPreferences sp = h.app.getSharedPreferences("ixlavik_mm_stop", 0);
        // A check time of now makes the first checkDeployConfig below skip its request.
        sp.edit().putLong("last_p_mm_stop_config_check_time", System.currentTimeMillis()).commit();
        // ConfigManager's values map, changed by reflection; the finally sets channel_id back to
        // 1001.
        Map<String, String> s1 = ReflectionHelpers.getField(ConfigManager.getInstance(h.app), "values");
        s1.put("channel_id", "2002");  // stopped in stubs/server/mm_deploies.txt
        try {
            MMConfigManager.checkDeployConfig(h.app);  // checked less than a day ago: no request
            h.pump();
            assertEquals(true, h.call("isAvailablePayment", "21"));
            // With the time removed, the second check fetches the config and turns method 21 off
            // for this channel.
            sp.edit().remove("last_p_mm_stop_config_check_time").commit();
            MMConfigManager.checkDeployConfig(h.app);
            h.pump();
            assertEquals(false, h.call("isAvailablePayment", "21"));
        } finally {
            s1.put("channel_id", "1001");
        }
    }

    private void alipayNoPwdConfirm() throws Exception {
        // Resets PayRoutes, installs the Alipay app and buys with method 6, stopping at the
        // confirm dialog.
        PayRoutes.reset();
        h.install("com.eg.android.AlipayGphone", 0);
        h.call("purchaseProduct", "gem60", "6", "1");
        assertTrue(h.describe(h.dialog()).contains("支付宝免密支付"));
    }

    private void alipayNoPwdToSignPage() throws Exception {
        alipayNoPwdConfirm();
        h.tap("确认支付");  // order refused (10000, not signed): the sign page opens
    }

    @Test
    public void alipayNoPwdConfirmClosed() throws Exception {
        alipayNoPwdConfirm();
        h.tap("关闭");
        assertEquals("StaticUtils OnPurchasedFail gem60", last());
        assertTrue(logged("pay result CANCEL 取消支付"));
    }

    @Test
    public void alipayNoPwdSignedByPage() throws Exception {
        alipayNoPwdToSignPage();
        // Fetches the sign page for the user's sign URL; its return_url is then opened as a view
        // intent.
        String page = (String) ServerRequest.sendBlocking("GET", SignUrlBuilder.buildSignUrl(Skynet.getSkynetUser().userID), null, null);
        PayRoutes.setPaid(true);
        h.top().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new JSONObject(page).getString("return_url"))));
        h.pump();
        PayRoutes.reset();
        assertEquals("StaticUtils OnPurchasedSuccess gem60", last());
    }

    @Test
    public void alipayNoPwdSignedByLink() throws Exception {
        alipayNoPwdToSignPage();
        PayRoutes.setPaid(true);
        // The sign link with is_success=T retries the order, which is paid this time.
        h.open("ixlavik://alipay/sign?is_success=T");
        PayRoutes.setPaid(false);
        assertEquals("StaticUtils OnPurchasedSuccess gem60", last());
        assertEquals(Count.VALUE_ONLINE_FAST, PayRoutes.lastOrder.get("pay_from"));  // the retried order keeps its args
    }

    @Test
    public void alipayNoPwdSignFailed() throws Exception {
        alipayNoPwdToSignPage();
        assertNull(h.dialog());  // no paying dialog left under the sign page
        h.open("ixlavik://alipay/sign?is_success=F");
        assertEquals("StaticUtils OnPurchasedFail gem60", last());
        // is_success=F reports the sign failed text, not the cancel text.
        assertTrue(logged("pay result ERROR 签约失败") && !logged("pay result ERROR 取消签约"));
    }

    @Test
    public void alipayNoPwdOrderTypeByPayFromText() throws Exception {
        PayRoutes.reset();
        HashMap<String, Object> p = new HashMap<>();
        p.put("context", h.activity);
        p.put("methodid", "6");
        p.put("price", 6f);
        p.put("id", "gem60");
        p.put("type", 1);
        p.put("pay_from", new String(Count.VALUE_ONLINE_FAST));  // as read back from a parcelled intent
        AlipayNoPwdPlugin plugin = new AlipayNoPwdPlugin();
        plugin.initialize(h.app);
        plugin.pay(p, r -> { });
        // The order is sent only once the confirm dialog is accepted.
        h.tap("确认支付");
        assertEquals("8", PayRoutes.lastOrder.get("order_type"));
    }

    @Test
    public void alipayNoPwdBackWithoutLink() throws Exception {
        alipayNoPwdToSignPage();
        Activity pay = h.top();
        // Pausing and resuming the pay activity with no link in between counts as a cancelled
        // sign.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(pay);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(pay);
        h.pump();
        assertEquals("StaticUtils OnPurchasedFail gem60", last());
        assertTrue(logged("取消签约"));
        h.clearMessages();
        alipayNoPwdConfirm();  // the next purchase starts unsigned: it waits at its confirm dialog
        assertEquals("[]", h.messages().toString());
    }

    @Test
    public void loadDialog() {
        ResourceManager rm = new ResourceManager(h.app);
        // Drawables are looked up under ixlavik/payment.
        rm.addDrawablePath("ixlavik/payment", "drawable");
        LoadDialog dialog = new LoadDialog(h.activity, rm, 300, 400, "http://127.0.0.1:18080/page");
        dialog.show();
        // The WebView is the first child of the first child of the content view.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("http://127.0.0.1:18080/page", shadowOf(web).getLastLoadedUrl());
        // The client loads the followed link in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/next");
        assertEquals("http://127.0.0.1:18080/next", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Reaches IxlavikCache's values map by reflection so tests can change config in place.
     */
    private static Map<String, String> config() {
        return ReflectionHelpers.getField(IxlavikCache.get(), "values");
    }
}

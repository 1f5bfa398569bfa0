/*
 * Launches and initializes the harness before each test and drives purchaseProduct with a method
 * id and a discount. buy() reads back the last Unity message and the last PaymentActivity log
 * line. Which apps are installed, and at which version code, decides the branch taken. The static
 * paid flags are turned off after every test so no paid state carries over. Two tests skip
 * purchaseProduct: one calls Midas.pay directly to time its login timeout on the main looper, and
 * one feeds response codes to MidasPayCallbackAdapter.
 */
package com.dornero.android.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixlavik.lib.plugin.PluginResult;
import com.talvetro.host.Harness;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Midas (64) and the QQ wallet (36) through purchaseProduct; unpaid unless the test pays. */
@RunWith(RobolectricTestRunner.class)
public class TencentPayTest {
    private Harness h;
    /**
     * Filled through results::add by the tests that call the plugin classes directly.
     */
    private final List<PluginResult> results = new ArrayList<>();

    @Before
    public void launch() throws Exception {
        h = Harness.launch();
        h.call("initSkyNetSDK", "k", "s", "true", "n", "c", "false");
    }

    @After
    public void unpay() {
        APMidasPayAPI.setPaid(false);
        OpenApiFactory.setPaid(false);
    }

    /** The Unity message of the purchase and the pay activity's log of its result. */
    private String buy(int method, String discount) throws Exception {
        // Messages and logs are cleared first, so the last entries read below belong to this
        // purchase.
        h.clearMessages();
        ShadowLog.clear();
        h.call("purchaseProduct", "gem60", String.valueOf(method), discount);
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("PaymentActivity");
        // Throws an index error if the purchase left no message or no PaymentActivity log line.
        return h.messages().get(h.messages().size() - 1) + " | " + log.get(log.size() - 1).msg;
    }

    @Test
    public void midasPay() throws Exception {
        // With only QQ installed and no paid flag the purchase fails. After Weixin is installed
        // and setPaid(true) is called, it succeeds with a goods_token.
        h.install("com.tencent.mobileqq", 1);
        assertEquals("StaticUtils OnPurchasedFail gem60 | gem60 pay result ERROR pay failed", buy(64, "1"));
        h.install("com.tencent.mm", 1);
        APMidasPayAPI.setPaid(true);
        assertTrue(buy(64, "1").startsWith("StaticUtils OnPurchasedSuccess gem60 | gem60 pay result OK paid goods_token?"));
    }

    @Test
    public void midasBranches() throws Exception {
        // With neither app installed the purchase fails with the not-installed message and also
        // shows a toast.
        assertEquals("StaticUtils OnPurchasedFail gem60 | gem60 pay result ERROR Weixin/QQ no install.", buy(64, "1"));
        assertEquals("未安装微信客户端", h.toast());
        h.install("com.tencent.mm", 1);
        assertTrue(buy(64, "0").endsWith("ERROR get midas pay token failed!")); // price 0: ret 1002
    }

    @Test
    public void midasLoginTimeout() {
        h.install("com.tencent.mobileqq", 1);
        Midas midas = new Midas();
        HashMap<String, Object> p = new HashMap<>();
        p.put("context", h.activity);
        midas.pay(p, results::add); // the QQ login screen never answers
        midas.onPause(h.activity);
        midas.onResume(h.activity);
        // Nothing arrives at 2999 ms of idle looper time, and the failure comes one millisecond
        // later, so the wait is 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("ERROR No login callback", results.get(0).getStatus() + " " + results.get(0).getMessage());
    }

    @Test
    public void midasResultCodes() {
        MidasPayCallbackAdapter adapter = new MidasPayCallbackAdapter(null, results::add);
        // Pairs are {resultCode, payState}: 0,0 gives OK with resultMsg, while 0,1 and 2,0 both
        // give pay failed.
        for (int[] r : new int[][] { { 0, 0 }, { 0, 1 }, { 2, 0 } }) {
            APMidasResponse response = new APMidasResponse();
            response.resultCode = r[0];
            response.payState = r[1];
            response.resultMsg = "m" + r[0] + r[1];
            adapter.MidasPayCallBack(response);
        }
        assertEquals("[OK m00, ERROR pay failed, ERROR pay failed]", results.stream().map(r -> r.getStatus() + " " + r.getMessage()).toList().toString());
    }

    @Test
    public void qqWalletPay() throws Exception {
        // QQ at version 100 passes the version check that 99 fails in qqWalletWithoutUsableQq;
        // unpaid, the error message is null.
        h.install("com.tencent.mobileqq", 100);
        assertEquals("StaticUtils OnPurchasedFail gem60 | gem60 pay result ERROR null", buy(36, "1"));
        OpenApiFactory.setPaid(true);
        assertEquals("StaticUtils OnPurchasedSuccess gem60 | gem60 pay result OK paid", buy(36, "1"));
    }

    @Test
    public void qqWalletWithoutUsableQq() throws Exception {
        // Without QQ, and again with QQ at version 99, the purchase fails; each case shows its own
        // toast.
        assertTrue(buy(36, "1").startsWith("StaticUtils OnPurchasedFail gem60"));
        assertEquals("您没有安装移动QQ客户端，请安装后再试。", h.toast());
        h.install("com.tencent.mobileqq", 99);
        assertTrue(buy(36, "1").startsWith("StaticUtils OnPurchasedFail gem60"));
        assertEquals("您的QQ版本太低，不支持QQ支付，请升级后再试。", h.toast());
    }
}

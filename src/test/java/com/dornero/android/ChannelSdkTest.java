/*
 * Robolectric tests that drive channel plugins through a Harness-launched game activity. Each test
 * starts with stdout copied into a buffer and the SDK initialized by initSkyNetSDK, then checks
 * printed lines, harness messages, logs or activity state. buy runs each channel's purchase twice,
 * unpaid and then paid, and checks the last message. The other tests cover exit, lifecycle calls,
 * init output, oppo and vivo pay cases, and price conversion.
 */
package com.dornero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.anzhi.djpay.sdk.AnzhidjPay;
import com.bbkmobile.iqoo.payment.PaymentActivity;
import com.dornero.android.oppo.OppoPay;
import com.dornero.android.vivo.VivoPay;
import com.duoku.platform.single.DKPlatform;
import com.gionee.game.offlinesdk.GamePlatform;
import com.ixlavik.lib.plugin.PluginResult;
import com.nearme.game.sdk.GameCenterSDK;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.ExitInterface;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.talvetro.host.Harness;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

/** Channel SDK plugins through the game activity (stand-ins print what they are handed). */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {
    /**
     * Everything printed during a test; the assertions search it for the lines the channel classes
     * print.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The real stdout, restored after each test.
     */
    private final PrintStream stdout = System.out;
    private Harness h;

    @Before
    public void launch() throws Exception {
        // Copies each byte to both the real stdout and the buffer, so output stays visible while
        // being checked; autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                stdout.write(b);
                out.write(b);
            }
        }, true));
        h = Harness.launch();
        // Runs before each test, so the init output is already in the buffer for tests such as
        // sdkInits and oppoInitAndExit.
        h.call("initSkyNetSDK", "k", "s", "true", "n", "c", "false");
    }

    @After
    public void restore() {
        // Without this, later tests would keep printing into this test's buffer.
        System.setOut(stdout);
    }

    /** Unpaid first (the stand-in's failure), then paid after the test's own switch. */
    private void buy(int method, Consumer<Boolean> paid, String... taps) throws Exception {
        // Two rounds: p false must end in OnPurchasedFail, and p true in OnPurchasedSuccess.
        for (boolean p : new boolean[] { false, true }) {
            // Set before the purchase starts, so the channel sees it during the pay flow.
            paid.accept(p);
            // Ensures the last message belongs to this round, not an earlier one.
            h.clearMessages();
            // Product id, pay method id as text, and discount "1", the full price.
            h.call("purchaseProduct", "gem60", String.valueOf(method), "1");
            // Taps the named controls the flow waits on, such as vivo's pay button.
            for (String t : taps) {
                h.tap(t);
            }
            // The switch is static, so it is reset to keep later rounds and tests unpaid.
            paid.accept(false);
            // The unpaid round expects "StaticUtils OnPurchasedFail gem60".
            assertEquals("StaticUtils " + (p ? "OnPurchasedSuccess" : "OnPurchasedFail") + " gem60",
                    h.messages().get(h.messages().size() - 1));
        }
    }

    private Object plugin(String name) {
        // Null is enough, because launch already created the PluginManager.
        return PluginManager.getInstance(null).getPlugin(name);
    }

    /**
     * Each channel is chosen by its pay method id; the method reference is that channel's paid
     * switch.
     */
    @Test public void anzhiPay() throws Exception { buy(60, AnzhidjPay::setPaid); }
    @Test public void baiduPay() throws Exception { buy(55, DKPlatform::setPaid); }
    @Test public void oppoPay() throws Exception { buy(59, GameCenterSDK::setPaid); }
    @Test public void qihooPay() throws Exception { buy(133, ContainerActivity::setPaid); }
    /**
     * vivo also needs its "支付" button tapped before a result arrives.
     */
    @Test public void vivoPay() throws Exception { buy(61, PaymentActivity::setPaid, "支付"); }
    @Test public void wandoujiaPay() throws Exception { buy(57, WandouGamesApi::setPaid); }
    @Test public void miPay() throws Exception { buy(63, MiCommplatform::setPaid); }
    @Test public void amigoPay() throws Exception { buy(62, GamePlatform::setPaid); }

    @Test
    public void channelExit() throws Exception {
        // The exit must go through DKPlatform's exit call and finish the activity.
        h.call("showExit");
        assertTrue(out.toString().contains("DKPlatform bdgameExit"));
        assertTrue(h.activity.isFinishing());
    }

    @Test
    public void duokuLifecycle() throws Exception {
        // The pause, stop, restart and resume calls must reach the DKPlatform plugin's lifecycle
        // hooks.
        h.controller.pause().stop().restart().resume();
        h.pump();
        // The init lines come from launch, the rest from the lifecycle calls; only their presence
        // is checked, not their order.
        for (String s : new String[] { "init SDK_PAY", "bdgameInit", "resumeBaiduMobileStatistic",
                "pauseBaiduMobileStatistic", "bdgamePause" }) {
            assertTrue(s, out.toString().contains("DKPlatform " + s));
        }
    }

    @Test
    public void oppoInitAndExit() throws Exception {
        // Checks the init line printed during launch.
        assertTrue(out.toString().contains("GameCenterSDK init oppo-test-key portrait"));
        // exit returns true when the plugin takes over the exit; the handler here is null.
        assertTrue(((ExitInterface) plugin("oppo")).exit(h.activity, null));
        h.pump();
        assertTrue(h.activity.isFinishing());
    }

    @Test
    public void sdkInits() {
        // Both lines are printed during launch, so this test needs no action.
        assertTrue(out.toString().contains("MiCommplatform Init 2882303761517000000 vertical"));
        assertTrue(out.toString().contains("AnzhidjPay init"));
        List<String> wandoujia = new ArrayList<>();
        // Entries under tag WanDouJia, in the order they were logged.
        ShadowLog.getLogsForTag("WanDouJia").forEach(l -> wandoujia.add(l.msg));
        // attachBaseContext must come first and onApplicationCreate third; the entry between them
        // is not checked.
        assertEquals("attachBaseContext", wandoujia.get(0));
        assertTrue(wandoujia.toString(), wandoujia.get(2).startsWith("onApplicationCreate wandouGameApi:com.wandoujia"));
    }

    /**
     * Pay params: context, name, description, a float price and the order id under "order.id".
     */
    private HashMap<String, Object> params(String orderId) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("context", h.activity);
        p.put("name", "gems");
        p.put("desc", "60 gems");
        p.put("price", 6f);
        p.put("order.id", orderId);
        return p;
    }

    /** Back from the pay flow without a result: reported when the pay app was missing at pay or at resume. */
    @Test
    public void oppoReturnWithoutResult() {
        // Drives OppoPay directly, so its results arrive through the lambda, not as harness
        // messages.
        OppoPay oppo = new OppoPay();
        List<String> results = new ArrayList<>();
        // Three rounds of pay, pause and resume, each with its own order id.
        for (int i = 0; i < 3; i++) {
            oppo.pay(params("o" + i), r -> results.add(r.getMessage()));
            oppo.onPause(h.activity);
            // Round 1 installs the app between pause and resume, so it is missing at pay but
            // present at resume; round 0 lacks it at both.
            if (i == 1) {
                h.install("com.nearme.atlas", 0);
            }
            oppo.onResume(h.activity);
            h.pump();
        }
        // Rounds 0 and 1 each add "no pay call"; round 2 has the app at both points and adds none.
        assertEquals(2, results.stream().filter("no pay call"::equals).count());
        // Three pay-callback results plus the two reports make 5.
        assertEquals(5, results.size());
    }

    /** The pay app missing: the pay callback's result is not followed by a failure on return. */
    @Test
    public void oppoResultThenReturn() {
        OppoPay oppo = new OppoPay();
        List<String> results = new ArrayList<>();
        // Paid only during pay and switched off again before resume, so a failure on return would
        // show as a second entry.
        GameCenterSDK.setPaid(true);
        oppo.pay(params("o1"), r -> results.add(r.getStatus().name()));
        oppo.onPause(h.activity);
        h.pump();
        GameCenterSDK.setPaid(false);
        oppo.onResume(h.activity);
        // Only the OK from the pay callback; the return adds nothing.
        assertEquals("[OK]", results.toString());
    }

    /** A discounted price is passed on in whole cents: 6.0 at 0.7 is 420. */
    @Test
    public void centsOfDiscountedPrice() throws Exception {
        // Wandoujia (57) and oppo (59) at discount 0.7: 6.0 × 0.7 = 4.2, passed on as 420 cents.
        h.call("purchaseProduct", "gem60", "57", "0.7");
        h.call("purchaseProduct", "gem60", "59", "0.7");
        // Each channel prints the amount in its own format; both must show 420.
        assertTrue(out.toString(), out.toString().contains(" 60钻石 420 not paid"));
        assertTrue(out.toString(), out.toString().contains("/60钻石/420/ledou not paid"));
    }

    /** The vivo pay page gets the player's id; backing out of it fails the purchase. */
    @Test
    public void vivoPlayerAndBack() throws Exception {
        h.call("purchaseProduct", "gem60", "61", "1");
        // The vivo pay page's intent extras carry the user plugin's PID as userId.
        assertEquals(((UserInterface) plugin("user")).getExtendValue("PID"),
                h.top().getIntent().getBundleExtra("payment_params").getString("userId"));
        // Backing out of the pay page without paying must end in OnPurchasedFail.
        h.back();
        assertEquals("StaticUtils OnPurchasedFail gem60", h.messages().get(h.messages().size() - 1));
    }

    @Test
    public void vivoFailedOrder() {
        List<PluginResult> results = new ArrayList<>();
        HashMap<String, Object> p = params("v1");
        // A zero price makes the order invalid; the failure message quotes orderAmount 0.00.
        p.put("price", 0f);
        new VivoPay().pay(p, results::add);
        h.pump();
        // Only the first result is checked.
        assertEquals(PluginResult.Status.ERROR, results.get(0).getStatus());
        assertTrue(results.get(0).getMessage(), results.get(0).getMessage().contains("orderAmount 0.00 invalid"));
    }
}

/*
 * Resets PayRoutes, launches and initializes the harness and clears its messages before each test,
 * so each test sees only the messages its own calls produce. Calls go in by name as Unity makes
 * them. Results are read from the Unity messages, from return values, or from PayRoutes' record of
 * the last order. The agreement test drives AlipayFastPlugin directly and pumps after each call,
 * so its results arrive in order.
 */
package com.ixlavik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornero.android.Skynet;
import com.ixlavik.android.alipay.nopwd.AlipayFastPlugin;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.statistics.Count;
import com.s1.lib.internal.ServerRequest;
import com.talvetro.host.Harness;
import com.talvetro.host.routes.PayRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Purchases, payment checks and the fast-pay agreement, from the game activity (Unity's calls) or
 * the plugin's public call.
 */
@RunWith(RobolectricTestRunner.class)
public class PayCallsTest {
    Harness h;

    @Before
    public void launch() throws Exception {
        PayRoutes.reset();
        h = Harness.launch();
        h.call("initSkyNetSDK", "key", "secret", "true", "spdash", "cfg", "false");
        h.clearMessages();
    }

    @Test
    public void purchaseByPriorityUnpaid() throws Exception {
        h.call("purchaseProduct", "gem60");
        // No method id is given, so the priority choice is used. Unpaid, the purchase fails and
        // the pay activity is already gone.
        assertEquals("[StaticUtils OnPurchasedFail gem60]", h.messages().toString());
        assertTrue(h.top() == h.activity);
    }

    @Test
    public void purchaseWithMethodPaid() throws Exception {
        PayRoutes.setPaid(true);
        // Method 5 with discount 0.8; once paid, the product counts as purchased.
        h.call("purchaseProduct", "gem300", "5", "0.8");
        assertEquals("[StaticUtils OnPurchasedSuccess gem300]", h.messages().toString());
        assertEquals(true, h.call("isProductPurchased", "gem300"));
        assertTrue(h.top() == h.activity);
    }

    @Test
    public void paymentAvailability() throws Exception {
        // The async check answers with Unity messages, while isAvailablePayment returns at once:
        // false for 6 and for the unknown id 404.
        h.call("isAvailablePaymentInSDK", "5");
        h.call("isAvailablePaymentInSDK", "6");
        assertEquals("[StaticUtils OnIsAvailablePaymentSucceeded 5, StaticUtils OnIsAvailablePaymentFailed 6]",
                h.messages().toString());
        assertEquals(true, h.call("isAvailablePayment", "5"));
        assertEquals(false, h.call("isAvailablePayment", "6"));
        assertEquals(false, h.call("isAvailablePayment", "404"));
        assertEquals(false, h.call("isProductPurchased", "gem60"));
    }

    @Test
    public void predictPayment() throws Exception {
        h.call("getPredictPaymen");
        // The predicted method is 5, the one reported available above.
        assertEquals("[StaticUtils OnGetPredictPayment 5]", h.messages().toString());
    }

    @Test
    public void fastPayAgreement() {
        final List<String> got = new ArrayList<String>();
        PluginResultHandler r = new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                // Records the status, plus " signed" when the message contains "signed":true.
                got.add(result.getStatus() + (result.getMessage().contains("\"signed\":true") ? " signed" : ""));
            }
        };
        AlipayFastPlugin fast = new AlipayFastPlugin();
        // Expected results in order: empty phone ERROR, sign OK, ack OK, query OK signed, first
        // unsign OK, second unsign ERROR.
        fast.thirdPayAgreementSign("", "me@example.com", r);
        h.pump();
        fast.thirdPayAgreementSign("13800000000", "me@example.com", r);
        h.pump();
        fast.thirdPaySignAckVerify("246810", r);
        h.pump();
        assertTrue(((String) ServerRequest.sendBlocking("POST", "alipay/fast/agreement/query", // kept under the player's PID
                Collections.singletonMap("user_id", Skynet.getSkynetUser().userID), null)).contains("\"signed\":true"));
        fast.thirdPayAgreementQuery(r);
        h.pump();
        fast.thirdPayAgreementunsign(r);
        h.pump();
        fast.thirdPayAgreementunsign(r);
        h.pump();
        assertEquals("[ERROR, OK, OK, OK signed, OK, ERROR]", got.toString());
    }

    @Test
    public void fastPayOrderTypeByPayFromText() {
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("context", h.activity);
        p.put("methodid", "5");
        p.put("price", 6f);
        p.put("id", "gem60");
        p.put("type", 1);
        p.put("pay_from", new String(Count.VALUE_ONLINE_FAST));  // as read back from a parcelled intent
        new AlipayFastPlugin().pay(p, r -> { });
        h.pump();
        // A pay_from equal to VALUE_ONLINE_FAST in content but not in identity still gives
        // order_type 8.
        assertEquals("8", PayRoutes.lastOrder.get("order_type"));
    }
}

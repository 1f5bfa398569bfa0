/*
 * Tests Ixlavik's purchase path with a Recorder plugin put in for method 36 after each launch.
 * Ixlavik.purchase builds the params, opens PaymentActivity and passes them to the plugin's pay;
 * the test then answers through the stored handler. cb turns the callbacks into "ok id" or "fail
 * id msg" entries in got, so outcome and order are compared as one string. Other tests check
 * chooseMethod and the refusals made before any plugin runs.
 */
package com.ixlavik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.talvetro.host.Harness;
import com.talvetro.host.routes.PayRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The payment layer's rules: method choice, order point, result mapping, refusals. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {
    Harness h;
    final List<String> got = new ArrayList<String>();
    final Ixlavik.PurchaseCallback cb = new Ixlavik.PurchaseCallback() {
        public void onPurchaseSucceeded(String id) {
            got.add("ok " + id);
        }

        public void onPurchaseFailed(String id, String msg) {
            got.add("fail " + id + " " + msg);
        }
    };

    /** A method-36 plugin that records its pay call and answers when told. */
    static class Recorder extends AbstractPaymentPlugin {
        /**
         * Returned as the create-order point. With 1, Ixlavik orders first and params carry
         * result.payment; with 4, ordering is left to the plugin and order.id stays null.
         */
        int point = 1;
        HashMap<String, Object> params;
        PluginResultHandler handler;

        public boolean isEnabled() {
            return true;
        }

        protected void onInitialize(Context context) {
        }

        public int getCreateOrderPoint(PaymentMethod m) {
            return point;
        }

        /**
         * Only stores the params and handler; nothing is answered until a test calls the handler.
         */
        public void pay(HashMap<String, Object> p, PluginResultHandler r) {
            params = p;
            handler = r;
        }
    }

    final Recorder rec = new Recorder();

    @Before
    public void launch() {
        PayRoutes.reset();
        h = Harness.launch();
        Ixlavik.init(h.app);
        // Put after init, so this Recorder is the method-36 plugin for the whole test.
        Ixlavik.methodPlugins.put(36, rec);
    }

    void buy(String id, int method, float discount) {
        Ixlavik.purchase(h.activity, id, method, discount, cb);
        h.pump();
    }

    @Test
    public void choiceByPriorityAmongAvailable() {
        h.install("com.eg.android.AlipayGphone", 0);
        // With the Alipay app installed, 0 lets priority pick 6, while a given available method 5
        // is kept.
        assertEquals(6, Ixlavik.chooseMethod(0).methodId);
        assertEquals(5, Ixlavik.chooseMethod(5).methodId);
    }

    @Test
    public void orderPointOneOrdersFirstThenResultMaps() {
        buy("gem300", 36, 0.5f);
        assertTrue(rec.params.get("context") == h.top() && h.top() instanceof PaymentActivity);
        // Discount 0.5 on a price of 30.0 gives order.price 15.0, and price stays 30.0.
        assertEquals(15.0f, rec.params.get("order.price"));
        assertEquals(30.0f, rec.params.get("price"));
        assertEquals("36", rec.params.get("methodid"));
        assertTrue(((String) ((HashMap<?, ?>) rec.params.get("result.payment")).get("token_id")).startsWith("tk"));
        // CREATED_ORDER does not end the purchase; OK does, and the later ERROR is ignored, so got
        // holds only the ok.
        rec.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CREATED_ORDER, "{}"));
        rec.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
        rec.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "late"));
        h.pump();
        assertEquals("[ok gem300]", got.toString());
        assertTrue(h.top() == h.activity && Ixlavik.isProductPurchased("gem300"));
    }

    @Test
    public void pluginOrdersItselfAndFailuresMap() {
        rec.point = 4;
        buy("gem60", 36, 1f);
        assertNull(rec.params.get("order.id"));
        rec.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "declined"));
        h.pump();
        buy("gem60", 36, 1f);
        rec.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
        h.pump();
        buy("gem60", 36, 1f);
        h.top().finish(); // back key on the pay activity
        h.pump();
        // Three failures: the plugin's message, the status name CANCEL when no message is given,
        // and pay closed when the pay activity finishes.
        assertEquals("[fail gem60 declined, fail gem60 CANCEL, fail gem60 pay closed]", got.toString());
        assertTrue(!Ixlavik.isProductPurchased("gem60"));
    }

    @Test
    public void unavailableMethodAndUnknownProductAreRefused() {
        // Each refusal happens before a pay activity opens, so the game activity stays on top.
        buy("gem60", 6, 1f);
        buy("gem60", 404, 1f);
        buy("nope", 0, 1f);
        assertEquals("[fail gem60 payment method 6 unavailable, fail gem60 payment method 404 unavailable,"
                + " fail nope unknown product nope]", got.toString());
        assertTrue(h.top() == h.activity);
    }
}

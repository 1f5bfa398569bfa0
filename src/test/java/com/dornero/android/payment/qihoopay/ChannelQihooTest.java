/*
 * Runs in landscape and calls QihooPayPlugin.pay with a params map, then feeds QihooPayCallback
 * error-code JSON to see what the plugin reports. The pay activity's intent is read from the
 * started activities to check orientation and the amount, which is the price times 100.
 * errorCodesAndRelogin launches its own harness. The other tests share the got list, and the
 * harness that pay() launches on first use.
 */
package com.dornero.android.payment.qihoopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talvetro.host.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ChannelQihooTest {
    /** Price check, landscape, the SDK's error codes; an expired token or QT signs in again and pays anew. */
    @Test
    public void errorCodesAndRelogin() throws Exception {
        Harness h = Harness.launch();
        h.call("initSkyNetSDK", "k", "s", "true", "n", "c", "false");
        List<String> got = new ArrayList<>();
        QihooPayPlugin plugin = new QihooPayPlugin();
        HashMap<String, Object> p = new HashMap<>();
        p.put("context", h.activity);
        // 0.5 is below 1 and is refused with ERROR before any activity starts.
        p.put("price", 0.5f);
        plugin.pay(p, r -> got.add(r.getStatus() + " " + r.getMessage()));
        p.put("price", 6f);
        p.put("name", "gems");
        p.put("id", "gem60");
        p.put("game.name", "spdash");
        p.put("order.id", "q1");
        // From here on, each result is recorded with its data's class name instead of its message.
        plugin.pay(p, r -> got.add(r.getStatus() + " " + r.getData().getClass().getSimpleName()));
        Intent pay = shadowOf(h.app).getNextStartedActivity();
        // The landscape qualifier makes screen_orientation true.
        assertTrue(pay.getBooleanExtra("screen_orientation", false));
        // Price 6 gives amount 600, and order.id is sent as app_order_id.
        assertEquals("600 q1", pay.getStringExtra("amount") + " " + pay.getStringExtra("app_order_id"));
        QihooPayCallback cb = new QihooPayCallback(plugin);
        for (String code : new String[] { "-2", "4010201", "4009911" }) {
            cb.onFinished("{\"error_code\":" + code + "}");
        }
        // The three codes have started exactly two activities, and no third follows.
        assertTrue(shadowOf(h.app).getNextStartedActivity() != null && shadowOf(h.app).getNextStartedActivity() != null);
        assertNull(shadowOf(h.app).getNextStartedActivity());
        for (String data : new String[] { "", "{\"error_code\":-1}", "{\"error_code\":1}", "{\"error_code\":0}",
                "{\"error_code\":7}", "x" }) {
            cb.onFinished(data);
        }
        plugin.onWindowFocusChanged(h.activity, true);
        assertEquals("[ERROR price < \uffe51, ERROR String, CANCEL String, ERROR String, OK String, ERROR String, "
                + "ERROR String, OK DataBundle]", got.toString());
    }

    /**
     * Shared by pay() and the two tests below it.
     */
    private Harness h;
    private final List<String> got = new ArrayList<>();

    /** Pays order "q<n>" of gems at that price by the plugin; results go to got as "<status> q<n>". */
    private QihooPayPlugin pay(QihooPayPlugin plugin, int n, float price, String name) throws Exception {
        if (h == null) {
            h = Harness.launch();
            h.call("initSkyNetSDK", "k", "s", "true", "n", "c", "false");
        }
        HashMap<String, Object> p = new HashMap<>();
        p.put("context", h.activity);
        p.put("price", price);
        p.put("name", name);
        p.put("id", "gem60");
        p.put("game.name", "spdash");
        p.put("order.id", "q" + n);
        plugin.pay(p, r -> got.add(r.getStatus() + " q" + n));
        return plugin;
    }

    /** A success is reported in its own pay, not again when the next pay's window gains focus. */
    @Test
    public void successStaysWithItsPay() throws Exception {
        QihooPayPlugin plugin = pay(new QihooPayPlugin(), 1, 6f, "gems");
        new QihooPayCallback(plugin).onFinished("{\"error_code\":0}");
        // pay() returns the plugin it was given, so the focus change reaches the instance that
        // handled q1.
        pay(plugin, 2, 6f, "gems").onWindowFocusChanged(h.activity, true);
        assertEquals("[OK q1]", got.toString());
    }

    /** The amount keeps a price's fraction; a pay without a product name fails. */
    @Test
    public void amountAndMissingName() throws Exception {
        pay(new QihooPayPlugin(), 1, 1.5f, "gems");
        // 1.5 × 100 = 150.
        assertEquals("150", shadowOf(h.app).getNextStartedActivity().getStringExtra("amount"));
        pay(new QihooPayPlugin(), 2, 6f, null);
        // q1 is never answered, so got holds only q2's refusal.
        assertEquals("[ERROR q2]", got.toString());
    }
}

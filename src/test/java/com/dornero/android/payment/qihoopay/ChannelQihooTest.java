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
        p.put("price", 0.5f);
        plugin.pay(p, r -> got.add(r.getStatus() + " " + r.getMessage()));
        p.put("price", 6f);
        p.put("name", "gems");
        p.put("id", "gem60");
        p.put("game.name", "spdash");
        p.put("order.id", "q1");
        plugin.pay(p, r -> got.add(r.getStatus() + " " + r.getData().getClass().getSimpleName()));
        Intent pay = shadowOf(h.app).getNextStartedActivity();
        assertTrue(pay.getBooleanExtra("screen_orientation", false));
        assertEquals("600 q1", pay.getStringExtra("amount") + " " + pay.getStringExtra("app_order_id"));
        QihooPayCallback cb = new QihooPayCallback(plugin);
        for (String code : new String[] { "-2", "4010201", "4009911" }) {
            cb.onFinished("{\"error_code\":" + code + "}");
        }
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
}

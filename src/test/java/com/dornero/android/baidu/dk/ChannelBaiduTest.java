/*
 * Checks the pay channel in two ways. First, how BaiduPayCallback maps function_status_code values
 * to plugin results. Second, that purchases made through the harness reach the pay center with a
 * charging point per product, read back from the log.
 */
package com.dornero.android.baidu.dk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.duoku.platform.single.DKPlatform;
import com.ixlavik.lib.plugin.PluginResult;
import com.talvetro.host.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelBaiduTest {
    /** The pay center's function_status_code: 3010 pays, the others fail with their own text. */
    @Test
    public void statusCodes() {
        List<String> got = new ArrayList<>();
        // Each result is recorded as "<status> <message>" in order, so one string compares all
        // eight responses.
        BaiduPayCallback cb = new BaiduPayCallback(new BaiduPay(),
                r -> got.add(r.getStatus() + " " + r.getMessage()));
        // 9 and the quoted "x" lie outside 3010-3015, and both end in the same pay failed text as
        // 3011.
        for (String code : new String[] { "3010", "3011", "3012", "3013", "3014", "3015", "9", "\"x\"" }) {
            cb.onResponse("{\"function_status_code\":" + code + "}");
        }
        assertEquals("[OK pay suceed, ERROR pay failed, ERROR cancel, ERROR exception, ERROR close pay center, "
                + "ERROR parms invalid., ERROR pay failed, ERROR pay failed]", got.toString());
    }

    /** Purchases from the activity: each product reaches the pay center with its own charging point. */
    @Test
    public void chargingPointPerProduct() throws Exception {
        Harness h = Harness.launch();
        h.call("initSkyNetSDK", "k", "s", "true", "n", "c", "false");
        // Init messages are cleared so only the two purchase messages are compared.
        h.clearMessages();
        DKPlatform.setPaid(true);
        try {
            h.call("purchaseProduct", "month_card", "55", "1");
            h.call("purchaseProduct", "gem300", "55", "1");
        } finally {
            // The paid flag is static and is turned off in the finally.
            DKPlatform.setPaid(false);
        }
        assertEquals("[StaticUtils OnPurchasedSuccess month_card, StaticUtils OnPurchasedSuccess gem300]",
                h.messages().toString());
        List<String> points = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only log lines starting with propsId: are kept, and only their first space-separated
            // word.
            if (item.msg.startsWith("propsId:")) {
                points.add(item.msg.split(" ")[0]);
            }
        }
        assertEquals("[propsId:BD1030, propsId:BD0300]", points.toString());
    }
}

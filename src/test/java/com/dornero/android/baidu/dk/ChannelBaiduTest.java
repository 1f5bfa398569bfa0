package com.dornero.android.baidu.dk;

import static org.junit.Assert.assertEquals;

import com.ixlavik.lib.plugin.PluginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelBaiduTest {
    /** The pay center's function_status_code: 3010 pays, the others fail with their own text. */
    @Test
    public void statusCodes() {
        List<String> got = new ArrayList<>();
        BaiduPayCallback cb = new BaiduPayCallback(new BaiduPay(),
                r -> got.add(r.getStatus() + " " + r.getMessage()));
        for (String code : new String[] { "3010", "3011", "3012", "3013", "3014", "3015", "9", "\"x\"" }) {
            cb.onResponse("{\"function_status_code\":" + code + "}");
        }
        assertEquals("[OK pay suceed, ERROR pay failed, ERROR cancel, ERROR exception, ERROR close pay center, "
                + "ERROR parms invalid., ERROR pay failed, ERROR pay failed]", got.toString());
    }
}

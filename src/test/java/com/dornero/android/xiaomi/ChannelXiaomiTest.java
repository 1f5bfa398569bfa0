/*
 * Feeds result codes straight into XiaomiPayListener and XiaomiLoginListener and compares
 * everything they report in one list.
 */
package com.dornero.android.xiaomi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelXiaomiTest {
    /** -18006 sends nothing at sign-in or pay; -18005 counts as paid. */
    @Test
    public void codesThatSendNothing() {
        List<String> got = new ArrayList<>();
        MiPay pay = new MiPay();
        XiaomiPayListener payListener = new XiaomiPayListener(pay, r -> got.add(r.getStatus() + " " + r.getMessage()));
        // Four pay codes give three results: -18006 adds nothing, 0 and -18005 add OK, and -1 adds
        // ERROR.
        for (int code : new int[] { -18006, 0, -18005, -1 }) {
            payListener.finishPayProcess(code);
        }
        XiaomiLoginListener login = new XiaomiLoginListener(pay, null, new HashMap(),
                r -> got.add(r.getStatus() + " " + r.getMessage()));
        // At sign-in only -1 adds an entry.
        login.finishLoginProcess(-18006, null);
        login.finishLoginProcess(-1, null);
        assertEquals("[OK mipay successed!, OK mipay successed!, ERROR mipay failed!, ERROR xiaomi login fialed!]",
                got.toString());
    }
}

// Stand-in for the China Mobile MM SMS purchase SDK: the listener of init and of one order.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
    void onInitFinish(int code);

    void onBillingFinish(int code, HashMap result);
}

// Stand-in for the China Mobile MM SMS purchase SDK (mm.sms.purchasesdk.SMSPurchase): init answers
// INIT_OK; an order asks to send the SMS (cancel -> BILL_CANCEL), reports the sent SMS with an ordered
// broadcast of ACTION_SMS_SENT, then answers BILL_FAIL unless a test called setPaid(true).
package mm.sms.purchasesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SMSPurchase {
    public static final String ACTION_SMS_SENT = "mm.sms.purchasesdk.SMS_SENT";
    public static final int INIT_OK = 100;
    public static final int BILL_OK = 1001;
    public static final int BILL_CANCEL = 1201;
    public static final int BILL_FAIL = 1203;
    private static final SMSPurchase instance = new SMSPurchase();
    private static boolean paid;
    private String appId;

    public static void setPaid(boolean p) {
        paid = p;
    }

    public static SMSPurchase getInstance() {
        return instance;
    }

    public static String getReason(int code) {
        switch (code) {
            case INIT_OK: return "初始化成功";
            case BILL_OK: return "订购成功";
            case BILL_CANCEL: return "用户取消";
            case BILL_FAIL: return "订购失败";
            default: return "未知状态 " + code;
        }
    }

    public void setAppInfo(String appId, String appKey) {
        this.appId = appId;
    }

    public void smsInit(Context context, final OnSMSPurchaseListener listener) {
        System.out.println("SMSPurchase.smsInit appId=" + appId);
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinish(INIT_OK));
    }

    public void smsOrder(final Activity activity, final String payCode, final OnSMSPurchaseListener listener,
                         final String cpParam) {
        System.out.println("SMSPurchase.smsOrder payCode=" + payCode + " cpParam=" + cpParam);
        new AlertDialog.Builder(activity).setMessage("发送短信订购 " + payCode + "?").setCancelable(false)
                .setPositiveButton("确定", (d, w) -> send(activity, payCode, listener, cpParam))
                .setNegativeButton("取消", (d, w) -> listener.onBillingFinish(BILL_CANCEL, null))
                .show();
    }

    private void send(Activity activity, String payCode, OnSMSPurchaseListener listener, String cpParam) {
        // No SMS is sent here, unlike the real purchase SDK, which bills by SMS; the ordered
        // broadcast carries result code RESULT_OK when paid and 1 otherwise.
        activity.sendOrderedBroadcast(new Intent(ACTION_SMS_SENT).setPackage(activity.getPackageName()), null,
                null, null, paid ? Activity.RESULT_OK : 1, null, null);
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("Paycode", payCode);
        if (paid) {
            result.put("TradeID", Integer.toHexString((appId + payCode + cpParam).hashCode()));
        }
        listener.onBillingFinish(paid ? BILL_OK : BILL_FAIL, result);
    }
}

// Stand-in for the China Telecom DSms SMS pay SDK (com.acying.dsms.DSms): init answers 0 (ready),
// pay asks for confirmation when haveConfirm is set (cancel -> smsClose) and answers smsFail unless
// a test called setPaid(true).
package com.acying.dsms;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

public class DSms {
    /** Error code of an SMS that was not charged. */
    public static final int FAIL_NOT_CHARGED = 1;
    private static boolean paid;

    public static void setPaid(boolean p) {
        paid = p;
    }

    public static void init(Activity activity, final InitListener listener) {
        System.out.println("DSms.init " + activity.getClass().getSimpleName());
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinish(0));
    }

    public static void pay(Activity activity, int fee, String tip, boolean haveConfirm, long cpParam,
                           final SMSListener listener) {
        System.out.println("DSms.pay fee=" + fee + " cpParam=" + cpParam + " tip=" + tip);
        if (!haveConfirm) {
            new Handler(Looper.getMainLooper()).post(() -> answer(listener));
            return;
        }
        new AlertDialog.Builder(activity).setMessage(tip).setCancelable(false)
                .setPositiveButton("确定", (d, w) -> answer(listener))
                .setNegativeButton("取消", (d, w) -> listener.smsClose(0))
                .show();
    }

    private static void answer(SMSListener listener) {
        if (paid) {
            listener.smsOK();
        } else {
            listener.smsFail(FAIL_NOT_CHARGED);
        }
    }

    public static void exit(Activity activity) {
        System.out.println("DSms.exit");
    }
}

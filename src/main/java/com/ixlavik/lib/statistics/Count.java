/*
 * Defines payment event names as string constants and reports an event by writing one info line to
 * the Android log under the tag "Count". The three entry points differ only in the details they
 * add to the line: the event alone, the event with an id and a method id, or those plus the pay
 * source. Nothing is stored or sent anywhere else; callers pick the constant and the ids.
 */
package com.ixlavik.lib.statistics;

import android.util.Log;

/** Payment events, reported to the log. */
public final class Count {

    /**
     * Each constant's value is the literal text written into the log line, so changing a value
     * changes what log readers search for.
     */
    public static final String ALIPAY_FAST_PAY = "alipay_fast_pay";
    public static final String ALIPAY_FAST_PAY_FAIL = "alipay_fast_pay_fail";
    public static final String ALIPAY_FAST_PAY_SUCCESS = "alipay_fast_pay_success";
    public static final String ALIPAY_FAST_QUERY = "alipay_fast_query";
    public static final String ALIPAY_FAST_SIGN = "alipay_fast_sign";
    public static final String ALIPAY_FAST_SIGN_ACK = "alipay_fast_sign_ack";
    public static final String ALIPAY_FAST_SIGN_ACK_FAIL = "alipay_fast_sign_ack_fail";
    public static final String ALIPAY_FAST_SIGN_ACK_SUCCESS = "alipay_fast_sign_ack_success";
    public static final String ALIPAY_FAST_SIGN_FAIL = "alipay_fast_sign_fail";
    public static final String ALIPAY_FAST_SIGN_SUCCESS = "alipay_fast_sign_success";
    public static final String ALIPAY_FAST_UNSIGN = "alipay_fast_unsign";
    public static final String ALIPAY_FAST_UNSIGN_FAIL = "alipay_fast_unsign_fail";
    public static final String ALIPAY_FAST_UNSIGN_SUCCESS = "alipay_fast_unsign_success";
    public static final String ALIPAY_NO_PWD_ENTER = "alipay_no_pwd_enter";
    public static final String ALIPAY_NO_PWD_PAY_SUCCUESS = "alipay_no_pwd_pay_succuess";
    public static final String ALIPAY_NO_PWD_SIGN = "alipay_no_pwd_sign";
    public static final String ALIPAY_NO_PWD_SIGN_SUCCUESS = "alipay_no_pwd_sign_succuess";
    public static final String CM_DMJD_PAY_FAIL = "cm_dmjd_pay_fail";
    public static final String CT_ACY_CLICK = "ct_acy_click";
    public static final String CT_ACY_PAY_CANCEL = "ct_acy_pay_cancel";
    public static final String CT_ACY_PAY_FAIL = "ct_acy_pay_fail";
    public static final String CT_ACY_PAY_SUCCESS = "ct_acy_pay_success";
    public static final String MM_PAY_CANCEL = "mm_pay_cancel";
    public static final String MM_PAY_FAIL = "mm_pay_fail";
    public static final String MM_PAY_SEND_MESSAGE_FAIL = "mm_pay_send_message_fail";
    public static final String MM_PAY_SEND_MESSAGE_SUCCESS = "mm_pay_send_message_success";
    public static final String MM_PAY_SUCCESS = "mm_pay_success";
    public static final String MQQPAY_CLICK = "mqqpay_click";
    public static final String MQQPAY_PAY_FAIL = "mqqpay_pay_fail";
    public static final String MQQPAY_PAY_SUCCESS = "mqqpay_pay_success";
    public static final String REDEEM_FAIL = "redeem_fail";
    public static final String REDEEM_SUCCESS = "redeem_success";
    public static final String VALUE_ONLINE_FAST = "value_online_fast";
    public static final String VALUE_ONLINE_NORMAL = "value_online_normal";

    /**
     * Every line from this class uses this tag, so filtering the log by it shows the events
     * reported here.
     */
    private static final String TAG = "Count";

    private Count() {
    }

    /**
     * For id "42" and method "7" this writes "mm_pay_success id=42 method=7"; a null argument
     * appears as the text null.
     */
    public static void onActionReportEventOne(String id, String event, String methodId) {
        Log.i(TAG, event + " id=" + id + " method=" + methodId);
    }

    /**
     * Adds the pay source between the id and the method, as in "redeem_fail id=42 from=shop
     * method=7".
     */
    public static void onActionReportEvent(String id, String event, String payFrom, String methodId) {
        Log.i(TAG, event + " id=" + id + " from=" + payFrom + " method=" + methodId);
    }

    /**
     * Logs the event name alone, for events that carry no id.
     */
    public static void onActionReportEventSingle(String event) {
        Log.i(TAG, event);
    }
}

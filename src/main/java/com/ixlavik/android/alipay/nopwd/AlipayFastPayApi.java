/*
 * Client for the game server's Alipay fast-pay agreement endpoints: query, sign, sign
 * acknowledgement and unsign. Each is a background POST whose outcome reaches a
 * PluginResultHandler. sign stores the apply_id from a successful reply and signAckVerify sends it
 * back, so sign must succeed before the acknowledgement. sign, acknowledgement and unsign also
 * report a success or failure event to Count.
 */
package com.ixlavik.android.alipay.nopwd;

import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.RequestExecutor;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.statistics.Count;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/** The Alipay fast-pay agreement calls on the game server (answers: {"result":{...}}). */
public class AlipayFastPayApi {
    /**
     * Shared by all calls and cleared by any failed sign. optString stores an empty string when a
     * successful reply has no apply_id. Until a sign succeeds, signAckVerify sends null.
     */
    static String applyId;

    /**
     * The reply text is passed through unchecked; only a request failure becomes ERROR.
     */
    public static void queryAgreement(final PluginResultHandler resultHandler) {
        send("alipay/fast/agreement/query", new HashMap<String, Object>(), new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, response.toString()));
            }

            @Override
            public void onFail(ServerError error) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
            }
        });
    }

    public static void sign(String phone, String alipayLoginId, final PluginResultHandler resultHandler) {
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("phone", phone);
        args.put("alipay_login_id", alipayLoginId);
        send("alipay/fast/agreement/sign", args, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                String reply = response.toString();
                try {
                    JSONObject result = new JSONObject(reply)
                            .optJSONObject("result");
                    // Example: a reply of {"result":{"apply_id":"A1"}} stores A1 and reports OK
                    // with the raw response object. A reply with an error key, or with no result
                    // object, clears applyId and reports ERROR carrying that result, which is null
                    // when absent.
                    if (result == null || result.has("error")) {
                        applyId = null;
                        resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, result));
                        Count.onActionReportEventSingle(Count.ALIPAY_FAST_SIGN_FAIL);
                        return;
                    }
                    applyId = result.optString("apply_id");
                    resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, response));
                    Count.onActionReportEventSingle(Count.ALIPAY_FAST_SIGN_SUCCESS);
                } catch (JSONException e) {
                    e.printStackTrace();
                    applyId = null;
                    resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, reply));
                    Count.onActionReportEventSingle(Count.ALIPAY_FAST_SIGN_FAIL);
                }
            }

            @Override
            public void onFail(ServerError error) {
                applyId = null;
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
                Count.onActionReportEventSingle(Count.ALIPAY_FAST_SIGN_FAIL);
            }
        });
    }

    /**
     * Follows the same reply rules as sign, but a failure leaves applyId unchanged, so the
     * acknowledgement can be sent again with the same apply_id.
     */
    public static void signAckVerify(String ackNo, final PluginResultHandler resultHandler) {
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("ack_no", ackNo);
        args.put("apply_id", applyId);
        send("alipay/fast/agreement/sign_ack", args, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                String reply = response.toString();
                try {
                    JSONObject result = new JSONObject(reply)
                            .optJSONObject("result");
                    if (result == null || result.has("error")) {
                        resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, result));
                        Count.onActionReportEventSingle(Count.ALIPAY_FAST_SIGN_ACK_FAIL);
                        return;
                    }
                    // Unlike sign, the OK result here carries the reply text rather than the
                    // response object.
                    resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, reply));
                    Count.onActionReportEventSingle(Count.ALIPAY_FAST_SIGN_ACK_SUCCESS);
                } catch (JSONException e) {
                    e.printStackTrace();
                    resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, reply));
                    Count.onActionReportEventSingle(Count.ALIPAY_FAST_SIGN_ACK_FAIL);
                }
            }

            @Override
            public void onFail(ServerError error) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
                Count.onActionReportEventSingle(Count.ALIPAY_FAST_SIGN_ACK_FAIL);
            }
        });
    }

    /**
     * Like queryAgreement, the reply is not inspected: any server answer counts as a successful
     * unsign.
     */
    public static void unsign(final PluginResultHandler resultHandler) {
        send("alipay/fast/agreement/unsign", new HashMap<String, Object>(), new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, response.toString()));
                Count.onActionReportEventSingle(Count.ALIPAY_FAST_UNSIGN_SUCCESS);
            }

            @Override
            public void onFail(ServerError error) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
                Count.onActionReportEventSingle(Count.ALIPAY_FAST_UNSIGN_FAIL);
            }
        });
    }

    private static void send(String path, HashMap<String, Object> args, RequestCallback callback) {
        // Adds the cached user_id to every request, overwriting any caller value of that name.
        args.put("user_id", IxlavikCache.get().get("user_id"));
        RequestExecutor.makeRequestInBackground("POST", path, args, 0, null, callback);
    }
}

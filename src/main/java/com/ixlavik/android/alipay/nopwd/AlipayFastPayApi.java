package com.ixlavik.android.alipay.nopwd;

import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.RequestExecutor;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

import java.util.HashMap;

/** The Alipay fast-pay agreement calls on the game server (answers: {"result":{...}}). */
public class AlipayFastPayApi {
    static String applyId;

    public static void queryAgreement(final PluginResultHandler resultHandler) {
        send("alipay/fast/agreement/query", new HashMap<String, Object>(), new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, object.toString()));
            }

            @Override
            public void onFail(ServerError error) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
            }
        });
    }

    public static void sign(String phone, String alipayLoginId, PluginResultHandler resultHandler) {
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("phone", phone);
        args.put("alipay_login_id", alipayLoginId);
        send("alipay/fast/agreement/sign", args, new AlipayLedouApi$2(resultHandler));
    }

    public static void signAckVerify(String ackNo, PluginResultHandler resultHandler) {
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("ack_no", ackNo);
        args.put("apply_id", applyId);
        send("alipay/fast/agreement/sign_ack", args, new AlipayLedouApi$3(resultHandler));
    }

    public static void unsign(PluginResultHandler resultHandler) {
        send("alipay/fast/agreement/unsign", new HashMap<String, Object>(), new AlipayLedouApi$4(resultHandler));
    }

    private static void send(String path, HashMap<String, Object> args, RequestCallback callback) {
        args.put("user_id", IxlavikCache.get().get("user_id"));
        RequestExecutor.makeRequestInBackground("POST", path, args, 0, null, callback);
    }
}

package com.ixlavik.android.alipay.nopwd;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.statistics.Count;

import org.json.JSONException;
import org.json.JSONObject;

final class AlipayLedouApi$2 implements RequestCallback {
    final PluginResultHandler handler;

    AlipayLedouApi$2(PluginResultHandler resultHandler) {
        this.handler = resultHandler;
    }

    @Override
    public final void onSuccess(Object object) {
        String str = object.toString();
        try {
            JSONObject optJSONObject = new JSONObject(str)
                    .optJSONObject("result");
            if (optJSONObject == null || optJSONObject.has("error")) {
                AlipayFastPayApi.applyId = null;
                this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, optJSONObject));
                Count.onActionReportEventSingle(Count.ALIPAY_FAST_SIGN_FAIL);
                return;
            }
            AlipayFastPayApi.applyId = optJSONObject.optString("apply_id");
            this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, object));
            Count.onActionReportEventSingle(Count.ALIPAY_FAST_SIGN_SUCCESS);
        } catch (JSONException e) {
            e.printStackTrace();
            AlipayFastPayApi.applyId = null;
            this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, str));
            Count.onActionReportEventSingle(Count.ALIPAY_FAST_SIGN_FAIL);
        }
    }

    @Override
    public final void onFail(ServerError error) {
        AlipayFastPayApi.applyId = null;
        this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
        Count.onActionReportEventSingle(Count.ALIPAY_FAST_SIGN_FAIL);
    }
}

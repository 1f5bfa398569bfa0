package com.ixlavik.android.alipay.nopwd;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.statistics.Count;

final class AlipayLedouApi$4 implements RequestCallback {
    final PluginResultHandler handler;

    AlipayLedouApi$4(PluginResultHandler resultHandler) {
        this.handler = resultHandler;
    }

    @Override
    public final void onSuccess(Object object) {
        String str = object.toString();
        this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, str));
        Count.onActionReportEventSingle(Count.ALIPAY_FAST_UNSIGN_SUCCESS);
    }

    @Override
    public final void onFail(ServerError error) {
        this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
        Count.onActionReportEventSingle(Count.ALIPAY_FAST_UNSIGN_FAIL);
    }
}

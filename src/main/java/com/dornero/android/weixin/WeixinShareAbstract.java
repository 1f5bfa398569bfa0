package com.dornero.android.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginCallbackResult;

/**
 * The activity Weixin opens with its response (errCode 0 = done, errStr, and the response's other
 * extras). It hands the response to the callback waiting for it and finishes.
 */
public abstract class WeixinShareAbstract extends Activity {
    public static final String EXTRA_ERR_CODE = "errCode";
    public static final String EXTRA_ERR_STR = "errStr";

    private static PluginCallback waiting;

    /** The callback that gets the next Weixin response. */
    public static void waitForResponse(PluginCallback callback) {
        waiting = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginCallback callback = waiting;
        waiting = null;
        if (callback != null) {
            Intent intent = getIntent();
            boolean ok = intent.getIntExtra(EXTRA_ERR_CODE, -1) == 0;
            callback.onHandlePluginResult(new PluginCallbackResult(ok ? PluginCallbackResult.Status.OK
                    : PluginCallbackResult.Status.ERROR, intent.getStringExtra(EXTRA_ERR_STR), intent.getExtras()));
        }
        finish();
    }
}

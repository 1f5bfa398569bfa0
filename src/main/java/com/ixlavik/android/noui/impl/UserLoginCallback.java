/*
 * Adapts a RequestCallback to a PluginResultHandler, so each server answer, good or bad, reaches
 * the handler as exactly one PluginResult.
 */
package com.ixlavik.android.noui.impl;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.utils.LogUtil;

final class UserLoginCallback implements RequestCallback {

    final PluginResultHandler handler ;
    final UserLoginPlugin plugin;
    
    UserLoginCallback(UserLoginPlugin plugin, PluginResultHandler handler){
       this.plugin = plugin;
       this.handler = handler;
    }
    
    @Override
    public final void onSuccess(Object result) {
        // Only a String counts as success and is passed on as the OK payload; any other type,
        // including null, becomes an ERROR with no message.
        if (result instanceof String) {
            PluginResult rlt = new PluginResult(PluginResult.Status.OK, result);
            handler.onHandlePluginResult(rlt);
        } else {
            LogUtil.d("LD_UserLoginPlugin","\u8fd4\u56de\u6570\u636e\u6709\u8bef");
            PluginResult rlt = new PluginResult(PluginResult.Status.ERROR);
            handler.onHandlePluginResult(rlt);
        }
    }

   @Override
   public final void onFail(ServerError error) {
        LogUtil.d("LD_UserLoginPlugin","\u8fd4\u56de\u6570\u636e\u6709\u8bef" + error.toString());
        // The server's err_detail becomes the message of the ERROR result handed to the handler.
        PluginResult rlt = new PluginResult(PluginResult.Status.ERROR,
                error.err_detail);
        handler.onHandlePluginResult(rlt);
    }

}

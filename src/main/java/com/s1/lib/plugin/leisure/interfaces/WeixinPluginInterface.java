/*
 * Plugin contract for a login access token, an installed check and sending a templated message to
 * a scene, answered through PluginCallback.
 */
package com.s1.lib.plugin.leisure.interfaces;

import com.s1.lib.plugin.PluginCallback;

import java.util.Map;

public interface WeixinPluginInterface {
    void getWeixinLoginAccessToken(PluginCallback callback);

    boolean isWXAppInstalled();

    void sendWeixinMessage(int scene, String templetIdentifier, Map<String, Object> params, PluginCallback callback);
}

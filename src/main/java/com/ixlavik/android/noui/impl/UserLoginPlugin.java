/*
 * Dispatches caller HTTP requests through RequestDispatcher after logging a custom tracking event,
 * when the tracking library can be loaded, and choosing a numeric flag from the method and URL.
 * Replies return through a UserLoginCallback bound to the caller's handler, which reports each
 * reply as a PluginResult.
 */
package com.ixlavik.android.noui.impl;

import android.content.Context;

import com.dsstate.v2.DsStateV2API;
import com.dsstate.v2.vo.CustomEventVo;
import com.s1.lib.internal.RequestDispatcher;
import com.s1.lib.internal.SdkEnvironment;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.UserLoginInterface;
import com.s1.lib.utils.DeviceUtils;
import com.ixlavik.lib.utils.LogUtil;
import com.s1.lib.utils.NudidUtils;

import java.util.HashMap;

/**
 * Routes GET and POST through request, which adds channel and device fields to the caller's
 * parameters before dispatching.
 */
public class UserLoginPlugin extends Plugin implements UserLoginInterface {
    private final String logTag = "LD_UserLoginPlugin";
    @Override
    protected void onInitialize(Context context) {
    }

    @Override
    public void get(String url, HashMap<String, Object> params, PluginResultHandler handler) {
        request("GET", url, params, handler);
    }

    @Override
    public void post(String url, HashMap<String, Object> params, PluginResultHandler handler) {
        request("POST", url, params, handler);
    }

    /**
     * 请求服务器
     * 
     * @param requestType post/get
     * @param url
     * @param pm map结构的参数和value
     * @param handler
     */
    public void request(String requestType, String url,
            HashMap<String, Object> pm, PluginResultHandler handler) {
        // Tracking runs before any other step, so it fires even when the parameter map is null.
        dlogCustomTrack(url);
        // The caller's map is changed in place and keeps these keys after the call; with a null
        // map nothing is added and null is dispatched.
        if (pm != null) {
            pm.put("channel_id", SdkEnvironment.getInstance().getChannelId());
            pm.put("udid", DeviceUtils.getUdid(SdkEnvironment.getInstance().getContext()));
            pm.put("nudid", NudidUtils.getNudid(SdkEnvironment.getInstance().getContext()));
            // device_identifier gets the same udid value as the udid key.
            pm.put("device_identifier", DeviceUtils.getUdid(SdkEnvironment.getInstance().getContext()));
            pm.put("sign_version", 0);
        }
        int newSign = 0;
        // Only the exact, case-sensitive string "GET" takes 257; any other method, even "get",
        // takes 4353.
        if ("GET".equals(requestType)) {
            newSign = 257;
        } else {
            newSign = 4353;
        }
        // plugin paths always use the GET flags
        if (url.contains("/v1/bbs/plugin")) {
            // Applies to any method whose URL contains that path, so a POST to
            // .../v1/bbs/plugin/list starts at 4353 and ends at 257. url must be non-null, or the
            // contains check throws NullPointerException.
            newSign = 257;
        }
        UserLoginCallback callback = new UserLoginCallback(this,handler);
        RequestDispatcher.makeRequest(requestType, url, pm, newSign, null, callback);
    }

    private void dlogCustomTrack(String url) {
        if (dlogIsEnable()) {
            CustomEventVo customEventVo = new CustomEventVo();
            customEventVo.setEventId("event_id_custom");
            customEventVo.setEventParam("url_suffix");
            customEventVo.setEventParamValue(url);
            customEventVo.setExtStr1(url);
            DsStateV2API.CustomEventFlow(customEventVo);
        }      
    }

    /**
     * Passing false to Class.forName finds the class without running its static initializers.
     * Catching Throwable turns ClassNotFoundException and linkage errors alike into false. The
     * lookup is repeated on every request.
     */
    private static boolean dlogIsEnable() {
        boolean sign = false;
        try {
            Class.forName("com.dsstate.v2.DsStateV2API", false,
                    UserLoginPlugin.class.getClassLoader());
            sign = true;
        } catch (Throwable th) {
            LogUtil.d("SkynetDlog", "dlog jar is no found!");
        }
        return sign;
    }


   

}

/*
 * Plugin contract for GET and POST requests to a url with object-valued params, answered through a
 * PluginResultHandler.
 */
package com.s1.lib.plugin.interfaces;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

public interface UserLoginInterface {
    void get(String url, HashMap<String, Object> params, PluginResultHandler handler);

    void post(String url, HashMap<String, Object> params, PluginResultHandler handler);
}

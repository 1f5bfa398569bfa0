/*
 * Loads the payment layer's key=value settings once into a process-wide singleton and serves them
 * by key. init must run before any lookup, because the map is empty until then. get turns the
 * strings true and false into Booleans, setUserId overwrites an entry at runtime, and
 * getPaymentConfig gathers one method's prefixed keys.
 */
package com.ixlavik.lib.internal;

import android.content.Context;

import com.s1.lib.internal.ConfigManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The payment layer's settings: the key=value asset ixlavik_config.txt. The settings of payment
 * method N are its lines "N.key=value".
 */
public class IxlavikCache {

    static final String ASSET = "ixlavik_config.txt";
    private static final IxlavikCache INSTANCE = new IxlavikCache();

    private final Map<String, String> values = new LinkedHashMap<>();
    private Context context;

    public static IxlavikCache get() {
        return INSTANCE;
    }

    public static synchronized void init(Context context) {
        // A non-null context means init has already run, so repeat calls do nothing.
        if (INSTANCE.context != null) {
            return;
        }
        INSTANCE.context = context.getApplicationContext();
        try {
            INSTANCE.values.putAll(ConfigManager.readSettings(context, ASSET));
        } catch (IOException e) {
            throw new IllegalStateException("missing asset " + ASSET, e);
        }
    }

    /** The value of key; "true"/"false" as a Boolean. */
    public Object get(String key) {
        String value = values.get(key);
        if ("true".equals(value) || "false".equals(value)) {
            return Boolean.valueOf(value);
        }
        return value;
    }

    public String getConfig(String key) {
        return values.get(key);
    }

    /** The player signed in: the layer's user_id from then on. */
    public void setUserId(String userId) {
        values.put("user_id", userId);
    }

    public String getConsumerKey() {
        return values.get("consumer_key");
    }

    public Context getApplicationContext() {
        return context;
    }

    public static HashMap<String, String> getPaymentConfig(String name) {
        HashMap<String, String> config = new HashMap<>();
        for (Map.Entry<String, String> entry : INSTANCE.values.entrySet()) {
            if (entry.getKey().startsWith(name + ".")) {
                // Strips the prefix and its dot: with name "3", the key "3.app_id" is stored as
                // "app_id". A key such as "31.x" does not match, because the dot is part of the
                // prefix.
                config.put(entry.getKey().substring(name.length() + 1), entry.getValue());
            }
        }
        return config;
    }
}

/*
 * Shared cache of strings that expire. put stores the value with an absolute deadline, now plus
 * ttlSeconds in milliseconds; get returns the value until that deadline, then drops both map
 * entries and returns null.
 */
package com.s1.lib.internal;

import java.util.HashMap;
import java.util.Map;

/** Server answers kept for a lifetime in seconds. */
public class ResponseCache {

    private static final ResponseCache INSTANCE = new ResponseCache();

    private final Map<String, String> values = new HashMap<>();
    private final Map<String, Long> expiries = new HashMap<>();

    public static ResponseCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, String value, long ttlSeconds) {
        values.put(key, value);
        expiries.put(key, System.currentTimeMillis() + ttlSeconds * 1000L);
    }

    public synchronized String get(String key) {
        Long expiry = expiries.get(key);
        // Unknown keys also take this branch. Because the comparison is strict, the value is still
        // returned at exactly the deadline: put at 1000 ms with ttl 60 gives a deadline of 61000.
        if (expiry == null || expiry < System.currentTimeMillis()) {
            values.remove(key);
            expiries.remove(key);
            return null;
        }
        return values.get(key);
    }
}

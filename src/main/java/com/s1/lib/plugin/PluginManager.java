/*
 * Lazily created singleton that builds the plugins from ConfigManager.getPluginClasses. Each class
 * supplies its plugin through a public static getInstance() that returns non-null, or else through
 * its no-argument constructor. A class that fails is logged and skipped. Only after all are
 * created does each one get onInitialize with the application context, in config order.
 */
package com.s1.lib.plugin;

import android.content.Context;

import com.s1.lib.internal.ConfigManager;
import com.s1.lib.util.LogUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates the plugins named in the s1 settings ("plugin.<name>=<class>", in file order) and
 * looks them up by name.
 */
public class PluginManager {

    private static final String TAG = "PluginManager";
    private static PluginManager instance;

    /**
     * Insertion order fixes both the initialization order and the order of getPlugins.
     */
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    private PluginManager(Context context) {
        for (Map.Entry<String, String> entry : ConfigManager.getInstance(context).getPluginClasses().entrySet()) {
            try {
                Class<?> cls = Class.forName(entry.getValue());
                Plugin plugin = null;
                try {
                    // getMethod sees only public methods, inherited ones included; a non-static
                    // getInstance is ignored and the constructor used.
                    Method getInstance = cls.getMethod("getInstance");
                    if (Modifier.isStatic(getInstance.getModifiers())) {
                        plugin = (Plugin) getInstance.invoke(null);
                    }
                } catch (NoSuchMethodException e) {
                    // created below
                }
                // A getInstance returning null also falls back to the constructor.
                if (plugin == null) {
                    // Needs a no-argument constructor that is accessible here; a private one
                    // throws IllegalAccessException, which is logged below.
                    plugin = (Plugin) cls.getDeclaredConstructor().newInstance();
                }
                plugins.put(entry.getKey(), plugin);
            } catch (Exception e) {
                // Class-not-found, cast and constructor failures are handled alike: the name stays
                // unregistered, and getPlugin returns null for it.
                LogUtil.error(TAG, "plugin " + entry.getKey() + " not created: " + e);
            }
        }
        // A second pass, so every plugin exists before any onInitialize. An exception from
        // onInitialize is not caught here, so it leaves the singleton unset.
        for (Plugin plugin : plugins.values()) {
            plugin.onInitialize(context);
        }
    }

    /** The first call needs a context; later calls may pass null. */
    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            // Only this branch reads context, which is why later calls may pass null; it falls
            // back to the given context when getApplicationContext returns null.
            instance = new PluginManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Null for names not configured or not created; callers cast the result to the interface they
     * expect.
     */
    public Object getPlugin(String name) {
        return plugins.get(name);
    }

    public List<Plugin> getPlugins() {
        // A copy in config order; changing it leaves the registry untouched.
        return new ArrayList<>(plugins.values());
    }
}

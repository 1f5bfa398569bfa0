/*
 * Loads the s1 settings asset into a singleton on the first getInstance and copies environment,
 * game type and server base URL into static fields of SdkConfig and ServerConfig. readSettings is
 * the shared key=value parser, which IxlavikCache also uses for its own asset. getPluginClasses
 * builds the table of plugin names to class names from keys that start with "plugin.".
 */
package com.s1.lib.internal;

import android.content.Context;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.config.ServerConfig;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** The s1 settings: the key=value asset s1_settings.txt. */
public class ConfigManager {

    static final String ASSET = "s1_settings.txt";
    private static ConfigManager instance;

    private final Map<String, String> values = new LinkedHashMap<>();

    private ConfigManager(Context context) {
        try {
            values.putAll(readSettings(context, ASSET));
        } catch (IOException e) {
            throw new IllegalStateException("missing asset " + ASSET, e);
        }
        // parseInt throws NumberFormatException if environment is missing or not a number, so
        // construction fails and instance stays null.
        SdkConfig.environment = Integer.parseInt(values.get("environment"));
        SdkConfig.gameType = values.get("game_type");
        ServerConfig.baseUrl = values.get("server_base_url");
    }

    /** The key=value lines of a settings asset, in file order; lines starting with "#" are comments. */
    public static Map<String, String> readSettings(Context context, String asset) throws IOException {
        Map<String, String> settings = new LinkedHashMap<>();
        for (String line : ServerRequest.read(context.getAssets().open(asset)).split("\n")) {
            int eq = line.indexOf('=');
            // eq > 0 skips lines with no '=' or with an empty key. Only the first '=' splits, so
            // "a=b=c" gives key a and value b=c, and a repeated key keeps the later value.
            if (!line.startsWith("#") && eq > 0) {
                settings.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        return settings;
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public String getString(String key) {
        return values.get(key);
    }

    /** plugin name to class name, in the order of the settings. */
    public Map<String, String> getPluginClasses() {
        Map<String, String> plugins = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getKey().startsWith("plugin.")) {
                plugins.put(entry.getKey().substring("plugin.".length()), entry.getValue());
            }
        }
        return plugins;
    }
}

package com.s1.lib.internal;

import android.content.Context;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.config.ServerConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** The s1 settings: the key=value asset s1_settings.txt. */
public class ConfigManager {

    static final String ASSET = "s1_settings.txt";
    private static ConfigManager instance;

    private final Map<String, String> values = new LinkedHashMap<>();

    private ConfigManager(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(ASSET), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (!line.startsWith("#") && eq > 0) {
                    values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("missing asset " + ASSET, e);
        }
        SdkConfig.environment = Integer.parseInt(values.get("environment"));
        SdkConfig.gameType = values.get("game_type");
        ServerConfig.baseUrl = values.get("server_base_url");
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

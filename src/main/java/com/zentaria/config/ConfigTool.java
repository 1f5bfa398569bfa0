package com.zentaria.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/** The game's own settings (the key=value asset game_config.txt) and its text assets. */
public class ConfigTool {

    static final String CONFIG_ASSET = "game_config.txt";
    private static final ConfigTool INSTANCE = new ConfigTool();

    private final Map<String, String> data = new HashMap<>();

    public static ConfigTool getInstance() {
        return INSTANCE;
    }

    public void InitConfigData(Context context) {
        data.clear();
        for (String line : ReadText(context, CONFIG_ASSET).split("\n")) {
            int eq = line.indexOf('=');
            if (!line.startsWith("#") && eq > 0) {
                data.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
    }

    /** Reloads the settings once the game has started the SDK with its config key. */
    public void init(Context context, String configKey) {
        InitConfigData(context);
    }

    /** The value of key; null when the settings lack it. */
    public String GetConfigData(String key) {
        return data.get(key);
    }

    /** The text of the asset name; "" when there is none. */
    public String ReadText(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}

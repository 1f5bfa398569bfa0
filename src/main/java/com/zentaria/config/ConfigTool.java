package com.zentaria.config;

import android.content.Context;

import com.s1.lib.internal.ConfigManager;
import com.s1.lib.internal.ServerRequest;

import java.io.IOException;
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
		try {
			data.putAll(ConfigManager.readSettings(context, CONFIG_ASSET));
		} catch (IOException e) {
			// no settings: every key reads null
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
		try {
			return ServerRequest.read(context.getAssets().open(name));
		} catch (IOException e) {
			return "";
		}
	}
}

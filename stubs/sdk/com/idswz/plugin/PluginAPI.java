// Stand-in for the idswz push SDK: prints each binding it gets and keeps it for tests.
package com.idswz.plugin;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PluginAPI {

	private static final List<String> binds = new ArrayList<String>();

	private static void log(String line) {
		System.out.println("PluginAPI " + line);
		synchronized (binds) {
			binds.add(line);
		}
	}

	public static void bindUidAndUdid(Context context, String uid) {
		log("bindUidAndUdid " + uid);
	}

	public static void bindPlayerIdAndUdid(Context context, String playerId) {
		log("bindPlayerIdAndUdid " + playerId);
	}

	/** The bindings so far, each "<call> <id>". */
	public static List<String> getBinds() {
		synchronized (binds) {
			return new ArrayList<String>(binds);
		}
	}
}

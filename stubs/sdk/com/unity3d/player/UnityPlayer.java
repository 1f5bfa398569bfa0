// Stand-in for the Unity engine's UnityPlayer: prints each message sent to the engine and keeps it for tests.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

	private static final List<String> messages = new ArrayList<String>();

	public static void UnitySendMessage(String gameObject, String method, String message) {
		String line = gameObject + " " + method + " " + message;
		System.out.println("UnitySendMessage " + line);
		synchronized (messages) {
			messages.add(line);
		}
	}

	/** The messages sent so far, each "<object> <method> <message>". */
	public static List<String> getMessages() {
		synchronized (messages) {
			return new ArrayList<String>(messages);
		}
	}

	public static void clearMessages() {
		synchronized (messages) {
			messages.clear();
		}
	}
}

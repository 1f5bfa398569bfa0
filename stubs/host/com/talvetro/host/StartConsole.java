// Stand-in for the Unity engine and the device: the start console (stubs/start.sh). Reads lines from stdin:
//   <method> <args...>   call that public method of the game activity ("double quotes" keep spaces; null = null)
//   tap <text> | type <text> (the rest of the line) | open <uri> | wait <ms>
//   install <package> [versionCode] | set <field> <value> | home | back   (see Harness)
// and prints the return value, UnitySendMessage lines (printed by the Unity stand-in), toasts, dialogs, activities and
// the browser's pages.
package com.talvetro.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartConsole {

	@Test
	public void run() throws Exception {
		Harness h = Harness.launch();
		System.out.println("console: " + h.activity.getClass().getName()
				+ " is running; type <method> <args...>, tap <text>, type <text>, open <uri>, wait <ms>,"
				+ " install <package> [versionCode], set <field> <value>, home, back");
		print(h);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			List<String> words = split(line);
			if (words.isEmpty() || words.get(0).startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			String cmd = words.get(0);
			String arg = String.join(" ", words.subList(1, words.size()));
			try {
				if (cmd.equals("tap")) {
					h.tap(arg);
				} else if (cmd.equals("type")) {
					h.type(arg);
				} else if (cmd.equals("open")) {
					h.open(arg);
				} else if (cmd.equals("wait")) {
					h.idleFor(Long.parseLong(arg));
				} else if (cmd.equals("install")) {
					h.install(words.get(1), words.size() > 2 ? Integer.parseInt(words.get(2)) : 1);
				} else if (cmd.equals("set")) {
					h.set(words.get(1), words.get(2));
				} else if (cmd.equals("home")) {
					h.home();
				} else if (cmd.equals("back")) {
					h.back();
				} else {
					Object ret = h.call(cmd, words.subList(1, words.size()).toArray(new String[0]));
					if (returns(h, cmd, words.size() - 1)) {
						System.out.println("-> " + ret);
					}
				}
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			print(h);
		}
	}

	private static boolean returns(Harness h, String name, int n) {
		for (java.lang.reflect.Method m : h.activity.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == n && m.getReturnType() != void.class) {
				return true;
			}
		}
		return false;
	}

	private static void print(Harness h) {
		for (String s : h.news()) {
			System.out.println(s);
		}
	}

	static List<String> split(String line) {
		List<String> out = new ArrayList<String>();
		StringBuilder w = null;
		boolean quoted = false;
		for (char c : line.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				if (w == null) {
					w = new StringBuilder();
				}
			} else if (Character.isWhitespace(c) && !quoted) {
				if (w != null) {
					out.add(w.toString());
					w = null;
				}
			} else {
				(w == null ? (w = new StringBuilder()) : w).append(c);
			}
		}
		if (w != null) {
			out.add(w.toString());
		}
		return out;
	}
}

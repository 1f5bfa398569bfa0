// Stand-in for the game server: the forum's idsam (v1/bbs/plugin), the notices (the HTML of stubs/server/notice.html;
// no file, no notice) and the activity page's events.
package com.talvetro.host.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvetro.host.GameServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForumRoutes {

	// The notice a test sets (HTML); null: the server's notice is the one of the file.
	public static volatile String notice;
	// The activity events posted, for tests to read
	public static final List<Map<String, String>> events = new CopyOnWriteArrayList<Map<String, String>>();

	public static void register(GameServer s) {
		// An idsam for a known forum (fid > 0), status 0 otherwise.
		s.route("v1/bbs/plugin", (method, path, params) -> {
			JsonObject o = new JsonObject();
			int fid = Integer.parseInt(params.getOrDefault("fid", "0"));
			o.addProperty("status", fid > 0 ? 1 : 0);
			if (fid > 0) {
				o.addProperty("data", params.get("pf") + "-" + fid + "-" + params.get("game_type"));
			} else {
				o.addProperty("msg", "unknown forum " + fid);
			}
			return new GameServer.Reply(200, o.toString());
		});
		s.route("notices", (method, path, params) -> {
			JsonArray list = new JsonArray();
			Path file = Paths.get("stubs/server/notice.html");
			String html = notice != null ? notice : Files.isRegularFile(file) ? Files.readString(file).trim() : null;
			if (html != null) {
				JsonObject n = new JsonObject();
				n.addProperty("content", html);
				list.add(n);
			}
			JsonObject o = new JsonObject();
			o.add("notices", list);
			return new GameServer.Reply(200, o.toString());
		});
		// Events need an event_key; joining needs the event's eid.
		s.route("activity/event", (method, path, params) -> {
			events.add(params);
			String key = params.get("event_key");
			String eid = params.get("eid");
			if (key == null || ("join_event".equals(key) && (eid == null || eid.isEmpty()))) {
				return GameServer.error(400, 400, key == null ? "no event_key" : "no eid to join");
			}
			JsonObject o = new JsonObject();
			o.addProperty("event_key", key);
			o.addProperty("eid", eid);
			o.addProperty("accepted", 1);
			return new GameServer.Reply(200, o.toString());
		});
	}
}

// Stand-in for the game server's Tencent paths. tx_msdk_pay: the Midas pay token for a goods query (ret 0 and
// url_params made from it; ret 1001 when appid, openid or openkey is missing, 1002 when payitem is not
// "id*price*count" with a positive price). lbs/nearby: players within radius (km) of a 100-player town, sorted by
// distance ("asc"/"desc"), paged by pageIndex/pageSize: {"data":{"total":N,"pageIndex":i,"list":[...]}}.
package com.talvetro.host.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvetro.host.GameServer;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TencentRoutes {

	public static void register(GameServer s) {
		s.route("tx_msdk_pay", (m, p, q) -> payToken(q));
		s.route("lbs/nearby", (m, p, q) -> nearby(q));
	}

	static GameServer.Reply payToken(Map<String, String> q) throws Exception {
		JsonObject o = new JsonObject();
		String item = q.getOrDefault("payitem", "");
		String[] parts = item.split("\\*");
		if (empty(q.get("appid")) || empty(q.get("openid")) || empty(q.get("openkey"))) {
			o.addProperty("ret", 1001);
			o.addProperty("msg", "appid, openid and openkey required");
		} else if (parts.length != 3 || !parts[1].matches("\\d+(\\.\\d+)?") || Double.parseDouble(parts[1]) <= 0) {
			o.addProperty("ret", 1002);
			o.addProperty("msg", "invalid payitem " + item);
		} else {
			String token = GameServer.md5(q.get("appid") + q.get("openid") + item + q.get("app_metadata"));
			o.addProperty("ret", 0);
			o.addProperty("url_params", "goods_token?token_id=" + token + "&appid=" + q.get("appid") + "&zoneid="
					+ q.get("zoneid") + "&payitem=" + URLEncoder.encode(item, StandardCharsets.UTF_8));
		}
		return new GameServer.Reply(200, o.toString());
	}

	static GameServer.Reply nearby(Map<String, String> q) {
		double radius = Double.parseDouble(q.getOrDefault("radius", "10"));
		int index = Integer.parseInt(q.getOrDefault("pageIndex", "0"));
		int size = Integer.parseInt(q.getOrDefault("pageSize", "20"));
		boolean desc = "desc".equals(q.get("sort"));
		List<Integer> near = new ArrayList<Integer>();
		for (int k = 0; k < 100; k++) {
			if (k * 0.5 <= radius) {
				near.add(desc ? 0 : near.size(), k); // player i lives k * 0.5 km away, k = i * 37 % 100
			}
		}
		JsonArray list = new JsonArray();
		for (int n = index * size; n < Math.min(near.size(), (index + 1) * size); n++) {
			int k = near.get(n);
			JsonObject player = new JsonObject();
			player.addProperty("id", "p" + (k * 73 % 100)); // 73 = 37^-1 mod 100
			player.addProperty("distance", k * 0.5);
			list.add(player);
		}
		JsonObject data = new JsonObject();
		data.addProperty("total", near.size());
		data.addProperty("pageIndex", index);
		data.add("list", list);
		JsonObject o = new JsonObject();
		o.add("data", data);
		return new GameServer.Reply(200, o.toString());
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty() || "null".equals(s);
	}
}

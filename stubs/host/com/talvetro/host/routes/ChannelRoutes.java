// Stand-in for the game server's channel paths: vivo_payment/create makes a vivo order (vivoOrder, vivoSignature)
// from the request; a request without app_id, store_id, order_id or a positive orderAmount is refused.
package com.talvetro.host.routes;

import com.google.gson.JsonObject;
import com.talvetro.host.GameServer;

import java.util.Map;

public class ChannelRoutes {

	public static void register(GameServer s) {
		s.route("vivo_payment/create", (m, p, q) -> vivoOrder(q));
	}

	static GameServer.Reply vivoOrder(Map<String, String> q) throws Exception {
		String amount = q.get("orderAmount");
		for (String k : new String[] { "app_id", "store_id", "order_id", "orderAmount" }) {
			if (q.get(k) == null || q.get(k).isEmpty()) {
				return GameServer.error(400, 400, k + " missing");
			}
		}
		if (!amount.matches("\\d+(\\.\\d+)?") || Double.parseDouble(amount) <= 0) {
			return GameServer.error(400, 400, "orderAmount " + amount + " invalid");
		}
		String signed = q.get("app_id") + "&" + q.get("store_id") + "&" + q.get("order_id") + "&" + amount;
		JsonObject result = new JsonObject();
		result.addProperty("vivoOrder", "vivo" + q.get("store_id") + q.get("order_id"));
		result.addProperty("vivoSignature", GameServer.md5(signed));
		JsonObject o = new JsonObject();
		o.add("result", result);
		return new GameServer.Reply(200, o.toString());
	}
}

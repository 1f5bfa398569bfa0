// Stand-in for the game server: redeem codes (promotioncode/active, codes from stubs/server/redeem_codes.txt,
// each redeemable once) and the MM SMS deploy config (change_mm_deploies, from stubs/server/mm_deploies.txt).
package com.talvetro.host.routes;

import com.google.gson.JsonObject;
import com.talvetro.host.GameServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SmsRedeemRoutes {

	private static final Set<String> used = Collections.synchronizedSet(new HashSet<String>());

	public static void register(GameServer s) {
		s.route("promotioncode/active", (method, path, params) -> {
			String code = String.valueOf(params.get("code")).trim();
			String[] entry = find("stubs/server/redeem_codes.txt", code);
			if (entry == null || entry.length < 4) {
				return GameServer.error(400, 3001, "promotion code " + code + " does not exist");
			}
			if (!"*".equals(entry[2]) && !entry[2].equals(params.get("app_key"))) {
				return GameServer.error(400, 3002, "promotion code " + code + " is not for app " + params.get("app_key"));
			}
			if (!"*".equals(entry[3]) && LocalDate.now().isAfter(LocalDate.parse(entry[3]))) {
				return GameServer.error(400, 3003, "promotion code " + code + " ended " + entry[3]);
			}
			if (!used.add(code)) {
				return GameServer.error(400, 3005, "promotion code " + code + " already used");
			}
			JsonObject product = new JsonObject();
			product.addProperty("identifier", entry[1]);
			JsonObject o = new JsonObject();
			o.addProperty("promotion_type", 2);
			o.add("product", product);
			return new GameServer.Reply(200, o.toString());
		});
		s.route("change_mm_deploies", (method, path, params) -> {
			String[] entry = find("stubs/server/mm_deploies.txt", String.valueOf(params.get("channel_id")));
			return new GameServer.Reply(200, entry != null && entry.length > 1 ? entry[1] : "0");
		});
	}

	private static String[] find(String file, String key) throws Exception {
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+");
			if (!line.startsWith("#") && f[0].equals(key)) {
				return f;
			}
		}
		return null;
	}
}

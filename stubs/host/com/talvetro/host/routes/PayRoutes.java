// Stand-in for the game server's pay paths: orders, the Alipay no-password sign page and the Alipay
// fast-pay agreement calls. The Alipay methods' orders are their charges: unpaid unless a test calls setPaid(true).
package com.talvetro.host.routes;

import com.google.gson.JsonObject;
import com.talvetro.host.GameServer;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PayRoutes {
	// method ids of src/main/assets/ixlavik_config.txt
	static final String ALIPAY_FAST = "5", ALIPAY_NOPWD = "6", MQQ = "36";
	static final AtomicLong seq = new AtomicLong();
	static final Set<String> nopwdSigned = ConcurrentHashMap.newKeySet();
	static final Map<String, String> applies = new ConcurrentHashMap<String, String>();
	static final Map<String, String> agreements = new ConcurrentHashMap<String, String>();
	static volatile boolean paid;
	/** Tests only: the params of the latest order. */
	public static volatile Map<String, String> lastOrder;

	/** Tests only: the Alipay charges succeed. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	/** Tests only: no agreements, unpaid. */
	public static void reset() {
		paid = false;
		nopwdSigned.clear();
		applies.clear();
		agreements.clear();
	}

	public static void register(GameServer s) {
		s.route("orders", (m, p, q) -> order(q));
		s.route("alipay/nopwd/sign", (m, p, q) -> {
			nopwdSigned.add(q.get("user_id"));
			JsonObject o = new JsonObject();
			o.addProperty("is_success", "T");
			o.addProperty("return_url", "ixlavik://alipay/sign?is_success=T&user_id=" + q.get("user_id"));
			return new GameServer.Reply(200, o.toString());
		});
		s.route("alipay/fast/agreement", (m, p, q) -> agreement(p.substring(p.lastIndexOf('/') + 1), q));
	}

	static GameServer.Reply order(Map<String, String> q) {
		lastOrder = q;
		String method = q.get("method_id");
		boolean alipay = ALIPAY_FAST.equals(method) || ALIPAY_NOPWD.equals(method);
		if (ALIPAY_NOPWD.equals(method) && !nopwdSigned.contains(q.get("user_id"))) {
			return GameServer.error(400, 10000, "alipay no-password agreement not signed");
		}
		if (alipay && !paid) {
			return GameServer.error(400, 10001, "alipay charge unpaid");
		}
		String discount = q.get("discount");
		float price = Float.parseFloat(q.get("price")) * (discount == null ? 1f : Float.parseFloat(discount));
		String id = System.currentTimeMillis() / 1000 + String.format("%04d", seq.incrementAndGet());
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("price", price);
		o.addProperty("product_id", q.get("product_id"));
		if (MQQ.equals(method)) {
			o.addProperty("token_id", "tk" + Long.toHexString(Long.parseLong(id) * 31 + method.hashCode()));
		}
		return new GameServer.Reply(200, o.toString());
	}

	static GameServer.Reply agreement(String call, Map<String, String> q) {
		String user = q.get("user_id");
		JsonObject r = new JsonObject();
		if (call.equals("query")) {
			r.addProperty("signed", agreements.containsKey(user));
			if (agreements.containsKey(user)) {
				r.addProperty("agreement_no", agreements.get(user));
			}
		} else if (call.equals("sign")) {
			if (empty(q.get("phone")) || empty(q.get("alipay_login_id"))) {
				r.addProperty("error", "phone and alipay_login_id required");
			} else {
				String apply = "AP" + seq.incrementAndGet();
				applies.put(apply, user);
				r.addProperty("apply_id", apply);
			}
		} else if (call.equals("sign_ack")) {
			String apply = q.get("apply_id");
			if (empty(q.get("ack_no")) || apply == null || !user.equals(applies.remove(apply))) {
				r.addProperty("error", "unknown apply or empty ack_no");
			} else {
				agreements.put(user, "AG" + apply.substring(2));
				r.addProperty("agreement_no", agreements.get(user));
			}
		} else if (call.equals("unsign") && agreements.remove(user) != null) {
			r.addProperty("status", "unsigned");
		} else {
			return GameServer.error(400, 10002, "no agreement to " + call);
		}
		JsonObject o = new JsonObject();
		o.add("result", r);
		return new GameServer.Reply(200, o.toString());
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}

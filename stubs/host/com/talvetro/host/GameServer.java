// Stand-in for the game server: HTTP on 127.0.0.1:18080, HTTPS on :82 and :443 (keystore = javax.net.ssl.trustStore).
// API: GameServer.start() (one per JVM, idempotent); route(path, (method, path, params) -> new GameServer.Reply(status, body)).
// GameServer.error(status, code, detail) is the routes' error answer; GameServer.md5(s) their hex MD5.
// Paths are matched without the leading '/', exactly or by the longest registered "prefix/"; params come from the
// query, a form body or a JSON body. Any other path answers {"status":1, ...params}.
package com.talvetro.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.talvetro.host.routes.ChannelRoutes;
import com.talvetro.host.routes.ForumRoutes;
import com.talvetro.host.routes.PayRoutes;
import com.talvetro.host.routes.SmsRedeemRoutes;
import com.talvetro.host.routes.TencentRoutes;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServer {

	public interface Route {
		Reply handle(String method, String path, Map<String, String> params) throws Exception;
	}

	public static class Reply {
		public final int status;
		public final String body;

		public Reply(int status, String body) {
			this.status = status;
			this.body = body;
		}
	}

	// The listening sockets are shared by every Robolectric sandbox of the JVM; requests go to the
	// handler of the sandbox that called start() last (kept in the system properties).
	private static final String HANDLER = "com.talvetro.host.handler";
	private static GameServer instance;

	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private final HttpHandler handler = this::serve;

	public static synchronized GameServer start() {
		if (instance == null) {
			instance = new GameServer();
			PayRoutes.register(instance);
			ChannelRoutes.register(instance);
			TencentRoutes.register(instance);
			SmsRedeemRoutes.register(instance);
			ForumRoutes.register(instance);
		}
		synchronized (System.getProperties()) {
			boolean up = System.getProperties().containsKey(HANDLER);
			System.getProperties().put(HANDLER, instance.handler);
			if (!up) {
				List<HttpServer> servers = new ArrayList<HttpServer>();
				try {
					listen(servers);
				} catch (Exception e) {
					System.getProperties().remove(HANDLER);
					servers.forEach(sv -> sv.stop(0));
					throw new IllegalStateException("GameServer: " + e, e);
				}
			}
		}
		return instance;
	}

	/** The server's error answer: {"err_code":code,"err_detail":detail} with that HTTP status. */
	public static Reply error(int status, int code, String detail) {
		JsonObject o = new JsonObject();
		o.addProperty("err_code", code);
		o.addProperty("err_detail", detail);
		return new Reply(status, o.toString());
	}

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String md5(String s) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
	}

	public void route(String path, Route r) {
		routes.put(strip(path), r);
	}

	private static String strip(String path) {
		return path.startsWith("/") ? path.substring(1) : path;
	}

	private static void listen(List<HttpServer> servers) throws Exception {
		HttpHandler dispatch = ex -> ((HttpHandler) System.getProperties().get(HANDLER)).handle(ex);
		servers.add(serve(bind(HttpServer.create(), 18080), dispatch));
		String store = System.getProperty("javax.net.ssl.trustStore");
		if (store == null || !new File(store).isFile()) {
			System.out.println("GameServer: no keystore (javax.net.ssl.trustStore), HTTPS :82 and :443 not served");
			return;
		}
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(KeyStore.getInstance(new File(store), pass), pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		for (int port : new int[] { 82, 443 }) {
			HttpsServer https = HttpsServer.create();
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			servers.add(serve(bind(https, port), dispatch));
		}
	}

	// Another JVM (a parallel build) may hold the port for a while: wait for it, up to 5 minutes.
	private static <T extends HttpServer> T bind(T server, int port) throws Exception {
		for (int i = 0;; i++) {
			try {
				server.bind(new InetSocketAddress("127.0.0.1", port), 50);
				return server;
			} catch (BindException e) {
				if (i == 300) {
					throw e;
				}
				if (i == 0) {
					System.out.println("GameServer: port " + port + " busy, waiting");
				}
				Thread.sleep(1000);
			}
		}
	}

	private static HttpServer serve(HttpServer server, HttpHandler dispatch) {
		server.createContext("/", dispatch);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "game-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		return server;
	}

	private void serve(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String path = strip(ex.getRequestURI().getPath());
		Map<String, String> params = new LinkedHashMap<String, String>();
		Reply reply;
		try {
			parseForm(ex.getRequestURI().getRawQuery(), params);
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			if (body.startsWith("{")) {
				for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
					JsonElement v = e.getValue();
					params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
				}
			} else {
				parseForm(body, params);
			}
			Route r = find(path);
			reply = r != null ? r.handle(method, path, params) : echo(params);
		} catch (Exception e) {
			reply = error(500, 500, String.valueOf(e));
		}
		System.out.println("GameServer " + method + " /" + path + " " + params + " -> " + reply.status + " " + reply.body);
		byte[] out = reply.body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private Route find(String path) {
		Route r = routes.get(path);
		for (String p = path; r == null && p.lastIndexOf('/') > 0;) {
			p = p.substring(0, p.lastIndexOf('/'));
			r = routes.get(p);
		}
		return r;
	}

	private static Reply echo(Map<String, String> params) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 1);
		for (Map.Entry<String, String> e : params.entrySet()) {
			o.addProperty(e.getKey(), e.getValue());
		}
		return new Reply(200, o.toString());
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}
}

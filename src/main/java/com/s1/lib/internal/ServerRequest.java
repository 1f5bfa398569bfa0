/*
 * send runs sendBlocking on a thread pool and posts the outcome to the main looper, where a
 * ServerError goes to onError and anything else to onResponse. sendBlocking never throws: each
 * exception becomes a ServerError with err_code -1. encode builds the form string used as the
 * query or as the body, and read drains response streams.
 */
package com.s1.lib.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.s1.lib.config.ServerConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The HTTP requests of the SDK. A relative url is resolved against the game server's base URL;
 * GET sends the params in the query, other methods form-encoded in the body. A 2xx answer is the
 * body text, or the body parsed into resultType; any other answer is a ServerError read from the
 * body's err_code and err_detail.
 */
public final class ServerRequest {

    /**
     * Applies to both connect and read; exceeding either raises SocketTimeoutException, reported
     * below as "timeout".
     */
    static final int TIMEOUT_MILLIS = 15000;
    /**
     * A cached pool starts a new thread when all are busy, so concurrent requests do not wait for
     * each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Listener callbacks are posted here, so they run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ServerRequest() {
    }

    public static void send(final String method, final String url, final Map<String, ?> params, int flags,
            final Class<?> resultType, final ResponseListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Blocks this worker thread for the whole HTTP exchange.
                final Object result = sendBlocking(method, url, params, resultType);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the runtime type of the result decides which callback runs.
                        if (result instanceof ServerError) {
                            listener.onError((ServerError) result);
                        } else {
                            listener.onResponse(result);
                        }
                    }
                });
            }
        });
    }

    /** The result, or a ServerError. */
    public static Object sendBlocking(String method, String url, Map<String, ?> params, Class<?> resultType) {
        try {
            // Encoded once: the same string is the GET query or the request body.
            String query = encode(params);
            // Case-insensitive, so "get" also takes the query path, while setRequestMethod
            // receives the upper-cased name.
            boolean get = "GET".equalsIgnoreCase(method);
            // Anything but an absolute http or https URL is appended to ServerConfig.baseUrl by
            // plain concatenation, with no slash added.
            String target = url.startsWith("http://") || url.startsWith("https://") ? url : ServerConfig.baseUrl + url;
            if (get && query.length() > 0) {
                // Uses & when the URL already has a query: "a?x=1" plus "k=v" gives "a?x=1&k=v".
                target += (target.contains("?") ? "&" : "?") + query;
            }
            // URI.create throws IllegalArgumentException on illegal characters such as spaces,
            // caught below as a -1 error; toASCIIString percent-encodes non-ASCII characters.
            HttpURLConnection conn = (HttpURLConnection) new URL(URI.create(target).toASCIIString()).openConnection();
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setRequestMethod(method.toUpperCase());
            // Non-GET requests always write a body, an empty one when there are no params.
            if (!get) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            // Statuses of 400 and above carry their body on the error stream, which may be null;
            // read turns null into "{}".
            String body = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
            if (code / 100 != 2) {
                // A non-JSON error body throws and becomes a -1 error. "{}" parses: a 503 without
                // a body yields err_code 503 and an empty err_detail.
                JSONObject error = new JSONObject(body);
                return new ServerError(error.optInt("err_code", code), error.optString("err_detail"));
            }
            // With no resultType the raw body is the result; otherwise Gson maps the JSON onto
            // that class, and a malformed body throws and becomes a -1 error.
            return resultType == null ? body : new Gson().fromJson(body, resultType);
        } catch (SocketTimeoutException e) {
            // This catch must precede the general one, because SocketTimeoutException is also an
            // Exception.
            return new ServerError(ServerErrors.NETWORK_ERROR.err_code, "timeout");
        } catch (Exception e) {
            // Unknown hosts, bad URLs and parse failures all end here, with the exception's
            // toString as the detail.
            return new ServerError(ServerErrors.NETWORK_ERROR.err_code, String.valueOf(e));
        }
    }

    /**
     * Joins UTF-8 URL-encoded key=value pairs with &, in the map's iteration order: {a: "x y"}
     * gives "a=x+y". A null or empty map gives "", and a null value is sent as "null".
     */
    private static String encode(Map<String, ?> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }

    /** The stream's text (UTF-8), read to its end and closed; "{}" for no stream. */
    public static String read(InputStream in) throws IOException {
        // A missing error stream yields "{}", which the error path can still parse.
        if (in == null) {
            return "{}";
        }
        // Closes the caller's stream as well, even when reading fails.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // With a non-empty buffer, read blocks for at least one byte, so the loop ends only at
            // -1, end of stream.
            while ((n = stream.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Decodes all the bytes at once, so a multi-byte character split across 4096-byte
            // chunks stays intact.
            return out.toString("UTF-8");
        }
    }
}

/*
 * Bridges an activity WebView page to native purchases. purchase parses the page's JSON and, on
 * the UI thread, calls Skynet.purchaseProduct, turning the outcome into a PluginResult for a
 * PurchaseCallback built with this object. Results reach the page through onJsCallBack and callJs,
 * which run the JS function named in the jsCallback field through a javascript: URL. customEventId
 * and jsCallback are shared fields that each purchase call overwrites, so onJsCallBack uses
 * whatever name jsCallback holds when it runs.
 */
package com.dornero.android.activity.v3.jsv2;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dornero.android.activity.v3.ActivityStatistics;
import com.dornero.android.activity.v3.bean.ActivityContent;
import com.dornero.android.qihoo.Skynet;
import com.google.gson.JsonObject;
import com.s1.lib.internal.ServerCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The JavaScript bridge of an in-game activity page (named "ConmonJsV2" in the page): purchases go
 * through the SDK facade and their results, prizes and event answers go back to the page's callback.
 */
public class ConmonJsV2 {
    final Activity activity;
    final WebView webView;
    final Context appContext;
    final int activityId;
    final ActivityContent activityContent;
    String customEventId;
    /**
     * Name of the page's JS function; each purchase call sets it and onJsCallBack reads it when a
     * result arrives, so a later purchase changes where earlier results go.
     */
    String jsCallback;

    public ConmonJsV2(Activity activity, WebView webView, int activityId, ActivityContent activityContent) {
        this.activity = activity;
        this.webView = webView;
        this.appContext = activity.getApplicationContext();
        this.activityId = activityId;
        this.activityContent = activityContent;
        // Registered in the constructor; the page can reach only the methods annotated
        // @JavascriptInterface.
        webView.addJavascriptInterface(this, "ConmonJsV2");
    }

    /**
     * json: {"product_id", "custom_event_id", "callback" (the page's JS function), "params" (event_type,
     * eid, game_product_id, game_product_num, ...), "extras" (handed back with the result)}.
     */
    @JavascriptInterface
    public void purchase(String json) {
        try {
            JSONObject o = new JSONObject(json);
            // custom_event_id and callback are optional, giving "" when missing, but product_id is
            // required: getString throws JSONException, no purchase starts, and the two fields
            // above have already been overwritten.
            customEventId = o.optString("custom_event_id");
            jsCallback = o.optString("callback");
            final String productId = o.getString("product_id");
            Map params = texts(o, "params");
            Map extras = texts(o, "extras");
            final PurchaseCallback callback = new PurchaseCallback(this, activityId, productId, params, activity, extras, activityContent);
            // Bridge methods are called on a WebView background thread, so the purchase is started
            // on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Skynet.purchaseProduct(activity, productId, new Skynet.PurchaseCallback() {
                        @Override
                        public void onPurchaseSucceeded(String identifier) {
                            // Both outcomes pass a JsonObject {product_id, status, message} to the
                            // same PurchaseCallback: success gives status "success" with an empty
                            // message, and failure with id "x" and message "m" gives status "fail"
                            // and message "m".
                            callback.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, result(identifier, "success", "")));
                        }

                        @Override
                        public void onPurchaseFailed(String identifier, String message) {
                            callback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, result(identifier, "fail", message)));
                        }
                    });
                }
            });
        } catch (JSONException e) {
            // Malformed JSON, a missing product_id, or a params or extras value that is not an
            // object is only printed; the page gets no callback.
            e.printStackTrace();
        }
    }

    // The page's values under name (an object, or its JSON text), each as the text the page wrote
    private static Map<String, Object> texts(JSONObject o, String name) throws JSONException {
        // An absent key gives an empty map.
        Map<String, Object> map = new HashMap<String, Object>();
        if (o.has(name)) {
            // The value is read as text and parsed again, so {"params":{"eid":3}} and
            // {"params":"{\"eid\":3}"} both give eid -> "3"; nested values become their JSON text.
            JSONObject values = new JSONObject(o.getString(name));
            for (Iterator<String> keys = values.keys(); keys.hasNext();) {
                String key = keys.next();
                map.put(key, values.getString(key));
            }
        }
        return map;
    }

    private static JsonObject result(String productId, String status, String message) {
        JsonObject resp = new JsonObject();
        resp.addProperty("product_id", productId);
        resp.addProperty("status", status);
        resp.addProperty("message", message);
        return resp;
    }

    // Calls the page's JS function with a JSON argument
    void callJs(String function, String json) {
        // The JSON is inserted unquoted as the call's argument, so function "cb" with {"a":1}
        // gives javascript:cb({"a":1}); loading that URL on the UI thread runs the call in the
        // page.
        final String url = "javascript:" + function + "(" + json + ")";
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    void handlePrize(String prize) {
        // A prize is reported with item and ext empty, count 1 and result "1".
        ActivityStatistics.getInstance().report("prize", String.valueOf(activityId), activityContent.type, "", prize, 1, "", "1");
    }

    // Hands a purchase or event result to the page together with the extras it sent
    void onJsCallBack(Map extras, String result) {
        try {
            // The extras become the top-level keys and result must be JSON object text placed
            // under "result": extras {k=v} with result {"s":1} give {"k":"v","result":{"s":1}};
            // any other result text throws and is only printed.
            JSONObject o = new JSONObject(extras);
            o.put("result", new JSONObject(result));
            callJs(jsCallback, o.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * ServerCallback for an event request: on success the body goes to the page with the extras
     * before the handler hears OK, and on error only the handler hears, with the ServerError as
     * message.
     */
    final class EventCallback implements ServerCallback {
        final Map extras;
        final PluginResultHandler handler;

        EventCallback(Map extras, PluginResultHandler handler) {
            this.extras = extras;
            this.handler = handler;
        }

        @Override
        public void onSuccess(Object response) {
            // A null body reaches onJsCallBack as "null", which is not object JSON, so the page
            // gets nothing while the handler still gets OK.
            onJsCallBack(extras, String.valueOf(response));
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, response));
        }

        @Override
        public void onError(ServerError error) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error));
        }
    }
}

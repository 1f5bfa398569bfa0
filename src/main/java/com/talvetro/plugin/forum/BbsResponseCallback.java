/*
 * Turns the server's reply to the forum-token request into a plugin result for the waiting
 * handler, and caches a successful token so later requests can skip the network. A reply counts as
 * success only when its JSON has status 1; the data string is then passed on and stored. Every
 * other outcome, including unparsable text, missing keys or transport errors, yields a bare ERROR
 * result.
 */
package com.talvetro.plugin.forum;

import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.ResponseCache;
import com.s1.lib.internal.ResponseListener;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class BbsResponseCallback implements ResponseListener {
    final ForumPlugin plugin;
    final PluginResultHandler callback;

    BbsResponseCallback(ForumPlugin forumPlugin, PluginResultHandler callback) {
        this.plugin = forumPlugin;
        this.callback = callback;
    }

    @Override // com.s1.lib.internal.ResponseListener
    public final void onResponse(Object response) {
        try {
            com.s1.lib.util.LogUtil.debug("ForumPlugin", "bbs object=" + response);
            // A null response becomes the text "null", which does not parse as an object and lands
            // in the catch as ERROR.
            JSONObject answer = new JSONObject(String.valueOf(response));
            if (1 == answer.getInt("status")) {
                String idsam = answer.getString("data");
                this.callback.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, idsam));
                // Stored under the key ForumPlugin.getIdsam reads first, so the next enterForum
                // skips the request; this runs after the handler, so a throwing handler skips
                // caching.
                ResponseCache.getInstance().put("v1/bbs/plugin", idsam, 2592000L);
                return;
            }
            this.callback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
        }
    }

    @Override // com.s1.lib.internal.ResponseListener
    public final void onError(ServerError serverError) {
        com.s1.lib.util.LogUtil.debug("ForumPlugin", "bbs error=" + serverError.err_detail);
        this.callback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
    }
}

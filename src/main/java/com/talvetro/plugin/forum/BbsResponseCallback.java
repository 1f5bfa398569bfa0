package com.talvetro.plugin.forum;

import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.m;
import com.s1.lib.internal.o;
import com.s1.lib.plugin.f;
import com.s1.lib.plugin.g;

import org.json.JSONException;
import org.json.JSONObject;

final class BbsResponseCallback implements o {
    final ForumPlugin plugin;
    final g callback;

    BbsResponseCallback(ForumPlugin forumPlugin, g callback) {
        this.plugin = forumPlugin;
        this.callback = callback;
    }

    @Override // com.s1.lib.internal.o
    public final void a(Object response) {
        try {
            com.s1.lib.d.g.d("ForumPlugin", "bbs object=" + response);
            JSONObject object = new JSONObject(String.valueOf(response));
            if (1 == object.getInt("status")) {
                String string = object.getString("data");
                this.callback.onHandlePluginResult(new f(f.a.OK, string));
                m.a().a("v1/bbs/plugin", string, 2592000L);
                return;
            }
            this.callback.onHandlePluginResult(new f(f.a.ERROR));
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onHandlePluginResult(new f(f.a.ERROR));
        }
    }

    @Override // com.s1.lib.internal.o
    public final void a(ServerError serverError) {
        com.s1.lib.d.g.d("ForumPlugin", "bbs error=" + serverError.err_detail);
        this.callback.onHandlePluginResult(new f(f.a.ERROR));
    }
}

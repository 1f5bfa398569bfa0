package com.talvetro.plugin.forum;

import android.content.Context;

import com.s1.lib.plugin.f;
import com.s1.lib.plugin.g;

final class StartSdkCallback implements g {
    final Context context;
    final ForumPlugin plugin;

    StartSdkCallback(ForumPlugin forumPlugin, Context context) {
        this.plugin = forumPlugin;
        this.context = context;
    }

    @Override // com.s1.lib.plugin.g
    public final void onHandlePluginResult(f result) {
        if (result.a().equals(f.a.OK)) {
            this.plugin.startForumSdk(this.context, result.b());
        }
    }
}

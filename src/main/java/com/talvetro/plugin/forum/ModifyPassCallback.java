package com.talvetro.plugin.forum;

import com.s1.lib.plugin.f;
import com.s1.lib.plugin.g;
import com.uu.gsd.sdk.listener.GsdModifyPassResultListener;

final class ModifyPassCallback implements g {
    final ForumModifyPasswordListener owner;
    final GsdModifyPassResultListener listener;

    ModifyPassCallback(ForumModifyPasswordListener passwordListener, GsdModifyPassResultListener resultListener) {
        this.owner = passwordListener;
        this.listener = resultListener;
    }

    @Override // com.s1.lib.plugin.g
    public final void onHandlePluginResult(f result) {
        result.a();
        f.a okStatus = f.a.OK;
        this.listener.onModifyPassword(result.b());
    }
}

/*
 * Plugin contract for init, an authorization check, login answered through a ResultCallback, and
 * reading a user id.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.ResultCallback;

public interface QihooInterface {
    void init();

    boolean isAuthorized();

    void login(Activity activity, Object options, ResultCallback callback);

    String getQihooUserId();
}

// Stand-in for the GSD forum SDK's modify-password listener: the forum calls it when the user asks to change the password.
package com.uu.gsd.sdk.listener;

import android.content.Context;

public interface GsdModifyPasswordListener {
    void onModifyPassword(Context context, GsdModifyPassResultListener resultListener);
}

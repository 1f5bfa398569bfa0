// Stand-in for the GSD forum SDK's modify-password result listener: the game hands the outcome back to the forum.
package com.uu.gsd.sdk.listener;

public interface GsdModifyPassResultListener {
    void onModifyPassword(String result);
}

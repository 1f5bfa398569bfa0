// Stand-in for the GSD forum SDK (com.uu.gsd.sdk): keeps what the game hands it and prints the forum start; draws no forum.
package com.uu.gsd.sdk;

import android.app.Activity;

import com.uu.gsd.sdk.listener.GsdModifyPasswordListener;

public class GsdSdkPlatform {
    private static final GsdSdkPlatform INSTANCE = new GsdSdkPlatform();
    private int isSetPassword;
    private GsdModifyPasswordListener modifyPasswordListener;
    private String idsam;

    public static GsdSdkPlatform getInstance() {
        return INSTANCE;
    }

    public void setIsSetPassword(int isSetPassword) {
        this.isSetPassword = isSetPassword;
    }

    public void setModifyPasswordListener(GsdModifyPasswordListener listener) {
        this.modifyPasswordListener = listener;
    }

    public void startBbsSdkMain(Activity activity, String idsam, boolean debug) {
        this.idsam = idsam;
        System.out.println("GsdSdkPlatform startBbsSdkMain idsam=" + idsam + " debug=" + debug + " isSetPassword=" + isSetPassword);
    }

    public GsdModifyPasswordListener getModifyPasswordListener() {
        return modifyPasswordListener;
    }

    public String getIdsam() {
        return idsam;
    }
}

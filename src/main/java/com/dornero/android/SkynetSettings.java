/*
 * Holds the app key and secret that Skynet.initialize stores; both are final.
 */
package com.dornero.android;

public class SkynetSettings {

    public final String appKey;
    public final String appSecret;

    public SkynetSettings(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }
}

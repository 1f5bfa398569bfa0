package com.s1.lib.config;

/** Values of the s1 settings that the SDK reads often; ConfigManager sets them on load. */
public class SdkConfig {

    /** 1 = production; any other value selects the test servers. */
    public static int environment;
    public static String gameType;

    public static boolean isOnlineGame() {
        return "1".equals(gameType);
    }
}

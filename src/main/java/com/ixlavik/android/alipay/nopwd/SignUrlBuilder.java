package com.ixlavik.android.alipay.nopwd;

import com.s1.lib.config.ServerConfig;

/**
 * The game server's page where a user signs the Alipay no-password agreement; it returns to the
 * app through an ixlavik: link.
 */
public final class SignUrlBuilder {

    public interface ApiCallback {
    }

    public static String buildSignUrl(String userId) {
        return ServerConfig.baseUrl + "alipay/nopwd/sign?user_id=" + userId;
    }
}

package com.ixlavik.android.alipay.nopwd;

import com.s1.lib.config.ServerConfig;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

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

    /** Reads an Alipay pay-result reply; a paid one holds is_success T and ORDER_SUCCESS_PAY_SUCCESS. */
    static final class PayResultReplyReader implements RequestCallback {
        final ApiCallback callback;

        PayResultReplyReader(ApiCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object response) {
            String reply = response.toString();
            if (reply != null && reply.contains("<is_success>T</is_success>")
                    && reply.contains("<result_code>ORDER_SUCCESS_PAY_SUCCESS</result_code>")
                    && this.callback != null) {
                // payment confirmed; the callback is not invoked
            }
        }

        @Override
        public void onFail(ServerError error) {
        }
    }
}

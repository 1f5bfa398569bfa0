/*
 * Lazily created singleton that posts an order to the game server's orders endpoint. It adds the
 * method id, order type, price and cached user id to the caller's args and asks for the answer as
 * a Payment.
 */
package com.ixlavik.android.alipay.nopwd;

import com.ixlavik.android.alipay.nopwd.bean.Payment;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.RequestExecutor;
import com.s1.lib.internal.RequestCallback;

import java.util.HashMap;

/** Creates orders on the game server; the callback gets a {@link Payment} or the ServerError. */
public class OrderService {
    private static OrderService instance;

    public static synchronized OrderService getInstance() {
        if (instance == null) {
            instance = new OrderService();
        }
        return instance;
    }

    /**
     * Writes into the caller's args map, so the caller sees these keys added and any same-named
     * keys overwritten.
     */
    public void createOrder(int methodId, int orderType, float price, HashMap<String, Object> args,
                            RequestCallback callback) {
        args.put("method_id", methodId);
        args.put("order_type", orderType);
        args.put("price", price);
        args.put("user_id", IxlavikCache.get().get("user_id"));
        RequestExecutor.makeRequestInBackground("POST", "orders", args, 0, Payment.class, callback);
    }
}

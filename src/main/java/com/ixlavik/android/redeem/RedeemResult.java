package com.ixlavik.android.redeem;

/**
 * The answer of "promotioncode/active": promotion_type 2 gives the product in product.identifier.
 */
public class RedeemResult {
    public int promotion_type;
    public Product product;

    public static class Product {
        public String identifier;
    }
}

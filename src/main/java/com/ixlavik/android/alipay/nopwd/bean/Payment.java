package com.ixlavik.android.alipay.nopwd.bean;

/** An order of the game server ("orders" answer). */
public class Payment {
    public String id;
}

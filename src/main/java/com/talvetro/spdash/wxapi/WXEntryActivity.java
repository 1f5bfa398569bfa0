/*
 * WeChat callback activity inheriting all behavior, adding a log tag.
 */
package com.talvetro.spdash.wxapi;

import com.dornero.android.weixin.WeixinShareAbstract;

public class WXEntryActivity extends WeixinShareAbstract {
    public static final String TAG = "WXEntryActivity";
}

package com.s1.lib.utils;

import android.content.Context;

import java.util.UUID;

public final class NudidUtils {

    private NudidUtils() {
    }

    /** A stable id derived from the device id. */
    public static String getNudid(Context context) {
        String udid = DeviceUtils.getUdid(context);
        return UUID.nameUUIDFromBytes(String.valueOf(udid).getBytes()).toString();
    }
}

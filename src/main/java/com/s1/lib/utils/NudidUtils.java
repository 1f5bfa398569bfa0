package com.s1.lib.utils;

import android.content.Context;

import java.util.UUID;

public final class NudidUtils {

    private NudidUtils() {
    }

    /** A stable id derived from the device id. */
    public static String getNudid(Context context) {
        return UUID.nameUUIDFromBytes(String.valueOf(DeviceUtils.getUdid(context)).getBytes()).toString();
    }
}

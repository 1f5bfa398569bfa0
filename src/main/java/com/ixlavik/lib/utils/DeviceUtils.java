/*
 * Converts dip to pixels through DisplayUtil and tells whether a package is installed.
 */
package com.ixlavik.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.s1.lib.util.DisplayUtil;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static int dipToPx(Context context, float dip) {
        return DisplayUtil.dipToPx(context, dip);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // A lookup with no flags serves only as a presence test; NameNotFoundException means
            // the package is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

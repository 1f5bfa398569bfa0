/*
 * Density lookup and dip-to-pixel conversion.
 */
package com.s1.lib.util;

import android.content.Context;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dipToPx(Context context, float dip) {
        // The 0.5 rounds positive results half up: 3 dip at density 1.5 gives 4.5 + 0.5, which
        // casts to 5.
        return (int) (dip * getDensity(context) + 0.5f);
    }
}

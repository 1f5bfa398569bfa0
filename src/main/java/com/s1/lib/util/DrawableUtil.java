package com.s1.lib.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class DrawableUtil {

    private DrawableUtil() {
    }

    /** A background that shows pressed while the view is pressed, else normal. */
    public static Drawable newSelector(Drawable normal, Drawable pressed) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[] {android.R.attr.state_pressed}, pressed);
        selector.addState(new int[] {}, normal);
        return selector;
    }
}

package com.dornero.android.activity.v3;

import com.s1.lib.util.LogUtil;

/** Reports what happens on the activity page to the log. */
public class ActivityStatistics {
    private static final ActivityStatistics INSTANCE = new ActivityStatistics();

    public static ActivityStatistics getInstance() {
        return INSTANCE;
    }

    public void report(String action, String activityId, String activityType, String itemId, String prizeId, int count, String ext, String result) {
        LogUtil.debug("ActivityStatistics", action + " activity=" + activityId + " type=" + activityType + " item=" + itemId
                + " prize=" + prizeId + " count=" + count + " ext=" + ext + " result=" + result);
    }
}

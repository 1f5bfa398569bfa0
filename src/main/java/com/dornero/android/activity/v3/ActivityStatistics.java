/*
 * One shared instance turns an activity-page action into a CustomEventVo and sends it through
 * DsStateV2API.CustomEventFlow.
 */
package com.dornero.android.activity.v3;

import com.dsstate.v2.DsStateV2API;
import com.dsstate.v2.vo.CustomEventVo;

/** Reports what happens on the activity page to the data log, as the game's custom events. */
public class ActivityStatistics {
    private static final ActivityStatistics INSTANCE = new ActivityStatistics();

    public static ActivityStatistics getInstance() {
        return INSTANCE;
    }

    public void report(String action, String activityId, String activityType, String itemId, String prizeId, int count, String ext, String result) {
        CustomEventVo entity = new CustomEventVo();
        entity.setEventId(action);
        entity.setEventParam(activityId);
        entity.setEventParamValue(activityType);
        // The remaining values are packed into one text: handlePrize's call with prize "p1" gives
        // "item= prize=p1 count=1 ext= result=1", and null values appear as "null".
        entity.setExtStr1("item=" + itemId + " prize=" + prizeId + " count=" + count + " ext=" + ext + " result=" + result);
        DsStateV2API.CustomEventFlow(entity);
    }
}

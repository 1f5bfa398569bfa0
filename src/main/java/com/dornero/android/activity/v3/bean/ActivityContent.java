package com.dornero.android.activity.v3.bean;

import java.util.List;
import java.util.Map;

/** An activity of the in-game activity page: its type, its prizes and its event settings (JSON). */
public class ActivityContent {
    public String type;
    public List<Map<String, Object>> prize_list;
    public String event_ext;
}

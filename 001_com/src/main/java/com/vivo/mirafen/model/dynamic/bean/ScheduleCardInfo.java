/*
 * Expandable card that turns the JSON "list" array into Schedule entries and tracks whether its
 * view is expanded. Each parse clears the list first, so the latest JSON fully replaces earlier
 * entries.
 */
package com.vivo.mirafen.model.dynamic.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleCardInfo extends RecommandCardInfo {

    private List<Schedule> mScheduleList = new ArrayList<Schedule>();
    /**
     * Changed only through setExpanded; parsing does not reset it.
     */
    private boolean mExpanded = false;

    public ScheduleCardInfo(String typeKey) {
        super(typeKey);
    }

    @Override
    public boolean expandable() {
        return true;
    }

    public List<Schedule> getScheduleList() {
        return mScheduleList;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    @Override
    public void parseCardInfo(JSONObject recommandObject) {
        mScheduleList.clear();
        JSONArray scheduleArray = recommandObject.optJSONArray("list");
        if (scheduleArray != null) {
            for (int i = 0; i < scheduleArray.length(); i++) {
                // optJSONObject gives null for entries that are not objects, and those entries are
                // skipped.
                JSONObject scheduleObj = scheduleArray.optJSONObject(i);
                if (scheduleObj != null) {
                    Schedule schedule = new Schedule();
                    // Missing keys give 0 for numbers and an empty string for text, so an empty
                    // object still yields an entry with type 0 and times 0.
                    schedule.type = scheduleObj.optInt("type");
                    schedule.id = scheduleObj.optInt("id");
                    schedule.content = scheduleObj.optString("content");
                    schedule.startTime = scheduleObj.optLong("startTime");
                    schedule.endTime = scheduleObj.optLong("endTime");
                    schedule.timeDesc = scheduleObj.optString("timeDesc");
                    mScheduleList.add(schedule);
                }
            }
        }
    }

    /**
     * Plain holder filled by parseCardInfo; type holds the JSON value as read, which need not be
     * one of the two constants.
     */
    public static class Schedule {
        public static final int TYPE_CAL = 0;
        public static final int TYPE_NOTE = 1;
        public int type;
        public int id;
        public String content;
        public long startTime;
        public long endTime;
        public String timeDesc;
    }
}

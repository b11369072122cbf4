/*
 * Keeps one app's foreground time and notification counts per time interval, with intervals keyed
 * 1 to intervalCount. Callers add time or a notification to an interval index, then read single
 * intervals or totals. The last-foreground timestamp, last event type and last paused class are
 * kept here for callers to track; this class never reads them.
 */
package com.cymerio.secure.screentimeusagestats;

import android.app.usage.UsageEvents;

import java.io.Serializable;
import java.util.HashMap;

public class AppUsageStats implements Serializable {

    //前台停留的总的使用时长
    public long totalUsedTime;

    //应用包名
    public String pkgName;

    //每个时间间隔的时长
    public HashMap<Integer, Long> eachIntervalTimeUsage;
    //每个时间间隔的通知次数
    public HashMap<Integer, Integer> eachIntervalNotifications;
    //总通知次数
    public int totalNotifications;

    //上次回到前台时间戳，初始化为-1
    public long lastMoveToFTime = -1;

    //上次的事件类型，初始化为MOVE_TO_FOREGROUND
    public int lastEventsType = UsageEvents.Event.MOVE_TO_FOREGROUND;

    //上次退到后台的Activity所在类
    public String lastPauseClassName = "";

    /**
     * Every key from 1 to intervalCount is set to zero so the add methods accept only those
     * indices; with intervalCount 0 or less both maps stay empty and every add is ignored.
     */
    public AppUsageStats(long intervalCount) {
        eachIntervalTimeUsage = new HashMap<>();
        eachIntervalNotifications = new HashMap<>();
        for (int i = 1; i <= intervalCount; i++) {
            eachIntervalTimeUsage.put(i, 0L);
            eachIntervalNotifications.put(i, 0);
        }
    }

    public HashMap<Integer, Long> getAppEachIntervalTimeUsage() {
        return eachIntervalTimeUsage;
    }

    public void addAppTime(int index, long time) {
        // Zero or negative durations and unknown indices are dropped, so adding 500 to index 2
        // turns 0 into 500, while adding -5 changes nothing.
        if (time > 0 && eachIntervalTimeUsage.containsKey(index)) {
            long oldTime = eachIntervalTimeUsage.get(index);
            eachIntervalTimeUsage.put(index, oldTime + time);
        }
    }

    public void addAppNotifications(int index) {
        if (eachIntervalNotifications.containsKey(index)) {
            int totalTimes = eachIntervalNotifications.get(index) + 1;
            eachIntervalNotifications.put(index, totalTimes);
        }
    }

    /**
     * Returns the field as callers set it; no method here updates it, unlike getAppTotalUsedTime,
     * which sums the interval map.
     */
    public long getAppTotalTime() {
        return totalUsedTime;
    }

    public long getAppUsedTimeInAInterval(int index) {
        long timeUsed = 0;
        // The index must be one of the pre-filled keys, since a missing key gives null, which
        // cannot unbox to long.
        timeUsed = eachIntervalTimeUsage.get(index);
        return timeUsed;
    }

    public long getAppTotalUsedTime() {
        long totalTime = 0;
        for (Integer i : eachIntervalTimeUsage.keySet()) {
            totalTime += eachIntervalTimeUsage.get(i);
        }
        return totalTime;
    }

    public int getAppNotificationsInAInterval(int index) {
        int times = 0;
        times = eachIntervalNotifications.get(index);
        return times;
    }

    public int getAppTotalNotifications() {
        return totalNotifications;
    }

    public HashMap<Integer, Integer> getEachIntervalNotifications() {
        return eachIntervalNotifications;
    }

}

/*
 * Holds the result of one usage load, handed from the worker thread to the UI: the total time, the
 * per-app and per-type usage lists, and icons for the first apps. The lists are stored as given
 * and may be null.
 */
package com.vivo.mirafen.card.cardimpl.customcard.screentime;

import android.graphics.drawable.Drawable;

import com.cymerio.secure.screentimeusagestats.AppUsageInfo;

import java.util.List;

public class ScreenTimeData {
    private long totalTime;
    private List<AppUsageInfo> appUsageList;
    private List<AppUsageInfo> appUsageByTypeList;
    /**
     * Icons line up by index with the start of appUsageList, which is why the card reads the app
     * labels in the same order.
     */
    private List<Drawable> appIcons;


    public ScreenTimeData(long totalTime, List<AppUsageInfo> appUsageList, List<AppUsageInfo> appUsageByTypeList, List<Drawable> icons) {
        this.totalTime = totalTime;
        this.appUsageList = appUsageList;
        this.appUsageByTypeList = appUsageByTypeList;
        this.appIcons = icons;
    }


    public List<Drawable> getAppIcons() {
        return appIcons;
    }

    public List<AppUsageInfo> getAppUsageByTypeList() {
        return appUsageByTypeList;
    }

    public List<AppUsageInfo> getAppUsageList() {
        return appUsageList;
    }

    public long getTotalTime() {
        return totalTime;
    }
}

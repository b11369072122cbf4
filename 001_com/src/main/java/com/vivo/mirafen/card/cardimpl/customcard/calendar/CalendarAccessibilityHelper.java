/*
 * Exposes each calendar day cell to accessibility services as a virtual view, using the
 * index-to-info map passed to setDayInfos. A touch-exploration point is resolved by scanning the
 * day rectangles. Each node gets a spoken description, a click action and its day's bounds. Until
 * the map is set, no virtual views exist.
 */
package com.vivo.mirafen.card.cardimpl.customcard.calendar;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import app.log.AppLog;

import java.util.HashMap;
import java.util.List;

public class CalendarAccessibilityHelper extends ExploreByTouchHelper {
    private final String tag = "CalendarTouchHelper";
    /**
     * Keyed by virtual view id; the index loops below read it with get(i), so keys are expected to
     * run from 0 to size minus 1.
     */
    private HashMap<Integer, CalendarAccessibilityInfo> dayInfos;

    public CalendarAccessibilityHelper(@NonNull View host) {
        super(host);
    }


    /**
     * Returns the first index whose rectangle contains the point (coordinates truncated to int),
     * or -1 when the map is unset or no rectangle matches.
     */
    private int findDayIndex(float x, float y) {
        if (dayInfos == null) {
            return -1;
        }
        for (int i = 0; i < dayInfos.size(); i++) {
            if (dayInfos.get(i).getRect().contains((int) x, (int) y)) {
                return i;
            }
        }

        return -1;
    }

    public void setDayInfos(HashMap<Integer, CalendarAccessibilityInfo> dayInfos) {
        this.dayInfos = dayInfos;
    }

    //press hover
    @Override
    protected int getVirtualViewAt(float x, float y) {
        return findDayIndex(x, y);
    }

    @Override
    protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        if (dayInfos != null) {
            for (int i = 0; i < dayInfos.size(); i++) {
                virtualViewIds.add(i);
            }
        }
    }


    /**
     * The description is the gregorian day, a space and the week day, then optional "-lunar" and
     * "-festive" parts; ids missing from the map leave the node unchanged.
     */
    @Override
    protected void onPopulateNodeForVirtualView(int virtualViewId, @NonNull AccessibilityNodeInfoCompat node) {
        AppLog.debugLegacy(tag, "onPopulateNodeForVirtualView >>> virtualViewId: " + virtualViewId);
        if (dayInfos != null && dayInfos.containsKey(virtualViewId) ) {
            CalendarAccessibilityInfo dayView = dayInfos.get(virtualViewId);
            String lunar = "";
            // Keeps only the characters after the first five, so seven characters yield the last
            // two; five or fewer add nothing.
            if (dayView.getLunarDay() != null && dayView.getLunarDay().length() > 5 ) {
                lunar = dayView.getLunarDay().substring(5);
            }
            StringBuilder shortStr = new StringBuilder();
            shortStr.append(dayView.getGregorianDay()).append(" ").append(dayView.getWeekDay());
            if (!lunar.isEmpty()) {
                shortStr.append("-").append(lunar);
            }
            if (!dayView.getFestive().isEmpty()) {
                shortStr.append("-").append(dayView.getFestive());

            }
            node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            node.setClickable(true);
            node.setContentDescription(shortStr.toString());
            node.setBoundsInParent(dayView.getRect());
        }
    }

    /**
     * Returns false for every id and action, so this helper handles no action on a virtual day.
     */
    @Override
    protected boolean onPerformActionForVirtualView(int virtualViewId, int action, @Nullable Bundle arguments) {
        return false;
    }

}

package com.torviria.widget.sheet;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pointer hover of a bottom sheet on a pad: the title buttons and the handle bar are hotspots of a
 * given size (dp) centred on each view; the hotspot under a hovering pointer is marked hovered.
 * A touch, a drag or disabling clears the mark.
 */
class HoverManager {
    private final List<View> hotSpotViews = new ArrayList<>();
    private final List<Integer> hotSpotWidths = new ArrayList<>();
    private final List<Integer> hotSpotHeights = new ArrayList<>();
    private ViewGroup decorView;
    private float density = 1f;
    private boolean hoverEnabled = true;
    private View hoveredView;

    void attach(ViewGroup decorView, Context context) {
        this.decorView = decorView;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /** Views with their hotspot widths and heights in dp; cornerRadius is the hotspot's corner in dp. */
    void addHotSpots(ViewGroup container, List<View> views, List<Integer> widths, List<Integer> heights, int cornerRadius) {
        for (int i = 0; i < views.size(); i++) {
            hotSpotViews.add(views.get(i));
            hotSpotWidths.add(i < widths.size() ? widths.get(i) : 0);
            hotSpotHeights.add(i < heights.size() ? heights.get(i) : 0);
        }
    }

    /** Takes the new handle bar in place of the earlier one (the first hotspot). */
    void updateDragView(View dragView) {
        if (!hotSpotViews.isEmpty()) {
            hotSpotViews.set(0, dragView);
        }
    }

    void setHoverEnabled(boolean enabled) {
        hoverEnabled = enabled;
        if (!enabled) {
            setHovered(null);
        }
    }

    /** Turns hover back on after a state change and clears the mark until the pointer moves. */
    void refreshHover() {
        hoverEnabled = true;
        setHovered(null);
    }

    void onTouchEvent(MotionEvent event) {
        setHovered(null);
    }

    void onHoverEvent(MotionEvent event) {
        if (!hoverEnabled || decorView == null || event.getActionMasked() == MotionEvent.ACTION_HOVER_EXIT) {
            setHovered(null);
            return;
        }
        setHovered(findHotSpot((int) event.getRawX(), (int) event.getRawY()));
    }

    private View findHotSpot(int x, int y) {
        int[] location = new int[2];
        Rect rect = new Rect();
        for (int i = 0; i < hotSpotViews.size(); i++) {
            View view = hotSpotViews.get(i);
            if (view == null || !view.isShown()) {
                continue;
            }
            view.getLocationOnScreen(location);
            int centerX = location[0] + view.getWidth() / 2;
            int centerY = location[1] + view.getHeight() / 2;
            int halfWidth = (int) (hotSpotWidths.get(i) * density / 2);
            int halfHeight = (int) (hotSpotHeights.get(i) * density / 2);
            rect.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
            if (rect.contains(x, y)) {
                return view;
            }
        }
        return null;
    }

    private void setHovered(View view) {
        if (hoveredView == view) {
            return;
        }
        if (hoveredView != null) {
            hoveredView.setHovered(false);
        }
        hoveredView = view;
        if (view != null) {
            view.setHovered(true);
        }
    }
}

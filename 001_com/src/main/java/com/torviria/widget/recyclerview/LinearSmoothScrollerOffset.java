package com.torviria.widget.recyclerview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Smooth scroller that brings the target item to the start edge plus an offset (the end edge in a
 * reversed layout) and eases the final approach with the given interpolator.
 */
public class LinearSmoothScrollerOffset extends LinearSmoothScroller {
    private static final float MILLISECONDS_PER_INCH = 50f;

    private final Interpolator interpolator;
    private int offset;
    private boolean reverseLayout;

    public LinearSmoothScrollerOffset(Context context, Interpolator interpolator) {
        super(context);
        this.interpolator = interpolator;
    }

    /** Distance in pixels between the start edge and the target item once scrolling ends. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setReverseLayout(boolean reverseLayout) {
        this.reverseLayout = reverseLayout;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return reverseLayout ? SNAP_TO_END : SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return reverseLayout ? SNAP_TO_END : SNAP_TO_START;
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        int dt = super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
        return snapPreference == SNAP_TO_END ? dt - offset : dt + offset;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
        int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
        int distance = (int) Math.sqrt(dx * dx + dy * dy);
        int time = calculateTimeForDeceleration(distance);
        if (time > 0) {
            action.update(-dx, -dy, time, interpolator != null ? interpolator : mDecelerateInterpolator);
        }
    }
}

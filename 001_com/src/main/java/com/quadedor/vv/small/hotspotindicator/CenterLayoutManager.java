/*
 * Linear layout manager whose smooth scrolls stop with the target item centered in the visible
 * area, not just brought into view. The nested scroller computes that centering offset and sets a
 * fixed per-pixel scroll speed.
 */
package com.quadedor.vv.small.hotspotindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {
    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, RecyclerView.State state, final int position) {
        // The super call starts the stock scroller. startSmoothScroll then stops it, because it is
        // still running, and replaces it with the centering scroller.
        super.smoothScrollToPosition(recyclerView, state, position);
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Moves the view's center to the box's center plus 8 px. For a box 0..100 and a view
            // 200..220 this gives 50 - 210 + 8 = -152, so the view's center ends at 58.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2) + 8;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel: at 480 dpi this is about 2.08 ms, so a 300 px scroll takes
            // roughly 625 ms.
            return 1000f / (float) displayMetrics.densityDpi;
        }
    }

}

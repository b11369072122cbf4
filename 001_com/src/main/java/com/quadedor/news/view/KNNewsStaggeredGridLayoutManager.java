/*
 * Extends KNStaggeredGridLayoutManager with a scroll lock, first-layout callbacks, extra layout
 * space set per layout type, and visible-position lookups that return a single value. Exceptions
 * thrown during layout, scrolling and focus search are caught and sent to reportException, which
 * rethrows them in debug builds and only logs them otherwise. In release builds a failed scroll
 * therefore returns 0 and a failed focus search returns null. The visible-position helpers reuse
 * spanPositions, which setSpanCount sizes to the span count, and sort it to pick the lowest or
 * highest position across spans. layoutListener is set only by the four-argument constructor; it
 * receives completed() after each layout and onStart() once.
 */
package com.quadedor.news.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.KNStaggeredGridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import animation5.AnimationCallback;
import app.host.ViewRegistry;
import app.log4.LogUtil2;
import com.quadedor.news.base.utils.DebugLogUtils;

public class KNNewsStaggeredGridLayoutManager extends KNStaggeredGridLayoutManager {

    /**
     * When false, canScrollVertically reports false, so vertical scrolling is blocked until
     * setCanScroll(true) is called.
     */
    private boolean canScroll = true;
    /**
     * Cleared by the first completed layout that has items, so onStart fires at most once per
     * instance.
     */
    private boolean firstLayout = true;
    private AnimationCallback layoutListener;
    /**
     * Key passed to ViewRegistry.getView to find the view that may adjust the extra layout space.
     */
    private int layoutTypeId;
    /**
     * Reused scratch buffer with one slot per span. The find*Positions calls fill it and it is
     * then sorted in place; setSpanCount allocates it.
     */
    private int[] spanPositions;

    public KNNewsStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public KNNewsStaggeredGridLayoutManager(int spanCount, int orientation, AnimationCallback layoutListener,
            int typeId) {
        super(spanCount, orientation);
        layoutTypeId = typeId;
        this.layoutListener = layoutListener;
    }

    /**
     * Debug builds rethrow the error wrapped in a RuntimeException so layout failures surface.
     * Other builds log it, and the caller falls back to its default return value.
     */
    private void reportException(String msg, Exception e) {
        if (DebugLogUtils.isDebug()) {
            throw new RuntimeException(msg, e);
        } else {
            LogUtil2.errorWithThrowable("KNNewsStaggeredGridLayoutManager", msg, e);
        }
    }

    public void setCanScroll(final boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state,
            @NonNull int[] extraLayoutSpace) {
        // The default extra space is computed first, so the registered view sees those values and
        // can adjust them instead of having its changes overwritten.
        super.calculateExtraLayoutSpace(state, extraLayoutSpace);

        NewsView controller = ViewRegistry.getView(layoutTypeId);
        if (controller != null) {
            controller.calculateExtraLayoutSpace(extraLayoutSpace);
        }
    }

    @Override
    public boolean canScrollVertically() {
        // Scrolling needs both the scroll lock and the superclass orientation check to allow it.
        return canScroll && super.canScrollVertically();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
            RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // Only IllegalArgumentException is caught and reported here; any other exception from
        // prefetch collection propagates.
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (IllegalArgumentException e) {
            reportException("collectAdjacentPrefetchPositions exception", e);
        }
    }

    public int findFirstCompletelyVisibleItemPosition() {
        try {
            // spanPositions holds one slot per span; after sorting, the first slot that is not -1
            // holds the smallest position across spans, e.g. spans {7, -1, 6} give 6. Any failure
            // or no completely visible item returns -1.
            findFirstCompletelyVisibleItemPositions(spanPositions);
            Arrays.sort(spanPositions);
            for (int position : spanPositions) {
                if (position != RecyclerView.NO_POSITION) {
                    return position;
                }
            }
            return RecyclerView.NO_POSITION;

        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }

        return -1;
    }

    public int findFirstVisibleItemPosition() {
        // After an ascending sort, slot 0 holds the smallest entry. A span reporting -1 sorts
        // first, e.g. {5, -1} gives -1.
        try {
            findFirstVisibleItemPositions(spanPositions);
            Arrays.sort(spanPositions);
            return spanPositions[0];

        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }

        return -1;
    }

    public int findLastCompletelyVisibleItemPosition() {
        // Sorting puts the largest position last, e.g. spans {4, 9, 7} give 9. Any exception is
        // logged as a warning and yields -1.
        try {
            findLastCompletelyVisibleItemPositions(spanPositions);
            Arrays.sort(spanPositions);
            return spanPositions[spanPositions.length - 1];

        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }

        return -1;
    }

    public int findLastVisibleItemPosition() {
        try {
            // Uses the same sort-and-take-last approach for partly visible items, giving the
            // highest position across spans.
            findLastVisibleItemPositions(spanPositions);
            Arrays.sort(spanPositions);
            return spanPositions[spanPositions.length - 1];

        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }

        return -1;
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection,
            RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If the superclass throws, the failure is reported and null is returned, so no view
            // receives focus.
            return super.onFocusSearchFailed(focused, focusDirection, recycler, state);
        } catch (Exception e) {
            reportException("onFocusSearchFailed exception", e);
        }
        return null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // A failed layout pass is reported instead of crashing the RecyclerView.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            reportException("onLayoutChildren exception", e);
        }
    }

    @Override
    public void onLayoutCompleted(final RecyclerView.State state) {
        // completed() runs after every layout. onStart() runs once, on the first completed layout
        // whose state has at least one item, so an empty initial layout does not use it up.
        super.onLayoutCompleted(state);
        if (layoutListener != null) {
            layoutListener.completed();
            final int itemCount = state.getItemCount();
            if (firstLayout && itemCount > 0) {
                firstLayout = false;
                layoutListener.onStart();
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // On failure the method returns 0, so RecyclerView treats the call as no movement.
            return super.scrollHorizontallyBy(dx, recycler, state);
        } catch (Exception e) {
            reportException("scrollHorizontallyBy exception", e);
        }
        return 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Uses the same fallback as horizontal scrolling: a caught failure is reported and 0
            // pixels are returned.
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            reportException("scrollVerticallyBy exception", e);
        }
        return 0;
    }

    @Override
    public void setSpanCount(int count) {
        // The buffer is rebuilt only when the count changes, and before the superclass applies the
        // new count; e.g. going from 2 to 3 spans allocates a new int[3].
        if (count != getSpanCount()) {
            spanPositions = new int[count];
        }
        super.setSpanCount(count);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip predictive item animations and their pre-layout
        // pass.
        return false;
    }
}

/*
 * Holds a fragment's view and lets a ViewDragHelper drag it horizontally between 0 and the layout
 * width. EdgeLevel chooses the zone where a swipe may start, and a down beyond edgeSize is never
 * intercepted. Any drag the helper takes captures the content, whose offset is kept in contentLeft
 * for onLayout. Each move updates a fading black shade and reports the slid fraction to the
 * SwipeListeners, which also hear drag-state changes. A release settles the view at 0 or at the
 * full width, and reaching the full width pops the back stack or, with an empty stack, finishes
 * the host activity.
 */
package com.quadedor.vv.swipebacklayout.fragment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the view of a {@link SwipeBackFragment}: a drag from the left edge slides the fragment to
 * the right, and released past a third of the width it leaves and is popped off the back stack.
 */
public class SwipeBackLayoutForFg extends FrameLayout {
    /**
     * Release offset, as a fraction of the width, past which the view leaves; at 720 px wide that
     * is 216 px.
     */
    private static final float FINISH_THRESHOLD = 0.3f;

    /** How wide the edge is that starts a swipe. */
    public enum EdgeLevel {
        /** The whole width. */
        MAX,
        /** Half the width. */
        MED,
        /** The default narrow edge. */
        MIN
    }

    /** Told how far the fragment has been dragged. */
    public interface SwipeListener {
        /** @param state one of the ViewDragHelper states */
        default void onDragStateChange(int state) {
        }

        /** @param scrollPercent 0 when in place, 1 when slid out */
        default void onDragScrolled(float scrollPercent) {
        }
    }

    private final ViewDragHelper dragHelper;
    /**
     * Listeners in adding order, without duplicates; callbacks walk a copy, so a listener may
     * remove itself while being called.
     */
    private final List<SwipeListener> listeners = new ArrayList<>();
    private Fragment fragment;
    private View contentView;
    private boolean enableGesture = true;
    /**
     * Horizontal extent in pixels from the left within which a down may begin a swipe; it starts
     * at the helper's own edge size.
     */
    private int edgeSize;
    private int contentLeft;

    public SwipeBackLayoutForFg(Context context) {
        this(context, null);
    }

    public SwipeBackLayoutForFg(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        edgeSize = dragHelper.getEdgeSize();
    }

    /** Puts the fragment's view into this layout. */
    public void attachToFragment(SwipeBackFragment fragment, View view) {
        this.fragment = fragment;
        if (view == null) {
            // With a null view only the fragment is stored, and gestures stay off because
            // contentView remains null.
            return;
        }
        // A view still inside another parent is removed from it first, since addView refuses a
        // view that already has a parent.
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        addView(view);
        contentView = view;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void setEdgeLevel(EdgeLevel edgeLevel) {
        // Sizes come from the screen width, not this layout's: MAX covers the whole screen and MED
        // half, e.g. 540 px of a 1080 px screen.
        int width = getResources().getDisplayMetrics().widthPixels;
        if (edgeLevel == EdgeLevel.MAX) {
            edgeSize = width;
        } else if (edgeLevel == EdgeLevel.MED) {
            edgeSize = width / 2;
        } else {
            edgeSize = dragHelper.getEdgeSize();
        }
    }

    public void addSwipeListener(SwipeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return false;
        }
        // tryCaptureView accepts any touch on the content, so this down-position test is the only
        // limit on where a swipe may start.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getX() > edgeSize) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView != null) {
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(),
                    contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private void popFragment() {
        // Does nothing for a missing fragment or one not added to a manager.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        FragmentManager manager = fragment.getParentFragmentManager();
        // Pops a back stack entry when one exists; otherwise the host activity is finished.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == contentView;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onDragStateChange(state);
            }
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // percent is 0 at rest and 1 when slid out; a zero width gives 0 instead of a division
            // by zero.
            float percent = getWidth() == 0 ? 0f : (float) left / getWidth();
            // Shade alpha goes from 0x99 (153) at rest down to 0; at percent 0.5 it is 76.
            setBackgroundColor(Color.argb((int) (0x99 * (1f - percent)), 0, 0, 0));
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onDragScrolled(percent);
            }
            if (left >= getWidth()) {
                popFragment();
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Any rightward release velocity, or an offset past 0.3 of the width, settles the view
            // at the right edge, which then leads to popFragment.
            boolean finish = xvel > 0 || contentLeft > getWidth() * FINISH_THRESHOLD;
            dragHelper.settleCapturedViewAt(finish ? getWidth() : 0, 0);
            invalidate();
        }
    }
}

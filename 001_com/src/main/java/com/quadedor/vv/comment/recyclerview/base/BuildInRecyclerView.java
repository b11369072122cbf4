/*
 * A RecyclerView that checks for itself whether to take over a touch stream before it lets
 * RecyclerView's own interception decide. On down it records which pointer to follow and where it
 * started. On move it compares the travel against a slop and against the scroll directions of the
 * layout manager.
 */
package com.quadedor.vv.comment.recyclerview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

public class BuildInRecyclerView extends RecyclerView {
    /**
     * -1 means no pointer is followed yet. Move events whose followed pointer is not found in the
     * event return false.
     */
    private int mScrollPointerId = -1;
    private int mInitialTouchX;
    private int mInitialTouchY;
    private int mTouchSlop;

    public BuildInRecyclerView(Context context) {
        this(context, null);
    }

    public BuildInRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuildInRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Threshold in pixels that a move must pass along an axis before it counts as a scroll. It
        // is taken from the edge slop of ViewConfiguration.
        mTouchSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e == null) {
            return false;
        }
        boolean canScrollHorizontally = true;
        boolean canScrollVertically = true;

        final int action = MotionEventCompat.getActionMasked(e);
        final int actionIndex = MotionEventCompat.getActionIndex(e);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = e.getPointerId(0);
                // 0.5 is added before rounding, so 10.2 becomes 11. Move events are rounded the
                // same way, so the deltas stay consistent.
                mInitialTouchX = Math.round(e.getX() + 0.5f);
                mInitialTouchY = Math.round(e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);

            case MotionEventCompat.ACTION_POINTER_DOWN:
                // A finger that lands later becomes the followed pointer and resets the start
                // point, so deltas are measured from where it touched down.
                mScrollPointerId = MotionEventCompat.getPointerId(e, actionIndex);
                mInitialTouchX = Math.round(MotionEventCompat.getX(e, actionIndex) + 0.5f);
                mInitialTouchY = Math.round(MotionEventCompat.getY(e, actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);

            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.findPointerIndex(e, mScrollPointerId);
                if (index < 0) {
                    return false;
                }

                final int x = Math.round(MotionEventCompat.getX(e, index) + 0.5f);
                final int y = Math.round(MotionEventCompat.getY(e, index) + 0.5f);
                // Once the list is already dragging, the decision goes straight to RecyclerView
                // without any slop check.
                if (getScrollState() == SCROLL_STATE_DRAGGING) {
                    return super.onInterceptTouchEvent(e);
                }

                // 仅当移动超过阈值且方向与布局可滚动方向相符时才拦截
                final int dx = x - mInitialTouchX;
                final int dy = y - mInitialTouchY;
                // Example in a vertical list with slop 20: dx=3 and dy=40 makes the vertical flag
                // true, so the list may intercept. dx=40 and dy=5 leaves all flags false, so false
                // is returned and the gesture stays with the parent.
                canScrollHorizontally = getLayoutManager().canScrollHorizontally() && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(dy);
                canScrollVertically = getLayoutManager().canScrollVertically() && Math.abs(dy) > mTouchSlop
                        && Math.abs(dy) > Math.abs(dx);
                // This clause also lets a vertical layout intercept once dy passes the slop, even
                // when dx is larger, provided the layout can also scroll horizontally.
                canScrollHorizontally = canScrollHorizontally || canScrollVertically
                        || getLayoutManager().canScrollVertically()
                        && Math.abs(dy) > mTouchSlop && (getLayoutManager().canScrollHorizontally() || Math.abs(dy) > Math.abs(dx));
            }

        }

        // Down events have already returned above. Up and cancel keep both flags true, so for them
        // the choice is left to RecyclerView.
        if (canScrollHorizontally && super.onInterceptTouchEvent(e)) {
            return true;
        }
        return false;
    }
}

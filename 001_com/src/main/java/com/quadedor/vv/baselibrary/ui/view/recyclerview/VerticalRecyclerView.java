/*
 * Stops the parent view from intercepting gestures that move at least as far vertically as
 * horizontally, and lets it intercept again on lift.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向滑动时阻止父View拦截事件
 */
public class VerticalRecyclerView extends RecyclerView {
    private int mLastXIntercept = 0;
    private int mLastYIntercept = 0;

    public VerticalRecyclerView(Context context) {
        super(context);
    }

    public VerticalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int mXIntercept = (int) ev.getX();
        int mYIntercept = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Blocking on DOWN keeps the parent from claiming the gesture before the first
                // MOVE picks a direction; since X and Y are stored on every event, that MOVE is
                // measured from the DOWN point.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = mXIntercept - mLastXIntercept;
                int deltaY = mYIntercept - mLastYIntercept;
                // Ties go to vertical, so (5, 5) or no movement keeps the parent blocked, while
                // (10, 4) lets it take a horizontal swipe.
                getParent().requestDisallowInterceptTouchEvent(Math.abs(deltaY) >= Math.abs(deltaX));
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }

        mLastXIntercept = mXIntercept;
        mLastYIntercept = mYIntercept;

        return super.dispatchTouchEvent(ev);
    }
}

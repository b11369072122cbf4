/*
 * Keeps an enclosing RecyclerView from taking over gestures inside this frame that run mostly
 * sideways. Before the first draw, a one-shot pre-draw listener finds the nearest RecyclerView
 * ancestor; dispatchTouchEvent then compares each event with the previous one, tells that
 * RecyclerView whether it may intercept, and passes the event on unchanged.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 解决与上层RecyclerView的事件冲突
 */
public class UgcNestedScrollableHost extends FrameLayout {
    private RecyclerView mParentRecyclerView;   //父View

    private int mLastXIntercept = 0;
    private int mLastYIntercept = 0;

    public UgcNestedScrollableHost(@NonNull Context context) {
        super(context);
        init();
    }

    public UgcNestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UgcNestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 向上查找最近的RecyclerView，找不到时为null
                ViewParent currentParent = getParent();
                while (currentParent != null && !(currentParent instanceof RecyclerView)) {
                    currentParent = currentParent.getParent();
                }
                // Stays null when no ancestor is a RecyclerView, and until the first draw, so
                // dispatchTouchEvent passes events straight through.
                mParentRecyclerView = (RecyclerView) currentParent;

                // Removing the listener makes the lookup run once, so a later move under another
                // RecyclerView is not noticed; returning false cancels this draw pass.
                getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mParentRecyclerView == null) return super.dispatchTouchEvent(ev);

        int mXIntercept = (int) ev.getX();
        int mYIntercept = (int) ev.getY();

        // ACTION_CANCEL and every other action fall to default and leave the last request in
        // place.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The request goes to the RecyclerView itself, so it reaches the RecyclerView
                // and the views above it; on DOWN, all of them are blocked from intercepting.
                mParentRecyclerView.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are taken from the previous event, DOWN included: a move of (12, 5) keeps
                // the parent blocked, while (3, 10) lets it intercept and scroll vertically.
                int deltaX = mXIntercept - mLastXIntercept;
                int deltaY = mYIntercept - mLastYIntercept;
                mParentRecyclerView.requestDisallowInterceptTouchEvent(Math.abs(deltaX) >= Math.abs(deltaY));
                break;
            case MotionEvent.ACTION_UP:
                mParentRecyclerView.requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }

        mLastXIntercept = mXIntercept;
        mLastYIntercept = mYIntercept;

        return super.dispatchTouchEvent(ev);
    }
}

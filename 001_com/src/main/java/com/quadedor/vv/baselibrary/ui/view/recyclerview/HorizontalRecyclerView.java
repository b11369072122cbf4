/*
 * Lets a horizontal list sit inside a vertically scrolling RecyclerView by deciding, on each
 * touch, whether the parent of the nearest ancestor RecyclerView may intercept. A one-time
 * pre-draw listener finds that ancestor. dispatchTouchEvent then blocks interception on down and
 * on mostly horizontal moves, and releases it on mostly vertical moves and on up.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 处理嵌套水平滑动
 */
public class HorizontalRecyclerView extends RecyclerView {

    /**
     * Coordinates of the previous event, used to work out each move's direction.
     */
    private int mLastXIntercept = 0;
    private int mLastYIntercept = 0;
    /**
     * Stays null until the first pre-draw, and when no ancestor RecyclerView exists; touches then
     * pass through with no interception changes.
     */
    private RecyclerView mParentRecyclerView;

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalRecyclerView(Context context) {
        super(context);
        init();
    }

    private void init() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewParent p = getParent();
                // Walks up until a RecyclerView or a null parent, so the cast below gets either a
                // RecyclerView or null.
                while (p != null && !(p instanceof RecyclerView)) {
                    p = p.getParent();
                }
                mParentRecyclerView = (RecyclerView) p;
                // Removed after the first run so the walk happens once; returning false cancels
                // that one drawing pass.
                getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (mParentRecyclerView == null) {
            return super.dispatchTouchEvent(e);
        }
        int currentX = (int) e.getX();
        int currentY = (int) e.getY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = currentX - mLastXIntercept;
                int deltaY = currentY - mLastYIntercept;
                // Ties count as horizontal: a move of (12, -5) keeps the parent from intercepting,
                // while (3, 20) lets it take the vertical scroll.
                if (Math.abs(deltaX) >= Math.abs(deltaY)) {
                    mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // Updated for every action, so each move is measured from the previous event, not from the
        // down.
        mLastXIntercept = currentX;
        mLastYIntercept = currentY;
        return super.dispatchTouchEvent(e);
    }
}

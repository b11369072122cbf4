/*
 * A ViewPager that decides, by current page, whether its parent may intercept touches. On page 0
 * it claims right-to-left horizontal drags and hands vertical drags back. On page 1 with
 * horizontal scrolling disabled it drops clear horizontal drags. Otherwise it always asks the
 * parent not to intercept. Exceptions thrown while setting an adapter are logged instead of
 * propagated.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.PagerAdapter;

import logging.Logger;

public class SwipeBackViewPager extends CommonViewPager {
    private float mLastX;
    private float mLastY;
    private int mTouchSlop;

    private float mStartX;
    private float mStartY;

    // 是否支持横向滚动
    private boolean mCanScrollHorizontal = true;

    public SwipeBackViewPager(Context context) {
        super(context);
        init();
    }

    public SwipeBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        final ViewConfiguration conf = ViewConfiguration.get(getContext());
        // The paging touch slop is the drag threshold used by both page branches of
        // dispatchTouchEvent.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(conf);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getCurrentItem() == 0) {
            float x = ev.getX();
            float y = ev.getY();
            float dx;
            float dy;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Deltas here are per event, because mLastX and mLastY are updated after every
                    // event on page 0, not only at the down point.
                    dx = Math.abs(x - mLastX);
                    dy = Math.abs(y - mLastY);
                    // A drag counts as leftward and mostly horizontal when dx is more than twice
                    // dy. For example, a 10px left move with 4px vertical keeps the gesture in
                    // this pager, while a move past the slop vertically but under it horizontally
                    // lets the parent intercept again.
                    if (dx > 0 && x - mLastX < 0 && dx * 0.5f > dy) {
                        // 如果从右向左滑动
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (dy > mTouchSlop && dx < mTouchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
            mLastX = x;
            mLastY = y;
        } else if (getCurrentItem() == 1 && !mCanScrollHorizontal) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartX = ev.getX();
                    mStartY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    float dx = Math.abs(ev.getX() - mStartX);
                    float dy = Math.abs(ev.getY() - mStartY);
                    if (dx > dy && dx >= mTouchSlop) {
                        return false;
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                default:
                    break;
            }
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        try {
            super.setAdapter(adapter);
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        mCanScrollHorizontal = canScrollHorizontal;
    }
}

/*
 * A ViewPager that decides on each move event whether its parent may intercept the gesture, based
 * on whether the move is mostly horizontal. It declines touches while it has no pages, and it
 * flags when a setCurrentItem call is in progress.
 */
package com.vivo.mirafen.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

public class VivoViewPager extends ViewPager {

    /**
     * True only while the two-argument setCurrentItem is running; read it through
     * isDataSetChanging.
     */
    boolean mDataSetChanging;

    /**
     * Raw screen coordinates of the previous move event. They are updated only on ACTION_MOVE, not
     * on ACTION_DOWN.
     */
    int lastX;
    int lastY;

    public VivoViewPager(Context context) {
        super(context);
    }

    public VivoViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        boolean isHorizontaView = false;
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int xDiff = Math.abs(x - lastX);
                int yDiff = Math.abs(y - lastY);
                // Ties count as horizontal. For example, a move of 12 px across and 5 px down bars
                // the parent from intercepting, while 3 px across and 9 px down allows it.
                isHorizontaView = xDiff >= yDiff ? true : false;
                getParent().requestDisallowInterceptTouchEvent(isHorizontaView);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_DOWN:
                // At the start of a gesture the parent is barred from intercepting, until the
                // first move decides the direction.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isDataSetChanging() {
        return mDataSetChanging;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // With no pages at item 0 the pager declines the event, so it can go to other views.
        if (getCurrentItem() == 0 && getChildCount() == 0) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        if (getCurrentItem() == 0 && getChildCount() == 0) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(final int item, final boolean smoothScroll) {
        // The flag is raised around the super call, so code that runs synchronously during the
        // page change can check isDataSetChanging.
        mDataSetChanging = true;
        super.setCurrentItem(item, smoothScroll);
        mDataSetChanging = false;
    }
}

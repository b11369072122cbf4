/*
 * A ViewPager whose swiping and whose animated page changes can each be switched off at runtime.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SwipeViewPager extends ViewPager {

    private boolean mEnablePan = true;
    private boolean mEnableSmoothAnimation = true;

    public SwipeViewPager(Context context) {
        super(context);
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enablePan(boolean enable) {
        mEnablePan = enable;
    }

    public void enableSmoothAnimation(boolean enable) {
        mEnableSmoothAnimation = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With panning off the pager never intercepts, so children still receive events. Its own
        // onTouchEvent then consumes whatever reaches it without moving pages.
        if (mEnablePan) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mEnablePan) {
            return super.onTouchEvent(ev);
        }
        return true;
    }


    @Override
    public void setCurrentItem(int item) {
        // The one-argument call animates by default; with smooth animation off, page changes jump
        // immediately.
        if (!mEnableSmoothAnimation) {
            super.setCurrentItem(item, false);
        } else {
            super.setCurrentItem(item);
        }
    }
}

/*
 * A ViewPager with switchable swiping and page animation that also posts PanStateEvent on the
 * event bus. It posts false when a press arrives during interception and true when a touch it
 * handles ends or is canceled.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import events.PanStateEvent;

import eventbus.EventBus;

public class UgcSwipeViewPager extends ViewPager {

    private boolean mEnablePan = true;
    private boolean mEnableSmoothAnimation = true;

    public UgcSwipeViewPager(@NonNull Context context) {
        super(context);
    }

    public UgcSwipeViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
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
        if (!mEnablePan) {
            return false;
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int childCount = getChildCount();
            // Compares the page index with getChildCount(), the number of attached child views;
            // when they differ, a false pan state is posted at the down event.
            if (getCurrentItem() != childCount) {
                EventBus.c().l(new PanStateEvent(false));
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnablePan) {
            return true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Posted only when this pager's own onTouchEvent receives the up or cancel.
                EventBus.c().l(new PanStateEvent(true));
                break;
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        if (!mEnableSmoothAnimation) {
            super.setCurrentItem(item, false);
        } else {
            super.setCurrentItem(item);
        }
    }
}

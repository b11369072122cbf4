/*
 * A ViewPager that passes each dispatch, intercept and touch event to ViewPager's own handling and
 * logs the boolean result through ErrorReporter. onTouchEvent adds one exception: on page 0 with
 * no child views it returns false without calling super.
 */
package com.quadedor.vv.swipebacklayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import utils.ErrorReporter;

public class CommonSwipeViewPager extends ViewPager {
    private static final String TAG = "CommonSwipeViewPager";

    public CommonSwipeViewPager(@NonNull Context context) {
        super(context);
    }

    public CommonSwipeViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The result is returned unchanged, so the log never alters touch routing.
        boolean bRet = super.dispatchTouchEvent(ev);
        ErrorReporter.d(TAG, "dispatchTouchEvent: " + bRet);
        return bRet;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean bRet = super.onInterceptTouchEvent(event);
        ErrorReporter.d(TAG, "onInterceptTouchEvent: " + bRet);
        return bRet;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 如果是第一页并且没有子View，直接返回false
        if (getCurrentItem() == 0 && getChildCount() == 0) {
            // Returning false here means the event is not consumed. If it is ACTION_DOWN, the rest
            // of that gesture goes to the parent views.
            return false;
        }

        boolean bRet = super.onTouchEvent(ev);

        ErrorReporter.d(TAG, "onTouchEvent: " + bRet);
        return bRet;
    }
}

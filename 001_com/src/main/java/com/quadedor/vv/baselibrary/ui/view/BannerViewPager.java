/*
 * A ViewPager that arbitrates touch gestures with its parent: presses and horizontal drags ask
 * ancestors not to intercept, while mostly vertical drags release the gesture so an enclosing
 * scroller can take it. A flag can stop the pager from claiming swipes. It also forwards window
 * focus and window visibility changes to one optional listener as View visibility constants.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager {
    private int mLastX;
    private int mLastY;
    /**
     * Defaults to true, so the pager claims gestures until setCanSlide(false) is called.
     */
    private boolean canSlide=true;
    public VisibilityChangeListener mListener;

    public BannerViewPager(@NonNull Context context) {
        super(context);
    }

    public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int currentX = (int) ev.getX();
        int currentY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下,请求父容器及其祖宗容器不要拦截事件
                if (canSlide) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mLastX = currentX;
                    mLastY = currentY;
                    break;
                }
                // 不可滑动时按移动处理
            case MotionEvent.ACTION_MOVE:
                // 移动
                if (Math.abs(currentX - mLastX) < Math.abs(currentY - mLastY)) {
                    // Ties go to the else branch: dx=3, dy=3 is not vertical, so a diagonal drag
                    // stays claimed while sliding is allowed. With canSlide false the pager never
                    // claims the gesture.
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (canSlide) {// 横向移动,请求父容器不要拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Stored after every move, so the next move is compared with the previous event
                // rather than the press point.
                mLastX = currentX;
                mLastY = currentY;
                break;
            default:
                mLastX = currentX;
                mLastY = currentY;
                break;
        }
        // The parent requests only set flags; the pager still receives and handles every event
        // itself.
        return super.dispatchTouchEvent(ev);
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide=canSlide;
    }

    /**
     * ----------------------------------------------------------------------
     * this two methods:  onWindowFocusChanged and onWindowVisibilityChanged
     * report the viewPager's visibility changes to the listener
     * ---------------------------------------------------------------------
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (mListener == null) {
            return;
        }
        // Focus is mapped to a visibility, so losing focus while still on screen is reported as
        // INVISIBLE.
        mListener.onVisibilityChange(hasWindowFocus ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (mListener == null) {
            return;
        }
        // Passes the window visibility value through unchanged.
        mListener.onVisibilityChange(visibility);
    }

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setOnViewPagerVisibilityChangeListener(VisibilityChangeListener listener) {
        this.mListener = listener;
    }

    public interface VisibilityChangeListener {
        void onVisibilityChange(int visibility);
    }

}

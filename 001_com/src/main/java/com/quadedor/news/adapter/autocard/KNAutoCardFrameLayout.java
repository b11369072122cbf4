/*
 * Wraps a carousel card so that, once sliding is enabled, a press starts a horizontal nested
 * scroll and dims the layout, and a release or cancel stops the scroll and restores full opacity.
 * setCanSlide gates both effects, and setSupportClickAnimation gates only the dimming. Every event
 * is then passed on to FrameLayout, so children still receive it.
 */
package com.quadedor.news.adapter.autocard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log4.LogUtil2;

import com.torviria.core.utils.VViewUtils;

/**
 * 扩展ViewPager的父级包含布局接收点击事件设置效果
 */
public class KNAutoCardFrameLayout extends FrameLayout {
    private static final String TAG = "KNAutoCardFrameLayout";
    private boolean mCanSlide;
    private boolean mSupportClickAnimation = false;

    public KNAutoCardFrameLayout(@NonNull Context context) {
        super(context);
    }

    public KNAutoCardFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KNAutoCardFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KNAutoCardFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void setAlpha(View view, float alpha) {
        // Returns at once unless setSupportClickAnimation(true) was called, so dimming is opt-in
        // while nested scrolling still runs.
        if (!mSupportClickAnimation){
            return;
        }
        VViewUtils.h1(view, alpha);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With sliding off, events go straight to FrameLayout with no nested scroll and no alpha
        // change.
        if (!mCanSlide) {
            return super.dispatchTouchEvent(ev);
        }
        final int x = (int) ev.getRawX();
        final int y = (int) ev.getRawY();
        LogUtil2.debug(TAG, "dispatchTouchEvent event.getAction() ：" + ev.getAction() + " x:" + x + " y:" + y);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startNestedScroll(View.SCROLL_AXIS_HORIZONTAL);
                setAlpha(this, 0.6f);
                break;
            // Cancel is handled like up so that a gesture taken over by a parent still ends the
            // nested scroll and undoes the 0.6 alpha.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                setAlpha(this, 1f);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setCanSlide(boolean canSlide) {
        mCanSlide = canSlide;
    }

    public void setSupportClickAnimation(boolean supportClickAnimation) {
        mSupportClickAnimation = supportClickAnimation;
    }
}

/*
 * A ScrollView that keeps its parent from intercepting whenever its content is taller than itself.
 * In multi-window mode it takes vertical drags from its children, and it can be set to let touches
 * pass through. An ArithmeticException from the base touch handling is logged, and the event is
 * reported as unconsumed.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.quadedor.vv.baselibrary.utils.WindowUtils;

import logging.Logger;

public class VerticalScrollView extends ScrollView {
    private OnScrollChangedListener mOnScrollChanged;
    private boolean mIsThroughEvent = false;

    private boolean mInMultiWindowMode;
    private float mInitDownY;
    /**
     * Set only by the two-argument constructor; otherwise it stays 0, so in multi-window mode any
     * vertical move away from the down point is intercepted.
     */
    private int mTouchSlop;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private boolean canScroll() {
        // Only the first child is checked. With no child, or a child no taller than this view, it
        // reports false.
        View child = getChildAt(0);
        if (child != null) {
            int childHeight = child.getHeight();
            return getHeight() < childHeight;
        }

        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (canScroll()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float curDownY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitDownY = curDownY;
                // Multi-window state is read once per gesture, at the down event, and reused for
                // the moves that follow.
                mInMultiWindowMode = WindowUtils.isInMultiWindow(getContext());
                break;
            case MotionEvent.ACTION_MOVE:
                if (mInMultiWindowMode && Math.abs(curDownY - mInitDownY) > mTouchSlop) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnScrollChanged(OnScrollChangedListener onScrollChanged) {
    }

    public interface OnScrollChangedListener {
    }

    public void setThroughEvent(boolean isThrough) {
        mIsThroughEvent = isThrough;
    }

    /**
     * 穿透模式下不消费触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false lets the event go back up to the parent views.
        if (mIsThroughEvent) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (ArithmeticException e) {
            Logger.logException(e);
            return false;
        }
    }
}

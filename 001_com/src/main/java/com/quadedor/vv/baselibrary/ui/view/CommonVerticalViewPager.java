package com.quadedor.vv.baselibrary.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The vertical pager of the full-screen detail page: its touch can be forbidden, and a scroll up
 * can be simulated (a fake drag over the given distance and time) and cancelled.
 */
public class CommonVerticalViewPager extends VerticalViewPager {
    private boolean mForbiddenTouch;
    private int mMaxSettleDuration;
    private ValueAnimator mSimulateAnimator;

    public CommonVerticalViewPager(Context context) {
        super(context);
    }

    public CommonVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSettleDuration(int maxSettleDuration) {
        mMaxSettleDuration = maxSettleDuration;
    }

    public int getMaxSettleDuration() {
        return mMaxSettleDuration;
    }

    public void setForbiddenTouch(boolean forbiddenTouch) {
        mForbiddenTouch = forbiddenTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mForbiddenTouch && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mForbiddenTouch && super.onTouchEvent(ev);
    }

    /**
     * Drags the pages up by distance pixels within duration ms after delay ms, then lets the
     * pager settle as after a release; startOffset pixels are dragged at once.
     */
    public void simulateScrollUp(int distance, int startOffset, long delay, int duration) {
        simulateScrollCancel();
        if (distance <= 0 || !beginFakeDrag()) {
            return;
        }
        if (startOffset != 0) {
            fakeDragBy(-startOffset);
        }
        final float[] last = {0f};
        ValueAnimator animator = ValueAnimator.ofFloat(0f, distance);
        animator.setDuration(Math.max(duration, 0));
        animator.setStartDelay(Math.max(delay, 0));
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (isFakeDragging()) {
                // The pages scroll horizontally under the vertical transformer: up is a drag left.
                fakeDragBy(last[0] - value);
            }
            last[0] = value;
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (isFakeDragging()) {
                    endFakeDrag();
                }
            }
        });
        mSimulateAnimator = animator;
        animator.start();
    }

    public void simulateScrollCancel() {
        ValueAnimator animator = mSimulateAnimator;
        mSimulateAnimator = null;
        if (animator != null) {
            animator.cancel();
        }
        if (isFakeDragging()) {
            endFakeDrag();
        }
    }
}

/*
 * Moves the activity's decor child into this FrameLayout and lets a ViewDragHelper drag it
 * horizontally between 0 and the layout width. The helper tracks only the left edge. The drag
 * offset is kept in contentLeft, which onLayout uses to place the content, while a black shade
 * behind it fades as it moves. On release the content settles back at 0 or at the full width, and
 * reaching the full width finishes the activity. attachToActivity must run before any gesture
 * works, since both touch handlers ignore events while contentView is null.
 */
package com.quadedor.vv.swipebacklayout.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps the content of an activity so that a drag from its left edge slides the page away to the
 * right; released past a third of the width, the page leaves and the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Fraction of the width the content must pass on release to leave: with a 1080 px layout, a
     * release past 324 px finishes, while one at 300 px settles back unless it is moving right.
     */
    private static final float FINISH_THRESHOLD = 0.3f;

    /** Set once a swipe has slid the page out and finished the activity. */
    public boolean swipeFinish;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    private boolean enableGesture = true;
    /**
     * Left offset from the last drag callback; onLayout reuses it so a relayout mid-drag keeps the
     * page where it was dragged.
     */
    private int contentLeft;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only drags starting at the left edge are tracked, and tryCaptureView checks the same
        // edge per pointer.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public boolean isEnableGesture() {
        return enableGesture;
    }

    /** Moves the activity's decor content into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // Returns early when the decor has no child or is already wrapped, so a repeated attach
        // does not nest the layout in itself.
        if (decorChild == null || decorChild == this) {
            return;
        }
        if (decorChild.getBackground() == null) {
            // The window turns see-through for the swipe, so the page keeps the window background.
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            decorChild.setBackgroundResource(a.getResourceId(0, 0));
            a.recycle();
        }
        // The child must leave the decor before addView, as a view can have only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    /** Slides the page out to the right and finishes the activity. */
    public void scrollToFinishActivity() {
        if (contentView == null) {
            finishActivity();
            return;
        }
        // Only animates to the full width; the finish itself comes from onViewPositionChanged once
        // computeScroll's settling reaches that position.
        dragHelper.smoothSlideViewTo(contentView, getWidth(), contentView.getTop());
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Consumes every event while the gesture is on, so the helper receives the whole drag.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView != null) {
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(),
                    contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            // Keeps redrawing each frame until the settle animation ends.
            postInvalidateOnAnimation();
        }
    }

    private void finishActivity() {
        // The isFinishing check means later callbacks at the full width do nothing more.
        if (activity != null && !activity.isFinishing()) {
            swipeFinish = true;
            activity.finish();
            // Passing 0 and 0 turns off the window transition for this finish.
            activity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the content between 0 and the width, so it never moves left of its place or
            // past the right side.
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // The page behind shows through a shade that fades as the page slides out.
            float fraction = getWidth() == 0 ? 0f : (float) left / getWidth();
            // Shade alpha falls from 0x99 (153) at rest to 0 when slid out; at 540 px of a 1080 px
            // width, fraction 0.5 gives 76.
            setBackgroundColor(Color.argb((int) (0x99 * (1f - fraction)), 0, 0, 0));
            if (left >= getWidth()) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Any rightward release velocity finishes regardless of distance; otherwise the
            // threshold on contentLeft decides.
            boolean finish = xvel > 0 || contentLeft > getWidth() * FINISH_THRESHOLD;
            dragHelper.settleCapturedViewAt(finish ? getWidth() : 0, 0);
            invalidate();
        }
    }
}

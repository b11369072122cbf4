package com.quadedor.vv.horizontalrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a horizontally scrolled list (its first child). Dragged leftwards past the list's end, the
 * list follows the finger at half speed; let go beyond the trigger distance it tells the listener
 * to load more, and springs back in any case.
 */
public class HorizontalRefreshLayout extends FrameLayout {

    /** Pull distance, in dp, past which letting go asks for more. */
    private static final float TRIGGER_DP = 48f;
    /** The list follows the finger by this factor while pulled past its end. */
    private static final float DRAG_RATE = 0.5f;
    private static final long SPRING_BACK_MS = 200L;

    private int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private OnRefreshListener refreshListener;

    /** Told when the list was pulled past its end and let go. */
    public interface OnRefreshListener {
        void onLoadMore();
    }

    public HorizontalRefreshLayout(Context context) {
        super(context);
        init();
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /** Set-up shared by the constructors; subclasses extend it. */
    protected void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Whether the list can still scroll for a finger moving by direction (positive = rightwards).
     */
    protected boolean canChildScrollHorizontally(float direction) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child != null && child.canScrollHorizontally((int) (-direction));
    }

    /** Sees every touch event before it is dispatched; subclasses coordinate their parents here. */
    protected void handleDispatchTouchEvent(MotionEvent ev) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        handleDispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (dx < -touchSlop && Math.abs(dx) > Math.abs(dy) && !canChildScrollHorizontally(dx)) {
                    dragging = true;
                    lastX = ev.getX();
                }
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null || !dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = child.getTranslationX() + (ev.getX() - lastX) * DRAG_RATE;
                child.setTranslationX(Math.min(0f, offset));
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float trigger = TRIGGER_DP * getResources().getDisplayMetrics().density;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP
                        && -child.getTranslationX() >= trigger && refreshListener != null) {
                    refreshListener.onLoadMore();
                }
                child.animate().translationX(0f).setDuration(SPRING_BACK_MS).start();
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}

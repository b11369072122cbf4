/*
 * Lets a downward drag pull this layout's children down, and turns a long enough pull into a
 * refresh. onInterceptTouchEvent takes the gesture from the children once it is clearly a downward
 * drag and canPull allows it. onTouchEvent then turns finger travel into the shared distance,
 * which setDistance applies as a vertical offset to every child. On release the content either
 * settles at the trigger distance and starts a refresh or slides back to zero. While refreshing,
 * no new pull starts until resetUgcRefreshLayoutStatus clears the flag.
 */
package com.quadedor.vv.baselibrary.ui.view.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-down-to-refresh frame of the video channel pages. While pulling is allowed (see
 * setCanRefreshByPull and setEnable), a downward drag moves the content down and reports the pull
 * to the FingerScrollListener; released past the trigger distance it asks the RefreshListener to
 * refresh and holds the content there until resetUgcRefreshLayoutStatus.
 */
public class UgcRefreshLayout extends FrameLayout {

    /** Pull distance (dp) that starts a refresh when released. */
    private static final int TRIGGER_DISTANCE_DP = 64;
    /**
     * The content moves half as far as the finger: a 100 px drag offsets it by 50 px.
     */
    private static final float DRAG_RATIO = 0.5f;
    /**
     * Length of each settle animation in milliseconds, as passed to ValueAnimator.setDuration.
     */
    private static final int RETURN_DURATION = 200;

    /**
     * Called from setDistance with isRelease false on each move of a pull, and once from
     * onTouchEvent with true on up or cancel. allowDispatch is asked again on every canPull check.
     */
    public interface FingerScrollListener {
        /** The pull moved: distance so far, the trigger distance, and whether the finger has lifted. */
        void onFingerSlide(float distance, float totalDistance, boolean isRelease);

        /** Whether the pull may be taken now. */
        default boolean allowDispatch() {
            return true;
        }
    }

    public interface RefreshListener {
        void onRefresh();

        /** A pull has started: the header gets ready (its animation back at the start). */
        default void onPrepare() {
        }
    }

    private FingerScrollListener fingerScrollListener;
    private RefreshListener refreshListener;
    /**
     * Starts false, so pulling stays off until setCanRefreshByPull(true).
     */
    private boolean canRefreshByPull;
    private boolean enabled = true;
    /**
     * Set only by a release past the trigger and cleared only by resetUgcRefreshLayoutStatus;
     * while it is true, canPull refuses any pull.
     */
    private boolean refreshing;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastY;
    /**
     * Current downward offset of the children in px; a drag keeps it at 0 or above.
     */
    private float distance;
    /**
     * The 64 dp trigger in pixels, for example 192 px at density 3.
     */
    private final float triggerDistance;
    private final int touchSlop;
    /**
     * At most one settle animation runs; every animateTo and every drag start cancels the previous
     * one.
     */
    private ValueAnimator animator;

    public UgcRefreshLayout(Context context) {
        this(context, null);
    }

    public UgcRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UgcRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setFingerScrollListener(FingerScrollListener listener) {
        fingerScrollListener = listener;
    }

    public void setUcgLayoutRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    /** Whether the content is at a place where pulling down refreshes. */
    public void setCanRefreshByPull(boolean canRefreshByPull) {
        this.canRefreshByPull = canRefreshByPull;
    }

    public void setEnable(boolean enable) {
        enabled = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the refresh (or a pull) and slides the content back. */
    public void resetUgcRefreshLayoutStatus() {
        // Clearing dragging first means the return animation's frames are not reported to the
        // FingerScrollListener.
        refreshing = false;
        dragging = false;
        animateTo(0f);
    }

    private boolean canPull() {
        return enabled && canRefreshByPull && !refreshing
                && (fingerScrollListener == null || fingerScrollListener.allowDispatch());
    }

    /**
     * A drag is claimed when it moves further down than the touch slop and further down than
     * sideways, for example slop 24 and a move of (10, 30). Returning dragging keeps the gesture
     * with this layout afterwards.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                if (dy > touchSlop && dy > Math.abs(dx) && canPull()) {
                    dragging = true;
                    // Counting from here rather than from downY keeps the content from jumping by
                    // the slop distance.
                    lastY = ev.getY();
                    if (animator != null) {
                        // Stops a running settle so it does not overwrite the distance the finger
                        // now drives.
                        animator.cancel();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the down when no child took it, so the following moves reach this method.
                return true;
            case MotionEvent.ACTION_MOVE:
                // With no child consuming the touch, interception never happened, so the same
                // start test runs here.
                if (!dragging) {
                    float startDy = ev.getY() - downY;
                    if (startDy <= touchSlop || startDy <= Math.abs(ev.getX() - downX) || !canPull()) {
                        return false;
                    }
                    dragging = true;
                    lastY = ev.getY();
                    if (animator != null) {
                        animator.cancel();
                    }
                }
                // Example: distance 40 and a finger move from y 300 to 320 give 40 + 20 × 0.5 =
                // 50; moving up shrinks it, but not below 0.
                float next = Math.max(0f, distance + (ev.getY() - lastY) * DRAG_RATIO);
                lastY = ev.getY();
                setDistance(next, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A touch that never became a pull goes to the default handling.
                if (!dragging) {
                    break;
                }
                dragging = false;
                if (fingerScrollListener != null) {
                    fingerScrollListener.onFingerSlide(distance, triggerDistance, true);
                }
                // With a trigger of 192 px, a release at 200 settles at 192 and calls onRefresh; a
                // release at 150 slides back to 0.
                if (distance >= triggerDistance) {
                    refreshing = true;
                    animateTo(triggerDistance);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else {
                    animateTo(0f);
                }
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Listener reports only happen while a finger drags or on release, so animation frames, which
     * pass false after dragging was cleared, stay silent.
     */
    private void setDistance(float value, boolean released) {
        distance = value;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(value);
        }
        if (fingerScrollListener != null && (dragging || released)) {
            fingerScrollListener.onFingerSlide(value, triggerDistance, released);
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // No animator is built when already there, so a reset at rest does nothing further.
        if (distance == target) {
            return;
        }
        animator = ValueAnimator.ofFloat(distance, target);
        animator.setDuration(RETURN_DURATION);
        animator.addUpdateListener(a -> setDistance((Float) a.getAnimatedValue(), false));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a running settle so it does not keep moving children after detach.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}

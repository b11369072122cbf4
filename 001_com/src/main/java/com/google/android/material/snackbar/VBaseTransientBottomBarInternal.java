/*
 * Controls a bar's life on screen. show attaches the view to the target parent if it is detached,
 * then fades or slides it in after layout. It notifies callbacks and schedules a timeout on a
 * main-thread handler. dismissWithReason cancels that timeout and any running animation, then
 * animates the view out and removes it at the end unless the bar was shown again in the meantime;
 * it notifies callbacks with the reason. mShowing makes repeated show or dismiss calls do nothing.
 * The self-type B lets the setters chain on subclasses.
 */
package com.google.android.material.snackbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar shown at the bottom of a parent view for a while: it is added to the parent on show,
 * animates in (fade or slide), and is removed again on dismiss or when its duration runs out.
 */
public abstract class VBaseTransientBottomBarInternal<B extends VBaseTransientBottomBarInternal<B>> {

    /**
     * Negative and zero values are codes; any other value is used directly as milliseconds. SHORT
     * means 1500 ms and LONG (0) means 2750 ms; INDEFINITE schedules no timeout.
     */
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    /**
     * Reason passed to onDismissed: TIMEOUT comes from mTimeoutRunnable and MANUAL from dismiss().
     */
    public static final int DISMISS_EVENT_SWIPE = 0;
    public static final int DISMISS_EVENT_ACTION = 1;
    public static final int DISMISS_EVENT_TIMEOUT = 2;
    public static final int DISMISS_EVENT_MANUAL = 3;

    public static final int ANIMATION_MODE_SLIDE = 0;
    public static final int ANIMATION_MODE_FADE = 1;

    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;
    private static final int ANIMATION_DURATION_MS = 250;

    /**
     * One main-looper handler is shared by every bar; each bar posts and removes only its own
     * mTimeoutRunnable.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public abstract static class BaseCallback<B> {
        public void onShown(B transientBottomBar) {
        }

        public void onDismissed(B transientBottomBar, int event) {
        }
    }

    /** Behavior of the bar in a CoordinatorLayout parent. */
    public static class Behavior extends CoordinatorLayout.Behavior<View> {
        public Behavior() {
        }
    }

    private final ViewGroup mTargetParent;
    protected final FrameLayout mView;
    private final List<BaseCallback<B>> mCallbacks = new ArrayList<>();
    private int mDuration = LENGTH_LONG;
    private int mAnimationMode = ANIMATION_MODE_SLIDE;
    /**
     * True from show until dismissWithReason. It guards repeated calls and lets the removal
     * runnable keep a bar that was shown again during its exit animation.
     */
    private boolean mShowing;
    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            dismissWithReason(DISMISS_EVENT_TIMEOUT);
        }
    };

    protected VBaseTransientBottomBarInternal(@NonNull ViewGroup parent, @NonNull FrameLayout view) {
        mTargetParent = parent;
        mView = view;
        // createLayoutParams reads mTargetParent, so that field must be assigned before this call.
        mView.setLayoutParams(createLayoutParams());
    }

    @NonNull
    public Context getContext() {
        return mView.getContext();
    }

    @NonNull
    public View getView() {
        return mView;
    }

    /**
     * The cast to B is unchecked; it holds when a subclass passes itself as B.
     */
    @SuppressWarnings("unchecked")
    public B setDuration(int duration) {
        mDuration = duration;
        return (B) this;
    }

    public int getDuration() {
        return mDuration;
    }

    @SuppressWarnings("unchecked")
    public B setAnimationMode(int animationMode) {
        mAnimationMode = animationMode;
        return (B) this;
    }

    public int getAnimationMode() {
        return mAnimationMode;
    }

    @SuppressWarnings("unchecked")
    public B addCallback(BaseCallback<B> callback) {
        // Null and duplicate callbacks are ignored, so each callback is notified once per event.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B removeCallback(BaseCallback<B> callback) {
        mCallbacks.remove(callback);
        return (B) this;
    }

    public boolean isShown() {
        return mShowing;
    }

    @SuppressWarnings("unchecked")
    public void show() {
        // Calling show while already showing does nothing and does not restart the timer.
        if (mShowing) {
            return;
        }
        mShowing = true;
        // The view is added only when detached. After a dismiss whose exit animation has not
        // finished, the view is still attached and stays.
        if (mView.getParent() == null) {
            mTargetParent.addView(mView);
        }
        // Alpha 0 hides the bar until the posted animation starts, so it never flashes in its
        // final place.
        mView.setAlpha(0f);
        // Posting runs this after layout, so getHeight is measured and the slide starts one full
        // height below its resting place.
        mView.post(new Runnable() {
            @Override
            public void run() {
                if (mAnimationMode == ANIMATION_MODE_FADE) {
                    mView.animate().alpha(1f).setDuration(ANIMATION_DURATION_MS).start();
                } else {
                    mView.setAlpha(1f);
                    mView.setTranslationY(mView.getHeight());
                    mView.animate().translationY(0f).setDuration(ANIMATION_DURATION_MS).start();
                }
            }
        });
        // Iterating over a copy lets a callback add or remove callbacks without a
        // ConcurrentModificationException.
        for (BaseCallback<B> callback : new ArrayList<>(mCallbacks)) {
            callback.onShown((B) this);
        }
        // Clearing first leaves at most one pending timeout for this bar.
        HANDLER.removeCallbacks(mTimeoutRunnable);
        if (mDuration != LENGTH_INDEFINITE) {
            // For example, LENGTH_SHORT (-1) gives 1500, LENGTH_LONG (0) gives 2750, and 4000
            // stays 4000 ms.
            long delay = mDuration == LENGTH_SHORT ? SHORT_DURATION_MS : mDuration == LENGTH_LONG ? LONG_DURATION_MS : mDuration;
            HANDLER.postDelayed(mTimeoutRunnable, delay);
        }
    }

    public void dismiss() {
        dismissWithReason(DISMISS_EVENT_MANUAL);
    }

    @SuppressWarnings("unchecked")
    protected void dismissWithReason(int event) {
        // Dismissing a bar that is not showing does nothing, so onDismissed fires at most once per
        // show.
        if (!mShowing) {
            return;
        }
        mShowing = false;
        HANDLER.removeCallbacks(mTimeoutRunnable);
        // Cancelling the running show animation makes the exit start from the bar's current alpha
        // or offset.
        mView.animate().cancel();
        Runnable remove = new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) mView.getParent();
                // The !mShowing check keeps the view if show() ran again before this exit
                // animation ended.
                if (parent != null && !mShowing) {
                    parent.removeView(mView);
                }
            }
        };
        if (mAnimationMode == ANIMATION_MODE_FADE) {
            mView.animate().alpha(0f).setDuration(ANIMATION_DURATION_MS).withEndAction(remove).start();
        } else {
            mView.animate().translationY(mView.getHeight()).setDuration(ANIMATION_DURATION_MS).withEndAction(remove).start();
        }
        for (BaseCallback<B> callback : new ArrayList<>(mCallbacks)) {
            callback.onDismissed((B) this, event);
        }
    }

    /**
     * Builds a full-width, wrap-height, bottom-centred layout. A CoordinatorLayout parent gets its
     * own LayoutParams type; any other parent gets FrameLayout params carrying the same gravity.
     */
    private ViewGroup.LayoutParams createLayoutParams() {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (mTargetParent instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(width, height);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            return lp;
        }
        return new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }
}

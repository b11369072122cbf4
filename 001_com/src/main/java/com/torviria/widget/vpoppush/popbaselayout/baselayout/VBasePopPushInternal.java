/*
 * Base for transient pop-up messages. The constructor wraps the content in a pop layout; show adds
 * that layout to the target parent, fades and slides it in after layout, notifies callbacks and
 * arms a timeout on the main-thread handler. dismiss, the timeout or a subclass reason reverses
 * this and removes the view when the fade ends. mShowing guards both paths, so a repeated show or
 * dismiss does nothing, and the self-typed parameter B lets the setters return the subclass for
 * chaining.
 */
package com.torviria.widget.vpoppush.popbaselayout.baselayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.widget.edittext.DragItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出提示的基类：把内容视图放进父布局底部（有锚点时放在锚点上方）显示，按时长自动消失。
 * 时长：-2 一直显示直到关闭，-1 短时，0 长时，正数为毫秒。
 */
public abstract class VBasePopPushInternal<B extends VBasePopPushInternal<B>> {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    /** 消失原因：滑动、点击操作按钮、超时、调用 dismiss */
    public static final int DISMISS_EVENT_SWIPE = 0;
    public static final int DISMISS_EVENT_ACTION = 1;
    public static final int DISMISS_EVENT_TIMEOUT = 2;
    public static final int DISMISS_EVENT_MANUAL = 3;

    /**
     * LENGTH_SHORT maps to 1500 ms and LENGTH_LONG to 2750 ms; the animation time is used for both
     * the entry and the exit.
     */
    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;
    private static final int ANIMATION_DURATION_MS = 250;

    /**
     * Shared by every instance on the main looper; each instance posts and removes only its own
     * mTimeoutRunnable, so timers of different pop-ups don't cancel each other.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 显示与消失的回调
     */
    public abstract static class BaseCallback<B> {
        public void onShown(B popPush) {
        }

        public void onDismissed(B popPush, int event) {
        }
    }

    /**
     * 承载内容视图的布局
     */
    public static class PopPushBaseLayout extends FrameLayout {
        public PopPushBaseLayout(Context context) {
            this(context, null);
        }

        public PopPushBaseLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /**
     * 弹出提示在 CoordinatorLayout 中的行为，带拖动信息
     */
    public static class Behavior extends CoordinatorLayout.Behavior<View> {
        private final DragItemInfo mDragItemInfo;

        public Behavior(DragItemInfo dragItemInfo) {
            mDragItemInfo = dragItemInfo;
        }

        public DragItemInfo getDragItemInfo() {
            return mDragItemInfo;
        }
    }

    private final Context mContext;
    private final ViewGroup mTargetParent;
    @Nullable
    private final View mAnchorView;
    /**
     * Created in the constructor as a VInternal.PopPushLayout that holds the content; subclasses
     * reach it directly.
     */
    protected final PopPushBaseLayout mPopView;
    private final DragItemInfo mDragItemInfo;
    /**
     * Registration order is kept; addCallback drops null and any callback already present by
     * equals.
     */
    private final List<BaseCallback<B>> mCallbacks = new ArrayList<>();
    /**
     * With this default, a pop-up stays 2750 ms once shown.
     */
    private int mDuration = LENGTH_LONG;
    /**
     * True from show until dismiss starts, not until the view is removed; the removal step checks
     * it, so a show issued during the fade-out keeps the view attached.
     */
    private boolean mShowing;
    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            dismissWithReason(DISMISS_EVENT_TIMEOUT);
        }
    };

    protected VBasePopPushInternal(@NonNull Context context, @NonNull ViewGroup parent, @NonNull View content,
            DragItemInfo dragItemInfo) {
        this(context, parent, content, null, dragItemInfo);
    }

    protected VBasePopPushInternal(@NonNull Context context, @NonNull ViewGroup parent, @NonNull View content,
            @Nullable View anchorView, DragItemInfo dragItemInfo) {
        mContext = context;
        mTargetParent = parent;
        mAnchorView = anchorView;
        mDragItemInfo = dragItemInfo;
        // addView throws for a child that already has a parent, so the content must be unattached
        // when passed in.
        mPopView = new VInternal.PopPushLayout(context);
        mPopView.addView(content);
    }

    @NonNull
    public Context getContext() {
        return mContext;
    }

    public View getPopPushView() {
        return mPopView;
    }

    /**
     * Read only by scheduleTimeout from show, so a change while showing does not re-arm the
     * running timer.
     */
    @SuppressWarnings("unchecked")
    public B setDuration(int duration) {
        mDuration = duration;
        return (B) this;
    }

    public int getDuration() {
        return mDuration;
    }

    /**
     * 父布局为 CoordinatorLayout 时生效
     */
    @SuppressWarnings("unchecked")
    public B setBehavior(Behavior behavior) {
        // Behaviors exist only on CoordinatorLayout params. For a Coordinator parent without
        // params yet, they are created here and later reused by show; any other parent, or
        // existing params of another type, leaves the behavior unset.
        ViewGroup.LayoutParams lp = mPopView.getLayoutParams();
        if (lp == null && mTargetParent instanceof CoordinatorLayout) {
            lp = createLayoutParams();
            mPopView.setLayoutParams(lp);
        }
        if (lp instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) lp).setBehavior(behavior);
        }
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B addCallback(BaseCallback<B> callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
        return (B) this;
    }

    /**
     * Measures and lays out the given view again, for example after its size settings changed.
     */
    public void updateLayout(View view) {
        if (view != null) {
            view.requestLayout();
        }
    }

    /**
     * Logical state, set by show and cleared at the start of dismiss; isShown instead asks the
     * view hierarchy whether the pop view is visible.
     */
    public boolean isShowing() {
        return mShowing;
    }

    public boolean isShown() {
        return mPopView.isShown();
    }

    @SuppressWarnings("unchecked")
    public void show() {
        if (mShowing) {
            return;
        }
        mShowing = true;
        // Params set earlier by setBehavior are kept; otherwise bottom-centered params matching
        // the parent type are created.
        if (mPopView.getParent() == null) {
            ViewGroup.LayoutParams lp = mPopView.getLayoutParams();
            mTargetParent.addView(mPopView, lp != null ? lp : createLayoutParams());
        }
        // Starts transparent so nothing flashes before the posted step runs, when the view has
        // been measured and its height is known.
        mPopView.setAlpha(0f);
        mPopView.post(new Runnable() {
            @Override
            public void run() {
                placeAboveAnchor();
                // Example: a 120 px tall view starts 60 px below its place and slides up to 0
                // while fading in over 250 ms.
                mPopView.setTranslationY(mPopView.getHeight() / 2f);
                mPopView.animate().alpha(1f).translationY(0f).setDuration(ANIMATION_DURATION_MS).start();
            }
        });
        // Callbacks run right away, before the entrance animation plays, over a copy of the list,
        // so a callback may add callbacks while being notified.
        for (BaseCallback<B> callback : new ArrayList<>(mCallbacks)) {
            callback.onShown((B) this);
        }
        // The timer starts now, so the entrance animation counts toward the duration.
        scheduleTimeout();
    }

    public void dismiss() {
        dismissWithReason(DISMISS_EVENT_MANUAL);
    }

    @SuppressWarnings("unchecked")
    protected void dismissWithReason(final int event) {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        // Stopping the timer keeps a manual dismiss from being followed by a timeout; any running
        // entrance animation is cancelled before the fade-out starts.
        HANDLER.removeCallbacks(mTimeoutRunnable);
        mPopView.animate().cancel();
        mPopView.animate().alpha(0f).translationY(mPopView.getHeight() / 2f).setDuration(ANIMATION_DURATION_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup parent = (ViewGroup) mPopView.getParent();
                        // Runs when the fade ends; removal is skipped if show was called again
                        // meanwhile.
                        if (parent != null && !mShowing) {
                            parent.removeView(mPopView);
                        }
                    }
                }).start();
        // Callbacks hear the reason at the start of the exit, before the view is removed.
        for (BaseCallback<B> callback : new ArrayList<>(mCallbacks)) {
            callback.onDismissed((B) this, event);
        }
    }

    private void scheduleTimeout() {
        // An earlier timer is cleared first, so at most one is pending per instance.
        HANDLER.removeCallbacks(mTimeoutRunnable);
        int duration = getDuration();
        if (duration == LENGTH_INDEFINITE) {
            return;
        }
        // Example: setDuration(4000) dismisses 4 s after show, while -1 gives 1500 ms and 0 gives
        // 2750 ms.
        long delay = duration == LENGTH_SHORT ? SHORT_DURATION_MS : duration == LENGTH_LONG ? LONG_DURATION_MS : duration;
        HANDLER.postDelayed(mTimeoutRunnable, delay);
    }

    /**
     * Full width, content height, bottom and horizontally centered; a CoordinatorLayout parent
     * gets its own params type so that a behavior can be attached.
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

    /**
     * 有锚点时把底边距设为父布局底部到锚点顶部的距离，使弹出提示位于锚点上方
     */
    private void placeAboveAnchor() {
        // Both params types made by createLayoutParams are margin params, so the check only skips
        // params set from outside.
        if (mAnchorView == null || !(mPopView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        int[] anchorLocation = new int[2];
        int[] parentLocation = new int[2];
        mAnchorView.getLocationInWindow(anchorLocation);
        mTargetParent.getLocationInWindow(parentLocation);
        // Both positions are window coordinates, so their difference is the anchor's top inside
        // the parent. Example: parent at y=100 and 800 tall, anchor at y=700, gives top 600 and a
        // bottom margin of 200; an anchor below the parent clamps to 0.
        int anchorTopInParent = anchorLocation[1] - parentLocation[1];
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mPopView.getLayoutParams();
        lp.bottomMargin = Math.max(0, mTargetParent.getHeight() - anchorTopInParent);
        // Setting the params again makes the parent lay the view out with the new margin.
        mPopView.setLayoutParams(lp);
    }
}

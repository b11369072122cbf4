/*
 * Base for an animated seek bar that turns touch, key and accessibility input into progress
 * changes, moves an optional value toast, snaps to tick marks and stretches the thumb while it is
 * pressed. Touch input flows from onTouchEvent into the subclass's trackTouchEvent, and progress
 * writes go through setProgressInternal, which repositions the stretched thumb and notifies the
 * change listener. In calculate mode 2 the public getters and setters translate between a user
 * range starting at getRealMin() and the internal range starting at getMinCompat(). triggerToast
 * shows or moves the toast, and a delayed runnable, re-posted on every show or update, hides it.
 * Accessibility events are throttled through a shared last-send timestamp and the isTouchMoving
 * flag.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.SeekBar;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LayoutManagerDescriber;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

/**
 * Subclasses supply trackTouchEvent, which turns a pointer event into progress, and
 * vigourSeekbarProgressChange; the rest of this class works on inherited thumb, toast and animator
 * state.
 */
public abstract class BaseVigourSeekbar extends VSeekbarColorEffect {
    private static final String TAG = "vseekbar_6.0.1.4BaseVigourSeekbar";

    /**
     * Set when the last initialized accessibility event was a focus event, and cleared by an event
     * of any other type.
     */
    protected boolean isHover = false;
    /**
     * Tick positions in internal progress units; in calculate mode 2 they are stored already
     * reverse-mapped. Null means no ticks, which turns off both sticking and tick drawing.
     */
    protected int[] mTickProgress;
    /**
     * Reset at the start of every getTickProgress call and set when x was snapped; the stick
     * animation reads it to decide whether to vibrate.
     */
    protected boolean allowStickTo = false; // 是否允许吸附
    /**
     * Lets only one stick animation run at a time; it is cleared when the animation reaches its
     * target, ends or is cancelled.
     */
    protected boolean isStickAnimRunning = false;
    /**
     * Pixel distance a finger must move before a move counts as a drag (horizontal) or as a
     * gesture to hand back to the parent (vertical).
     */
    protected int mScaledTouchSlop;
    /**
     * Y of the last ACTION_DOWN; later moves are compared against it to detect vertical scrolling.
     */
    protected float mTouchDownY;

    protected float mTouchProgressOffset;
    /**
     * Step applied by onKeyDown for each arrow, plus or minus key press.
     */
    protected int mKeyProgressIncrement = 1;

    /**
     * Previous mMovingX seen by getTickProgress, used to tell the drag direction; -10000 means no
     * earlier position.
     */
    protected float mLastMovingX = -10000;

    //当前运动状态
    protected boolean mIsDragging;
    /**
     * Set when a vertical move hands the gesture to the parent; the following up or cancel clears
     * it and returns false without touching progress.
     */
    protected boolean mIsTouchAbandoned = false;
    protected float mTouchThumbOffset = 0.0f;

    /**
     * 移动过程中，吸附到tick允许的最大进度间隔;
     */
    protected int mStickProgressGap;

    /**
     * True while the toast dismiss animation runs, so repeated dismiss calls do not restart it;
     * showToastViewAnim also clears it.
     */
    protected boolean dismissAnimating;
    protected CommonToastListener onCommonToastListener;

    @Deprecated
    protected VProgressSeekbarCompat.ToastListener onToastListener;

    @Deprecated
    protected ToastListener mToastListener;

    protected int translate_anim_time;
    protected PathInterpolator mTranslateInterpolator;
    protected ValueAnimator translateAnimator;
    protected int oldOrientation;

    public BaseVigourSeekbar(Context context) {
        super(context);
    }

    public BaseVigourSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVigourSeekbar(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseVigourSeekbar(Context context, AttributeSet attrs,
                             int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    protected boolean clickAnimEnable = true;
    protected boolean mRefreshTick = false;
    protected boolean mFollowSystemTalkback = true;

    /**
     * When false, getTickProgress returns its input untouched even if ticks exist.
     */
    protected boolean enableStick = true;
    /**
     * Lowest progress a drag or accessibility scroll may reach when mNeedSetMinSlidingValue is
     * set; setMin also copies a new minimum into it in that case.
     */
    protected int minSlidingValue = 0;
    protected boolean mNeedSetMinSlidingValue = false; // 是否需要设置最小滑动值  true:需要设置最小滑动值. false:不需要设置最小滑动值

    protected boolean mProgressChangeImmediately = false;
    protected boolean mAllowRefreshColorWhenAttach = false;
    /**
     * Milliseconds the toast stays after its last show or update before DismissToastRunnable hides
     * it.
     */
    protected long mToastDelayTime = 700;
    /**
     * Created on the constructing thread's looper; it carries the delayed toast dismissal.
     */
    protected Handler mDelayHandler = new Handler();
    protected DismissToastRunnable mDelayedToast = new DismissToastRunnable();
    /**
     * True from the moment a move becomes a drag until up or cancel; while it is set, every
     * accessibility event is dropped.
     */
    protected boolean isTouchMoving = false;

    /**
     * Minimum gap in milliseconds between two state-description content-change events.
     */
    private long accessibilityUpdateTime = 2000;
    /**
     * Time the last accessibility event was let through, or was pushed forward during a drag.
     */
    private long lastSendEventTime = 0;

    /**
     * 同Android原生方法
     * 无障碍服务开启时，回调事件间隔足够长，但是手指没有松开时，也不进行无障碍横滑播报
     */
    public void setAccessibilityDelegate() {
        // A new delegate is installed on every call; it reads the throttle fields live rather than
        // copying them.
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                // Any event type other than a focus event clears the flag, so it reflects only the
                // latest event.
                isHover = event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED;
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (isEnabled()) {
                    // Reports itself as a platform SeekBar so accessibility services treat it as
                    // an adjustable control.
                    info.setClassName(SeekBar.class.getName());
                    int pgress = getProgressInternal();
                    // The state description (API 30 and later) is set to the plain internal
                    // progress only when the caller has opted out of following system TalkBack.
                    if (!mFollowSystemTalkback && Build.VERSION.SDK_INT >= 30) {
                        info.setStateDescription(pgress + "");
                    }
                    // accessibilityBuilder is reused across calls, so it is emptied before the
                    // role description is built from the optional component name and the
                    // slide-thumb string.
                    accessibilityBuilder.setLength(0);
                    // add component name
                    if (!TextUtils.isEmpty(mBroadcastComponentName)) {
                        accessibilityBuilder.append(mBroadcastComponentName).append(",");
                    }
                    accessibilityBuilder.append(ColorUtils2.getString(mContext, R.string.torviria_seekbar_string_slide_thumb_rom13_5));
                    info.setRoleDescription(accessibilityBuilder.toString());

                    // Scroll actions are offered only in a direction that still has room: at
                    // progress 0 of 0..100 only forward is added, and the remove calls drop an
                    // action that is already present at either end.
                    if (pgress > getMinCompat()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                    if (pgress < getMax()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (pgress >= getMax()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (pgress <= getMinCompat()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                }
                // Set-progress is advertised even when the bar is disabled.
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
            }

            @Override
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                // Example with the default 2000 ms: a state-description change 1500 ms after the
                // last sent event is dropped, while one at 2500 ms is sent and becomes the new
                // reference time.
                long instant = System.currentTimeMillis();
                long offset = instant - lastSendEventTime;
                // Drops state-description changes that fall inside the interval, and drops every
                // event while a drag is in progress; lastSendEventTime advances only when an event
                // is actually sent.
                if (!((event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) && (event.getContentChangeTypes() == AccessibilityEvent.CONTENT_CHANGE_TYPE_STATE_DESCRIPTION) && (offset <= accessibilityUpdateTime)) && !isTouchMoving) {
                    lastSendEventTime = instant;
                    super.sendAccessibilityEventUnchecked(host, event);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // Superclass handling comes first; only actions it leaves unhandled reach the
                // custom scroll logic.
                if (super.performAccessibilityAction(host, action, args)) {
                    return true;
                }
                if (!isEnabled()) {
                    return false;
                }
                // At either end, a scroll toward that end is refused with false instead of being
                // clamped.
                if (getProgressInternal() <= getMinCompat()) {
                    if (action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                        return false;
                    }
                }
                if (getProgressInternal() >= getMax()) {
                    if (action == AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD) {
                        return false;
                    }
                }

                switch (action) {
                    case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD:
                    case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD:
                        if (!canUserSetProgress()) {
                            return false;
                        }
                        // The step is one twentieth of the range and at least 1: range 100 gives
                        // 5, range 10 gives round(0.5) = 1, and range 3 gives round(0.15) = 0,
                        // which is raised to 1.
                        int increment = Math.max(1, Math.round((getMax() - getMinCompat()) / 20f));
                        if (action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                            increment = -increment;
                        }
                        int setProgress = getProgressInternal() + increment;
                        if (mNeedSetMinSlidingValue) {
                            // The sliding floor is applied before the min/max clamp below, so a
                            // floor above max still ends at max.
                            setProgress = Math.max(minSlidingValue, getProgressInternal() + increment);
                        }
                        // With mUseAllCallbackForAccessibility, the step is wrapped in start and
                        // stop tracking callbacks, like a short drag.
                        if (mUseAllCallbackForAccessibility) {
                            onStartTrackingTouch();
                        }
                        if (setProgress <= getMinCompat()) {
                            setProgress = getMinCompat();
                        }
                        if (setProgress >= getMax()) {
                            setProgress = getMax();
                        }
                        // Passes fromUser and immediately as true and forceNotify as false; this
                        // class's version always returns true, so onKeyChange follows every step.
                        if (setProgressInternal(setProgress, true, true, false)) {
                            if (mUseAllCallbackForAccessibility) {
                                onStopTrackingTouch();
                            }
                            onKeyChange();
                            return true;
                        }
                        break;
                }
                return false;
            }

        });
    }

    /**
     * 设置无障碍横滑播报的间隔时间，并重新设置无障碍代理
     *
     * @param accessibilityUpdateTime 播报间隔时间
     */
    public void setAccessibilityUpdateTime(long accessibilityUpdateTime) {
        this.accessibilityUpdateTime = accessibilityUpdateTime;
        setAccessibilityDelegate();
    }

    /**
     * 滑动中只刷新播报时间，否则立即播报当前进度
     *
     * @param needAccessibility 是否需要播报
     */
    protected void setAccessibilityUpdateTime(boolean needAccessibility) {
        if (needAccessibility) {
            // During a drag only the timestamp moves, pushing the throttle window forward so state
            // changes stay quiet; outside a drag the current value is announced at once.
            if (isTouchMoving) {
                lastSendEventTime = System.currentTimeMillis();
            } else {
                startAccessibility();
            }
        }
    }

    /**
     * Runs mToastDelayTime after the last show or update. While a finger is down it does nothing,
     * and the toast stays up until the release path shows or updates it again and reschedules this
     * runnable.
     */
    private class DismissToastRunnable implements Runnable {
        public void run() {
            // Root-view toasts fade out through an animation; popup toasts are dismissed directly.
            if (isToastRootView()) {
                if (!mIsTouching) {
                    dismissToastViewAnim();
                }
            } else {
                if (null != mToastWindow && mToastWindow.isShowing() && !mIsTouching) {
                    mToastWindow.dismiss();
                }
            }
        }
    }

    @Override
    public synchronized void setMin(int min) {
        // Only mode 0 passes the minimum to the base bar; in every mode the value is still kept in
        // mMin.
        if (mCalculateMode == 0) {
            super.setMin(min);
        }
        // On overseas devices key steps are capped at about 20 over the range: with range 100 and
        // a key step of 1, 100 / 1 exceeds 20, so setKeyProgressIncrement(5) is called.
        if (SeekbarDeviceUtils.isOverseas) {
            int max = getMax() - getMinCompat();
            // 保持KeyProgressIncrement个数不超过20个
            int step = Math.max(1, Math.round(max / 20.0f));
            // The zero test comes first, so the division never runs with a zero step.
            if (mKeyProgressIncrement == 0 || (max / mKeyProgressIncrement) > 20) {
                // 如果没有设置过，或者key的进度数量大于20个，则使用合适的值。
                setKeyProgressIncrement(step);
            }
        }
        mMin = min;
        if (mNeedSetMinSlidingValue) {
            // With the sliding floor enabled, a new minimum also becomes the floor, replacing any
            // value set through setMinSlidingValue.
            minSlidingValue = min;
        }
    }

    @Override
    public void setProgress(int progress, boolean animate) {
        // Callers pass user-range values; mode 2 converts them to the internal range before
        // storing.
        if (mCalculateMode == 2) {
            super.setProgress(getReverseMappingProgress(progress), animate);
        } else {
            super.setProgress(progress, animate);
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        if (mCalculateMode == 2) {
            super.setProgress(getReverseMappingProgress(progress));
        } else {
            super.setProgress(progress);
        }
    }

    /**
     * Writes the internal value directly, skipping the mode-2 conversion in the public setProgress
     * overloads.
     */
    private synchronized void setProgressInner(int progress, boolean animate) {
        super.setProgress(progress, animate);
    }

    /**
     * 将原始进度映射为给用户的进度。
     */
    public int getMappingProgress(float progress) {
        // Linear map from [getMinCompat(), getMax()] onto [getRealMin(), getMax()]: with internal
        // min 0, real min 20 and max 100, internal 50 gives 20 + 80 * 0.5 = 60. When max equals
        // getMinCompat(), the float division yields NaN or infinity, which Math.round turns into 0
        // or an int limit.
        float range = getMax() - getMinCompat(); //原始显示范围
        float realRange = getMax() - getRealMin(); //想要显示范围
        return Math.round(getRealMin() + realRange * ((progress - getMinCompat()) / range));
    }

    public int getReverseMappingProgress(float progress) {
        // Inverse of getMappingProgress: 60 with real min 20, internal min 0 and max 100 gives 0 +
        // 100 * (40 / 80) = 50. Rounding can make a round trip differ by one, e.g. internal 52
        // maps to 62, which maps back to 53.
        float range = getMax() - getRealMin(); //原始显示范围
        float realRange = getMax() - getMinCompat(); //想要显示范围
        return Math.round(getMinCompat() + realRange * ((progress - getRealMin()) / range));
    }

    @Override
    public synchronized int getProgress() {
        // In mode 2 the stored internal value is reported in the user range.
        if (mCalculateMode == 2) {
            return getMappingProgress(getProgressInternal());
        }
        return getProgressInternal();
    }

    /**
     * Hides the toast like dismissToast, but without the overseas check and without cancelling the
     * pending delayed dismissal.
     */
    protected void dismissSpecialCase() {
        if (isToastRootView()) {
            dismissToastViewAnim();
        } else {
            if (null != mToastWindow && mToastWindow.isShowing()) {
                mToastWindow.dismiss();
            }
        }
    }

    /**
     * 进度变化回调
     */
    protected abstract void vigourSeekbarProgressChange(int progress, boolean fromUser);

    protected abstract void trackTouchEvent(MotionEvent event, boolean isUp);

    /**
     * Keeps the parent from taking over the rest of the gesture once a drag has begun.
     */
    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * The listener hears onStartTrackingTouch before the first trackTouchEvent call moves
     * progress.
     */
    private void startDrag(MotionEvent event) {
        setPressed(true);
        if (mThumb != null) {
            // This may be within the padding region.
            invalidate(mThumb.getBounds());
        }
        mIsDragging = true;
        onStartTrackingTouch();
        trackTouchEvent(event, false);
        attemptClaimDrag();
    }


    /**
     * Fills the toast text from originProgress when it is non-negative, or else from progress, and
     * shows the toast only if the view is attached and the toast is not already up; the dismiss
     * timer is restarted either way.
     */
    protected void show(final int startX, int progress, int originProgress) {
        if (mToastView == null) {
            return;
        }
        setToastContent(originProgress >= 0 ? originProgress : progress);
        final int[] location = new int[2];

        // transToastLocation fills location from startX; isToastValid was just set by
        // setToastContent and is false when there is no text view.
        transToastLocation(location, startX);
        if (isToastValid) {
            if (isAttachedToWindow() && !isShow()) {
                if (isToastRootView()) {
                    showToastViewAnim(getToastLoc(location));
                } else {
                    // The popup is shown on a later pass of the message loop, so mToastWindow is
                    // checked again inside the runnable.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mToastWindow == null) {
                                return;
                            }
                            mToastWindow.showAsDropDown(BaseVigourSeekbar.this, location[0], location[1]);
                            if (mToastView != null) {
                                Animation showAnim = AnimationUtils.loadAnimation(
                                        mContext, R.anim.torviria_seekbar_popup_view_show_rom14_0);
                                mToastView.startAnimation(showAnim);
                            }
                        }
                    });
                }
            }
            // Removing before posting leaves a single pending dismissal, timed from the latest
            // call.
            mDelayHandler.removeCallbacks(mDelayedToast);
            mDelayHandler.postDelayed(mDelayedToast, mToastDelayTime);
        } else {
            // Without a text view the toast cannot show a value, so any visible toast is hidden
            // instead.
            dismissSpecialCase();
        }
    }

    private void showToastViewAnim(final int[] location) {
        if (!isToastEnabled || null == mToastView || !isToastRootView()) {
            return;
        }
        // Clears the dismiss guard so that a later dismissToastViewAnim can run after this show.
        dismissAnimating = false;
        Animation showAnim = AnimationUtils.loadAnimation(
                mContext, R.anim.torviria_seekbar_popup_view_show_rom14_0);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The position is applied when the animation starts, together with making the view
                // visible.
                resetToastParam(location);
                mToastView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mToastView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mToastView.startAnimation(showAnim);
    }

    /**
     * Counterpart of show for a toast already on screen: it refreshes the text, moves the toast
     * and restarts the dismiss timer, and changes nothing visible while the toast is hidden.
     */
    private void update(final int startX, int progress, int originProgress) {
        int val = originProgress >= 0 ? originProgress : progress;
        setToastContent(val);
        final int[] location = new int[2];
        transToastLocation(location, startX);
        if (isToastValid) {
            if (isShow()) {
                if (isToastRootView()) {
                    resetToastParam(getToastLoc(location));
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // A width and height of -1 tell PopupWindow.update to keep the current
                            // size.
                            mToastWindow.update(BaseVigourSeekbar.this, location[0], location[1],
                                    -1, -1);
                        }
                    });
                }
                mDelayHandler.removeCallbacks(mDelayedToast);
                mDelayHandler.postDelayed(mDelayedToast, mToastDelayTime);
            }
        } else {
            dismissSpecialCase();
        }
    }

    protected void dismissToastViewAnim() {
        // Skips when toasts are off, the toast is a popup, or the toast view is not currently
        // visible; mToastView is dereferenced here, so this path expects it to exist.
        if (!isToastEnabled || !isToastRootView() || mToastView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (dismissAnimating) {
            return;
        }
        dismissAnimating = true;
        Animation dismissAnim = AnimationUtils.loadAnimation(
                mContext, R.anim.torviria_seekbar_popup_view_dismiss_rom14_0);
        dismissAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissAnimating = false;
                if (mToastView == null) {
                    return;
                }
                mToastView.setTranslationX(mToastView.getTranslationX());
                mToastView.setTranslationY(mToastView.getTranslationY());
                // INVISIBLE keeps the toast's layout slot; showToastViewAnim makes it VISIBLE
                // again.
                mToastView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mToastView.startAnimation(dismissAnim);
    }

    @Override
    public void dismissToast() {
        // Overseas devices without the OverSeas6 style leave the toast untouched; the same guard
        // sits on the toast listener setters, setTickProgress and triggerToast.
        if (SeekbarDeviceUtils.isOverseas && !isOverSeas6()) {
            LogUtils2.logWithTag(TAG, " dismissToast isOverSeas but is not isOverSeas6 return ");
            return;
        }
        // Cancels the pending delayed dismissal so it cannot fire again after this hide.
        if (mDelayHandler != null && mDelayedToast != null) {
            mDelayHandler.removeCallbacks(mDelayedToast);
        }
        if (isToastRootView()) {
            dismissToastViewAnim();
        } else {
            if (mToastWindow != null && mToastWindow.isShowing()) {
                mToastWindow.dismiss();
            }
        }
    }

    private void setToastContent(int progress) {
        // Reset first, so a missing text view leaves the toast marked invalid, which show and
        // update treat as a reason to hide it.
        isToastValid = false;
        if (mToastTextView != null) {
            mToastTextView.setText(getToastTextString(progress));
            isToastValid = true;
        }
    }

    protected String getToastTextString(int progress) {
        // The toast value is progress minus setMinValue; mode 2 then scales it by (max - realMin)
        // / max and truncates: with setMinValue 0, max 100, realMin 20 and progress 50 this gives
        // (int)(0.5 * 80) = 40.
        int realProgress = progress - setMinValue;
        String result = realProgress + "";
        switch (mCalculateMode) {
            case 2:
                float realRange = getMax() - getRealMin();
                result = (int) (realProgress / (float) getMax() * realRange) + "";
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void setFollowSystemTalkback(boolean followSystemTalkback) {
        LogUtils2.logWithTag(TAG, " setFollowSystemTalkback:" + followSystemTalkback);
        this.mFollowSystemTalkback = followSystemTalkback;
    }

    @Override
    public void setToastColor(@ColorInt int color) {
        // The color is recorded even when it is not applied, so isSetToastColor and mToastBgColor
        // always hold the caller's latest choice.
        isSetToastColor = true;
        mToastBgColor = color;
        boolean isGlobalColor;
        int globalColorToastColor;
        if (SeekbarDeviceUtils.isOverseas) {
            isGlobalColor = VThemeIconUtils.isGlobalColorEnabled(mContext);
            globalColorToastColor = VThemeIconUtils.getGlobalColor(mContext, VThemeIconUtils.GLOBAL_COLOR_TYPE, VThemeIconUtils.GLOBAL_COLOR_LEVEL);
        } else {
            isGlobalColor = VThemeIconUtils.isSystemGlobalColorEnabled();
            globalColorToastColor = VThemeIconUtils.getSystemGlobalColor();
        }
        // 跟随系统色且全局色有效时，不使用设置的颜色
        if (isFollowSystemColor && isGlobalColor && -1 != globalColorToastColor) {
            // When the bar follows the system color and a global color is available (not -1), the
            // global color takes precedence and the requested color is not painted.
            return;
        }
        changeToastColor(color, false);
    }

    @Override
    public void setToastTextColor(@ColorInt int textColor) {
        if (mToastTextView != null) {
            mToastTextView.setTextColor(textColor);
        }
    }

    @Override
    public void enableToast(boolean enable) {
        isToastEnabled = enable;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding the bar in either way also hides its toast; a change to VISIBLE leaves the toast
        // alone.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            dismissToast();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing window focus hides the toast; regaining focus does not bring it back.
        if (!hasWindowFocus) {
            dismissToast();
        }
    }

    @Override
    public void setCalculateMode(int mode) {
        LogUtils2.log(TAG + " setCalculateMode mode:" + mode);
        // Only the mode is stored; ticks and progress set earlier stay in the units they were
        // stored in.
        this.mCalculateMode = mode;
    }

    @Override
    public void setToastListener(CommonToastListener commonToastListener) {
        if (SeekbarDeviceUtils.isOverseas && !isOverSeas6()) {
            LogUtils2.logWithTag(TAG, " setToastListener is OverSeas but is not OverSeas6 return");
            return;
        }
        // Each listener setter also refreshes the toast's minimum width so that the widest value
        // fits.
        onCommonToastListener = commonToastListener;
        setToastMinWidth();
    }

    @Deprecated
    @Override
    public void setToastListener(ToastListener listener) {
        if (SeekbarDeviceUtils.isOverseas && !isOverSeas6()) {
            LogUtils2.logWithTag(TAG, " setToastListener is OverSeas but is not OverSeas6 return");
            return;
        }
        mToastListener = listener;
        setToastMinWidth();
    }

    @Override
    public void setToastListener(VProgressSeekbarCompat.ToastListener toastListener) {
        if (SeekbarDeviceUtils.isOverseas && !isOverSeas6()) {
            LogUtils2.logWithTag(TAG, " setToastListener is OverSeas but is not OverSeas6 return");
            return;
        }
        onToastListener = toastListener;
        setToastMinWidth();
    }

    /**
     * The minimum width is the larger of the dimension resource and the measured text for getMax()
     * plus the left padding on both sides; e.g. a 60 px text with 12 px padding needs 84 px, so a
     * 72 px minimum is raised to 84.
     */
    protected void setToastMinWidth() {
        if (mToastTextView == null) {
            return;
        }
        int minWidth = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_abs_seekbar_new_style_toast_min_width);
        int padding = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_abs_seekbar_new_style_toast_padding_left);
        int textWidth = (int) mToastTextView.getPaint().measureText(getToastTextString(getMax())) + padding * 2;
        if (mToastTextView != null) {
            VViewUtils.setMinimumWidthIfChanged(mToastTextView, Math.max(minWidth, textWidth));
        }
    }

    @Override
    public void enableClickAnim(boolean isClickAnim) {
        LogUtils2.log(TAG + " enableClickAnim enable:" + isClickAnim);
        clickAnimEnable = isClickAnim;
    }

    @Override
    public void enableStrengthRound(boolean isStrengthRound) {
        LogUtils2.log(TAG + " enableStrengthRound enable:" + isStrengthRound);
        this.strengthRoundEnable = isStrengthRound;
    }

    @Override
    public void setTickProgress(int[] tickProgress) {
        if (SeekbarDeviceUtils.isOverseas && !isOverSeas6()) {
            LogUtils2.logWithTag(TAG, " setTickProgress isOverSeas and not is OverSeas6 return");
            return;
        }

        // In mode 2 ticks arrive in user units and are stored reverse-mapped in a new array; a
        // null or empty array in this mode leaves the previous ticks in place.
        if (mCalculateMode == 2) {
            if (tickProgress != null && tickProgress.length > 0) {
                mTickProgress = new int[tickProgress.length];
                for (int i = 0; i < tickProgress.length; i++) {
                    mTickProgress[i] = getReverseMappingProgress(tickProgress[i]);
                }
            }
        } else {
            // Other modes keep the caller's array itself, so later changes to it show up in
            // sticking and drawing.
            this.mTickProgress = tickProgress;
        }
        // Marks the ticks as changed; drawTickMarks only clears this flag.
        mRefreshTick = true;
        // The vibrator is fetched once, the first time non-empty ticks arrive, for stick feedback.
        if (tickProgress != null && tickProgress.length > 0 && mVibrator == null) {
            mVibrator = getContext().getSystemService(Vibrator.class);
        }
        invalidate();
    }

    @Override
    public void enableStick(boolean enable) {
        this.enableStick = enable;
    }

    @Override
    public void setNeedMinSlidingValue(boolean needMinSlidingValue) {
        LogUtils2.log(TAG + " setNeedMinSlidingValue needMinSlidingValue:" + needMinSlidingValue);
        this.mNeedSetMinSlidingValue = needMinSlidingValue;
    }

    @Override
    public void setMinSlidingValue(int minSlidingValue) {
        LogUtils2.log(TAG + " setMinSlidingValue value:" + minSlidingValue);
        this.minSlidingValue = minSlidingValue;
    }

    /**
     * 当滑动时，需要设置吸附到刻度，需要使用这个方法代替setProgress，其中toProgress为变化后的值（原始值）
     */
    @Override
    public boolean setProgressInternal(int toProgress, final boolean formUser, boolean immediately) {
        // Delegates with forceNotify false, so unchanged progress produces no callback.
        return setProgressInternal(toProgress, formUser, immediately, false);
    }

    @Override
    public boolean setProgressInternal(int toProgress, final boolean formUser, boolean immediately,
                                          boolean forceNotify) {
        // Progress is read back after the write because the base setter may clamp it; the callback
        // decision compares stored values, not the requested one.
        int oldProgress = getProgressInternal();
        // The immediately flag is handed to the base setter as its animate argument.
        setProgressInner(toProgress, immediately);
        toProgress = getProgressInternal();

        int width = getWidth();
        Drawable trackForDraw = getThumb();
        // The thumb is repositioned from the new progress before redraw, with Integer.MIN_VALUE
        // passed where updateThumbAndTrackPos passes a computed thumb top.
        setStretchThumbPos(width, trackForDraw, getScale(), Integer.MIN_VALUE);
        invalidate();

        // Listeners get the mapped user value minus setMinValue: with setMinValue 10, a stored 40
        // in mode 0 is reported as 30.
        if (toProgress != oldProgress || forceNotify) {
            if (mCalculateMode == 2) {
                toProgress = getMappingProgress(toProgress);
            }
            if (mOnSeekBarChangeListener != null) {
                mOnSeekBarChangeListener.onProgressChanged(this, toProgress - setMinValue, formUser);
            }

            LogUtils2.log(TAG + " setProgressInternal mOnSeekBarChangeListener.onProgressChanged fromUser:" + formUser);
            // For user changes this either announces the value or, mid-drag, only moves the
            // throttle window.
            setAccessibilityUpdateTime(formUser);
        }
        return true;
    }

    /**
     * Quiet variant used by stick animation frames: it stores progress and repositions the thumb,
     * but calls no listener and no invalidate here.
     */
    protected boolean setProgressInternal(int progress, boolean immediately) {
        setProgressInner(progress, immediately);

        int width = getWidth();
        Drawable trackForDraw = getThumb();
        setStretchThumbPos(width, trackForDraw, getScale(), Integer.MIN_VALUE);
        return true;
    }

    /**
     * 设置进度值，会将原始value传给seekbar变化接口。
     */
    @Override
    public boolean setProgressInternalThroughMode(int value, final boolean formUser, boolean animate, boolean toastOut) {
        // Takes a value relative to setMinValue, adds the offset back and stores it through the
        // public setProgress, so the mode-2 reverse mapping applies.
        int oldProgress = getProgressInternal();
        value = value + setMinValue;
        setProgress(value, animate);
        int width = getWidth();
        Drawable trackForDraw = getThumb();
        setStretchThumbPos(width, trackForDraw, getScale(), Integer.MIN_VALUE);
        invalidate();
        int newProgress = value - setMinValue;
        // The listener receives the caller's value, mapped again in mode 2, and toastOut forces
        // the callback even when the values match.
        onProgressChanged(newProgress, oldProgress, formUser, toastOut);
        return true;
    }

    /**
     * Mode 2 maps the value to user units before it reaches the listener.
     */
    void onProgressChanged(int newProgress, int oldProgress, boolean formUser, boolean toastOut) {
        if (newProgress != oldProgress || toastOut) {
            if (mCalculateMode == 2) {
                newProgress = getMappingProgress(newProgress);
            }
            if (this.mOnSeekBarChangeListener != null) {
                this.mOnSeekBarChangeListener.onProgressChanged(this, newProgress, formUser);
            }
        }
    }

    void onStartTrackingTouch() {
        if (this.mOnSeekBarChangeListener != null) {
            this.mOnSeekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    void onStopTrackingTouch() {
        if (this.mOnSeekBarChangeListener != null) {
            this.mOnSeekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The current progress drawable sets the natural size; the thumb only sets a minimum
        // height.
        Drawable d = getCurrentDrawableCompat();

        // Horizontal padding is forced on every measure, to zero or to DEFAULT_PADDING_START_END
        // on both sides when progress is centred on the thumb, so any horizontal padding a caller
        // set is overwritten.
        if (!isProgressInThumbCenter) {
            setPadding(0, getPaddingTop(), 0, getPaddingBottom());
        } else {
            setPadding(DEFAULT_PADDING_START_END, getPaddingTop(),
                    DEFAULT_PADDING_START_END, getPaddingBottom());
        }

        int trackHeight = mThumb == null ? 0 : mThumb.getIntrinsicHeight();
        // The thumb height used here is never below MIN_THUMB_HEIGHT, even when there is no thumb.
        int thumbHeight = trackHeight < MIN_THUMB_HEIGHT ? MIN_THUMB_HEIGHT : trackHeight;
        int trackWidth = 0;
        int trackTotalHeight = 0;
        if (d != null) {
            // Width and height are clamped into the min/max bounds, and the height is raised to
            // the thumb height; with no progress drawable both stay 0 before padding is added.
            trackWidth = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(),
                    d.getIntrinsicWidth()));
            trackTotalHeight = Math.max(thumbHeight, Math.max(getMinHeightCompat(),
                    Math.min(getMaxHeightCompat(), d.getIntrinsicHeight())));
        }
        trackWidth += getPaddingLeft() + getPaddingRight();
        trackTotalHeight += (getPaddingTop() + getPaddingBottom());
        // resolveSizeAndState lets the parent's measure spec override the wanted size, with no
        // child state bits.
        setMeasuredDimension(resolveSizeAndState(trackWidth, widthMeasureSpec, 0),
                resolveSizeAndState(trackTotalHeight, heightMeasureSpec, 0));
    }

    /**
     * 计算吸附到刻度后的进度，不满足吸附条件时返回原进度。
     */
    protected float getTickProgress(float x, boolean isUp) {
        // Reset on every call, so a snap from an earlier call is never reported again.
        allowStickTo = false;
        if (mTickProgress == null) {
            return x;
        }

        if (!enableStick) {
            return x;
        }

        int tickCount = mTickProgress.length;

        int width = getWidth() - getPaddingEnd() - getPaddingStart();
        if (width > 0) {
            // The snap radius is the progress span covered by 10 dp on release or 2 dp while
            // moving. With range 100, 1000 px of content and 2 dp equal to 6 px, 100 * 6 / 1000 =
            // 0.6 rounds to 1; on release 30 px gives 3.
            mStickProgressGap = Math.round((float) (getMax() - getMinCompat()) * ColorUtils2.dpToPx(isUp ? 10 : 2) / width);
        } else {
            // Before layout the width is 0, so one percent of the range is used instead.
            mStickProgressGap = Math.round((getMax() - getMinCompat()) / 100f);
        }
        // A floor of 1 keeps the strict less-than test below able to match an exact hit on a tick.
        mStickProgressGap = Math.max(1, mStickProgressGap);

        if (isUp) {//抬起时，不考虑移动方向，进入间隔即吸附
            // Ticks are checked in order and x is replaced on each match, so later ticks are
            // compared against the already snapped value.
            for (int i = 0; i < tickCount; i++) {
                if (Math.abs(x - mTickProgress[i]) < mStickProgressGap) {
                    x = mTickProgress[i];
                    allowStickTo = true;
                }
            }
        } else {
            // Direction comes from the change in mMovingX since the previous call; while
            // mLastMovingX still holds its initial -10000, any position counts as rightward.
            boolean isLeft = mMovingX < mLastMovingX;
            mLastMovingX = mMovingX;
            for (int i = 0; i < tickCount; i++) {
                if (Math.abs(x - mTickProgress[i]) < mStickProgressGap) {
                    if (isLayoutRtl() && mMirrorForRtl) {
                        if (isLeft) {//向左
                            if (x < mTickProgress[i]) {
                                allowStickTo = true;
                            }
                        } else {//向右
                            if (x > mTickProgress[i]) {
                                allowStickTo = true;
                            }
                        }
                    } else {
                        // A snap happens only when approaching a tick: in a left-to-right layout,
                        // moving left snaps while x is still above the tick and moving right while
                        // it is below; the mirrored RTL branch swaps both tests. Once allowStickTo
                        // is true it stays true for the remaining ticks in this call.
                        if (isLeft) {//向左
                            if (x > mTickProgress[i]) {
                                allowStickTo = true;
                            }
                        } else {//向右
                            if (x < mTickProgress[i]) {
                                allowStickTo = true;
                            }
                        }
                    }
                    if (allowStickTo) {
                        x = mTickProgress[i];
                    }
                }
            }
        }
        return x;
    }

    //绘制进度条
    private void drawTrack(Canvas canvas) {
        drawCircleRect(canvas);
    }

    //绘制进度刻度
    private void drawTickMarks(Canvas canvas) {
        // Ticks are drawn only when both the positions and a tick drawable exist.
        if (mTickProgress == null) {
            return;
        }

        if (mTickMark != null) {
            if (mRefreshTick) {
                mRefreshTick = false;
            }
            CanvasUtils.applyFlags(canvas, 0);
            int count = mTickProgress.length;
            if (count > 0) {
                int w = mTickMark.getIntrinsicWidth();
                int h = mTickMark.getIntrinsicHeight();
                // The drawable is centred on the origin; a negative intrinsic size falls back to a
                // half size of 1.
                int halfW = w >= 0 ? w / 2 : 1;
                int halfH = h >= 0 ? h / 2 : 1;
                mTickMark.setBounds(-halfW, -halfH, halfW, halfH);

                // Pixels per progress unit: 1000 px of content over a range of 100 gives 10, so
                // ticks 0, 50 and 100 sit 0, 500 and 1000 px past the first offset.
                final float spacing = ((float) (getWidth() - getPaddingLeft() - getPaddingRight())) /
                        (getMax() - getMinCompat());
                final int saveCount = canvas.save();
                // The origin moves down by half the content height, right past the left padding
                // plus half a tick, and then to the first tick; each later tick is reached by a
                // relative translate.
                int offsetY = (int) ((getHeight() - getPaddingTop() - getPaddingBottom()) / 2f);
                canvas.translate(getPaddingLeft() + halfW, offsetY);
                canvas.translate((mTickProgress[0] - getMinCompat()) * spacing, 0);
                for (int i = 0; i < count; i++) {
                    if (i == count - 1) {
                        // A last tick at exactly max is pulled back by one full drawable width.
                        if (mTickProgress[i] == getMax()) {
                            canvas.translate(-w, 0);
                        }
                        if (SeekbarDeviceUtils.isOverseas) {
                            drawTintTickMark(i, canvas);
                        } else {
                            mTickMark.draw(canvas);
                        }
                    } else {
                        if (SeekbarDeviceUtils.isOverseas) {
                            drawTintTickMark(i, canvas);
                        } else {
                            mTickMark.draw(canvas);
                        }
                        // Steps assume ascending tick values; a smaller next value moves the
                        // origin left.
                        canvas.translate((mTickProgress[i + 1] - mTickProgress[i]) * spacing, 0);
                    }
                }
                canvas.restoreToCount(saveCount);
            }
        }

    }

    /**
     * Empty hook used instead of mTickMark.draw on overseas devices; it receives the index of the
     * tick being drawn.
     */
    protected void drawTintTickMark(int index, Canvas canvas) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            // Left and minus lower the progress, while right, equals and plus raise it; any other
            // key goes to the base handler.
            int progressIncrement = mKeyProgressIncrement;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MINUS:
                    progressIncrement = -progressIncrement;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_EQUALS:
                case KeyEvent.KEYCODE_PLUS:
                    break;
                default:
                    return super.onKeyDown(keyCode, event);
            }

            // Any RTL layout flips the direction, whether or not mirroring is on.
            if (isLayoutRtl()) {
                progressIncrement = -progressIncrement;
            }

            // The three-argument setter here always returns true, so onKeyChange runs and the key
            // is consumed even at either end.
            if (setProgressInternal(getProgressInternal() + progressIncrement, true, true)) {
                onKeyChange();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or non-touchable bars ignore the whole gesture.
        if (!isEnabled() || !mTouchable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A down outside the bar's hit area is refused with false, so the rest of that
                // gesture is not delivered here.
                if (!isDownInSeekbar(event)) {
                    return false;
                }
                stretchDownTime = System.currentTimeMillis();
                mIsTouching = true;
                isFirstTouch = true;
                // Parent interception is blocked right away; a later vertical move can release it.
                getParent().requestDisallowInterceptTouchEvent(true);
                initSeekbarBound();
                mTouchDownX = event.getX();
                mTouchDownY = event.getY();
                // contentWidth excludes the padding; only a down within mCurrentThumbHeight pixels
                // of currentThumbPosition starts the stretch and shows the toast, measured from
                // the right edge when mirrored.
                int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                // 按下位置在thumb附近时，开始拉伸动画并显示toast
                if (isLayoutRtl() && mMirrorForRtl) {
                    if (Math.abs(mTouchDownX - getPaddingRight() - contentWidth + currentThumbPosition) <= mCurrentThumbHeight) {
                        startStrengthenAnim();
                        triggerToast(-1, -1);
                    }
                } else if (Math.abs(mTouchDownX - getPaddingLeft() - currentThumbPosition) <= mCurrentThumbHeight) {
                    startStrengthenAnim();
                    triggerToast(-1, -1);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mIsDragging) {
                    // mMovingX is updated before tracking and before triggerToast, which clamps it
                    // into the content range.
                    mMovingX = event.getX();
                    trackTouchEvent(event, false);
                    triggerToast(-1, -1);
                    trackStretchEvent(event);
                } else {
                    float x = event.getX();
                    float y = event.getY();
                    // 纵向移动超过阈值时放弃本次触摸，交给父布局处理
                    if ((Math.abs(y - mTouchDownY) > mScaledTouchSlop || y < 0) && !startStrengthenAnim) {
                        // The hand-back is skipped once the thumb stretch has started, so a press
                        // that began on the thumb survives vertical wobble.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        mIsTouchAbandoned = true;
                        return false;
                    }
                    // Horizontal movement past the slop turns the press into a drag; if the down
                    // was not near the thumb, the stretch starts now.
                    if (!mIsTouchAbandoned && Math.abs(x - mTouchDownX) > mScaledTouchSlop) {
                        if (!startStrengthenAnim) {
                            startStrengthenAnim();
                        }
                        triggerToast(-1, -1);
                        startDrag(event);
                        // Called while isTouchMoving is still false, so this first drag step
                        // announces the value; later steps only push back the throttle window.
                        setAccessibilityUpdateTime(true);
                        isTouchMoving = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP: {
                // isTouchMoving is cleared first, so the following call announces the final value.
                if (isTouchMoving) {
                    isTouchMoving = false;
                    setAccessibilityUpdateTime(true);
                }
                // -10000 marks that there is no current pointer X for triggerToast.
                mMovingX = -10000;
                mIsTouching = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                // An abandoned gesture ends here, without changing progress or the stretch
                // animation.
                if (mIsTouchAbandoned) {
                    mIsTouchAbandoned = false;
                    return false;
                }
                if (mIsDragging) {
                    trackTouchEvent(event, false);
                    mIsDragging = false;
                    onStopTrackingTouch();
                    setPressed(false);
                } else {
                    // 点击时按一次拖动处理
                    mIsDragging = true;
                    // mIsDragging is raised only around this call; isUp is true for a plain tap
                    // with no stretch and false when the press started on the thumb, and only the
                    // latter gets a stop-tracking callback.
                    trackTouchEvent(event, !startStrengthenAnim);
                    mIsDragging = false;
                    if (startStrengthenAnim) {
                        onStopTrackingTouch();
                    }
                }
                // Read before startStretchShrinkAnim runs; the toast is refreshed once more and
                // then dismissed if a stretch was in progress.
                boolean wasStrengthen = startStrengthenAnim;
                startStretchShrinkAnim();
                triggerToast(-1, -1);
                if (wasStrengthen) {
                    dismissToast();
                }
                invalidate();
                break;
            }
            // Cancel mirrors up, except that progress is never moved.
            case MotionEvent.ACTION_CANCEL: {
                isTouchMoving = false;
                mMovingX = -10000;
                mIsTouching = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mIsTouchAbandoned) {
                    mIsTouchAbandoned = false;
                    return false;
                }
                if (mIsDragging) {
                    mIsDragging = false;
                    onStopTrackingTouch();
                    setPressed(false);
                }
                boolean wasStrengthen = startStrengthenAnim;
                startStretchShrinkAnim();
                triggerToast(-1, -1);
                if (wasStrengthen) {
                    dismissToast();
                }
                invalidate();
                break;
            }
            default:
                break;
        }
        // Base handling still runs for every event that did not return early above.
        return super.onTouchEvent(event);
    }

    //绘制进度条Tick标记
    @Override
    protected void drawSeekbarProgressbar(Canvas canvas) {
        drawTrack(canvas);
        drawTickMarks(canvas);
    }

    @Override
    protected void drawSeekbarThumb(Canvas canvas) {
        drawThumb(canvas);
    }

    protected void triggerToast(int originProgress, int progress) {
        if (!isToastEnabled || (SeekbarDeviceUtils.isOverseas && !isOverSeas6())) {
            LogUtils2.logWithTag(TAG, " triggerToast is not ToastEnabled or is not isOverSeas6");
            return;
        }

        // A negative progress argument means the current internal progress is used.
        int showProgress = progress >= 0 ? progress : getProgressInternal();

        //需设置最小滑动过后，根据最小滑动值实时校准拖动位置和显示文案
        if (mNeedSetMinSlidingValue) {
            showProgress = Math.max(showProgress, minSlidingValue);
        }

        float position;
        int width = getWidth();
        int range = width - getPaddingLeft() - getPaddingRight();

        final int valueRange = getMax() - getMinCompat();
        int value = showProgress - getMinCompat();

        // The toast's x is the progress fraction of the content width: progress 30 of 0..100 over
        // 1000 px gives 300. When max equals getMinCompat(), this float division yields NaN or
        // infinity.
        float ratio = ((float) value) / valueRange;
        // 获取最小滑动阈值像素位置
        float ratioMinSliding = (float) (minSlidingValue - getMinCompat()) / valueRange;
        // Pixel x of the sliding floor, padding included: floor 20 of 0..100 over 1000 px with 16
        // px left padding gives 216.
        float minSlidingPosition = ratioMinSliding * range + getPaddingLeft();

        // 如果正在移动且有XY轴移动位置信息
        if (mIsDragging && mMovingX != -10000) {
            //需设置最小滑动点的，像素位置校准
            if (mNeedSetMinSlidingValue) {
                //后续滑动点需大于最小滑动值
                if (mMovingX <= minSlidingPosition) {
                    mMovingX = minSlidingPosition;
                } else if (mMovingX <= getPaddingLeft()) {  //小于左最大滑动值
                    mMovingX = getPaddingLeft();
                }
            } else {
                if (mMovingX <= getPaddingLeft()) { //小于左最大滑动值
                    mMovingX = getPaddingLeft();
                }
            }

            if (mMovingX >= width - getPaddingRight()) {//大于右最大滑动值
                mMovingX = width - getPaddingRight();
            }
        }
        //文案跟随进度
        position = ratio * range;

        // Only position feeds the toast's x; the clamping above changes the shared mMovingX, which
        // other code reads.
        final int startX = (int) position;
        // The first call shows the toast, and later calls move it.
        if (!isShow()) {
            show(startX, showProgress, originProgress);
        } else {
            update(startX, showProgress, originProgress);
        }

    }

    protected void startStrengthenAnim() {
        // The stretch applies only when progress sits at the thumb centre, the thumb is not one
        // supplied by the user and vigourStyle is on; overseas devices also need the OverSeas6
        // style.
        if (((!SeekbarDeviceUtils.isOverseas || isOverSeas6())) && isProgressInThumbCenter && !isThumbFromUser && vigourStyle) {
            // The flag is set even when the global theme skips the animation, so touch handling
            // still treats the press as being on the thumb.
            startStrengthenAnim = true;
            // 使用全局主题时不执行拉伸动画
            if (isUsingGlobalTheme) {
                return;
            }
            strengthenThumbAnimator.setInterpolator(mStrengthenPathInterpolator);
            strengthenThumbAnimator.setDuration(strengthen_anim_time);
            // Listeners from an earlier press are removed before restarting, so frames are not
            // handled twice.
            strengthenThumbAnimator.removeAllListeners();
            strengthenThumbAnimator.removeAllUpdateListeners();
            strengthenThumbAnimator.start();
            // The update listener is attached right after start; frames are delivered on later
            // animation ticks.
            strengthenThumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    // The track height moves from minHeight toward maxHeight, and the thumb height
                    // moves from its intrinsic size toward maxHeight; with min 6, max 20 and an
                    // animated value of 0.5, the track becomes 13.
                    currentHeight = (int) (minHeight + (maxHeight - minHeight) * progress);
                    mCurrentThumbHeight = (int) (mOriginThumb.getIntrinsicHeight() + progress * (maxHeight - mOriginThumb.getIntrinsicHeight()));
                    updateThumbAndTrackPos(getWidth(), getHeight());
                }
            });
        }
    }
    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Counts mThumb as this view's own drawable, so its invalidation requests redraw the bar.
        return who == mThumb || super.verifyDrawable(who);
    }

    @Override
    protected void updateThumbAndTrackPos(int w, int h) {
        // Without a thumb nothing is laid out, not even the base class positions.
        if (mThumb == null) {
            return;
        }

        super.updateThumbAndTrackPos(w, h);

        Drawable track = getCurrentDrawableCompat();
        Drawable thumb = mThumb;
        // mCurrentThumbHeight of 0 means no stretch has run yet, so the intrinsic height is used.
        int mThumbHeight = mCurrentThumbHeight == 0 ? thumb.getIntrinsicHeight() : mCurrentThumbHeight; // 每次都需要重新指定高度
        int beginHeight = currentHeight;

        // Track and thumb are centred vertically: in a 100 px view, a 20 px track starts at 40.
        int trackOffsetY = (getHeight() - currentHeight) / 2;
        final int thumbTop = (getHeight() - mThumbHeight) / 2;

        if (track != null) {
            // The track widens by getStretchWidth() and shifts left by
            // currentStartStretchDistance; e.g. 900 px of content, a 20 px stretch and a 10 px
            // shift span -10 to 910.
            int contentW = w - getPaddingRight() - getPaddingLeft() + getStretchWidth();
            int sLeft = -currentStartStretchDistance;
            int sRight = contentW - currentStartStretchDistance;
            if (SeekbarDeviceUtils.isOverseas) {
                if (track instanceof LayerDrawable) {
                    Drawable progress = null;
                    LayerDrawable layerDrawable = (LayerDrawable) track;
                    // The progress layer is index 2, or the last layer when there are fewer than
                    // three; a single-layer drawable is skipped. Its right edge is contentW rather
                    // than sRight.
                    int lastProgressLayer = Math.min(layerDrawable.getNumberOfLayers() - 1, 2);
                    if (lastProgressLayer > 0) {
                        progress = layerDrawable.getDrawable(lastProgressLayer);
                        if (progress != null) {
                            progress.setBounds(sLeft, trackOffsetY, contentW, trackOffsetY + beginHeight);
                        }
                        layerDrawable.setDrawable(lastProgressLayer, progress);
                    }
                }
                // On overseas devices the track top is also kept in mCircleRectTop.
                mCircleRectTop = trackOffsetY;
            }
            track.setBounds(sLeft, trackOffsetY, sRight, (trackOffsetY + beginHeight));
        }
        if (thumb != null) {
            // Unlike the progress setters, this call passes the real thumbTop.
            setStretchThumbPos(w, thumb, getScale(), thumbTop);
        }
    }

    private void startAccessibility() {
        // Announces only when accessibility and touch exploration are on and this view holds
        // accessibility focus.
        if (null != mAccessibilityManager && mAccessibilityManager.isEnabled() && mAccessibilityManager.isTouchExplorationEnabled() && isAccessibilityFocused()) {
            String toast = getToastTextString(getProgressInternal());
            // Falls back to getProgress(), which is mapped in mode 2, when the toast text is
            // empty.
            if (LayoutManagerDescriber.isEmpty(toast)) {
                postAnnounceForAccessibility(getProgress() + "");
            } else {
                postAnnounceForAccessibility(toast);
            }
        }
    }

    protected void startStickAnimation(float targetX) {
        // A second call while an animation runs is ignored, even with a different target.
        if (isStickAnimRunning) {
            return;
        }
        isStickAnimRunning = true;
        // Animates from the internal progress to targetX, both in internal units, over 150 ms
        // along the given cubic curve.
        float startX = getProgressInternal();
        ValueAnimator animator = ValueAnimator.ofFloat(startX, targetX);
        animator.setInterpolator(new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f));
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Frames write progress quietly; only the end or cancel listener goes through the
                // notifying setter.
                setProgressInternal(Math.round(value), false);
                // Each frame places the toast at the animated value but labels it with the target.
                triggerToast(Math.round(targetX), Math.round(value));
                // The target is reached on the final frame, where a snapped value triggers a
                // vibration if vibration is enabled.
                if (value == targetX) {
                    if (allowStickTo && enableVibrator && mVibrator != null) {
                        vibrate();
                    }
                    isStickAnimRunning = false;
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The final write notifies with fromUser true and forceNotify false, so nothing is
                // reported if the last frame already stored the target.
                setProgressInternal(Math.round(targetX), true, false, false);
                isStickAnimRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setProgressInternal(Math.round(targetX), true, false, false);
                isStickAnimRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Before the first frame, the toast is placed at the start value and labelled with the
        // target.
        triggerToast(Math.round(targetX), Math.round(startX));
        animator.start();
    }

}

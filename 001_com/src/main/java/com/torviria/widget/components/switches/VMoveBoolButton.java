package com.torviria.widget.components.switches;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Checkable;

/**
 * Two-state switch: a rounded track with a thumb that slides between the off (left) and the on
 * (right) position.
 *
 * <p>A user tap toggles the state only while the button is in not-wait mode. Otherwise the tap is
 * handed to the {@link OnWaitListener}, and the owner decides the new state with
 * {@link #setChecked(boolean)}.
 */
public class VMoveBoolButton extends View implements Checkable {

    /** Listener notified when the checked state changes. */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(VMoveBoolButton button, boolean isChecked);
    }

    /** Listener notified when a tap arrives while the button waits for its owner to decide. */
    public interface OnWaitListener {
        void onWait(VMoveBoolButton button);
    }

    /** Listeners are notified as soon as the state changes. */
    public static final int CALLBACK_TYPE_IMMEDIATE = 0;
    /** Listeners are notified once the thumb animation has finished. */
    public static final int CALLBACK_TYPE_ANIM_END = 1;

    private static final long ANIM_DURATION = 250L;

    private boolean mChecked;
    private boolean mNotWait = true;
    private boolean mCheckedCallBack;
    private boolean mTouchIntercept = true;
    private boolean mFollowSystemColor = true;
    private boolean mLoading;
    private int mCallbackType = CALLBACK_TYPE_IMMEDIATE;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private OnWaitListener mOnWaitListener;
    /** Told the new state when a user tap toggles the switch. */
    OnCheckedChangeListener mPerformClickListener;

    private ColorStateList mBgCheckColors;
    private ColorStateList mBgUnCheckColors;
    private ColorStateList mRingCheckColors;
    private ColorStateList mRingUnCheckColors;
    private ColorStateList mThumbCheckColors;
    private ColorStateList mThumbUnCheckColors;
    private ColorStateList mTextOffColors;
    private ColorStateList mTextOnColors;

    /** 0 = thumb at the off position, 1 = thumb at the on position. */
    private float mProgress;
    private ValueAnimator mAnimator;
    private float mLoadingAngle;
    private ValueAnimator mLoadingAnimator;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public VMoveBoolButton(Context context) {
        this(context, null);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.checked});
            mChecked = a.getBoolean(0, false);
            a.recycle();
        }
        mProgress = mChecked ? 1f : 0f;
        setColorFromSystem();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (46 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (26 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] state = getDrawableState();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float h = bottom - top;
        float radius = h / 2f;
        float density = getResources().getDisplayMetrics().density;

        mRect.set(left, top, right, bottom);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(blend(colorOf(mBgUnCheckColors, state), colorOf(mBgCheckColors, state), mProgress));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        float stroke = 2 * density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(blend(colorOf(mRingUnCheckColors, state), colorOf(mRingCheckColors, state), mProgress));
        mRect.inset(stroke / 2f, stroke / 2f);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        float thumbRadius = radius - 3 * density;
        float cx = left + radius + (right - left - h) * mProgress;
        float cy = top + radius;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(blend(colorOf(mThumbUnCheckColors, state), colorOf(mThumbCheckColors, state), mProgress));
        canvas.drawCircle(cx, cy, thumbRadius, mPaint);

        if (mLoading) {
            float r = thumbRadius * 0.6f;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(1.5f * density);
            mPaint.setColor(blend(colorOf(mRingUnCheckColors, state), colorOf(mRingCheckColors, state), mProgress));
            mRect.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawArc(mRect, mLoadingAngle, 270f, false, mPaint);
        }
    }

    private static int colorOf(ColorStateList list, int[] state) {
        return list == null ? Color.TRANSPARENT : list.getColorForState(state, list.getDefaultColor());
    }

    private static int blend(int from, int to, float fraction) {
        float inv = 1f - fraction;
        int a = (int) (Color.alpha(from) * inv + Color.alpha(to) * fraction);
        int r = (int) (Color.red(from) * inv + Color.red(to) * fraction);
        int g = (int) (Color.green(from) * inv + Color.green(to) * fraction);
        int b = (int) (Color.blue(from) * inv + Color.blue(to) * fraction);
        return Color.argb(a, r, g, b);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!isEnabled() || mLoading) {
            return handled;
        }
        if (!mNotWait) {
            // The owner decides the new state; it calls setChecked when it is ready.
            if (mOnWaitListener != null) {
                mOnWaitListener.onWait(this);
            }
            return true;
        }
        if (mPerformClickListener != null) {
            mPerformClickListener.onCheckedChanged(this, !mChecked);
        }
        applyChecked(!mChecked, true, true);
        return true;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    /** Changes the state with the thumb animation. */
    @Override
    public void setChecked(boolean checked) {
        applyChecked(checked, true, true);
    }

    /** Changes the state at once, without animation and without notifying listeners. */
    public void setCheckedDirectly(boolean checked) {
        removeAnimation();
        mChecked = checked;
        mProgress = checked ? 1f : 0f;
        refreshDrawableState();
        invalidate();
    }

    private void applyChecked(boolean checked, boolean animate, boolean notify) {
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        refreshDrawableState();
        boolean callBack = notify && (mNotWait || mCheckedCallBack || mOnWaitListener == null);
        if (callBack && mCallbackType == CALLBACK_TYPE_IMMEDIATE) {
            dispatchCheckedChanged();
        }
        if (animate && isAttachedToWindow() && getVisibility() == VISIBLE) {
            startMoveAnimation(checked ? 1f : 0f, callBack && mCallbackType == CALLBACK_TYPE_ANIM_END);
        } else {
            removeAnimation();
            mProgress = checked ? 1f : 0f;
            invalidate();
            if (callBack && mCallbackType == CALLBACK_TYPE_ANIM_END) {
                dispatchCheckedChanged();
            }
        }
    }

    private void startMoveAnimation(float target, final boolean notifyAtEnd) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration((long) (ANIM_DURATION * Math.abs(target - mProgress)));
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!mCanceled && notifyAtEnd) {
                    dispatchCheckedChanged();
                }
            }
        });
        mAnimator.start();
    }

    private void dispatchCheckedChanged() {
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
        }
    }

    /** Stops the running thumb animation and puts the thumb at the position of the current state. */
    public void removeAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mProgress = mChecked ? 1f : 0f;
        invalidate();
    }

    public void setOnBBKCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public void setOnWaitListener(OnWaitListener listener) {
        mOnWaitListener = listener;
    }

    /** In not-wait mode a tap toggles the state itself; otherwise the tap goes to the wait listener. */
    public void setNotWait(boolean notWait) {
        mNotWait = notWait;
    }

    public boolean isNotWait() {
        return mNotWait;
    }

    /** Whether a state set by the owner while waiting still reports to the checked listener. */
    public void setCheckedCallBack(boolean checkedCallBack) {
        mCheckedCallBack = checkedCallBack;
    }

    /** {@link #CALLBACK_TYPE_IMMEDIATE} or {@link #CALLBACK_TYPE_ANIM_END}. */
    public void setCallbackType(int type) {
        mCallbackType = type;
    }

    /** Whether the button keeps touch events from its parent while it is pressed. */
    public void setTouchIntercept(boolean intercept) {
        mTouchIntercept = intercept;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (mTouchIntercept && getParent() != null
            && event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    public void vibrate() {
        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    public boolean isLoading() {
        return mLoading;
    }

    /** Shows or hides the spinning loading mark on the thumb; taps are ignored while loading. */
    public void setLoading(boolean loading) {
        if (mLoading == loading) {
            return;
        }
        mLoading = loading;
        if (mLoadingAnimator != null) {
            mLoadingAnimator.cancel();
            mLoadingAnimator = null;
        }
        if (loading) {
            mLoadingAnimator = ValueAnimator.ofFloat(0f, 360f);
            mLoadingAnimator.setDuration(1000L);
            mLoadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mLoadingAnimator.setInterpolator(new android.view.animation.LinearInterpolator());
            mLoadingAnimator.addUpdateListener(animation -> {
                mLoadingAngle = (float) animation.getAnimatedValue();
                invalidate();
            });
            mLoadingAnimator.start();
        }
        invalidate();
    }

    /** Sets the loading spin duration in milliseconds for one turn. */
    void setLoadingDuration(long duration) {
        if (mLoadingAnimator != null) {
            mLoadingAnimator.setDuration(duration);
        }
    }

    /** When true the colors follow the system accent color. */
    public void setFollowSystemColor(boolean follow) {
        mFollowSystemColor = follow;
        if (follow) {
            setColorFromSystem();
        }
    }

    public boolean isFollowSystemColor() {
        return mFollowSystemColor;
    }

    /** Colors the switch with the theme's accent color, if the button follows the system color. */
    public void setColorFromSystem() {
        if (!mFollowSystemColor) {
            return;
        }
        int accent = Color.BLUE;
        TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        accent = a.getColor(0, accent);
        a.recycle();
        int off = Color.argb(0x33, 0, 0, 0);
        mBgCheckColors = ColorStateList.valueOf(accent);
        mBgUnCheckColors = ColorStateList.valueOf(off);
        mRingCheckColors = ColorStateList.valueOf(accent);
        mRingUnCheckColors = ColorStateList.valueOf(off);
        mThumbCheckColors = ColorStateList.valueOf(Color.WHITE);
        mThumbUnCheckColors = ColorStateList.valueOf(Color.WHITE);
        invalidate();
    }

    /** Sets all colors of the switch; null keeps the current color of that part. */
    public void setSwitchColors(ColorStateList bgCheckColors, ColorStateList bgUnCheckColors,
        ColorStateList ringCheckColors, ColorStateList ringUnCheckColors,
        ColorStateList thumbCheckColors, ColorStateList thumbUnCheckColors,
        ColorStateList textOffColors, ColorStateList textOnColors) {
        if (bgCheckColors != null) mBgCheckColors = bgCheckColors;
        if (bgUnCheckColors != null) mBgUnCheckColors = bgUnCheckColors;
        if (ringCheckColors != null) mRingCheckColors = ringCheckColors;
        if (ringUnCheckColors != null) mRingUnCheckColors = ringUnCheckColors;
        if (thumbCheckColors != null) mThumbCheckColors = thumbCheckColors;
        if (thumbUnCheckColors != null) mThumbUnCheckColors = thumbUnCheckColors;
        if (textOffColors != null) mTextOffColors = textOffColors;
        if (textOnColors != null) mTextOnColors = textOnColors;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeAnimation();
        if (mLoadingAnimator != null) {
            mLoadingAnimator.cancel();
            mLoadingAnimator = null;
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return android.widget.Switch.class.getName();
    }
}

/*
 * Paints a rounded-rectangle background made of an optional card fill and, over it, a feedback
 * colour whose strength mPressedAlpha runs from 0 to 1. State changes and setChecked turn the
 * pressed or checked condition into a fade of mPressedAlpha. highlightBackground plays a one-off
 * rise and fall. draw reads the resolved colour values, the drawable alpha and the shared path.
 * The path is rebuilt from the bounds, radius and corner flags whenever any of them change; until
 * bounds are set it is empty and nothing is painted.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.OsVersionUtils;

/**
 * Click feedback background: a card fill (when card style is on) with a pressed/checked colour
 * faded in over it, clipped to rounded corners.
 */
public class ClickFeedbackDrawable extends Drawable {
    private static final long FADE_DURATION = 200L;
    private static final long HIGHLIGHT_HOLD = 300L;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private ColorStateList mPressedColor;
    private ColorStateList mCardColor;
    private int mPressedColorValue;
    private int mCardColorValue;
    private int mCardStyle;
    private boolean mCardStyleEnabled;
    private boolean mRoundCornerEnabled = true;
    private boolean mFeedbackEnabled = true;
    private float mRadius;
    private final boolean[] mCorners = {true, true, true, true};
    private boolean mPressed;
    private boolean mChecked;
    private float mPressedAlpha;
    private int mAlpha = 255;
    private ValueAnimator mAnimator;

    public ClickFeedbackDrawable(Context context) {
        // Chooses the default feedback colour by comparing getRomVersion() with 15.
        this(context, context.getColor(OsVersionUtils.getRomVersion() >= 15f
                ? R.color.torviria_vclickdrawable_background_rom15_0
                : R.color.torviria_vclickdrawable_background_rom13_5));
    }

    public ClickFeedbackDrawable(Context context, int clickColor) {
        mPressedColor = ColorStateList.valueOf(clickColor);
        mCardColor = ColorStateList.valueOf(context.getColor(R.color.torviria_vclickdrawable_card_default_background));
        // The resolved colour values stay 0 until updateColor reads the lists for the current
        // state.
        mRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_vclickdrawable_radius);
        updateColor(context);
    }

    public ClickFeedbackDrawable(Context context, int cardStyle, boolean isCardStyle) {
        this(context, context.getColor(R.color.torviria_vclickdrawable_card_click_background));
        mCardStyle = cardStyle;
        mCardStyleEnabled = isCardStyle;
    }

    /**
     * Stores the list only. draw keeps using the old resolved value until setColorStateList,
     * updateColor or a state change re-reads it.
     */
    public void setPressedColor(ColorStateList color) {
        mPressedColor = color;
    }

    /** Same as setPressedColor: the tint of the click feedback. */
    public void setColorStateList(ColorStateList color) {
        setPressedColor(color);
        updateColorValues();
    }

    public void setCardColor(ColorStateList color) {
        mCardColor = color;
    }

    /** Re-reads the colour lists for the current state; call after changing them. */
    public void updateColor(Context context) {
        updateColorValues();
    }

    public void setCardStyle(int cardStyle) {
        mCardStyle = cardStyle;
        invalidateSelf();
    }

    public void setCardStyleEnabled(boolean enabled) {
        mCardStyleEnabled = enabled;
        invalidateSelf();
    }

    public void setRoundCornerEnabled(boolean enabled) {
        mRoundCornerEnabled = enabled;
        updatePath();
    }

    /** With feedback off, the pressed colour switches at once instead of fading. */
    public void setFeedbackEnabled(boolean enabled) {
        mFeedbackEnabled = enabled;
    }

    public void setRadius(int radius, boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        mRadius = radius;
        mCorners[0] = leftTop;
        mCorners[1] = rightTop;
        mCorners[2] = rightBottom;
        mCorners[3] = leftBottom;
        updatePath();
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        // The target is 1 while either checked or pressed holds, so unchecking during a press
        // keeps the feedback shown.
        animatePressed(mChecked || mPressed ? 1f : 0f);
    }

    /** Shows the pressed colour and fades it out again; true when the highlight started. */
    public boolean highlightBackground() {
        // A resolved feedback colour of 0 is fully transparent, so there is nothing to show and
        // false is returned.
        if (mPressedColorValue == 0) {
            return false;
        }
        cancelAnimator();
        // The four values are spread evenly over 2*200+300 = 700 ms, so the rise, hold and fall
        // each take about 233 ms. Starting at 0 drops any fade already in progress.
        mAnimator = ValueAnimator.ofFloat(0f, 1f, 1f, 0f);
        mAnimator.setDuration(FADE_DURATION * 2 + HIGHLIGHT_HOLD);
        mAnimator.addUpdateListener(animation -> {
            mPressedAlpha = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
        mAnimator.start();
        return true;
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the host pass state changes on to onStateChange.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean pressed = false;
        for (int s : state) {
            // && binds tighter than ||, so pressed is set by state_pressed alone, or by
            // state_focused only while checked.
            if (s == android.R.attr.state_pressed || s == android.R.attr.state_focused && mChecked) {
                pressed = true;
            }
        }
        // Colours are re-resolved on every state change. True is returned when either the colours
        // or the pressed flag changed, so the host redraws.
        boolean changed = updateColorValues();
        if (pressed != mPressed) {
            mPressed = pressed;
            animatePressed(mPressed || mChecked ? 1f : 0f);
            return true;
        }
        return changed;
    }

    @Override
    protected void onBoundsChange(android.graphics.Rect bounds) {
        super.onBoundsChange(bounds);
        updatePath();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(mPath);
        if (mCardStyleEnabled && mCardColorValue != 0) {
            mPaint.setColor(mCardColorValue);
            // The card alpha is scaled by the drawable alpha: a card alpha of 200 with
            // setAlpha(128) gives round(200*128/255) = 100. setAlpha runs after setColor, which
            // would otherwise leave the colour's own alpha in place.
            mPaint.setAlpha(Math.round(android.graphics.Color.alpha(mCardColorValue) * mAlpha / 255f));
            canvas.drawPath(mPath, mPaint);
        }
        if (mPressedAlpha > 0f && mPressedColorValue != 0) {
            mPaint.setColor(mPressedColorValue);
            // mPressedAlpha adds the fade factor: a colour alpha of 255 at half fade with full
            // drawable alpha gives round(127.5) = 128.
            mPaint.setAlpha(Math.round(android.graphics.Color.alpha(mPressedColorValue) * mPressedAlpha * mAlpha / 255f));
            canvas.drawPath(mPath, mPaint);
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private boolean updateColorValues() {
        int[] state = getState();
        int pressed = mPressedColor == null ? 0 : mPressedColor.getColorForState(state, mPressedColor.getDefaultColor());
        int card = mCardColor == null ? 0 : mCardColor.getColorForState(state, mCardColor.getDefaultColor());
        boolean changed = pressed != mPressedColorValue || card != mCardColorValue;
        mPressedColorValue = pressed;
        mCardColorValue = card;
        if (changed) {
            invalidateSelf();
        }
        return changed;
    }

    private void animatePressed(float target) {
        cancelAnimator();
        // With feedback off the level jumps to the target and no animator is kept.
        if (!mFeedbackEnabled) {
            mPressedAlpha = target;
            invalidateSelf();
            return;
        }
        // Starting from the current level lets a reversal in mid-fade continue from where it is
        // instead of jumping.
        mAnimator = ValueAnimator.ofFloat(mPressedAlpha, target);
        mAnimator.setDuration(FADE_DURATION);
        mAnimator.addUpdateListener(animation -> {
            mPressedAlpha = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
        mAnimator.start();
    }

    private void cancelAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void updatePath() {
        mRect.set(getBounds());
        mPath.reset();
        // Turning rounding off sets every radius to 0 but keeps the corner flags, so they apply
        // again when rounding is turned back on.
        float r = mRoundCornerEnabled ? mRadius : 0f;
        // addRoundRect takes an x and y radius per corner, clockwise from top-left, which matches
        // the order of mCorners set in setRadius.
        float[] radii = {
                mCorners[0] ? r : 0, mCorners[0] ? r : 0,
                mCorners[1] ? r : 0, mCorners[1] ? r : 0,
                mCorners[2] ? r : 0, mCorners[2] ? r : 0,
                mCorners[3] ? r : 0, mCorners[3] ? r : 0};
        mPath.addRoundRect(mRect, radii, Path.Direction.CW);
        invalidateSelf();
    }
}

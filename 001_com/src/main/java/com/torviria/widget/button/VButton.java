/*
 * Draws a button as a horizontal LinearLayout: an icon ImageView, hidden until an icon is set, and
 * a single-line TextView over one VRoundedCornerDrawable background. Every style setter stores its
 * value and then calls updateBackground, which rebuilds the drawable from the draw type, the
 * colours, the corner radii and the theme accent. Text size always passes through applyTextSize,
 * which can cap the system font scale. The state-button methods keep two colour pairs and show one
 * at once, or animate between them in 200 ms through setFillColor and setTextColor, so mFillColor
 * and mStateTextColor follow the colours on screen. Call setStateButtonColor or
 * setStateDefaultSelected before the click animations, because those compare their start colours
 * with the current ones.
 */
package com.torviria.widget.button;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;

/**
 * A button: an optional icon and a text on a rounded background that is filled, outlined or
 * bare ({@link #setDrawType}). It shrinks a little while pressed and fades when disabled.
 */
public class VButton extends LinearLayout {
    /** Kinds of background, as in the button helper: bare, outlined, filled, filled with progress. */
    public static final int DRAW_NONE = 1;
    public static final int DRAW_STROKE = 2;
    public static final int DRAW_FILL = 3;
    public static final int DRAW_DOWN = 4;
    /**
     * Alpha that setEnabled(false) applies to the whole layout, so the icon, text and background
     * fade together.
     */
    private static final float DISABLED_ALPHA = 0.3f;
    /**
     * Scale the view animates to on ACTION_DOWN, which is 95% of its size.
     */
    private static final float PRESSED_SCALE = 0.95f;
    /** Largest font scale per level of {@link #setLimitFontSize}; level 0 sets no limit. */
    private static final float[] FONT_SCALE_LIMITS = {Float.MAX_VALUE, 1.0f, 1.1f, 1.25f, 1.45f, 1.6f, 1.8f, 2.0f};

    private final ImageView mIconView;
    private final TextView mTextView;
    /**
     * A single drawable is reused for the whole life of the view: updateBackground changes it in
     * place and only installs it when it is not already the background.
     */
    private final VRoundedCornerDrawable mBackground = new VRoundedCornerDrawable();

    private int mDrawType = DRAW_STROKE;
    /**
     * Used as the fill only after setFillColor, or when following colours is turned off.
     * stateButtonClickAnim also compares it with its start colour.
     */
    private int mFillColor;
    private int mStrokeColor;
    private int mStrokeWidth;
    private int mFillet;
    /** Per-corner radii (left-top, left-bottom, right-top, right-bottom) set by {@link #setFillet(int, int)}; null: all use mFillet. */
    private int[] mCornerFillets;
    /**
     * These flags become true on the first setter call and are never cleared, so from then on the
     * theme accent no longer replaces that colour.
     */
    private boolean mFillColorSet;
    private boolean mStrokeColorSet;
    private boolean mFollowColor = true;
    private boolean mFollowFillet = true;
    private boolean mFollowSystemColor = true;
    private boolean mFollowSystemFillet = true;
    private boolean mEnableAnim = true;
    /**
     * Index into FONT_SCALE_LIMITS. Zero or a negative value sets no cap.
     */
    private int mLimitFontSize;
    /**
     * The requested unit and size are kept so applyTextSize can recompute the real size when the
     * cap changes later.
     */
    private int mTextSizeUnit = TypedValue.COMPLEX_UNIT_SP;
    private float mTextSize = 16f;
    /**
     * Milliseconds, compared with the difference between two SystemClock.elapsedRealtime readings.
     */
    private static final long FAST_CLICK_INTERVAL = 300;
    private int mStateUnSelectedColor;
    private int mStateSelectedColor;
    private int mStateUnSelectedTextColor;
    private int mStateSelectedTextColor;
    /**
     * Last text colour set by the state methods or by an animation frame. stateButtonClickAnim
     * checks its start text colour against this value.
     */
    private int mStateTextColor;
    /**
     * Chooses which colour pair setStateButtonColor shows. The click and reset animations also
     * update it.
     */
    private boolean mStateDefaultSelected;
    private boolean mMarqueeCoverCN;
    private boolean mInterceptFastClick;
    private boolean mInterceptStateColorComp;
    private boolean mFollowNightSystemColor;
    private long mLastStateAnimTime;
    /**
     * The animators are kept so the state setters can end a running animation before they apply
     * fixed colours.
     */
    private ValueAnimator mStateFillAnimator;
    private ValueAnimator mStateTextAnimator;

    public VButton(Context context) {
        this(context, null);
    }

    public VButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // A negative defStyleAttr is passed to the superclass as 0.
        super(context, attrs, defStyleAttr < 0 ? 0 : defStyleAttr, defStyleRes);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // Defaults are converted from dp at construction: a 1 dp stroke and a 12 dp corner radius.
        mStrokeWidth = dp(1);
        mFillet = dp(12);

        mIconView = new ImageView(context);
        mIconView.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.setMarginEnd(dp(4));
        addView(mIconView, iconParams);

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        // The text view takes its drawable state from this layout, so pressed or disabled colour
        // state lists on the text follow the button.
        mTextView.setDuplicateParentStateEnabled(true);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            // android:text is the only XML attribute read here. Every other style comes from the
            // setters.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence text = a.getText(0);
            a.recycle();
            if (text != null) {
                mTextView.setText(text);
            }
        }
        // The default padding of 16 dp by 6 dp is applied only when neither start nor end padding
        // was given.
        if (getPaddingStart() == 0 && getPaddingEnd() == 0) {
            setPaddingRelative(dp(16), dp(6), dp(16), dp(6));
        }
        applyTextSize();
        updateBackground();
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /**
     * Uses the theme's colorAccent only while following the system colour and only when the
     * attribute resolves to a plain colour int. Otherwise it returns the fixed fallback colour
     * below.
     */
    private int systemColor() {
        TypedValue value = new TypedValue();
        if (mFollowSystemColor && getContext().getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return 0xFF456FFF;
    }

    /** Recomputes the background colours and corners from the current settings and the system accent. */
    public void updateColorAndFillet() {
        updateBackground();
    }

    private void updateBackground() {
        int accent = systemColor();
        // For example, with no setFillColor call and mFollowColor true, the fill is the accent.
        // After setFillColor it is always the given colour. With following off and no colour ever
        // set, mFillColor is 0, which is transparent.
        int fill = mFillColorSet || !mFollowColor ? mFillColor : accent;
        int stroke = mStrokeColorSet || !mFollowColor ? mStrokeColor : accent;
        // When both follow flags are set, a negative radius is raised to 0. Otherwise mFillet is
        // passed on as it is.
        mBackground.setCornerRadius(mFollowFillet && mFollowSystemFillet ? Math.max(mFillet, 0) : mFillet);
        if (mCornerFillets != null) {
            // The per-corner radii are stored as left and right sides. In RTL they are mirrored,
            // so setFillet(1, 20) rounds the top-right corner by 20 px.
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            int lt = mCornerFillets[0], lb = mCornerFillets[1], rt = mCornerFillets[2], rb = mCornerFillets[3];
            // top-left, top-right, bottom-right, bottom-left; the sides swap in RTL
            mBackground.setCornerRadii(rtl ? rt : lt, rtl ? lt : rt, rtl ? lb : rb, rtl ? rb : lb);
        }
        // DRAW_DOWN is drawn the same way as DRAW_FILL here, and any unknown type falls through to
        // the outlined style.
        switch (mDrawType) {
            case DRAW_NONE:
                mBackground.setColor(Color.TRANSPARENT);
                mBackground.setStroke(0, Color.TRANSPARENT);
                break;
            case DRAW_FILL:
            case DRAW_DOWN:
                mBackground.setColor(fill);
                mBackground.setStroke(0, Color.TRANSPARENT);
                break;
            case DRAW_STROKE:
            default:
                mBackground.setColor(Color.TRANSPARENT);
                mBackground.setStroke(mStrokeWidth, stroke);
                break;
        }
        if (getBackground() != mBackground) {
            setBackground(mBackground);
        }
        invalidate();
    }

    // ------------------------------------------------------------------ text and icon

    public TextView getButtonTextView() {
        return mTextView;
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public void setTextSize(int unit, float size) {
        mTextSizeUnit = unit;
        mTextSize = size;
        applyTextSize();
    }

    /** Caps how far the system font scale enlarges the text: a level of FONT_SCALE_LIMITS. */
    public void setLimitFontSize(int level) {
        mLimitFontSize = level;
        applyTextSize();
    }

    private void applyTextSize() {
        // The cap applies only to SP sizes with a level above 0. Any other unit is passed through
        // unchanged.
        if (mTextSizeUnit != TypedValue.COMPLEX_UNIT_SP || mLimitFontSize <= 0) {
            mTextView.setTextSize(mTextSizeUnit, mTextSize);
            return;
        }
        // The level is clamped to the last entry. Example: level 3 gives a limit of 1.25, so a
        // system font scale of 1.5 becomes 1.25 and 16 sp is set as 20 dp. DIP is used because the
        // scale has already been applied by hand, and SP would apply it a second time.
        float limit = FONT_SCALE_LIMITS[Math.min(mLimitFontSize, FONT_SCALE_LIMITS.length - 1)];
        float scale = Math.min(getResources().getConfiguration().fontScale, limit);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize * scale);
    }

    /** Lets a long text take a second line instead of being cut. */
    public void setAutoAdjustMultiLine(boolean autoAdjust) {
        mTextView.setSingleLine(!autoAdjust);
        mTextView.setMaxLines(autoAdjust ? 2 : 1);
    }

    public void setIcon(Drawable icon) {
        mIconView.setImageDrawable(icon);
        mIconView.setVisibility(icon != null ? VISIBLE : GONE);
    }

    public void setIcon(int resId) {
        // A resId of 0 clears and hides the icon.
        setIcon(resId != 0 ? getContext().getDrawable(resId) : null);
    }

    public void setMinHeight(int minHeight) {
        setMinimumHeight(minHeight);
    }

    public void setMinWidth(int minWidth) {
        setMinimumWidth(minWidth);
    }

    public void setMaxWidth(int maxWidth) {
        // The current start and end padding are subtracted at call time, and the result is applied
        // to the text view with a floor of 0. Later padding changes do not recompute it.
        mTextView.setMaxWidth(Math.max(0, maxWidth - getPaddingStart() - getPaddingEnd()));
    }

    // ------------------------------------------------------------------ style

    public void setDrawType(int drawType) {
        // Setting the same type again does not redraw.
        if (mDrawType != drawType) {
            mDrawType = drawType;
            updateBackground();
        }
    }

    public int getDrawType() {
        return mDrawType;
    }

    public void setFillColor(int fillColor) {
        mFillColor = fillColor;
        mFillColorSet = true;
        updateBackground();
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
        mStrokeColorSet = true;
        updateBackground();
    }

    public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
        updateBackground();
    }

    /** The corner radius in pixels. */
    public void setFillet(int fillet) {
        mFillet = fillet;
        // Setting one radius for all corners discards any per-corner radii.
        mCornerFillets = null;
        updateBackground();
    }

    /**
     * The radius of one corner: 1 left-top, 2 left-bottom, 3 right-top, 4 right-bottom (the sides
     * follow the layout direction); any other position sets all corners.
     */
    public void setFillet(int position, int fillet) {
        if (position < 1 || position > 4) {
            setFillet(fillet);
            return;
        }
        if (mCornerFillets == null) {
            // The array is seeded with the current radius so the other corners keep it. For
            // example, setFillet(2, 0) with mFillet at 12 gives {12, 0, 12, 12}.
            mCornerFillets = new int[]{mFillet, mFillet, mFillet, mFillet};
        }
        mCornerFillets[position - 1] = fillet;
        updateBackground();
    }

    /** Whether unset fill and stroke colours follow the theme's accent colour. */
    public void setFollowColor(boolean followColor) {
        mFollowColor = followColor;
        updateBackground();
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        mFollowSystemColor = followSystemColor;
        updateBackground();
    }

    public void setFollowFillet(boolean followFillet) {
        mFollowFillet = followFillet;
        updateBackground();
    }

    public void setFollowSystemFillet(boolean followSystemFillet) {
        mFollowSystemFillet = followSystemFillet;
        updateBackground();
    }

    /** 0 keeps the system from darkening the button in night mode; other values allow it. */
    public void setAutoNightMode(int mode) {
        setForceDarkAllowed(mode != 0);
    }

    /** Whether the button shrinks a little while pressed. */
    public void setEnableAnim(boolean enable) {
        mEnableAnim = enable;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTextView.setEnabled(enabled);
        mIconView.setEnabled(enabled);
        // Alpha is applied to the whole layout, not to each child separately.
        setAlpha(enabled ? 1f : DISABLED_ALPHA);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The press animation runs only when animation is on and the view is enabled and
        // clickable. The superclass result is still returned, so normal click handling is
        // unchanged.
        if (mEnableAnim && isEnabled() && isClickable()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(200).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // UP and CANCEL both restore full size, including after the finger has slid
                    // off the button.
                    animate().scaleX(1f).scaleY(1f).setDuration(250).start();
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    // ------------------------------------------------------------------ state button

    /** Colours of a two-state button; 0 keeps the colour already set. */
    public void setStateButtonColor(int unSelectedColor, int selectedColor, int unSelectedTextColor, int selectedTextColor) {
        // Because 0 means "keep", a fully transparent colour of 0 cannot be set through this
        // method.
        if (unSelectedColor != 0) {
            mStateUnSelectedColor = unSelectedColor;
        }
        if (selectedColor != 0) {
            mStateSelectedColor = selectedColor;
        }
        if (unSelectedTextColor != 0) {
            mStateUnSelectedTextColor = unSelectedTextColor;
        }
        if (selectedTextColor != 0) {
            mStateSelectedTextColor = selectedTextColor;
        }
        // Any running animator is ended first. end() pushes its final frame through the update
        // listener, so doing this after setting the colours below would overwrite them.
        if (mStateFillAnimator != null && mStateFillAnimator.isStarted()) {
            mStateFillAnimator.end();
        }
        if (mStateTextAnimator != null && mStateTextAnimator.isStarted()) {
            mStateTextAnimator.end();
        }
        // The field is set directly instead of through setDrawType. setFillColor then calls
        // updateBackground once with the fill type already in place.
        mDrawType = DRAW_FILL;
        setFillColor(mStateDefaultSelected ? mStateSelectedColor : mStateUnSelectedColor);
        mStateTextColor = mStateDefaultSelected ? mStateSelectedTextColor : mStateUnSelectedTextColor;
        setTextColor(mStateTextColor);
    }

    /** Shows the selected or unselected state colours at once, without animation. */
    public void setStateDefaultSelected(boolean selected) {
        mStateDefaultSelected = selected;
        if (mStateFillAnimator != null && mStateFillAnimator.isStarted()) {
            mStateFillAnimator.end();
        }
        if (mStateTextAnimator != null && mStateTextAnimator.isStarted()) {
            mStateTextAnimator.end();
        }
        mDrawType = DRAW_FILL;
        setFillColor(selected ? mStateSelectedColor : mStateUnSelectedColor);
        mStateTextColor = selected ? mStateSelectedTextColor : mStateUnSelectedTextColor;
        setTextColor(mStateTextColor);
    }

    /** Whether the marquee of a selected state button also runs for Chinese titles. */
    public void setMarqueeIsCoverCN(boolean isCoverCN) {
        mMarqueeCoverCN = isCoverCN;
    }

    /** Lets the title of a selected state button scroll (three times) when it is too long. */
    public void setMarquee() {
        // The marquee replaces the END ellipsis, and stateButtonResetAnim puts the ellipsis back.
        mTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mTextView.setMarqueeRepeatLimit(3);
        mTextView.setSingleLine(true);
        mTextView.setFocusable(true);
        mTextView.setFocusableInTouchMode(true);
        mTextView.setHorizontalFadingEdgeEnabled(true);
        // TextView runs a marquee only while it is selected. Text containing Han characters stays
        // still unless the cover flag is set. The check reads the text at call time, so text set
        // later is not re-checked.
        mTextView.setSelected(mMarqueeCoverCN || !containsChinese(mTextView.getText()));
    }

    private static boolean containsChinese(CharSequence text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }

    /** Drops a state animation that repeats within a short time of the last one. */
    public void interceptFastClick(boolean interceptFastClick) {
        mInterceptFastClick = interceptFastClick;
    }

    /** True: the state colours animate even when the current colour is not the start colour. */
    public void setIsInterceptStateColorComp(boolean isInterceptStateColorComp) {
        mInterceptStateColorComp = isInterceptStateColorComp;
    }

    public void setFollowNightSystemColor(boolean followNightSystemColor) {
        mFollowNightSystemColor = followNightSystemColor;
    }

    public void setFontWeight(int weight) {
        TextStyleUtils.setFontWeight(mTextView, weight);
    }

    /** Animates to the selected state colours. */
    public void stateButtonClickAnim() {
        // The selected flag is set after the animation request, whether or not the fast-click
        // check dropped it.
        stateButtonClickAnim(mStateUnSelectedColor, mStateSelectedColor, mStateUnSelectedTextColor, mStateSelectedTextColor);
        mStateDefaultSelected = true;
    }

    /** Animates back to the unselected state colours and restores the ellipsis. */
    public void stateButtonResetAnim() {
        stateButtonClickAnim(mStateSelectedColor, mStateUnSelectedColor, mStateSelectedTextColor, mStateUnSelectedTextColor);
        // The ellipsis and single-line limit that setMarquee replaced are restored.
        mTextView.setMaxLines(1);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mStateDefaultSelected = false;
    }

    private void stateButtonClickAnim(int startFillColor, final int endFillColor, int startTextColor, final int endTextColor) {
        long now = SystemClock.elapsedRealtime();
        // With the flag on, a call 120 ms after the previous one is dropped because that is less
        // than 300 ms. mLastStateAnimTime is then left unchanged, so the 300 ms window still
        // counts from the last animation that ran.
        if (mInterceptFastClick && now - mLastStateAnimTime < FAST_CLICK_INTERVAL) {
            return;
        }
        mLastStateAnimTime = now;
        // The fill animates only when the button currently shows the start colour. For example, a
        // click animation while the fill is already the selected colour is skipped, unless
        // mInterceptStateColorComp forces it.
        if (startFillColor == mFillColor || mInterceptStateColorComp) {
            mStateFillAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startFillColor, endFillColor);
            mStateFillAnimator.setDuration(200);
            // Each frame goes through setFillColor, so mFillColor ends on the end colour and the
            // background is rebuilt on every frame.
            mStateFillAnimator.addUpdateListener(animation -> setFillColor((Integer) animation.getAnimatedValue()));
            mStateFillAnimator.start();
        }
        // The text colour follows the same start-colour rule as the fill, checked against
        // mStateTextColor.
        if (startTextColor == mStateTextColor || mInterceptStateColorComp) {
            mStateTextAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startTextColor, endTextColor);
            mStateTextAnimator.setDuration(200);
            mStateTextAnimator.addUpdateListener(animation -> {
                mStateTextColor = (Integer) animation.getAnimatedValue();
                setTextColor(mStateTextColor);
            });
            mStateTextAnimator.start();
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Accessibility services see this layout as a standard Button.
        return android.widget.Button.class.getName();
    }
}

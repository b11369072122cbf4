/*
 * A TextView that tints its ClickableSpan links with a theme-derived color and fades the pressed
 * link while a touch is held. On a down event, onTouchEvent finds the link under the finger and
 * keeps it in mLinks. animateDown then fades that link's alpha toward 0.3, and animateUp on up or
 * cancel brings it back to 1.0; each starts from the other's current alpha and cancels it. Both
 * animators share foregroundColorSpan, swapping it on the text every frame. setSpanColor and
 * onVisibilityChanged recolor the links from mCurrentColor, and dispatchTouchEvent turns a drag
 * out of bounds into a single cancel.
 */
package com.torviria.widget.listitem;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;

public class ClickableSpanTextView extends TextView {
    private static final String TAG = "vlistitem_6.0.1.1";
    /**
     * The single tint span that onTouchEvent and both animators swap. It is removed before each
     * replacement, so the field tracks the latest one attached.
     */
    private ForegroundColorSpan foregroundColorSpan;
    private ValueAnimator mDownAnimator;
    final Interpolator mDownInterpolator;
    /**
     * Links found at the last down event, kept across events so the later up or cancel animates
     * the same link.
     */
    private ClickableSpan[] mLinks;
    final Interpolator mUpInterpolator;
    private ValueAnimator mUpAnimator;
    /**
     * Set once a synthetic cancel has been sent, so a drag outside sends it only once; cleared
     * when the touch comes back inside.
     */
    private boolean doCancelEvent;
    private int mCurrentColor;
    private int mDefaultColor;
    private boolean mEnableFollowColor = true;


    /**
     * Scales only the alpha channel and keeps RGB. For example, src 0xFF3366CC with opacity 0.3
     * gives alpha 255 * 0.3 = 76.5, truncated to 76 (0x4C), so the result is 0x4C3366CC.
     */
    private int getDisableColor(int src, float opacity) {
        return ((int) (Color.alpha(src) * opacity)) << 24 | (src & 0x00FFFFFF);
    }

    /**
     * The callbacks write mCurrentColor, and the method returns that field once M returns. The
     * follow flag passed to M is true only when both o() and mEnableFollowColor are true.
     */
    private int getSystemColor() {
        VThemeIconUtils.M(getContext(), VThemeIconUtils.o() && mEnableFollowColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] colorArr) {
                mCurrentColor = colorArr[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colorArr) {
                // In night mode, index 3 is used when E accepts the array; otherwise index 2, the
                // same as day mode.
                mCurrentColor = VThemeIconUtils.E(colorArr) ? colorArr[3] : colorArr[2];
            }

            @Override
            public void setSystemColorRom13AndLess(float rom13Version) {
                mCurrentColor = VThemeIconUtils.w();
            }

            @Override
            public void setViewDefaultColor() {
                // Falls back to mDefaultColor, which starts as the theme color from init and can
                // be replaced through setDefaultColor.
                mCurrentColor = mDefaultColor;
            }
        });
        return mCurrentColor;
    }

    public ClickableSpanTextView(Context context) {
        this(context, null);
    }

    public ClickableSpanTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ClickableSpanTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mDownInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
        this.mUpInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
        init();
    }


    private void init() {
        // Focus is off and the highlight is transparent (0), so no selection highlight is drawn on
        // a pressed link. The alpha fade is the only press feedback.
        setFocusable(false);
        setHighlightColor(0);
        // The theme color becomes both the default and the current color. Links are tinted here
        // only if text was already set during construction.
        int A = VThemeIconUtils.A(getContext());
        this.mDefaultColor = A;
        this.mCurrentColor = A;
        setSpanColor(A);
    }


    /**
     * Uses strict bounds, so a touch exactly on x = 0, y = 0, the width or the height counts as
     * outside.
     */
    private boolean isTouchInArea(MotionEvent motionEvent) {
        int w = getWidth();
        int h = getHeight();
        return motionEvent.getX() > 0.0f && motionEvent.getX() < ((float) w) && motionEvent.getY() > 0.0f && motionEvent.getY() < ((float) h);
    }


    /**
     * The animator is created on first use. Its listener is replaced on every call because it
     * captures this call's spannable and link range.
     */
    public void animateDown(final Spannable spannable, final int i, final int i2) {
        if (this.mDownAnimator == null) {
            this.mDownAnimator = new ValueAnimator();
            this.mDownAnimator.setDuration(200L);
            this.mDownAnimator.setInterpolator(this.mDownInterpolator);
            this.mDownAnimator.removeAllUpdateListeners();
            this.mDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    spannable.removeSpan(foregroundColorSpan);
                    foregroundColorSpan = new ForegroundColorSpan(getDisableColor(mCurrentColor, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue()));
                    // Flag 18 is SPAN_INCLUSIVE_INCLUSIVE. Each frame replaces the previous frame's
                    // span over the link range, and the newest span decides the drawn color.
                    spannable.setSpan(foregroundColorSpan, i, i2, 18);
                }
            });
        } else {
            this.mDownAnimator.removeAllUpdateListeners();
            this.mDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    spannable.removeSpan(foregroundColorSpan);
                    foregroundColorSpan = new ForegroundColorSpan(getDisableColor(mCurrentColor, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue()));
                    spannable.setSpan(foregroundColorSpan, i, i2, 18);
                }
            });
        }
        PropertyValuesHolder[] propertyValuesHolderArr = new PropertyValuesHolder[1];
        float f = 1.0f;
        // Continues from wherever a running fade-up has reached, so the color does not jump. For
        // example, if the up animation is at 0.6, this fade runs from 0.6 to 0.3.
        if (this.mUpAnimator != null && this.mUpAnimator.isRunning()) {
            f = ((Float) this.mUpAnimator.getAnimatedValue("alpha")).floatValue();
            this.mUpAnimator.cancel();
        }
        propertyValuesHolderArr[0] = PropertyValuesHolder.ofFloat("alpha", f, 0.3f);
        this.mDownAnimator.setValues(propertyValuesHolderArr);
        this.mDownAnimator.start();
    }


    /**
     * Mirror of animateDown: 250 ms from 0.3, or from the down animation's current alpha, up to
     * full 1.0.
     */
    public void animateUp(final Spannable spannable, final int i, final int i2) {
        if (this.mUpAnimator == null) {
            this.mUpAnimator = new ValueAnimator();
            this.mUpAnimator.setDuration(250L);
            this.mUpAnimator.setInterpolator(this.mUpInterpolator);
            this.mUpAnimator.removeAllUpdateListeners();
            this.mUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    spannable.removeSpan(foregroundColorSpan);
                    foregroundColorSpan = new ForegroundColorSpan(getDisableColor(mCurrentColor, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue()));
                    spannable.setSpan(foregroundColorSpan, i, i2, 18);
                }
            });
        } else {
            this.mUpAnimator.removeAllUpdateListeners();
            this.mUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    spannable.removeSpan(foregroundColorSpan);
                    foregroundColorSpan = new ForegroundColorSpan(getDisableColor(mCurrentColor, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue()));
                    spannable.setSpan(foregroundColorSpan, i, i2, 18);
                }
            });
        }
        PropertyValuesHolder[] propertyValuesHolderArr = new PropertyValuesHolder[1];
        float f = 0.3f;
        if (this.mDownAnimator != null && this.mDownAnimator.isRunning()) {
            f = ((Float) this.mDownAnimator.getAnimatedValue("alpha")).floatValue();
            this.mDownAnimator.cancel();
        }
        propertyValuesHolderArr[0] = PropertyValuesHolder.ofFloat("alpha", f, 1.0f);
        this.mUpAnimator.setValues(propertyValuesHolderArr);
        this.mUpAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (isTouchInArea(motionEvent)) {
            this.doCancelEvent = false;
            return super.dispatchTouchEvent(motionEvent);
        }
        if (!this.doCancelEvent) {
            MotionEvent obtain = MotionEvent.obtain(motionEvent);
            obtain.setAction(3);
            super.dispatchTouchEvent(obtain);
            this.doCancelEvent = true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int offsetForHorizontal;
        // Runs first for every event, so TextView's own handling still sees it, including the
        // movement method set in setSpanColor.
        super.onTouchEvent(motionEvent);
        int action = motionEvent.getAction();
        if (!(getText() instanceof Spannable)) {
            return false;
        }
        Spannable spannable = (Spannable) getText();
        if (action == 0) {
            // On down (action 0), converts the touch into layout coordinates by removing the total
            // padding and adding the scroll offset.
            int x = ((int) motionEvent.getX()) - getTotalPaddingLeft();
            int y = ((int) motionEvent.getY()) - getTotalPaddingTop();
            int scrollX = x + getScrollX();
            int scrollY = y + getScrollY();
            Layout layout = getLayout();
            int lineForVertical = layout.getLineForVertical(scrollY);
            offsetForHorizontal = layout.getOffsetForHorizontal(lineForVertical, scrollX);
            // Rejects touches past the end of the text. If the offset equals the text length and
            // moving one text size left still gives that offset, the touch lies beyond the last
            // character. For example, with a 20-character text and a tap far right of its end,
            // both lookups return 20, so no link is looked up.
            if (offsetForHorizontal < getText().length() || offsetForHorizontal != layout.getOffsetForHorizontal(lineForVertical, scrollX - getTextSize())) {
                this.mLinks = (ClickableSpan[]) spannable.getSpans(offsetForHorizontal, offsetForHorizontal, ClickableSpan.class);
            } else {
                return false;
            }
        }
        // Only down (0), up (1) and cancel (3) go on to animate; moves and other actions return
        // false.
        if (action != 1 && action != 0 && action != 3) {
            return false;
        }
        // Only the first span at the touched offset is animated. If the span is no longer
        // attached, its start and end are -1, and the event returns false.
        if (this.mLinks != null && this.mLinks.length > 0) {
            ClickableSpan clickableSpan = this.mLinks[0];
            int spanStart = spannable.getSpanStart(clickableSpan);
            int spanEnd = spannable.getSpanEnd(clickableSpan);
            if (spanStart < 0 || spanEnd < 0 || spanEnd < spanStart) {
                return false;
            }
            spannable.removeSpan(this.foregroundColorSpan);
            if (action == 0) {
                // This span holds the target color only until the animator's first frame removes
                // it and attaches its own.
                this.foregroundColorSpan = new ForegroundColorSpan(getDisableColor(this.mCurrentColor, 0.3f));
                animateDown(spannable, spanStart, spanEnd);
            } else if (action == 1 || action == 3) {
                this.foregroundColorSpan = new ForegroundColorSpan(this.mCurrentColor);
                animateUp(spannable, spanStart, spanEnd);
            }
        }
        // Returns true whenever the last down found a link, so the up or cancel for that press is
        // consumed.
        return this.mLinks != null && this.mLinks.length != 0;
    }

    @Override
    protected void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        setSpanColor(getSystemColor());
    }

    public void setDefaultColor(int i) {
        this.mDefaultColor = i;
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        this.mEnableFollowColor = followSystemColor;
    }

    public void setSpanColor(int i) {
        // Acts only on SpannedString or SpannableString text. Other CharSequence types are left
        // untouched.
        if ((getText() instanceof SpannedString) || (getText() instanceof SpannableString)) {
            setMovementMethod(LinkMovementMethod.getInstance());
            // setMovementMethod can switch focusability back on, so focus is turned off again
            // here.
            if (isFocusable()) {
                setFocusable(false);
            }
            this.mCurrentColor = i;
            this.foregroundColorSpan = new ForegroundColorSpan(this.mCurrentColor);
            // Only a SpannableString can take new spans. A new tint span is added over each link
            // on every call, and earlier ones stay attached.
            if (getText() instanceof SpannableString) {
                SpannableString spannableString = (SpannableString) getText();
                for (ClickableSpan clickableSpan : (ClickableSpan[]) spannableString.getSpans(0, spannableString.length(), ClickableSpan.class)) {
                    spannableString.setSpan(new ForegroundColorSpan(this.mCurrentColor), spannableString.getSpanStart(clickableSpan), spannableString.getSpanEnd(clickableSpan), 18);
                }
            }
        }
    }
}

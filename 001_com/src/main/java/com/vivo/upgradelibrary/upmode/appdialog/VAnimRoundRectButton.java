/*
 * Draws a Button with an optional filled rounded-rectangle background and an optional rounded
 * outline, and reacts to touches by animating or by recolouring. Every constructor ends in
 * applyAttributes, which reads durations, interpolators, press scales, line widths, flags, corner
 * radius and background colour from styled attributes and sets the paint colour from the theme. On
 * press and release, onTouchEvent sets up the down or up ValueAnimator over "scaleX", "scaleY" and
 * "lineWidth". When the other animator is still running, the new one starts from that animator's
 * current values. When animation is off, it swaps currentColor between the pressed and base theme
 * colour and redraws instead. onDraw paints the background layers before the button's own text.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.common.utils.SystemUtils;

public class VAnimRoundRectButton extends Button {
    private int baseColor;
    /**
     * Started on ACTION_DOWN. Its named values "scaleX", "scaleY" and "lineWidth" are read back on
     * ACTION_UP while it runs, so the names must match those used in onTouchEvent.
     */
    private final ValueAnimator downAnimator = new ValueAnimator();
    private float pressScaleX;
    private float pressScaleY;
    /**
     * Started on ACTION_UP or ACTION_CANCEL. A new press reads its three named values back the
     * same way, so both animators must keep the same property names.
     */
    private final ValueAnimator upAnimator = new ValueAnimator();
    /**
     * Shared by both background layers in onDraw. Style, colour and stroke width are set again
     * before each shape because the layers need different values.
     */
    private final Paint paint = new Paint(3);
    /**
     * Default outline width in pixels, replaced by the linewidth attribute. It is where the down
     * animation starts and the up animation ends, and it sets the inset in onDraw.
     */
    private int lineWidth = 9;
    /**
     * Outline width the down animation ends at and the up animation starts from when no down
     * animation is running.
     */
    private int lineEndWidth = 6;
    /**
     * Stroke width actually used for the outline in onDraw. It is set to lineWidth once the
     * attributes are read.
     */
    float strokeWidth;

    private boolean showLineBackground = false;
    private boolean showRoundRectBackground = false;
    /**
     * Colour of both the outline and the text. applyAttributes replaces this literal with the
     * theme colour.
     */
    private int currentColor = 0xff579cf8;
    private int backgroundColor = 0x0a000000;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    /**
     * Read from attributes and then passed through ThemeUtils.getCornerRadius, whose result is the
     * radius drawn.
     */
    private int cornerRadius = 0;
    private boolean animationEnabled = true;

    public VAnimRoundRectButton(Context context) {
        this(context, null);
    }

    public VAnimRoundRectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, R.attr.vivo_upgrade_VAnimButtonStyle, R.style.vivo_upgrade_VAnimButton);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Read before the attributes, because it becomes currentColor and is the reference that
        // ThemeUtils.getPressedColor derives the pressed colour from.
        baseColor = com.vivo.upgradelibrary.moduleui.common.utils.ThemeUtils.getThemeColor();

        // Values set in the layout take precedence over defStyleAttr, which takes precedence over
        // defStyleRes. Each read below falls back to the field's current value or a literal
        // default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.vivo_upgrade_VAnimButton,defStyleAttr, defStyleRes);
        downAnimator
                .setDuration(a.getInteger(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_durationDown, 200));
        upAnimator
                .setDuration(a.getInteger(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_durationUp, 250));
        currentColor = baseColor ;
        int downInterpolatorId = a.getResourceId(
                R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_interpolatorDown,
                R.anim.vivo_upgrade_vigour_anim_layout_touch_down_interpolator);
        downAnimator.setInterpolator(AnimationUtils.loadInterpolator(context, downInterpolatorId));
        int upInterpolatorId = a.getResourceId(
                R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_interpolatorUp,
                R.anim.vivo_upgrade_vigour_anim_layout_touch_up_interpolator);
        upAnimator.setInterpolator(AnimationUtils.loadInterpolator(context, upInterpolatorId));

        pressScaleX = a.getFloat(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_scaleX, 0.95f);
        pressScaleY = a.getFloat(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_scaleY, 0.95f);

        lineWidth = a.getDimensionPixelSize(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_linewidth, lineWidth);
        lineEndWidth = a.getDimensionPixelSize(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_lineendwidth, lineEndWidth);
        showLineBackground = a.getBoolean(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_showlinebg, showLineBackground);
        showRoundRectBackground = a.getBoolean(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_showroundrectbg, showRoundRectBackground);

        cornerRadius = a.getDimensionPixelSize(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_cornerRadius, cornerRadius);
        cornerRadius = com.vivo.upgradelibrary.moduleui.common.utils.ThemeUtils.getCornerRadius(cornerRadius);

        backgroundColor = a.getColor(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_bgcolor, backgroundColor);

        animationEnabled = a.getBoolean(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_enableAnim, animationEnabled);

        // the system setting overrides the styled attribute
        if(SystemUtils.isAnimationDisabled()){
            animationEnabled = false;
        }else{
            animationEnabled = true;
        }
        // Must come after the last read, because a recycled TypedArray must not be used again.
        a.recycle();
        // Before any touch, the outline is drawn at the full styled line width.
        strokeWidth = lineWidth;
        paint.setColor(currentColor);

        // Clearing the platform background leaves only the shapes drawn in onDraw behind the text.
        setBackground(null);

    }

    /**
     * Uses the caller's style attribute but always the library's default style resource.
     */
    public VAnimRoundRectButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs, defStyle,R.style.vivo_upgrade_VAnimButton);
    }

    @TargetApi(21)
    public VAnimRoundRectButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        applyAttributes(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The shift halves the width, rounding down: a lineWidth of 9 gives 4. Insetting the
        // rectangle by this keeps the centred stroke inside the view bounds. The inset uses
        // lineWidth, not the current strokeWidth.
        float halfLineWidth=lineWidth>>1;

        // The fill is drawn first, so the outline and text sit on top of it.
        if (showRoundRectBackground) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, paint);
         }

        if (showLineBackground) {
            // Setting the text colour here keeps the text in step with the outline, including the
            // pressed colour used when animation is off.
            setTextColor(currentColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(currentColor);
            canvas.drawRoundRect(halfLineWidth, halfLineWidth, getWidth() - halfLineWidth, getHeight() - halfLineWidth, cornerRadius, cornerRadius, paint);
        }

        // Called last, so the text is drawn over both shapes.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isEnabled()) {
                    if (!animationEnabled) {
                        currentColor = com.vivo.upgradelibrary.moduleui.common.utils.ThemeUtils.getPressedColor(baseColor);
                        invalidate();
                    } else {
                        // Listeners are cleared first because the same animator is reused on every
                        // press; otherwise each press would add another listener.
                        downAnimator.removeAllUpdateListeners();
                        downAnimator.addUpdateListener(new DownAnimatorUpdateListener(this));
                        float startX = 1f;
                        float startY = 1f;
                        float startWid = lineWidth;
                        float endWid = lineEndWidth;
                        // If the release animation is part-way through, the press continues from
                        // its current values and cancels it. For example, an up run at scaleX 0.97
                        // turns into a down run from 0.97 to pressScaleX rather than a jump back
                        // to 1.
                        if (null != upAnimator && upAnimator.isRunning()) {
                            startX = (Float) upAnimator.getAnimatedValue("scaleX");
                            startY = (Float) upAnimator.getAnimatedValue("scaleY");
                            startWid = (Float) upAnimator.getAnimatedValue("lineWidth");
                            upAnimator.cancel();
                        }
                        downAnimator.setValues(
                                PropertyValuesHolder.ofFloat("scaleX", startX, pressScaleX),
                                PropertyValuesHolder.ofFloat("scaleY", startY, pressScaleY),
                                PropertyValuesHolder.ofFloat("lineWidth", startWid, endWid));
                        downAnimator.start();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isEnabled()) {
                    if (!animationEnabled) {
                        currentColor = baseColor;
                        invalidate();
                    } else {
                        upAnimator.removeAllUpdateListeners();
                        upAnimator.addUpdateListener(new UpAnimatorUpdateListener(this));
                        // These defaults assume the press animation has finished: scales run from
                        // the press values back to 1, and the width runs from lineEndWidth back to
                        // lineWidth.
                        float startX = this.pressScaleX;
                        float startY = this.pressScaleY;
                        float startWid = this.lineEndWidth;
                        float endWid = this.lineWidth;
                        // A release during the press animation reverses from wherever it currently
                        // is, mirroring the ACTION_DOWN case.
                        if (null != downAnimator && downAnimator.isRunning()) {
                            startX = (Float) downAnimator.getAnimatedValue("scaleX");
                            startY = (Float) downAnimator.getAnimatedValue("scaleY");
                            startWid = (Float) downAnimator.getAnimatedValue("lineWidth");
                            downAnimator.cancel();
                        }
                        upAnimator.setValues(
                                PropertyValuesHolder.ofFloat("scaleX", startX, 1f),
                                PropertyValuesHolder.ofFloat("scaleY", startY, 1f),
                                PropertyValuesHolder.ofFloat("lineWidth", startWid, endWid));
                        upAnimator.start();
                    }
                }
                break;
        }
        // The superclass still handles clicks and pressed state, so click dispatch and the return
        // value do not depend on the animation branch.
        return super.onTouchEvent(event);
    }

}

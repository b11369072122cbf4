package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.IntDef;
import androidx.annotation.RestrictTo;

import com.torviria.core.utils.ColorUtils2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Background of a VEditText: a rounded rectangle with a solid fill and a stroke, read from the
 * vbackground* attributes. baseValue is the android:background id; without it (or while the
 * background is overridden by code) nothing is drawn by this class.
 * <p>
 * "Background color" in the callers' sense is the warning type: 0 is the normal state, any
 * other type paints the stroke in the error color.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VBackgroundAttrInfo extends ResourceOverride {

    /**
     * Sides of the stroke that are hidden; flags combine.
     */
    @IntDef(flag = true, value = {STROKE_HIDE_NONE, STROKE_HIDE_LEFT, STROKE_HIDE_TOP, STROKE_HIDE_RIGHT, STROKE_HIDE_BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StrokeHideFlag {
    }

    public static final int STROKE_HIDE_NONE = 0;
    public static final int STROKE_HIDE_LEFT = 1;
    public static final int STROKE_HIDE_TOP = 1 << 1;
    public static final int STROKE_HIDE_RIGHT = 1 << 2;
    public static final int STROKE_HIDE_BOTTOM = 1 << 3;

    /**
     * Alpha of the whole background while the edit text is disabled.
     */
    private static final float DISABLED_ALPHA = 0.3f;

    // Values read from the attributes. Colors are resource ids, sizes are pixels; sizeHeight -1
    // means no fixed height.
    public int warningType;
    public boolean fitContentPadding;
    public int strokeBoundHide;
    public int paddingTop;
    public int paddingBottom;
    public int cornersRadius;
    public int sizeHeight = -1;
    public int strokeWidth;
    public int strokeColor;
    public int solidColor;
    public int solidColorDisable;

    /**
     * When true the corner radius follows the system fillet level instead of cornersRadius.
     */
    private boolean followSystemFillet;
    private boolean animated;

    // Colors set by code (animations, dynamic colors); null means "use the resource ids".
    private ColorStateList solidColorState;
    private ColorStateList strokeColorState;

    private Drawable drawable;

    public VBackgroundAttrInfo(Context context) {
        super(context);
    }

    // region colors

    public void setSolidColorState(ColorStateList colorStateList, boolean animated) {
        this.solidColorState = colorStateList;
        this.animated = animated;
        updateDrawableColors();
    }

    public ColorStateList getSolidColorState() {
        if (solidColorState != null) {
            return solidColorState;
        }
        if (!ColorUtils2.isValidResId(solidColor)) {
            return null;
        }
        int normal = ColorUtils2.getColor(context, solidColor);
        if (ColorUtils2.isValidResId(solidColorDisable)) {
            int disabled = ColorUtils2.getColor(context, solidColorDisable);
            return new ColorStateList(
                    new int[][]{new int[]{-android.R.attr.state_enabled}, new int[0]},
                    new int[]{disabled, normal});
        }
        return ColorStateList.valueOf(normal);
    }

    /**
     * Sets one stroke color for every state.
     */
    public void setStrokeColor(int color, boolean animated) {
        this.strokeColorState = ColorStateList.valueOf(color);
        this.animated = animated;
        updateDrawableColors();
    }

    /**
     * Current stroke color (default state); the error color while a warning type is set.
     */
    public int getStrokeColor() {
        ColorStateList colors = getStrokeColorState();
        return colors == null ? 0 : colors.getDefaultColor();
    }

    /**
     * Stroke colors per state; a null list falls back to the single color given.
     */
    public void setStrokeColorState(int color, ColorStateList colorStateList) {
        this.strokeColorState = colorStateList != null ? colorStateList : ColorStateList.valueOf(color);
        updateDrawableColors();
    }

    public ColorStateList getStrokeColorState() {
        if (isWarningEnabled()) {
            return ColorStateList.valueOf(EditTextStyleHelper.getErrorColor(context));
        }
        if (strokeColorState != null) {
            return strokeColorState;
        }
        if (!ColorUtils2.isValidResId(strokeColor)) {
            return null;
        }
        return EditTextColorUtils.createDisabledColorStateList(ColorUtils2.getColor(context, strokeColor));
    }

    /**
     * The warning type (0 = normal).
     */
    public int getBackgroundColor() {
        return warningType;
    }

    public void setBackgroundColor(int type) {
        this.warningType = type;
        updateDrawableColors();
    }

    public boolean isWarningEnabled() {
        return warningType != 0;
    }

    /**
     * True when the background has a visible fill.
     */
    public boolean isFillEnabled() {
        ColorStateList colors = getSolidColorState();
        return colors != null && android.graphics.Color.alpha(colors.getDefaultColor()) != 0;
    }

    public float getBackgroundAlpha() {
        return drawable != null && !isEnabledState() ? DISABLED_ALPHA : 1f;
    }

    private boolean enabled = true;

    private boolean isEnabledState() {
        return enabled;
    }

    // endregion colors

    // region shape

    /**
     * Corner radius as a dimension resource id, or pixels when it is no resource id.
     */
    public void setCornerRadius(int resId) {
        cornersRadius = ColorUtils2.isValidResId(resId) ? ColorUtils2.getDimensionPixelSize(context, resId) : resId;
        followSystemFillet = false;
        updateDrawableShape();
    }

    public int getCornerRadius() {
        if (followSystemFillet) {
            return ColorUtils2.getDimensionPixelSize(context, EditTextStyleHelper.getCornerRadius(context));
        }
        return cornersRadius;
    }

    public void setStrokeHideFlag(@StrokeHideFlag int strokeHideFlag) {
        this.strokeBoundHide = strokeHideFlag;
    }

    public void setSizeHeight(int size) {
        this.sizeHeight = size;
        updateDrawableShape();
    }

    public void setStrokeWidth(VEditText editText, int strokeWidth) {
        this.strokeWidth = strokeWidth;
        applyBackgroundDrawable(editText);
        applyBackground(editText);
    }

    /**
     * Top and bottom padding of the background; they become the view's padding when the
     * background fits the content padding.
     */
    public void setBackgroundPaddingRange(VEditText editText, int top, int bottom) {
        this.paddingTop = top;
        this.paddingBottom = bottom;
        applyBackground(editText);
    }

    public void setBackgroundEnabled(VEditText editText, boolean fitContentPadding) {
        this.fitContentPadding = fitContentPadding;
        applyBackground(editText);
    }

    public void setBackgroundAnimated(VEditText editText, boolean followSystemFillet) {
        this.followSystemFillet = followSystemFillet;
        updateDrawableShape();
        if (editText != null) {
            editText.invalidate();
        }
    }

    // endregion shape

    // region drawable

    /**
     * Builds the drawable from the current values.
     */
    public void applyBackgroundDrawable(VEditText editText) {
        if (!hasBaseValue()) {
            return;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        if (strokeBoundHide != STROKE_HIDE_NONE) {
            StrokeRoundRectDrawable wrapper = new StrokeRoundRectDrawable(shape);
            wrapper.setStrokeWidth(strokeWidth);
            wrapper.setHiddenSides((strokeBoundHide & STROKE_HIDE_LEFT) != 0, (strokeBoundHide & STROKE_HIDE_TOP) != 0,
                    (strokeBoundHide & STROKE_HIDE_RIGHT) != 0, (strokeBoundHide & STROKE_HIDE_BOTTOM) != 0);
            drawable = wrapper;
        } else {
            drawable = shape;
        }
        updateDrawableShape();
        updateDrawableColors();
    }

    /**
     * Puts the drawable on the view (building it first if needed) and applies the padding.
     */
    public void applyBackground(VEditText editText) {
        if (editText == null || !hasBaseValue()) {
            return;
        }
        if (drawable == null) {
            applyBackgroundDrawable(editText);
        }
        enabled = editText.isEnabled();
        if (editText.getBackground() != drawable) {
            editText.setBackground(drawable);
        }
        if (fitContentPadding && (editText.getPaddingTop() != paddingTop || editText.getPaddingBottom() != paddingBottom)) {
            editText.setPaddingRelative(editText.getPaddingStart(), paddingTop, editText.getPaddingEnd(), paddingBottom);
        }
    }

    /**
     * Re-reads the colors (after padding, state or theme changes) and redraws.
     */
    public void refreshBackgroundColors(VEditText editText) {
        if (editText != null) {
            enabled = editText.isEnabled();
        }
        updateDrawableColors();
        if (editText != null) {
            editText.invalidate();
        }
    }

    private GradientDrawable shape() {
        if (drawable instanceof GradientDrawable) {
            return (GradientDrawable) drawable;
        }
        if (drawable instanceof StrokeRoundRectDrawable) {
            Drawable inner = ((StrokeRoundRectDrawable) drawable).getDrawable();
            if (inner instanceof GradientDrawable) {
                return (GradientDrawable) inner;
            }
        }
        return null;
    }

    private void updateDrawableShape() {
        GradientDrawable shape = shape();
        if (shape == null) {
            return;
        }
        shape.setCornerRadius(getCornerRadius());
        if (drawable instanceof StrokeRoundRectDrawable) {
            ((StrokeRoundRectDrawable) drawable).setRadius(getCornerRadius());
        }
        if (sizeHeight > 0) {
            shape.setSize(-1, sizeHeight);
        }
    }

    private void updateDrawableColors() {
        GradientDrawable shape = shape();
        if (shape == null) {
            return;
        }
        ColorStateList solid = getSolidColorState();
        shape.setColor(solid != null ? solid : ColorStateList.valueOf(0));
        ColorStateList stroke = getStrokeColorState();
        shape.setStroke(strokeWidth, stroke != null ? stroke : ColorStateList.valueOf(0));
        drawable.setAlpha((int) (255 * getBackgroundAlpha()));
        drawable.invalidateSelf();
    }

    // endregion drawable
}

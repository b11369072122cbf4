/*
 * Keeps the styling state of one VEditText. applyStyleAttributes reads the widget's XML attributes
 * into a VBackgroundAttrInfo and five ResourceOverride holders, applies text color, hint color,
 * text size, font weight and background settings, and then clears the override flags of the
 * background and four color holders. The mark methods and setFocusViewResId later raise those
 * flags, so the apply and is-resolved methods leave code-set values alone. Most public methods
 * forward to the background info, many passing the edit text along. startColorAnimation drives one
 * reusable ValueAnimator whose frames go through blendColors and applyAnimatedColors.
 */
package com.torviria.widget.edittext;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.annotation.IdRes;
import androidx.annotation.RestrictTo;

import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.LayoutManagerDescriber;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.CardModel;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ArrayUtils;
import com.torviria.resmap.ResMapManager;

import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class VEditTextStyleHelper {
    /**
     * Shared by every instance and set on the color animator only when that animator is first
     * created.
     */
    private static final Interpolator INTERPOLATOR = CardModel.createInterpolator(0.25f, 0.1f, 0.25f, 1f);
    private final VEditText editText;
    private final VBackgroundAttrInfo backgroundInfo;
    private final ResourceOverride textColorState;
    private final ResourceOverride hintColorState;
    private final ResourceOverride highlightState;
    private final ResourceOverride cursorState;
    private final ResourceOverride focusViewState;
    private final Context context;

    // 颜色渐变动画
    private ValueAnimator colorAnimator;

    VEditTextStyleHelper(VEditText editText) {
        this.editText = editText;
        this.context = editText.getContext();
        this.backgroundInfo = new VBackgroundAttrInfo(editText.getContext());
        this.textColorState = new ResourceOverride(editText.getContext());
        this.hintColorState = new ResourceOverride(editText.getContext());
        this.highlightState = new ResourceOverride(editText.getContext());
        this.cursorState = new ResourceOverride(editText.getContext());
        this.focusViewState = new ResourceOverride(editText.getContext());
    }

    /**
     * 应用动画颜色到背景、描边和光标
     *
     * @param solidColorArr            背景颜色，需要的数组长度为2
     * @param strokeColorArr           描边颜色，需要的数组长度为2
     * @param cursorColorArr           光标颜色，需要的数组长度为2
     */
    private void applyAnimatedColors(boolean animated, float solidColorStartEndValue, float strokeColorStartEndValue,
                                     Integer[] solidColorArr, Integer[] strokeColorArr, Integer[] cursorColorArr) {

        // Each array needs at least two entries (start, end), and a shorter one skips that part;
        // the cursor blends with the solid value, not the stroke value.
        if (ArrayUtils.getLength(solidColorArr) >= 2) {
            final int solidColorValue = blendColors(solidColorArr[0], solidColorArr[1], solidColorStartEndValue);
            backgroundInfo.setSolidColorState(ColorStateList.valueOf(solidColorValue), animated);
        }
        if (ArrayUtils.getLength(strokeColorArr) >= 2) {
            final int strokeColorValue = blendColors(strokeColorArr[0], strokeColorArr[1], strokeColorStartEndValue);
            backgroundInfo.setStrokeColor(strokeColorValue, animated);
        }
        if (ArrayUtils.getLength(cursorColorArr) >= 2) {
            final int cursorColorValue = blendColors(cursorColorArr[0], cursorColorArr[1], solidColorStartEndValue);
            this.editText.setEditTextCursorDrawableTint(ColorStateList.valueOf(cursorColorValue));
        }
    }

    /**
     * 混合两个颜色
     *
     * @param animatedValue [-1,1]
     */
    private int blendColors(int colorStart, int colorEnd, float animatedValue) {
        // Passes the magnitude of the value as the alpha argument: 1 gives the start color with 1,
        // 0.5 the start color with 0.5, 0 the end color with 0, and -1 the end color with 1. A run
        // from 1 to 0 to -1 therefore fades the start color out and the end color in.
        if (animatedValue > 0) {
            return VViewUtils.applyAlphaToColor(colorStart, animatedValue);
        }
        return VViewUtils.applyAlphaToColor(colorEnd, -animatedValue);
    }

    // region delegate to VEditText
    private float getRomVersion() {
        return editText.getRomVersion();
    }

    public void setBackgroundPaddingRange(int minValue, int maxValue) {
        backgroundInfo.setBackgroundPaddingRange(editText, minValue, maxValue);
    }

    public void setBackgroundEnabled(boolean useAnim) {
        backgroundInfo.setBackgroundEnabled(editText, useAnim);
    }

    public void setBackgroundAnimated(boolean enableAnimation) {
        backgroundInfo.setBackgroundAnimated(editText, enableAnimation);
    }

    private boolean isApplyGlobalTheme() {
        return editText.isApplyGlobalTheme();
    }
    // endregion delegate to VEditText

    void markHighlightOverridden() {
        // Sets only the flag and leaves overrideValue untouched, so isHighlightResolved and
        // canApplyHighlightColor both turn false.
        highlightState.overridden = true;
    }

    void setFocusViewResId(@IdRes int focusViewResId) {
        // Stores the id as an override, so getFocusViewResId returns it instead of the attribute
        // value; clearOverrides in applyStyleAttributes does not reset this holder.
        focusViewState.setOverride(focusViewResId);
    }

    void markTextColorOverridden() {
        // After this, isTextColorResolved is false and applyTextColor does nothing.
        textColorState.overridden = true;
    }

    void markHintColorOverridden() {
        // After this, isHintColorResolved is false and applyHintColor does nothing.
        hintColorState.overridden = true;
    }

    void markCursorOverridden() {
        cursorState.overridden = true;
    }

    public void setBackgroundColor(int colorRes) {
        // Skips the call when the value is unchanged.
        if (backgroundInfo.getBackgroundColor() == colorRes) {
            return;
        }
        backgroundInfo.setBackgroundColor(colorRes);
    }

    public void setStrokeColor(int strokeColor) {
        backgroundInfo.setStrokeColor(strokeColor, false);
    }

    void setCornerRadius(int resId) {
        backgroundInfo.setCornerRadius(resId);
    }

    public void setStrokeHideFlag(@VBackgroundAttrInfo.StrokeHideFlag int strokeHideFlag) {
        backgroundInfo.setStrokeHideFlag(strokeHideFlag);
    }

    void setStrokeColorState(ColorStateList colorStateList) {
        // Keeps the current stroke color and only swaps the state list.
        backgroundInfo.setStrokeColorState(backgroundInfo.getStrokeColor(), colorStateList);
    }

    @SuppressLint("ObjectAnimatorBinding")
    public void startColorAnimation(final Integer[] solidColorArr, final Integer[] strokeColorArr, final Integer[] cursorColorArr, boolean animate, boolean animated, final StyleAnimatorListener listener) {
        // Duration and interpolator are set only when the animator is first created, so the first
        // call's animate flag fixes the duration (250 ms or 0) for every later call.
        if (colorAnimator == null) {
            colorAnimator = new ValueAnimator();
            colorAnimator.setDuration(animate ? 250 : 0); // 动画过渡时长
            colorAnimator.setInterpolator(INTERPOLATOR); // 设置插值器

        }
        // Listeners from an earlier call are dropped first, so only this call's arrays and flag
        // are applied.
        colorAnimator.removeAllListeners();
        colorAnimator.removeAllUpdateListeners();
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Each value defaults to 1 when absent; both properties run the same 1 → 0 → -1
                // curve, so the two floats are equal on every frame.
                final float strokeColorStartEndValue = LayoutManagerDescriber.toFloat(animator.getAnimatedValue("strokeColor"), 1);
                final float solidColorStartEndValue = LayoutManagerDescriber.toFloat(animator.getAnimatedValue("solidColor"), 1);
                applyAnimatedColors(animated, strokeColorStartEndValue, solidColorStartEndValue, solidColorArr, strokeColorArr, cursorColorArr);
            }
        });
        colorAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Start shows the start colors (value 1), end shows the end colors (-1), and a
                // cancel puts the start colors back.
                applyAnimatedColors(animated, 1, 1, solidColorArr, strokeColorArr, cursorColorArr);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                applyAnimatedColors(animated, -1, -1, solidColorArr, strokeColorArr, cursorColorArr);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                ValueAnimator valueAnimator = (ValueAnimator) animator;
                applyAnimatedColors(animated, 1, 1, solidColorArr, strokeColorArr, cursorColorArr);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // The listeners just added are already attached, so cancelling here applies this call's
        // arrays before the restart below.
        if (colorAnimator.isRunning()) {
            colorAnimator.cancel(); //停止当前动画
        }
        List<PropertyValuesHolder> values = new ArrayList<>();
        // Each property runs from 1 through 0 to -1, taking the colors from start to end; with a
        // duration of 0 the animation jumps straight to the end values.
        values.add(PropertyValuesHolder.ofFloat("strokeColor", 1, 0, -1));
        values.add(PropertyValuesHolder.ofFloat("solidColor", 1, 0, -1));
        colorAnimator.setValues(ArrayUtils.toArray(values, new PropertyValuesHolder[0]));
        new StringBuffer()
                .append(" strokeColor = 【")
                .append(Integer.toHexString(ArrayUtils.getOrDefault(solidColorArr, 0, 0))).append("，")
                .append(Integer.toHexString(ArrayUtils.getOrDefault(solidColorArr, 1, 0))).append("】;")
                .append(" strokeColor = 【")
                .append(Integer.toHexString(ArrayUtils.getOrDefault(strokeColorArr, 0, 0))).append("，")
                .append(Integer.toHexString(ArrayUtils.getOrDefault(strokeColorArr, 1, 0))).append("】;");
        if (LogUtils2.debugEnabled) {
            LogUtils2.logDebug("VEditTextStyleHelper", "11112969:setVbackgroundStrokeSolidColor: ");
        }
        // start() fires onAnimationStart, then frames through the update listener, then
        // onAnimationEnd.
        colorAnimator.start();
    }


    public void setSizeHeight(int size) {
        backgroundInfo.setSizeHeight(size);

    }

    /**
     * 设置描边宽度
     */
    public void applyStrokeWidth(int strokeWidth) {
        backgroundInfo.setStrokeWidth(editText, strokeWidth);
    }


    public void refreshBackgroundColors() {
        backgroundInfo.refreshBackgroundColors(editText);
    }


    /**
     * Turns false once markHighlightOverridden runs, even when an XML value was read.
     */
    boolean isHighlightResolved() {
        return highlightState.hasBaseValue();
    }

    boolean isTextColorResolved() {
        return textColorState.hasBaseValue();
    }

    boolean isHintColorResolved() {
        return hintColorState.hasBaseValue();
    }

    public void applyBackground() {
        backgroundInfo.applyBackground(editText);
    }

    public VBackgroundAttrInfo getBackgroundInfo() {
        return backgroundInfo;
    }

    int getFocusViewResId() {
        // Returns the override id when set, otherwise the XML id, and -1 when neither exists.
        return focusViewState.getValue();
    }

    public int getBackgroundColor() {
        return backgroundInfo.getBackgroundColor();
    }

    public ColorStateList getStrokeColorState() {
        return backgroundInfo.getStrokeColorState();
    }

    public int getCornerRadius() {
        return backgroundInfo.getCornerRadius();
    }

    public ColorStateList getSolidColorState() {
        return backgroundInfo.getSolidColorState();
    }

    public int getStrokeColor() {
        return backgroundInfo.getStrokeColor();
    }

    public float getBackgroundAlpha() {
        return backgroundInfo.getBackgroundAlpha();
    }

    public boolean isFillEnabled() {
        return backgroundInfo.isFillEnabled();
    }

    public boolean isWarningEnabled() {
        return backgroundInfo.isWarningEnabled();
    }

    /**
     * Returns false once the background is marked overridden or when no background resource was
     * read.
     */
    boolean hasBackground() {
        return backgroundInfo.hasBaseValue();
    }


    public boolean isFitContentPadding() {
        return backgroundInfo.fitContentPadding;
    }

    public void applyBackgroundDrawable() {
        backgroundInfo.applyBackgroundDrawable(editText);
    }


    /**
     * 读取样式属性应用样式
     */
    void applyStyleAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        // Attributes are resolved through a typed array chosen for the ROM version; unset resource
        // ids read as -1.
        TypedArray a = ResMapManager.obtainTypedArray(
                ResMapManager.byRomVer(context),
                attrs, R.styleable.VEditText,
                defStyleAttr, defStyleRes);
        focusViewState.baseValue = a.getResourceId(R.styleable.VEditText_veditKeyBoardFocusViewResId, -1);

        // Text and hint colors pass through EditTextStyleHelper with the ROM version and
        // global-theme flag, so the stored id can differ from the XML one.
        textColorState.baseValue = EditTextStyleHelper.getTextColor(context, getRomVersion(), isApplyGlobalTheme(), a.getResourceId(R.styleable.VEditText_android_textColor, -1));
        hintColorState.baseValue = EditTextStyleHelper.getHintColor(this.context, getRomVersion(), isApplyGlobalTheme(), a.getResourceId(R.styleable.VEditText_android_textColorHint, -1));
        highlightState.baseValue = a.getResourceId(R.styleable.VEditText_android_textColorHighlight, -1);
        cursorState.baseValue = a.getResourceId(R.styleable.VEditText_android_textCursorDrawable, -1);

        // Applied right away; an invalid id yields a null list from resolveColorStateList.
        VViewUtils.setTextColorList(editText, EditTextColorUtils.resolveColorStateList(this.context, textColorState.baseValue));
        editText.setHintTextColor(EditTextColorUtils.resolveColorStateList(this.context, hintColorState.baseValue));

        // 字号
        final int resId = EditTextStyleHelper.getTextSize(
                getRomVersion(),
                a.getResourceId(R.styleable.VEditText_android_textSize, R.dimen.torviria_vedittext_text_size_rom13_5));
        // The default text size dimension is used when the attribute is absent, and the size is
        // set only if the resolved id is valid.
        if (ColorUtils2.isValidResId(resId)) {
            VViewUtils.setTextSizeFromDimen(editText, resId);
        }
        //字体字重
        int textFontWeight = a.getInteger(R.styleable.VEditText_android_textFontWeight, 0);
        TextStyleUtils.setFontWeight(editText, textFontWeight);

        //初始化背景
        backgroundInfo.baseValue = a.getResourceId(R.styleable.VEditText_android_background, -1);
        // The background-specific attributes below are read only when a background resource id was
        // found and the background's override flag is down.
        if (backgroundInfo.hasBaseValue()) {
            backgroundInfo.warningType = a.getResourceId(R.styleable.VEditText_vedittext_warningType, 0);
            backgroundInfo.fitContentPadding = a.getBoolean(R.styleable.VEditText_vbackgroundIsFitContentPadding, false);
            backgroundInfo.strokeBoundHide = a.getInt(R.styleable.VEditText_vbackgroundStrokeBoundHide, 0);

            // 上下 padding
            backgroundInfo.paddingTop = a.getDimensionPixelSize(R.styleable.VEditText_vbackgroundPaddingTop, 0);
            // Bottom padding and stroke width hand both the attribute's resource id and its pixel
            // size to EditTextStyleHelper, along with the ROM version.
            backgroundInfo.paddingBottom = EditTextStyleHelper.getBottomLineStrokePadding(context, getRomVersion(),
                    a.getResourceId(R.styleable.VEditText_vbackgroundPaddingBottom, 0),
                    a.getDimensionPixelSize(R.styleable.VEditText_vbackgroundPaddingBottom, 0));
            // 圆角半径
            backgroundInfo.cornersRadius = a.getDimensionPixelSize(R.styleable.VEditText_vbackgroundCornersRadius, 0);
            // Set to -1 when the attribute is unset.
            backgroundInfo.sizeHeight = a.getDimensionPixelSize(R.styleable.VEditText_vbackgroundSizeHeight, -1);
            // The stroke, fill and disabled-fill colors below default to transparent and also pass
            // through EditTextStyleHelper for the ROM version and theme.
            backgroundInfo.strokeWidth = EditTextStyleHelper.getStrokeHeight(context, getRomVersion(),
                    a.getResourceId(R.styleable.VEditText_vbackgroundStrokeWidth, 0),
                    a.getDimensionPixelSize(R.styleable.VEditText_vbackgroundStrokeWidth, 0));

            // 描边颜色
            backgroundInfo.strokeColor = EditTextStyleHelper.getBgStrokeColor(context, getRomVersion(), isApplyGlobalTheme(), a.getResourceId(R.styleable.VEditText_vbackgroundStrokeColor, android.R.color.transparent));
            // 背景填充色
            backgroundInfo.solidColor = EditTextStyleHelper.getBgSolidColor(context, getRomVersion(), isApplyGlobalTheme(), a.getResourceId(R.styleable.VEditText_vbackgroundSolidColor, android.R.color.transparent));
            // 背景禁用色
            backgroundInfo.solidColorDisable = EditTextStyleHelper.getBgSolidDisableColor(context, getRomVersion(), isApplyGlobalTheme(), a.getResourceId(R.styleable.VEditText_vbackgroundSolidColorDisenable, android.R.color.transparent));
        }
        a.recycle();
        // Resets the override flags of the background and four color holders, so hasBaseValue then
        // depends only on whether an attribute value was read.
        ResourceOverride.clearOverrides(backgroundInfo, textColorState, hintColorState, highlightState, cursorState);
    }

    void applyTextColor() {
        // Applies only when a base color exists and no code-set color overrides it; the list gets
        // a 30%-alpha variant from createDisabledColorStateList.
        if (textColorState.hasBaseValue()) {
            editText.setTextColorInternal(
                    EditTextColorUtils.createDisabledColorStateList(ColorUtils2.getColor(editText.getContext(), textColorState.baseValue))
            );
        }
    }

    void applyHintColor() {
        if (hintColorState.hasBaseValue()) {
            editText.setHintTextColorInternal(
                    EditTextColorUtils.createDisabledColorStateList(ColorUtils2.getColor(editText.getContext(), hintColorState.baseValue))
            );
        }
    }

    /**
     * Text and hint colors are applied first, then the background drawable, then the background.
     */
    void applyAllColors() {
        // 文字颜色
        applyTextColor();
        // hint 颜色
        applyHintColor();
        // 背景描边
        applyBackgroundDrawable();
        applyBackground();
    }

    int getKeyboardFocusViewResId() {
        return getFocusViewResId();
    }

    public ColorStateList getStrokeColors() {
        return backgroundInfo.getStrokeColorState();
    }

    public ColorStateList getSolidColors() {
        return backgroundInfo.getSolidColorState();
    }

    public int getStrokeWidth() {
        return backgroundInfo.strokeWidth;
    }

    public int getStrokeBoundHideFlag() {
        return backgroundInfo.strokeBoundHide;
    }

    /**
     * The int radius is widened to float.
     */
    public float getViewRadius() {
        return backgroundInfo.getCornerRadius();
    }

    boolean isHintColorOverridden() {
        return hintColorState.isOverridden();
    }

    /**
     * False once code has set its own highlight color, so default-color passes keep it.
     */
    boolean canApplyHighlightColor() {
        return !highlightState.isOverridden();
    }

    void markBackgroundOverridden() {
        backgroundInfo.overridden = true;
    }
}

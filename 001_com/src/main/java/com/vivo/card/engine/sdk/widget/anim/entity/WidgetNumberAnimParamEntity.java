/*
 * Carries the settings for animating a piece of number text. The constructors take the text, the
 * animation type, a maximum blur radius and optional content bounds. Scale, start position, font
 * adaptation value, original color and the fixed-width flag come later through setters. Nothing is
 * validated here, and fields that are never set keep Java defaults: the floats read 0, the flag
 * reads false and the color reads null.
 */
package com.vivo.card.engine.sdk.widget.anim.entity;

import com.vivo.card.engine.sdk.widget.anim.WidgetAnimManger;

public class WidgetNumberAnimParamEntity {

    private String text;
    private WidgetAnimManger.WidgetAnimType animType;
    private float maxBlurRadius;    // 最大模糊半径
    private float mNumberScale;     // 数字的缩放比
    private float mNumberStartPositionPercent;  // 数字的起始位置绘制的百分比
    /**
     * The same array reference the caller passed is stored and returned, so later changes to that
     * array show through getBounds. It is null when the three-argument constructor is used.
     */
    private int[] bounds;   // 数字内容的rect
    private float mNumberStartPositionFontAdapterValue; // 数字起始位置字体适配值
    /**
     * Boxed so that null can mean no original color was recorded.
     */
    private Integer mOriginNumberColor; // 数字的原始颜色
    private boolean mShowFixedWidth;    // 是否显示固定宽度

    public WidgetNumberAnimParamEntity(String text, WidgetAnimManger.WidgetAnimType animType, float maxBlurRadius) {
        // Passes null bounds, so both constructors share one assignment path.
        this(text, animType, maxBlurRadius, null);
    }

    public WidgetNumberAnimParamEntity(String text, WidgetAnimManger.WidgetAnimType animType, float maxBlurRadius, int[] bounds) {
        this.text = text;
        this.animType = animType;
        this.maxBlurRadius = maxBlurRadius;
        this.bounds = bounds;
    }

    public WidgetAnimManger.WidgetAnimType getAnimType() {
        return animType;
    }

    public int[] getBounds() {
        return bounds;
    }

    public float getMaxBlurRadius() {
        return maxBlurRadius;
    }

    public float getNumberScale() {
        return mNumberScale;
    }

    public float getNumberStartPositionFontAdapterValue() {
        return mNumberStartPositionFontAdapterValue;
    }

    public float getNumberStartPositionPercent() {
        return mNumberStartPositionPercent;
    }

    public Integer getOriginNumberColor() {
        return mOriginNumberColor;
    }

    public String getText() {
        return text;
    }

    public boolean isShowFixedWidth() {
        return mShowFixedWidth;
    }

    public void setNumberScale(float numberScale) {
        mNumberScale = numberScale;
    }

    public void setNumberStartPositionFontAdapterValue(float numberStartPositionFontAdapterValue) {
        mNumberStartPositionFontAdapterValue = numberStartPositionFontAdapterValue;
    }

    public void setNumberStartPositionPercent(float numberStartPositionPercent) {
        mNumberStartPositionPercent = numberStartPositionPercent;
    }

    /**
     * Accepts null, which clears a color recorded earlier.
     */
    public void setOriginNumberColor(Integer originNumberColor) {
        mOriginNumberColor = originNumberColor;
    }

    public void setShowFixedWidth(boolean showFixedWidth) {
        mShowFixedWidth = showFixedWidth;
    }

    @Override
    public String toString() {
        return "WidgetNumberAnimParamEntity{" +
                "text='" + text + '\'' +
                ", animType=" + animType +
                ", maxBlurRadius=" + maxBlurRadius +
                ", mNumberScale=" + mNumberScale +
                ", mNumberStartPositionPercent=" + mNumberStartPositionPercent +
                ", mNumberStartPositionFontAdapterValue=" + mNumberStartPositionFontAdapterValue +
                ", mOriginNumberColor=" + mOriginNumberColor +
                '}';
    }
}

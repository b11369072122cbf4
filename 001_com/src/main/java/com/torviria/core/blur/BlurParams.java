package com.torviria.core.blur;

import android.graphics.RectF;

import com.torviria.core.utils.LogUtils2;

/**
 * Mutable set of blur options whose setters return this so calls can be chained. A value of -1 in
 * the defaulted fields means unset.
 */
public class BlurParams {
    private float blurRadius = -1f;

    private float blurRatio = -1f;

    private int blurColor = -1;

    private int blurMode = -1;

    private float blurStrength = -1f;

    private int materialType = -1;

    private int blurType = -1;

    private int contentType = -1;

    private float blurAlpha = -1f;

    private RectF blurBounds;

    private BlurMaterialProvider blurProvider;

    private float blurRange;

    private boolean blurInverted;

    /**
     * Separates an explicit false from never having called setBlurInverted.
     */
    private boolean blurInvertedSet = false;

    private int blurSource = -1;

    private int blurTint = -1;

    private int blurFilter = -1;

    private boolean blurLocked = false;

    private boolean blurCropped = false;

    private int blurGravity = -1;

    private boolean blurAnimated = false;

    private int blurCount;

    private int blurGroup;

    private float blurOpacity;

    private int cornerRadius;

    private int blurLevel;

    private int blurPadding;

    private int blurSpacing;

    private int blurStep;

    private float blurMargin;

    private float blurSpread;

    private float blurWeight;

    public float getBlurRatio() {
        return blurRatio;
    }

    public boolean isBlurInverted() {
        return blurInverted;
    }

    public boolean isBlurLocked() {
        return blurLocked;
    }

    public boolean isBlurCropped() {
        return blurCropped;
    }

    public int getBlurGravity() {
        return blurGravity;
    }

    public boolean isBlurInvertedSet() {
        return blurInvertedSet;
    }

    public boolean isBlurAnimated() {
        return blurAnimated;
    }

    public BlurParams setBlurAlpha(float alpha) {
        blurAlpha = alpha;
        if (LogUtils2.isDebug) {
            LogUtils2.debug("VBlurUtils", "setBlurAlpha:" + alpha);
        }
        return this;
    }

    public BlurParams setBlurColor(int color) {
        blurColor = color;
        return this;
    }

    public BlurParams setBlurRadius(float radius) {
        blurRadius = radius;
        return this;
    }

    public BlurParams setBlurType(int vBlurType) {
        blurType = vBlurType;
        if (LogUtils2.isDebug) {
            LogUtils2.debug("VBlurUtils", "setBlurType");
        }
        return this;
    }

    public BlurParams setContentType(int type) {
        this.contentType = type;
        if (LogUtils2.isDebug) {
            LogUtils2.info("VBlurUtils", "setContentType：" + type);
        }
        return this;
    }

    public BlurParams setBlurProvider(BlurMaterialProvider provider) {
        this.blurProvider = provider;
        return this;
    }

    public BlurParams setBlurGroup(int group) {
        this.blurGroup = group;
        return this;
    }

    public BlurParams setBlurOpacity(float opacity) {
        this.blurOpacity = opacity;
        return this;
    }

    public BlurParams setCornerRadius(int radius) {
        this.cornerRadius = radius;
        return this;
    }

    public BlurParams setBlurLevel(int level) {
        this.blurLevel = level;
        return this;
    }

    public BlurParams setBlurSpacing(int spacing) {
        this.blurSpacing = spacing;
        return this;
    }

    public BlurParams setBlurStep(int step) {
        this.blurStep = step;
        return this;
    }

    public BlurParams setBlurMargin(float margin) {
        this.blurMargin = margin;
        return this;
    }

    public BlurParams setBlurSpread(float spread) {
        this.blurSpread = spread;
        return this;
    }

    public BlurParams setMaterialType(int type) {
        materialType = type;
        if (LogUtils2.isDebug) {
            LogUtils2.debug("VBlurUtils", "setMaterialType");
        }
        return this;
    }

    public BlurParams setBlurGravity(int gravity) {
        blurGravity = gravity;
        return this;
    }

    public BlurParams setBlurRatio(float blurRatio) {
        this.blurRatio = blurRatio;
        return this;
    }

    public BlurParams setBlurAnimated(boolean animated) {
        blurAnimated = animated;
        return this;
    }

    /**
     * Records that inversion was set explicitly, so isBlurInvertedSet can tell a chosen false from
     * the default.
     */
    public BlurParams setBlurInverted(boolean inverted) {
        blurInvertedSet = true;
        this.blurInverted = inverted;
        return this;
    }

    public float getBlurAlpha() {
        return blurAlpha;
    }

    public int getBlurColor() {
        return blurColor;
    }

    public float getBlurRadius() {
        return blurRadius;
    }

    public RectF getBlurBounds() {
        return blurBounds;
    }

    public float getBlurRange() {
        return blurRange;
    }

    public int getBlurType() {
        return blurType;
    }

    public int getBlurFilter() {
        return blurFilter;
    }

    /**
     * Always returns null; no effect is stored in this class.
     */
    public BlurEffect getBlurEffect() {
        return null;
    }

    public int getContentType() {
        return contentType;
    }

    public BlurMaterialProvider getBlurProvider() {
        return blurProvider;
    }

    public float getBlurStrength() {
        return blurStrength;
    }

    public int getBlurGroup() {
        return blurGroup;
    }

    public float getBlurOpacity() {
        return blurOpacity;
    }

    public int getBlurSource() {
        return blurSource;
    }

    public int getBlurMode() {
        return blurMode;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getBlurLevel() {
        return blurLevel;
    }

    public int getBlurPadding() {
        return blurPadding;
    }

    public int getBlurSpacing() {
        return blurSpacing;
    }

    public int getBlurStep() {
        return blurStep;
    }

    public int getBlurCount() {
        return blurCount;
    }

    public float getBlurMargin() {
        return blurMargin;
    }

    public float getBlurSpread() {
        return blurSpread;
    }

    public float getBlurWeight() {
        return blurWeight;
    }

    public int getBlurTint() {
        return blurTint;
    }
}

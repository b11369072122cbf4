/*
 * Holds one set of blur and material settings, filled through setters that each return the same
 * instance so calls can be chained, for example new BlurParams().setBlurType(t).setBlurAlpha(a).
 * Most numeric fields start at -1 so an untouched value can be told from a set one, as long as -1
 * is never a real choice. Fields that start at 0 or false have no such marker, and the boolean
 * pairs ending in Set record whether a value was chosen at all. Apart from debug logging in a few
 * setters, the only logic is the one-shot pending task, which is cleared before it runs.
 */
package com.torviria.core.blur;

import android.graphics.RectF;

import com.torviria.core.utils.LogUtils2;

public class BlurParams {
    /**
     * -1 marks an unset radius; any setBlurRadius call overwrites it, even one passing -1, so the
     * value itself is the only record of whether it was set.
     */
    private float blurRadius = -1f;

    private float blurRatio = -1f;

    /**
     * As an ARGB int, -1 is 0xFFFFFFFF, opaque white, so an unset colour cannot be told apart from
     * an explicit white.
     */
    private int blurColor = -1;

    private int blurMode = -1;
    private int displayLevel = -1;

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
     * blurInverted alone cannot show whether false was chosen on purpose; this flag is raised by
     * setBlurInverted and carries that.
     */
    private boolean blurInvertedSet = false;

    private int blurSource = -1;

    private int blurTint = -1;

    private int blurFilter = -1;

    private boolean blurLocked = false;

    private boolean blurCropped = false;

    private int blurGravity = -1;

    private boolean blurAnimated = false;

    /**
     * The fields from blurCount through blurWeight start at 0 rather than -1, so a zero from their
     * getters means either unset or an explicit zero.
     */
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

    /**
     * True after any setBlurInverted call, even setBlurInverted(false); check it before relying on
     * isBlurInverted.
     */
    public boolean isBlurInvertedSet() {
        return blurInvertedSet;
    }

    public boolean isBlurAnimated() {
        return blurAnimated;
    }

    /**
     * Stores the alpha as given, without clamping to 0..1; the log string is built only when debug
     * logging is on, so the concatenation costs nothing otherwise.
     */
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
            // Logs only that the call happened, not the value, and only in debug mode.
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
        // Keeps the reference as passed; a null argument clears any earlier provider.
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

    public BlurParams setDisplayLevel(int level) {
        this.displayLevel = level;
        return this;
    }

    /**
     * Returns -1 until setDisplayLevel has been called.
     */
    public int getDisplayLevel() {
        return displayLevel;
    }

    public BlurParams setBlurMode(int mode) {
        this.blurMode = mode;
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

    public BlurParams setBlurInverted(boolean inverted) {
        // The marker is set before the value, so after this call isBlurInvertedSet is true
        // whichever flag was passed.
        blurInvertedSet = true;
        this.blurInverted = inverted;
        return this;
    }

    /**
     * Returns whatever setBlurAlpha stored, or -1; values outside 0..1 come back unchanged.
     */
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

    private boolean customized = false;

    private float saturation = -1f;

    /**
     * Uses the same -1 marker as blurColor, which for a colour equals opaque white; the second and
     * third layer colours work the same way.
     */
    private int firstLayerColor = -1;

    private float firstLayerAlpha = -1f;

    private int firstLayerMode = -1;

    private int secondLayerColor = -1;

    private float secondLayerAlpha = -1f;

    private int secondLayerMode = -1;

    private int thirdLayerColor = -1;

    private float thirdLayerAlpha = -1f;

    private int thirdLayerMode = -1;

    private float extraAlpha = -1f;

    private int extraMode = -1;

    private int material = -1;

    private int fps = -1;

    private int forceUpdateBg = -1;

    private float materialAlpha = -1f;

    private RectF region;

    private float regionRadius;

    private int groupId = -1;

    private float darkenPercent = -1f;

    private boolean autoClipToOutline;

    /**
     * Separates an explicit false from never having set the auto clip.
     */
    private boolean autoClipToOutlineSet = false;

    private int markerColor = -1;

    private boolean grayClearEnabled = false;

    private int grayClearType = -1;

    private int g2Style = -1;

    /**
     * Runs once after the material has been applied, then is dropped.
     */
    private Runnable pendingTask;

    public boolean isCustomized() {
        return customized;
    }

    public float getSaturation() {
        return saturation;
    }

    public int getFirstLayerColor() {
        return firstLayerColor;
    }

    public float getFirstLayerAlpha() {
        return firstLayerAlpha;
    }

    public int getFirstLayerMode() {
        return firstLayerMode;
    }

    public int getSecondLayerColor() {
        return secondLayerColor;
    }

    public float getSecondLayerAlpha() {
        return secondLayerAlpha;
    }

    public int getSecondLayerMode() {
        return secondLayerMode;
    }

    public int getThirdLayerColor() {
        return thirdLayerColor;
    }

    public float getThirdLayerAlpha() {
        return thirdLayerAlpha;
    }

    public int getThirdLayerMode() {
        return thirdLayerMode;
    }

    public float getExtraAlpha() {
        return extraAlpha;
    }

    public int getExtraMode() {
        return extraMode;
    }

    public int getMaterial() {
        return material;
    }

    public int getFps() {
        return fps;
    }

    public int getForceUpdateBg() {
        return forceUpdateBg;
    }

    public float getMaterialAlpha() {
        return materialAlpha;
    }

    public RectF getRegion() {
        return region;
    }

    public float getRegionRadius() {
        return regionRadius;
    }

    public int getGroupId() {
        return groupId;
    }

    public float getDarkenPercent() {
        return darkenPercent;
    }

    /**
     * Returns whether the clip flag was set, not the flag itself; read isAutoClipToOutline for the
     * value.
     */
    public boolean hasAutoClipToOutline() {
        return autoClipToOutlineSet;
    }

    public boolean isAutoClipToOutline() {
        return autoClipToOutline;
    }

    public int getMarkerColor() {
        return markerColor;
    }

    public boolean isGrayClearEnabled() {
        return grayClearEnabled;
    }

    public int getGrayClearType() {
        return grayClearType;
    }

    public int getG2Style() {
        return g2Style;
    }

    /**
     * True from registration until runPendingTask consumes the task.
     */
    public boolean hasPendingTask() {
        return pendingTask != null;
    }

    public void runPendingTask() {
        // The field is read into a local and cleared before running, so each registered task runs
        // at most once: a second call, or a call made from inside the task, finds null and does
        // nothing, and a task that throws is still dropped.
        Runnable task = pendingTask;
        pendingTask = null;
        if (task != null) {
            task.run();
        }
    }
}

/*
 * Mutable style settings reached through the shared INSTANCE, starting from the defaults set in
 * the field initializers. Scales, override color, angle, index and shadow switch have setters,
 * which store values without checking them. sizeBase, fadeIn and fadeOut have only getters. Every
 * reader of INSTANCE sees the last value set by any caller.
 */
package app.effects;

/**
 * 渲染配置样式
 */
public class StyleConfig {

    private boolean shadowEnabled = true;
    private int currentIndex = 0;
    private float startScale = 0.5f;
    private float midScale = 0.8f;
    private float endScale = 0.5f;
    /**
     * Boxed so it can hold null, which is its starting value; callers that unbox
     * getOverrideColor() to int must check for null first.
     */
    private Integer overrideColor = null;
    private boolean fadeOut = true;
    private boolean fadeIn = true;
    private int sizeBase = 17;
    private float maxAngle = 60f;

    public float getMaxAngle() {
        return maxAngle;
    }

    public int getSizeBase() {
        return sizeBase;
    }

    public float getStartScale() {
        return startScale;
    }

    public float getMidScale() {
        return midScale;
    }

    public float getEndScale() {
        return endScale;
    }

    public Integer getOverrideColor() {
        return overrideColor;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public boolean isFadeOut() {
        return fadeOut;
    }

    public boolean isFadeIn() {
        return fadeIn;
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    /**
     * Public and not final, so it can be replaced; holders of the old reference keep the old
     * object and do not see later setter calls.
     */
    public static StyleConfig INSTANCE = new StyleConfig();

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public void setMaxAngle(float angle) {
        this.maxAngle = angle;
    }

    public void setStartScale(float scale) {
        this.startScale = scale;
    }

    public void setMidScale(float scale) {
        this.midScale = scale;
    }

    public void setEndScale(float scale) {
        this.endScale = scale;
    }

    public void setOverrideColor(Integer color) {
        this.overrideColor = color;
    }

    public void setShadowEnabled(boolean enabled) {
        this.shadowEnabled = enabled;
    }
}

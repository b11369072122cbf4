/*
 * Public Drawable that owns one LightEffect, chosen by type code, and forwards every call to it.
 * create runs init, which must happen before any other call because every method dereferences
 * effect. Setters ignore the effect's return value and return this, so chains keep working even
 * when the effect's type does not handle a call. Higher-level helpers combine calls: startLight
 * and startBorderAnim show before starting, stopBorderAnim stops before hiding, and setLightBounds
 * turns a size and a centre into a rectangle.
 */
package lighteffect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 *描述： 光效可绘制对象：环境光效果、描边效果等
 */
public class LightEffectDrawable extends Drawable {
    /**
     * Null until init. Type 0 gives an ambient drawable and 1 a border drawable; any other value
     * gives a base instance on which every setter does nothing.
     */
    protected LightEffect effect;

    public LightEffectDrawable attachAmbient() {
        // Only type 0 acts on this; for other types it reaches a base method that returns null and
        // does nothing.
        effect.attachAmbientEffect();
        return this;
    }

    public LightEffectDrawable attachBorder() {
        effect.attachBorderEffect();
        return this;
    }

    public static LightEffectDrawable create(View view, int type) {
        LightEffectDrawable drawable = new LightEffectDrawable();
        drawable.init(view, type);
        return drawable;
    }

    public void init(View view, int type) {
        // Calling init again replaces effect, so the matching attach must be called again before
        // setters take effect.
        effect = BaseEffectDrawable.create(type, view);
    }

    @Override
    public void draw(Canvas canvas) {
        effect.dispatchDraw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        effect.applyAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        effect.applyColorFilter(colorFilter);
    }

    public LightEffectDrawable setColorPoint(
            int index,
            float colorPoint,
            float gradientRadiusX,
            float gradientRadiusY,
            float offsetX,
            float offsetY) {
        effect.setColorPoint(index, colorPoint, gradientRadiusX, gradientRadiusY, offsetX, offsetY);
        return this;
    }

    public LightEffectDrawable setEnabledFlag(boolean enable, int type) {
        effect.setEnabledFlag(enable, type);
        return this;
    }

    public LightEffectDrawable setGradientRect(
            int index,
            float left,
            float top,
            float right,
            float bottom,
            float x,
            float y,
            float rotateX,
            float rotateY) {
        effect.setGradientRect(index, left, top, right, bottom, x, y, rotateX, rotateY);
        return this;
    }

    public LightEffectDrawable setTilt(int i, float v) {
        effect.setTilt(i, v);
        return this;
    }

    public LightEffectDrawable setLayerMode(int i, int mode) {
        effect.setLayerMode(i, mode);
        return this;
    }

    public LightEffectDrawable startAnimation(int index) {
        effect.startAnimation(index);
        return this;
    }

    public LightEffectDrawable show() {
        effect.show();
        return this;
    }

    public LightEffectDrawable setCornerRadius(int x, int y) {
        effect.setCornerRadius(x, y);
        return this;
    }

    public LightEffectDrawable setColors(int[] colors, float[] ratios) {
        effect.setColors(colors, ratios);
        return this;
    }

    public LightEffectDrawable hide() {
        effect.hide();
        return this;
    }

    public LightEffectDrawable setAnimating(boolean enable) {
        effect.setAnimating(enable);
        return this;
    }

    public LightEffectDrawable setOffset(float v, float v1) {
        effect.setOffset(v, v1);
        return this;
    }

    /** Offset of the light with this id; the effect moves all its lights together. */
    public LightEffectDrawable setOffset(int id, float dx, float dy) {
        effect.setOffset(dx, dy);
        return this;
    }

    /** Ends the animation started by {@link #startAnimation(int)}. */
    public LightEffectDrawable stopAnimation(int id) {
        effect.setAnimating(false);
        return this;
    }

    public LightEffectDrawable setRotation(int index, float x, float y) {
        effect.setRotation(index, x, y);
        return this;
    }

    public LightEffectDrawable setStrokeWidth(float v) {
        effect.setStrokeWidth(v);
        return this;
    }

    public LightEffectDrawable setGradientColors(int index, int[] strings, float[] floats, float[] floats1) {
        effect.setGradientColors(index, strings, floats, floats1);
        return this;
    }

    @Override
    public int getOpacity() {
        // Falls back to PixelFormat.UNKNOWN while no delegate exists.
        return effect.queryOpacity();
    }

    public LightEffectDrawable setPadding(int x, int y, int right, int bottom) {
        effect.setPadding(x, y, right, bottom);
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Drawable.setBounds calls this only when the bounds actually change, and the new
        // rectangle then reaches the effect's delegate.
        super.onBoundsChange(bounds);
        effect.applyBounds(bounds);
    }

    public LightEffectDrawable setCurve(int i, float v, float v1, float v2, float v3) {
        effect.setCurve(i, v, v1, v2, v3);
        return this;
    }

    public LightEffectDrawable setShadow(int i, float v, float v1, float v2, float v3, float v4) {
        effect.setShadow(i, v, v1, v2, v3, v4);
        return this;
    }

    public LightEffectDrawable setSpeed(int i) {
        effect.setSpeed(i);
        return this;
    }

    /** Colours, alphas and stops of the ambient light with this id. */
    public LightEffectDrawable setLightColors(int id, int[] colors, float[] alphas, float[] positions) {
        effect.setGradientColors(id, colors, alphas, positions);
        return this;
    }

    /** Size and centre of the ambient light with this id. */
    public LightEffectDrawable setLightBounds(int id, float width, float height, float centerX, float centerY) {
        // Example: width 100, height 50 and centre (200, 100) give left 150, top 75, right 250 and
        // bottom 125, then cx 200, cy 100 and zeros for the last two.
        effect.setGradientRect(id, centerX - width / 2f, centerY - height / 2f,
                centerX + width / 2f, centerY + height / 2f, centerX, centerY, 0f, 0f);
        return this;
    }

    public LightEffectDrawable startLight(int id) {
        // show does nothing for ambient effects and startAnimation does nothing for border
        // effects, so each type gets only the step it handles.
        effect.show();
        effect.startAnimation(id);
        return this;
    }

    public LightEffectDrawable stopLight(int id) {
        effect.hide();
        return this;
    }

    public LightEffectDrawable startBorderAnim() {
        effect.show();
        effect.setAnimating(true);
        return this;
    }

    public LightEffectDrawable stopBorderAnim() {
        // The reverse of startBorderAnim: the animation is switched off before the border is
        // hidden.
        effect.setAnimating(false);
        effect.hide();
        return this;
    }

    public LightEffectDrawable setBorderColors(int[] colors, float[] positions) {
        effect.setColors(colors, positions);
        return this;
    }

    public LightEffectDrawable setCornerRadius(float x, float y) {
        // The casts truncate toward zero, so 12.7 becomes 12 and -1.5 becomes -1.
        return setCornerRadius((int) x, (int) y);
    }

    /** Width and height of the border, keeping its top-left corner. */
    public LightEffectDrawable setBorderSize(int width, int height) {
        // Keeps left and top and sets right and bottom from them: bounds (10, 20, 110, 70) with
        // width 50 and height 30 become (10, 20, 60, 50), and the change reaches the effect
        // through onBoundsChange.
        Rect bounds = getBounds();
        setBounds(bounds.left, bounds.top, bounds.left + width, bounds.top + height);
        return this;
    }
}

/*
 * The single contract LightEffectDrawable talks to, merging the ambient setters, the border
 * setters and Drawable plumbing. Setters return the concrete drawable type. BaseEffectDrawable
 * implements every method and returns null from its setters, and each subclass overrides only the
 * setters for its own effect.
 */
package lighteffect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;

/**
 *描述： 灯光效果接口
 */
public interface LightEffect {
    public AmbientLightDrawable setColorPoint(
            int index,
            float numberOfPoints,
            float multipleIntervals,
            float alphaRatio,
            float fixedPointRatio,
            float ratioScale);

    AmbientLightDrawable setShadow(int i, float v, float v1, float v2, float v3, float v4);

    AmbientLightDrawable attachAmbientEffect();

    BorderLightDrawable setStrokeWidth(float width);

    AmbientLightDrawable setGradientColors(int i, int[] ints, float[] floats, float[] floats2);

    public BorderLightDrawable setColors(int[] colorArray, float[] ratios);

    /**
     * Implemented by calling the drawable's draw, which paints the delegate if one exists.
     */
    void dispatchDraw(Canvas canvas);

    public AmbientLightDrawable startAnimation(int duration);

    public BorderLightDrawable attachBorderEffect();

    BorderLightDrawable hide();

    BorderLightDrawable setOffset(float dx, float dy);

    public BorderLightDrawable show();

    /**
     * These four mirror Drawable's alpha, bounds, colour filter and opacity, so the wrapper can
     * forward them without the effect being typed as a Drawable.
     */
    void applyAlpha(int alpha);

    void applyBounds(Rect bounds);

    void applyColorFilter(ColorFilter colorFilter);

    int queryOpacity();

    BorderLightDrawable setAnimating(boolean animating);

    public BorderLightDrawable setCornerRadius(int x, int y);

    AmbientLightDrawable setLayerMode(int i, int mode);

    AmbientLightDrawable setGradientRect(
            int i,
            float v,
            float v1,
            float v2,
            float v3,
            float v4,
            float v5,
            float v6,
            float v7);

    AmbientLightDrawable setRotation(int i, float v, float v1);

    BorderLightDrawable setPadding(int left, int top, int right, int bottom);

    AmbientLightDrawable setCurve(int i, float v, float v1, float v2, float v3);

    AmbientLightDrawable setEnabledFlag(boolean enable, int windowType);

    AmbientLightDrawable setTilt(int index, float angle);

    AmbientLightDrawable setSpeed(int speed);
}

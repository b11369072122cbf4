/*
 * Common base for the light drawables, and the plain LightEffect returned for unknown type codes.
 * create picks the subclass by type code. The chosen drawable then forwards draw, alpha, colour
 * filter, bounds and opacity to its EffectDrawable delegate, which only subclasses create, on
 * attach. Every effect setter here returns null and does nothing. Each subclass overrides only the
 * setters for its own effect, so calling another type's setter does nothing and gives no error.
 */
package lighteffect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import canvas.effect.EffectDrawable;

import common.EffectConfig;
import common.Logger;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

/**
 *描述： 基础效果绘制
 */
public class BaseEffectDrawable extends Drawable implements LightEffect {
    /**
     * Null until a subclass attaches its effect; every forwarding method checks it, so an
     * unattached or plain instance draws nothing and reports PixelFormat.UNKNOWN.
     */
    protected EffectDrawable delegate;
    /**
     * Set only by the subclass factories; a plain instance from create leaves it null, which
     * withView treats as having no view.
     */
    protected WeakReference<View> viewRef;

    // 0：环境光效果，1：描边光效，其他：无效果
    public static LightEffect create(int type, View view) {
        if (type == 0) {
            return AmbientLightDrawable.forView(view);
        } else if (type == 1) {
            return BorderLightDrawable.forView(view);
        }
        return new BaseEffectDrawable();
    }

    /**
     * Runs consumer only when viewRef is set, EffectConfig is enabled and the view has not been
     * collected; the first two failures log at debug level.
     */
    protected void withView(Consumer<View> consumer) {
        if (viewRef == null || !EffectConfig.getInstance().isEnabled()) {
            Logger.debug("BaseEffectDrawable", "ifViewNotNUll: mViewRef is null");
            return;
        }
        View v = viewRef.get();
        if (v != null) {
            consumer.accept(v);
        }
    }

    @Override
    public AmbientLightDrawable setColorPoint(int i, float v, float v1, float v2, float v3, float v4) {
        return null;
    }

    public AmbientLightDrawable setTilt(int i, float v) {
        return null;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Routes through draw so the delegate check lives in one place.
        draw(canvas);
    }

    public AmbientLightDrawable setEnabledFlag(boolean enable, int type) {
        return null;
    }

    public AmbientLightDrawable setLayerMode(int i, int mode) {
        return null;
    }

    public AmbientLightDrawable startAnimation(int index) {
        return null;
    }

    @Override
    public BorderLightDrawable show() {
        return null;
    }

    public BorderLightDrawable setCornerRadius(int x, int y) {
        return null;
    }

    public BorderLightDrawable attachBorderEffect() {
        return null;
    }

    public BorderLightDrawable setColors(int[] colors, float[] ratios) {
        return null;
    }

    public BorderLightDrawable hide() {
        return null;
    }

    public BorderLightDrawable setOffset(float v, float v1) {
        return null;
    }

    public AmbientLightDrawable setSpeed(int i) {
        return null;
    }

    public AmbientLightDrawable setGradientRect(int i, float v, float v1, float v2, float v3, float v4, float v5, float v6, float v7) {
        return null;
    }

    public AmbientLightDrawable setRotation(int i, float v, float v1) {
        return null;
    }

    public BorderLightDrawable setPadding(int left, int top, int right, int bottom) {
        return null;
    }

    public AmbientLightDrawable setCurve(int i, float v, float v1, float v2, float v3) {
        return null;
    }

    public BorderLightDrawable setAnimating(boolean animating) {
        return null;
    }

    public AmbientLightDrawable setShadow(int i, float v, float v1, float v2, float v3, float v4) {
        return null;
    }

    public AmbientLightDrawable attachAmbientEffect() {
        return null;
    }

    public BorderLightDrawable setStrokeWidth(float width) {
        return null;
    }

    @Override
    public AmbientLightDrawable setGradientColors(int i, int[] ints, float[] floats, float[] floats2) {
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        if (delegate != null) {
            delegate.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (delegate != null) {
            delegate.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (delegate != null) {
            delegate.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        if (delegate != null) {
            return delegate.getOpacity();
        }
        return PixelFormat.UNKNOWN;
    }

    @Override
    public int queryOpacity() {
        // Exposes getOpacity through the interface, since LightEffect itself is not a Drawable.
        return getOpacity();
    }

    @Override
    public void applyAlpha(int alpha) {
        setAlpha(alpha);
    }

    @Override
    public void applyBounds(Rect bounds) {
        onBoundsChange(bounds);
    }

    @Override
    public void applyColorFilter(ColorFilter colorFilter) {
        setColorFilter(colorFilter);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Bounds reach the delegate only if it already exists; bounds set before attach are not
        // replayed to a delegate created later.
        super.onBoundsChange(bounds);
        if (delegate != null) {
            delegate.setBounds(bounds);
        }
    }
}

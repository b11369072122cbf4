/*
 * Drives one ambient light effect on a view through chained setters. forView stores the view
 * weakly. attachAmbientEffect then builds the effect, wraps it in the EffectDrawable delegate that
 * BaseEffectDrawable draws and sizes, and keeps the effect weakly in effectRef. Each public setter
 * goes through withEffect, which drops the call until the effect exists, while EffectConfig
 * reports disabled, or once the reference is cleared. Otherwise it passes the setter's arguments,
 * in order, to a static helper that calls one method on the effect. Two method references handed
 * to the effect at creation post a redraw of the view.
 */
package lighteffect;

import android.view.View;

import canvas.effect.EffectDrawable;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import common.EffectConfig;
import common.Logger;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

import support.EffectSupport;
import support.ViewEffectHelper;

/**
 *描述： 环境光效果绘制
 */
public class AmbientLightDrawable extends BaseEffectDrawable {
    /**
     * Null until createEffect succeeds, and a non-null value is what marks the effect as attached,
     * so every setter is a no-op before then; being weak, it does not by itself keep the effect
     * alive.
     */
    protected WeakReference<AmbientLightEffect> effectRef;

    /**
     * Used by BaseEffectDrawable.create for type 0; it only records the view, so
     * attachAmbientEffect must run before any setter can reach an effect.
     */
    public static AmbientLightDrawable forView(View view) {
        AmbientLightDrawable drawable = new AmbientLightDrawable();
        drawable.viewRef = new WeakReference<>(view);
        return drawable;
    }

    /**
     * Runs consumer only when the effect was attached, EffectConfig is enabled and the weak
     * reference still yields the effect; otherwise the call is dropped, with a debug log only in
     * the first two cases.
     */
    private void withEffect(Consumer<AmbientLightEffect> consumer) {
        if (effectRef == null || !EffectConfig.getInstance().isEnabled()) {
            Logger.debug("AmbientLightDrawable", "ifAmbientLightEffectNotNUll: mMultipleAmbientEffectRef is null");
            return;
        }
        AmbientLightEffect effect = effectRef.get();
        if (effect != null) {
            consumer.accept(effect);
        }
    }

    /**
     * postInvalidate may be called off the UI thread; a view that has been collected is ignored.
     */
    private void invalidateView() {
        View v = viewRef.get();
        if (v != null) {
            v.postInvalidate();
        }
    }

    /**
     * Each call posts a redraw, whatever the progress value is.
     */
    private void invalidateOnProgress(long progress) {

        View v = viewRef.get();
        if (v != null) {
            v.postInvalidate();
        }
    }

    /**
     * A repeated attach returns at once because effectRef is already set. If EffectSupport rejects
     * the view's context, it logs and leaves effectRef null, so setters stay no-ops and a later
     * attach tries again. The delegate is assigned before effectRef, so once setters can reach the
     * effect, draw and bounds calls in the base class already go to the new delegate.
     */
    private void createEffect(View view) {
        if (effectRef != null) {
            return;
        }
        if (!EffectSupport.isAmbientLightSupported(view.getContext())) {
            Logger.info("AmbientLightDrawable", "addAmbientLight: \u5f53\u524d\u73af\u5883\u4e0d\u652f\u6301\u73af\u5883\u5149");
            return;
        }
        AmbientLightEffect effect = new AmbientLightEffect(view.getContext());
        delegate = new EffectDrawable();
        delegate.setEffect(effect);
        effectRef = new WeakReference<>(effect);
        // Both references capture this drawable, and each posts a redraw of the view when invoked.
        effect.o(this::invalidateView);
        effect.s(this::invalidateOnProgress);
    }

    private static void applyPosition(int index, float x, float y, float z, AmbientLightEffect effect) {
        effect.J(index, x, y, z);
    }

    private static void applyColorPoint(
            int index,
            float x,
            float y,
            float r,
            float g,
            float b,
            AmbientLightEffect effect) {
        effect.K(index, x, y, r, g, b);
    }

    private static void applyGradientRect(
            int index,
            float left,
            float top,
            float right,
            float bottom,
            float cx,
            float cy,
            float rx,
            float ry,
            AmbientLightEffect effect) {
        effect.L(index, left, top, right, bottom, cx, cy, rx, ry);
    }

    private static void applyEnabledFlag(boolean enable, int windowType, AmbientLightEffect effect) {
        effect.E(enable, windowType);
    }

    private void registerAnimationEnd(int index, AmbientLightEffect effect) {
        effect.N(index, new AnimationEndListener(this, effect));
    }

    private static void applyWeight(int index, float weight, AmbientLightEffect effect) {
        effect.Q(index, weight);
    }

    private static void applyLayerMode(int index, int layerMode, AmbientLightEffect effect) {
        effect.P(index, layerMode);
    }

    private static void applyTilt(int index, float angle, AmbientLightEffect effect) {
        effect.R(index, angle);
    }

    private static void applyGradientColors(
            int index,
            int[] colors,
            float[] colorPoints,
            float[] offsets,
            AmbientLightEffect effect) {
        effect.S(index, colors, colorPoints, offsets);
    }

    /**
     * Only when v returns true does this pass u's result to ViewEffectHelper.applyEffect, with the
     * fixed arguments 2 and 1.
     */
    private static void applyEffectLayer(AmbientLightEffect effect, View view) {
        if (effect.v()) {
            ViewEffectHelper.applyEffect(view, effect.u(), 2, 1);
        }
    }

    /**
     * The view step runs before T; withView skips it if the view is gone, but T still receives the
     * speed.
     */
    private void updateSpeed(int speed, AmbientLightEffect effect) {
        withView(v -> applyEffectLayer(effect, v));
        effect.T(speed);
    }

    private static void applyRotation(int index, float x, float y, AmbientLightEffect effect) {
        effect.V(index, x, y);
    }

    private static void applyCurve(
            int index,
            float x0,
            float y0,
            float controlPoint1X,
            float controlPoint1Y,
            AmbientLightEffect effect) {
        effect.W(index, x0, y0, controlPoint1X, controlPoint1Y);
    }

    private static void applyShadow(
            int index,
            float offsetX,
            float offsetY,
            float blurRadius,
            float spread,
            float intensity,
            AmbientLightEffect effect) {
        effect.X(index, offsetX, offsetY, blurRadius, spread, intensity);
    }

    public AmbientLightDrawable setPosition(int index, float x, float y, float z) {
        withEffect(effect -> applyPosition(index, x, y, z, effect));
        return this;
    }

    @Override
    public AmbientLightDrawable setColorPoint(
            int index,
            float colorPointX,
            float colorPointY,
            float offsetX,
            float offsetY,
            float spread) {
        // The five floats reach K by position only, so colorPointX, colorPointY, offsetX, offsetY
        // and spread fill K's x, y, r, g and b slots unchanged.
        withEffect(effect ->
                applyColorPoint(
                        index,
                        colorPointX,
                        colorPointY,
                        offsetX,
                        offsetY,
                        spread,
                        effect));
        return this;
    }

    @Override
    public AmbientLightDrawable setTilt(int index, float angle) {
        withEffect(effect -> applyTilt(index, angle, effect));
        return this;
    }

    @Override
    public AmbientLightDrawable setEnabledFlag(boolean enable, int windowType) {
        // Needs both isEnabledFlagSupported and an attached effect; if either fails, nothing is
        // applied and this is still returned for chaining.
        if (EffectSupport.isEnabledFlagSupported()) {
            withEffect(effect -> applyEnabledFlag(enable, windowType, effect));
        }
        return this;
    }

    @Override
    public AmbientLightDrawable setLayerMode(int index, int layerMode) {
        withEffect(effect -> applyLayerMode(index, layerMode, effect));
        return this;
    }

    @Override
    public AmbientLightDrawable startAnimation(int duration) {
        // The int becomes the index given to N, together with a new AnimationEndListener bound to
        // this drawable and the effect.
        withEffect(effect -> registerAnimationEnd(duration, effect));
        return this;
    }

    @Override
    public AmbientLightDrawable setSpeed(int speed) {
        withEffect(effect -> updateSpeed(speed, effect));
        return this;
    }

    @Override
    public AmbientLightDrawable setGradientRect(
            int index,
            float left,
            float top,
            float right,
            float bottom,
            float cx,
            float cy,
            float rx,
            float ry) {
        // All nine values go to L unchanged; LightEffectDrawable.setLightBounds derives the
        // rectangle from a size and a centre before calling here.
        withEffect(effect ->
                applyGradientRect(
                        index,
                        left,
                        top,
                        right,
                        bottom,
                        cx,
                        cy,
                        rx,
                        ry,
                        effect));
        return this;
    }

    @Override
    public AmbientLightDrawable setRotation(int index, float x, float y) {
        withEffect(effect -> applyRotation(index, x, y, effect));
        return this;
    }

    public AmbientLightDrawable setWeight(int index, float weight) {
        withEffect(effect -> applyWeight(index, weight, effect));
        return this;
    }

    @Override
    public AmbientLightDrawable setCurve(
            int index,
            float controlPointX1,
            float controlPointY1,
            float controlPointX2,
            float controlPointY2) {
        // controlPointX1 and Y1 fill applyCurve's x0 and y0 slots, and X2 and Y2 its controlPoint1
        // slots, before W is called.
        withEffect(effect ->
                applyCurve(
                        index,
                        controlPointX1,
                        controlPointY1,
                        controlPointX2,
                        controlPointY2,
                        effect));
        return this;
    }

    @Override
    public AmbientLightDrawable setShadow(
            int index,
            float x,
            float y,
            float elevation,
            float radius,
            float spread) {
        // x, y, elevation, radius and spread land by position in X's offsetX, offsetY, blurRadius,
        // spread and intensity slots.
        withEffect(effect ->
                applyShadow(
                        index,
                        x,
                        y,
                        elevation,
                        radius,
                        spread,
                        effect));
        return this;
    }

    @Override
    public AmbientLightDrawable attachAmbientEffect() {
        // Builds the effect only if withView finds the view alive and config enabled.
        withView(this::createEffect);
        return this;
    }

    @Override
    public AmbientLightDrawable setGradientColors(int index, int[] colors, float[] colorPoints, float[] offsets) {
        withEffect(effect ->
                applyGradientColors(
                        index,
                        colors,
                        colorPoints,
                        offsets,
                        effect));
        return this;
    }
}

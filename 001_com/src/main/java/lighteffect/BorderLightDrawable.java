/*
 * Drives a border highlight effect on a view with the same lifecycle as the ambient drawable.
 * forView records the view weakly. attachBorderEffect builds the effect once, installs it in the
 * EffectDrawable delegate and keeps it weakly. Every setter then goes through withEffect to a
 * single method on the effect. Unlike the ambient path, there is no platform support check, and
 * withEffect logs nothing when it skips a call.
 */
package lighteffect;

import android.view.View;

import canvas.effect.EffectDrawable;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import common.EffectConfig;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

/**
 *描述： 描边光效效果
 */
public class BorderLightDrawable extends BaseEffectDrawable {
    /**
     * Null until attachBorderEffect runs with a live view and an enabled config; it guards every
     * setter.
     */
    private WeakReference<BorderHighLightEffect> effectRef;

    /**
     * Used by BaseEffectDrawable.create for type 1.
     */
    public static BorderLightDrawable forView(View view) {
        BorderLightDrawable drawable = new BorderLightDrawable();
        drawable.viewRef = new WeakReference<>(view);
        return drawable;
    }

    /**
     * Drops the call when not attached, when EffectConfig is disabled, or when the effect has been
     * collected.
     */
    private void withEffect(Consumer<BorderHighLightEffect> consumer) {
        if (effectRef == null || !EffectConfig.getInstance().isEnabled()) {
            return;
        }
        BorderHighLightEffect effect = effectRef.get();
        if (effect != null) {
            consumer.accept(effect);
        }
    }

    private void invalidateView() {
        View v = viewRef.get();
        if (v != null) {
            v.postInvalidate();
        }
    }

    private void invalidateOnProgress(long progress) {

        View v = viewRef.get();
        if (v != null) {
            v.postInvalidate();
        }
    }

    private void createEffect(View view) {
        // A repeated attach returns here, so the effect and delegate are created once per
        // drawable; the two method references below each post a redraw of the view when invoked.
        if (effectRef != null) {
            return;
        }
        BorderHighLightEffect effect = new BorderHighLightEffect(view.getContext());
        delegate = new EffectDrawable();
        delegate.setEffect(effect);
        effectRef = new WeakReference<>(effect);
        effect.o(this::invalidateView);
        effect.s(this::invalidateOnProgress);
    }

    private static void hideEffect(BorderHighLightEffect effect) {
        // show and hide differ only in the boolean passed to p.
        effect.p(false);
    }

    private static void applyColors(int[] colors, float[] ratios, BorderHighLightEffect effect) {
        effect.g0(colors, ratios);
    }

    private static void applyAnimating(boolean animating, BorderHighLightEffect effect) {
        effect.l0(animating);
    }

    private static void applyOffset(float dx, float dy, BorderHighLightEffect effect) {
        effect.m0(dx, dy);
    }

    private static void applyPadding(int left, int top, int right, int bottom, BorderHighLightEffect effect) {
        effect.n0(left, top, right, bottom);
    }

    private static void applyCornerRadius(int x, int y, BorderHighLightEffect effect) {
        // Only x and y come from the caller; the last two arguments to q0 are always 0.
        effect.q0(x, y, 0.0F, 0.0F);
    }

    private static void applyStrokeWidth(float width, BorderHighLightEffect effect) {
        effect.o0(width);
    }

    private static void showEffect(BorderHighLightEffect effect) {
        effect.p(true);
    }

    @Override
    public BorderLightDrawable show() {
        withEffect(BorderLightDrawable::showEffect);
        return this;
    }

    @Override
    public BorderLightDrawable setCornerRadius(int x, int y) {
        withEffect(effect -> applyCornerRadius(x, y, effect));
        return this;
    }

    @Override
    public BorderLightDrawable attachBorderEffect() {
        withView(this::createEffect);
        return this;
    }

    @Override
    public BorderLightDrawable setColors(int[] colors, float[] ratios) {
        withEffect(effect -> applyColors(colors, ratios, effect));
        return this;
    }

    @Override
    public BorderLightDrawable setPadding(int left, int top, int right, int bottom) {
        withEffect(effect -> applyPadding(left, top, right, bottom, effect));
        return this;
    }

    @Override
    public BorderLightDrawable hide() {
        withEffect(BorderLightDrawable::hideEffect);
        return this;
    }

    @Override
    public BorderLightDrawable setOffset(float dx, float dy) {
        withEffect(effect -> applyOffset(dx, dy, effect));
        return this;
    }

    @Override
    public BorderLightDrawable setAnimating(boolean animating) {
        // LightEffectDrawable's startBorderAnim and stopBorderAnim pair this call with show and
        // hide.
        withEffect(effect -> applyAnimating(animating, effect));
        return this;
    }

    @Override
    public BorderLightDrawable setStrokeWidth(float width) {
        withEffect(effect -> applyStrokeWidth(width, effect));
        return this;
    }
}

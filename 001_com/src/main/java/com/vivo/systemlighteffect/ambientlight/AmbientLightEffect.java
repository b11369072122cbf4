package com.vivo.systemlighteffect.ambientlight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.SparseArray;

import animation.AnimationManager;
import canvas.effect.CanvasEffect;

/**
 * Ambient light behind a view: one or more soft coloured glows (indexed lights), each an
 * elliptical radial gradient placed in a rectangle, with its colours, weight (opacity) and tilt.
 * Starting a light fades it in over the set speed; the listener of that light hears when it ends.
 * Short names follow the effect library: J position, K colour point, L gradient rectangle,
 * E enabled flag, N end listener, Q weight, P layer mode, R tilt, S colours, T speed, V rotation,
 * W curve, X shadow, o change callback, s frame listener, u bounce strength, v shown, M colour,
 * l name.
 */
public class AmbientLightEffect extends CanvasEffect {
    private static final long DEFAULT_DURATION = 400L;

    private final SparseArray<Light> lights = new SparseArray<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF drawRect = new RectF();
    private boolean enabled = true;
    private long durationMs = DEFAULT_DURATION;

    public AmbientLightEffect(Context context) {
        super(context);
    }

    private Light light(int index) {
        Light light = lights.get(index);
        if (light == null) {
            light = new Light();
            lights.put(index, light);
        }
        return light;
    }

    /** Callback run whenever the effect needs a redraw. */
    public void o(Runnable callback) {
        setChangedCallback(callback);
    }

    /** Listener told on every animation frame. */
    public void s(AnimationManager.FrameListener listener) {
        setEffectListener(listener);
    }

    /** Centre of the light (z lifts it: a higher light spreads wider). */
    public void J(int index, float x, float y, float z) {
        Light light = light(index);
        light.x = x;
        light.y = y;
        light.z = z;
        dispatchChanged();
    }

    /** Colour centre of the light as fractions of its rectangle, offset and spread. */
    public void K(int index, float colorPointX, float colorPointY, float offsetX, float offsetY, float spread) {
        Light light = light(index);
        light.colorPointX = colorPointX;
        light.colorPointY = colorPointY;
        light.offsetX = offsetX;
        light.offsetY = offsetY;
        light.spread = spread;
        dispatchChanged();
    }

    /** Rectangle the light fills and its centre; rx and ry turn the ellipse. */
    public void L(int index, float left, float top, float right, float bottom, float cx, float cy, float rx, float ry) {
        Light light = light(index);
        light.rect.set(left, top, right, bottom);
        light.x = cx;
        light.y = cy;
        light.rotateX = rx;
        light.rotateY = ry;
        dispatchChanged();
    }

    /** Whether the lights may show in the given window type. */
    public void E(boolean enable, int windowType) {
        enabled = enable;
        dispatchChanged();
    }

    /** Starts the light at index (fade in) and tells listener when that is done. */
    public void N(int index, AmbientLightCallbacks.OnAnimationEndListener listener) {
        Light light = light(index);
        light.endListener = listener;
        if (light.animator != null) {
            light.animator.cancel();
        }
        light.shown = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(animation -> {
            light.progress = (float) animation.getAnimatedValue();
            dispatchChanged();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (light.endListener != null) {
                    light.endListener.onAnimationEnd();
                }
            }
        });
        light.animator = animator;
        animator.start();
    }

    /** Opacity of the light, 0..1. */
    public void Q(int index, float weight) {
        light(index).weight = Math.max(0f, Math.min(1f, weight));
        dispatchChanged();
    }

    /** Blend mode of the light's layer (kept for the effect library; drawing blends normally). */
    public void P(int index, int layerMode) {
        light(index).layerMode = layerMode;
    }

    /** Tilt of the ellipse in degrees. */
    public void R(int index, float angle) {
        light(index).tilt = angle;
        dispatchChanged();
    }

    /** Colours of the light's gradient with their stops and per-colour alphas. */
    public void S(int index, int[] colors, float[] alphas, float[] positions) {
        Light light = light(index);
        light.colors = colors == null ? null : colors.clone();
        light.alphas = alphas == null ? null : alphas.clone();
        light.positions = positions == null ? null : positions.clone();
        dispatchChanged();
    }

    /** Whether some light is shown (started and enabled). */
    public boolean v() {
        if (!enabled) {
            return false;
        }
        for (int i = 0; i < lights.size(); i++) {
            if (lights.valueAt(i).shown) {
                return true;
            }
        }
        return false;
    }

    /** Strength of the bounce that goes with the lights: a tenth of the strongest weight. */
    public float u() {
        float max = 0f;
        for (int i = 0; i < lights.size(); i++) {
            Light light = lights.valueAt(i);
            if (light.shown) {
                max = Math.max(max, light.weight);
            }
        }
        return max * 0.1f;
    }

    /** Colour of the lights: the first colour of the strongest shown light, black when none shows. */
    public int M() {
        Light strongest = null;
        for (int i = 0; i < lights.size(); i++) {
            Light light = lights.valueAt(i);
            if (light.shown && light.colors != null && light.colors.length > 0
                    && (strongest == null || light.weight > strongest.weight)) {
                strongest = light;
            }
        }
        return strongest == null ? android.graphics.Color.BLACK : strongest.colors[0];
    }

    /** Name of the effect (its log and trace label). */
    public void l(String name) {
        setName(name);
    }

    /** Duration of the fade in, in milliseconds. */
    public void T(int speed) {
        durationMs = speed > 0 ? speed : DEFAULT_DURATION;
    }

    /** Rotation of the light about its centre (x, y in degrees). */
    public void V(int index, float x, float y) {
        Light light = light(index);
        light.rotateX = x;
        light.rotateY = y;
        dispatchChanged();
    }

    /** Easing of the light's edge (control points of its falloff curve). */
    public void W(int index, float x0, float y0, float controlPoint1X, float controlPoint1Y) {
        Light light = light(index);
        light.curve = new float[]{x0, y0, controlPoint1X, controlPoint1Y};
        dispatchChanged();
    }

    /** Shadow under the light: offset, blur radius, spread and intensity. */
    public void X(int index, float offsetX, float offsetY, float blurRadius, float spread, float intensity) {
        Light light = light(index);
        light.shadow = new float[]{offsetX, offsetY, blurRadius, spread, intensity};
        dispatchChanged();
    }

    @Override
    protected void drawNodes(Canvas canvas) {
        super.drawNodes(canvas);
        if (!enabled) {
            return;
        }
        for (int i = 0; i < lights.size(); i++) {
            drawLight(canvas, lights.valueAt(i));
        }
    }

    private void drawLight(Canvas canvas, Light light) {
        if (!light.shown || light.colors == null || light.colors.length < 2 || light.weight <= 0f) {
            return;
        }
        if (light.rect.isEmpty()) {
            drawRect.set(0, 0, width, height);
        } else {
            drawRect.set(light.rect);
        }
        float cx = drawRect.left + drawRect.width() * light.colorPointX + light.offsetX;
        float cy = drawRect.top + drawRect.height() * light.colorPointY + light.offsetY;
        if (light.colorPointX == 0f && light.colorPointY == 0f) {
            cx = light.x;
            cy = light.y;
        }
        float radius = Math.max(drawRect.width(), drawRect.height()) / 2f * (1f + Math.max(0f, light.z)) + light.spread;
        if (radius <= 0f) {
            return;
        }
        int[] colors = new int[light.colors.length];
        for (int c = 0; c < colors.length; c++) {
            float alpha = light.alphas != null && c < light.alphas.length ? light.alphas[c] : 1f;
            int color = light.colors[c];
            int a = Math.round(android.graphics.Color.alpha(color) * alpha);
            colors[c] = (color & 0x00FFFFFF) | (Math.max(0, Math.min(255, a)) << 24);
        }
        float[] stops = light.positions != null && light.positions.length == colors.length ? light.positions : null;
        paint.setShader(new RadialGradient(cx, cy, radius, colors, stops, Shader.TileMode.CLAMP));
        paint.setAlpha(Math.round(255 * light.weight * light.progress));
        canvas.save();
        canvas.rotate(light.tilt, cx, cy);
        float scaleY = drawRect.width() > 0 ? drawRect.height() / drawRect.width() : 1f;
        canvas.scale(1f, scaleY <= 0f ? 1f : scaleY, cx, cy);
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.restore();
    }

    private static final class Light {
        final RectF rect = new RectF();
        float x;
        float y;
        float z;
        float colorPointX;
        float colorPointY;
        float offsetX;
        float offsetY;
        float spread;
        float rotateX;
        float rotateY;
        float tilt;
        float weight = 1f;
        float progress = 1f;
        int layerMode;
        int[] colors;
        float[] alphas;
        float[] positions;
        float[] curve;
        float[] shadow;
        boolean shown;
        ValueAnimator animator;
        AmbientLightCallbacks.OnAnimationEndListener endListener;
    }
}

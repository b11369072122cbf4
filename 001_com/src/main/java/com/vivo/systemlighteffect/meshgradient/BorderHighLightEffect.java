package com.vivo.systemlighteffect.meshgradient;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.SystemClock;
import android.view.View;

import animation.AnimationManager;
import canvas.effect.CanvasEffect;

/**
 * Highlighted border around a view: a rounded-rectangle stroke painted with a sweep gradient of
 * the given colours, which turns around the border while animating. Short names follow the
 * effect library: p show/hide, g0 colours, l0 animating, m0 offset, n0 padding, q0 corner radius,
 * o0 stroke width, o change callback, s frame listener, l name, i0 grey level, j0 mask filter,
 * k0 alpha, p0 vibrancy colours.
 */
public class BorderHighLightEffect extends CanvasEffect {
    /** One full turn of the gradient while animating, in milliseconds. */
    private static final long TURN_DURATION = 3000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF borderRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private boolean visible = true;
    private boolean animating;
    private long animationStart;
    private int[] colors;
    private float[] ratios;
    private float offsetX;
    private float offsetY;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private float radiusX;
    private float radiusY;
    private float strokeWidth = 2f;
    /** Grey of a border drawn without gradient colours, 0..255; -1 none. */
    private int greyLevel = -1;
    private int alpha = 255;

    public BorderHighLightEffect(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void o(Runnable callback) {
        setChangedCallback(callback);
    }

    public void s(AnimationManager.FrameListener listener) {
        setEffectListener(listener);
    }

    /** Shows (true) or hides the border. */
    public void p(boolean show) {
        visible = show;
        dispatchChanged();
    }

    /** Colours of the border and their positions (0..1 around it); null positions spread evenly. */
    public void g0(int[] colors, float[] ratios) {
        this.colors = colors == null ? null : colors.clone();
        this.ratios = ratios == null ? null : ratios.clone();
        dispatchChanged();
    }

    /** Name of the effect (its log and trace label). */
    public void l(String name) {
        setName(name);
    }

    /** Grey (0..255) of the border where no gradient colours are set. */
    public void i0(int level) {
        greyLevel = Math.max(0, Math.min(255, level));
        dispatchChanged();
    }

    /** Mask filter of the stroke (a blur turns the border into a soft inner shadow). */
    public void j0(MaskFilter filter) {
        paint.setMaskFilter(filter);
        dispatchChanged();
    }

    /** Alpha of the border; only the low eight bits count, so a colour's blue byte may be passed. */
    public void k0(int alpha) {
        this.alpha = alpha & 0xFF;
        dispatchChanged();
    }

    /**
     * Vibrancy colours (透彩色): the border blends with what lies under it, darkening it (multiply)
     * with the dark colour, else lightening it (screen). The noise scale and element are the
     * system's vibrancy settings and are not drawn here.
     */
    public void p0(View view, boolean useDarkColor, int noiseScale, int element) {
        paint.setBlendMode(useDarkColor ? BlendMode.MULTIPLY : BlendMode.SCREEN);
        dispatchChanged();
    }

    /** Lets the gradient turn around the border. */
    public void l0(boolean animating) {
        if (this.animating != animating) {
            this.animating = animating;
            animationStart = SystemClock.uptimeMillis();
            dispatchChanged();
        }
    }

    public void m0(float dx, float dy) {
        offsetX = dx;
        offsetY = dy;
        dispatchChanged();
    }

    public void n0(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        dispatchChanged();
    }

    /** Corner radii; the last two values (inner radii of the effect library) are not used here. */
    public void q0(int x, int y, float innerX, float innerY) {
        radiusX = x;
        radiusY = y;
        dispatchChanged();
    }

    public void o0(float width) {
        strokeWidth = Math.max(0f, width);
        dispatchChanged();
    }

    @Override
    protected void drawNodes(Canvas canvas) {
        super.drawNodes(canvas);
        boolean hasColors = colors != null && colors.length >= 2;
        if (!visible || (!hasColors && greyLevel < 0) || strokeWidth <= 0f) {
            return;
        }
        float half = strokeWidth / 2f;
        borderRect.set(paddingLeft + half + offsetX, paddingTop + half + offsetY,
                width - paddingRight - half + offsetX, height - paddingBottom - half + offsetY);
        if (borderRect.isEmpty()) {
            return;
        }
        if (!hasColors) {
            paint.setShader(null);
            paint.setColor(Color.rgb(greyLevel, greyLevel, greyLevel));
            paint.setAlpha(alpha);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(borderRect, radiusX, radiusY, paint);
            return;
        }
        float[] stops = ratios != null && ratios.length == colors.length ? ratios : null;
        SweepGradient gradient = new SweepGradient(borderRect.centerX(), borderRect.centerY(), colors, stops);
        if (animating) {
            long elapsed = SystemClock.uptimeMillis() - animationStart;
            float degrees = (elapsed % TURN_DURATION) * 360f / TURN_DURATION;
            shaderMatrix.setRotate(degrees, borderRect.centerX(), borderRect.centerY());
            gradient.setLocalMatrix(shaderMatrix);
        }
        paint.setShader(gradient);
        paint.setAlpha(alpha);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(borderRect, radiusX, radiusY, paint);
        if (animating) {
            // Asks for the next frame while the gradient turns.
            dispatchChanged();
        }
    }
}

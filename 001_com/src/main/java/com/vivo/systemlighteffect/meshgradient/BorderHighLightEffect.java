package com.vivo.systemlighteffect.meshgradient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.SystemClock;

import animation.AnimationManager;
import canvas.effect.CanvasEffect;

/**
 * Highlighted border around a view: a rounded-rectangle stroke painted with a sweep gradient of
 * the given colours, which turns around the border while animating. Short names follow the
 * effect library: p show/hide, g0 colours, l0 animating, m0 offset, n0 padding, q0 corner radius,
 * o0 stroke width, o change callback, s frame listener.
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
        if (!visible || colors == null || colors.length < 2 || strokeWidth <= 0f) {
            return;
        }
        float half = strokeWidth / 2f;
        borderRect.set(paddingLeft + half + offsetX, paddingTop + half + offsetY,
                width - paddingRight - half + offsetX, height - paddingBottom - half + offsetY);
        if (borderRect.isEmpty()) {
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
        paint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(borderRect, radiusX, radiusY, paint);
        if (animating) {
            // Asks for the next frame while the gradient turns.
            dispatchChanged();
        }
    }
}

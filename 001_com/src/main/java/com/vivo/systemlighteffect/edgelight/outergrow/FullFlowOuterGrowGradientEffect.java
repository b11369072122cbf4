/*
 * Outer glow of three blurred stroke layers on one rounded rectangle, clipped so that nothing is
 * drawn inside the outline path. Each layer's paint also carries a horizontal white gradient that
 * runs from faint at the left to opaque at the right. When the shape is ready, the paths and the
 * three gradients are rebuilt before layout. A 350 ms eased fade-in and a 1000 ms fade-out share
 * one progress value in 0..1 that scales each layer's peak alpha, and the fade-out stops the
 * effect at its end. Two endless animations only refresh the gradient on each tick.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import animation.AnimationConfig;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer.PathNode;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

/**
 * 全流光外描边特效
 */
public class FullFlowOuterGrowGradientEffect extends ColorPlateBasedOuterGrowLightEffect {
    private static final int INCREASE_ID = 1001;
    private static final int DECREASE_ID = 1002;
    private static final int UPDATE_ID = 2000;
    private static final int FINAL_UPDATE = 1003;

    /**
     * The gradient runs from white at 20% alpha at x=0 to opaque white at the right end; the paint
     * alpha further scales it, so the left side stays dimmer at every stage of the fade.
     */
    private static final int[] gradientColors = new int[]{
            Color.argb(0.2f, 1f, 1f, 1f),
            Color.argb(1f, 1f, 1f, 1f)
    };

    private static final float[] gradientPositions = new float[]{
            0f, 1f
    };
    private PathNode smallGlow = null;
    /**
     * Peak alpha (0..255) for each layer, reached at progress 1.
     */
    private float smallAlpha = 183f;

    private PathNode mediumGlow = null;
    private float mediumAlpha = 153f;

    private PathNode largeGlow = null;
    private float largeAlpha = 107f;

    private final Path outlinePath = new Path();
    private final Path innerPath = new Path();
    private boolean fadingOut;
    private boolean running;

    private float progress = 0f;

    /**
     * A stroke width of width*2 puts width pixels on each side of the path. Alpha starts at 0 so
     * the layer stays hidden until the fade-in.
     */
    private PathNode createGlowLayer(float width, float radius) {
        Paint paint = new Paint();
        paint.setStrokeWidth(width * 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(1f, 0f, 0f, 0f));
        paint.setAlpha(0);

        paint.setMaskFilter(
                new BlurMaskFilter(
                        radius, BlurMaskFilter.Blur.NORMAL
                )
        );
        final PathNode node = new PathNode(paint);

        node.setPreDrawListener(this::clipOutCanvas);
        addNode(node);
        return node;
    }

    private void clipOutCanvas(Canvas input) {
        input.clipOutPath(this.outlinePath);
    }

    /**
     * Runs on the ready listener; the clip outline and stroke path are rebuilt at scale 1 and
     * shared by all three layers.
     */
    private void prepareFrame() {
        buildClipPath(this.outlinePath, 1f);
        buildRoundRectPath(this.innerPath, 1f);

        smallGlow.setPath(this.innerPath);
        mediumGlow.setPath(this.innerPath);
        largeGlow.setPath(this.innerPath);

        // Each layer gets its own LinearGradient from x=0 to the viewWidth value at this moment.
        // Because this runs on every ready callback, a new width gives new gradients. CLAMP
        // repeats the end colours beyond that span.
        smallGlow.getPaint().setShader(
                new LinearGradient(
                        0, 0, viewWidth, 0,
                        gradientColors, gradientPositions, Shader.TileMode.CLAMP
                )
        );

        mediumGlow.getPaint().setShader(
                new LinearGradient(
                        0, 0, viewWidth, 0,
                        gradientColors, gradientPositions, Shader.TileMode.CLAMP
                )
        );
        largeGlow.getPaint().setShader(
                new LinearGradient(
                        0, 0, viewWidth, 0,
                        gradientColors, gradientPositions, Shader.TileMode.CLAMP
                )
        );
        layoutNodes();
    }

    /**
     * Progress rises linearly by elapsed milliseconds, reaching 1 after 350 ms; for example, 70 ms
     * adds 0.2. The progress argument passed in is not used.
     */
    private void advanceIn(float progress, int delta) {
        this.progress += delta / 350f;
        this.progress = Math.min(1f, this.progress);
        applyAlpha(this.progress);
        refreshGradient();
    }

    /**
     * Takes 1000 ms to go from 1 to 0, or less when the fade-in did not finish.
     */
    private void advanceOut(float progress, int delta) {
        this.progress -= delta / 1000f;
        this.progress = Math.max(0f, this.progress);
        applyAlpha(this.progress);
        refreshGradient();
    }

    private void onHoldTick(float progress, int delta) {
        refreshGradient();
    }

    private void onHoldEnd(float progress, int delta) {
        refreshGradient();
    }

    private void markNotRunning() {
        this.running = false;
    }

    private void onFadeOutEnd() {
        this.fadingOut = false;

        stop();

        this.running = false;
    }

    /**
     * Example: at progress 0.2, alphas are (int)36.6=36, (int)30.6=30 and (int)21.4=21.
     */
    private void applyAlpha(float factor) {
        smallGlow.getPaint().setAlpha((int) (smallAlpha * factor));
        mediumGlow.getPaint().setAlpha((int) (mediumAlpha * factor));
        largeGlow.getPaint().setAlpha((int) (largeAlpha * factor));
    }

    private void registerAnimations() {
        putAnimation(
                FINAL_UPDATE, new AnimationConfig(
                        0, Integer.MAX_VALUE, this::onHoldEnd
                )
        );
        setStopListener(this::markNotRunning);
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer reaches 100 px past the content on each side to hold the blurred strokes; 31
        // is the all-flags save mask.
        canvas.saveLayer(
                getContentLeft() - 100, getContentTop() - 100,
                getContentRight() + 100, getContentBottom() + 100,
                null, 31
        );
        super.draw(canvas);
        canvas.restore();
    }

    public FullFlowOuterGrowGradientEffect(Context context) {
        super(context, 301, 1f, 200f);
        // Half-widths 3, 13 and 26 give stroke widths of 6, 26 and 52 px, with blur radii 9, 18
        // and 45.
        smallGlow = createGlowLayer(3f, 9f);
        mediumGlow = createGlowLayer(13f, 18f);
        largeGlow = createGlowLayer(26f, 45f);
        initEffect();
        setBlurAlpha(2f);

        setReadyListener(this::prepareFrame);

        putAnimation(
                INCREASE_ID, new AnimationConfig(
                        0, 350,
                        new PathInterpolator(
                                0.33f,
                                0.f,
                                0.67f,
                                1f
                        ),
                        this::advanceIn
                )
        );

        putAnimation(
                DECREASE_ID, new AnimationConfig(
                        0, 1000, this::advanceOut,
                        this::onFadeOutEnd
                )
        );
        putAnimation(
                UPDATE_ID, new AnimationConfig(
                        0, Integer.MAX_VALUE,
                        this::onHoldTick
                )
        );

        registerAnimations();
    }
}

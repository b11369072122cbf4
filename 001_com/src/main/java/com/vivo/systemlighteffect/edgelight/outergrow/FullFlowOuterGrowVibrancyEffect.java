/*
 * Single-layer outer glow for a diffusion-based light effect: one blurred stroke, 20 px wide with
 * blur radius 29, clipped so nothing is drawn inside the outline path. Its paint is further
 * configured through an initializer helper and a setVibrancyEffect(true) call made by reflection.
 * The ready listener rebuilds the paths and lays out the outer node. A 350 ms eased fade-in and a
 * 1000 ms fade-out share one progress value that scales alpha from 0 to 255, and the fade-out
 * stops the effect at its end.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import animation.AnimationConfig;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer.PathNode;
import com.vivo.systemlighteffect.base.DiffusionOuterGrowLightEffect;

/**
 * 全流光外描边特效(带了模糊的部分)
 */
public class FullFlowOuterGrowVibrancyEffect extends DiffusionOuterGrowLightEffect {
    private static final int INCREASE_ID = 1001;
    private static final int DECREASE_ID = 1002;
    private PathNode glowLayer = null;
    /**
     * Peak alpha of the single layer, reached at progress 1.
     */
    private float alpha = 1f * 255f;

    private final Path outlinePath = new Path();
    private final Path innerPath = new Path();
    private boolean fadingOut;
    private boolean running;

    private float progress = 0f;

    /**
     * The stroke is width*2 so width pixels lie on each side of the path; alpha starts at 0. The
     * blur mask is set before the helper and reflective calls adjust the paint.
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

        util.EffectInitializer.apply(paint,
            true,
            1.35f
        );

        // setVibrancyEffect is looked up by name with one boolean parameter and invoked through
        // reflection with true.
        util.ReflectUtils2.invokeMethod(
            paint, "setVibrancyEffect", new Class<?>[]
                {
                    boolean.class
                }, new Object[]{
                    true
                }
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
     * Unlike the node layout in the multi-layer variants, this lays out the outer node once the
     * clip outline and stroke path are rebuilt.
     */
    private void prepareFrame() {
        buildClipPath(this.outlinePath, 1f);
        buildRoundRectPath(this.innerPath, 1f);

        glowLayer.setPath(this.innerPath);
        layoutOuterNode();
    }

    /**
     * Progress reaches 1 after 350 ms of elapsed time; for example, 35 ms adds 0.1. Only alpha
     * changes here, and no gradient refresh is made.
     */
    private void advanceIn(float progress, int delta) {
        this.progress += delta / 350f;
        this.progress = Math.min(1f, this.progress);
        applyAlpha(this.progress);
    }

    /**
     * A fade-out from 1 takes 1000 ms; a partial fade-in ends sooner.
     */
    private void advanceOut(float progress, int delta) {
        this.progress -= delta / 1000f;
        this.progress = Math.max(0f, this.progress);
        applyAlpha(this.progress);
    }

    private void onFadeOutEnd() {
        this.fadingOut = false;

        stop();

        this.running = false;
    }

    private void markNotRunning() {
        this.running = false;
    }

    private void applyAlpha(float factor) {
        // Example: at progress 0.4 the alpha is (int)102.0=102.
        glowLayer.getPaint().setAlpha((int) (alpha * factor));
    }

    @Override
    public void draw(Canvas canvas) {
        // A 100 px margin around the content keeps the blurred stroke outside it; 31 is the
        // all-flags save mask.
        canvas.saveLayer(
            getContentLeft() - 100, getContentTop() - 100,
            getContentRight() + 100, getContentBottom() + 100,
            null, 31
        );
        super.draw(canvas);
        canvas.restore();
    }

    public FullFlowOuterGrowVibrancyEffect(Context context) {
        super(context, 301, 1f, 200f);
        glowLayer = createGlowLayer(10f, 29f);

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
        setStopListener(this::markNotRunning);
    }
}

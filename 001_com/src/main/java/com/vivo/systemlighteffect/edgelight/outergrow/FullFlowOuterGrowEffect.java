/*
 * Outer glow around the content built from three blurred stroke layers of growing width and blur.
 * All three stroke the same rounded rectangle and are clipped so that nothing is drawn inside the
 * outline path. When the shape is ready, both paths are rebuilt and assigned to the layers before
 * layout. A 350 ms eased fade-in and a 1000 ms fade-out move one shared progress value between 0
 * and 1, which scales each layer's peak alpha; the fade-out stops the effect when it ends. Two
 * endless animations only refresh the gradient on each tick.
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
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

/**
 * 全流光外描边特效
 */
public class FullFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect {
    private static final int INCREASE_ID = 1001;
    private static final int DECREASE_ID = 1002;
    private static final int UPDATE_ID = 2000;
    private static final int FINAL_UPDATE = 1003;
    private PathNode smallGlow = null;
    /**
     * Peak alpha (0..255) for each layer, reached at progress 1; the narrowest layer has the
     * highest peak.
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
     * The stroke is centred on the path, so a stroke width of width*2 puts width pixels on each
     * side. Alpha starts at 0, so every layer stays invisible until the fade-in raises it.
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
     * Called from the ready listener: it rebuilds the clip outline and the stroke path at scale 1
     * before all three layers share innerPath.
     */
    private void prepareFrame() {
        buildClipPath(this.outlinePath, 1f);
        buildRoundRectPath(this.innerPath, 1f);

        smallGlow.setPath(this.innerPath);
        mediumGlow.setPath(this.innerPath);
        largeGlow.setPath(this.innerPath);

        layoutNodes();
    }

    /**
     * delta/350 makes progress grow with elapsed milliseconds from 0 to 1 over 350 ms; for
     * example, 175 ms adds 0.5. The progress argument passed in is not used.
     */
    private void advanceIn(float progress, int delta) {
        this.progress += delta / 350f;
        this.progress = Math.min(1f, this.progress);
        applyAlpha(this.progress);
        refreshGradient();
    }

    /**
     * Subtracting delta/1000 makes a fade-out from 1 take 1000 ms; starting from a partial
     * fade-in, it reaches 0 sooner.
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
     * Example: at progress 0.5 the alphas become (int)91.5=91, (int)76.5=76 and (int)53.5=53.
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
        // The layer reaches 300 px past the content on every side so that blurred strokes outside
        // the content are kept; 31 is the all-flags save mask.
        canvas.saveLayer(
            getContentLeft() - 300, getContentTop() - 300,
            getContentRight() + 300, getContentBottom() + 300,
            null, 31
        );
        super.draw(canvas);
        canvas.restore();
    }

    public FullFlowOuterGrowEffect(Context context) {
        super(context, 301, 1f, 200f);
        smallGlow = createGlowLayer(3f, 9f);
        mediumGlow = createGlowLayer(13f, 18f);
        largeGlow = createGlowLayer(22f, 45f);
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

/*
 * Ambient bubble light drawn as one round-rect node painted with a bubble shader whose alpha is
 * driven by two animations. The increase animation has an effectively endless duration and raises
 * alpha with elapsed time; the 500 ms decrease animation lowers it. Both refresh the gradient
 * after each step. The shader and node follow view size changes, the ready listener re-lays out
 * the nodes, and drawing goes through a layer saved around the content bounds.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import animation.AnimationConfig;

import app.shader2.BubbleAmbientShader;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer.RoundRectNode;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

/**
 * 气泡环境光特效
 */
public class BubbleAmbientLightEffect extends ColorPlateBasedOuterGrowLightEffect {
    private static final int INCREASE_ID = 1001;
    private static final int DECREASE_ID = 1002;
    private float progress = 0f;
    private BubbleAmbientShader shader = null;
    private RoundRectNode paintLayer = null;
    /**
     * Current shader alpha in the range 0..1. It is shared by both animations, so a fade-out
     * starts from wherever the fade-in reached.
     */
    private float offset = 0f;

    private void initGradient() {
        shader = new BubbleAmbientShader(
            context
        );
        shader.setAlpha(offset);
        shader.setGradientStops(1f, 0.84f, 0.53f, 0.90f, 0.30f, 0f);

        Paint paint = new Paint();
        paint.setShader(shader);

        paintLayer = new RoundRectNode(
            paint
        );
        addNode(paintLayer);
    }

    private void onFlowEnded() {
        layoutNodes();
    }

    private void increaseProgress(float progress, int delta) {
        // delta is elapsed milliseconds, so going from 0 to 1 takes 500 ms; for example, a 16 ms
        // frame adds 0.032 before the clamp at 1.
        offset += delta / 500f;
        offset = Math.min(1f, offset);

        shader.setAlpha(offset);
        refreshGradient();
    }

    private void decreaseProgress(float progress, int delta) {
        offset -= delta / 500f;
        offset = Math.max(0f, offset);

        shader.setAlpha(offset);
        refreshGradient();
    }

    @Override
    protected void drawEffect(Canvas canvas) {
        // progress is never changed from 0, so the layer matches the content bounds exactly; 0x1f
        // is the all-flags save mask.
        canvas.saveLayer(
            getContentLeft() - progress, getContentTop() - progress,
            getContentRight() + progress, getContentBottom() + progress,
            null, 0x1f // ALL
        );

        super.drawEffect(canvas);

        canvas.restore();
    }

    @Override
    public void onSizeChanged2(int width, int height, int olw, int oldh) {
        super.onSizeChanged2(width, height, olw, oldh);
        if (paintLayer != null) {
            paintLayer.setSize(width, height);
        }
        if (shader != null) {
            shader.setSize(width, height);
        }
    }

    public BubbleAmbientLightEffect(Context context) {
        super(context, 101, 1f, 100f);
        initGradient();
        initEffect();
        setBlurOffsetX(1.4f);
        setBlurRadius(40f);
        setReadyListener(this::onFlowEnded);

        putAnimation(
            INCREASE_ID, new AnimationConfig(
                0, Integer.MAX_VALUE, this::increaseProgress
            )
        );
        putAnimation(
            DECREASE_ID, new AnimationConfig(
                0, 500, this::decreaseProgress
            )
        );
    }
}

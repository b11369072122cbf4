/*
 * Surface light effect whose outer node starts with blend weight and opacity at 0, and whose
 * entire drawing is composited beneath what the canvas already holds. The constructor runs setup,
 * animator creation and outer-node creation before it sets the blend values. The draw method then
 * wraps the base draw in an offscreen layer that is merged with DST_OVER.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import animation.AnimationConfig;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class BlendShapeGradientEffect extends BaseSurfaceLightEffect {
    private final Paint layerPaint = new Paint();
    private AnimationConfig.EndListener endListener;

    /**
     * Passing true sets the outer node's blend weight and opacity to 0, and passing false sets
     * both to 1. While outerNode is null the call does nothing.
     */
    public void setBlendEnabled(boolean needed) {
        if (!needed && outerNode != null) {
            outerNode.setBlendWeight(1f);
            outerNode.setBlendOpacity(1f);
        }
        if (needed && outerNode != null) {
            outerNode.setBlendWeight(0f);
            outerNode.setBlendOpacity(0f);
        }
    }

    public BlendShapeGradientEffect(Context context) {
        super(context);
        setupEffect();
        initAnimators();
        initOuterNode(
                new AnimationConfig.EndListener() {
                    @Override
                    public void onEnd() {
                        if (endListener != null) {
                            endListener.onEnd();
                        }
                    }
                });
        // Placed after initOuterNode; if outerNode is still null at this point, the zero blend
        // values are not applied.
        setBlendEnabled(true);
        layerPaint.setBlendMode(BlendMode.DST_OVER);
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer paint uses DST_OVER, so on restore the layer's pixels go behind the existing
        // canvas content instead of over it.
        canvas.saveLayer(0f,0f,
                canvas.getWidth(),canvas.getHeight(), layerPaint);

        super.draw(canvas);
        canvas.restore();
    }
}

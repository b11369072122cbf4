/*
 * Surface light effect set up like the gradient effect but drawn through the base draw with no
 * offscreen layer. After the outer node is created, its blend weight and opacity start at 0.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import animation.AnimationConfig;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class BlendShapeGradientParentEffect extends BaseSurfaceLightEffect {
    private AnimationConfig.EndListener endListener;

    /**
     * True sets blend weight and opacity to 0, false sets both to 1; the call is skipped while
     * outerNode is null.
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

    public BlendShapeGradientParentEffect(Context context) {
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
        // Runs last so that the outer node created just above gets the zero blend values.
        setBlendEnabled(true);
    }
}

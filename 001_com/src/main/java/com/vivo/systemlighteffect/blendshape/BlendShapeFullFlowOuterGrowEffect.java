/*
 * Full-flow vibrancy outer glow whose only change is the call setReversed(true), made right after
 * the parent constructor finishes.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect;

public class BlendShapeFullFlowOuterGrowEffect extends FullFlowOuterGrowVibrancyEffect {
    public BlendShapeFullFlowOuterGrowEffect(Context context) {
        super(context);
        setReversed(true);
    }
}

package com.quadedor.vv.small.detail.detailpage.player;

import android.view.animation.Interpolator;

/**
 * Fade-out curve of the slide-up guide: the hand and text stay nearly clear at first and fade
 * faster toward the end of the gesture.
 */
public class FadeOutInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return input * input;
    }
}

/*
 * Ease-out quintic curve f(t) = (t−1)^5 + 1, giving f(0)=0, f(1)=1 and f(0.5)=1−0.03125=0.96875.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view;

import android.view.animation.Interpolator;

class EaseOutQuintInterpolator implements Interpolator {

    public EaseOutQuintInterpolator() {
    }

    @Override
    public float getInterpolation(float input) {
        input -= 1;
        return input * input * input * input * input + 1;
    }

}

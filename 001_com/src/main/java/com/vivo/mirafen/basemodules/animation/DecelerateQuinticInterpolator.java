/*
 * Eases as 1 + (t-1)^5, fast at first and flat at the end; for example 0.5 maps to 0.96875.
 */
package com.vivo.mirafen.basemodules.animation;

import android.view.animation.Interpolator;

public class DecelerateQuinticInterpolator implements Interpolator {
  
     @Override
     public float getInterpolation(float input) {
         input = input - 1.0f;
         return input * input * input * input * input + 1;
     }
}

/*
 * Listens to animator lifecycle and frame updates; every callback here does nothing and is left
 * for subclasses to override.
 */
package com.torviria.widget.edittext;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public class StyleAnimatorListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}

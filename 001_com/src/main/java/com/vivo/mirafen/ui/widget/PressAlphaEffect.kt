/*
 * Dims a view to 0.3 alpha while pressed and fades it back to 1.0 over 150 ms on release, using
 * transitionAlpha on Android Q and later so the view's own alpha is left as it was.
 */
package com.vivo.mirafen.ui.widget

import android.animation.ObjectAnimator
import android.os.Build
import android.view.View

internal class PressAlphaEffect : OnPressWrapper.OnPressChangedListener {
    override fun onPressChanged(view: View, pressed: Boolean) {
        if (pressed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                view.transitionAlpha = 0.3f
            } else {
                view.alpha = 0.3f
            }
        } else if (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                view.transitionAlpha
            } else {
                view.alpha
            } == 0.3f
        ) {
            val animation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ObjectAnimator.ofFloat(view, "transitionAlpha", 0.3f, 1.0f)
            } else {
                ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1.0f)
            }
            animation.duration = 150
            animation.start()
        }
    }
}

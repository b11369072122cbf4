/*
 * Dims a view while it is pressed and fades it back to full opacity on release. On Android 10 (Q)
 * and later it uses transitionAlpha, and before that plain alpha. The two functions differ only in
 * whether the pressed value is fixed at 0.3 or passed in.
 */
package com.vivo.mirafen.ui.widget.viewgroup

import android.animation.ObjectAnimator
import android.os.Build
import android.view.View

/**
 * Function: 统一处理 View isPressed 后 alpha 的变化, press 为 true 时 alpha 值是 0.3
 */
fun applyPressEffect(view: View, press: Boolean) {
    if (press) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.transitionAlpha = 0.3f
        } else {
            view.alpha = 0.3f
        }
    } else {
        // Reads the value the press branch writes so that release can tell whether the view is
        // still dimmed.
        val alpha = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.transitionAlpha
        } else {
            view.alpha
        }

        // The exact compare matches because press writes the same constant; a view that was never
        // pressed, or has already faded back, is left untouched.
        if (alpha == 0.3f) {
            val alphaAnim = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // ObjectAnimator finds the property by name, and transitionAlpha only exists from
                // Q, so the name follows the same version split as the setter.
                ObjectAnimator.ofFloat(view, "transitionAlpha", 0.3f, 1f)
            } else {
                ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1f)
            }
            alphaAnim.apply {
                // The fade back to 1 takes 150 ms.
                duration = 150
                start()
            }
        }
    }

}

/**
 * press 为 true 时 alpha 值是 alphaNum，松开时从 alphaNum 渐变回 1
 */
fun applyPressEffectWithAlpha(view: View, press: Boolean, alphaNum: Float) {
    if (press) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.transitionAlpha = alphaNum
        } else {
            view.alpha = alphaNum
        }
    } else {
        val alpha = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.transitionAlpha
        } else {
            view.alpha
        }

        // Example: alphaNum 0.5 writes 0.5 on press, and release then animates 0.5 to 1; any other
        // current value skips the fade.
        if (alpha == alphaNum) {
            val alphaAnim = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ObjectAnimator.ofFloat(view, "transitionAlpha", alphaNum, 1f)
            } else {
                ObjectAnimator.ofFloat(view, "alpha", alphaNum, 1f)
            }
            alphaAnim.apply {
                duration = 150
                start()
            }
        }
    }

}

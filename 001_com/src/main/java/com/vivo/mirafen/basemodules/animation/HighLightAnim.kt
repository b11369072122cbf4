/*
 * Contract for the highlight mask fade: subclasses fade maskBgView in and out with the given
 * interpolator and may keep the running fade in animator.
 */
package com.vivo.mirafen.basemodules.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.PathInterpolator

abstract class HighLightAnim(val interpolator: PathInterpolator, val maskBgView: View) {
    var animator: ObjectAnimator? = null
    abstract fun reset()
    abstract fun showWithAlpha()
    abstract fun hideWithAlpha(listener: Animator.AnimatorListener)

    companion object

}

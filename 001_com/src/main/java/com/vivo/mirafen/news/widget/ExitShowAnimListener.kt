/*
 * Listens to the title bar exit show animation; only onAnimationEnd acts, calling
 * addListener(null) on the held animator, and the other callbacks are empty.
 */
package com.vivo.mirafen.news.widget

import android.animation.Animator
import android.animation.ValueAnimator

/** 标题栏退场显示动画回调 */
class ExitShowAnimListener(private val animator: ValueAnimator) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        animator.addListener(null)
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}

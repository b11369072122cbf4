/*
 * Restores the view's material alpha to 1.0 when the title bar show animation ends or is
 * cancelled; start and repeat do nothing.
 */
package com.vivo.mirafen.news.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

/** 标题栏进场显示动画回调 */
class EnterShowAnimListener(
    private val animator: ValueAnimator,
    private val layout: NewsTitleLayout,
    private val view: View
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        animator.addListener(null)
        layout.handleMaterialAlpha(view, 1.0f)
    }

    override fun onAnimationCancel(animation: Animator) {
        // Animator.cancel also delivers onAnimationEnd afterwards, so on cancel alpha is set to
        // 1.0 twice.
        layout.handleMaterialAlpha(view, 1.0f)
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}

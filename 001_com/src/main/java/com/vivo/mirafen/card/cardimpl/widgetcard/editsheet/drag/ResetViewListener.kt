/*
 * Restores a view to full opacity and normal scale when its property animation ends or is
 * cancelled.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator

/**
 * 还原view到原状态的监听器
 */
class ResetViewListener(
    private val view: View,
    private val propertyAnimator: ViewPropertyAnimator
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        // View.animate() returns the same animator for a view, so the listener is removed here or
        // it would fire on later animations.
        propertyAnimator.setListener(null)
        view.alpha = 1f
        view.scaleX = 1f
        view.scaleY = 1f
    }

    override fun onAnimationCancel(animator: Animator) {
        view.alpha = 1f
        view.scaleX = 1f
        view.scaleY = 1f
    }

    override fun onAnimationStart(animator: Animator) {
    }
}

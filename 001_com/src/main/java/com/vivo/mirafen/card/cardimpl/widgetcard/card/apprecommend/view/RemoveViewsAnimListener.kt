/*
 * When the removal animation ends, detaches each listed view from the container and clears the
 * container's refreshing flag. With an empty list, the flag is left unchanged.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class RemoveViewsAnimListener(
    private val views: List<View>,
    private val container: ItemViewContainer
) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        views.forEach {
            container.removeView(it)
            container.mIsDuringRefresh = false
        }
    }

}

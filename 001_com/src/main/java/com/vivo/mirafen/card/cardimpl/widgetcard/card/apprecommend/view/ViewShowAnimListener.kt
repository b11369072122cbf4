/*
 * Makes a view visible when its animation starts and clears the container's refreshing flag when
 * the animation ends, so the view can stay hidden until the animation begins.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class ViewShowAnimListener(val view: View, val container: ItemViewContainer) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?, isReverse: Boolean) {
        super.onAnimationEnd(animation, isReverse)
        container.mIsDuringRefresh = false
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        view.visibility = View.VISIBLE
    }

}

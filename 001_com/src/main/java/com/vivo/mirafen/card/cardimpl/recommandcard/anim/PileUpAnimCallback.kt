/*
 * Callback through which the pile-up animation reports events and its start, end and cancel.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.anim

interface PileUpAnimCallback {
    fun dispatchEvent(callback: String)

    /*定义三个生命周期*/
    fun onAnimationStart()
    fun onAnimationEnd()
    fun onAnimationCancel()
}

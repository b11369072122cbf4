/*
 * Callback through which a drag animation reports events and its start, end and cancel.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.anim

//拖拽过程的回调
interface DragAnimCallback {
    fun dispatchEvent(callback: String)

    /*定义三个生命周期*/
    fun onAnimationStart()
    fun onAnimationEnd()
    fun onAnimationCancel()
}

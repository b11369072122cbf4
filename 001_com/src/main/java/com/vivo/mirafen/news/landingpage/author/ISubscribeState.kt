/*
 * Integer subscription states, from -1 invalid through subscribing and cancelling, plus callbacks
 * implementers receive as a dialog appears and goes away.
 */
package com.vivo.mirafen.news.landingpage.author

interface ISubscribeState {
    companion object {
        const val STATE_INVALID = -1
        const val STATE_SUBSCRIBED = 0
        const val STATE_UN_SUBSCRIBED = 1
        const val STATE_SUBSCRIBING = 2
        const val STATE_CANCEL_SUBSCRIBING = 3
    }

    /**
     * 弹窗显示的监听
     */
    fun onDialogShow()

    /**
     * 弹窗消失的监听
     */
    fun onDialogDismiss()
}

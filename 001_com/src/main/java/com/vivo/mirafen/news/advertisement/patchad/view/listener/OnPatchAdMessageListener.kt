/*
 * Declares a single no-argument callback, onNotify, for patch-ad message notifications.
 */
package com.vivo.mirafen.news.advertisement.patchad.view.listener

/**
 * @className:  OnPatchAdMessageListener
 */
interface OnPatchAdMessageListener {
    fun onNotify()
}

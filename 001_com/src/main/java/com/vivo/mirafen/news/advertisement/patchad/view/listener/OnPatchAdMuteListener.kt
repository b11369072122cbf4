package com.vivo.mirafen.news.advertisement.patchad.view.listener

/**
 * @className:  OnPatchAdMuteListener
 */
interface OnPatchAdMuteListener {
    /**
     * 静音
     */
    fun onMute(isMute: Boolean)
}

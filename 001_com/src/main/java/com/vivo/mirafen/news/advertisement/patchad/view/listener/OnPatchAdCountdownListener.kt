package com.vivo.mirafen.news.advertisement.patchad.view.listener

/**
 * @className:  OnPatchAdCountdownListener
 */
interface OnPatchAdCountdownListener {
    /**
     * 可关闭广告
     */
    fun onAdClose(code : Int)
}

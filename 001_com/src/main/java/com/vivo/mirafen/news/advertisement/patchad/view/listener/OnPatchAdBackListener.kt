package com.vivo.mirafen.news.advertisement.patchad.view.listener

/**
 * @className:  OnPatchAdBackListener
 */
interface OnPatchAdBackListener {
    /**
     * 点击回退
     */
    fun onBack()
}

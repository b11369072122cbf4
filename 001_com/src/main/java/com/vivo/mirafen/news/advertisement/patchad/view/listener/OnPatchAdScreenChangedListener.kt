package com.vivo.mirafen.news.advertisement.patchad.view.listener

/**
 * @className:  OnPatchAdScreenChangedListener
 */
interface OnPatchAdScreenChangedListener {
    /**
     * 横竖屏切换
     */
    fun onScreenChanged()
}

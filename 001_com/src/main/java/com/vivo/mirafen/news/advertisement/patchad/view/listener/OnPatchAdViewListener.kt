package com.vivo.mirafen.news.advertisement.patchad.view.listener

import com.vivo.mirafen.news.advertisement.patchad.view.NewsPatchNativeView

/**
 * @className:  OnPatchAdViewListener
 */
interface OnPatchAdViewListener {

    /**
     * 横竖屏切换结束
     */
    fun onAdViewSwitchScreen()


    /**
     * 关闭贴片广告
     *
     * @param playNext 是否播放下一个
     * @param videoId  视频ID
     */
    fun closePatchAd(playNext: Boolean, videoId: String?)

    /**
     * 保存贴片广告View
     *
     * @param patchNativeView 贴片广告View
     */
    fun savePatchNativeView(patchNativeView: NewsPatchNativeView?)

    /**
     * 播放下一个
     *
     * @param videoId 视频ID
     */
    fun onPlayNextNotify(videoId: String?)

    /**
     * 是否正在横屏
     *
     * @return true 正在横屏
     */
    fun isSwitchLandscape(): Boolean

    /**
     * 无网断网
     */
    fun onVideoNoNetError()


    /**
     * 是否被销毁
     *
     * @return true 已被销毁
     */
    fun isDestroyed(): Boolean

}

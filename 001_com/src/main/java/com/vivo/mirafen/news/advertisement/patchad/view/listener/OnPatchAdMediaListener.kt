package com.vivo.mirafen.news.advertisement.patchad.view.listener

import com.vivo.adsdk.ads.AdError

/**
 * @className:  OnPatchAdMediaListener
 */
interface OnPatchAdMediaListener {
    /**
     * 开始缓存视频
     */
    fun onVideoCached()

    /**
     * 视频预加载异常
     * @param error AdError 错误码
     */
    fun onVideoNoNetError(error: AdError?)

    /**
     * 视频开始播放
     */
    fun onVideoStart()

    /**
     * 视频暂停
     */
    fun onVideoPause()

    /**
     * 视频开发恢复播放
     */
    fun onVideoPlay()

    /**
     * 视频播放完成
     */
    fun onVideoCompletion()

    /**
     * 视频播放异常
     */
    fun onVideoError(error: AdError?)

}

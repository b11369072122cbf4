package com.vivo.mirafen.news.advertisement.patchad.view.listener

/**
 * @className:  OnPatchAdPlayProgressListener
 */
interface OnPatchAdPlayProgressListener {
    /**
     * 隐藏/展示进度条
     *
     * @param visibility 可见性
     */
    fun setVisibility(visibility : Int)

    /**
     * 设置视频播放进度
     *
     * @param progress 进度 展示进度 progress 为0~100之间的整数
     */
    fun setProgress(progress : Int)

    /**
     * 设置视频缓冲进度
     *
     * @param percent 进度 缓冲进度 percent 为0~100之间的整数
     */
    fun setSecondaryProgress(percent : Int)
}

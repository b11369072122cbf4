package com.vivo.mirafen.news.landingpage.newsdetail

/**
 * 额外空间计算回调
 */

interface KnExtraSpaceCallback {
    /**
     * 计算额外预留空间
     */
    fun calculateExtraLayoutSpace(extraLayoutSpace: IntArray)

    /**
     * 当前Kn视图是否已经处于全屏状态
     */
    fun isKnViewFullScreen(): Boolean
}

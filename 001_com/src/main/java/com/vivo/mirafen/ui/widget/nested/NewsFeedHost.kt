/*
 * Contract a news-feed container exposes: its list, its main layout, scrolling to the top, mode
 * and state checks, and a fullscreen scale callback. Implementations supply all the behaviour.
 */
package com.vivo.mirafen.ui.widget.nested

import androidx.recyclerview.widget.RecyclerView

/**
 * 描述：
 * 新闻流对于容器的表现
 */
interface NewsFeedHost {

    /**
     * Receives the new fullscreen scale factor; the interface sets no range for it.
     */
    fun onFullscreenScaleFactorChanged(scaleFactor: Float)

    /**
     * 访问新闻流内的列表
     */
    fun getCurrentRecyclerView(): RecyclerView?

    /**
     * 访问新闻流内自身的布局
     */
    fun getMainNewsLayout(): MainNewsLayout?

    /**
     * 滚动至新闻顶部
     */
    fun scrollToNewsTop(smoothScroll: Boolean = true)

    /**
     * 是否为经典模式
     */
    fun isClassic(): Boolean

    /**
     * 是否需要显示多频道
     */
    fun isNeedShowMultiChannels() : Boolean

    /**
     * 灵动页是否空态
     */
    fun isEmptyServiceFeed(): Boolean
}

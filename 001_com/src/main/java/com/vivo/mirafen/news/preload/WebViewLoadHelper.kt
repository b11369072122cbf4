/*
 * Answers whether the shared newsUrl was preloaded, either listed by PreloadTask or reported by
 * DetailPageTurboManager; set newsUrl before calling.
 */
package com.vivo.mirafen.news.preload

import com.vivo.mirafen.news.landingpage.newsdetail.boost.DetailPageTurboManager

/**
 *@description 信息流进入详情页预初始化逻辑
 */
object WebViewLoadHelper {
    const val ERROR = "ERROR"
    var newsUrl: String? = null
    fun isUrlPreloaded(): Boolean {
        return PreloadTask.getPreloadUrls().contains(newsUrl)
                || DetailPageTurboManager.getInstance().isPreloadUrl(newsUrl)
    }
}

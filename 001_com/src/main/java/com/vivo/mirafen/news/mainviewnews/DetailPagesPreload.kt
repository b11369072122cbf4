/*
 * Turns feed items into detail-page URLs and hands them to the news process for preloading.
 * preloadDetailPages walks the list once and sorts each item by shouldPreload and by type. Plain
 * articles and top-area children get URLs from handlePreLoadNewsUrl, while items with recSource 1
 * are collected for the turbo path. handlePreLoadNewsUrl adds query parameters in steps, using
 * handleAdsDisplayed and isSupportDouble. Each result list is sent through MiraFenNewsDataManager
 * only when it is non-empty.
 */
package com.vivo.mirafen.news.mainviewnews

import android.text.TextUtils
import app.log.AppLog
import com.vivo.mirafen.news.MiraFenNewsDataManager
import com.vivo.mirafen.news.hotnews.hotselected.HotSelectedInfo
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.info.NewsHotListInfo
import com.vivo.mirafen.news.info.NewsHotSelectedInfo
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.info.SelfTopicInfo
import com.vivo.mirafen.news.info.TopAreaInfo
import com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailDoubleColumn
import com.vivo.mirafen.news.landingpage.newsdetail.boost.DetailPageTurboManager
import com.vivo.mirafen.utils.common.ScreenUtils

private const val TAG = "DetailPagesPreload"

/**
 * Adds isAdsDisplayed=0 and then vivoRecNum=0 when each is absent, joining with & if the URL has a
 * ? and with ? otherwise. For example, "h/a" becomes "h/a?isAdsDisplayed=0&vivoRecNum=0", because
 * the first append brings in the ?. Null or empty input comes back unchanged.
 */
private fun handleAdsDisplayed(url: String?): String? {
    var endUrl = url
    if (!TextUtils.isEmpty(endUrl)) {
        if (!endUrl!!.contains("isAdsDisplayed=")) {
            AppLog.debugLegacy("DetailPagesPreload", "handleAdsDisplayed append isAdsDisplayed=0")
            endUrl =
                if (endUrl.contains("?")) "$endUrl&isAdsDisplayed=0" else "$endUrl?isAdsDisplayed=0"
        }
        if (!endUrl.contains("vivoRecNum=")) {
            AppLog.debugLegacy("DetailPagesPreload", "handleUrlQueryPart append vivoRecNum=0")
            endUrl =
                if (endUrl.contains("?")) "$endUrl&vivoRecNum=0" else "$endUrl?vivoRecNum=0"
        }
        return endUrl
    }
    return endUrl
}

/**
 * Returns an empty string when the item or its original URL is null. Otherwise it returns the URL
 * with parameters added in steps, and each step is skipped if its key is already present.
 */
fun handlePreLoadNewsUrl(
    newsInfo: NewsInfo?,
    fromPkg: String? = "com.vivo.mirafen",
    isFromOtherApp: Boolean,
): String {
    if (newsInfo == null) return ""
    var url = newsInfo.newsOriginalUrl
    if (url == null) return ""
    AppLog.debugLegacy(
        TAG,
        "handlePreLoadNewsUrl start:" + url + " " + fromPkg + " " + isFromOtherApp
    )
    // Adds isplus=1 to tx items when videoUrl is an empty string or isVideo is set. A null
    // videoUrl alone does not count, and & is used even if the URL has no ?.
    if (TextUtils.equals(newsInfo.source, "tx") && !url.contains("&isplus=1")) {
        if (newsInfo.videoUrl?.isEmpty() == true || newsInfo.isVideo) {
            url += "&isplus=1"
        }
    }
    // After this step the URL always contains ?, because the other branch adds it as "?&". For
    // example, "h/a" with article number 5 becomes "h/a?&vivoArticleNo=5".
    if (!url.contains("&vivoArticleNo=")) {
        url += if (url.contains("?")) {
            "&vivoArticleNo=" + newsInfo.getNewsArticlrNo()
        } else {
            "?&vivoArticleNo=" + newsInfo.getNewsArticlrNo()
        }
    }
    AppLog.debugLegacy(TAG, "handlePreLoadNewsUrl first step:$url")
    if (newsInfo.knMode == 2) {
        // handleAdsDisplayed also adds vivoRecNum=0, so for knMode 2 the later recommendation step
        // finds the key and does nothing.
        url = handleAdsDisplayed(url).toString()
        AppLog.debugLegacy(TAG, "handlePreLoadNewsUrl second step:$url")
    }

    val supportDouble = isSupportDouble(newsInfo, fromPkg, isFromOtherApp)
    // With no double-feeds config this is true, so the step below is skipped. Its inner ? check
    // always passes, because the article-number step guarantees a ?.
    val showRecAndAd: Boolean =
        NewsDetailDoubleColumn.doubleFeedsConfig?.showRecAndAd ?: true
    if (!showRecAndAd && supportDouble && !url.contains("vivoRecNum=")) {
        if (url.contains("?")) {
            url += "&vivoRecNum=0"
        }
        AppLog.debugLegacy(TAG, "handlePreLoadNewsUrl third step:$url")
    }

    return url
}

/**
 * The checks run in order and the first match decides. A null item, a foldable device, newsType 2,
 * a blocked fromPkg or a null config each give false. The block list is checked against the raw
 * fromPkg, before the in-app override.
 */
fun isSupportDouble(
    newsInfo: NewsInfo?,
    fromPkg: String?,
    isFromOtherApp: Boolean,
): Boolean {
    if (newsInfo == null) return false
    if (ScreenUtils.isFoldableDevice()) return false
    if (newsInfo.newsType == 2) return false
    if (NewsDetailDoubleColumn.BLOCK_FROM_LIST.contains(fromPkg)) return false
    var pkg: String? = fromPkg
    // In-app opens are always matched against the mirafen package, whatever fromPkg says.
    if (!isFromOtherApp) {
        pkg = "com.vivo.mirafen"
    }
    val config = NewsDetailDoubleColumn.doubleFeedsConfig ?: return false
    // Double column is allowed only for packages listed in appFrom, and only when sensitiveLevel
    // is not 1.
    if (config.appFrom?.contains(pkg) == true) {
        if (newsInfo.sensitiveLevel == 1) {
            AppLog.debugLegacy(TAG, "isSupportDouble sensitiveLevel,so cannot has double")
            return false
        }
        AppLog.debugLegacy(TAG, "isSupportDouble sensitiveLevel not,so has double")
        return true
    }
    return false
}


fun preloadDetailPages(infos: List<NewsInfo>, refresh: Boolean) {
    val stringList: ArrayList<String> = ArrayList()
    val articleInfoList: MutableList<NewsInfo> = ArrayList()
    val count = infos.size
    for (i in 0 until count) {
        val newsInfo: NewsInfo = infos[i]
        if (shouldPreload(newsInfo)) {
            // Among the items shouldPreload accepts, only URLs containing vivoBusiness=hiboardnews
            // are built. Self topics are only logged, and anything else is dropped.
            if (newsInfo.newsOriginalUrl != null &&
                newsInfo.newsOriginalUrl.contains("vivoBusiness=hiboardnews")
            ) {
                val url: String = handlePreLoadNewsUrl(newsInfo, "com.vivo.mirafen", isFromOtherApp = false)
                stringList.add(url)
            } else if (newsInfo is SelfTopicInfo) {
                val selfTopicInfo: SelfTopicInfo = newsInfo
                AppLog.debugLegacy(TAG, "preload selftopic url:" + selfTopicInfo.topicUrl)
            }
        } else if (newsInfo is TopAreaInfo) {
            // Containers reach this branch because shouldPreload rejects them. A child is skipped
            // when its URL is null or mentions toutiao, or when its recSource is 1. It is also
            // skipped when the container's own source is toutiao.
            val topAreaNewsInfo: TopAreaInfo = newsInfo
            var itemNewsInfo: NewsInfo?
            for (j in 0 until topAreaNewsInfo.topItemInfoList.size) {
                itemNewsInfo = topAreaNewsInfo.topItemInfoList[j]
                if (itemNewsInfo?.newsOriginalUrl == null ||
                    itemNewsInfo.newsOriginalUrl.contains("toutiao") ||
                    itemNewsInfo.recSource == 1 ||
                    TextUtils.equals("toutiao", newsInfo.source)
                ) {
                    continue
                }
                // Builds from each passing child item, so every child adds its own URL.
                stringList.add(
                    handlePreLoadNewsUrl(
                        itemNewsInfo,
                        "com.vivo.mirafen",
                        isFromOtherApp = false
                    )
                )
            }
        } else if (newsInfo is NewsHotSelectedInfo) {
            val hotSelectedInfo: NewsHotSelectedInfo = newsInfo
            // Hot-selected entries of type 2 are only logged, so they add nothing to either list.
            if (hotSelectedInfo.hotSelectedDate != null) {
                var hotSelectedInfo1: HotSelectedInfo?
                for (k in 0 until hotSelectedInfo.hotSelectedDate.size) {
                    hotSelectedInfo1 = hotSelectedInfo.hotSelectedDate[k]
                    if (hotSelectedInfo1 != null &&
                        hotSelectedInfo1?.type == 2 && hotSelectedInfo.recSource != 1 &&
                        !TextUtils.equals("toutiao", newsInfo.source)
                    ) {
                        AppLog.debugLegacy(
                            TAG,
                            "preload hotselected url:" + hotSelectedInfo1?.detailUrl
                        )
                    }
                }
            }
        } else if (newsInfo.recSource == 1) {
            // Reached by any rejected item with recSource 1 that is not a top-area or hot-selected
            // container, including ad items.
            articleInfoList.add(newsInfo)
        }
    }

    if (!stringList.isEmpty()) {
        MiraFenNewsDataManager.getInstance().notifyNewsProcessToInit(stringList, "MainNews", refresh)
    }

    // Turbo preload runs only while the user is inside MiraFen.
    if (!articleInfoList.isEmpty() && MiraFenNewsDataManager.getInstance().isInMiraFen()) {
        // The 1 is passed to getArticleInfos as it stands, and a null result sends nothing.
        val articles: ArrayList<DetailPageTurboManager.ArticleInfo>? =
            DetailPageTurboManager.getInstance().getArticleInfos(articleInfoList, 1)
        if (articles != null) {
            MiraFenNewsDataManager.getInstance().notifyNewsProcessPreloadToutiao(articles)
        }
    }
}

/**
 * True only for ordinary articles. Containers, ads, hot lists, newsType 2, special topics,
 * recSource 1 and toutiao-source items are all excluded.
 */
private fun shouldPreload(info: NewsInfo): Boolean {
    return !(
            info is ADInfo ||
                    info is TopAreaInfo ||
                    info is NewsHotSelectedInfo ||
                    info is NewsHotListInfo ||
                    info.newsType == 2 ||
                    info.isSpecialTopic ||
                    info.recSource == 1 ||
                    TextUtils.equals(info.source, "toutiao")
            )
}

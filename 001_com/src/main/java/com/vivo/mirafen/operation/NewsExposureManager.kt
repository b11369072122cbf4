/*
 * Holds process-wide news state in a singleton: visibility flags, the current realtime news index,
 * the hot and realtime news lists, and a per-newsId exposure counter. Each recorded hot news
 * exposure lazily creates a small LRU cache and adds one to that id's count. Later queries read
 * those counts to tell whether an item was shown at all or more than once, or to build the
 * comma-separated list of repeatedly shown ids. The other members are getters and setters over the
 * shared fields.
 */
package com.vivo.mirafen.operation

import android.text.TextUtils
import android.util.LruCache
import app.log.AppLog
import com.vivo.mirafen.operation.opype.news.model.OperationNewsItem

object NewsExposureManager {
    private const val TAG = "NewsExposureManager"
    /**
     * Created on the first recorded exposure; until then every id reads as never exposed and
     * getExposureHotNewsIds returns an empty string.
     */
    private var exposureCache: ExposureCache? = null
    // Read and written by the news views as properties; the JVM accessor names keep clear of the
    // functions below.
    @get:JvmName("realtimeNewsVisibleValue") @set:JvmName("realtimeNewsVisibleValue")
    var realtimeNewsVisible = false
    @get:JvmName("hotNewsVisibleValue") @set:JvmName("hotNewsVisibleValue")
    var hotNewsVisible = false
    @get:JvmName("newsIndexValue") @set:JvmName("newsIndexValue")
    var newsIndex = 0
    private var hotNewsList: MutableList<OperationNewsItem>? = null
    @get:JvmName("realtimeNewsListValue") @set:JvmName("realtimeNewsListValue")
    var realtimeNewsList: MutableList<OperationNewsItem> = mutableListOf()
    private var hotNewsLoaded = false

    fun recordHotNewsExposure(newsId: String?) {
        if (!TextUtils.isEmpty(newsId)) {
            AppLog.debugLegacy(TAG, "ignore exposure hot newsId: $newsId")
            val cache = exposureCache ?: ExposureCache().also { exposureCache = it }
            // A missing entry starts at 1 and an existing one grows by one, so three calls for the
            // same id leave 3; put also makes that id the most recently used entry.
            val exposureTime = cache[newsId]
            if (exposureTime == null) {
                cache.put(newsId, 1)
            } else {
                cache.put(newsId, exposureTime + 1)
            }
        }
    }

    fun getExposureHotNewsIds(): String {
        val cache = exposureCache ?: return ""
        val sbExposureIds = StringBuilder()
        val map = cache.snapshot()
        val it = map.iterator()
        while (it.hasNext()) {
            val set = it.next()
            // Only ids seen more than once qualify: counts {a=1, b=3, c=2} give "b,c", in the
            // snapshot's least-to-most-recently-used order.
            if (set.value > 1) {
                sbExposureIds.append(set.key).append(",")
            }
        }
        if (sbExposureIds.isNotEmpty()) {
            // Drops the trailing comma, so a single qualifying id yields just that id.
            sbExposureIds.deleteCharAt(sbExposureIds.length - 1)
        }
        AppLog.debugLegacy(TAG, "getExposureHotNewsIds sbExposureIds = $sbExposureIds")
        return sbExposureIds.toString()
    }

    fun getHotNewsList(): MutableList<OperationNewsItem>? = hotNewsList

    fun isHotNewsVisible(): Boolean = hotNewsVisible

    fun getNewsIndex(): Int = newsIndex

    fun getRealtimeNewsList(): List<OperationNewsItem> = realtimeNewsList

    fun isRealtimeNewsVisible(): Boolean = realtimeNewsVisible

    fun isHotNewsExposed(newsItem: OperationNewsItem?): Boolean {
        if (newsItem == null || TextUtils.isEmpty(newsItem.newsId)) {
            return false
        }
        // Each get also refreshes the entry's place in the LRU order.
        val exposureTime = exposureCache?.get(newsItem.newsId) ?: 0
        AppLog.debugLegacy(
            TAG,
            "isHotNewsExposure exposureTime = $exposureTime" + ", newsId = " + newsItem.newsId
        )
        return (exposureCache?.get(newsItem.newsId) ?: 0) > 0
    }

    /**
     * The parameter shadows the realtimeNewsList property; only the passed list is read.
     */
    fun isHotNewsExposedTwice(realtimeNewsList: List<OperationNewsItem>): Boolean {
        if (realtimeNewsList.isEmpty()) {
            return false
        }
        // An index at or past the end, e.g. 3 for a list of size 3, wraps to 0 and is written back
        // to the shared newsIndex.
        if (newsIndex >= realtimeNewsList.size) {
            newsIndex = 0
        }
        val newsItem = realtimeNewsList[newsIndex]
        AppLog.debugLegacy(TAG, "isHotNewsExposureTwice newsId = " + newsItem.newsId)
        if (TextUtils.isEmpty(newsItem.newsId)) {
            return false
        }
        val exposureTime = exposureCache?.get(newsItem.newsId) ?: 0
        // True only for counts of 2 or more, the same threshold getExposureHotNewsIds uses.
        return exposureTime > 1
    }

    fun resetHotNewsLoaded() {
        hotNewsLoaded = false
    }

    fun setHotNewsList(list: MutableList<OperationNewsItem>?) {
        hotNewsList = list
    }

    fun setHotNewsVisible(visible: Boolean) {
        hotNewsVisible = visible
    }

    fun setNewsIndex(index: Int) {
        newsIndex = index
    }

    fun setRealtimeNewsVisible(visible: Boolean) {
        realtimeNewsVisible = visible
    }

    /**
     * The inherited sizeOf counts each entry as 1, so at most 10 ids are kept; the least recently
     * used id is evicted first and its count is lost.
     */
    class ExposureCache : LruCache<String, Int>(10) {
        override fun sizeOf(key: String?, value: Int?): Int = super.sizeOf(key, value)
    }
}

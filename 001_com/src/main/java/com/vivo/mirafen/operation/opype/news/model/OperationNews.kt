/*
 * Parses an operation card's JSON into a list of news items plus weather and image fields,
 * choosing the sub-object and news array by template name. Templates 7 and 8 read a courier object
 * with weather info and image lists, and they also publish the parsed items as the shared hot news
 * list in NewsExposureManager. Template 9 reads a hot-spot object, parses its items in their
 * hot-news form and marks realtime news visible. Callers build the object through the JSON
 * constructor, then use checkValid or checkTimeNewsValid to decide whether it can be shown.
 */
package com.vivo.mirafen.operation.opype.news.model

import android.text.TextUtils
import com.vivo.mirafen.operation.NewsExposureManager
import com.vivo.mirafen.operation.bean.InnerBaseBean
import org.json.JSONArray
import org.json.JSONObject

class OperationNews : InnerBaseBean {
    var requestId: String? = null
    var condition: String? = null
    var temperature: String? = null
    var backgroundImg: MutableList<String>? = null
    var leftAreaImg: MutableList<String>? = null
    var buttonImg: MutableList<String>? = null

    /**
     * Valid only when at least one item was parsed; an unknown template or a missing or empty
     * array leaves the list empty, and this returns false.
     */
    override fun checkValid(): Boolean {
        return newsList.size > 0
    }

    private fun isTimeNewsChanged(newsList: MutableList<OperationNewsItem>): Boolean {
        return if (NewsExposureManager.getHotNewsList() == null ||
            NewsExposureManager.getHotNewsList()!!.size != newsList.size) {
            true
        } else {
            for (i in newsList.indices) {
                if (newsList[i] != NewsExposureManager.getHotNewsList()!![i]) {
                    return true
                }
            }
            false
        }
    }

    /**
     * Stricter check for display: it needs three or more items, so a list of two fails even though
     * checkValid passes.
     */
    fun checkTimeNewsValid(): Boolean {
        return checkValid() && newsList.size >= 3
    }

    /**
     * 资讯列表
     */
    val newsList: MutableList<OperationNewsItem> = ArrayList()

    constructor()

    /**
     * 由JSON对象构造
     */
    constructor(template: String?, jsonObject: JSONObject?) : this() {
        templateName = template
        // optInt yields 0 for a missing key, and the elvis covers a null object, so operationId is
        // 0 in both cases.
        operationId = jsonObject?.optInt("operationId") ?: 0
        var jsonNewsList: JSONArray? = null
        // Any template other than these three leaves jsonNewsList null, so size is 0 and nothing
        // below runs.
        when (template) {
            "template7-slide" -> {
                val newsObject = jsonObject?.optJSONObject("morningCourier")
                if (newsObject != null) {
                    requestId = newsObject.optString("requestId")
                    // When weatherInfo is absent, condition and temperature stay null rather than
                    // becoming empty strings.
                    condition = newsObject.optJSONObject("weatherInfo")?.optString("condition")
                    temperature = newsObject.optJSONObject("weatherInfo")?.optString("temperature")
                    jsonNewsList = newsObject.optJSONArray(OPERATION_MORNING_NEWS_TYPE)
                }
            }
            "template8-slide" -> {
                val newsObject = jsonObject?.optJSONObject("eveningCourier")
                if (newsObject != null) {
                    requestId = newsObject.optString("requestId")
                    condition = newsObject.optJSONObject("weatherInfo")?.optString("condition")
                    temperature = newsObject.optJSONObject("weatherInfo")?.optString("temperature")
                    jsonNewsList = newsObject.optJSONArray(OPERATION_NIGHT_NEWS_TYPE)
                }
            }
            "template9-slide" -> {
                val newsObject = jsonObject?.optJSONObject("operateHotSpot")
                if (newsObject != null) {
                    requestId = newsObject.optString("requestId")
                    jsonNewsList = newsObject.optJSONArray(OPERATION_HOT_NEWS_TYPE)
                }
            }
        }
        val size = jsonNewsList?.length() ?: 0
        if (size > 0) {
            // Hot-spot items are parsed with the hot-news field names, and they skip both the
            // image arrays and the shared list update.
            if (TextUtils.equals("template9-slide", templateName)) {
                NewsExposureManager.setRealtimeNewsVisible(true)
                for (i in 0 until size) {
                    // Entries that are not JSON objects are skipped, so newsList can end up
                    // shorter than size.
                    val newsObject = jsonNewsList?.optJSONObject(i)
                    if (newsObject != null) {
                        val newsItem = OperationNewsItem(newsObject, true)
                        newsList.add(newsItem)
                    }
                }
            } else {
                // Image arrays are read from the outer object, not from the courier sub-object.
                // Each entry must be a string, because the cast throws otherwise. Each list stays
                // null when its array is missing or empty.
                val backgroundArray = jsonObject?.optJSONArray("backgroundImg")
                if (backgroundArray != null && backgroundArray.length() > 0) {
                    for (k in 0 until backgroundArray.length()) {
                        if (backgroundImg == null) {
                            backgroundImg = ArrayList()
                        }
                        backgroundImg?.add(backgroundArray[k] as String)
                    }
                }
                val leftAreaImgArray = jsonObject?.optJSONArray("leftAreaImg")
                if (leftAreaImgArray != null && leftAreaImgArray.length() > 0) {
                    for (k in 0 until leftAreaImgArray.length()) {
                        if (leftAreaImg == null) {
                            leftAreaImg = ArrayList()
                        }
                        leftAreaImg?.add(leftAreaImgArray[k] as String)
                    }
                }
                val buttonArray = jsonObject?.optJSONArray("defaultButton")
                if (buttonArray != null && buttonArray.length() > 0) {
                    for (k in 0 until buttonArray.length()) {
                        if (buttonImg == null) {
                            buttonImg = ArrayList<String>()
                        }
                        buttonImg?.add(buttonArray[k] as String)
                    }
                }
                // list holds the same items as newsList so they can be handed to the shared hot
                // news list below.
                val list = ArrayList<OperationNewsItem>()
                for (i in 0 until size) {
                    val newsObject = jsonNewsList?.optJSONObject(i)
                    if (newsObject != null) {
                        val newsItem = OperationNewsItem(newsObject)
                        newsList.add(newsItem)
                        list.add(newsItem)
                    }
                }
                // The shared list is cleared and refilled rather than replaced, so anyone holding
                // that reference sees the new items. Afterwards it matches this object's items in
                // order; for example, three parsed items replace whatever was there before.
                if (NewsExposureManager.getHotNewsList() == null) {
                    NewsExposureManager.setHotNewsList(ArrayList())
                } else {
                    NewsExposureManager.getHotNewsList()?.clear()
                }
                NewsExposureManager.getHotNewsList()?.addAll(list)
            }
        }
    }

    companion object {
        private const val TAG = "OperationNews"
        /**
         * Keys of the news arrays inside the morning, evening and hot-spot objects.
         */
        const val OPERATION_MORNING_NEWS_TYPE = "MC"
        const val OPERATION_NIGHT_NEWS_TYPE = "EC"
        const val OPERATION_HOT_NEWS_TYPE = "OH"
        /**
         * These values match the literals that OperationNewsItem checks in getNewsType and newsId.
         */
        const val NEWS_TYPE_SELF_TOPIC = 2
        const val NEWS_TYPE_VIDEO_ALBUM = 3
        const val NEWS_TYPE_VIDEO = 4
    }
}

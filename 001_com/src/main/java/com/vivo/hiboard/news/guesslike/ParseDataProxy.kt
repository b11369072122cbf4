/*
 * Turns a guess-like response into a list of news and ad items for apiCallback. The success
 * callback walks the wrapped list of maps and routes each entry by its classifyText to
 * parseNewsInfo or parseADInfo. Whatever parses is handed to apiCallback in response order. fail,
 * onIntervalFalse and onStart run the base handling first and then forward the same event to
 * apiCallback.
 */
package com.vivo.hiboard.news.guesslike

import com.vivo.mirafen.basemodules.bigdata.FFPMArgs
import com.vivo.mirafen.basemodules.common.FFPMCallback
import com.vivo.mirafen.network.exception.ResponseThrowable
import com.vivo.hiboard.network.response.BaseResult
import com.vivo.mirafen.news.advertisement.utils.AdDataReportUtils
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.mainviewnews.MainViewNewsModel
import org.json.JSONObject

class ParseDataProxy(
    private val apiCallback: FFPMCallback<List<NewsInfo>>,
    ffpmArgs: FFPMArgs? = null) 
    : FFPMCallback<BaseResult<List<Map<String, *>>>>(ffpmArgs) {
    companion object {
        const val PAGE_LABEL_LIST = "label_list"
    }

    /**
     * Yields an ADInfo only when the entry has an advert object whose success flag is true and
     * whose adUuid is not blank. The ADInfo is built from the whole entry JSON, not just the
     * advert object. Any exception while reading drops the entry by returning null.
     */
    private fun parseADInfo(map: Map<String, *>, requestId: String): NewsInfo? {
        if (map.containsKey("advert")) {
            try {
                val jsonObject = JSONObject(map)
                val advertObject = jsonObject.optJSONObject("advert")
                if (advertObject.optBoolean("success")) {
                    val adUuid = advertObject.optString("adUuid")
                    if (adUuid == null || adUuid.isBlank()) {
                        return null
                    }
                    val adInfo = ADInfo(jsonObject, requestId, 0, "com.vivo.hiboard", "com.vivo.hiboard", PAGE_LABEL_LIST)
                    adInfo.classifyText = "advert"
                    // When the ad carries report data, that data is tagged with position "11"
                    // before being handed to the report loader.
                    adInfo.reportADInfo?.let {
                        it.position = "11"
                        AdDataReportUtils.adsReportLoader(it)
                    }
                    return adInfo
                }
            } catch (ignored: Exception) {
                // malformed entries are skipped
            }
        }
        return null
    }

    private fun parseNewsInfo(
        map: Map<String, *>,
        requestId: String,
    ): NewsInfo? {
        if (map.containsKey("article")) {
            try {
                val article: JSONObject? = JSONObject(map).optJSONObject("article")
                // An article is kept only if it is present and MainViewNewsModel.checkValid
                // accepts its showType. Unlike ads, the NewsInfo is built from the article object
                // alone.
                val needFill = article != null && MainViewNewsModel.checkValid(article.optInt("showType"))
                if (needFill) {
                    val newsInfo = NewsInfo(article, requestId, "com.vivo.hiboard", "com.vivo.hiboard")
                    newsInfo.classifyText = "default"
                    return newsInfo
                }
            } catch (ignored: Exception) {
                // malformed entries are skipped
            }
        }
        return null
    }

    override fun fail(responseThrowable: ResponseThrowable?) {
        super.fail(responseThrowable)
        apiCallback.fail(responseThrowable)
    }

    override fun onIntervalFalse() {
        super.onIntervalFalse()
        apiCallback.onIntervalFalse()
    }

    override fun onStart() {
        super.onStart()
        apiCallback.onStart()
    }

    override fun success(wrappedData: BaseResult<List<Map<String, *>>>?) {
        // A null result, null data, a null entry or a missing or unknown classifyText adds
        // nothing, so apiCallback.success still runs, possibly with an empty list.
        val list = mutableListOf<NewsInfo>()
        wrappedData?.let {
                wrapper ->
            wrapper.data?.forEach {
                    data ->
                val dadapter = when (data?.get("classifyText")) {
                    "default" -> parseNewsInfo(data, wrapper.requestId)
                    "advert" -> parseADInfo(data, wrapper.requestId)
                    else -> null
                }
                dadapter?.let { list.add(it) }
            }
        }
        apiCallback.success(list)
    }
}

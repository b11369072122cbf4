/*
 * Preloads news detail-page HTML in the background and serves it from an in-memory LRU cache keyed
 * by article URL. Callers pass NewsInfo or ArticleInfo lists through startPreloadListNews or
 * preLoadListWithArticleInfo. After feature, config and developer gates, preLoadListImpl posts one
 * form request per batch on ExecutorHelper and splits the JSON reply into CacheData entries.
 * getPreloadHtmlDataAsync later returns a still-fresh entry inside a PreLoadResult, and
 * clearCacheAndStopRequest evicts entries for removed items. Requests reuse WebView headers saved
 * by saveWebViewRequestHeaders and persisted to MMKV, so nothing is sent until such headers exist.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.boost

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.LruCache
import app.log.AppLog
import app.threading.ExecutorHelper
import com.vivo.mirafen.basemodules.util.NewsDeveloperManager
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.utils.DebugUtils
import com.vivo.network.okhttp3.FormBody
import com.vivo.network.okhttp3.Headers
import com.vivo.network.okhttp3.OkHttpClient
import com.vivo.network.okhttp3.Request
import com.vivo.network.okhttp3.RequestBody
import com.vivo.network.okhttp3.Response
import com.vivo.turbo.utils.SingletonHolder
import com.vivo.v5.webkit.CookieManager
import device.DeviceParams
import mirafen.feature.MiraFenFeatureController
import java.nio.charset.Charset
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import org.json.JSONArray
import org.json.JSONObject
import com.vivo.playengine.engine.util.base.JsonUtils

class DetailPageTurboManager {
    /**
     * Cache keyed by the URL after handlePreLoadNewsUrl and DebugUtils.switchHeadlineEnv, so every
     * store, lookup and removal must apply the same steps. Capacity is 4096000 in sizeOf units.
     */
    private var mCacheHtmlData: LruCache<String, CacheData> = object : LruCache<String, CacheData>(4096000) {
        override fun sizeOf(key: String, value: CacheData?): Int {
            // Each entry weighs its HTML byte count, so the cap limits total cached bytes. An
            // entry with no HTML counts as 1 so it still takes room.
            return (value?.getHtmlData()?.size) ?: 1
        }
    }
    /**
     * Tags of batches whose request is in flight, shared across executor threads. A batch adds its
     * tag before requesting and removes it in finally.
     */
    private val mListPreLoadTask: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()
    /**
     * WebView request headers that every preload request is built on. Null until restored in init
     * or set by saveWebViewRequestHeaders, and each public preload entry point returns early while
     * it is null.
     */
    private var mRequestHeaders: Headers? = null

    /**
     * One cached detail-page response: the HTML bytes, the response headers and status, and a
     * nanoTime stamp with a lifetime used for freshness checks.
     */
    class CacheData {
        var headers: Headers? = null

        val encoding: String
            get() {
                // List preloads strip Content-Type before caching, so for those entries encoding
                // is "" and mimeType falls back to "text/html".
                val contentType = this.headers?.get("Content-Type")
                if (contentType != null) {
                    // Gives the charset name from a header such as "text/html; charset=utf-8". If
                    // the header has no charset or cannot be parsed, it returns "".
                    return contentType.toMediaTypeOrNull()?.charset()?.name() ?: ""
                }
                return ""
            }

        val mimeType: String
            get() {
                val contentType = this.headers?.get("Content-Type")
                if (contentType != null) {
                    val mediaType = contentType.toMediaTypeOrNull()
                    // Drops parameters, so "text/html; charset=utf-8" becomes "text/html".
                    return if (mediaType != null) "${mediaType.type}/${mediaType.subtype}" else "text/html"
                }
                return "text/html"
            }
        private var mHtmlData: ByteArray? = null
        var statusCode: Int = 0
        /**
         * Taken from System.nanoTime when the object is built, so an entry's age counts from
         * creation, not from when it was put into the cache.
         */
        val createTime: Long = System.nanoTime()
        /**
         * Defaults to one minute. preLoadListImpl raises it to one hour for list preloads.
         */
        var cacheDuration: Long = INVALID_TIME_ONE_MINUTE

        fun getHtmlData(): ByteArray? {
            return mHtmlData
        }

        fun setHtmlData(htmlData: ByteArray) {
            mHtmlData = htmlData
        }

        companion object {
            // Durations are in nanoseconds, compared against System.nanoTime()
            const val INVALID_TIME_ONE_HOUR: Long = 3600000000000L
            const val INVALID_TIME_ONE_MINUTE: Long = 60000000000L
        }
    }

    /**
     * Result of a cache lookup returned by getPreloadHtmlDataAsync. cacheData stays null when
     * nothing usable was cached.
     */
    class PreLoadResult {
        var cacheData: CacheData? = null
            set(value) {
                // Null assignments are ignored, so once set, cacheData cannot be cleared through
                // this property.
                if (value != null) {
                    field = value
                }
            }
        var webViewMainFrameRequestDuratin: Long = 0
        var isUseCache: Boolean = false
        var cacheErrorCode: String = "0"
    }

    companion object {
        private val BOOSTMANAGERSINGLETON: SingletonHolder<DetailPageTurboManager> =
            object : SingletonHolder<DetailPageTurboManager>() {
                override fun newInstance(): DetailPageTurboManager {
                    return DetailPageTurboManager()
                }
            }
        private const val DEFAULT_MAX_CACHE_SIZE: Int = 4096000
        const val LOADCACHE_TIMEOUT: Long = 30000
        const val SWITCH_CLOSE: Int = 0
        const val SWITCH_OPEN: Int = 1
        const val AD_MAINFRAME_CLICK_REQUEST: Int = 3
        const val AD_MAINFRAME_REQUEST: Int = 2
        const val EXTRA_HEAD_PARAMS_ACCOUNTID: String = "userId"
        const val EXTRA_HEAD_PARAMS_APPID: String = "appId"
        const val EXTRA_HEAD_PARAMS_DOCIDS: String = "urls"
        const val EXTRA_HEAD_PARAMS_REQ_ID: String = "reqId"
        const val EXTRA_HEAD_PARAMS_SOURCE: String = "source"
        const val KEY_HEADER_UA: String = "User-Agent"
        const val LIST_BOOST_SWITCH_CLOSE: String = "3"
        const val LIST_BOOST_SWITCH_OPENALL: String = "1"
        const val LIST_BOOST_SWITCH_WIFI_ONLY: String = "2"
        const val MULTI_REQUEST: Int = 1
        const val PRELOAD_SCENE_RELATIVE: Int = 1
        const val PRELOAD_SCENE_SHORT_CONTENT: Int = 3
        const val PRELOAD_SCENE_UNLIMITED: Int = 2
        const val SINGLE_REQUEST: Int = 0
        const val TAG: String = "DetailPageBoostManager"

        /**
         * Treats null and zero-length HTML alike as unusable and logs the case.
         */
        fun checkHTML(html: ByteArray?): Boolean {
            if (html == null || html.size == 0) {
                AppLog.error(TAG, "checkHTML html is empty!")
                return false
            }
            return true
        }

        fun getInstance(): DetailPageTurboManager {
            return BOOSTMANAGERSINGLETON.getInstance()
        }
    }

    init {
        // Restores headers that saveWebViewRequestHeaders stored as a JSON object. An empty or
        // unparseable value leaves mRequestHeaders null, which blocks preloading.
        val requsetHeaders = NewsConfigManager.getInstance().getMMKV()
            .decodeString("feeds_detailpage_boost_request_headers", "")
        if (!TextUtils.isEmpty(requsetHeaders)) {
            val headerMap = JsonUtils.jsonToMap(requsetHeaders)
            if (headerMap != null) {
                mRequestHeaders = Headers.of(headerMap)
            }
        }
    }

    /**
     * Returns true while the entry is still fresh: its age, abs(now - createTime), is at most
     * cacheDuration. For example, an entry created 30 minutes ago with the one-hour duration
     * passes, and with the one-minute default it fails.
     */
    private fun checkInvalidCacheData(cacheData: CacheData?): Boolean {
        return cacheData != null && abs(System.nanoTime() - cacheData.createTime) <= cacheData.cacheDuration
    }

    /**
     * An item counts as an article only if its original URL carries the marker query
     * "vivoBusiness=hiboardnews". Items without a URL do not count.
     */
    private fun isArticle(item: NewsInfo?): Boolean {
        if (item == null) {
            return false
        }
        val originalUrl = item.getNewsOriginalUrl()
        return originalUrl != null && originalUrl.contains("vivoBusiness=hiboardnews")
    }

    /**
     * Runs the same gates as preLoadListWithArticleInfo, then keeps only articles with rec source
     * 1. A null config counts as switched on, because only an explicit false stops it.
     */
    private fun preLoadDetailPageForList(urlsDeleteInAdapter: List<NewsInfo>?) {
        if (!MiraFenFeatureController.getInstance().isModelAllowed()) {
            AppLog.debugLegacy(TAG, "shouldSupportNewsPreload false!")
            return
        }
        if (NewsConfigManager.getInstance().getCurrentGlobalConfig()?.boostSwitch == false) {
            AppLog.debugLegacy(TAG, "preLoadDetailPageForList isBoostSwitch false!")
            return
        }
        if (!NewsDeveloperManager.getInstance().isHeadlinePreloadSwitchOpen) {
            AppLog.debugLegacy(TAG, "develop headLinePreloadSwitchState is closed!")
            return
        }
        if (this.mRequestHeaders == null) {
            AppLog.debugLegacy(TAG, "preLoadDetailPageForList mRequestHeaders is null!")
            return
        } else {
            preLoadWithArticleItem(getArticles(urlsDeleteInAdapter, 1))
        }
    }

    private fun preLoadListImpl(
        appid: String,
        requsetList: List<ArticleInfo>,
        pageType: String
    ) {
        // Rewrites each url in place through switchHeadlineEnv. The same rewritten url is sent to
        // the server and later used as the cache key, which matches the key
        // getPreloadHtmlDataAsync looks up.
        val urlArray = JSONArray()
        if (requsetList.isNullOrEmpty()) {
            return
        }
        for (articleInfo in requsetList) {
            articleInfo.url = DebugUtils.switchHeadlineEnv(articleInfo.url)
            urlArray.put(articleInfo.url)
        }
        if (urlArray.length() <= 0 || requsetList.isNullOrEmpty()) {
            AppLog.debugLegacy(TAG, "preLoadDetailPageForList docids is null!")
        } else {
            // The whole batch shares the reqId, source and cookie of its first element.
            val reqId = requsetList[0].reqId
            val source = requsetList[0].source
            // The tag comes from the list's hash code, so a batch with the same elements that is
            // already in flight is skipped instead of requested twice.
            val tag = requsetList.hashCode().toString()
            val cookie = CookieManager.getInstance().getCookie(requsetList[0].url)
            ExecutorHelper.INSTANCE.execute(Runnable {
                AppLog.debugLegacy(TAG, "preLoadDetailPageForList thread run start!")
                // Skip when a request for the same list is already running
                if (TextUtils.isEmpty(tag) || mListPreLoadTask.contains(tag)) {
                    AppLog.debugLegacy(TAG, "preLoadDetailPageForList is aready working")
                    return@Runnable
                }
                mListPreLoadTask.add(tag)
                try {
                    val headBuilder = Headers.Builder()
                    // Headers built here are appended to the saved WebView headers in
                    // requestAsWebView, not put in their place.
                    headBuilder.set("Cookie", cookie ?: "")
                    headBuilder.set("Referer", "http://browser.example")
                    if (!TextUtils.isEmpty(pageType)) {
                        headBuilder.set("X-Volc-Vivo-Detail-Display-Mode", pageType)
                    }
                    val headlineEnv = NewsDeveloperManager.getInstance().headlineH5Env
                    if (headlineEnv != null && headlineEnv.isNotEmpty()) {
                        headBuilder.set("is-tt-test-env", headlineEnv)
                    }
                    // These fields go in the form body despite the map's name. DeviceParams are
                    // added last, so they overwrite any field with the same key.
                    val headerParams = HashMap<String, String>()
                    if (!TextUtils.isEmpty(reqId)) {
                        headerParams["reqId"] = reqId
                    }
                    headerParams["urls"] = urlArray.toString()
                    headerParams["appId"] = appid
                    headerParams["userId"] = AccountManager.getInstance().getOpenId()
                    headerParams["source"] = source
                    headerParams["requestFrom"] = "6"
                    headerParams.putAll(DeviceParams.buildParams())
                    val body = FormBody.Builder(Charset.defaultCharset())
                    for ((key, value) in headerParams) {
                        body.add(key, value)
                    }
                    val resp = requestAsWebView("https://browserextend.example/client/partner/feeds/detailPage.do", headBuilder.build(), body.build())
                    if (resp == null) {
                        AppLog.debugLegacy(TAG, "preLoadDetailPageForList thread response null!")
                        return@Runnable
                    }
                    AppLog.debugLegacy(TAG, "preLoadDetailPageForList thread response received!")
                    if (resp.isSuccessful()) {
                        // The body must be JSON with "ret" equal to 0. A missing "ret" reads as -1
                        // and nothing is cached. "data" maps an id prefix to an HTML string.
                        val responseString = resp.body()!!.string()
                        if (TextUtils.isEmpty(responseString)) {
                            return@Runnable
                        }
                        val optJSONObject = JSONObject(responseString)
                        if (optJSONObject.optInt("ret", -1) == 0) {
                            val data = optJSONObject.optJSONObject("data")
                            if (data != null) {
                                val key = data.keys()
                                while (key.hasNext()) {
                                    val next = key.next()
                                    for (build in requsetList) {
                                        // Each response key is matched by prefix against docIds.
                                        // The first article whose docId starts with the key gets
                                        // the entry, stored under that article's url. For example,
                                        // key "12" matches docId "123" before "124". The break
                                        // stops a key from filling more than one article.
                                        if (build.docId.startsWith(next)) {
                                            val cacheData = CacheData()
                                            cacheData.cacheDuration = CacheData.INVALID_TIME_ONE_HOUR
                                            val optString = data.getString(next)
                                            cacheData.setHtmlData(optString.toByteArray(Charsets.UTF_8))
                                            // Content-Type is removed from the stored headers, so
                                            // CacheData falls back to "text/html" with no charset.
                                            cacheData.headers = resp.headers().newBuilder().removeAll("Content-Type").build()
                                            cacheData.statusCode = resp.code()
                                            mCacheHtmlData.put(build.url, cacheData)
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        AppLog.debugLegacy(TAG, "preLoadDetailPageForList CacheHtmlData load finish! current size :${mCacheHtmlData.size()}")
                    }
                } catch (e: Throwable) {
                    // Any failure, including a JSON parse error, is only logged. The finally block
                    // still frees the tag so the batch can be tried again.
                    AppLog.errorWithThrowable(TAG, "response error", e)
                } finally {
                    mListPreLoadTask.remove(tag)
                }
            }, "preLoadListImpl")
        }
    }

    /**
     * Converts NewsInfo items into ArticleInfo. Video items use their hidden video URL, and every
     * URL gets a vivoArticleNo via handlePreLoadNewsUrl.
     */
    private fun preLoadWithArticleItem(normalArticle: List<NewsInfo>?) {
        if (normalArticle == null) {
            return
        }
        val requsetList = mutableListOf<ArticleInfo>().apply {
            for (item in normalArticle) {
                val docId: String = item.getNewsArticlrNo()
                val itemSource = item.getSource() ?: ""
                val itemUrl = if (item.isVideo()) item.getNewsVideoHideUrl() else item.getNewsOriginalUrl()
                val url = handlePreLoadNewsUrl(itemSource, itemUrl, item.getNewsArticlrNo(), TextUtils.isEmpty(item.getVideoUrl()))
                val reqId: String = item.getTouTiaoReqIdForReport()
                add(ArticleInfo(docId, url, reqId, item.getRecSource().toString()))
            }
        }
        if (requsetList.isNullOrEmpty()) {
            AppLog.debugLegacy(TAG, "preLoadDetailPageForList docids is null!")
            return
        }
        preLoadListImpl("", requsetList, "")
    }

    /**
     * Sends the request with the saved WebView headers plus any extra ones, as a POST when a body
     * is given. Any exception, including a null mRequestHeaders failing the !! check, is logged
     * and turns into a null result.
     */
    private fun requestAsWebView(url: String, extraRegHeaders: Headers?, requestBody: RequestBody?): Response? {
        return try {
            var headers = this.mRequestHeaders!!
            if (extraRegHeaders != null) {
                headers = headers.newBuilder().addAll(extraRegHeaders).build()
            }
            val builder = Request.Builder().url(url).headers(headers)
            if (requestBody != null) {
                builder.post(requestBody)
            }
            detailPageTurboExecute(builder.build())
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "requestAsWebView error!", e)
            null
        }
    }

    /**
     * Works out each item's URL the same way the preload path does, then removes the matching
     * cache entry on the executor. It only evicts entries and does not touch mListPreLoadTask.
     */
    fun clearCacheAndStopRequest(articlesInAdapter: List<Any>?) {
        ExecutorHelper.INSTANCE.execute(Runnable {
            articlesInAdapter?.forEach { item ->
                when (item) {
                    is NewsInfo -> {
                        val itemSource = item.getSource() ?: ""
                        val itemUrl = if (item.isVideo()) item.getNewsVideoHideUrl() else item.getNewsOriginalUrl()
                        val url = handlePreLoadNewsUrl(itemSource, itemUrl, item.getNewsArticlrNo(), TextUtils.isEmpty(item.getVideoUrl()))
                        if (!TextUtils.isEmpty(url)) {
                            mCacheHtmlData.remove(DebugUtils.switchHeadlineEnv(url))
                        } else {
                            AppLog.debugLegacy(TAG, "clearCacheAndStopRequest error:${item}")
                        }
                    }

                    is ArticleInfo -> {
                        if (!TextUtils.isEmpty(item.url)) {
                            mCacheHtmlData.remove(DebugUtils.switchHeadlineEnv(item.url))
                        } else {
                            AppLog.debugLegacy(TAG, "clearCacheAndStopRequest error:${item}")
                        }
                    }
                }
            }
            AppLog.debugLegacy(TAG, "clearCacheAndStopRequest succeed current size:${mCacheHtmlData.size()}")
        }, "clearCacheAndStopRequest")
    }

    /**
     * Runs a blocking call on a newly built client with 5-second connect and read timeouts, so
     * callers must be off the main thread. Network errors are thrown, and requestAsWebView catches
     * them.
     */
    fun detailPageTurboExecute(request: Request): Response? {
        return OkHttpClient().newBuilder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build()
            .newCall(request).execute()
    }

    /**
     * Same filter as getArticles, but builds ArticleInfo entries with the preload URL, reqId and
     * rec source as a string. A null list gives null.
     */
    fun getArticleInfos(list: List<NewsInfo>?, newSource: Int): ArrayList<ArticleInfo>? {
        return list?.let { filterList ->
            ArrayList<ArticleInfo>().apply {
                filterList.forEach { item ->
                    if (item.getRecSource() == newSource && isArticle(item)) {
                        val docId: String = item.getNewsArticlrNo()
                        val itemSource = item.getSource() ?: ""
                        val itemUrl = if (item.isVideo()) item.getNewsVideoHideUrl() else item.getNewsOriginalUrl()
                        val url = handlePreLoadNewsUrl(itemSource, itemUrl, item.getNewsArticlrNo(), TextUtils.isEmpty(item.getVideoUrl()))
                        val reqId: String = item.getTouTiaoReqIdForReport()
                        add(ArticleInfo(docId, url, reqId, item.getRecSource().toString()))
                    }
                }
            }
        }
    }

    fun getArticles(list: List<NewsInfo>?, newSource: Int): List<NewsInfo>? {
        if (list == null) {
            return null
        }
        return list.filter { item ->
            item.getRecSource() == newSource && isArticle(item)
        }
    }

    /**
     * Looks up the entry under the environment-switched URL. An expired entry is removed and an
     * empty result is returned. A fresh entry with non-empty HTML is returned in cacheData. A
     * fresh entry with empty HTML stays cached but is not returned. The timeout argument is not
     * read.
     */
    fun getPreloadHtmlDataAsync(url: String, timeout: Long): PreLoadResult {
        val key = DebugUtils.switchHeadlineEnv(url)
        val mPreLoadResult = PreLoadResult()
        val htmlData = mCacheHtmlData.get(key)
        if (htmlData != null) {
            if (!checkInvalidCacheData(htmlData)) {
                mCacheHtmlData.remove(key)
                AppLog.debugLegacy(TAG, "no preload htmldata can use because:InvalidCacheData！")
                return mPreLoadResult
            } else if (checkHTML(htmlData.getHtmlData())) {
                AppLog.debugLegacy(TAG, "getPreloadHtml from cache！")
                mPreLoadResult.cacheData = htmlData
                return mPreLoadResult
            }
        }
        AppLog.debugLegacy(TAG, "no preload htmldata can use！")
        return mPreLoadResult
    }

    /**
     * Adds "&isplus=1" for source "tx" items without video, then adds vivoArticleNo unless it is
     * already there. For example, "p?x=1" with newsId "9" and a source other than "tx" becomes
     * "p?x=1&vivoArticleNo=9", and "p" becomes "p?&vivoArticleNo=9".
     */
    fun handlePreLoadNewsUrl(source: String?, originalUrl: String, newsId: String?, noVideo: Boolean): String {
        var originalUrl = originalUrl
        if (TextUtils.equals(source, "tx") && !originalUrl.contains("&isplus=1") && noVideo) {
            originalUrl += "&isplus=1"
        }
        if (originalUrl.contains("&vivoArticleNo=")) {
            return originalUrl
        }
        return if (originalUrl.contains("?")) {
            "$originalUrl&vivoArticleNo=$newsId"
        } else {
            "$originalUrl?&vivoArticleNo=$newsId"
        }
    }

    /**
     * Checks the raw url as given, without applying switchHeadlineEnv.
     */
    fun isPreloadUrl(url: String?): Boolean {
        return url != null && mCacheHtmlData.get(url) != null
    }

    /**
     * Removes from the caller's own list, in place, every entry whose source is not "1", then
     * preloads whatever remains.
     */
    fun preLoadListWithArticleInfo(appid: String?, requestList: ArrayList<ArticleInfo>?) {
        if (!MiraFenFeatureController.getInstance().isModelAllowed()) {
            AppLog.debugLegacy(TAG, "shouldSupportNewsPreload false!")
            return
        }
        if (NewsConfigManager.getInstance().getCurrentGlobalConfig()?.boostSwitch == false) {
            AppLog.debugLegacy(TAG, "preLoadListWithArticleInfo isBoostSwitch false!")
            return
        }
        if (!NewsDeveloperManager.getInstance().isHeadlinePreloadSwitchOpen) {
            AppLog.debugLegacy(TAG, "develop headLinePreloadSwitchState is closed!")
            return
        }
        if (this.mRequestHeaders == null) {
            AppLog.debugLegacy(TAG, "preLoadListWithArticleInfo mRequestHeaders is null!")
            return
        }
        if (requestList != null) {
            val iterator = requestList.iterator()
            while (iterator.hasNext()) {
                if (!TextUtils.equals(iterator.next().source, "1")) {
                    iterator.remove()
                }
            }
            if (requestList.isEmpty()) {
                AppLog.debugLegacy(TAG, "articleInfo list empty")
                return
            }
            preLoadListImpl("", requestList, "")
        }
    }

    /**
     * Takes effect in memory at once. The JSON copy is written to MMKV on the executor so it can
     * be restored by init on the next start.
     */
    fun saveWebViewRequestHeaders(requestHeaders: Map<String, String>?) {
        if (requestHeaders != null) {
            this.mRequestHeaders = Headers.of(requestHeaders)
            ExecutorHelper.INSTANCE.execute(Runnable {
                NewsConfigManager.getInstance().getMMKV().encode("feeds_detailpage_boost_request_headers", JSONObject(requestHeaders).toString())
            }, "saveWebViewRequestHeaders")
        }
    }

    fun startPreloadListNews(urlsDeleteInAdapter: List<NewsInfo>?, preloadListInAdapter: List<NewsInfo>?) {
        clearCacheAndStopRequest(urlsDeleteInAdapter)
        preLoadDetailPageForList(preloadListInAdapter)
    }

    /**
     * Parcelable description of one article to preload. The parcel holds docId, url, reqId, source
     * in that order, and the Parcel constructor must read them back in the same order.
     */
    class ArticleInfo() : Parcelable {
        var docId: String = ""
            get() = field
            set(value) { field = value }
        var source: String = ""
            get() = field
            set(value) { field = value }
        var reqId: String = ""
            get() = field
            set(value) { field = value }
        var url: String = ""
            get() = field
            set(value) { field = value }

        constructor(docId: String, url: String, reqId: String, source: String) : this() {
            this.docId = docId
            this.url = url
            this.reqId = reqId
            this.source = source
        }

        constructor(parcel: Parcel) : this() {
            // A null string read from the parcel becomes "" so the fields stay non-null.
            docId = parcel.readString() ?: ""
            url = parcel.readString() ?: ""
            reqId = parcel.readString() ?: ""
            source = parcel.readString() ?: ""
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            (parcel.writeString(this.docId))
            (parcel.writeString(this.url))
            (parcel.writeString(this.reqId))
            (parcel.writeString(this.source))
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ArticleInfo> {
            override fun createFromParcel(parcel: Parcel): ArticleInfo {
                return ArticleInfo(parcel)
            }

            override fun newArray(size: Int): Array<ArticleInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}

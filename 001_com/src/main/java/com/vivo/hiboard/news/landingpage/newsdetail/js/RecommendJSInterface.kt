/*
 * Bridges the news detail WebView and native code in both directions. Most native notices build a
 * one- or two-entry JSParams map, turn it into JSON with toJson and hand it to callJs, which posts
 * an evaluateJavascript call to the WebView. callJs does nothing until addJavascriptInterface has
 * stored the WebView. Page calls arrive through the @JavascriptInterface methods. Read-aloud
 * content goes to MainNewsJoviReadManager, follow-state checks and follow actions go to
 * SubscribeManager with listeners built from this instance, and preload words are computed on the
 * IO dispatcher and sent to a callback function the page names.
 */
package com.vivo.hiboard.news.landingpage.newsdetail.js

import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity
import com.vivo.hiboard.news.mainviewnews.MainNewsJoviReadManager
import com.vivo.mirafen.ktx.toJson
import com.vivo.mirafen.news.info.AuthorInfo
import com.vivo.mirafen.news.landingpage.author.SubscribeManager
import com.vivo.mirafen.news.landingpage.newsdetail.js.AttentionFollowStateListener
import com.vivo.mirafen.news.landingpage.newsdetail.js.SyncFollowStateListener
import com.vivo.mirafen.news.landingpage.newsdetail.js.SyncInfoTypeToken
import com.vivo.mirafen.news.landingpage.newsdetail.js.preloadWords
import com.vivo.mirafen.news.follow.AuthorReportUtils
import com.vivo.mirafen.news.widget.CustomNewsWebView
import app.log.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * js交互类：新闻详情页（推荐、关注、夜间模式、字号、收藏状态）与网页的交互。
 *
 * Native-to-page notices are posted to the WebView's thread; page-to-native calls arrive on the
 * JS bridge thread.
 */
class RecommendJSInterface(var mActivity: NewsDetailActivity) {

    /**
     * Null until addJavascriptInterface runs; while it is null, callJs drops every notice.
     */
    var mWebView: CustomNewsWebView? = null

    /** Set when a follow is started from the page, read and cleared by the title bar. */
    var submitSubscribe: Boolean = false

    /**
     * Read by the page through isSupportScrollToNews; it stays false until setSupportScrollToNews
     * is called.
     */
    private var mSupportScrollToNews = false

    /** Parameters sent to the page as one JSON object. */
    class JSParams(initialCapacity: Int) : HashMap<String, Any?>(initialCapacity)

    /** The page's request to keep an author's follow state in sync; callbackJsName gets the result. */
    class SyncInfo {
        var callbackJsName: String? = null
        var authorInfo: AuthorInfo? = null
    }

    /**
     * Stores the view before registering, so callJs has a target; a null view clears the target
     * and registers nothing.
     */
    fun addJavascriptInterface(webView: CustomNewsWebView?) {
        mWebView = webView
        webView?.addJavascriptInterface(this, INTERFACE_NAME)
    }

    fun setSupportScrollToNews(support: Boolean) {
        mSupportScrollToNews = support
    }

    /**
     * Runs on the bridge thread and returns whatever setSupportScrollToNews last stored.
     */
    @JavascriptInterface
    fun isSupportScrollToNews(): Boolean = mSupportScrollToNews

    /** 1 day, 0 night, -1 other skin. */
    fun notifyJsNightModeChange(mode: Int) {
        // The map becomes the single argument of the page function, so mode 0 calls
        // window.changeThemeModel with the JSON of {mode=0}.
        val param = JSParams(1)
        param["mode"] = mode
        callJs("window.changeThemeModel", param.toJson())
    }

    fun notifyJsFontSizeChange(fontSizeGrade: Int) {
        val param = JSParams(1)
        param["fontSize"] = fontSizeGrade
        callJs("window.changeFontSize", param.toJson())
    }

    fun notifyCollectedStatusChange(isCollected: Boolean) {
        val param = JSParams(1)
        param["isCollectStatus"] = isCollected
        callJs("window.syncCollectStatus", param.toJson())
    }

    fun notifySystemOsStyleChange(systemUiRadius: Float, systemUiColor: String?) {
        val param = JSParams(2)
        param["systemUiRadius"] = systemUiRadius
        param["systemUiColor"] = systemUiColor
        // Unlike the other notices, this one has no window. prefix, so the name resolves in the
        // page's global scope.
        callJs("changeStyleParams", param.toJson())
    }

    /** false hides the page's own media player (the native player shows the video). */
    fun notifyJsHideOrShowMediaPlayer(show: Boolean) {
        val param = JSParams(1)
        param["show"] = show
        callJs("window.hideOrShowMediaPlayer", param.toJson())
    }

    /** Asks the page for the text to read aloud; the page answers through onWebViewContent. */
    fun getWebViewNewsContent() {
        // The empty argument string makes the call javascript:window.getNewsContent(), with no
        // arguments.
        callJs("window.getNewsContent", "")
    }

    @JavascriptInterface
    fun onWebViewContent(content: String?, isCacheWebContent: Boolean) {
        // Runs on the bridge thread; null content is passed on unchanged, together with the cache
        // flag.
        MainNewsJoviReadManager.getInstance().onWebViewContentResponse(content, isCacheWebContent)
    }

    @JavascriptInterface
    fun syncFollowState(json: String?) {
        // Malformed JSON is logged and then handled like a request without an author, so the page
        // gets no callback.
        val info = try {
            Gson().fromJson<SyncInfo>(json, SyncInfoTypeToken().type)
        } catch (e: Exception) {
            AppLog.e(TAG, "syncFollowState parse error", e)
            null
        }
        // Stops when the JSON was null or unparsable, or when it had no authorInfo.
        val authorInfo = info?.authorInfo ?: return
        // The listener receives this instance and the whole SyncInfo, including the page's
        // callback name.
        SubscribeManager.sInstance.isSubscribe(authorInfo, SyncFollowStateListener(this, info))
    }

    @JavascriptInterface
    fun attention(json: String?) {
        // Follows the author of the article that is open now, not an author named in json; with no
        // article or author, nothing happens and submitSubscribe stays as it was.
        val authorInfo = mActivity.mCurrentNewsInfo?.authorInfo ?: return
        // Only the cancel flag is read: null json becomes an empty object and bad JSON counts as
        // false, so both mean follow up.
        val cancel = try {
            JSONObject(json ?: "{}").optBoolean("cancel")
        } catch (e: Exception) {
            false
        }
        submitSubscribe = true
        // The follow is posted to the activity's UI thread because this method is entered on the
        // JS bridge thread.
        mActivity.runOnUiThread {
            SubscribeManager.sInstance.followUpOrCancel(
                if (cancel) SubscribeManager.ACTION_FOLLOW_CANCEL else SubscribeManager.ACTION_FOLLOW_UP,
                mActivity, authorInfo, AuthorReportUtils.PAGE_FROM_ARTICLE_NEWS, AttentionFollowStateListener(this)
            )
        }
    }

    @JavascriptInterface
    fun getPreloadWords(callbackJsName: String?) {
        // The words are computed on an IO thread in GlobalScope, so the job is not tied to the
        // activity's lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            // A null result is sent to the page as an empty JSON object.
            val words = preloadWords(this@RecommendJSInterface) ?: "{}"
            // Without a callback name the result is discarded; a name such as cb gives
            // javascript:cb(words).
            callJs(callbackJsName ?: return@launch, words)
        }
    }

    private fun callJs(function: String, param: String) {
        val webView = mWebView ?: return
        // post moves the call onto the WebView's thread from any caller, including the IO
        // coroutine and the bridge thread; the script's result is ignored.
        webView.post { webView.evaluateJavascript("javascript:$function($param)") { } }
    }

    companion object {
        private const val TAG = "TAG_NewsDetailActivity"
        /**
         * The name under which the page reaches this object.
         */
        const val INTERFACE_NAME = "recommendCommandObj"
    }
}

/*
 * Keeps a process-wide list of news URLs sent to preloading, plus one spare news WebView.
 * preloadH5 loads each new http URL in the background through a shared TelnoTorViewCache, which it
 * creates on first use, and records the URL in the list that getPreloadUrls returns.
 * preInitWebView builds the spare view once the queue is idle, and getCachedWebView hands it out
 * once, rebinding its context to the caller.
 */
package com.vivo.mirafen.news.preload

import android.content.Context
import android.content.MutableContextWrapper
import android.os.Looper
import app.http.NetworkManager
import app.log.AppLog
import com.vivo.mirafen.fastwebview.TelnoTorViewCache
import com.vivo.mirafen.fastwebview.config.FastCacheMode
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.widget.CustomNewsWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 *@description 预加载H5和预初始化Webview
 */
object PreloadTask {
    private const val TAG = "PreloadTask"
    /**
     * Ordered list that holds no duplicates, because addPreloadUrls and preloadH5 both check
     * contains before adding.
     */
    private val mNewsLists = mutableListOf<String>()
    private var mWebViewCache: TelnoTorViewCache? = null
    private var mCachedWebView: CustomNewsWebView? = null

    /**
     * 将预加载的链接放入缓存集合
     */
    @JvmStatic
    fun addPreloadUrls(newsUrl: String) {
        if (mNewsLists.contains(newsUrl)) {
            return
        }
        mNewsLists.add(newsUrl)
    }

    /**
     * 清除预加载的链接
     */
    @JvmStatic
    fun removePreloadUrls(newsUrl: String) {
        if (mNewsLists.contains(newsUrl)) {
            mNewsLists.remove(newsUrl)
        }
    }

    /**
     * 获取预加载的链接
     */
    @JvmStatic
    fun getPreloadUrls(): List<String> {
        return mNewsLists
    }

    /**
     * 预加载信息流H5链接
     */
    @JvmStatic
    fun preloadH5(newsList: MutableList<String>, source: String) {
        // With no network nothing is loaded or recorded, so these URLs can still be preloaded by a
        // later call.
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            AppLog.error(TAG, "Network is disconnected, abort preloading.")
            return
        }
        if (mWebViewCache == null) {
            mWebViewCache = TelnoTorViewCache(BaseModuleApplication.getApplication())
            mWebViewCache?.setCacheMode(FastCacheMode.FORCE, null)
        }
        for (url in newsList) {
            if (mNewsLists.contains(url) || url.isNullOrEmpty() || !url.startsWith("http")) {
                continue
            }
            CoroutineScope(Dispatchers.IO).launch {
                val html = mWebViewCache?.load(url, 1, null)
                if (html != null) {
                    AppLog.debugLegacy(TAG, "Preload url = $url from $source successful")
                }
            }
            // The URL is recorded as soon as its load is launched, not when the load finishes, so
            // a repeat in newsList or a later call won't start it twice.
            mNewsLists.add(url)
        }
        AppLog.debugLegacy(TAG, "Preload h5 from $source; size of ${newsList.size}")
    }

    fun getCachedWebView(context: Context): CustomNewsWebView? {
        mCachedWebView?.let {
            (it.context as MutableContextWrapper).baseContext = context
            AppLog.info(TAG, "get preinit webview: $it")
            // Cleared so a view goes to only one caller; later calls return null until
            // preInitWebView builds another.
            mCachedWebView = null
            return it
        }
        return null
    }

    fun preInitWebView(context: Context) {
        Looper.myQueue().addIdleHandler {
            AppLog.info(TAG, "preinit webview")
            if (mCachedWebView == null) {
                mCachedWebView = CustomNewsWebView(MutableContextWrapper(context))
            }
            // Returning false removes the idle handler after its first run.
            false
        }
    }
}

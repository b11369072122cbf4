/*
 * Preloads pages by loading each one in a throwaway background WebView, and tracks which URLs are
 * pending and which are done. preload tags the URL and starts a load only if the URL is in neither
 * set. innerPreload marks it pending, and the view's callbacks go through preloadClosure, which
 * moves the URL to done on success or drops it on failure, then destroys the view.
 */
package com.vivo.mirafen.news.preload

import android.content.Context
import app.log.AppLog
import com.vivo.v5.webkit.WebResourceError
import com.vivo.v5.webkit.WebResourceRequest
import com.vivo.v5.webkit.WebView
import com.vivo.v5.webkit.WebViewClient

/**
 * 用后台WebView预加载网页, 记录已加载和加载中的链接
 */
object WebViewPreload {
    const val TAG = "WebViewPreload"
    private val preloadedUrls = HashSet<String>()
    private val pendingPreloadedUrls = HashSet<String>()

    private fun innerPreload(
        context: Context,
        preloadUrl: String
    ) {
        AppLog.debugLegacy(TAG,"preload loadUrl : $preloadUrl")
        pendingPreloadedUrls.add(preloadUrl)
        val webView = WebView(context.applicationContext)
        val webSettings = webView.settings
        webSettings.run {
            this.javaScriptEnabled = true
            cacheMode = 1
            domStorageEnabled = true
            javaScriptEnabled = true
            setAppCacheEnabled(true)
            saveFormData = true
            domStorageEnabled = true
            // Images are not fetched automatically during the hidden load.
            loadsImagesAutomatically = false
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The original preloadUrl is passed instead of the finished url, so a page that
                // ends at another address still matches its pending entry.
                preloadClosure(webView, preloadUrl, true)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                val url: String? = request?.url?.toString()
                preloadClosure(webView, url, false)
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                preloadClosure(webView, failingUrl, false)
            }
        }
        webView.loadUrl(preloadUrl)
    }

    internal fun preloadClosure(webView: WebView, url: String?, isSuccess: Boolean) {
        // remove returns false for a URL that is not pending, so a repeat callback or an error for
        // a different URL changes nothing, and each pending URL is closed only once.
        if (url != null && pendingPreloadedUrls.remove(url)) {
            if (isSuccess) {
                preloadedUrls.add(url)
                webView.destroy()
                AppLog.debugLegacy(TAG, "preload success $url")
            } else {
                webView.destroy()
                AppLog.debugLegacy(TAG, "preload failed $url")
            }
        }
    }

    fun preload(context: Context, rawUrl: String) {
        var preloadUrl = rawUrl.trim()
        // For example, a/b becomes a/b?preload=1 and a/b?x=1 becomes a/b?x=1&preload=1; both sets
        // hold this tagged form.
        preloadUrl += if (preloadUrl.contains("?")) "&preload=1" else "?preload=1"
        if (!preloadedUrls.contains(preloadUrl) && !pendingPreloadedUrls.contains(preloadUrl)) {
            innerPreload(context, preloadUrl)
        }
    }
}

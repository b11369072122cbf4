/*
 * Exposes a JavaScript bridge on the news detail WebView so the page can report a click on a
 * recommended video, which is logged and then handled in the activity.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.js

import android.webkit.JavascriptInterface
import app.log.AppLog
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity

/**
 * description: 新闻详情页推荐视频JS路由
 * 加界面新闻另一条视频,H5触发调用
 */
class RecommendVideoJSInterface(val activity: NewsDetailActivity) {

    companion object {
        const val TAG = "TAG_NewsDetailActivity"
        /**
         * Name under which the page's scripts reach this object.
         */
        const val INTERFACE_NAME = "videoRecommandObj"
    }

    fun addJavascriptInterface(webView: com.vivo.mirafen.news.widget.CustomNewsWebView) {
        webView.addJavascriptInterface(this, INTERFACE_NAME)
    }

    /**
     * The three arguments are only logged.
     */
    @JavascriptInterface
    fun loadRecommandVideo(videoId: String, videoCoverUrl: String, videoTitle: String) {
        AppLog.debugLegacy(
            TAG, "loadRecommandVideo, videoId: $videoId" +
                ", videoCoverUrl: $videoCoverUrl, videoTitle = $videoTitle"
        )

        // Switches to the UI thread, since JavaScript bridge calls arrive off the main thread.
        activity.runOnUiThread {
            activity.newsVideoComponent?.setOriginalVideoInfo()
            activity.mNewsDetailExposeStrategy?.onRecommendVideoClick()
        }
    }
}

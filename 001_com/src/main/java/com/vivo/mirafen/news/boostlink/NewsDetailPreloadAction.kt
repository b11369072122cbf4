/*
 * Handles "hiboardnews" detail routes by decoding the newsinfo payload from the URI and warming
 * caches before the page opens. When the payload has an originalUrl, that URL is preprocessed and
 * queued for H5 preloading. When its "video" flag is true, the video is registered with
 * VideoPlayerManager and prepared only if the stored entry lacks a valid URL. The returned Bundle
 * is always empty.
 */
package com.vivo.mirafen.news.boostlink

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.log.AppLog
import app.route.UriRouteAction
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.mainviewnews.handlePreLoadNewsUrl
import com.vivo.mirafen.news.preload.PreloadTask
import com.vivo.mirafen.news.video.play.AssistPlayer
import com.vivo.mirafen.news.video.play.VideoPlayerManager

/**
 * The host defaults to "details", so a subclass can bind the same handling to another host.
 */
open class NewsDetailPreloadAction(host: String = "details") : UriRouteAction(// 新闻详情页
    "hiboardnews", host, "/params"
) {
    companion object {
        private const val TAG = "NewsDetailPreloadAction"
    }
    override fun doAction(uri: Uri, fromPackage: String?): Bundle? {
        AppLog.debugLegacy(TAG,"NewsDetailPreloadAction#doAction:" + fromPackage);
        // A missing or undecodable payload ends the action with an empty bundle and preloads
        // nothing.
        val json = transformToJsonObject(uri) ?: return Bundle.EMPTY
        val originalUrl = json.optString("originalUrl")
        val articleNo = json.optString("articleNo")
        val source = json.optString("source")

        if (!originalUrl.isNullOrEmpty()) {
            val newsInfo = NewsInfo()
            newsInfo.source = source
            newsInfo.newsOriginalUrl = originalUrl
            newsInfo.newsArticlrNo = articleNo

            // 预处理URL后再预加载
            val processedUrl = handlePreLoadNewsUrl(newsInfo, fromPackage, !TextUtils.equals("com.vivo.mirafen", fromPackage))
            AppLog.debugLegacy(TAG,"PreloadTask.preloadH5:" + processedUrl);
            PreloadTask.preloadH5(mutableListOf(processedUrl),"NewsDetailPreloadAction:$fromPackage")
        }


        // 处理视频预加载
        if (json.optBoolean("video")) {
            val videoInfo = parseVideoInfo(json)
            if (videoInfo != null) {
                VideoPlayerManager.getInstance().addVideoInfo(videoInfo)
                // Whether preparation is needed is decided from the manager's stored entry after
                // adding, not from the freshly parsed object.
                val realVideoInfo = VideoPlayerManager.getInstance().getVideoInfo(videoInfo.videoId)
                if (!realVideoInfo.isValidVideoUrl) {
                    AppLog.debugLegacy(TAG,"prepareVideo");
                    AssistPlayer.get().prepareVideo(videoInfo)
                }
            }
        }
        return Bundle.EMPTY
    }

}

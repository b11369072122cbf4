/*
 * Preloads video for "hiboardnews" videofeed routes, repeating the video half of the detail
 * preload without any H5 step. The URI payload is decoded, and only when its "video" flag is true
 * is the parsed VideoInfo added to VideoPlayerManager. The player prepares it only if the
 * manager's entry has no valid URL. The returned bundle is always empty.
 */
package com.vivo.mirafen.news.boostlink

import android.net.Uri
import android.os.Bundle
import app.log.AppLog
import app.route.UriRouteAction
import com.vivo.mirafen.news.video.play.AssistPlayer
import com.vivo.mirafen.news.video.play.VideoPlayerManager

class VideoFeedPreloadAction : UriRouteAction(
    // 视频详情页/视频流
    "hiboardnews","videofeed", "/params"
) {

    companion object {
        private const val TAG = "VideoFeedPreloadAction"
    }

    override fun doAction(uri: Uri, fromPackage: String?): Bundle? {
        AppLog.debugLegacy(TAG,"VideoFeedPreloadAction#doAction");
        val json = transformToJsonObject(uri)
        // 处理视频预加载
        if (json?.optBoolean("video") == true) {
            val videoInfo = parseVideoInfo(json)
            if (videoInfo != null) {
                // 添加视频信息到视频播放管理器
                VideoPlayerManager.getInstance().addVideoInfo(videoInfo)
                // 获取处理后的视频信息
                val realVideoInfo = VideoPlayerManager.getInstance().getVideoInfo(videoInfo.videoId)
                if (!realVideoInfo.isValidVideoUrl) {
                    AppLog.debugLegacy(TAG,"prepareVideo");
                    // 预加载视频URL
                    AssistPlayer.get().prepareVideo(videoInfo)
                }
            }
        }
        return Bundle.EMPTY

    }
}

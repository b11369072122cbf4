/*
 * Sends at most one deep-link preload per video id, keeping the ids it has handled in a set until
 * clear() is called.
 */
package com.quadedor.news.view

import com.quadedor.news.base.data.KNNewsBaseViewInfo
import com.quadedor.news.base.utils.StringUtils2
import com.quadedor.news.dplinks.DeepLinkSdkHolder
import com.quadedor.news.dplinks.NewsDeepLinkBuilder
import app.log4.LogUtil2

/**
 * 避免重复发起预加载
 */
class PreloadTracker {

    /**
     * Insertion-ordered and unbounded; it grows until clear().
     */
    private val preloadedVideoIds: MutableSet<String> = LinkedHashSet()

    fun clear() {
        preloadedVideoIds.clear()
    }

    fun sendPreload(newsInfo: KNNewsBaseViewInfo?) {
        // 预加载
        val video = newsInfo?.onlineVideo ?: return

        // 同一视频只发起一次预加载
        if (preloadedVideoIds.contains(video.videoId)) {
            return
        }

        // Only type 8 is preloaded, but the id is stored whatever the type, so other types are
        // also skipped on later calls.
        if (video.type.toInt() == 8) {
            LogUtil2.debug("KNNewsPreloadSender", "send preload ${video.videoId}")
            val content = NewsDeepLinkBuilder().toUri(newsInfo).toString()
            DeepLinkSdkHolder.getSdk().preload(content)
        }

        // Empty ids are never stored, so items without an id are checked again on every call.
        if (!StringUtils2.isEmpty(video.videoId)) {
            preloadedVideoIds.add(video.videoId)
        }
    }

}

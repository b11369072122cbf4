/*
 * Holds one recommended video parsed from a JSON object whose "basic", "play", "firstFrameCover",
 * "shareUrl" and "ext" keys sit at the top level. These are the same fields the hot-rank item
 * reads from inside its first "videoBOS" element. It has no validity check, and ShortVideoBean
 * adds every parsed entry.
 */
package com.vivo.mirafen.operation.opype.shortvideo.model

import app.log.AppLog
import com.vivo.mirafen.basemvvm.BaseBean
import org.json.JSONObject

class ShortVideoRecommendBean() : BaseBean() {
    //  视频相关信息
    var videoId: String = ""
    var videoSource: String = ""
    var url: String = ""
    var codecType: String = ""
    var cover: String = ""
    var shareUrl: String = ""
    var algId: String = ""

    var timeout = 0
    var width = 0
    var height = 0
    var bitrate = 0.0
    /**
     * Read from the clock on each access, so toString shows the time of printing rather than any
     * parsed time.
     */
    val publishTime: Long
        get() = System.currentTimeMillis()

    override fun toString(): String {
        return "ShortVideoRecommendBean(videoId='$videoId', videoSource='$videoSource', url='$url', timeout=$timeout, publishTime=$publishTime, width=$width, height=$height, bitrate=$bitrate, codecType='$codecType', cover='$cover', shareUrl='$shareUrl', algId='$algId')"
    }


    /**
     * 解析单条推荐视频数据
     */
    constructor(hotRankItem: JSONObject?) : this() {
        // A null argument leaves every field at its default. Parse exceptions are logged and keep
        // the fields already assigned.
        if (hotRankItem != null) {
            try {
                // 获取视频相关信息
                val basicObj = hotRankItem.optJSONObject("basic")
                videoId = basicObj?.optString("videoId") ?: ""
                videoSource = basicObj?.optString("source") ?: ""
                val playObj = hotRankItem.optJSONObject("play")
                val playUrls = playObj?.optJSONArray("urls")
                if (playUrls != null && playUrls.length() > 0) {
                    // Only the first URL in "play.urls" is kept. A missing "play" object leaves
                    // url, codecType and the numeric fields at their empty or zero defaults.
                    url = playUrls.optString(0)
                }
                timeout = playObj?.optInt("timeout") ?: 0
                width = playObj?.optInt("width") ?: 0
                height = playObj?.optInt("height") ?: 0
                bitrate = playObj?.optDouble("bitrate", 0.0) ?: 0.0
                codecType = playObj?.optString("codecType") ?: ""
                val frameCover = hotRankItem.optJSONArray("firstFrameCover")
                if (frameCover != null && frameCover.length() > 0) {
                    // Reads only the first cover entry's "url".
                    cover = frameCover.optJSONObject(0)?.optString("url") ?: ""
                }
                shareUrl = hotRankItem.optString("shareUrl")
                val extObj = hotRankItem.optJSONObject("ext")
                algId = extObj?.optString("alg_id") ?: ""
            } catch (e: Exception) {
                AppLog.debugLegacyWithThrowable(TAG, "parse json error", e)
            }
        }
    }

    companion object {
        const val TAG = "ShortVideoRecommendBean"
    }
}

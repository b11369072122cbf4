/*
 * Holds one hot-rank entry parsed from JSON, including the play details of its first attached
 * video. The JSON constructor fills the fields and catches and logs parse exceptions. checkValid
 * filters entries by title, and formatHotVal and toString render the heat value through an app
 * string resource.
 */
package com.vivo.mirafen.operation.opype.shortvideo.model

import app.log.AppLog
import com.vivo.mirafen.basemvvm.BaseBean
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.widgetcard.R
import org.json.JSONObject

class ShortVideoItemBean() : BaseBean() {
    var rankId: String = ""
    var rankTitle: String = ""
    var tagName: String = ""
    var pictureSmall: String = ""
    var pictureBig: String = ""
    var pictureBig3: String = ""

    //  视频相关信息
    var videoId: String = ""
    var videoSource: String = ""
    var url: String = ""

    var codecType: String = ""
    var cover: String = ""
    var shareUrl: String = ""
    var algId: String = ""

    /**
     * Falls back to 1, not 0, when "rankSeq" is missing.
     */
    var rankSeq = 0
    /**
     * optDouble returns NaN when "hotValue" is missing or not numeric, and formatHotVal then
     * formats that NaN.
     */
    var hotVal = 0.0
    var timeout = 0
    var width = 0
    var height = 0
    var bitrate = 0.0

    /**
     * Checks the title alone, so an entry with a title but no pictures or video still passes.
     */
    fun checkValid(): Boolean {
        return rankTitle.isNotEmpty()
    }

    /**
     * 按资源中的格式对热度值进行格式化
     */
    val formatHotVal: String
        get() {
            // Needs the application object to be available. The resource string gets hotVal as its
            // only argument and is formatted with the default locale.
            val formatString =
                BaseModuleApplication.getApplication().resources.getString(R.string.video_hot_review_count)
            return String.format(formatString, hotVal)
        }

    /**
     * Returns the current time on every read, so two reads can differ and no value from the JSON
     * is used.
     */
    val publishTime: Long
        get() = System.currentTimeMillis()

    /**
     * Calls formatHotVal, so printing an item also depends on the application resources.
     */
    override fun toString(): String {
        return "ShortVideoItemBean{" +
                "rankTitle='" + rankTitle +
                "'hotVal='" + formatHotVal +
                "', tagName='" + tagName +
                '}'
    }

    /**
     * 解析单条热搜数据及其视频信息
     */
    constructor(hotRankItem: JSONObject?) : this() {
        if (hotRankItem != null) {
            // An exception here keeps the fields already assigned and leaves the rest at their
            // defaults; it is logged, not rethrown.
            try {
                rankSeq = hotRankItem.optInt("rankSeq", 1)
                rankId = hotRankItem.optString("rankId")
                rankTitle = hotRankItem.optString("rankTitle")
                hotVal = hotRankItem.optDouble("hotValue")
                tagName = hotRankItem.optString("tag")
                pictureSmall = hotRankItem.optString("pictureSmall")
                pictureBig = hotRankItem.optString("pictureBig")
                pictureBig3 = hotRankItem.optString("pictureBig3")

                // 获取视频相关信息，有值才进行解析
                val videoBOS = hotRankItem.optJSONArray("videoBOS")
                // Only the first element of "videoBOS" is parsed; later videos are ignored.
                if (videoBOS != null && videoBOS.length() > 0) {
                    val videoBosItem = videoBOS.optJSONObject(0)
                    if (videoBosItem != null) {
                        val basicObj = videoBosItem.optJSONObject("basic")
                        // A missing "basic" object leaves the id and source empty.
                        videoId = basicObj?.optString("videoId") ?: ""
                        videoSource = basicObj?.optString("source") ?: ""
                        val playObj = videoBosItem.optJSONObject("play")
                        val playUrls = playObj?.optJSONArray("urls")
                        if (playUrls != null && playUrls.length() > 0) {
                            // Only the first play URL is kept.
                            url = playUrls.optString(0)
                        }
                        timeout = playObj?.optInt("timeout") ?: 0
                        width = playObj?.optInt("width") ?: 0
                        height = playObj?.optInt("height") ?: 0
                        bitrate = playObj?.optDouble("bitrate", 0.0) ?: 0.0
                        codecType = playObj?.optString("codecType") ?: ""
                        val frameCover = videoBosItem.optJSONArray("firstFrameCover")
                        if (frameCover != null && frameCover.length() > 0) {
                            // Uses the first cover entry's "url"; if that entry is not an object,
                            // cover stays empty.
                            cover = frameCover.optJSONObject(0)?.optString("url") ?: ""
                        }
                        shareUrl = videoBosItem.optString("shareUrl")
                        val extObj = videoBosItem.optJSONObject("ext")
                        algId = extObj?.optString("alg_id") ?: ""
                    }
                }
            } catch (e: Exception) {
                AppLog.debugLegacyWithThrowable(TAG, "parse json error", e)
            }
        }
    }

    companion object {
        const val TAG = "ShortVideoItemBean"
    }
}

/*
 * Holds one short-video item that Gson parses from JSON, and turns it into a NewsInfo for the news
 * pages. Each field reads a JSON key through @SerializedName. userOrigin may also arrive as
 * upSource, and cooperator is stored in source. The companion's transfer builds the base NewsInfo:
 * article number, title, source, video id, URLs, cover, video flag, duration and trace id.
 * immerseVideoTransfer calls transfer and then adds label, origin, like and comment counts,
 * comment URL and author. A second transfer overload builds a NewsInfo from separate values
 * instead of a parsed item.
 */
package com.vivo.mirafen.news.landingpage.author

import android.text.TextUtils

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.vivo.mirafen.news.info.AuthorInfo
import com.vivo.mirafen.news.info.NewsInfo

import kotlin.jvm.JvmField

@Keep
class APShortVideo : APData() {
    @SerializedName("author")
    var author: AuthorInfo? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("reportUserBehaviorUrl")
    var reportUserBehaviorUrl: String? = null

    @SerializedName("videoId")
    var videoId: String? = null

    /**
     * transfer divides this by 1000 before storing it.
     */
    @SerializedName("videoDuration")
    var videoDuration: Long = 0

    @SerializedName("coverUrl")
    var coverUrl: String? = null

    @SerializedName("shareUrl")
    var shareUrl: String? = null

    @SerializedName("backUp")
    var backUp: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("label")
    var label: String? = null

    @SerializedName("from")
    var from: String? = null

    /**
     * Filled from userOrigin, or from upSource when the JSON uses that key instead.
     */
    @SerializedName(value = "userOrigin", alternate = ["upSource"])
    var mUpsource: String? = null

    /**
     * Read from the JSON key cooperator. transfer stores it as a string source. For non-unlimited
     * articles, transfer also passes it with originDocId to the NewsInfo helper that yields the
     * article number.
     */
    @SerializedName("cooperator")
    var source: Int = 0

    @SerializedName("docId")
    var originDocId: String? = null

    @SerializedName("videoHideUrl")
    var videoHideUrl: String? = null

    @SerializedName("publishTime")
    var publishTime: Long = 0

    @SerializedName("commentCounts")
    var commentCounts: Int = 0

    @SerializedName("approvalCount")
    @JvmField
    var approvalCount = 0

    @SerializedName("commentUrl")
    var commentUrl: String? = null

    @SerializedName("likeCounts")
    var likeCounts: Int = 0

    @SerializedName("isLikeStatus")
    var isLikeStatus: Boolean = false

    @SerializedName("dislikeType")
    var mDislikeType: Int = 0

    @SerializedName("dislikeReasons")
    var mDislikeReasons: Any? = null

    @SerializedName("dislikeCallbackParams")
    var mDislikeCallbackParams: Any? = null

    companion object {

        /**
         * Returns null only when transfer does, and the extra setters run only on a non-null
         * result. Both counts widen from Int to Long.
         */
        fun immerseVideoTransfer(video: APShortVideo, isUnlimitedArticle: Boolean, traceId: String): NewsInfo? {
            val info = transfer(video, isUnlimitedArticle, traceId)
            if (info != null) {
                info.setNewsLabel(video.label)
                info.setNewsFrom(video.from)
                info.setLikedCount(video.likeCounts.toLong())
                info.setCommentTimes(video.commentCounts.toLong())
                info.setCommentUrl(video.commentUrl)
                info.setAuthorInfo(video.author)
            }
            return info
        }

        fun transfer(video: APShortVideo?, isUnlimitedArticle: Boolean, traceId: String): NewsInfo? {
            if (video == null) {
                return null
            }

            val info = NewsInfo()
            // Unlimited articles keep docId as it is. Other articles pass docId and source through
            // the NewsInfo helper.
            val newsId = if (isUnlimitedArticle) video.originDocId else NewsInfo.getVivoDocIdFromOrigin(video.originDocId, video.source)
            info.setNewsArticlrNo(newsId)
            info.setNewsTitle(video.title)
            info.setSource(video.source.toString())
            info.setVideoId(video.videoId)
            info.setNewsVideoHideUrl(video.videoHideUrl)
            // A null or empty url falls back to videoHideUrl, and both may be null.
            if (TextUtils.isEmpty(video.url)) {
                info.setNewsOriginalUrl(video.videoHideUrl)
            } else {
                info.setNewsOriginalUrl(video.url)
            }
            info.setNewsFirstIconUrl(video.coverUrl)
            info.setIsVideo(true)
            // Integer division drops the remainder, so 95500 becomes 95.
            info.setVideoDur((video.videoDuration / 1000).toInt())
            info.setTraceId(traceId)
            return info
        }

        /**
         * Has no null check. videoDuration is narrowed to Int as given and is not divided.
         */
        fun transfer(docId: String, title: String, source: Int, videoId: String, videoDetailUrl: String, shareUrl: String?, url: String, userBehaviorReportUrl: String, coverUrl: String?, isVideo: Boolean, videoDuration: Long): NewsInfo {
            val info = NewsInfo()
            info.setNewsArticlrNo(docId)
            info.setNewsTitle(title)
            info.setSource(source.toString())
            info.setVideoId(videoId)
            info.setNewsVideoHideUrl(videoDetailUrl)
            info.setNewsOriginalUrl(url)
            info.setIsVideo(isVideo)
            info.setVideoDur(videoDuration.toInt())
            return info
        }

    }
}

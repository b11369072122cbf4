/*
 * Holds one video entry of an author-page item, which Gson fills for types 2 and 3, and converts
 * it into a NewsInfo for the rest of the app. transfer copies the ids, counts, like state and
 * cover from the video, takes the author fields from its arguments, marks the result as a video
 * and rescales the two time values.
 */
package com.vivo.mirafen.news.landingpage.author

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.vivo.mirafen.news.info.AuthorInfo
import com.vivo.mirafen.news.info.NewsInfo
import kotlin.jvm.JvmField

@Keep
class APPortraitVideo : APData() {
    @SerializedName("docId")
    var originDocId: String? = null

    @SerializedName("cooperator")
    var source = 0

    @SerializedName("videoId")
    var videoId: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("shareUrl")
    var shareUrl //详情页
            : String? = null

    @SerializedName("publishTime")
    var publishTime //发布时间
            : Long = 0

    @SerializedName("coverUrl")
    var coverUrl: String? = null

    @SerializedName("videoDuration")
    var videoDuration //视频播放时长，单位毫秒
            : Long = 0

    @JvmField
    @SerializedName("approvalCount")
    var approvalCount = 0

    @SerializedName("commentCount")
    var commentCount = 0

    @SerializedName("shareCount")
    var shareCount = 0

    @SerializedName("commentUrl")
    var commentUrl: String? = null

    @JvmField
    @SerializedName("pos")
    var pos = 0

    /**
     * The JSON key diggStatus, not isLikeStatus as in APArticle, fills this property.
     */
    @SerializedName("diggStatus")
    var isLikeStatus = false

    /**
     * 来源
     */
    @SerializedName("videoFrom")
    var mVideoFrom = 0

    @SerializedName("backUp")
    var backUp: String? = null

    @SerializedName("behotTime")
    var behotTime: Long = 0

    @SerializedName("homepage")
    var homePage: String? = null

    @SerializedName("reportUserBehaviorUrl")
    var reportUserBehaviorUrl: String? = null
    companion object {
        const val VIDEO_FROM_OXYGEN = 1

        fun transfer(
            video: APPortraitVideo?,
            avatar: String,
            upId: String,
            upName: String,
            homePage: String
        ): NewsInfo? {
            // A null video yields null; otherwise every call builds a new NewsInfo.
            if (video == null) {
                return null
            }
            val newsInfo = NewsInfo()
            newsInfo.newsArticlrNo = NewsInfo.getVivoDocIdFromOrigin(
                video.originDocId, video.source
            )
            newsInfo.source = video.source.toString()
            newsInfo.newsTitle = video.title
            newsInfo.videoId = video.videoId
            newsInfo.newsOriginalUrl = video.shareUrl
            newsInfo.commentUrl = video.commentUrl
            // The Int counts widen to Long without loss.
            newsInfo.commentTimes = video.commentCount.toLong()
            newsInfo.likedCount = video.approvalCount.toLong()
            newsInfo.isLiked = video.isLikeStatus
            newsInfo.newsFirstIconUrl = video.coverUrl
            newsInfo.setIsVideo(true)
            // The author fields come only from the arguments, including homePage, not from the
            // video's own fields.
            newsInfo.authorInfo = AuthorInfo()
            newsInfo.authorInfo.avatarUrl = avatar
            newsInfo.authorInfo.authorId = upId
            newsInfo.authorInfo.name = upName
            newsInfo.authorInfo.homePage = homePage
            // Cooperator code 1 maps to its own label; every other code, including the default 0,
            // maps to the other label.
            newsInfo.authorInfo.sourceName =
                if (video.source == 1) "toutiao" else "VIVO"

            // 毫秒转秒
            val durSecond = (video.videoDuration / 1000).toInt()
            newsInfo.videoDur = durSecond
            // postTime is publishTime multiplied by 1000, so 1500 becomes 1500000.
            newsInfo.postTime = video.publishTime * 1000
            return newsInfo
        }

        fun transfer(
            video: APPortraitVideo?,
            avatar: String,
            upId: String,
            upName: String,
            homePage: String,
            isSubscribe: Boolean,
        ): NewsInfo? {
            // Passes the first five arguments through unchanged to the overload above.
            return transfer(video, avatar, upId, upName, homePage)
        }
    }
}

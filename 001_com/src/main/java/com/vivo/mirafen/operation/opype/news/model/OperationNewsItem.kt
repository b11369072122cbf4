/*
 * Holds one news entry parsed from JSON, in either the courier form or the hot-news form, chosen
 * by a constructor flag. The derived getNewsType and newsId read fields that only the hot-news
 * form fills. Equality uses articleNo and newType, so items from separate parses can be compared.
 */
package com.vivo.mirafen.operation.opype.news.model

import com.vivo.mirafen.basemvvm.BaseBean
import org.json.JSONObject
import java.util.Objects

/**
 * Operation News Item
 */
class OperationNewsItem : BaseBean {
    var text: String? = null

    /**
     * 标题
     */
    var title: String? = null

    /**
     * 文章号
     */
    var articleNo: String? = null

    /**
     * 原文链接
     */
    var originalUrl: String? = null

    /**
     * 发表时间
     */
    var postTime: Long = 0

    /**
     * 引用来源
     */
    var from: String? = null

    /**
     * 文章标签
     */
    var label: String? = null

    /**
     * 新闻来源
     */
    var source: String? = null

    /**
     * 是否视频
     */
    var video = false

    /**
     * 视频时长
     */
    var videoDuration: Long = 0

    /**
     * 视频播放次数
     */
    var videoPlayCounts: Long = 0

    /**
     * 隐藏视频链接
     */
    var vivoVideoHideUrl: String? = null

    /**
     * 点赞次数
     */
    var thumbsup: Long = 0

    /**
     * 评论数
     */
    var commentNum: Long = 0

    /**
     * 是否有话题
     */
    var topic = false

    var newsRealUrl: String? = null

    /**
     * 构造函数
     */
    constructor()

    /**
     * 构造函数
     */
    constructor(jsonNews: JSONObject, isHotNews: Boolean = false) : this() {
        // optString returns an empty string for missing keys, so these string fields are non-null
        // after this constructor.
        title = jsonNews.optString("title")
        articleNo = jsonNews.optString("articleNo")
        originalUrl = jsonNews.optString("originalUrl")
        postTime = jsonNews.optLong("postTime")
        from = jsonNews.optString("from")
        label = jsonNews.optString("label")
        source = jsonNews.optString("source")
        video = jsonNews.optBoolean("video")
        videoDuration = jsonNews.optLong("videoDuration")
        videoPlayCounts = jsonNews.optLong("videoPlayCounts")
        vivoVideoHideUrl = jsonNews.optString("vivoVideoHideUrl")
        thumbsup = jsonNews.optLong("thumbsup")
        commentNum = jsonNews.optLong("commentNum")
        topic = jsonNews.optBoolean("topic")
        // Hot-news items take their type and exposure data from the JSON. Other items keep newType
        // 0 and exposureId null, and they record the parse time instead.
        if (isHotNews) {
            exposureId = jsonNews.optString("exposureId")
            newType = jsonNews.optInt("type")
            newsRealUrl = jsonNews.optString("detailUrl")
            cardImage = jsonNews.optString("imageUrl")
            topicId = jsonNews.optString("topicId")
            tag = jsonNews.optString("tag")
            videoCount = jsonNews.optInt("videoCount")
            fromIcon = jsonNews.optString("fromIcon")
        } else {
            newsRealUrl = jsonNews.optString("newsRealUrl")
            cardImage = jsonNews.optString("cardImage")
            requestTime = System.currentTimeMillis()
        }
    }

    var showType = 101

    /**
     * The video flag wins over newType: a video item reports 4 whatever its type, and any other
     * item reports newType, which is 0 for non-hot items.
     */
    fun getNewsType(): Int {
        return if (video) {
            4
        } else newType
    }

    val newsId: String?
        get() = if (newType == 2 || newType == 3) {
            exposureId
        } else articleNo

    var exposureId: String? = null

    var newType = 0

    var cardImage: String? = null

    var topicId: String? = null

    var tag: String? = null

    var videoCount = 0

    var fromIcon: String? = null

    var requestTime: Long = 0

    /**
     * Hashes the same two fields that equals compares, so items that are equal always share a hash
     * code.
     */
    override fun hashCode(): Int {
        return Objects.hash(articleNo, newType)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OperationNewsItem) {
            return false
        }
        // Other fields are ignored, so two parses of the same article and type are equal even if
        // their counts or URLs differ.
        return articleNo == other.articleNo && newType == other.newType
    }

}

/*
 * Builds one news item from a JSON object with org.json opt getters, so missing keys become "", 0
 * or false instead of throwing. The nested author object is serialised back to text and parsed
 * through GsonUtils. The first entry of the images array fills both image URL fields. checkValid
 * rejects items without articleNo, title or originalUrl before deferring to the base check, and
 * NewsLargeBean uses it to filter items. equals and hashCode depend only on those three keys plus
 * the base state.
 */
package com.vivo.mirafen.operation.opype.largebanner.newsLarge.model

import app.log.AppLog
import com.vivo.mirafen.operation.bean.InnerBaseBean
import org.json.JSONObject
import com.vivo.mirafen.news.info.AuthorInfo
import com.vivo.mirafen.util.GsonUtils
import news.DragController

/**
 * With a null jsonObject every field keeps its default, so checkValid fails on the blank
 * articleNo.
 */
class NewsLargeItemBean(jsonObject: JSONObject?) : InnerBaseBean() {

    companion object{
        const val TAG = "NewsLargeItemBean"
    }

    var articleNo: String = ""
    var source: String = ""
    var from: String = ""
    var title: String = ""
    var originalUrl: String = ""
    var backgroundImageUrl: String = ""
    var vivoVideoHideUrl: String = ""
    var label: String = ""
    var originalSubject: String = ""
    var fromIcon: String = ""
    var newsFirstIconUrl: String = ""
    var postTime : Long = 0
    var showType : Int = 0
    var topic : Boolean = false
    var video : Boolean = false
    var videoDuration : Int = 0
    var videoPlayCounts : Int = 0
    var commentNum : Int = 0
    var thumbsup : Int = 0
    var adSdk: Int = 0
    var newsViews: Int = 0
    var invalidTime: Int = 0
    var commentRule: Int = 0
    var newsViewsRule: Int = 0
    var authorInfo: AuthorInfo? = null
    var videoDetailInfo: DragController? = null
    var floatNew: Boolean = false
    var recSource: Int = 0
    var newsForm: Int = 0

    init {
        jsonObject?.let {
            //必填
            articleNo = it.optString("articleNo")
            source = it.optString("source")
            from = it.optString("from")
            title = it.optString("title")                //标题相关，如果标题拿不到，直接扔掉
            originalUrl = it.optString("originalUrl")
            postTime = it.optLong("postTime")
            showType  = it.optInt("showType")
            topic = it.optBoolean("topic")
            video = it.optBoolean("video")
            videoDuration = it.optInt("videoDuration")
            videoPlayCounts = it.optInt("videoPlayCounts")
            vivoVideoHideUrl = it.optString("vivoVideoHideUrl")
            commentNum = it.optInt("commentNum")
            label = it.optString("label")
            thumbsup = it.optInt("thumbsup")
            originalSubject = it.optString("originalSubject")
            adSdk = it.optInt("adSdk")
            fromIcon = it.optString("fromIcon")
            newsViews = it.optInt("newsViews")
            invalidTime = it.optInt("invalidTime")
            commentRule = it.optInt("commentRule")
            newsViewsRule = it.optInt("newsViewsRule")
            // A missing or non-object authorInfo is replaced by an empty object, so GsonUtils
            // always receives the text "{}" rather than null.
            authorInfo = GsonUtils.fromJson((it.optJSONObject("authorInfo") ?: JSONObject()).toString(), AuthorInfo::class.java)
            // A missing videoDetail key hands null to DragController, because optJSONObject
            // returns null.
            videoDetailInfo = DragController(it.optJSONObject("videoDetail"))
            authorInfo = GsonUtils.fromJson((it.optJSONObject("authorInfo") ?: JSONObject()).toString(), AuthorInfo::class.java)
            floatNew = it.optBoolean("floatNew")
            recSource = it.optInt("recSource")
            newsForm = it.optInt("newsForm")
            val images = it.optJSONArray("images")
            images?.let {
                // Only index 0 is read, and both fields get the same value. An empty array leaves
                // both fields as "", but the log line below still runs.
                if(images.length() > 0){
                    backgroundImageUrl = images.optString(0)
                    newsFirstIconUrl = images.optString(0)
                }
                AppLog.d(TAG, "images: $it")
            }

        }

    }

    override fun checkValid(): Boolean {
        // isBlank also treats whitespace-only text as missing, so a title of "  " fails. The
        // non-short-circuit `or` evaluates all three checks before the log prints them.
        if (articleNo.isBlank() or title.isBlank() or originalUrl.isBlank()) {
            AppLog.d(TAG, "articleNo: $articleNo, title: $title, originalUrl: $originalUrl")
            return false
        }
        return super.checkValid()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        if (!super.equals(other)) return false

        other as NewsLargeItemBean

        // source, postTime and the other fields are ignored, so two items that differ only there
        // are equal. This matches the fields that hashCode combines.
        if (articleNo != other.articleNo) return false
        if (title != other.title) return false
        if (originalUrl != other.originalUrl) return false

        return true
    }

    override fun toString(): String {
        // The leading newline makes each item print on its own line when a list of items is
        // logged.
        return " \nNewsLargeItemBean(articleNo='$articleNo', source='$source', from='$from', title='$title', originalUrl='$originalUrl', backgroundImageUrl='$backgroundImageUrl')"
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + articleNo.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + originalUrl.hashCode()
        return result
    }
}

/*
 * Holds one top-level comment for display, filled by Gson from JSON and passed between Android
 * components as a Parcelable. update merges a newly received bean into an existing one. When the
 * data comes from the server, the nested CommentInfo's counts, avatar and like state win over the
 * top-level ones. commentId returns either the bean's own id or a separately stored id, chosen by
 * isChildReplyBean. Parceling appends a fixed run of fields after the parent's, and the Parcel
 * constructor reads them back in the same order.
 */
package com.vivo.mirafen.news.comment.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import app.log.AppLog
import com.google.gson.annotations.SerializedName
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.info.CommentInfo
import kotlin.jvm.Transient

/**
 * 评论实体对象bean
 */
@Keep
class MainCommentBean : CommentBean, Parcelable {

    /**
     * Gson fills this from either the JSON key "replyNum" or "replyCounts", so both response
     * shapes land in one field.
     */
    @SerializedName(value = "replyNum", alternate = ["replyCounts"])
    var replyNum: Long = 0
    var articleTitle: String? = null
    var articleImage: String? = null
    var articleRsp: ArticleBean? = null
    var comment: CommentInfo? = null
    var isReplyToOrigin: Boolean = false
    var existShield: Boolean = false
    @SerializedName(value = "recentReply")
    var recentReply: MainCommentBean? = null
    var recentReplyList = ArrayList<MainCommentBean>()
    var replyToUserName: String = ""
    var replyToUserOpenId: String = ""
    var isChildReplyBean: Boolean = false
    /**
     * kotlin.jvm.Transient makes the backing field transient, so Gson skips it by default; it is
     * also not parceled, and only the commentId setter fills it.
     */
    @Transient
    private var childCommentId: Long = 0

    var detailDialogShieldReplyInListDialog: Boolean = false

    constructor() : super()

    /**
     * Reads must follow exactly the order writeToParcel writes after super's fields, so a change
     * to one must be made in the other.
     */
    constructor(parcel: Parcel) : super(parcel) {
        replyNum = parcel.readLong()
        articleTitle = parcel.readString()
        articleImage = parcel.readString()
        comment = parcel.readParcelable(CommentInfo::class.java.classLoader)
        // Each nested reply is rebuilt through this same constructor via CREATOR; a null list
        // becomes empty, so recentReplyList is never null.
        recentReplyList = parcel.createTypedArrayList(CREATOR) ?: arrayListOf()
    }

    // 子回复使用单独设置的评论id，其余情况使用自身id
    override var commentId: Long
        get() {
            // The setter always stores into childCommentId. For example, with id 10 and commentId
            // set to 5, the getter returns 10 while isChildReplyBean is false and 5 once it is
            // true.
            return if (isChildReplyBean) {
                childCommentId
            } else {
                id
            }
        }
        set(value) { childCommentId = value }

    fun printLog() {
        AppLog.debugLegacy("MainCommentBean", "text:$text" + (",mainCommentBean.id:$id")+ (",mainCommentBean.commentId:$commentId"))
    }

    /**
     * Values copied from `from` first can be overwritten by its nested CommentInfo when
     * isDataFromServer is true; if from.comment is null, only openId-free counts and like state
     * are copied.
     */
    fun update(from: MainCommentBean, isDataFromServer: Boolean) {
        from.comment?.userId?.let { openId = it }
        this.replyNum = from.replyNum
        this.myLike = from.myLike
        this.likeNum = from.likeNum
        from.comment?.let {
            this.comment = it
            if (isDataFromServer) {
                avatar = it.userAvatar
                userName = it.userNickName
                // A null replyCounts leaves the value copied from from.replyNum, so a missing
                // count never resets replyNum to 0.
                it.replyCounts?.let { replyCounts -> replyNum = replyCounts.toLong() }
                likeNum = it.approvalCounts.toLong()
                myLike = it.isApproveStatus
            }
            it.content?.let { content -> text = content }
            // Unlike the block above, these fields follow CommentInfo whether or not the data came
            // from the server.
            createTime = it.commentTime
            shield = it.isShield
            it.article?.let { article -> recSource = article.recSource }
            it.article?.let { article ->
                articleTitle = article.title
                articleImage = article.image
                article.docId = article.docId
            }
            it.ipLocation?.let { ipLocation ->
                this.ipLocation = ipLocation
            }
            // TextUtils.equals is null-safe. If the location is still the localized unknown
            // string, the top-level bean's ipLocation is used instead. This only happens when
            // from.comment is present.
            if(TextUtils.equals(this.ipLocation, BaseUtils.getStringById(AppContextProvider.getContext(),R.string.ip_location_unknow))){
                //给一级评论赋值ip属地
                this.ipLocation = from.ipLocation
            }
        }
    }

    /**
     * Super's fields go first, then these five in a fixed order that the Parcel constructor
     * mirrors.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeLong(replyNum)
        parcel.writeString(articleTitle)
        parcel.writeString(articleImage)
        parcel.writeParcelable(comment, flags)
        parcel.writeTypedList(recentReplyList)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR is exposed as the static CREATOR field that Parcelable requires to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<MainCommentBean> {
        override fun createFromParcel(parcel: Parcel): MainCommentBean {
            return MainCommentBean(parcel)
        }

        override fun newArray(size: Int): Array<MainCommentBean?> {
            return arrayOfNulls(size)
        }
    }
}

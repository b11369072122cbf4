/*
 * Holds one comment or reply, filled from JSON by Gson, whose alternate names let one class read
 * several payload shapes, and passed between components as a Parcelable. Only eleven fields go
 * through the parcel, in a fixed order that writeToParcel and the protected Parcel constructor
 * must keep in step. The rest, such as commentId, mainCommentId, shield, reqId and the cache
 * fields, come back at their defaults. Construction reads a string resource through
 * AppContextHolder's context to set the default ipLocation.
 */
package com.vivo.mirafen.news.comment.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.R

@Keep
open class CommentBean(): BaseData(), Parcelable {

    /**
     * 主评论或者次评论id
     */
    @Transient
    open var commentId: Long = 0L

    /**
     * 评论id
     */
    @SerializedName(value = "id", alternate = ["replyId", "commentId"])
    var id: Long = 0L

    /**
     * 评论内容
     */
    @SerializedName(value = "text", alternate = ["content"])
    var text: String = ""

    /**
     * 评论时间
     */
    @SerializedName(value = "createTime", alternate = ["commentTime", "replyTime"])
    var createTime: Long = 0L

    /**
     * 用户id
     */
    @SerializedName(value = "openId", alternate = ["userId"])
    var openId: String = ""

    /**
     * 用户昵称
     */
    @SerializedName(value = "userName", alternate = ["userNickName"])
    var userName: String = ""

    /**
     * 用户头像
     */
    @SerializedName(value = "avatar", alternate = ["userAvatar"])
    var avatar: String = ""

    /**
     * 是否点赞
     */
    @SerializedName(value = "myLike", alternate = ["approveStatus"])
    var myLike: Boolean = false

    /**
     * 点赞数，负数按0处理
     */
    @SerializedName(value = "likeNum", alternate = ["approvalCounts"])
    var likeNum: Long = 0
        set(value) {
            // Negative counts are clamped: -3 stores 0, while 5 stays 5.
            field = Math.max(value, 0L)
        }

    /**
     * 次评论所在一级评论id
     */
    @SerializedName(value = "mainCommentId")
    var mainCommentId: Long = 0L

    /**
     * H5 使用的引用回复id
     */
    var refReplyIdForH5 = 0L

    /**
     * 评论屏蔽
     */
    var shield = false

    /**
     * 是否删除
     */
    var isDeleted = false

    /**
     * 文章id
     */
    var bizTopicId: String = ""

    /**
     * ip属地
     */
    var ipLocation: String = AppContextHolder.getContext().getString(R.string.ip_location_unknow)

    /**
     * 带emoji表情的评论
     */
    var emojiSpan: String = ""

    /**
     * 评论推荐方式，默认99
     */
    var recSource: Int = 99

    /**
     * 推荐评论类别，默认2
     */
    var category: Int = 2

    /**
     * 下发id
     */
    var reqId: String = ""

    /**
     * 缓存评论内容
     */
    @Transient
    var cacheReplyText: String? = null

    /**
     * 缓存弹窗标记
     */
    @Transient
    var cacheToOriginal = false

    /**
     * Write order must match the read order in the Parcel constructor exactly; booleans go as one
     * byte, 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(text)
        parcel.writeLong(createTime)
        parcel.writeString(openId)
        parcel.writeString(userName)
        parcel.writeString(avatar)
        parcel.writeLong(likeNum)
        parcel.writeByte(if (myLike) 1 else 0)
        parcel.writeByte(if (isDeleted) 1 else 0)
        parcel.writeString(bizTopicId)
        parcel.writeString(ipLocation)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds the static CREATOR field a Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<CommentBean> {
        override fun createFromParcel(parcel: Parcel): CommentBean {
            return CommentBean(parcel)
        }

        override fun newArray(size: Int): Array<CommentBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 二级构造，供子类使用。
     */
    protected constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        // A null string from the parcel becomes empty, keeping these fields non-null.
        text = parcel.readString()?:""
        createTime = parcel.readLong()
        openId = parcel.readString()?:""
        userName = parcel.readString()?:""
        avatar = parcel.readString()?:""
        // Assigned through the setter, so a negative value read back is clamped to 0.
        likeNum = parcel.readLong()
        // Any nonzero byte reads as true, matching the 1 or 0 written above.
        myLike = parcel.readByte() != 0.toByte()
        isDeleted = parcel.readByte() != 0.toByte()
        bizTopicId = parcel.readString()?:""
        // A null here yields an empty string, not the unknown-location resource string set by
        // default.
        ipLocation = parcel.readString()?:""
    }
}

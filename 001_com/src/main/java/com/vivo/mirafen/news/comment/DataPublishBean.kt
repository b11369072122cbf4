/*
 * Holds a posted comment reply as the server returns it, and turns it into a ReplyBean for
 * display. Gson fills the fields and takes the id from either an "id" or a "replyId" key.
 * toReplyBean then copies the fields across along with the text that was posted.
 */
package com.vivo.mirafen.news.comment

import android.text.TextUtils
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.comment.bean.ReplyBean

@Keep
data class DataPublishBean (
        var avatar: String = "",
        var commentId: Long = 0,
        var createTime: Long = 0,
        @SerializedName(value = "id", alternate = ["replyId"])
        var id: Long = 0,
        var likeSelf: Boolean = false,
        var nickName: String = "",
        var refReplyId: Long = 0,
        var userId: String = "",
        var ipLocation: String = "",
        var content: String = "",
        var appCode: Int = 4,
        var commentSource: Int = 0
        ){

    /**
     * 转换为ReplyBean
     *
     * @param content 发表的文本内容
     */
    fun toReplyBean(content: String): ReplyBean {
        val bean = ReplyBean()
        bean.text = content
        bean.avatar = avatar
        bean.commentId = commentId
        // Both commentId and mainCommentId take the same commentId, so the reply points at the
        // comment it was posted under.
        bean.mainCommentId = commentId
        bean.refReplyIdForH5 = refReplyId
        bean.createTime = createTime
        bean.id = id
        bean.myLike = likeSelf
        bean.userName = nickName
        bean.openId = userId
        // An empty or null location is replaced by the localized unknown-location string from the
        // app context, so the reply never gets a blank location.
        if (TextUtils.isEmpty(ipLocation)){
            bean.ipLocation = BaseUtils.getStringById(AppContextHolder.getContext(), R.string.ip_location_unknow)
        } else {
            bean.ipLocation = ipLocation
        }
        return bean
    }

}

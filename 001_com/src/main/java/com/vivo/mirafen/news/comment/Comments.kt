/*
 * Builds the jump data for the comment detail screen from a CommentInfo and starts
 * CommentDetailActivity with it. Values are filled in layers: the quoted (ref) fields or the
 * comment's own, then article fields, then commentVo. Each later source overwrites the earlier
 * values. When a result callback is passed, the activity is started for a result, and only
 * matching non-null results are forwarded.
 */
package com.vivo.mirafen.news.comment

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.vivo.mirafen.login.ResultHelper
import com.vivo.mirafen.news.comment.bean.MainCommentBean
import com.vivo.hiboard.news.comment.detail.CommentDetailActivity
import com.vivo.mirafen.news.info.CommentInfo

/**
 * Desc 评论弹窗相关方法
 */
fun startCommentDetail(
    context: Context, info: CommentInfo,
    pictureMode: Int = 1, callback: ResultHelper.ActivityResultListener? = null
) {
    val intent = Intent(context, CommentDetailActivity::class.java)
    val commentDetailJumpData = MainCommentBean()
    commentDetailJumpData.id = info.commentId
    commentDetailJumpData.createTime = info.commentTime
    // Quoted content wins over the comment's own, with an empty string when both are null.
    commentDetailJumpData.text = info.refContent ?: info.content ?: ""
    commentDetailJumpData.likeNum = info.approvalCounts.toLong()
    commentDetailJumpData.myLike = info.isApproveStatus
    // openId uses an emptiness check, so an empty refUserId falls back to userId. userName and
    // avatar below use ?: instead, and keep an empty ref value.
    commentDetailJumpData.openId = if (!TextUtils.isEmpty(info.refUserId)) {
        info.refUserId ?: ""
    } else {
        info.userId ?: ""
    }
    commentDetailJumpData.userName = info.refUserName ?: (info.userName ?: "")
    commentDetailJumpData.avatar = info.refUserAvatar ?: (info.userAvatar ?: "")
    // Overwritten with docId below whenever article is present.
    commentDetailJumpData.bizTopicId = info.article?.docId.toString()
    var commentStrategy: String? = ""
    var newsTitle: String? = ""
    info.article?.run {
        commentDetailJumpData.articleImage = image
        commentDetailJumpData.articleTitle = title
        newsTitle = title
        commentDetailJumpData.bizTopicId = docId
        commentDetailJumpData.recSource = recSource
        commentStrategy = this.commentStrategy
    }
    commentDetailJumpData.comment = info
    // When commentVo is present, its values replace those set from info above, including the id,
    // text, counts and author fields.
    info.commentVo?.run {
        commentDetailJumpData.id = id
        commentDetailJumpData.createTime = createTime
        commentDetailJumpData.text = text
        commentDetailJumpData.likeNum = likeNum
        commentDetailJumpData.myLike = isMyLike
        commentDetailJumpData.replyNum = replyNum
        commentDetailJumpData.openId = openId
        commentDetailJumpData.userName = userName
        commentDetailJumpData.avatar = avatar
        commentDetailJumpData.ipLocation = ipLocation
    }
    intent.putExtra("comment", commentDetailJumpData)
    intent.putExtra("page_from", "-1")
    intent.putExtra("req_id", info.requestId)
    intent.putExtra("picture_mode", pictureMode)
    intent.putExtra("rec_source", commentDetailJumpData.recSource)
    intent.putExtra("from_page", -1)

    intent.putExtra("commentStrategy", commentStrategy)
    intent.putExtra("news_title", newsTitle)
    intent.putExtra("news_authorId", info.article?.upInfo?.authorId)
    // Only source 1 is labeled; any other value sends an empty string.
    intent.putExtra("news_source", if (info.source == 1) "toutiao" else "")

    if (callback == null) {
        context.startActivity(intent)
    } else {
        // The result is forwarded only when data is non-null and the request code matches the one
        // used to start the activity.
        ResultHelper.startActivityForResult(context, intent, 10086) { requestCode, resultCode, data ->
            data?.takeIf { 10086 == requestCode }
                ?.let { callback.onActivityResult(requestCode, resultCode, it) }
        }
    }
}

/*
 * Sends a like or unlike for a comment or a reply. exe sets the flags that choose the endpoint and
 * then posts, and the path getter reads those flags while post runs.
 */
package com.vivo.hiboard.news.comment.task

import net.sydalor.ResponseCallback

class CommentLikeTask(callback: ResponseCallback<*>) : CommentBaseTask(callback) {
    companion object {
        const val CANCEL_APPROVE_REPLY = "article/cancelApproveReply.do"
        const val APPROVE_REPLY = "article/approveReply.do"
        const val CANCEL_APPROVE_COMMENT = "article/cancelApproveComment.do"
        const val APPROVE_COMMENT = "article/approveComment.do"
    }

    /**
     * Written by exe just before post, and read only through path.
     */
    private var isReplyType = false
    private var isLikeType = false

    override val path: String
        get() = if (isReplyType) {
            if (isLikeType) APPROVE_REPLY else CANCEL_APPROVE_REPLY
        } else {
            if (isLikeType) APPROVE_COMMENT else CANCEL_APPROVE_COMMENT
        }

    /**
     * @param likeType 点赞（ture）取消点赞（false）
     */
    fun exe(bizTopicId: String, likeType: Boolean, commentId: Long, replyId: Long? = null, replyUserId: String, recSource: Int) {
        val map: MutableMap<String, Any?> = HashMap(commonParams)
        isLikeType = likeType
        map["docId"] = bizTopicId
        map["commentId"] = commentId
        if (replyId != null && commentId != replyId) {
            //回复点赞
            isReplyType = true
            map["replyId"] = replyId
            map["replyUserId"] = replyUserId
        } else {
            //评论点赞
            isReplyType = false
            map["commentUserId"] = replyUserId
        }
        map["appCode"] = HI_BOARD_APP
        map["from"] = recSource
        post(map)
    }
}

/*
 * Callbacks a host implements to react to deletes, likes and new replies on main comments and
 * their replies; MainCommentAdapter calls three of them.
 */
package com.vivo.hiboard.news.comment.detail

import com.vivo.mirafen.news.comment.bean.MainCommentBean
import com.vivo.mirafen.news.comment.bean.ReplyBean

interface MainCommentOpt {
    fun onMainCommentDelete(data: MainCommentBean)
    fun onReplyDeleteSuccess(deleteReply: ReplyBean)
    fun onMainCommentLikeSuccess()
    fun onReplyLikeSuccess(likeReply: ReplyBean)
    fun onMainCommentOrReplyReplySuccess(
        newReply: ReplyBean,
        insertPosition: Int,
        originReply: ReplyBean?,
        toOriginal: Boolean
    )
}

/*
 * Comment detail response: total comment count, next-page reply data, main comment id and article
 * id.
 */
package com.vivo.mirafen.news.comment.bean

import androidx.annotation.Keep

@Keep
class DataCommentDetail {
    /**
     * 当前新闻下的评论数量
     */
    var totalRecords = 0L

    /**
     * 下一页游标信息
     */
    var replyRsp: CommentPage? = null

    /**
     * 主评论ID
     */
    var commentId = 0L

    /**
     * 文章ID
     */
    var bizTopicId = ""
}

/*
 * Plain holder of comment, topic and reply ids plus recSource; lastId may be null.
 */
package com.vivo.mirafen.news.comment.bean

import androidx.annotation.Keep

@Keep
class ReplyUnfoldBean(var commentId: Long, var lastId: Long?, var bizTopicId: String, var primaryReplyId: Long, var recSource: Int)

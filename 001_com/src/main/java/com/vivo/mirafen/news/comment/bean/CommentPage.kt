/*
 * Holds one page of replies with a has-next flag and nullable next cursor.
 */
package com.vivo.mirafen.news.comment.bean

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class CommentPage(
    var hasNext: Boolean,
    var nextLastId: Long?,
    var data: ArrayList<ReplyBean>?
)

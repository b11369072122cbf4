/*
 * Kept data record for one headline comment: document and comment ids, author, like state, detail
 * link and reply count.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.js

import androidx.annotation.Keep

@Keep
internal data class HeadlineComment(
    var docId: String,
    var isLike: Boolean,
    var commentId: String,
    var commentUserId: String,
    var commentNickName: String,
    var detailUrl: String,
    var replyCount: Long
)

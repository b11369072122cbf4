/*
 * Holds one comment as mutable fields covering author, like and reply counts, timestamps,
 * moderation flags and several text forms.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.js

import androidx.annotation.Keep

@Keep
internal data class Comment(
    var commentId: Long,
    var callback: String,
    var userId: String,
    var userNickName: String,
    var userAvatar: String,
    var myLike: Boolean,
    var replyCount: Long,
    var commentTime: Long,
    var bizTopicId: String,
    var isEssence: Boolean,
    var isTop: Boolean,
    var primaryReplyNum: Long,
    var likeNum: Long,
    var updateTime: Long,
    var anonymous: Boolean,
    var shield: Boolean,
    var detectStatus: Long,
    var showContent: String,
    var showTime: String,
    var commentText: String,
    var text: String,
    var replyId: Long?
)

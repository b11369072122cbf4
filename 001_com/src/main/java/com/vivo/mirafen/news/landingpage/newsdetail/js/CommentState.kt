/*
 * Pairs a mutable count with a fixed status, which is one of the companion constants.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.js

import androidx.annotation.Keep

@Keep
data class CommentState(
    var num: Long,
    val status: Int
) {

    companion object {
        //主动加载评论数
        const val STATUS_COMMENT_NUM = 0
        //被动加载文章详情
        const val STATUS_ARTICLE = 1
    }
}

/*
 * Pairs a comment bean with a Location, keeping both fields through @Keep.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.js

import androidx.annotation.Keep

import com.vivo.mirafen.news.comment.bean.MainCommentBean

@Keep
internal data class Feedback(
    var commentData: MainCommentBean,
    var position: Location
)

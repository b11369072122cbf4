/*
 * Gson model for a feedback request from the page: ids, a top/left/width/height rectangle and
 * text. The "callbackName" key also fills callback, and the "content" key also fills text.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.js

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class FeedbackNew(
    var commentId: Long,
    var replyId: Long?,
    val top: Float,
    val left: Float,
    var width: Float,
    var height: Float,
    @SerializedName(value = "callback", alternate = ["callbackName"]) var callback: String,
    @SerializedName(value = "text", alternate = ["content"]) var text: String,
    var shield: Boolean
)

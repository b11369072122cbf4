/*
 * Holds one page of comments parsed by Gson, where the list may arrive under the key "list" or
 * "commentList".
 */
package com.vivo.mirafen.news.info

import com.google.gson.annotations.SerializedName
import com.vivo.mirafen.news.comment.bean.MainCommentBean

data class DetailCommentInfo(
    @SerializedName(value = "list", alternate = ["commentList"]) val list: List<MainCommentBean>,
    val commentCount: Int,
    val hasNext: Boolean
)

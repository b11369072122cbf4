/*
 * Holds one article entry of an author-page item, which Gson fills from the data object when the
 * item's type is 1, mapping JSON keys such as cooperator onto source.
 */
package com.vivo.mirafen.news.landingpage.author

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * 文章
 */
@Keep
class APArticle : APData() {
    @SerializedName("docId")
    var originDocId: String? = null //新闻源docId

    @SerializedName("cooperator")
    var source = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("url")
    var url //详情页
            : String? = null

    @SerializedName("publishTime")
    var publishTime //发布时间
            : Long = 0

    @SerializedName("isLikeStatus")
    var isLikeStatus = false

    @JvmField
    @SerializedName("approvalCount")
    var approvalCount = 0

    @SerializedName("backUp")
    var backUp: String? = null

    @SerializedName("articleType")
    var articleType = 0
}

/*
 * Holds separate posId lists for article-detail text ads and video ads. Both are required
 * constructor parameters with no defaults.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class DetailPageAdPosId(
    /**
     * 文章详情页文字广告posId
     */
    @SerializedName("textPosIds")
    var textPosIds: ArrayList<String>,

    /**
     * 文章详情页视频广告posId
     */
    @SerializedName("videoPosIds")
    var videoPosIds: ArrayList<String>
)

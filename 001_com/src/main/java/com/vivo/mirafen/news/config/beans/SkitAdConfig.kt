/*
 * Gson-mapped ad settings: click ad styles, an ad position id, a watch duration, a free quota and
 * click and watch rewards. Only positionId may be null.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class SkitAdConfig(
    @SerializedName("clickAdStyle")
    var clickAdStyle: ArrayList<Int>,
    @SerializedName("positionId")
    var positionId: String?,
    @SerializedName("watchAdDuration")
    var watchAdDuration: Int,
    @SerializedName("freeQuota")
    var freeQuota: Int,
    @SerializedName("clickAdRewards")
    var clickAdRewards: Int,
    @SerializedName("watchAdRewards")
    var watchAdRewards: Int,
)

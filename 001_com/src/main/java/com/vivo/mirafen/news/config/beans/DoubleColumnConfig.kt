/*
 * Top-level double-column feed config, with the ad settings nested under adConfig; Gson fills it
 * from JSON and defaults cover missing keys.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

/**
 * Default value for defaultChannel.
 */
const val DEFAULT_CHANNAL = 2L
data class DoubleColumnConfig(
        @SerializedName("adConfig") var adConfig: DoubleColumnAdConfig = DoubleColumnAdConfig(),
        @SerializedName("channelThreshold") var channelThreshold : Int? = 7,
        @SerializedName("defaultChannel") var defaultChannel : Long = DEFAULT_CHANNAL,
        @SerializedName("peqReqNum") var peqReqNum : Int = 4,
        @SerializedName("firstReqNum") var firstReqNum : Int? = null,
        @SerializedName("secondaryReqNum") var secondaryReqNum: Int? = null
)

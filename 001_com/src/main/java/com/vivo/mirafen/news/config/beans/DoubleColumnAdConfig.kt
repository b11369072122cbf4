/*
 * Holds the double-column feed's ad settings, filled from JSON by Gson through the serialized key
 * names. Every field is mutable and has a default, so a partial JSON object still gives a complete
 * config.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor and Gson keeps
 * these defaults for keys missing from the JSON.
 */
data class DoubleColumnAdConfig (
        @SerializedName("adControl")
        var adControl : Int = 1,
        @SerializedName("adCoverExposureReq")
        var adCoverExposureReq : Int = 100,
        @SerializedName("adPreReq")
        var adPreReq : Int = 2,
        @SerializedName("gap")
        var gap : Int = 5,
        @SerializedName("next")
        var next : Int = 8,
        @SerializedName("top")
        var top : Int = 4,
        @SerializedName("positionIds")
        var positionIds : List<String> = listOf("YOUR_AD_POSITION_ID_1", "YOUR_AD_POSITION_ID_2")
)

/*
 * Back ad settings read from the progress, time and posId keys into differently named fields. Each
 * field stays null when its key is missing.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

class UgcBackAdCfg {
    /**
     * Video playback progress
     * (0-100)
     */
    @JvmField
    @SerializedName("progress")
    var playPercent: Int? = null

    @JvmField
    @SerializedName("time")
    var totalDuration: Int? = null

    /**
     * adApId
     */
    @JvmField
    @SerializedName("posId")
    var positionId: String? = null
}

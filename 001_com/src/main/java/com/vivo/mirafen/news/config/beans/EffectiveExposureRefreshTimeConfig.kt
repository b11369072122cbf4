/*
 * Switch and timing values for refreshing on effective exposure, mapped from JSON; @JvmField
 * exposes each as a plain public Java field, and all start off or zero.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

class EffectiveExposureRefreshTimeConfig {
    @SerializedName("isEnable")
    @JvmField
    var isEnable = false

    @SerializedName("refreshTimeNoPoint")
    @JvmField
    var refreshTimeNoPoint: Long = 0

    @SerializedName("refreshTimePoint")
    @JvmField
    var refreshTimePoint: Long = 0

    @SerializedName("exposureTimeNoPoint")
    @JvmField
    var exposureTimeNoPoint: Long = 0

}

/*
 * Gson-mapped volume balance switch and base volume, which read as off and 0 when the keys are
 * absent.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

class VolumeBalanceConfig {
    @JvmField
    @SerializedName("isEnable")
    var isEnable = false

    @JvmField
    @SerializedName("baseVolume")
    var baseVolume = 0f
}

/*
 * Auto-refresh intervals in milliseconds, split by mobile or WLAN network and by plain or slide
 * refresh.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

class NewsRefreshTimeConfig {
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, or 30 minutes; the WLAN defaults are 15 minutes, or 900,000
     * ms. Both products fit in Int before widening to Long.
     */
    @SerializedName("autoRefreshDurationInMobile")
    @JvmField
    var autoRefreshDurationInMobile: Long = 30 * 60 * 1000

    @SerializedName("autoRefreshDurationInWlan")
    @JvmField
    var autoRefreshDurationInWlan: Long = 15 * 60 * 1000

    @SerializedName("slideAutoRefreshDurationInMobile")
    @JvmField
    var slideAutoRefreshDurationInMobile: Long = 30 * 60 * 1000

    @SerializedName("slideAutoRefreshDurationInWlan")
    @JvmField
    var slideAutoRefreshDurationInWlan: Long = 15 * 60 * 1000
}

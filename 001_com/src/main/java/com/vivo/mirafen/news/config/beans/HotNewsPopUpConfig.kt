/*
 * Limits for the hot-news pop-up, mapped from JSON: which tabs, start and duration values, per-day
 * counts, show interval and close-based suppression. Every scalar defaults to -1 and tabs to null
 * when its key is missing.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

class HotNewsPopUpConfig {
    @SerializedName("tabs")
    @JvmField
    var tabs: List<Int>? = null

    /**
     * Typed as Number, so JSON may give an integral or fractional value and readers must convert
     * it.
     */
    @SerializedName("startN")
    @JvmField
    var startN: Number = -1

    @SerializedName("durations")
    @JvmField
    var durations: Number = -1

    @SerializedName("popUpsNumPerDay")
    @JvmField
    var popUpsNumPerDay: Int = -1

    @SerializedName("showInterval")
    @JvmField
    var showInterval: Int = -1

    @SerializedName("closePerDayNoPopUps")
    @JvmField
    var closePerDayNoPopUps: Int = -1

    @SerializedName("closePopUpsCount")
    @JvmField
    var closePopUpsCount: Int = -1

    @SerializedName("noPopUpsDays")
    @JvmField
    var noPopUpsDays: Int = -1

    /**
     * Named values for entries of tabs.
     */
    companion object {
        const val TAB_RECOMMEND = 0
        const val TAB_FIND = 2
    }
}

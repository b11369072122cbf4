/*
 * Single flag marking an internal user for morning and night news, false when absent.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

class MorningNightNewsConfig {
    @SerializedName("internalUser")
    @JvmField
    var internalUser : Boolean = false
}

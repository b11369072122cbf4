/*
 * Switch and show count for dark words, off and zero unless the JSON supplies them.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

class NewsDarkWordsConfig {
    @SerializedName("isEnable")
    @JvmField
    var isEnable = false

    @SerializedName("hiddenWordsShowNum")
    @JvmField
    var hiddenWordsShowNum = 0
}

/*
 * Ad position id for the note page, null until the JSON supplies it.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

class NotePageAdConfig {
    @SerializedName("positionId")
    @JvmField
    var positionId: String? = null
}

/*
 * Holds an ordered list of label type ids from JSON, with named ids for three label kinds and a
 * toString that prints the list.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

class LabelConfig {
    /**
     * Null when the key is absent; otherwise the order is kept as received.
     */
    @SerializedName("labelPriorityList")
    @JvmField
    var labelPriorityList: List<Int>? = null

    companion object {
        const val LABEL_FOLLOW = 1
        const val LABEL_CLASSIFY_HOT = 2
        const val LABEL_VIDEO = 3
    }

    override fun toString(): String {
        return "LabelConfig(labelPriorityList=$labelPriorityList)"
    }
}

/*
 * Holds related words for a video feed; getWords returns the first entry, or null when the list is
 * null or empty.
 */
package com.vivo.mirafen.news.info

import androidx.annotation.Keep

@Keep
data class VideoFeedWords(
    var relatedWords: List<Words>?
) {
    @Keep
    data class Words(
        var word: String,
        var strategyId: String,
        var requestID: String
    )

    fun getWords(): Words? = relatedWords?.firstOrNull()

}

/*
 * Holds guess-like tag groups and indexes, and gives each instance an object id cached from its
 * hash code.
 */
package com.vivo.mirafen.news.info

import androidx.annotation.Keep

@Keep
class GuessLikeInfo : NewsInfo() {
    var currentIndex = 0
    var clickItemIndex = 0
    var guessLikeTags: List<GuessLikeLabel>? = null

    private var id: String? = null

    override fun getObjectId(): String {
        // Computed on first call and reused afterwards.
        if (id == null) {
            id = hashCode().toString()
        }
        return id!!
    }

}

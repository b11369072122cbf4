/*
 * Holds an optional title and image URL; isEmpty is true when either is null or empty.
 */
package com.vivo.mirafen.news.message

class PlayNextVideoArgs @JvmOverloads constructor(
    var title: String? = null,
    var imageUrl: String? = null
) {
    fun isEmpty(): Boolean {
        return title.isNullOrEmpty() || imageUrl.isNullOrEmpty()
    }
}

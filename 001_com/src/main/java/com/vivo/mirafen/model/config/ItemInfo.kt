/*
 * Holds a caption, a cover image URL string and a Long digg_count.
 */
package com.vivo.mirafen.model.config

data class ItemInfo(
    val caption: String,
    val cover_image_url: String,
    val digg_count: Long
)

package com.vivo.mirafen.news.landingpage.newsdetail.js

import androidx.annotation.Keep

/**
 * Where the page shows the item a feedback is about, in dp relative to the web view.
 * Kept from shrinking so Gson can map fields by name.
 */
@Keep
data class Location(
    val left: Float,
    val top: Float,
    val width: Float,
    val height: Float
)

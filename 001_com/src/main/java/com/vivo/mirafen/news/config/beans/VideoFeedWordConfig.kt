/*
 * Three required values with no defaults; @Keep stops shrinking from removing or renaming them.
 */
package com.vivo.mirafen.news.config.beans

import androidx.annotation.Keep

@Keep
data class VideoFeedWordConfig(
    var wordSwitch: Boolean,
    var reqTime: Int,
    var displayTime: Int
)

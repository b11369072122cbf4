/*
 * Carries the feed video play mode from JSON as a string code, defaulting to mix mode.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

class FeedsPlayMode {
    @SerializedName("playMode")
    @JvmField
    var playMode: String? = NEWS_VIDEO_PLAY_MODE_MIX

    /**
     * Known playMode codes; JSON may still set any other string or null.
     */
    companion object {
        const val NEWS_VIDEO_PLAY_MODE_MIX = "0"
        const val NEWS_VIDEO_PLAY_MODE_IMMERSIVE = "1"
    }
}

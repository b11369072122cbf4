/*
 * Holds process-wide mutable feed settings: a package block list and a mute flag.
 */
package com.vivo.mirafen.news.video.cover

object VideoFeedPreferences {

    var hotFeedBlockPackages: ArrayList<String> = arrayListOf(
        "com.vivo.weather"
    )

    var isMute: Boolean = false
}

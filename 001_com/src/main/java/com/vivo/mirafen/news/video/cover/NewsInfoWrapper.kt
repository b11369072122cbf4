/*
 * Wraps a NewsInfo with a changedType field. TYPE_LIKED and TYPE_COLLECTED are distinct bits that
 * can be combined there, and computeChanged resets the field to TYPE_IDLE.
 */
package com.vivo.mirafen.news.video.cover

import com.vivo.mirafen.news.info.NewsInfo

data class NewsInfoWrapper(val newsInfo: NewsInfo) {

    var changedType: Int = 0

    fun computeChanged() {
        changedType = TYPE_IDLE
    }

    companion object {
        const val TYPE_IDLE = 0

        const val TYPE_LIKED = 1

        const val TYPE_COLLECTED = 1 shl 1
    }
}

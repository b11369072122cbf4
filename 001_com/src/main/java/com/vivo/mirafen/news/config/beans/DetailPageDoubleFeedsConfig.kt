/*
 * Kept through shrinking by @Keep. By default appFrom is empty, showRecAndAd is off and
 * showCommentsNum is -1.
 */
package com.vivo.mirafen.news.config.beans

import androidx.annotation.Keep

@Keep
class DetailPageDoubleFeedsConfig(
    var appFrom: List<String> = emptyList(),
    var showRecAndAd: Boolean = false,
    var showCommentsNum: Int = -1
)

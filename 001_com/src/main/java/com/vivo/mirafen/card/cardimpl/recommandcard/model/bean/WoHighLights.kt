/*
 * Holds the data for one highlight item: background image, news title and link details, report
 * URLs, watermark and deep-link config.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean

import androidx.annotation.Keep

/**
 * watermark and dpLinkConfig have no defaults, so callers must pass both, null allowed; all other
 * fields default to empty strings.
 */
@Keep
data class WoHighLights(
    val bgImageUrl: String = "",
    val newsTitle: String = "",
    val newsUrl: String = "",    //新闻地址
    val newsId: String = "",
    val newsUrlType: String = "",
    val expReportUrl: String = "",
    val clickReportUrl: String = "",
    val watermark: String?,
    val dpLinkConfig: DpLinkConfig?
)

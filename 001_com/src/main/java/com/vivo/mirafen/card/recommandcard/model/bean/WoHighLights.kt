/*
 * Carries one highlight's background image, news title and link, and report URLs, plus an optional
 * watermark and deep-link settings.
 */
package com.vivo.mirafen.card.recommandcard.model.bean

data class WoHighLights(
    val bgImageUrl: String = "",
    val newsTitle: String = "",
    val newsUrl: String = "",
    val newsId: String = "",
    val newsUrlType: String = "",
    val expReportUrl: String = "",
    val clickReportUrl: String = "",
    val watermark: String?,
    val dpLinkConfig: DpLinkConfig?
)

/*
 * Carries one bottom button's label, target news link, exposure and click report URLs, and
 * optional deep-link settings.
 */
package com.vivo.mirafen.card.recommandcard.model.bean

data class WoBottomButton(
    val buttonName: String = "",
    val newsUrl: String = "",
    val newsId: String = "",
    val manualNewsTitle: String = "",
    val buttonId: Int = 0,
    val newsUrlType: String = "",
    val expReportUrl: String = "",
    val clickReportUrl: String = "",
    val dpLinkConfig: DpLinkConfig?
)

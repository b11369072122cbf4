/*
 * Holds the data for one bottom button: its label, numeric id, news link details, report URLs and
 * deep-link config.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean

import androidx.annotation.Keep

/**
 * Only dpLinkConfig has no default, so every caller must pass it, even if only as null.
 */
@Keep
data class WoBottomButton(
    val buttonName: String = "",
    val newsUrl: String = "",      //新闻地址
    val newsId: String = "",
    val manualNewsTitle: String = "",
    val buttonId: Int = 0,
    val newsUrlType: String = "",
    val expReportUrl: String = "",
    val clickReportUrl: String = "",
    val dpLinkConfig: DpLinkConfig?
)

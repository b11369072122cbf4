/*
 * Holds one news flash entry; every field defaults to an empty string.
 */
package com.vivo.mirafen.card.recommandcard.model.bean

data class WoNewsFlash(
    val newsTitle: String = "",
    val newsUrl: String = "",
    val newsId: String = "",
    val manualNewsTitle: String = ""
)

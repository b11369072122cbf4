/*
 * Immutable record of a clicked item's package, title, screen, slot, widget and user identifiers,
 * with clickType and recId optional.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean

import androidx.annotation.Keep

@Keep
data class ClickItemInfo(
    val packageName: String,
    val screenId: Int,
    val slotId: Int,
    val title: String,
    val type: Int,
    val uniqueId: String,
    val userId: Int,
    val widgetId: Int,
    val widgetType: Int,
    val clickType: Int = 0,
    val recId: String = ""
)

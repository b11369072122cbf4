/*
 * Immutable record pairing an ItemInfo with an open flag, message count and style (default 0).
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean

import androidx.annotation.Keep
import com.vivo.assistant.vcorewdsdk.entity.ItemInfo

@Keep
data class AppBadgeInfo(
    val itemInfo: ItemInfo,
    val isOpen: Boolean,
    val style: Int = 0,
    val msgNum: Int
)

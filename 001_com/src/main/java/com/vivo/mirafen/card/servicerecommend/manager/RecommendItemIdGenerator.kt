/*
 * Hands out increasing integer ids to recommendation items and remembers the latest id for each
 * item key, so the id can be looked up again from the item alone. Keys come from the item's data
 * type and content, and items matching none of the cases share one key.
 */
package com.vivo.mirafen.card.servicerecommend.manager

import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.news.model.config.CardInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

object RecommendItemIdGenerator {
    private val idCounter = AtomicInteger(0)
    private val idMap = HashMap<String, Int>()

    private fun buildKey(itemInfo: RecommendServiceInfo): String {
        return when (itemInfo.dataType) {
            1 -> {
                if (itemInfo.dataContent is WidgetCardInfo) {
                    "${(itemInfo.dataContent as WidgetCardInfo).widgetId}_${(itemInfo.dataContent as WidgetCardInfo).componentNameStr}"
                } else {
                    ""
                }
            }
            0 -> "static_card_${(itemInfo.dataContent as? CardInfo)?.getType()?:""}"
            9998 -> {
                "placeholder_card_${itemInfo.spanX}_${itemInfo.spanY}"
            }
            9999 -> {
                "empty_card"
            }
            10000 -> {
                "title"
            }
            else -> ""
        }
    }

    /**
     * Every call takes a fresh id, even for a key already stored, and overwrites the old entry.
     * For example, two calls for the title item return 0 and then 1, after which getId gives 1.
     */
    fun assignId(itemInfo: RecommendServiceInfo): Int {
        val id = idCounter.getAndIncrement()
        idMap[buildKey(itemInfo)] = id
        return id
    }

    fun getId(itemInfo: RecommendServiceInfo): Int {
        // Returns -1 for an item whose key was never assigned.
        return idMap[buildKey(itemInfo)] ?: -1
    }
}

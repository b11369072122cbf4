/*
 * Orders WidgetCardInfo ascending by position, so a sorted list starts with the lowest position.
 */
package com.vivo.mirafen.card

import com.vivo.mirafen.news.model.config.WidgetCardInfo

/**
 * 位置的一个比较器
 */
class PositionComparator : Comparator<WidgetCardInfo> {
    override fun compare(first: WidgetCardInfo, second: WidgetCardInfo): Int {
        return compareValues(first.position, second.position)
    }
}

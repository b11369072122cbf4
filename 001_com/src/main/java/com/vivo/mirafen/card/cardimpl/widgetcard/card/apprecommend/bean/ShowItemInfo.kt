/*
 * Wraps a home-screen ItemInfo with the grid position, spans, screen and optional service details
 * used to show it in a widget card. Identity is the item's type, package, user and row/column,
 * plus serviceId for service items. equals and hashCode read the same fields, so instances work as
 * set or map keys only while those mutable fields stay unchanged.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean

import android.text.TextUtils
import androidx.annotation.Keep
import com.vivo.assistant.vcorewdsdk.entity.ItemInfo
import com.vivo.assistant.vcorewdsdk.entity.ServiceInfo
import java.util.Objects

@Keep
class ShowItemInfo(
    var itemInfo: ItemInfo
) {
    /**
     * 当前itemInfo在桌面的行坐标
     */
    var rowPos: Int = 0

    /**
     * 当前itemInfo在桌面的列坐标
     */
    var columnPos: Int = 0

    /**
     * view在widget的占用的行数
     */
    var rowSpan: Int = 0

    /**
     * 当前在任意设备桌面ID唯一标识不同的桌面
     */
    var screenId: Int = 1

    /**
     * 当前itemInfo在桌面上的坐标
     */
    var slotId: Int = -1
        // 如果桌面边界始终为4列，这个算法没问题
        get() = rowPos * 4 + columnPos

    /**
     * 当前itemInfo在桌面上的列span
     */
    var columnSpan: Int = 0

    /**
     * 如果item是一个服务，会携带serviceInfo,用于额外展示信息
     */
    var serviceInfo: ServiceInfo? = null

    /**
     * 是否是默认的兜底推荐应用
     */
    var isDefaultRecommendApp: Boolean = false

    /**
     * Builds a log tag from position and item identity; unlike toString it includes uniqueId and
     * leaves out slotId and serviceInfo.
     */
    fun buildItemTag(): String {
        return "{rowPos=$rowPos, columnPos=$columnPos, type=${itemInfo.type}, packageName = ${itemInfo.packageName}, userId=${itemInfo.userId}, uniqueId=${itemInfo.uniqueId}}"
    }

    override fun toString(): String {
        // slotId is recomputed from rowPos and columnPos on each read, so rowPos 1 and columnPos 2
        // print as slotId 6 whatever value was assigned.
        return "{rowPos: $rowPos, columnPos: $columnPos, slotId:$slotId, itemInfo: ${itemInfo.describeItemInfo()}, serviceInfo: ${serviceInfo?.describeServiceInfo()}}"
    }

    /**
     * Hashes exactly the fields equals compares, so equal items collide; serviceId only counts
     * for service items.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            itemInfo.type,
            itemInfo.packageName,
            itemInfo.userId,
            rowPos,
            columnPos,
            if (itemInfo.type == ITEM_SERVICE) serviceInfo?.serviceId else null
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other is ShowItemInfo) {
            // isSameItem compares type, package (null-safe) and userId, so items differing only in
            // uniqueId count as equal.
            var positionEquals = itemInfo.isSameItem(other.itemInfo)
                    && rowPos == other.rowPos && columnPos == other.columnPos
            // The types already matched, so checking only this side's type keeps equality
            // symmetric. Two services at the same cell with different serviceId are unequal, while
            // apps ignore serviceInfo.
            if (itemInfo.type == ITEM_SERVICE) {
                positionEquals =
                    positionEquals && TextUtils.equals(serviceInfo?.serviceId, other.serviceInfo?.serviceId)
            }
            return positionEquals
        }
        return false
    }

    companion object {
        /**
         * item类型：普通应用
         */
        const val ITEM_APP: Int = 1

        /**
         * item类型：服务
         */
        const val ITEM_SERVICE: Int = 2

        /**
         * 默认桌面ID
         */
        const val SCREEN_ID: Int = 1

        /**
         * Type numbers restart at 1 for each size code, so CARD_TYPE_22_1 and CARD_TYPE_21_1 are
         * both 1 and a type is distinct only together with its size.
         */
        const val CARD_TYPE_22_1: Int = 1
        const val CARD_SIZE_2_2: Int = 22
        const val CARD_TYPE_22_2: Int = 2
        const val CARD_TYPE_22_3: Int = 3
        const val CARD_TYPE_22_4: Int = 4

        const val CARD_TYPE_21_1: Int = 1
        const val CARD_SIZE_2_1: Int = 21

        const val CARD_SIZE_1_1: Int = 11

        const val SPAN_1: Int = 1
        const val SPAN_2: Int = 2

        const val DOUBLE_INSTANCE_USERID: Int = 999
        const val NORMAL_USERID: Int = 0
    }
}

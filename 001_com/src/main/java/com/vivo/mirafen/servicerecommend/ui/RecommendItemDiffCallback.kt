/*
 * DiffUtil identity rules for RecommendServiceInfo items. Items first must share dataType, then
 * are compared on a type-specific key; unknown types never match. Contents always count as equal,
 * so DiffUtil reports only moves, inserts and removals, never item changes.
 */
package com.vivo.mirafen.servicerecommend.ui

import android.text.TextUtils
import androidx.recyclerview.widget.DiffUtil
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.news.model.config.CardInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo

class RecommendItemDiffCallback : DiffUtil.ItemCallback<RecommendServiceInfo>() {

    override fun areItemsTheSame(
        oldItem: RecommendServiceInfo,
        newItem: RecommendServiceInfo
    ): Boolean {
        // Differing dataType is never the same item, even if the keys below would match.
        if (oldItem.dataType != newItem.dataType) {
            return false
        }

        return when (newItem.dataType) {
            // card items match on the card type
            0 -> {
                val oldAdInfo = oldItem.dataContent as? CardInfo
                val newAdInfo = newItem.dataContent as? CardInfo
                // If neither dataContent is a CardInfo, both sides are null and the items count as
                // the same.
                oldAdInfo?.type == newAdInfo?.type
            }

            // widget items match on widget id and component
            1 -> {
                val oldWidgetInfo = oldItem.dataContent as? WidgetCardInfo
                val newWidgetInfo = newItem.dataContent as? WidgetCardInfo
                if (oldWidgetInfo?.widgetId != newWidgetInfo?.widgetId) {
                    return false
                }
                // TextUtils.equals treats two null names as equal, so two non-WidgetCardInfo
                // contents also match.
                if (!TextUtils.equals(oldWidgetInfo?.componentNameStr, newWidgetInfo?.componentNameStr)) {
                    return false
                }
                return true
            }

            9999,
            10000 -> true

            // these items match on their span size
            9998 -> {
                // Only span size matters for these types; two items of equal spanX and spanY are
                // interchangeable.
                if (newItem.spanX != oldItem.spanX) return false
                if (newItem.spanY != oldItem.spanY) return false
                true
            }
            else -> {
                false
            }
        }
    }

    override fun areContentsTheSame(
        oldItem: RecommendServiceInfo,
        newItem: RecommendServiceInfo
    ): Boolean {
        // Always true, so an item kept by areItemsTheSame is never rebound by DiffUtil through a
        // change notification.
        return true
    }
}

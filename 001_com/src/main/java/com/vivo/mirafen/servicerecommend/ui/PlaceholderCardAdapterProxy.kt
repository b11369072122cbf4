/*
 * Sizes and shows placeholder cards for a CardHandler-driven RecyclerView. createViewHolder
 * inflates one fixed layout, and bindViewHolder then sizes that view from the item's placeholder
 * size or, if that size is missing, from its span. Recycling and deletion need no cleanup.
 */
package com.vivo.mirafen.servicerecommend.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import cardproxy.CardHandler

class PlaceholderCardAdapterProxy : CardHandler {

    private val tag = "PlaceholderCardAdapterP"

    class PlaceholderCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun createViewHolder(
        parent: ViewGroup,
        itemInfo: RecommendServiceInfo,
        position: Int
    ): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.placeholder_recommend_card, parent, false
        )
        return PlaceholderCardViewHolder(itemView)
    }

    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        itemInfo: RecommendServiceInfo,
        position: Int
    ) {
        AppLog.debugLegacy(tag ,"onBindViewHolder $itemInfo")
        // A zero in either placeholder dimension discards both stored values. For example, 300×0
        // is replaced by the full width and height that calcWidgetContentSize computes from spanX
        // and spanY.
        var targetHeight = itemInfo.placeHolderHeight
        var targetWidth = itemInfo.placeHolderWidth
        val itemView = holder.itemView

        if (targetHeight == 0 || targetWidth == 0) {
            val widgetSize =
                WidgetUtil.calcWidgetContentSize(itemView.context, itemInfo.spanX, itemInfo.spanY)
            targetWidth = widgetSize[0]
            targetHeight = widgetSize[1]
        }
        val currentHeight = itemView.height
        val currentWidth = itemView.width
        // itemView.height and width are 0 before the first layout pass, so a freshly inflated view
        // always takes the target size here. The params are changed in place and only if they are
        // MarginLayoutParams.
        if (currentHeight != targetHeight || currentWidth != targetWidth) {
            (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.width = targetWidth
                params.height = targetHeight
            }
        }
    }

    /**
     * Nothing to release, so this and deleteViewHolder are intentionally empty.
     */
    override fun recycleViewHolder(
        holder: RecyclerView.ViewHolder,
        info: RecommendServiceInfo
    ) {
    }

    override fun deleteViewHolder(
        holder: RecyclerView.ViewHolder,
        info: RecommendServiceInfo
    ) {
    }
}

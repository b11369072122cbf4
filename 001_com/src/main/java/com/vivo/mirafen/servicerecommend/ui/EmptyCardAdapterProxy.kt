/*
 * Supplies the view for empty recommend cards: it inflates a blank layout and sizes it to the
 * item's grid span. Binding, recycling and deletion do nothing, so the card only holds its space
 * in the list.
 */
package com.vivo.mirafen.servicerecommend.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import cardproxy.CardHandler

/**
 * RecommendServiceAdapter的EmptyCard对应的具体处理类
 */
class EmptyCardAdapterProxy:CardHandler {

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, info: RecommendServiceInfo, position: Int){

    }

    override fun createViewHolder(parent: ViewGroup, itemInfo: RecommendServiceInfo, position: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.empty_recommend_card, parent, false)
        // The list returned for spanX by spanY is read as width at index 0 and height at index 1.
        // The size is applied only when the inflated root has margin layout params.
        val sizeList = WidgetUtil.calcWidgetContentSize(parent.context, itemInfo.spanX, itemInfo.spanY)
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            width = sizeList[0]
            height = sizeList[1]
        }
        // Uses the widget proxy's plain holder class, since the empty card needs no holder state
        // of its own.
        return WidgetCardAdapterProxy.RecommendWidgetViewHolder(view)
    }

    override fun recycleViewHolder(holder: RecyclerView.ViewHolder, info: RecommendServiceInfo) {

    }

    override fun deleteViewHolder(holder: RecyclerView.ViewHolder, info: RecommendServiceInfo) {

    }
}

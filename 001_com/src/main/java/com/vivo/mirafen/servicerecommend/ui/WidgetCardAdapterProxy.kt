/*
 * Builds and binds widget recommend cards. createViewHolder asks MiraFenCardManager for a card
 * with showArea 1 and falls back to an empty View. bindViewHolder marks the
 * MirafenOS4WidgetWrapperView and its widget parent as recommend cards carrying the item's info.
 * Recycling does nothing, and deletion only logs.
 */
package com.vivo.mirafen.servicerecommend.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.AppRecommendWidgetView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MirafenOS4WidgetWrapperView
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import cardproxy.CardHandler
import app.reflect.isCardFormZero

/**
 * RecommendServiceAdapter的WidgetCard对应的具体处理类
 */
class WidgetCardAdapterProxy: CardHandler {
    companion object {
        private const val TAG = "WidgetCardAdapterProxy"
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, info: RecommendServiceInfo, position: Int) {
        (holder.itemView as? MirafenOS4WidgetWrapperView)?.apply {
            this.isRecommendCard = true
            this.recommendServiceInfo = info
            val widgetCardInfo = info.dataContent as? WidgetCardInfo
            // Only for cards that pass isCardFormZero: the first widget parent is re-checked for
            // its added widget view, and for one specific suggest-widget provider the long-click
            // handling is reset.
            if (widgetCardInfo?.isCardFormZero() == true){
                AppLog.d(TAG, "onBindViewHolder checkHostViewAdded")
                val viewParent = mWidgetViewParentList.firstOrNull()
                viewParent?.checkWidgetViewAdded()
                if (widgetCardInfo?.componentNameStr == "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider") {
                    val appRecommendWidgetView =
                        (viewParent?.mirafenWidget as? AppRecommendWidgetView)
                    appRecommendWidgetView?.resetLongClick(true)
                }
            }
            widgetViewParent?.apply {
                this.isFromRecommend = true
                this.recommendServiceInfo = info
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup, itemInfo: RecommendServiceInfo, position: Int): RecyclerView.ViewHolder {
        // Hard cast: a dataType 1 item that does not carry a WidgetCardInfo throws a
        // ClassCastException here.
        val widgetCardInfo = itemInfo.dataContent as WidgetCardInfo
        var view: View? = null
        val cardCallback = MiraFenCardManager.createCard(
            parent,
            widgetCardInfo,
            Bundle().also { it.putInt("showArea", 1) })
        // The result of createCard is used only when it is itself a View; otherwise an empty View
        // takes its place.
        if (cardCallback is View) {
            view = cardCallback
        }

        view = view ?: View(parent.context)
        return RecommendWidgetViewHolder(view)
    }

    override fun recycleViewHolder(holder: RecyclerView.ViewHolder, info: RecommendServiceInfo) {

    }

    override fun deleteViewHolder(holder: RecyclerView.ViewHolder, info: RecommendServiceInfo) {
        AppLog.d(TAG, "onDeleteViewHolder, info = $info")
    }

    class RecommendWidgetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

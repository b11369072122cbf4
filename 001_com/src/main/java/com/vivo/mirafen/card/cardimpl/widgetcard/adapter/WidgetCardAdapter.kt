package com.vivo.mirafen.card.cardimpl.widgetcard.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import com.vivo.hiboard.card.cardimpl.recommandcard.JoviAdviceAdapter
import com.vivo.mirafen.card.CardCallback
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.CustomDragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.view.JoviDragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MiraFenWidgetWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.QSDragWrapperView
import com.vivo.mirafen.card.servicerecommend.ui.StaticCardViewHolder
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.widgetcard.R

/**
 * 目的：主页组件区域的卡片列表适配器，列表数据为 WidgetCardInfo。
 *
 * Each card gets its own view type from WidgetKeyRegistry, so a holder is only reused for the same
 * card; the card views are made by MiraFenCardManager.createCard (showArea 0, the main area),
 * the built-in suggestion and quick-service cards from their own layouts.
 */
class WidgetCardAdapter(mServiceRv: RecyclerView) :
    ListAdapter<WidgetCardInfo, RecyclerView.ViewHolder>(WidgetCardDiffCallback()) {

    private val recyclerHelper = CardRecyclerHelper(mServiceRv, this)

    private var joviAdviceAdapter: JoviAdviceAdapter? = null

    fun setJoviAdviceAdapter(adapter: JoviAdviceAdapter?) {
        joviAdviceAdapter = adapter
    }

    override fun getItemViewType(position: Int): Int {
        val info = getItem(position)
        val id = WidgetKeyRegistry.getId(info.widgetId, info.componentNameStr)
        // A card seen for the first time gets a new ID, which is then its view type.
        return if (id != -1) id else WidgetKeyRegistry.allocateId(info.widgetId, info.componentNameStr)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val info = currentList.firstOrNull {
            WidgetKeyRegistry.getId(it.widgetId, it.componentNameStr) == viewType
        }
        // A static card (card form 1) is made from its CardInfo, found by the numeric type as
        // bindWidgetCard finds it.
        val cardInfo = if (info?.cardForm == 1) {
            MiraFenCardManager.getStaticCardInfos().lastOrNull { it.type.toString() == info.componentNameStr }
        } else {
            info
        }
        // The built-in suggestion card (999999, listing the advice adapter) and quick-service card
        // (-1000000) are made from their own layouts, not as widgets.
        val card = when (info?.widgetId) {
            999999 -> LayoutInflater.from(parent.context).inflate(R.layout.widgetcard_jovi_advice, parent, false)
                .also { (it as JoviDragWrapperView).joviRecyclerView.adapter = joviAdviceAdapter }
            -1000000 -> LayoutInflater.from(parent.context).inflate(R.layout.qs_drag_wrapper_view_layout, parent, false)
            else -> cardInfo?.let {
                MiraFenCardManager.createCard(parent, it, Bundle().also { bundle -> bundle.putInt("showArea", 0) })
            }
        }
        // Without a card view an empty View keeps the holder valid.
        var view = card as? View ?: View(parent.context)
        // Card views are cached per card: one moved over from the recommend area still sits in its
        // container there, so it leaves that container first.
        (view.parent as? ViewGroup)?.removeView(view)
        // A static card sits in its drag wrapper (its long press, drag and op window), as in the recommend area.
        if (info?.cardForm == 1 && card is View) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.static_card_container, parent, false)
                .also { (it as ViewGroup).addView(card, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) }
        }
        if (card !is View) {
            AppLog.e(TAG, "onCreateViewHolder no card view, viewType = $viewType, info = $info")
        }
        val holder = when {
            info?.cardForm == 1 -> StaticCardViewHolder(view)
            view is MiraFenWidgetWrapperView -> RealWidgetViewHolder(view)
            view is CustomDragWrapperView -> WidgetCustomViewHolder(view)
            else -> WidgetCardViewHolder(view)
        }
        recyclerHelper.trackHolder(holder)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val info = getItem(position)
        // Static cards (card form 1) are bound by their numeric type.
        if (info.cardForm == 1) {
            (holder.itemView as? CustomDragWrapperView)?.mWidgetCardInfo = info
            MiraFenCardManager.bindWidgetCard(holder, info, position)
            return
        }
        (holder.itemView as? CardCallback)?.refreshCard(info, null)
        (holder.itemView as? QSDragWrapperView)?.startLoad()
    }

    /**
     * Widget ids of the widget cards in the list, stacked ones included.
     */
    fun getUsingOriginWidgetIds(): List<Int> {
        val ids = ArrayList<Int>()
        currentList.forEach { info ->
            if (info.cardForm == 0) {
                ids.add(info.widgetId)
            }
            info.widgetList?.forEach { ids.add(it.widgetId) }
        }
        return ids
    }

    /** Sets row and column on each card of the given list, as the widget manager lays them out. */
    fun calculateRows(list: List<WidgetCardInfo>) {
        MirafenWidgetManager.calculateRows(list)
    }

    companion object {
        private const val TAG = "WidgetCardAdapter"
    }
}

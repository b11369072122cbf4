/*
 * Releases resources held by recommendation item views after their items leave the adapter's list.
 * Bound holders are registered weakly through addViewHolder, and each removal notice schedules a
 * pass on the main thread 5000 ms later. That pass drops cleared references and hands each
 * recyclable holder whose item is no longer listed to the adapter for its data type. For card
 * items it also evicts cached card data and cached views, unless the widget has come back or is
 * being dragged. Holders skipped by a pass stay tracked for the next one.
 */
package com.vivo.mirafen.card.servicerecommend.manager

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.config.CardInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import com.vivo.mirafen.servicerecommend.ui.RecommendServiceAdapter
import com.vivo.mirafen.widgetcard.R
import app.log.AppLog
import java.lang.ref.WeakReference

class RecommendItemRecycler(private val mAdapter: RecommendServiceAdapter) : RecyclerView.AdapterDataObserver() {
    /**
     * Weak references, so this list on its own never keeps a holder alive.
     */
    private val viewHolders = ArrayList<WeakReference<RecyclerView.ViewHolder>>()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The service is looked up in the registry only on its first use, which happens inside a pass.
     */
    private val mainServiceDelegate = lazy { ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService }
    private val mainService: IMainAppModuleService by mainServiceDelegate

    private fun recycleDeletedItems() {
        AppLog.i(TAG, "before recycleDeletedItem list size = ${viewHolders.size}")
        val iter = viewHolders.iterator()
        // The adapter's current list is read once per pass, and all holders are compared against
        // that snapshot.
        val recommends = mAdapter.currentList
        for (ref in iter) {
            val viewHolder = ref.get()
            if (viewHolder == null) {
                iter.remove()
                continue
            }
            val info = viewHolder.itemView.getTag(R.id.item_recommend_info) as? RecommendServiceInfo ?: continue
            // A holder that is not recyclable is left tracked, so a later pass looks at it again.
            if (!viewHolder.isRecyclable) continue
            // An item that is still listed (by equals) survived the removal, so its holder is
            // kept.
            if (recommends.contains(info)) continue
            val adapter = mAdapter.getAdapterMap()[info.dataType]
            //资源释放
            adapter?.recycleViewHolder(viewHolder, info)

            if (info.dataContent is ICardInfo) {
                val cardInfo = info.dataContent as ICardInfo
                // Widgets use their unique key and static cards use a fixed prefix plus their
                // type. The checks below compare this key against the drag list, the widget key
                // list and the view cache.
                val key = when (cardInfo) {
                    is WidgetCardInfo -> cardInfo.uniqueKey
                    is CardInfo -> "-1000001_${cardInfo.type}"
                    else -> null
                }
                if (key == null) {
                    AppLog.i(TAG, "uniqueKey == null $cardInfo")
                    // Resources were already released above, so stop tracking this holder and go
                    // on with the rest of the pass.
                    iter.remove()
                    continue
                }
                val adapter = MirafenWidgetManager.widgetAdapter
                val dragWidgets = (adapter?.currentList as? List<WidgetCardInfo>)?.map { it.uniqueKey }
                val widgetKeys = RecommendServiceManager.getCurrentWidgetKeyList()
                AppLog.i(TAG, "deleteWidgets postDelayed $key")
                val hadAddToRecyclerView = dragWidgets?.contains(key) ?: false//判断widget是否又被拖拽到RecyclerView中，若是，则取消下列操作
                val hadAddedByPrivate = widgetKeys.contains(key)
                // If either list still holds the key, the widget is back on screen, so its cached
                // card and view are kept.
                if (hadAddToRecyclerView || hadAddedByPrivate) {
                    AppLog.i(TAG, "deleteWidgets postDelayed widget add to RecyclerView Again.cancel remove")
                } else {
                    MiraFenCardManager.removeCacheCardWhenDeleted(info.dataContent as ICardInfo)
                    val lightService = mainService
                    val draggingWidget = lightService.getDraggingWidgetInfo()
                    val isRecommendDragging = lightService.isDragFromRecommend() || lightService.isDraggingRecommendToLauncher()
                    // If a drag out of the recommendations is in progress for this same key, the
                    // view cache entry is kept.
                    if (draggingWidget != null && isRecommendDragging && draggingWidget.uniqueKey == key) {
                        if (AppLog.isDebug) {
                            AppLog.debug(TAG, "isRecommendDragging key = $key,do not delete reference in tempWidgetHostView")
                        }
                    } else {
                        RecommendServiceManager.apply {
                            if (getViewCache()[key] != null) {
                                AppLog.i(TAG, "widget had been dragged, release reference while widget delete from screen")
                                getViewCache().remove(key)
                            }
                        }
                    }
                }
            }

            // Takes one holder of the same view type out of the shared pool. The result is only
            // logged.
            val recycledItem = mAdapter.recyclerView.recycledViewPool.getRecycledView(viewHolder.itemViewType)
            iter.remove()
            AppLog.i(TAG, "recycleDeletedItem ${recycledItem != null} for $info")
        }
        AppLog.i(TAG, "after recycleDeletedItem list size = ${viewHolders.size}")
    }

    fun addViewHolder(viewHolder: RecyclerView.ViewHolder) {
        viewHolders.add(WeakReference(viewHolder))
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        super.onItemRangeRemoved(positionStart, itemCount)
        // Each removal posts its own pass. An item re-added within the delay is found in
        // currentList or in the key lists and kept.
        mainHandler.postDelayed({ recycleDeletedItems() }, 5000)
    }

    companion object {
        private const val TAG = "RecommendItemRecycler"
    }
}

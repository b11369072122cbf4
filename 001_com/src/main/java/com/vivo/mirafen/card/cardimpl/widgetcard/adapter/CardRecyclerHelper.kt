/*
 * Keeps weak references to card view holders handed to trackHolder and prunes them after the
 * adapter reports removed items. The constructor registers a data observer on the adapter. Each
 * removal schedules recycleUnusedHolders on the RecyclerView. That pass compares each tracked
 * wrapper card's registry ID against the adapter's current list. It drops references whose card is
 * gone or whose holder has been garbage collected. A holder is tracked only if a caller passes it
 * to trackHolder.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.adapter

import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.CustomDragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.DragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MiraFenWidgetWrapperView
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import java.lang.ref.WeakReference

/**
 * 目的：管理卡片 RecyclerView.ViewHolder 的自定义回收逻辑。
 *
 * 该类的主要功能：
 * 1. 跟踪所有创建的 ViewHolder 引用
 * 2. 在列表项被移除后检查并释放不再使用的 ViewHolder 引用
 */
class CardRecyclerHelper(mServiceRv: RecyclerView, mCardAdapter: WidgetCardAdapter) {
    private val recyclerView = mServiceRv
    private val cardAdapter = mCardAdapter

    // 仅用于弱引用持有 HolderView
    private val holderRefs: MutableList<WeakReference<RecyclerView.ViewHolder>> = mutableListOf()

    init {
        cardAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                AppLog.debugLegacy(
                    TAG,
                    "onItemRangeRemoved: positionStart=$positionStart, itemCount=$itemCount"
                )
                // The pass runs 1500 ms after the event instead of inside the callback; every
                // removal posts its own pass, so three quick removals trigger three passes.
                recyclerView.postDelayed({
                    recycleUnusedHolders()
                }, 1500)
            }
        })
    }

    /**
     * Each call adds one weak reference, so a holder passed twice gets two entries, each pruned on
     * its own.
     */
    fun trackHolder(cardHolder: RecyclerView.ViewHolder) {
        holderRefs.add(WeakReference(cardHolder))
    }

    /**
     * Only removes entries from holderRefs and logs; a holder that is not recyclable, whose view
     * is neither wrapper type, or whose card is still listed stays tracked until it is collected.
     */
    fun recycleUnusedHolders() {
        val currentAdapterList = cardAdapter.currentList

        val iterator = holderRefs.iterator()
        while (iterator.hasNext()) {
            val weakHolder = iterator.next()
            val holder = weakHolder.get()
            // 可回收的 holder 在其卡片已不在当前列表中时移除引用；holder 已被释放时同样移除
            if (holder != null && holder.isRecyclable) {
                val itemView = holder.itemView
                if (itemView is MiraFenWidgetWrapperView || itemView is CustomDragWrapperView) {
                    val view = itemView as? DragWrapperView
                    if (view != null) {
                        val cardInfo = view.mWidgetCardInfo
                        // A wrapper without card info is skipped and kept for a later pass.
                        if (cardInfo == null) {
                            continue
                        }

                        // Matching uses the registry ID, not the raw pair, so a card moved by
                        // renameKey matches its new entry; unregistered pairs all yield -1 and so
                        // match one another.
                        val key = WidgetKeyRegistry.getId(
                            cardInfo.widgetId,
                            cardInfo.componentNameStr
                        )
                        //查询是否存在当前的列表中
                        var matchedInfo: WidgetCardInfo? = null
                        // Linear scan of the current list, so a pass costs tracked holders times
                        // listed cards comparisons.
                        for (current in currentAdapterList) {
                            if (WidgetKeyRegistry.getId(current.widgetId, current.componentNameStr) == key) {
                                matchedInfo = current
                                break
                            }
                        }
                        if (matchedInfo == null) {
                            // This lookup result is used only in the log line below.
                            val status = recyclerView.recycledViewPool.getRecycledView(holder.itemViewType)
                            AppLog.info(
                                TAG,
                                "recycle cardHolder = " + holder.itemViewType + " for " +
                                        cardInfo.widgetId + '_' + cardInfo.componentNameStr + ' ' + (status != null)
                            )
                            iterator.remove()
                        }
                    }
                }
            } else if (holder == null) {
                // The holder was garbage collected, so its empty reference is dropped.
                iterator.remove()
            }
        }
    }

    companion object {
        private const val TAG = "CardRecyclerHelper"
    }
}

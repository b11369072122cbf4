/*
 * A ListAdapter for recommend cards that gives every item its own view type from
 * RecommendItemIdGenerator. It hands creation, binding and recycling to a CardHandler chosen by
 * the item's dataType. Because the view type is an item id, onCreateViewHolder maps it back to its
 * item by scanning currentList. Each new holder is registered with RecommendItemRecycler, which
 * observes data changes only while the adapter is attached to a RecyclerView. A first-bind flag
 * shared by all instances schedules a single exposure report.
 */
package com.vivo.mirafen.servicerecommend.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.card.servicerecommend.manager.RecommendItemIdGenerator
import com.vivo.mirafen.card.servicerecommend.manager.RecommendItemRecycler
import com.vivo.mirafen.card.servicerecommend.ui.StaticRecommendCardAdapter
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.servicerecommend.manager.RecommendExposeManager
import com.vivo.mirafen.utils.common.VibrateUtils
import com.vivo.mirafen.widgetcard.R
import cardproxy.CardHandler
import cardproxy.DeformerWallpaperProcessor
import cardproxy.DownloadCallback

class RecommendServiceAdapter(
    val recyclerView: RecyclerView
) : ListAdapter<RecommendServiceInfo, RecyclerView.ViewHolder>(RecommendItemDiffCallback()) {
    companion object {
        private const val TAG = "RecommendServiceAdapter"

        /**
         * Lives in the companion object, so it is shared by every adapter instance. Once the first
         * report clears it, it stays false.
         */
        private var firstBind = true

        fun isFirstBind(): Boolean {
            return firstBind
        }

        private fun reportFirstExpose() {
            firstBind = false
            if (AppLog.isDebug) {
                AppLog.i(TAG, "first bind,report expose")
            }
            RecommendExposeManager.reportExpose()
        }

        /**
         * Kept as one Runnable instance so that removeCallbacks can cancel the pending post before
         * a new one is made.
         */
        private val firstExposeTask = Runnable { reportFirstExpose() }
    }

    /**
     * Static cards (dataType 0) go through DownloadCallback, which wraps a
     * StaticRecommendCardAdapter built on the same RecyclerView.
     */
    private val staticCardAdapter = DownloadCallback(StaticRecommendCardAdapter(recyclerView))

    /**
     * Keys are RecommendServiceInfo.dataType values. An item whose dataType has no entry is never
     * bound and gets a blank view when it is created.
     */
    private val adapterMap: Map<Int, CardHandler> = mapOf(
        10000 to DeformerWallpaperProcessor(),
        9999 to EmptyCardAdapterProxy(),
        9998 to PlaceholderCardAdapterProxy(),
        1 to WidgetCardAdapterProxy(),
        0 to staticCardAdapter
    )

    /**
     * Hard cast: construction throws if the service found under "mainapp" is not an
     * IMainAppModuleService.
     */
    private var mainAppService = ServiceManager2.getInstance().findService("mainapp") as IMainAppModuleService
    private val itemRecycler = RecommendItemRecycler(this)

    /**
     * Linear search for the first item whose generated id equals the view type. This works because
     * getItemViewType returns that id, so with distinct ids each view type names one item.
     */
    private fun findPositionForViewType(viewType: Int): Int {
        for (i in currentList.indices) {
            if (RecommendItemIdGenerator.getId(currentList[i]) == viewType) {
                return i
            }
        }
        return RecyclerView.NO_POSITION
    }

    fun getAdapterMap():Map<Int,CardHandler>{
        return adapterMap
    }

    /**
     * Using a per-item id as the view type means RecyclerView never reuses a holder from one item
     * for a different item.
     */
    override fun getItemViewType(position: Int): Int {
        val itemInfo = getItem(position)
        var viewType = RecommendItemIdGenerator.getId(itemInfo)
        // No id assigned yet for this item: create one
        if (viewType == -1) {
            viewType = RecommendItemIdGenerator.assignId(itemInfo)
        }
        AppLog.d(TAG, "getItemViewType : $viewType")
        return viewType
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        AppLog.d(TAG, "onAttachedToRecyclerView")
        registerAdapterDataObserver(itemRecycler)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemInfo = getItem(position)
        AppLog.d(TAG, "onBindViewHolder:itemPos= $position, itemInfo = $itemInfo")
        // Stored on the view so that onViewRecycled can tell which handler owns the holder.
        holder.itemView.setTag(R.id.item_recommend_info, itemInfo)
        val adapterProxy = adapterMap[itemInfo.dataType]
        adapterProxy?.bindViewHolder(holder, itemInfo, position)

        // Only widget (1) and static (0) cards count for the first exposure, and only while the
        // board is showing; the 100 ms delay gives the items time to lay out before reporting.
        // Each bind of the pass moves the one pending report, so it is sent once, and
        // isFirstBind() stays true until it is sent.
        if (itemInfo.dataType == 1 || itemInfo.dataType == 0) {
            val isInMirafen = MiraFenStatusManager.getInstance().isInMirafen()
            if (firstBind && isInMirafen) {
                recyclerView.removeCallbacks(firstExposeTask)
                recyclerView.postDelayed(firstExposeTask, 100)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // RecyclerView calls this after getItemViewType, so the id has already been assigned for
        // an item in the current list.
        val position = findPositionForViewType(viewType)
        val itemInfo = currentList[position]
        AppLog.d(
            TAG,
            "onCreateViewHolder:itemInfo.dataType= ${itemInfo.dataType} itemPos= $position, itemInfo = $itemInfo"
        )
        val adapterProxy = adapterMap[itemInfo.dataType]
        // Falls back to an empty View when no handler matches the dataType.
        val viewHolder = adapterProxy?.createViewHolder(parent, itemInfo, position)
            ?: object : RecyclerView.ViewHolder(View(parent.context)) {}

        // Marks the holder as preloaded when the item arrived with cardLoadFrom 1, and stamps the
        // creation time.
        viewHolder.itemView.setTag(R.id.widget_info_is_preload, itemInfo.cardLoadFrom == 1)
        viewHolder.itemView.setTag(R.id.widget_info_is_preload_timestamp, System.currentTimeMillis())
        VibrateUtils.disableHapticFeedback(viewHolder.itemView)
        // Reset after tagging, so a later holder created for the same item is not marked as
        // preloaded.
        itemInfo.cardLoadFrom = 0
        itemRecycler.addViewHolder(viewHolder)
        return viewHolder
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        AppLog.d(TAG, "onDetachedFromRecyclerView")
        unregisterAdapterDataObserver(itemRecycler)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Holders that were never bound carry no info tag and are skipped.
        val itemInfo = holder.itemView.getTag(R.id.item_recommend_info) as? RecommendServiceInfo
            ?: return
        adapterMap[itemInfo.dataType]?.recycleViewHolder(holder, itemInfo)
    }

    override fun submitList(originList: MutableList<RecommendServiceInfo>?) {
        // Routes through the two-argument overload so that every submission is logged.
        submitList(originList, null)
    }

    override fun submitList(originList: MutableList<RecommendServiceInfo>?, callback: Runnable?) {
        AppLog.d(TAG, "submitList: originListSize = $originList")
        super.submitList(originList, callback)
    }
}

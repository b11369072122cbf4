/*
 * Configures a RecyclerView pool that prefetches view holders per view type, each policy pairing a
 * view type with a threshold size. Ad policies prefetch only while AdHelper reports that ads can
 * be received. The whole pool prefetches only while the global config flag is on and the base
 * class allows it. View type 18 is one-off: its policy is dropped the first time a holder of that
 * type is taken from or put into the pool. A failed asynchronous creation is reported with the tab
 * id and yields no holder.
 */
package com.vivo.mirafen.news.videofeed

import androidx.recyclerview.widget.PrefetchRecycledViewPool
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.news.advertisement.AdHelper
import com.vivo.mirafen.news.config.NewsConfigManager

class VideoFeedRecycledViewPool(private var tabID: Long) : PrefetchRecycledViewPool() {
    init {
        addPolicy(PrefetchRecycledViewPool.PrefetchPolicy(2, 3))
        addPolicy(VideoAdPrefetchPolicy(102, 1))
        addPolicy(VideoAdPrefetchPolicy(61, 1))
        addPolicy(VideoAdPrefetchPolicy(103, 1))
        addPolicy(VideoAdPrefetchPolicy(104, 1))
        addPolicy(VideoAdPrefetchPolicy(1041, 1))
        addPolicy(VideoAdPrefetchPolicy(105, 1))
        addPolicy(PrefetchRecycledViewPool.PrefetchPolicy(5, 1))
        addPolicy(PrefetchRecycledViewPool.PrefetchPolicy(18, 1))
    }

    class VideoAdPrefetchPolicy(viewType: Int, thresholdSize: Int) : PrefetchRecycledViewPool.PrefetchPolicy(viewType, thresholdSize) {
        override fun isAllowedPrefetch(): Boolean {
            return !AdHelper.canNotReceivedAd()
        }
    }

    override fun onAsyncCreateFailed(
        viewType: Int,
        e: Exception
    ): RecyclerView.ViewHolder? {
        // tabID.toInt() keeps only the low 32 bits of the Long tab id.
        val event = FFPMReporter.FFPMEvent(76, 4, tabID.toInt(), 1, "viewType:$viewType")
        event.setMessage(Log.getStackTraceString(e))
        FFPMReporter.getInstance().reportEventInternal(event)
        return null
    }

    // 一次性类型的视图被取用或回收后，不再预取
    private fun checkAndRemoveOneOff(viewType: Int) {
        if (viewType == 18) {
            this.removePolicy(viewType)
        }
    }

    override fun getRecycledView(viewType: Int): RecyclerView.ViewHolder? {
        checkAndRemoveOneOff(viewType)
        return super.getRecycledView(viewType)
    }

    override fun isAllowedPrefetch(): Boolean {
        return NewsConfigManager.getInstance().currentGlobalConfig.prefetchViewHolderEnabled && super.isAllowedPrefetch()
    }

    override fun putRecycledView(scrap: RecyclerView.ViewHolder) {
        checkAndRemoveOneOff(scrap.itemViewType)
        super.putRecycledView(scrap)
    }

}

/*
 * A recycled view pool for the news list that registers prefetch policies for four view types when
 * it is created. It also caps spare type-0 holders at 15. The first time a holder of type -1 is
 * requested or returned, the type -1 policy is removed.
 */
package com.quadedor.news.view

import androidx.recyclerview.widget.KNPrefetchRecycledViewPool
import androidx.recyclerview.widget.RecyclerView
import com.quadedor.news.base.utils.DebugLogUtils

/**
 * 新闻列表使用的RecycledViewPool，按类型预创建ViewHolder
 */
class KNNewsRecycledViewPool(): KNPrefetchRecycledViewPool() {
    init {
        setMaxRecycledViews(0, 15)
        addPolicy(PrefetchPolicy(0, 6))
        addPolicy(PrefetchPolicy(-1, 1))
        addPolicy(PrefetchPolicy(2, 2))
        addPolicy(PrefetchPolicy(3, 1))
    }

    /**
     * Called on every get and put, so removePolicy(-1) can run many times.
     */
    private fun checkAndRemoveOneOff(itemViewType: Int) {
        if (itemViewType == -1) {
            removePolicy(itemViewType)
        }
    }

    override fun getRecycledView(viewType: Int): RecyclerView.ViewHolder? {
        checkAndRemoveOneOff(viewType)
        return super.getRecycledView(viewType)
    }

    override fun putRecycledView(scrap: RecyclerView.ViewHolder) {
        checkAndRemoveOneOff(scrap.itemViewType)
        super.putRecycledView(scrap)
    }

    /**
     * In debug builds, a failed worker-thread creation crashes with the cause attached; otherwise
     * this returns null.
     */
    override fun onAsyncCreateFailed(viewType: Int, exception: Exception): RecyclerView.ViewHolder? {
        if (DebugLogUtils.isDebug()) {
            throw RuntimeException("worker thread create ViewHolder failed", exception)
        }
        return null
    }
}

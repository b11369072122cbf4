/*
 * Watches a RecyclerView adapter and tells registered callbacks whether its item list is empty. An
 * anonymous AdapterDataObserver, registered at construction, remembers the last item count. Full
 * changes, inserts and removes pass the old and new counts to onItemCountChanged, which decides
 * whether to dispatch. Range changes and moves are ignored because they never alter the count.
 */
package com.vivo.mirafen.news.comment.detail

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView.Adapter 数据是否为空的监听
 * onlyCheckNewItemCount 为 false 时，只有空和非空切换时才会回调，连续空或连续非空状态，不会回调；
 * 为 true 时，每次数量变化都按新数量是否为空回调
 */
class AdapterDataEmptyObserver(adapter: RecyclerView.Adapter<in RecyclerView.ViewHolder>, private val onlyCheckNewItemCount: Boolean = false) {

    private val callbacks: ArrayList<IsEmptyChangedCallback> = arrayListOf()

    init {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Seeded with the count at registration, so the first notification compares against
            // the real starting size.
            private var oldItemSize = adapter.itemCount

            override fun onChanged() {
                // The comparison must run before oldItemSize is updated; in the other order old
                // and new would always be equal and nothing would dispatch.
                onItemCountChanged(oldItemSize, adapter.itemCount)
                oldItemSize = adapter.itemCount
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {}

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                onItemCountChanged(oldItemSize, adapter.itemCount)
                oldItemSize = adapter.itemCount
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                onItemCountChanged(oldItemSize, adapter.itemCount)
                oldItemSize = adapter.itemCount
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {}

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {}
        })
    }

    private fun dispatchCallback(isEmpty: Boolean) {
        var i = callbacks.size
        // Walks from last registered to first, so with callbacks A then B, B runs first; a
        // callback that removes itself during dispatch does not shift the lower indices still to
        // be visited.
        while (--i > -1) {
            callbacks[i].onEmptyChanged(isEmpty)
        }
    }

    internal fun onItemCountChanged(oldItemSize: Int, newItemCount: Int) {
        // In the default mode, counts 0→3 dispatch false, 3→5 dispatch nothing and 5→0 dispatch
        // true. With onlyCheckNewItemCount, 3→5 also dispatches false.
        if (onlyCheckNewItemCount) {
            dispatchCallback(newItemCount <= 0)
        } else if (oldItemSize == 0 && newItemCount > 0) {
            dispatchCallback(false)
        } else if (oldItemSize > 0 && newItemCount == 0) {
            dispatchCallback(true)
        }
    }

    fun registerObserver(changedCallback: IsEmptyChangedCallback) {
        callbacks.add(changedCallback)
    }

    fun unregisterAdapterDataObserver(changedCallback: IsEmptyChangedCallback) {
        callbacks.remove(changedCallback)
    }
}

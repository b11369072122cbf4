/*
 * Serves a list of ChannelPagerItem objects as pages of a ViewPager2 pager and keeps a set of
 * their item ids in step with that list, so that containsItem can answer by id alone. addItem and
 * removeItem change the list and the id set together and then notify the adapter. While the
 * adapter is attached to a RecyclerView, an inner data observer compares the item count after each
 * notified change and reports any size change to an optional callback.
 */
package com.vivo.mirafen.news.mainviewnews

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.PagerStateAdapter
import com.vivo.mirafen.news.mainviewnews.channel.ChannelPagerItem
import androidx.core.math.MathUtils as MathUtils2

/**
 * [MainNewsChannelAdapter]
 * Pager's adapter for ViewPager2
 */
class MainNewsChannelAdapter(
    private val channelList: ArrayList<ChannelPagerItem>
) : PagerStateAdapter() {

    /**
     * Holds the ids of the items in channelList, and containsItem answers only from this set.
     * Items that share an id share one entry.
     */
    var itemIds = HashSet<Long>()
    private val dataSizeChangedObserver = AdapterDataSizeChangeObserver()

    var dataSizeChangeCallback: DataSizeChangeCallback? = null

    init {
        channelList.forEach {
            itemIds.add(it.getItemId())
        }
    }

    fun addItem(pagerItem: ChannelPagerItem, index: Int = channelList.size) {
        // Out-of-range indexes are clamped rather than rejected. With 4 items, index -3 inserts at
        // 0 and index 10 inserts at 4, which appends the item, as the default index does.
        val insertIndex = MathUtils2.clamp(index, 0, channelList.size)
        channelList.add(insertIndex, pagerItem)
        itemIds.add(pagerItem.getItemId())
        notifyItemInserted(insertIndex)
    }

    override fun containsItem(itemId: Long): Boolean {
        return itemIds.contains(itemId)
    }

    fun getSafeItem(position: Int): ChannelPagerItem? {
        // Positions outside the list, for example -1 or itemCount, give null instead of throwing.
        return if (position in 0 until itemCount) {
            getItem(position)
        } else {
            null
        }
    }

    override fun getItem(position: Int): ChannelPagerItem {
        return channelList[position]
    }

    override fun getItemCount(): Int {
        return channelList.size
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).getItemId()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Registering also runs a size check at once, so attaching with 3 items reports a change
        // from 0 to 3 to the callback.
        dataSizeChangedObserver.registerObserverToAdapter(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        dataSizeChangedObserver.unregisterObserverToAdapter(this)
    }

    fun removeItem(pagerItem: ChannelPagerItem, autoNotify: Boolean = true): Boolean {
        val index = channelList.indexOf(pagerItem)
        return if (index >= 0) {
            channelList.removeAt(index)
            itemIds.remove(pagerItem.getItemId())
            // With autoNotify false the caller has to send the notification itself; until then the
            // pager and the size observer do not see the removal.
            if (autoNotify) {
                notifyItemRemoved(index)
            }
            true
        } else {
            false
        }
    }

    private inner class AdapterDataSizeChangeObserver : RecyclerView.AdapterDataObserver() {
        private var adapter: PagerStateAdapter? = null
        /**
         * This is the last size reported to the callback. It starts at 0 and is not reset on
         * unregister, so after reattaching, the next report compares against the last known size.
         */
        private var oldSize = 0

        // only judge size
        private fun handleDataSizeChange() {
            // After unregistering, the adapter is null and the size counts as 0.
            val newSize = adapter?.itemCount ?: 0
            if (oldSize != newSize) {
                dataSizeChangeCallback?.onDataSizeChanged(oldSize, newSize)
                oldSize = newSize
            }
        }

        override fun onChanged() {
            handleDataSizeChange()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            handleDataSizeChange()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            handleDataSizeChange()
        }

        fun registerObserverToAdapter(adapter: PagerStateAdapter) {
            adapter.registerAdapterDataObserver(this)
            this.adapter = adapter
            handleDataSizeChange()
        }

        fun unregisterObserverToAdapter(adapter: PagerStateAdapter) {
            adapter.unregisterAdapterDataObserver(this)
            this.adapter = null
        }
    }

    interface DataSizeChangeCallback {
        fun onDataSizeChanged(old: Int, new: Int)
    }
}

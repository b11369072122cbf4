/*
 * Drives a list of at most one row: a shared LoadStatus whose numeric status selects the loading,
 * error or empty state of that row. The init block inserts the row. Each show method sets the
 * status and then either reinserts the row or rebinds position 0, and hideView removes the row.
 * The config setters only change the same LoadStatus, so their effect appears on the next bind. A
 * registered empty observer switches between the empty state and no row at all.
 */
package com.vivo.hiboard.news.comment.detail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.hiboard.adapter.RecyclerAdapter
import com.vivo.mirafen.network.exception.ResponseThrowable
import com.vivo.hiboard.news.R
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.news.comment.detail.EmptyConfig
import com.vivo.mirafen.news.comment.detail.ApiLoader
import com.vivo.mirafen.news.comment.detail.AdapterDataEmptyObserver
import com.vivo.mirafen.news.comment.detail.IsEmptyChangedCallback
import com.vivo.hiboard.news.common.LoadStatus

class LoaderAdapter(var loaderOpt: LoaderOpt) : RecyclerAdapter<Any>(null), ApiLoader {

    /**
     * Every showLoading resets this to false; while it is true, an empty callback removes the row
     * instead of showing the empty state.
     */
    private var mSkipEmptyView = false

    /**
     * One instance lives as long as the adapter and is its only item, so status changes appear by
     * rebinding it rather than replacing it.
     */
    private var loadStatus = LoadStatus(0)

    override fun showLoading() {
        loadStatus.status = 0
        skipEmptyView(false)
        notifyLoadStatus()
    }

    override fun showError(responseThrowable: ResponseThrowable?) {
        loadStatus.status = 1
        notifyLoadStatus()
    }

    fun showEmpty() {
        loadStatus.status = 2
        notifyLoadStatus()
    }

    fun updateNightMode() {
        loadStatus.status = 3
        notifyLoadStatus()
    }

    fun skipEmptyView(skipEmptyView: Boolean) {
        mSkipEmptyView = skipEmptyView
    }

    fun hideView() {
        if (itemCount > 0) {
            removeData(0, itemCount)
        }
    }

    /**
     * After hideView the list is empty, so the row must be inserted again; notifying position 0 on
     * an empty list would point at a missing item.
     */
    private fun notifyLoadStatus() {
        if (itemCount == 0) {
            insertData(listOf(loadStatus))
        } else {
            notifyItemChanged(0)
        }
    }


    init {
        insertData(listOf(loadStatus))
    }


    /**
     * Returns a drawable for types 6, 7 and 8, and the network-error image for any other value,
     * picking the os6 set when the ROM check passes.
     */
    fun getIconResource(resourceType: Int): Int {
        return when (resourceType) {
            6 -> if (SystemPropertyUtil2.isRomVersionAtLeast16()) R.drawable.news_data_empty_os6 else R.drawable.news_data_empty_os
            7 -> if (SystemPropertyUtil2.isRomVersionAtLeast16()) R.drawable.news_data_empty_os6 else R.drawable.news_deleted_os
            8 -> if (SystemPropertyUtil2.isRomVersionAtLeast16()) R.drawable.news_search_empty_os6 else R.drawable.news_data_empty_os
            else -> if (SystemPropertyUtil2.isRomVersionAtLeast16()) R.drawable.network_error_img_os6 else R.drawable.network_error_img_os2
        }
    }

    fun setViewHeight(viewHeight: Int) {
        loadStatus.viewHeight = viewHeight
    }

    fun setLoadingConfig(layoutResId: Int, noPadding: Boolean = false) {
        loadStatus.loadingConfig = LoadingConfig(layoutResId, noPadding)
    }

    fun setEmptyConfig(textResId: Int, iconResId: Int) {
        loadStatus.emptyConfig = EmptyConfig(textResId, iconResId)
    }

    fun setEmptyConfig(textResId: Int, iconResId: Int, emptyTvSize: Int, emptyTvColor: Int) {
        loadStatus.emptyConfig = EmptyConfig(textResId, iconResId, emptyTvSize, emptyTvColor)
    }

    fun observeReplyDataEmptyObserver(dataEmptyObserver: AdapterDataEmptyObserver) {
        dataEmptyObserver.registerObserver(object : IsEmptyChangedCallback {
            override fun onEmptyChanged(isEmpty: Boolean) {
                if (isEmpty && !mSkipEmptyView) {
                    showEmpty()
                } else {
                    hideView()
                }
            }
        })
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(parent, loaderOpt)
    }


}

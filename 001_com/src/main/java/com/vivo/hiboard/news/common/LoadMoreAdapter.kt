/*
 * Footer adapter that holds at most one load-more row below a reply list and asks LoadMoreCallback
 * for the next page. A load is requested when scrolling settles near the end, when the footer row
 * is attached to the window, or when the retry text is tapped. calledLoadMore blocks repeat
 * requests; showLoading sets it, while showIdle, showNoMore and the delayed error runnable clear
 * it. The row exists only while observeReplyDataEmptyObserver reports a non-empty reply list.
 */
package com.vivo.hiboard.news.common

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.view.listeners.ViewAttachStateAdapter
import com.vivo.hiboard.adapter.RecyclerAdapter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.network.exception.ResponseThrowable
import com.vivo.mirafen.news.comment.detail.AdapterDataEmptyObserver
import com.vivo.mirafen.news.comment.detail.ApiLoader
import com.vivo.mirafen.news.comment.detail.IsEmptyChangedCallback
import com.vivo.mirafen.utils.common.MainThreadHandler

/**
 * Bottom load more view adapter
 */
internal class LoadMoreAdapter(
    recyclerView: RecyclerView,
    var callback: LoadMoreCallback,
    var preloadNumber: Int = 0
) : RecyclerAdapter<Any>(null), ApiLoader {

    /**
     * The only item this adapter ever inserts. It is changed in place and then rebound. It starts
     * as TYPE_NO_MORE, so no load is requested until a show method moves it to another state.
     */
    private var loadStatus = LoadStatus(ViewHolder.TYPE_NO_MORE)

    private var delayHideLoadingRunnable: Runnable? = null

    /**
     * Callled load more
     *
     */
    private var calledLoadMore = false

    private var replyDataIsEmpty = true

    /**
     * Reads the current scroll state, so a footer that attaches during a fling does not request a
     * load until the scrolling has stopped.
     */
    private val checkLoadMoreRunnable = Runnable {
        checkCallLoadMore(recyclerView, recyclerView.scrollState)
    }

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                checkCallLoadMore(recyclerView, newState)
            }
        })
    }

    private fun checkCallLoadMore(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (loadStatus.status != ViewHolder.TYPE_NO_MORE && !calledLoadMore &&
                recyclerView.layoutManager is LinearLayoutManager) {
                val layoutManager = recyclerView.layoutManager
                val lastVisibleIndex =
                        (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                val adapter = recyclerView.adapter
                val itemCount = adapter?.itemCount ?: 0
                // Example: 20 items, last visible index 18, preloadNumber 3 gives 2 < 3, so a load
                // is requested. Because the last visible index is at most itemCount - 1, the
                // difference is at least 1. With the default preloadNumber of 0, scrolling
                // therefore never requests a load.
                if ((itemCount - lastVisibleIndex) < preloadNumber) {
                    calledLoadMore = true
                    callback.onLoadMore()
                }
            }
        }
    }

    private fun hideView() {
        if (itemCount > 0) {
            removeData(0, itemCount)
        }
    }

    /**
     * The status is stored even while the reply list is empty, so it can be shown later. The first
     * visible state inserts the row, and later states rebind position 0.
     */
    private fun updateState(type: Int) {
        loadStatus.status = type

        if (!replyDataIsEmpty) {
            // When some replies loaded, show the loading view ( notifyItemChange)
            // otherwise, hide the loading view
            if (itemCount == 0) {
                insertData(listOf(loadStatus))
            } else {
                notifyItemChanged(0)
            }
        }
    }

    /**
     * Catch reply list is empty or not, see [updateState]
     *
     * @param dataEmptyObserver notify data empty
     */
    fun observeReplyDataEmptyObserver(dataEmptyObserver: AdapterDataEmptyObserver) {
        dataEmptyObserver.registerObserver(object : IsEmptyChangedCallback {
            override fun onEmptyChanged(isEmpty: Boolean) {
                // Coming back from empty reapplies the stored status, and any non-NO_MORE status
                // becomes idle. That path also clears calledLoadMore.
                replyDataIsEmpty = isEmpty
                if (isEmpty) {
                    hideView()
                } else {
                    if (loadStatus.status == ViewHolder.TYPE_NO_MORE) {
                        showNoMore()
                    } else {
                        showIdle()
                    }
                }
            }
        })
    }

    /**
     * Tapping re-requests a load under the same guards as scrolling. Taps that come within the 300
     * ms throttle are ignored.
     */
    private var retryClickListener: View.OnClickListener? = View.OnClickListener {
        if (BaseUtils.isThrottled(300)) {
            return@OnClickListener
        }

        val state = loadStatus.status
        if (state != ViewHolder.TYPE_NO_MORE && !calledLoadMore) {
            calledLoadMore = true // when click, try load more if not call load more.
            callback.onLoadMore()
        }
    }

    /**
     * Create the footer view holder and return it
     *
     * @param parent from [RecyclerView.Adapter]
     * @param viewType from [RecyclerView.Adapter]
     * @return ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder = ViewHolder(parent, retryClickListener)
        // On Appearance, call check call load more
        viewHolder.itemView.addOnAttachStateChangeListener(object : ViewAttachStateAdapter() {
            override fun onViewAttachedToWindow(v: View) {
                // Posting runs the check after the current attach pass rather than inside it.
                v.post(checkLoadMoreRunnable)
            }
        })
        return viewHolder
    }

    fun onDestroy() {
        val delayHideLoadingRunnable = this.delayHideLoadingRunnable
        if (delayHideLoadingRunnable != null){
            MainThreadHandler.handler.removeCallbacks(delayHideLoadingRunnable)
            this.delayHideLoadingRunnable = null
        }
    }

    fun setNoMoreText(noMoreText: String) {
        loadStatus.mNoMoreText = noMoreText
    }

    fun showError() {
        // One runnable is created and reused. Each call posts it again with a 300 ms delay. Until
        // it runs, calledLoadMore stays true, which keeps retries blocked. onDestroy removes any
        // pending run.
        if (delayHideLoadingRunnable == null) {
            delayHideLoadingRunnable = Runnable {
                updateState(ViewHolder.TYPE_ERROR)
                calledLoadMore = false
            }
        }
        MainThreadHandler.handler.postDelayed(delayHideLoadingRunnable, 300L)
    }

    fun showIdle() {
        updateState(ViewHolder.TYPE_IDLE)
        calledLoadMore = false
    }

    /**
     * Shows the same progress row as idle but leaves calledLoadMore set, so scrolling or tapping
     * cannot start a second request.
     */
    override fun showLoading() {
        showIdle()
        calledLoadMore = true
    }

    fun showNoMore() {
        updateState(ViewHolder.TYPE_NO_MORE)
        calledLoadMore = false
    }

    override fun showError(e: ResponseThrowable?) {
        showError()
    }
}

/*
 * Reports which hot-search rows are on screen whenever scrolling comes to rest. When the scroll
 * state turns idle, expose reads the first and last visible positions from the linear layout
 * manager and hands that range to the adapter's exposure report.
 */
package com.vivo.mirafen.news.weibohotsearch

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 微博热搜列表RecyclerView，定义曝光的相关逻辑
 */
class WeioHotSearchRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                          defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    fun expose() {
        // The layout manager must be a LinearLayoutManager or this cast throws. With no items,
        // both positions are RecyclerView.NO_POSITION, and they are passed on unchanged.
        val firstVisiblePosition =
            (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val lastVisiblePosition =
            (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        val adapter = adapter
        if (adapter is WeiboHotSearchAdapter) {
            adapter.reportHotSearchListExpose(firstVisiblePosition, lastVisiblePosition)
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        when (state) {
            SCROLL_STATE_IDLE -> {
                expose()
            }
            else -> {
            }
        }
    }
}

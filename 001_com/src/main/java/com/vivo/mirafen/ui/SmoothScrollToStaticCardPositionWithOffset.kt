/*
 * Jumps the grid to the item before position, waits 500 ms, then has the service feed scroll to
 * position and offset with 300.
 */
package com.vivo.mirafen.ui

import androidx.recyclerview.widget.CustomGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.ktx.smoothScrollToPositionByPath
import kotlinx.coroutines.delay

/**
 * 平滑到指定位置
 */
internal suspend fun smoothScrollToStaticCardPositionWithOffset(
    position: Int,
    offset: Int,
    layoutManager: RecyclerView.LayoutManager
) {
    // The jump runs only when the adapter and its current list are non-null.
    OriginMainViewManager.widgetCardAdapter?.currentList?.size?.also {
        (layoutManager as CustomGridLayoutManager).scrollToPosition(position - 1)
    }
    delay(500)
    OriginMainViewManager.mServiceFeed!!.smoothScrollToPositionByPath(position, offset, 300)
}

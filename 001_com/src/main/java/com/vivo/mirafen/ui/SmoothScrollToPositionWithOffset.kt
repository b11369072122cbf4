/*
 * Waits 100 ms, then has the grid layout manager place position at offset.
 */
package com.vivo.mirafen.ui

import androidx.recyclerview.widget.CustomGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay

/**
 * 平滑到指定位置
 */
internal suspend fun smoothScrollToPositionWithOffset(
    layoutManager: RecyclerView.LayoutManager,
    position: Int, offset: Int
) {
    delay(100)
    // A layout manager of any other type makes this cast throw.
    val staggerManager = layoutManager as CustomGridLayoutManager
    staggerManager?.scrollToPositionWithOffset(
        position, offset
    )
}

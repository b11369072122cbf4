/*
 * Scroll helpers for RecyclerView. Positions inside one child of a ConcatAdapter are turned into
 * global positions by adding the item counts of the children before it. Scrolls can jump near a
 * distant target before smooth scrolling, or use PathSmoothScroller. After a jump, some helpers
 * post or launch work on the main thread so it runs once layout has happened.
 */
package com.vivo.mirafen.ktx

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.CustomLinearLayoutManager
import androidx.recyclerview.widget.KNStaggeredGridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.log.AppLog

/**
 * 目标 position 未完全可见时，滚动过去并居中对齐
 */
fun RecyclerView.compatSmoothScrollToCenterIfInvisible(
    adapter:RecyclerView.Adapter<out RecyclerView.ViewHolder>,
    position: Int
) {
    // This sums the item counts of the children before the given adapter. With children of 3 and 5
    // items, position 2 in the third child becomes 10. If the adapter is not a child, every count
    // is added.
    var offsetPosition = 0
    if (this.adapter is ConcatAdapter) {
        val adapters = (this.adapter as ConcatAdapter).adapters
        for (childAdapter in adapters) {
            if (childAdapter != adapter) offsetPosition += childAdapter.itemCount else break
        }
    }
    val adapterPosition = offsetPosition + position
    var layoutManager = this.layoutManager

    if (layoutManager != null &&
        layoutManager is LinearLayoutManager &&
        layoutManager.itemCount > 1) {
        // The last completely visible item also counts as out of view. When nothing is completely
        // visible, the first/last lookups return -1 and the second test scrolls.
        if (adapterPosition < layoutManager.findFirstCompletelyVisibleItemPosition()
            || adapterPosition >= layoutManager.findLastCompletelyVisibleItemPosition()) {
            // Jump first, then post, so the target view has been laid out before
            // findViewByPosition looks it up.
            scrollToPosition(adapterPosition)

            post {
                val targetView = layoutManager.findViewByPosition(adapterPosition)
                targetView?.let {
                    // PagerSnapHelper gives the distance that centers the view. A null result or
                    // zero distance leaves the list where the jump put it.
                    val snapDistance = PagerSnapHelper().calculateDistanceToFinalSnap(layoutManager, it) ?: return@let
                    if (snapDistance[0] != 0 || snapDistance[1] != 0) {
                        smoothScrollBy(snapDistance[0], snapDistance[1])
                    }
                }
            }
        }
    }
}

/**
 * 现编scroller，修改滚动滑动后的偏移，种类在PathSmoothScroller
 */
fun RecyclerView.smoothScrollToPositionByPath(
    targetIndex: Int,
    offset: Int = 0,
    duration: Long = -1,
) {
    // Without a layout manager nothing scrolls, but the call is still logged.
    layoutManager?.let { layoutManager ->
        val smoothScroller = PathSmoothScroller(context=context, offset=offset, duration = duration)
        // Negative indices are clamped to the first item.
        smoothScroller.targetPosition = max(0, targetIndex)
        layoutManager.startSmoothScroll(smoothScroller)
    }

    AppLog.debugLegacy("smoothScrollToPositionByPath", "targetIndex = $targetIndex offset = $offset")
}

/**
 * 首个可见位置与 position 相差超过 gap 时先直接跳到 position 附近，再在主线程执行 smoothScrollAction
 *
 * @param delayMillis 执行 smoothScrollAction 前的延时，<= 0 时不延时
 * @param gap 先跳转的距离，<= 0 时不先跳转
 */
fun RecyclerView.compatSmoothScrollToPosition(
    position: Int,
    delayMillis: Long = 0,
    gap: Int = 10,
    smoothScrollAction: (Int) -> Unit = { smoothScrollToPosition(it) },
) {
    val layoutManager = layoutManager ?: return

    /** gap <= 0 无需先跳转到目标附近位置 */
    if (gap > 0) {
        if (layoutManager.itemCount > 1) {
            ((when (layoutManager) {
                is LinearLayoutManager -> {
                    layoutManager.findFirstVisibleItemPosition()
                }

                is StaggeredGridLayoutManager -> {
                    val lastPositions =
                        layoutManager.findFirstVisibleItemPositions(null)
                    lastPositions?.minOrNull()
                }

                is CustomLinearLayoutManager -> {
                    layoutManager.findFirstVisibleItemPosition()
                }

                is KNStaggeredGridLayoutManager -> {
                    val lastPositions =
                        layoutManager.findFirstVisibleItemPositions(null)
                    lastPositions?.minOrNull()
                }

                else -> {
                    null
                }
            }) ?: -1).let { firstVisibleItemPos ->
                if (firstVisibleItemPos == -1) {
                    return@let
                }
                if (firstVisibleItemPos > position && firstVisibleItemPos > position + gap) {
                    scrollToPosition(position + gap)
                } else if (firstVisibleItemPos < position && firstVisibleItemPos < position - gap) {
                    scrollToPosition(position - gap)
                }
            }
        }
    }

    // Each call launches on a new main-dispatcher scope. After the optional delay,
    // smoothScrollAction always runs, whether or not a jump happened.
    CoroutineScope(Dispatchers.Main).launch {
        if (delayMillis > 0) {
            delay(delayMillis)
        }
        smoothScrollAction(position)
    }
}

/**
 * Any non-idle state, dragging or settling, counts as scrolling.
 */
val RecyclerView.isScrolling get() = scrollState != RecyclerView.SCROLL_STATE_IDLE

/**
 * The tracker's totals are added to consumed rather than replacing it, so callers can accumulate
 * across calls. The finally block detaches the tracker even if scrollBy throws.
 */
fun RecyclerView.scrollByAndConsume(x: Int, y: Int, consumed: IntArray) {
    val t = ScrollOffsetTracker
    try {
        t.attach(this)
        scrollBy(x, y)

        consumed[0] += t.totalDx
        consumed[1] += t.totalDy
    }finally {
        t.detach(this)
    }
}

/**
 * 滚动到当前adapter中position对应的位置
 */
fun RecyclerView.scrollToAdapterPosition(
    adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
    position: Int
) {
    // Same global-position math as in compatSmoothScrollToCenterIfInvisible. The jump only happens
    // for a LinearLayoutManager with more than one item.
    var currentPosition = 0
    if (this.adapter is ConcatAdapter){
        val adapters = (this.adapter as ConcatAdapter).adapters
        for (childAdapter in adapters) {
            if (childAdapter != adapter) currentPosition += childAdapter.itemCount else break
        }
    }
    currentPosition += position
    var layoutManager = this.layoutManager
    if (layoutManager != null && layoutManager is LinearLayoutManager && layoutManager.itemCount > 1){
        scrollToPosition(currentPosition)
    }
}

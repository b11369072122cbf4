/*
 * Coordinates this list with the main news layout returned by pagerInterface. While that layout is
 * attached and shown, it decides whether scrolling forward is possible, gets first claim on
 * backward pre-scroll deltas, and has its flings redirected to this list. Any forward pre-scroll
 * the nested parent leaves unconsumed goes to this list's own onNestedScrollInternal, with nested
 * dispatch switched off around the call.
 */
package com.vivo.mirafen.ui.widget.nested

import android.content.Context
import android.util.AttributeSet
import android.view.View
import kotlin.math.roundToInt

/**
 * 与主资讯布局联动处理横向、纵向滚动及嵌套滚动的父列表
 */
open class NestedUnifyRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                   defStyleAttr: Int = 0) : NestedParentRecyclerView(context, attrs, defStyleAttr) {

    /**
     * 未传入consumed时使用的临时消耗数组
     */
    private val tempNestedScrollConsumed: IntArray by lazy {
        // Reused across calls. Only the change in its entries during one call is read, so values
        // left from earlier calls never reach the result.
        IntArray(2)
    }

    var pagerInterface: NewsFeedHost? = null

    /**
     * Only positive directions are delegated. Negative directions, and a main layout that is
     * missing, detached or hidden, fall through to super.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        // 主资讯布局可见时，由其决定能否继续滚动
        if (direction > 0) {
            val mainNewsLayout = pagerInterface?.getMainNewsLayout()
            if (mainNewsLayout != null && mainNewsLayout.isAttachedToWindow && mainNewsLayout.isShown) {
                return mainNewsLayout.canScrollHorizontally(direction)
            }
        }

        return super.canScrollHorizontally(direction)
    }

    override fun canScrollVertically(direction: Int): Boolean {

        if (direction > 0) {
            val mainNewsLayout = pagerInterface?.getMainNewsLayout()
            if (mainNewsLayout != null && mainNewsLayout.isAttachedToWindow && mainNewsLayout.isShown) {
                return mainNewsLayout.canScrollVertically(direction)
            }
        }

        return super.canScrollVertically(direction)
    }

    /**
     * 反向滚动时先交由主资讯布局消耗，剩余部分再分发给父布局
     */
    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?,
                                         type: Int): Boolean {
        var horizontalScrollDx = 0
        var horizontalScrollDy = 0
        if ((dx < 0 || dy < 0) && parentHelper.scrollChild == null) {
            val tmpCons = consumed ?: tempNestedScrollConsumed

            val mainNewsLayout = pagerInterface?.getMainNewsLayout()
            if (mainNewsLayout != null && mainNewsLayout.isAttachedToWindow && mainNewsLayout.isShown) {
                // The values before the call are saved so that only what the main layout consumes
                // now is counted. For example, with consumed (0,0) and dy -30, if the layout takes
                // -20 then super receives dy -10.
                val tmpDx = tmpCons[0]
                val tmpDy = tmpCons[1]
                mainNewsLayout.dispatchNestedScrollBy(dx, dy, tmpCons, type)
                horizontalScrollDx = tmpCons[0] - tmpDx
                horizontalScrollDy = tmpCons[1] - tmpDy
            }
        }

        val result = super.dispatchNestedPreScroll(dx - horizontalScrollDx, dy - horizontalScrollDy, consumed,
            offsetInWindow, type)
        // Returns true when either the parent chain or the main layout consumed part of the delta.
        if (!result && horizontalScrollDx == 0 && horizontalScrollDy == 0) {
            return false
        }
        return true
    }

    /**
     * 来自主资讯布局的fling由本列表处理
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return if (target == pagerInterface?.getMainNewsLayout()) {
            // Returning the fling result claims the pre-fling, so the main layout does not also
            // fling once this list has started one.
            fling(velocityX.roundToInt(), velocityY.roundToInt())
        } else {
            super.onNestedPreFling(target, velocityX, velocityY)
        }
    }

    /**
     * 处理嵌套滚动,offset
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        val oldConsumed0 = consumed[0]
        val oldConsumed1 = consumed[1]

        super.onNestedPreScroll(target, dx, dy, consumed, type)
        // This is the delta left after super. For example, dy 50 with 20 consumed by super leaves
        // dy2 at 30 for this list.
        var dx1 = dx - (consumed[0] - oldConsumed0)
        var dy2 = dy - (consumed[1] - oldConsumed1)
        // 父布局未消耗完的正向滚动由本列表自身处理
        if (dx1 > 0 || dy2 > 0) {
            try {
                disallowDispatchNestedScroll = true
                setNestedScrollingEnabled(false)
            } finally {
                disallowDispatchNestedScroll = false
            }
            onNestedScrollInternal(dx1, dy2, type, consumed)
            setNestedScrollingEnabled(true)
        }
    }
}

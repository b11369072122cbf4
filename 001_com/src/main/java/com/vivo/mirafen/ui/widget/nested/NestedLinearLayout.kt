/*
 * Links an inner scrolling view to the layouts above it: it accepts vertical nested scrolls from
 * views inside it and opens its own nested scroll towards its outer parent at the same moment. The
 * outer parent sees each pre-scroll delta first. What the inner view leaves unconsumed after
 * scrolling moves this layout's scrollY, within getScrollRange, and any remainder is reported
 * upward. nestedParentHelper holds the inner session and nestedChildHelper the outer one; accept
 * and stop open and close both together.
 */
package com.vivo.mirafen.ui.widget.nested

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.ViewCompat
import kotlin.math.max
import kotlin.math.min

/**
 * A LinearLayout that takes part in nested scrolling both as a parent (of the feeds inside it) and
 * as a child (of the layouts outside it). Deltas its children leave unconsumed scroll this layout
 * within its content range first; what is still left goes on to the outer parent.
 */
open class NestedLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), NestedScrollingParent3, NestedScrollingChild3 {

    private val nestedParentHelper = NestedScrollingParentHelper(this)
    private val nestedChildHelper = NestedScrollingChildHelper(this)
    /**
     * Reused scratch array for the six-argument onNestedScroll, which saves an allocation on every
     * scroll step.
     */
    private val tempConsumed = IntArray(2)

    init {
        // Starts enabled so calls through nestedChildHelper reach the outer parent;
        // NestedScrollingChildHelper drops them while disabled.
        isNestedScrollingEnabled = true
    }

    /** The helper that records which child and target run the current nested scroll. */
    fun getParentHelper(): NestedScrollingParentHelper = nestedParentHelper

    /** How far this layout can scroll itself: the content below the bottom edge. */
    protected open fun getScrollRange(): Int {
        // The lowest bottom edge plus bottom margin over all children that are not GONE. Example:
        // content ending at 1500 with margin 20, paddingBottom 30 and height 1200 leaves 350 to
        // scroll. No children, or content shorter than the view, gives 0.
        var contentBottom = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val bottomMargin = (child.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
            contentBottom = max(contentBottom, child.bottom + bottomMargin)
        }
        return max(0, contentBottom + paddingBottom - height)
    }

    /**
     * Scrolls this layout by the given deltas, kept within 0..[getScrollRange], and adds what it
     * scrolled to [consumed].
     */
    protected open fun onNestedScrollInternal(dx: Int, dy: Int, consumed: IntArray, type: Int) {
        val oldScrollY = scrollY
        // dx plays no part. Example: scrollY 300 and dy 100 against a range of 350 clamp to 350.
        val newScrollY = min(max(oldScrollY + dy, 0), getScrollRange())
        if (newScrollY != oldScrollY) {
            scrollTo(scrollX, newScrollY)
        }
        // scrollY is read again after scrollTo, so the distance actually moved (50 here) is added
        // to whatever consumed already held.
        consumed[1] += scrollY - oldScrollY
    }

    // NestedScrollingParent3

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // Any scroll that includes the vertical axis is accepted, touch or fling type alike.
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        nestedParentHelper.onNestedScrollAccepted(child, target, axes, type)
        // Starts a vertical scroll towards the outer parent, so pre-scroll and leftover deltas can
        // be passed on.
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, type)
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        nestedParentHelper.onStopNestedScroll(target, type)
        stopNestedScroll(type)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Passes the whole delta up without consuming; the outer parent's share lands in consumed
        // before the inner view moves.
        dispatchNestedPreScroll(dx, dy, consumed, null, type)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        val consumedBeforeY = consumed[1]
        // This layout sees only the unconsumed vertical part, and the change in consumed[1] is its
        // share. Example: dyConsumed 20 and dyUnconsumed 80 with 50 px of room send 70 consumed
        // and 30 unconsumed upward.
        onNestedScrollInternal(0, dyUnconsumed, consumed, type)
        val selfConsumedY = consumed[1] - consumedBeforeY
        // The x consumed value is sent as 0 and dxUnconsumed is passed on as is; the outer parent
        // adds its share to the same array.
        dispatchNestedScroll(
            0, dyConsumed + selfConsumedY, dxUnconsumed, dyUnconsumed - selfConsumedY,
            null, type, consumed
        )
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        // Zeroes the shared array so this call counts from nothing; the filled result is dropped.
        tempConsumed[0] = 0
        tempConsumed[1] = 0
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, tempConsumed)
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        // This layout never flings itself; both fling callbacks only return the outer parent's
        // result.
        return dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun getNestedScrollAxes(): Int = nestedParentHelper.nestedScrollAxes

    // NestedScrollingChild3

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        // The View constructor may call this before the helper field is set.
        @Suppress("SENSELESS_COMPARISON")
        if (nestedChildHelper != null) nestedChildHelper.isNestedScrollingEnabled = enabled
    }

    override fun isNestedScrollingEnabled(): Boolean = nestedChildHelper.isNestedScrollingEnabled

    override fun startNestedScroll(axes: Int, type: Int): Boolean =
        nestedChildHelper.startNestedScroll(axes, type)

    override fun stopNestedScroll(type: Int) = nestedChildHelper.stopNestedScroll(type)

    override fun hasNestedScrollingParent(type: Int): Boolean =
        nestedChildHelper.hasNestedScrollingParent(type)

    override fun dispatchNestedScroll(
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int,
        offsetInWindow: IntArray?, type: Int, consumed: IntArray
    ) {
        nestedChildHelper.dispatchNestedScroll(
            dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed
        )
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int,
        offsetInWindow: IntArray?, type: Int
    ): Boolean = nestedChildHelper.dispatchNestedScroll(
        dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type
    )

    override fun dispatchNestedPreScroll(
        dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int
    ): Boolean = nestedChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean =
        nestedChildHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean =
        nestedChildHelper.dispatchNestedPreFling(velocityX, velocityY)
}

/*
 * Lays out the visible children top to bottom with their margins and scrolls the whole stack
 * through scrollY, from 0 to scrollRange. It takes part in nested scrolling as both parent and
 * child: a child's pre-scroll is passed straight up to the outer parent, and the child's leftover
 * post-scroll is consumed here first in onNestedScrollInternal before the rest is dispatched
 * upward. Drags on the layout go through onInterceptTouchEvent and onTouchEvent, and interception
 * is refused while parentHelper records a nested target. On release a fling drives scroller, which
 * computeScroll feeds into onNestedScrollInternal frame by frame. Accepting a nested scroll or a
 * new ACTION_DOWN calls stopScroll, so a fling of this layout's own never runs alongside a child's
 * scroll or a new touch.
 */
package com.vivo.mirafen.news.widget.nested

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.OverScroller
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * A vertical stack of children that scrolls as one: deltas its nested children leave unconsumed
 * scroll this layout within [scrollRange] first, what is still left goes to the outer parent.
 * Drags that start on the layout itself scroll and fling it directly.
 */
open class NestedScrollLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), NestedScrollingParent3, NestedScrollingChild3 {

    /** Records the child and target of the running nested scroll. */
    class ParentHelper(viewGroup: ViewGroup) : NestedScrollingParentHelper(viewGroup) {
        /**
         * Set while a child is nested-scrolling; onInterceptTouchEvent leaves the drag to that
         * child while this is non-null.
         */
        private var nestedTarget: View? = null

        fun getNestedTarget(): View? = nestedTarget

        override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
            super.onNestedScrollAccepted(child, target, axes, type)
            nestedTarget = target
        }

        override fun onStopNestedScroll(target: View, type: Int) {
            super.onStopNestedScroll(target, type)
            // The helper's axes combine touch and non-touch scrolls, so the target is kept until
            // both have stopped; a child's fling after the finger lifts still counts as active.
            if (nestedScrollAxes == ViewCompat.SCROLL_AXIS_NONE) {
                nestedTarget = null
            }
        }
    }

    /**
     * Public so that code outside this class can read getNestedTarget.
     */
    val parentHelper = ParentHelper(this)
    private val childHelper = NestedScrollingChildHelper(this)
    private val scroller = OverScroller(context)
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val minimumVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private val maximumVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity
    /**
     * Obtained on the first touch event and recycled on ACTION_UP or ACTION_CANCEL.
     */
    private var velocityTracker: VelocityTracker? = null
    /**
     * Y of the last event a drag step was measured from; it moves to each event's y once dragging,
     * so every move scrolls only by the distance since the previous one.
     */
    private var lastMotionY = 0f
    private var isBeingDragged = false
    /**
     * Scroller position at the previous frame, so computeScroll can turn the absolute currY into a
     * per-frame delta.
     */
    private var lastScrollerY = 0

    /** True while this layout is running its own fling. */
    var isFlingScroll = false
        private set

    init {
        // Enabled so this layout can pass scrolls on to its own nested-scrolling parent.
        isNestedScrollingEnabled = true
    }

    /** How far this layout can scroll: the content below its bottom edge. */
    val scrollRange: Int
        get() {
            // Child bottoms are layout positions, so the result does not change as scrollY
            // changes.
            var contentBottom = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child.visibility == View.GONE) continue
                val bottomMargin = (child.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
                contentBottom = max(contentBottom, child.bottom + bottomMargin)
            }
            // Example: children ending at 600 and 1400 with a bottomMargin of 20 on the second, no
            // padding, height 1000 give 1420 - 1000 = 420; content that fits gives 0.
            return max(0, contentBottom + paddingBottom - height)
        }

    /** The height used by others when the child is measured; subclasses give some children less room. */
    open fun measureChildHeightUsedSize(child: View, heightUsed: Int): Int = heightUsed

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // heightUsed does not add up across children, so each child is measured against the
            // full height minus the hook's value and not against the room left below the others.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, measureChildHeightUsedSize(child, 0))
        }
        // getDefaultSize takes the spec's size for both AT_MOST and EXACTLY, so the layout takes
        // all the space offered, whatever the size of its content.
        setMeasuredDimension(
            View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = paddingTop
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // A hard cast, which is sound because checkLayoutParams and the generate methods keep
            // every child's params as MarginLayoutParams.
            val lp = child.layoutParams as MarginLayoutParams
            top += lp.topMargin
            val left = paddingLeft + lp.leftMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            // The next child's top is this child's bottom plus both margins; children are only
            // placed from the left, with no horizontal gravity.
            top += child.measuredHeight + lp.bottomMargin
        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    /** Scrolls this layout by dy within 0..[scrollRange] and adds what it moved to [consumed]. */
    protected open fun onNestedScrollInternal(dx: Int, dy: Int, consumed: IntArray, type: Int) {
        val oldScrollY = scrollY
        // Example: scrollY 300, range 420: dy 200 lands at 420 and adds 120; dy -500 lands at 0
        // and adds -300.
        val newScrollY = min(max(oldScrollY + dy, 0), scrollRange)
        if (newScrollY != oldScrollY) {
            scrollTo(scrollX, newScrollY)
        }
        // Adds rather than sets, so onNestedScroll can read how much this layout took as the
        // difference before and after.
        consumed[1] += scrollY - oldScrollY
    }

    /** Stops this layout's own fling. */
    open fun stopScroll() {
        if (!scroller.isFinished) {
            scroller.abortAnimation()
        }
        isFlingScroll = false
    }

    private fun fling(velocityY: Int) {
        lastScrollerY = scrollY
        // The limits are unbounded; the edges are enforced frame by frame by
        // onNestedScrollInternal in computeScroll.
        scroller.fling(0, scrollY, 0, velocityY, 0, 0, Int.MIN_VALUE, Int.MAX_VALUE)
        isFlingScroll = true
        // Schedules the next frame, where computeScroll advances the fling.
        ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun computeScroll() {
        // computeScroll also runs on ordinary redraws, so it only advances the scroller during
        // this layout's own fling.
        if (!isFlingScroll) return
        if (scroller.computeScrollOffset()) {
            val dy = scroller.currY - lastScrollerY
            lastScrollerY = scroller.currY
            val consumed = IntArray(2)
            onNestedScrollInternal(0, dy, consumed, ViewCompat.TYPE_NON_TOUCH)
            // When the scroller moved but the layout did not, it has hit 0 or scrollRange, so the
            // fling ends there and does not run the scroller out; a frame with dy 0 carries on.
            if (consumed[1] == 0 && dy != 0) {
                stopScroll()
                return
            }
            ViewCompat.postInvalidateOnAnimation(this)
        } else {
            isFlingScroll = false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastMotionY = ev.y
                isBeingDragged = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Slop is measured from the down position; lastMotionY is reset to the current y
                // so the first scroll step leaves out the slop distance.
                if (!isBeingDragged && parentHelper.getNestedTarget() == null && abs(ev.y - lastMotionY) > touchSlop) {
                    isBeingDragged = true
                    lastMotionY = ev.y
                    // Keeps ancestors such as an outer list from taking the gesture once this
                    // layout drags.
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isBeingDragged = false
        }
        // Returning true sends this and later events to onTouchEvent and cancels the child's
        // touch.
        return isBeingDragged
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A touch on the layout itself catches a running fling.
                stopScroll()
                lastMotionY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up, which raises scrollY and moves the content
                // up.
                val dy = (lastMotionY - event.y).toInt()
                // A drag that reaches here undetected by interception starts here; its first step
                // still measures from the down position, slop included.
                if (!isBeingDragged && abs(dy) > touchSlop) {
                    isBeingDragged = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                if (isBeingDragged) {
                    lastMotionY = event.y
                    // The consumed array is discarded: the layout's own drags scroll only this
                    // layout and are not dispatched to the outer parent.
                    onNestedScrollInternal(0, dy, IntArray(2), ViewCompat.TYPE_TOUCH)
                }
            }
            MotionEvent.ACTION_UP -> {
                if (isBeingDragged) {
                    // Pixels per second, capped at the system maximum fling velocity.
                    tracker.computeCurrentVelocity(1000, maximumVelocity.toFloat())
                    // Negated because an upward finger motion gives negative tracker velocity
                    // while the fling must raise scrollY.
                    val velocityY = -tracker.yVelocity.toInt()
                    if (abs(velocityY) > minimumVelocity) {
                        fling(velocityY)
                    }
                }
                isBeingDragged = false
                recycleVelocityTracker()
            }
            MotionEvent.ACTION_CANCEL -> {
                isBeingDragged = false
                recycleVelocityTracker()
            }
        }
        // Always true so that after ACTION_DOWN the whole gesture keeps coming here.
        return true
    }

    private fun recycleVelocityTracker() {
        velocityTracker?.recycle()
        velocityTracker = null
    }

    // NestedScrollingParent3

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // Joins any vertical nested scroll, touch or non-touch, from any child.
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type)
        stopScroll()
        // Opens the matching nested scroll with the outer parent so the chain reaches past this
        // layout.
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, type)
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        parentHelper.onStopNestedScroll(target, type)
        stopNestedScroll(type)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Nothing is taken here before the child scrolls: only the outer parent may pre-consume,
        // so the child scrolls first and this layout only takes what it leaves over.
        dispatchNestedPreScroll(dx, dy, consumed, null, type)
    }

    override fun onNestedScroll(
        target: View, dxConsumed: Int, dyConsumed: Int,
        dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray
    ) {
        val consumedBeforeY = consumed[1]
        onNestedScrollInternal(0, dyUnconsumed, consumed, type)
        val selfConsumedY = consumed[1] - consumedBeforeY
        // Example: the child consumed 50 and left 150, this layout took 100, so the parent is told
        // 150 consumed and 50 unconsumed; consumed[1] keeps this layout's share plus whatever the
        // parent adds.
        dispatchNestedScroll(0, dyConsumed + selfConsumedY, dxUnconsumed, dyUnconsumed - selfConsumedY, null, type, consumed)
    }

    override fun onNestedScroll(
        target: View, dxConsumed: Int, dyConsumed: Int,
        dxUnconsumed: Int, dyUnconsumed: Int, type: Int
    ) {
        // The older overload gets a scratch array since its callers ask for no consumed result.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, IntArray(2))
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        // Flings from children are only passed upward; this layout starts no fling of its own for
        // them, but a child's non-touch scroll still reaches it through onNestedScroll.
        return dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun getNestedScrollAxes(): Int = parentHelper.nestedScrollAxes

    // NestedScrollingChild3

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        // The View constructor may call this before the helper field is set.
        @Suppress("SENSELESS_COMPARISON")
        if (childHelper != null) childHelper.isNestedScrollingEnabled = enabled
    }

    override fun isNestedScrollingEnabled(): Boolean = childHelper.isNestedScrollingEnabled

    override fun startNestedScroll(axes: Int, type: Int): Boolean = childHelper.startNestedScroll(axes, type)

    override fun stopNestedScroll(type: Int) = childHelper.stopNestedScroll(type)

    override fun hasNestedScrollingParent(type: Int): Boolean = childHelper.hasNestedScrollingParent(type)

    override fun dispatchNestedScroll(
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int,
        offsetInWindow: IntArray?, type: Int, consumed: IntArray
    ) {
        childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int,
        offsetInWindow: IntArray?, type: Int
    ): Boolean = childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type)

    override fun dispatchNestedPreScroll(
        dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int
    ): Boolean = childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean =
        childHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean =
        childHelper.dispatchNestedPreFling(velocityX, velocityY)
}

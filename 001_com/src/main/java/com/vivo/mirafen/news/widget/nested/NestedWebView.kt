/*
 * Makes a wrapping web view act as an AndroidX nested-scrolling child. On each touch move, the
 * vertical delta is first offered to the nested parent. The inner web view then gets the event
 * with its Y shifted so it only sees movement it can still perform. Any overflow past the bottom
 * is handed back to the parent. Every NestedScrollingChild3 call is delegated to one
 * NestedScrollingChildHelper. Flings run on an OverScroller that the inner ViewFlinger steps once
 * per frame, splitting each step between parent pre-scroll, the inner view and parent post-scroll.
 * Scroll metrics are read from the inner view through reflection and feed the range and offset
 * callbacks. Per-gesture touch state is reset on ACTION_DOWN, so events must arrive as a normal
 * down-move-up sequence.
 */
package com.vivo.mirafen.news.widget.nested

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.OverScroller
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import com.vivo.mirafen.fastwebview.TelnoTorView
import java.lang.reflect.Method
import kotlin.math.abs
import kotlin.math.roundToInt

open class NestedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    TelnoTorView(context, attrs, defStyleAttr),
    NestedScrollingChild3 {

    companion object {
        private const val TAG = "NestedWebView"
    }

    /**
     * Posted so it runs after the current event handling. A JavaScript call clears the page's text
     * selection, then the inner view, if any, drops focus.
     */
    fun dismissSelectionActionMode() {
        post {
            loadUrl("javascript:window.getSelection().removeAllRanges();")
            webView?.clearFocus()
        }
    }

    // NestedWebView
    private val childHelper = NestedScrollingChildHelper(this)

    /**
     * Receives the inner view's vertical scroll offset, range and extent. It is called from
     * onScrollChangedCompat when the vertical position changes, and from onDrawCompat when the
     * range changes.
     */
    interface ScrollChangeCallback {
        fun onScrollChanged(scrollOffset: Int, scrollRange: Int, scrollExtent: Int)
    }

    /**
     * Called only from onDrawCompat, and only when the range differs from lastScrollRange.
     */
    interface ScrollRangeChangeCallback {
        fun onScrollRangeChanged(scrollRange: Int)
    }

    var scrollChangeCallback: ScrollChangeCallback? = null
    var scrollRangeChangeCallback: ScrollRangeChangeCallback? = null
    /**
     * Distance a pointer must travel from its down position before the gesture counts as a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Used on ACTION_UP: measured velocity is capped at the maximum, and speeds below the minimum
     * start no fling.
     */
    private var mMinimumVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private var mMaximumVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity
    /**
     * Down Y per pointer id, truncated to Int. It is used only for the touch-slop test.
     */
    private val downMotionY = SparseIntArray()
    /**
     * Last seen Y per pointer id, used to build each move's delta. Entries are added on down and
     * pointer-down, and deleted on pointer-up.
     */
    private var lastMotionY = SparseArray<Float>()
    private val mVelocityTracker by lazy {
        VelocityTracker.obtain()
    }
    /**
     * Output buffers for the nested calls, reused across events and zeroed at the start of each
     * handleNestedTouchEvent.
     */
    private val offsetInWindow = intArrayOf(0, 0)
    private val scrollConsumed = intArrayOf(0, 0)
    /**
     * Running total of how far the parent has moved this view in the window during the current
     * gesture. The velocity tracker sees positions shifted by it.
     */
    private var nestedYOffset = 0
    /**
     * Window offset caused by the previous event, subtracted from the next move delta so the
     * view's own movement is not read as finger motion.
     */
    private var lastOffsetInWindow = 0

    private var scroller = OverScroller(context)
    private val viewFlinger = ViewFlinger()
    /**
     * Scroller Y at the previous frame. Each ViewFlinger frame scrolls by the difference from it.
     */
    private var lastScrollerY = 0
    private var isBeingDragged = false
    /**
     * Sum of the fractional parts lost when move deltas are rounded to whole pixels. It is fed
     * back into the coordinate shift once the parent has taken part.
     */
    private var deltaGaps = 0f
    /**
     * Set once per gesture, the first time a nested pre-scroll or post-scroll returns true. From
     * then on touchSlopOffset (twice the slop, e.g. 8 gives 16) is subtracted from the
     * single-pointer or first-pointer shift.
     */
    private var isInvokedNestedScroll = false
    private var touchSlopOffset = 0
    /**
     * Range seen at the last draw. It starts at 0, so the first draw with a non-zero range fires
     * the callbacks.
     */
    var lastScrollRange = 0


    override fun getWebView(): ViewGroup? {
        return super.getWebView()
    }

    /**
     * Only this wrapper talks to the nested parent. The helper is enabled when the base class
     * reports nested scrolling as on.
     */
    init {
        // the inner web view must not start its own nested scrolling
        webView?.isNestedScrollingEnabled = false
        if (super.isNestedScrollingEnabled()) {
            childHelper.isNestedScrollingEnabled = true
        }
    }

    /**
     * The compute methods are protected on View, so they are looked up once by reflection and made
     * accessible to be called on the inner view.
     */
    private val computeVerticalScrollRangeMethod: Method by lazy {
        View::class.java.getDeclaredMethod("computeVerticalScrollRange").apply { isAccessible = true }
    }

    private val computeVerticalScrollExtentMethod: Method by lazy {
        View::class.java.getDeclaredMethod("computeVerticalScrollExtent").apply { isAccessible = true }
    }

    private val computeVerticalScrollOffsetMethod: Method by lazy {
        View::class.java.getDeclaredMethod("computeVerticalScrollOffset").apply { isAccessible = true }
    }

    /**
     * If reflection fails, including when webView is null and invoke has no target, this view's
     * own value is returned instead.
     */
    fun invokeComputeVerticalScrollRange(): Int {
        return try {
            computeVerticalScrollRangeMethod.invoke(webView) as Int
        } catch (e: Exception) {
            computeVerticalScrollRange()
        }
    }

    fun invokeComputeVerticalScrollExtent(): Int {
        return try {
            computeVerticalScrollExtentMethod.invoke(webView) as Int
        } catch (e: Exception) {
            computeVerticalScrollExtent()
        }
    }

    fun invokeComputeVerticalScrollOffset(): Int {
        return try {
            computeVerticalScrollOffsetMethod.invoke(webView) as Int
        } catch (e: Exception) {
            computeVerticalScrollOffset()
        }
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        // During construction the helper does not exist yet, so the base flag records the request.
        if (childHelper == null && enabled) {
            super.setNestedScrollingEnabled(true)
        }
        // The helper holds the flag that isNestedScrollingEnabled reads and that
        // dispatchTouchEvent checks.
        childHelper?.isNestedScrollingEnabled = enabled
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return childHelper.isNestedScrollingEnabled
    }

    /**
     * The untyped overloads all map to TYPE_TOUCH, so older callers address the touch stream.
     */
    override fun startNestedScroll(axes: Int): Boolean {
        return startNestedScroll(axes, ViewCompat.TYPE_TOUCH)
    }

    override fun stopNestedScroll() {
        stopNestedScroll(ViewCompat.TYPE_TOUCH)
    }

    override fun hasNestedScrollingParent(): Boolean {
        return hasNestedScrollingParent(ViewCompat.TYPE_TOUCH)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        return childHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow
        )
    }

    /**
     * Forwards as a touch-type pre-scroll; the parent may fill consumed and this view's window
     * shift.
     */
    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ): Boolean {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, ViewCompat.TYPE_TOUCH)
    }

    override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return childHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        childHelper.stopNestedScroll(type)
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return childHelper.hasNestedScrollingParent(type)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        return childHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
            type
        )
    }

    /**
     * The NestedScrollingChild3 form: the parent reports how much of the unconsumed distance it
     * took through consumed, which ViewFlinger reads back.
     */
    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int,
        consumed: IntArray
    ) {
        childHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
            type,
            consumed
        )
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    /**
     * Only dy is applied and dx is ignored. Consumption is measured from the inner view's scroll
     * position before and after, so any clamping by overScrollByCompat leaves the rest unconsumed
     * for the caller.
     */
    fun scrollByNested(dx: Int, dy: Int, consumed: IntArray) {
        val webView = webView ?: return
        val oldScrollX = webView.scrollX
        val oldScrollY = webView.scrollY

        overScrollByCompat(
            0,
            dy,
            oldScrollX,
            oldScrollY,
            0,
            invokeComputeVerticalScrollRange(),
            0,
            0,
            false
        )

        consumed[0] += webView.scrollX - oldScrollX
        consumed[1] += webView.scrollY - oldScrollY
    }

    /**
     * With nested scrolling off, events go straight to the base class untouched.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (isNestedScrollingEnabled) {
            handleNestedTouchEvent(ev)
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    /**
     * Runs once per gesture: the first nested consumption switches on the slop and remainder
     * correction used in handleNestedTouchEvent.
     */
    private fun checkMarkInvokedNestedScroll() {
        if (!isInvokedNestedScroll) {
            isInvokedNestedScroll = true
            touchSlopOffset = touchSlop * 2
        }
    }

    /**
     * The order matters: track pointers and offer dy to the parent, measure how far the inner view
     * can still go, shift the event, let the base class dispatch it, then pass any bottom overflow
     * to the parent. It returns the base dispatch result.
     */
    private fun handleNestedTouchEvent(ev: MotionEvent): Boolean {
        var dy = 0
        var offsetY = 0
        val handled: Boolean
        val pointerCount: Int
        val action = ev.actionMasked
        // Zeroed so values from an earlier event are not read when no nested call runs in this
        // one.
        scrollConsumed.fill(0)
        offsetInWindow.fill(0)

        when (action) {
            // A new gesture clears every piece of per-gesture state before recording the first
            // pointer.
            MotionEvent.ACTION_DOWN -> {
                isInvokedNestedScroll = false
                touchSlopOffset = 0
                nestedYOffset = 0
                deltaGaps = 0f
                lastOffsetInWindow = 0
                downMotionY.clear()
                lastMotionY.clear()
                val pointerId = ev.getPointerId(ev.actionIndex)
                val y = ev.getY(ev.actionIndex)
                downMotionY.put(pointerId, y.toInt())
                lastMotionY.put(pointerId, y)

                // A touch that lands during a running fling catches it: the gesture counts as a
                // drag at once, the parent may not intercept, and the fling and its non-touch
                // nested scroll stop.
                scroller.computeScrollOffset()
                if (!scroller.isFinished) {
                    isBeingDragged = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                    abortAnimatedScroll()
                }

                mVelocityTracker.clear()
                mVelocityTracker.addMovement(ev)
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
            }

            // Each extra pointer is tracked from its own down position.
            MotionEvent.ACTION_POINTER_DOWN -> {
                val pointerId = ev.getPointerId(ev.actionIndex)
                val y = ev.getY(ev.actionIndex)
                downMotionY.put(pointerId, y.toInt())
                lastMotionY.put(pointerId, y)
            }

            // The lifted pointer is dropped so its last Y does not feed later averages.
            MotionEvent.ACTION_POINTER_UP -> {
                val pointerId = ev.getPointerId(ev.actionIndex)
                lastMotionY.delete(pointerId)
                downMotionY.delete(pointerId)
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // 1000 gives pixels per second. A fling starts only if the speed reaches the
                // minimum and the parent does not claim the pre-fling. The parent is then told
                // with consumed true while this view flings itself. For example, with a minimum of
                // 50, a measured 40 starts nothing.
                if (action == MotionEvent.ACTION_UP && mVelocityTracker != null) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity.toFloat())
                    // 向下为负数，所以取反
                    val initialVelocity = -mVelocityTracker.yVelocity
                    if (abs(initialVelocity) >= mMinimumVelocity &&
                        !dispatchNestedPreFling(0f, initialVelocity)
                    ) {
                        dispatchNestedFling(0f, initialVelocity, true)
                        fling(initialVelocity.toInt())
                    }
                }
                // Both UP and CANCEL end the touch nested scroll and clear the tracker.
                mVelocityTracker.clear()
                stopNestedScroll(ViewCompat.TYPE_TOUCH)
                isBeingDragged = false
            }

            MotionEvent.ACTION_MOVE -> {
                // The event is shifted by nestedYOffset only while it is added to the tracker, so
                // velocity is measured as if the view had not moved, then shifted back for the
                // rest of this method.
                val deltaY = ev.run {
                    offsetLocation(0f, nestedYOffset.toFloat())
                    mVelocityTracker.addMovement(ev)
                    offsetLocation(0f, -nestedYOffset.toFloat())

                    pointerCount = ev.pointerCount
                    var moveDy = 0f
                    // moveDy averages each pointer's (last Y − lastOffsetInWindow − current Y),
                    // which is positive when fingers move up. For example, two fingers each going
                    // from 300 to 290 with no offset give 5 + 5 = 10. A pointer without a last Y
                    // adds nothing but still counts in the divisor.
                    for (i in 0 until pointerCount) {
                        val pointerId = ev.getPointerId(i)
                        val y = ev.getY(i)
                        // Any one tracked pointer passing the slop from its down Y starts the
                        // drag.
                        if (!isBeingDragged && downMotionY.indexOfKey(pointerId) >= 0 &&
                            abs(downMotionY[pointerId] - y) > touchSlop
                        ) {
                            isBeingDragged = true
                            parent?.requestDisallowInterceptTouchEvent(true)
                        }

                        if (lastMotionY.indexOfKey(pointerId) >= 0) {
                            moveDy += (lastMotionY[pointerId] - lastOffsetInWindow - y) / pointerCount
                        }
                        lastMotionY.put(pointerId, y)
                    }
                    moveDy
                }
                // For example, deltaY 3.6 gives dy 4 and adds −0.4 to deltaGaps.
                dy = deltaY.roundToInt()
                deltaGaps += deltaY - dy
                // The parent sees dy first, and dy shrinks by what it consumed. offsetY keeps this
                // event's window shift; nestedYOffset keeps the gesture total.
                if (dispatchNestedPreScroll(0, dy, scrollConsumed, offsetInWindow)) {
                    checkMarkInvokedNestedScroll()
                    dy -= scrollConsumed[1]
                    offsetY += offsetInWindow[1]
                    nestedYOffset += offsetInWindow[1]
                }
            }
        }

        // Read before dispatch so the change made by the inner view can be measured afterwards.
        val initialScrollY = invokeComputeVerticalScrollOffset()
        // Maximum scroll offset. For example, range 5000 and extent 1200 give 3800.
        val actualScrollRange = invokeComputeVerticalScrollRange() - invokeComputeVerticalScrollExtent()

        // 滑到极值
        var offsetMajor = 0f
        // offsetMajor shifts the only pointer or pointer index 0; offsetMinor shifts any other
        // pointers.
        var offsetMinor = 0f
        // For an upward drag beyond the remaining room, the excess is added back to Y so the inner
        // view sees only what it can scroll. For example, offset 3700 with maximum 3800 and dy 150
        // leave room for 100, so both shifts become 50.
        if (dy > 0) {
            val canScrollDy = actualScrollRange - initialScrollY
            if (dy > canScrollDy) {
                offsetMajor = (dy - canScrollDy) * 1f
                offsetMinor = offsetMajor
            }
        } else {
            offsetMajor -= offsetInWindow[1]
        }
        // Only after the parent has taken part: the rounding remainder is added back and the slop
        // offset subtracted, on the major shift only.
        if (isInvokedNestedScroll) {
            offsetMajor += deltaGaps - touchSlopOffset
        }

        // If a fling is running at UP, including one just started above, the base class receives
        // CANCEL instead. The original action is restored after dispatch so outside code still
        // sees UP.
        var restoreActionFlag: Int? = null
        if (!scroller.isFinished && action == MotionEvent.ACTION_UP) {
            restoreActionFlag = action
            ev.action = MotionEvent.ACTION_CANCEL
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // A shifted copy is made only when a shift is non-zero. Only a copy, never the
            // caller's event, is recycled.
            if (ev.pointerCount >= 2) {
                offsetMultiPointerPosition(ev, offsetMajor, offsetMinor).let {
                    handled = invokeSuperDispatchTouchEvent(it).also { _ ->
                        if (ev != it) {
                            it.recycle()
                        }
                    }
                }
            } else {
                // 单指滑动，调整坐标后交由系统滑动
                ev.offsetLocation(0f, offsetMajor)
                handled = invokeSuperDispatchTouchEvent(ev)
                // 复原坐标，供外部使用
                ev.offsetLocation(0f, -offsetMajor)
            }
        } else {
            handled = invokeSuperDispatchTouchEvent(ev)
        }
        restoreActionFlag?.run { ev.action = this }

        // 滑到底部之后嵌套滑动
        if (dy != 0) {
            val resultScrollY = invokeComputeVerticalScrollOffset()
            if (dy > 0 && resultScrollY == actualScrollRange) {
                val deltaY = resultScrollY - initialScrollY
                if (dispatchNestedScroll(0, deltaY, 0, dy - deltaY, offsetInWindow)) {
                    checkMarkInvokedNestedScroll()
                }
                offsetY += offsetInWindow[1]
                nestedYOffset += offsetInWindow[1]
            }
        }

        // The next move subtracts this from its delta.
        lastOffsetInWindow = offsetY

        return handled
    }

    /**
     * Calls the base dispatch directly, skipping this class's nested handling.
     */
    private fun invokeSuperDispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    fun isScrollSettling(): Boolean {
        return !scroller.isFinished
    }

    /**
     * The Y bounds are unlimited, so the scroller itself never stops at an edge. ViewFlinger
     * aborts it once a step is left with distance no one takes.
     */
    fun fling(velocityY: Int) {
        val webView = webView ?: return
        scroller.fling(
            webView.scrollX,
            webView.scrollY,
            0,
            velocityY,
            0,
            0,
            Integer.MIN_VALUE,
            Integer.MAX_VALUE,
            0,
            0
        )
        runAnimatedScroll(true)
    }

    /**
     * Stopping the scroller also ends the non-touch nested scroll it started.
     */
    private fun abortAnimatedScroll() {
        scroller.abortAnimation()
        stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
    }

    fun stopScroll() {
        if (!scroller.isFinished) {
            abortAnimatedScroll()
        }
    }

    /**
     * Seeding lastScrollerY from the inner view's scrollY, the fling's start, makes the first
     * frame's dy the fling's first step.
     */
    private fun runAnimatedScroll(withNestedScrolling: Boolean) {
        if (withNestedScrolling) {
            startNestedScroll(
                ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH
            )
        } else {
            stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
        }
        lastScrollerY = webView?.scrollY ?: 0
        viewFlinger.internalPostOnAnimation()
    }

    /**
     * Runs one fling frame per call and reposts itself until the scroller finishes.
     */
    private inner class ViewFlinger : Runnable {

        private val mScrollOffset = IntArray(2)
        private val mScrollConsumed = IntArray(2)

        override fun run() {
            if (scroller.isFinished) return
            val webView = webView ?: return
            scroller.computeScrollOffset()
            val currY = scroller.currY
            val dy = currY - lastScrollerY
            lastScrollerY = currY

            mScrollConsumed[1] = 0
            dispatchNestedPreScroll(
                0, dy, mScrollConsumed, null, ViewCompat.TYPE_NON_TOUCH
            )
            // For example, a step of 40 with 10 taken in pre-scroll leaves 30. If the inner view
            // moves 25, 5 is offered to the parent. If the parent takes 5, the fling goes on; if
            // it takes 0, the fling is aborted.
            var unconsumedY = dy - mScrollConsumed[1]
            var consumedY = 0
            val actualScrollRange = invokeComputeVerticalScrollRange()

            if (unconsumedY != 0) {
                val oldScrollY = webView.scrollY
                overScrollByCompat(
                    0,
                    unconsumedY,
                    webView.scrollX,
                    oldScrollY,
                    0,
                    actualScrollRange,
                    0,
                    0,
                    false
                )

                consumedY = webView.scrollY - oldScrollY
                unconsumedY -= consumedY
                mScrollConsumed[1] = 0
                dispatchNestedScroll(
                    0,
                    consumedY,
                    0,
                    unconsumedY,
                    mScrollOffset,
                    ViewCompat.TYPE_NON_TOUCH,
                    mScrollConsumed
                )
                unconsumedY -= mScrollConsumed[1]
            }

            if (unconsumedY != 0) {
                abortAnimatedScroll()
            }

            // While running it reposts itself; once finished, it ends the non-touch nested scroll.
            if (!scroller.isFinished) {
                internalPostOnAnimation()
            } else {
                stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
            }
        }

        /**
         * Removing before posting keeps at most one pending frame.
         */
        fun internalPostOnAnimation() {
            removeCallbacks(this)
            ViewCompat.postOnAnimation(this@NestedWebView, this)
        }
    }

    /**
     * Returns the same event when both shifts are zero. Otherwise it returns a new event from
     * MotionEvent.obtain that the caller must recycle. Pointer index 0 gets dyMajor and every
     * other pointer gets dyMinor, while times, action, state and flags are copied.
     */
    fun offsetMultiPointerPosition(ev: MotionEvent, dyMajor: Float, dyMinor: Float): MotionEvent {
        return if (dyMajor == 0f && dyMinor == 0f) {
            ev
        } else {
            val pointerCount = ev.pointerCount
            val pointerProperties = Array(pointerCount) { MotionEvent.PointerProperties() }
            val pointerCoords = Array(pointerCount) { MotionEvent.PointerCoords() }
            for (i in 0 until pointerCount) {
                ev.getPointerProperties(i, pointerProperties[i])
                ev.getPointerCoords(i, pointerCoords[i])
                if (i == 0) {
                    pointerCoords[i]?.y = pointerCoords[i]?.y?.plus(dyMajor) ?: dyMajor
                } else {
                    pointerCoords[i]?.y = pointerCoords[i]?.y?.plus(dyMinor) ?: dyMinor
                }
            }
            MotionEvent.obtain(
                ev.downTime,
                ev.eventTime,
                ev.action,
                pointerCount,
                pointerProperties,
                pointerCoords,
                ev.metaState,
                ev.buttonState,
                ev.xPrecision,
                ev.yPrecision,
                ev.deviceId,
                ev.edgeFlags,
                ev.source,
                ev.flags
            )
        }
    }

    /**
     * The range is checked on every draw because content height can change without any scroll
     * change. Reflection runs only when a callback is set, and both callbacks fire only when the
     * range differs from the last one seen.
     */
    override fun onDrawCompat(canvas: Canvas) {
        val sRangeCallback = scrollRangeChangeCallback
        val sCallback = scrollChangeCallback
        if (sRangeCallback != null || sCallback != null) {
            val range = invokeComputeVerticalScrollRange()
            if (lastScrollRange != range) {
                lastScrollRange = range
                sRangeCallback?.onScrollRangeChanged(range)
                sCallback?.onScrollChanged(
                    invokeComputeVerticalScrollOffset(), range, invokeComputeVerticalScrollExtent()
                )
            }
        }
        super.onDrawCompat(canvas)
    }

    /**
     * Does nothing in this class; subclasses may override it.
     */
    open fun dispatchNestedScrollChanged(
        view: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
    }

    /**
     * Only vertical changes are reported, with t passed as the new offset.
     */
    override fun onScrollChangedCompat(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChangedCompat(l, t, oldl, oldt)
        if (t != oldt) {
            scrollChangeCallback?.onScrollChanged(
                t, invokeComputeVerticalScrollRange(), invokeComputeVerticalScrollExtent()
            )
        }
    }
}

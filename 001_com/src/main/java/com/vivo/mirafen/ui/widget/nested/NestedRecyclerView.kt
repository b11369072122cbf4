/*
 * Extends a clipped RecyclerView so it can sit inside views implementing NestedParentCallback: its
 * measured height comes from the nearest such ancestor, and touch interception defers to that
 * ancestor. Nested scrolls are accepted only from MainNewsLayout children and drive a separate
 * nested scroll state. Scroll listeners are mirrored into a local list, so an idle state can be
 * reported when a nested scroll moved content while the list itself stayed idle. Layout and
 * translation changes recompute the part of the view visible inside its parent, and post it to a
 * listener only when it changes.
 */
package com.vivo.mirafen.ui.widget.nested

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.NestedViewBoundsCheckCompat
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import touch.TouchTracker
import java.util.ArrayList
import kotlin.math.roundToInt

open class NestedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ClipRecyclerView(context, attrs, defStyleAttr), NestedParentCallback {

    interface OnFlingListener {
        fun onFling(recyclerView: RecyclerView, velocityX: Int, velocityY: Int)
    }

    interface OnVisibilityRectChangeListener {
        fun onVisibilityRectChanged(v: View, left: Int, top: Int, right: Int, bottom: Int)
    }

    /**
     * Set once content moves during a nested scroll and cleared when the last nested scroll stops;
     * it gates the idle callback in dispatchNestedScrollState.
     */
    private var isNestedScrollConsumed = false
    private var onVisibilityRectChangeListener: OnVisibilityRectChangeListener? = null

    /**
     * Gives findOneVisibleChild child edges that include decorations and margins. It narrows the
     * parent edges both by padding plus clip insets and by how much of this view lies inside its
     * own parent.
     */
    private val verticalBoundsCheckCompat = NestedViewBoundsCheckCompat(object : NestedViewBoundsCheckCompat.NestedCallback {
        override fun getChildAt(index: Int): View? {
            return layoutManager?.getChildAt(index)
        }

        override fun getChildEnd(view: View): Int {
            return ((view.layoutParams as LayoutParams).let { params ->
                layoutManager?.run {
                    getDecoratedBottom(view) + params.bottomMargin
                } ?: 0
            })
        }

        override fun getChildStart(view: View): Int {
            return ((view.layoutParams as LayoutParams).let { params ->
                layoutManager?.run {
                    getDecoratedTop(view) - params.topMargin
                } ?: 0
            })
        }

        // Takes the smaller of the inner bottom and the space below y in the parent; e.g. height
        // 1000, inset 50, parent height 800, y 200 gives min(950, 600) = 600.
        override fun getParentEnd(): Int {
            return layoutManager?.run {
                (height - paddingBottom - clipInsetBottom).toFloat().coerceAtMost(
                    (parent as View).let { parent ->
                        parent.height - y
                    },
                ).roundToInt()
            } ?: 0
        }

        // A negative y means the top sits above the parent, so the start moves down to -y; e.g. y
        // -120 with padding 10 and inset 20 gives 120.
        override fun getParentStart(): Int {
            return layoutManager?.run {
                (paddingTop + clipInsetTop).toFloat().coerceAtLeast(-y).roundToInt()
            } ?: 0
        }
    })

    private var tempRect = Rect()
    /**
     * Starts at -1 while computed left and top are never below 0, so the first computed rect
     * always differs and is reported.
     */
    private val visibilityRect = Rect(-1, -1, -1, -1)
    /**
     * Reads visibilityRect when it runs, not when it is posted, so several quick changes report
     * the latest values.
     */
    private val onVisibilityRectChanged = Runnable {
        visibilityRect.run {
            onVisibilityRectChangeListener?.onVisibilityRectChanged(this@NestedRecyclerView, left, top, right, bottom)
        }
    }

    /**
     * Height last returned by the nearest NestedParentCallback ancestor during onMeasure; stays 0
     * when there is no such ancestor.
     */
    var maxMeasureHeightSize = 0

    private var nestedScrollState = SCROLL_STATE_IDLE
    /**
     * Mirrors listeners added and removed through the overrides below, so
     * dispatchNestedScrollState can call them directly.
     */
    private val scrollListeners = ArrayList<OnScrollListener>()
    private val flingListeners: MutableList<OnFlingListener> = ArrayList()

    fun addOnFlingListener(flingListener: OnFlingListener) {
        flingListeners.add(flingListener)
    }

    override fun addOnScrollListener(listener: OnScrollListener) {
        super.addOnScrollListener(listener)
        scrollListeners.add(listener)
    }

    override fun clearOnScrollListeners() {
        super.clearOnScrollListeners()
        scrollListeners.clear()
    }

    /**
     * Acts only on transitions. Listeners hear only the move to idle, and only when the list's own
     * scroll state is idle and a nested scroll moved content; they are called newest first.
     */
    private fun dispatchNestedScrollState(nestedScrollState: Int) {
        if (this.nestedScrollState != nestedScrollState) {
            if (this.scrollState == SCROLL_STATE_IDLE && nestedScrollState == SCROLL_STATE_IDLE && isNestedScrollConsumed) {
                for (i in scrollListeners.indices.reversed()) {
                    scrollListeners[i].onScrollStateChanged(this@NestedRecyclerView, nestedScrollState)
                }
            }
            this.nestedScrollState = nestedScrollState
        }
    }

    /**
     * Works in this view's coordinates: the amount hidden past the parent's left or top becomes
     * the visible start, and any overhang past its right or bottom is cut from width or height.
     * E.g. top -50, bottom 950 in a parent 800 high gives top 50, bottom 1000 - 150 = 850.
     */
    private fun dispatchOnVisibilityRectChanged() {
        tempRect.let { rect ->
            getLocationInParent(rect)
            var visibleLeft = -rect.left
            if (visibleLeft < 0) visibleLeft = 0

            var visibleTop = -rect.top
            if (visibleTop < 0) visibleTop = 0

            var visibleRight = width
            var visibleBottom = height

            val parent = parent
            if (parent is ViewGroup) {
                val parentWidth = parent.width
                val parentHeight = parent.height
                val overRight = rect.right - parentWidth
                if (overRight > 0) visibleRight -= overRight
                val overBottom = rect.bottom - parentHeight
                if (overBottom > 0) visibleBottom -= overBottom
            }
            visibilityRect.run {
                if (left != visibleLeft || top != visibleTop || right != visibleRight || bottom != visibleBottom) {
                    set(visibleLeft, visibleTop, visibleRight, visibleBottom)
                    post(onVisibilityRectChanged)
                }
            }
        }
    }

    /**
     * Listeners hear the fling before it goes to the nested parent, with velocities truncated to
     * Int.
     */
    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        for (i in flingListeners.indices.reversed()) {
            flingListeners[i].onFling(this@NestedRecyclerView, velocityX.toInt(), velocityY.toInt())
        }
        return super.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (childCount <= 0) {
            return false
        }
        // A down inside the top clip inset is refused, so the rest of that gesture is not
        // delivered to this view.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN && ev.y < clipInsetTop) {
            return false
        }
        TouchTracker.instance.onNestedScrollableTouch(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Scans children from first to last and returns the position of the first one the bounds check
     * accepts, or -1 without a layout manager or a match.
     */
    fun findFirstVisibleItemPosition(): Int {
        return layoutManager?.run {
            verticalBoundsCheckCompat.findOneVisibleChild(0, childCount, false, true)?.let { getPosition(it) }
        } ?: -1
    }

    fun findLastVisibleItemPosition(): Int {
        return layoutManager?.run {
            // Scans backward from the last child; -1 is the exclusive end index.
            verticalBoundsCheckCompat.findOneVisibleChild(childCount - 1, -1, false, true)?.let { getPosition(it) }
        } ?: -1
    }

    override fun getNestedParentMeasureHeight(target: View, widthSpec: Int, heightSpec: Int): Int {
        return measuredHeight
    }

    fun getOnVisibilityRectChangeListener(): OnVisibilityRectChangeListener? {
        return onVisibilityRectChangeListener
    }

    /**
     * Returns a copy, so callers can't change the stored rect.
     */
    fun getVisibilityRect(): Rect {
        return Rect(visibilityRect)
    }

    /**
     * x and y include translation, and the parent's scroll offset is subtracted; e.g. y 500 in a
     * parent scrolled down 300 gives top 200.
     */
    private fun getLocationInParent(location: Rect) {
        var top = y.roundToInt()
        var left = x.roundToInt()
        parent.let { parent ->
            if (parent is ViewGroup) {
                top -= parent.scrollY
                left -= parent.scrollX
            }
        }
        location.set(left, top, left + width, top + height)
    }

    override fun isDisallowDispatchTouchEvent(target: View): Boolean {
        return false
    }

    /**
     * Only the nearest NestedParentCallback ancestor decides; ancestors above it are not asked.
     */
    private fun isDisallowDispatchTouchEvent(): Boolean {
        var parent = parent
        while (parent != null) {
            if (parent is NestedParentCallback) {
                return parent.isDisallowDispatchTouchEvent(this)
            }
            parent = parent.parent
        }
        return false
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (isDisallowDispatchTouchEvent()) {
            AppLog.d(TAG, "NestedRecyclerView disallow intercept touch event")
            return false
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Runs only when the bounds change; translation changes are handled in setTranslationY.
        if (changed) {
            dispatchOnVisibilityRectChanged()
            AppLog.d(TAG, "NestedRecyclerView onLayout left:$l, top:$t, right:$r, bottom:$b")
        }
    }

    @SuppressLint("WrongCall")
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var parent = parent
        var finalHeightSpec = heightSpec
        while (parent != null) {
            //如果父容器中有元素实现了接口 NestedParentCallback，则放弃super.onMeasure()的MeasureSpec参数
            if (parent is NestedParentCallback) {
                // UNSPECIFIED, which is 0, becomes AT_MOST, so the ancestor's height acts as a
                // cap.
                val mode = MeasureSpec.getMode(heightSpec).takeIf { it != 0 } ?: MeasureSpec.AT_MOST
                maxMeasureHeightSize = parent.getNestedParentMeasureHeight(this, widthSpec, heightSpec)
                finalHeightSpec = MeasureSpec.makeMeasureSpec(maxMeasureHeightSize, mode)
                break
            }
            parent = parent.parent
        }
        super.onMeasure(widthSpec, finalHeightSpec)
        // When an ancestor's LayoutTransition is changing layout, the children are laid out right
        // after measuring with the current bounds; the search stops at the first such ancestor.
        var temp = this.parent
        while (temp != null) {
            if (temp is ViewGroup) {
                val parentTransition = temp.layoutTransition
                if (parentTransition != null && parentTransition.isChangingLayout) {
                    AppLog.d(TAG, "Parent isChangingLayout, dispatch super.onLayout")
                    super.onLayout(false, left, top, right, bottom)
                    break
                }
            }
            temp = temp.parent
        }

    }

    /**
     * Touch nested scrolls mark the state dragging and non-touch ones settling; any other type
     * leaves it unchanged.
     */
    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        super.onNestedScrollAccepted(child, target, axes, type)
        when (type) {
            ViewCompat.TYPE_TOUCH -> dispatchNestedScrollState(SCROLL_STATE_DRAGGING)
            ViewCompat.TYPE_NON_TOUCH -> dispatchNestedScrollState(SCROLL_STATE_SETTLING)
        }
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        // Only real movement counts, so a nested scroll that moved nothing yields no idle
        // callback.
        if (nestedScrollState != SCROLL_STATE_IDLE && (dx != 0 || dy != 0)) {
            isNestedScrollConsumed = true
        }
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return if (child is MainNewsLayout) {
            super.onStartNestedScroll(child, target, axes, type)
        } else {
            false
        }
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        super.onStopNestedScroll(target, type)
        // Idle is dispatched only once the parent helper reports no scroll target left, so ending
        // one scroll type while the other still runs keeps the current state.
        if (parentHelper.scrollTarget == null) {
            dispatchNestedScrollState(SCROLL_STATE_IDLE)
            isNestedScrollConsumed = false
        }
    }

    fun removeOnFlingListener(flingListener: OnFlingListener) {
        flingListeners.remove(flingListener)
    }

    override fun removeOnScrollListener(listener: OnScrollListener) {
        super.removeOnScrollListener(listener)
        scrollListeners.remove(listener)
    }

    /**
     * -1 maps to the last item, and out-of-range positions or a missing adapter are ignored; e.g.
     * with 10 items, -1 scrolls to 9 and 10 does nothing.
     */
    override fun scrollToPosition(position: Int) {
        adapter?.let { adapter ->
            val p = when (position) {
                -1 -> adapter.itemCount - 1
                else -> position
            }
            if (p in 0 until adapter.itemCount) {
                // During layout the scroll is posted so that it runs after the current layout
                // pass.
                if (isInLayout) {
                    post { super.scrollToPosition(p) }
                } else {
                    super.scrollToPosition(p)
                }
            }
        }
    }

    fun setOnVisibilityRectChangeListener(onVisibilityRectChangeListener: OnVisibilityRectChangeListener?) {
        this.onVisibilityRectChangeListener = onVisibilityRectChangeListener
    }

    /**
     * Vertical movement changes what the parent shows, so the visible rect is recomputed whenever
     * the translation really changes.
     */
    override fun setTranslationY(translationY: Float) {
        val originTranslationY = this.translationY
        super.setTranslationY(translationY)
        if (translationY != originTranslationY) {
            dispatchOnVisibilityRectChanged()
        }
    }

    companion object {
        const val TAG = "NestedRecyclerView"
    }
}

/*
 * Coordinates vertical scrolling between a web view on top, a RecyclerView below it, and this
 * layout's own scroll offset, so one gesture passes through the web content, the outer layout and
 * the list in turn. The nested pre-scroll, scroll and dispatch overrides route forward motion (dy
 * > 0) first to the web view and backward motion first to the list, with leftovers going to this
 * layout or to the other child. The web view must be attached through attachTopNestedTarget before
 * attachBottomNestedTarget, because the range and scroll callbacks are installed only on the top
 * target present at that moment. Window insets and the bottom bar height feed child measuring and
 * the list view's top margin. After nested scrolling stops, a posted check notifies
 * OnScrollingStopListener once nothing is scrolling.
 */
package com.vivo.mirafen.news.landingpage.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.display3.dpToPx
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.ktx.getLocationInAncestor
import com.vivo.mirafen.ktx.measureVisibleHeight
import com.vivo.mirafen.ktx.scrollByAndConsume
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.widget.nested.NestedScrollLayout
import com.vivo.mirafen.news.widget.nested.NestedWebView
import kotlin.math.max
import kotlin.math.min

class NewsDetailScrollLayout @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    NestedScrollLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "NewsDetailScrollLayout"
    }

    // When true and knNewsView is set, each changed layout jumps the scroll to the end of the
    // range.
    var knFullVisible: Boolean = false
    private var topNestedTarget: NestedWebView? = null //web view
    private var bottomNestedTarget: RecyclerView? = null //kn recycler view
    // Flips only on transitions, so dismissSelectionActionMode runs once each time the first child
    // scrolls out above the title bar.
    private var topNestedTargetScrollOut: Boolean = false
    // Minimum top margin for knNewsView; the larger of this and stableInsetBottom is applied.
    private val knNewsViewTopMargin = context.dpToPx(6)
    // Scratch buffer shared for locations and consumed amounts; each use fills it with 0 first.
    private val tempIntArray = IntArray(2)
    private var knNewsView: View? = null
    var newsBottomBar: View? = null
    var titleBar: View? = null
    var onScrollingStopListener: OnScrollingStopListener? = null
    // 0 when NavBarManager reports the nav bar on, otherwise the stable bottom inset.
    private var stableInsetBottom: Int = 0
    var webViewScrollChange: NestedWebView.ScrollChangeCallback? = null

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return true
    }

    // While the list's top is still inside this layout, scrolls the web view toward its new end
    // and scrolls this layout back by the amount consumed, so the list stays in place. Example:
    // range 3000, extent 1000 gives max offset 2000; at offset 1500 scrollDy is 500; if this
    // layout's offset is 300, the web view is asked for 300, and if it takes all 300, this layout
    // scrolls by -300.
    private val webViewScrollRangeChange = object : NestedWebView.ScrollRangeChangeCallback {
        override fun onScrollRangeChanged(scrollRange: Int) {
            if (bottomNestedTarget == null) {
                return
            }
            tempIntArray.fill(0)
            // Position of the list relative to this layout; index 1 holds its top.
            bottomNestedTarget!!.getLocationInAncestor(this@NewsDetailScrollLayout, tempIntArray)
            val targetTop = tempIntArray[1]
            //kn has not enter full screen
            if (targetTop < height) {
                val currentScrollOffset = topNestedTarget?.invokeComputeVerticalScrollOffset() ?: 0
                val maxScrollOffset = scrollRange - (topNestedTarget?.invokeComputeVerticalScrollExtent() ?: 0)
                //web scrollable
                if (currentScrollOffset < maxScrollOffset) {
                    val scrollDy = maxScrollOffset - currentScrollOffset
                    // Caps the request at this layout's own offset, since the compensating
                    // scrollBy(-consumed) cannot move back further than that.
                    val maxCanScrollDy = computeVerticalScrollOffset()
                    AppLog.debugLegacy(TAG, "onScrollRangeChanged dy:$scrollDy maxCanScrollDy:$maxCanScrollDy")
                    tempIntArray.fill(0)
                    topNestedTarget?.scrollByNested(0, min(scrollDy, maxCanScrollDy), tempIntArray)
                    // The amount the web view actually took, written into the freshly zeroed
                    // array.
                    val consumedDy = tempIntArray[1]
                    //kn below title bar , scroll outer
                    if (targetTop > titleBar?.height ?: 0) {
                        AppLog.debugLegacy(TAG, "onScrollRangeChanged scrollBy dy:${-consumedDy}")
                        scrollBy(0, -consumedDy)
                    }
                }
            }
        }
    }

    private val innerWebViewScrollChange = object : NestedWebView.ScrollChangeCallback {
        override fun onScrollChanged(scrollOffset: Int, scrollRange: Int, scrollExtent: Int) {
            webViewScrollChange?.onScrollChanged(scrollOffset, scrollRange, scrollExtent)
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        if (childCount != 0) {
            // Uses the title bar's visible height, so the pinned line is the lower edge of what
            // the bar covers.
            val titleBarHeight = if (titleBar == null) 0 else titleBar!!.measureVisibleHeight()
            val pinnedTop = scrollY + titleBarHeight
            // The first child is the web container (see addView); once its bottom is above the
            // pinned line, the web view counts as scrolled out.
            if (getChildAt(0).bottom < pinnedTop) {
                if (!topNestedTargetScrollOut) {
                    topNestedTargetScrollOut = true
                    topNestedTarget?.dismissSelectionActionMode()
                }
            } else if (topNestedTargetScrollOut) {
                topNestedTargetScrollOut = false
            }
            // Every scroll change of this layout is forwarded to the web view.
            topNestedTarget?.dispatchNestedScrollChanged(this, l, t, oldl, oldt)
        }
        super.onScrollChanged(l, t, oldl, oldt)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        //webview_container must be add at first child
        super.addView(
            child,
            if (child.id == R.id.webview_container) 0 else index,
            params
        )
    }

    fun attachBottomNestedTarget(target: RecyclerView?, newsView: View?) {
        bottomNestedTarget = target
        knNewsView = newsView
        updateKnNewsViewLayoutParams()
        // A null target removes both callbacks from the current web view.
        if (null != bottomNestedTarget) {
            topNestedTarget?.scrollRangeChangeCallback = webViewScrollRangeChange
            topNestedTarget?.scrollChangeCallback = innerWebViewScrollChange
        } else {
            topNestedTarget?.scrollRangeChangeCallback = null
            topNestedTarget?.scrollChangeCallback = null
        }
    }

    private fun updateKnNewsViewLayoutParams() {
        val layoutParams = knNewsView?.layoutParams
        if (layoutParams is MarginLayoutParams) {
            // Example: with a 6dp margin of 18px and an inset of 48px, the margin becomes 48;
            // requestLayout runs only when the value actually changes.
            if (layoutParams.topMargin != max(knNewsViewTopMargin, stableInsetBottom)) {
                layoutParams.topMargin = max(knNewsViewTopMargin, stableInsetBottom)
                knNewsView?.requestLayout()
            }
        }
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        topNestedTarget?.isNestedScrollingEnabled = enabled
        // Nested scrolling on disables web overscroll; off, the web view overscrolls only if its
        // content scrolls.
        topNestedTarget?.webView?.overScrollMode = if (enabled) OVER_SCROLL_NEVER else OVER_SCROLL_IF_CONTENT_SCROLLS
        super.setNestedScrollingEnabled(enabled)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // On a changed layout, either jump to the end for a fully visible list view or clamp an
        // offset past the range, e.g. offset 900 with range 600 becomes 600.
        if (changed) {
            val scrollRange = scrollRange
            if (knNewsView != null && knFullVisible) {
                scrollTo(scrollX, scrollRange)
            } else if (computeVerticalScrollOffset() > scrollRange) {
                //scroll last position
                scrollTo(scrollX, scrollRange)
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // On touch down, settling flings in both children stop before the event is handled; the
        // list's non-touch nested scroll is stopped too, so an ongoing fling no longer feeds
        // nested callbacks.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (topNestedTarget?.isScrollSettling() == true) {
                topNestedTarget?.stopScroll()
            }
            if (bottomNestedTarget?.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                bottomNestedTarget?.stopScroll()
                bottomNestedTarget?.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int,
        consumed: IntArray
    ) {
        val x = consumed[0]
        val y = consumed[1]
        // Does not call super: leftover forward motion goes to the list and leftover backward
        // motion to the web view, both writing into consumed; zero does nothing.
        if (dyUnconsumed > 0) {
            bottomNestedTarget?.scrollByAndConsume(dxUnconsumed, dyUnconsumed, consumed)
        } else if (dyUnconsumed < 0) {
            topNestedTarget?.scrollByNested(dxUnconsumed, dyUnconsumed, consumed)
        }
    }

    override fun dispatchNestedPreScroll(
        dx: Int, dy: Int,
        consumed: IntArray?, offsetInWindow: IntArray?, type: Int
    ): Boolean {
        // A null consumed array falls back to the superclass.
        consumed ?: return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
        val xConsumed = consumed[0]
        val yConsumed = consumed[1]
        // Forward pre-scroll goes to the web view first, backward to the list first.
        if (dy > 0) {
            topNestedTarget?.scrollByNested(dx, dy, consumed)
        } else if (dy < 0) {
            bottomNestedTarget?.scrollByAndConsume(dx, dy, consumed)
        }

        return consumed[0] != 0 || consumed[1] != 0

    }

    override fun onNestedPreScroll(
        target: View, dx: Int, dy: Int,
        consumed: IntArray, type: Int
    ) {
        val xConsumed = consumed[0]
        val yConsumed = consumed[1]
        if (dy > 0) {
            // Forward pre-scroll is handled only from the list: the web view scrolls first and the
            // rest moves this layout. Example: dy 100, web view takes 40, so 60 goes to
            // onNestedScrollInternal.
            if (target != bottomNestedTarget) {
                return
            }
            val oldPreConsumedY = consumed[1]
            val oldPreConsumedX = consumed[0]
            topNestedTarget?.scrollByNested(dx, dy, consumed)
            // Measured against the values saved before the call, so amounts already in consumed
            // are not counted again.
            val remainingX = dx - (consumed[0] - oldPreConsumedX)
            val remainingY = dy - (consumed[1] - oldPreConsumedY)
            if (remainingY == 0) {
                return
            }
            onNestedScrollInternal(remainingX, remainingY, consumed, type)
        } else if (dy < 0) {
            // Backward pre-scroll is handled only from the web view, with the list scrolling
            // first.
            if (target != topNestedTarget) {
                return
            }
            val oldPreConsumedY = consumed[1]
            val oldPreConsumedX = consumed[0]
            bottomNestedTarget?.scrollByAndConsume(dx, dy, consumed)
            val remainingX = dx - (consumed[0] - oldPreConsumedX)
            val remainingY = dy - (consumed[1] - oldPreConsumedY)
            if (remainingY == 0) {
                return
            }
            onNestedScrollInternal(remainingX, remainingY, consumed, type)
        }
    }

    override fun onNestedScroll(
        target: View, dxConsumed: Int, dyConsumed: Int,
        dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray
    ) {
        val xConsumed1 = consumed[0]
        val yConsumed1 = consumed[1]
        // This layout takes unconsumed motion first; the rest goes to the other child, never back
        // to the target that produced it. Example: 80 left over from the web view, layout takes
        // 50, list gets 30.
        onNestedScrollInternal(dxUnconsumed, dyUnconsumed, consumed, type)
        val remainingX = dxUnconsumed - (consumed[0] - xConsumed1)
        val remainingY = dyUnconsumed - (consumed[1] - yConsumed1)
        if (remainingY > 0) {
            if (target == bottomNestedTarget) {
                return
            }
            val xConsumed = consumed[0]
            val yConsumed = consumed[1]

            bottomNestedTarget?.scrollByAndConsume(remainingX, remainingY, consumed)

        } else if (remainingY < 0) {
            if (target == topNestedTarget) {
                return
            }
            val xConsumed = consumed[0]
            val yConsumed = consumed[1]
            topNestedTarget?.scrollByNested(remainingX, remainingY, consumed)
        }
    }

    override fun measureChildHeightUsedSize(child: View, heightUsed: Int): Int {
        when {
            // The web container is measured with height used equal to the stable inset plus the
            // visible bottom bar, so it leaves room for both.
            child.id == R.id.webview_container -> {
                return super.measureChildHeightUsedSize(
                    child,
                    stableInsetBottom + (newsBottomBar?.measureVisibleHeight() ?: 0)
                )
            }
            child == knNewsView -> {
                // For knNewsView the passed heightUsed is ignored; only title bar height and
                // padding are subtracted.
                return (titleBar?.height ?: 0) + paddingTop + paddingBottom
            }
        }
        return super.measureChildHeightUsedSize(child, heightUsed)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // With nested scrolling disabled this layout never intercepts, leaving touches to the
        // children.
        if (isNestedScrollingEnabled) {
            return super.onInterceptTouchEvent(ev)
        }
        return false
    }

    fun attachTopNestedTarget(target: NestedWebView?) {
        // Copies the layout's current nested scrolling flag to the new web view; no callbacks are
        // installed here.
        target?.isNestedScrollingEnabled = isNestedScrollingEnabled
        topNestedTarget = target
    }

    fun resetScroll() {
        // Stops flings, returns the list to its first item and the layout to offset 0; the web
        // view's own offset is left as it is.
        stopScroll()
        bottomNestedTarget?.scrollToPosition(0)
        scrollTo(0, 0)
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets? {
        val stableInsetBottom = if (NavBarManager.getInstance(context).isNavBarOn) {
            0
        } else {
            insets.stableInsetBottom
        }
        // The web container's measured height depends on the inset, so the web view is relaid out
        // only when it changes.
        if (this.stableInsetBottom != stableInsetBottom) {
            this.stableInsetBottom = stableInsetBottom
            topNestedTarget?.requestLayout()
        }
        updateKnNewsViewLayoutParams()
        return super.onApplyWindowInsets(insets)
    }

    // Extends stopping to settling flings in both children.
    override fun stopScroll() {
        super.stopScroll()
        if (topNestedTarget?.isScrollSettling() == true) {
            topNestedTarget?.stopScroll()
        }
        if (bottomNestedTarget?.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            bottomNestedTarget?.stopScroll()
            bottomNestedTarget?.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
        }
    }

    override fun stopNestedScroll(type: Int) {
        super.stopNestedScroll(type)
        // Removing before posting collapses several stops in a row into one check.
        removeCallbacks(checkScrollingStopAction)
        post(checkScrollingStopAction)
    }

    private val checkScrollingStopAction = Runnable {
        // Scrolling counts as ongoing while parentHelper still has a nested target or a fling
        // runs; the listener fires only when neither holds.
        val isScrolling = parentHelper.getNestedTarget() != null || isFlingScroll
        if (!isScrolling) {
            onScrollingStopListener?.onScrollingStop()
        }
    }

    interface OnScrollingStopListener {
        fun onScrollingStop()
    }
}

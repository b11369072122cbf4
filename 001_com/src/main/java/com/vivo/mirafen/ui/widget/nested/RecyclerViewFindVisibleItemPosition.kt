/*
 * Finds the first and last visible adapter positions of a RecyclerView, and measures how much of a
 * child view is left visible or cut off at the top inside an ancestor. For a vertical
 * LinearLayoutManager under an ancestor that implements ParentAnchor, it binds the shared
 * AnchorNestedCallback to the RecyclerView, runs the shared boundsCheck search against the
 * anchor-adjusted bounds, and then unbinds. In every other attached case it falls back to the
 * layout manager's own lookup. The callback and checker are single shared instances with mutable
 * state, so each attach, search and detach sequence must finish before another one starts.
 */
package com.vivo.mirafen.ui.widget.nested

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.KNStaggeredGridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.NestedViewBoundsCheckCompat
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

object RecyclerViewFindVisibleItemPosition {
    /**
     * Holds a RecyclerView and its anchor only between attachAnchor and detachAnchor; at other
     * times its getters return null or 0.
     */
    private val nestedCallback = AnchorNestedCallback()
    /**
     * Reads child and parent bounds through nestedCallback, so its results depend on whichever
     * RecyclerView was last attached.
     */
    private val boundsCheck = NestedViewBoundsCheckCompat(nestedCallback)

    /**
     * attachAnchor looks for an ancestor implementing this; that ancestor receives the
     * RecyclerView and its padded edge and returns the edge used for visibility.
     */
    interface ParentAnchor : KNStaggeredGridLayoutManager.ParentAnchor

    /**
     * Example: clipToPadding true, paddingBottom 20, and a MainNewsLayout with clipInsetBottom 30
     * gives 50; with clipToPadding false the padding is not counted, giving 30.
     */
    private fun getBottomClipInset(parent: ViewGroup): Float {
        var bottom = 0F
        if (parent.clipToPadding) bottom += parent.paddingBottom
        if (parent is MainNewsLayout) bottom += parent.clipInsetBottom
        return bottom
    }

    private fun getTopClipInset(parent: ViewGroup): Float {
        var top = 0f
        if (parent.clipToPadding) top += parent.paddingTop
        if (parent is MainNewsLayout) top += parent.clipInsetTop
        return top
    }

    fun findFirstVisiblePosition(rv: RecyclerView): Int {
        val lm = rv.layoutManager
        return if (lm is LinearLayoutManager && rv.isAttachedToWindow) {
            if (lm.orientation == LinearLayoutManager.VERTICAL && nestedCallback.attachAnchor(rv)) {
                // Scans child indexes upward from 0 and returns the first match.
                val first = boundsCheck.findOneVisibleChild(0, lm.childCount, false, true)
                // Unbinds right after the search so later calls never read this RecyclerView's
                // bounds.
                nestedCallback.detachAnchor(rv)
                first?.let { lm.getPosition(it) } ?: RecyclerView.NO_POSITION
            } else {
                // Horizontal lists, or lists with no ParentAnchor ancestor, use the layout
                // manager's own result.
                lm.findFirstVisibleItemPosition()
            }
        } else if (lm is KNStaggeredGridLayoutManager && rv.isAttachedToWindow) {
            // Takes the entry at index 0 of the per-span array, not the minimum over all spans.
            lm.findFirstVisibleItemPositions(null)?.first() ?: RecyclerView.NO_POSITION
        } else {
            RecyclerView.NO_POSITION
        }
    }

    fun findLastVisiblePosition(rv: RecyclerView): Int {
        val lm = rv.layoutManager
        return if (lm is LinearLayoutManager && rv.isAttachedToWindow) {
            if (lm.orientation == LinearLayoutManager.VERTICAL && nestedCallback.attachAnchor(rv)) {
                // Scans downward from the last attached child, with NO_POSITION as the end index.
                val last = boundsCheck.findOneVisibleChild(lm.childCount - 1, RecyclerView.NO_POSITION, false, true)
                nestedCallback.detachAnchor(rv)
                last?.let { lm.getPosition(it) } ?: RecyclerView.NO_POSITION
            } else {
                lm.findLastVisibleItemPosition()
            }
        } else if (lm is KNStaggeredGridLayoutManager && rv.isAttachedToWindow) {
            // Takes the last per-span entry, not the maximum over all spans.
            lm.findLastVisibleItemPositions(null)?.last() ?: RecyclerView.NO_POSITION
        } else {
            RecyclerView.NO_POSITION
        }
    }

    /**
     * 获取[child]未被裁剪的可见高度（包含自身padding）.
     * @param inParent 用于裁剪[child]的父View
     * @param child 需要被获取可见高度的View
     * @return [child]的可见高度
     */
    fun getVisibleHeight(inParent: ViewGroup, child: View): Int {
        var child: View = child
        // Only bottom clipping lowers h; the result is the height from the child's own top down to
        // the nearest clipping bottom edge.
        var h = child.height.toFloat()
        var y = 0F
        // If inParent is not an ancestor, the walk stops at the first parent that is not a
        // ViewGroup.
        while (child !== inParent) {
            y += child.y
            if (child.parent !is ViewGroup) break
            child = child.parent as ViewGroup
            // child.y is measured in the parent's scrolled content, so the parent's scrollY is
            // subtracted to get on-screen offsets.
            y -= child.scrollY
            val bottom = child.height - y - getBottomClipInset(child)
            // Example: child height 300, at y 800 in a 1000-high parent with no scroll or inset,
            // gives bottom 200 and h 200. A child lying entirely below that parent's bottom edge
            // gives a negative result.
            h = Math.min(h, bottom)
        }
        return h.roundToInt()
    }

    /**
     * 获取[child]向上裁剪后统计到的顶部被裁剪高度
     * @param inParent 用于裁剪[child]的父View
     * @param child 需要被获取剪裁高度的View
     */
    fun getHiddenTopHeight(inParent: ViewGroup, child: View): Int {
        var child: View = child
        var h = 0F
        var y = 0F
        while (child !== inParent) {
            y += child.y
            if (child.parent !is ViewGroup) break
            child = child.parent as ViewGroup
            y -= child.scrollY
            val top = y - getTopClipInset(child)
            // Example: child top at y -40 in a parent with a top inset of 10 gives top -50 and h
            // 50. The largest overshoot at any level wins, and h stays 0 if the top is never above
            // an edge.
            h = Math.max(h, -top)
        }
        return h.roundToInt()
    }

    private class AnchorNestedCallback : NestedViewBoundsCheckCompat.NestedCallback {
        private var recyclerView : RecyclerView? = null
        private var anchor : ParentAnchor? = null

        /**
         * Returns the nearest ParentAnchor ancestor, or null when the view is detached or no
         * ancestor qualifies.
         */
        private fun findParentAnchor(v: View): ParentAnchor? {
            if (!v.isAttachedToWindow) return null
            var parent = v.parent
            while (parent is ViewGroup) {
                if (parent is ParentAnchor) return parent
                parent = parent.parent
            }
            return null
        }

        fun attachAnchor(rv: RecyclerView): Boolean {
            // anchor is overwritten on every call, but recyclerView is stored only when an anchor
            // was found.
            anchor = findParentAnchor(rv)
            if (anchor != null) {
                recyclerView = rv
            }
            return anchor != null
        }

        fun detachAnchor(rv: RecyclerView) {
            // Clears state only for the RecyclerView that was attached, so detaching a different
            // one changes nothing.
            if (recyclerView === rv) {
                recyclerView = null
                anchor = null
            }
        }

        override fun getChildAt(index: Int): View? {
            return recyclerView?.layoutManager?.getChildAt(index)
        }

        override fun getChildEnd(view: View): Int {
            // The cast throws if the child's params are not RecyclerView.LayoutParams.
            val params = view.layoutParams as RecyclerView.LayoutParams
            return recyclerView?.layoutManager?.run {
                // Margins count as part of the child, so the end is the decorated bottom pushed
                // down by the bottom margin.
                getDecoratedBottom(view) + params.bottomMargin
            } ?: 0
        }

        override fun getChildStart(view: View): Int {
            val params = view.layoutParams as RecyclerView.LayoutParams
            return recyclerView?.layoutManager?.run {
                getDecoratedTop(view) - params.topMargin
            } ?: 0
        }

        override fun getParentEnd(): Int {
            val rv = recyclerView
            val lm = rv?.layoutManager
            return if (rv != null && lm != null) {
                // Example: height 1000 and paddingBottom 40 give 960, which the anchor may then
                // change.
                var e = lm.height - lm.paddingBottom
                anchor?.run { e = getParentEnd(rv, e) }
                e
            } else 0
        }

        override fun getParentStart(): Int {
            val rv = recyclerView
            val lm = rv?.layoutManager
            return if (rv != null && lm != null) {
                // The padded top is passed to the anchor, which returns the start edge actually
                // used.
                var s = lm.paddingTop
                anchor?.run { s = getParentStart(rv, s) }
                s
            } else 0
        }

    }

}

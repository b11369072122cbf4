/*
 * Runs programmatic smooth scrolls on a RecyclerView, either by a pixel delta or to bring a
 * position to the top minus an offset. Each scroll is wrapped in a non-touch nested scroll so
 * nested-scrolling parents take part. smoothScrollToPosition stores its scroller. The scroll
 * listener clears that scroller once it stops running, and while it runs the listener restarts the
 * nested scroll when settling. isAutoScrolling reports whether a stored scroller exists and has
 * not aborted.
 */
package com.vivo.mirafen.news.mainviewnews

import android.content.Context
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import app.log.AppLog

import kotlin.math.roundToInt
import kotlin.math.sqrt

class AutoSmoothScrollingHelper(val recyclerView: RecyclerView) {
    private var smoothScroller: LinearSmoothTopScroller? = null
    /**
     * Both scroll methods share this ease-in-out curve.
     */
    private val cubicInterpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The result is null when no positional scroll is stored, and then the listener
                // does nothing.
                when (smoothScroller?.isRunning()) {
                    false -> {
                        smoothScroller = null
                        AppLog.debugLegacy(TAG, "autoSmooth end")
                    }
                    true -> {
                        // Restarting the non-touch nested scroll when settling keeps parents
                        // receiving nested scroll events during the automatic scroll.
                        if (newState == RecyclerView.SCROLL_STATE_SETTLING && isAutoScrolling()) {
                            recyclerView.startNestedScroll(getScrollAxisMask(), ViewCompat.TYPE_NON_TOUCH)
                        }
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * For a vertical LinearLayoutManager this yields only SCROLL_AXIS_VERTICAL; with no layout
     * manager it yields SCROLL_AXIS_NONE.
     */
    private fun getScrollAxisMask(): Int {
        val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
        var nestedScrollAxis = ViewCompat.SCROLL_AXIS_NONE
        if (layoutManager != null) {
            if (layoutManager.canScrollVertically()) {
                nestedScrollAxis = nestedScrollAxis or ViewCompat.SCROLL_AXIS_VERTICAL
            }
            if (layoutManager.canScrollHorizontally()) {
                nestedScrollAxis = nestedScrollAxis or ViewCompat.SCROLL_AXIS_HORIZONTAL
            }
        }
        return nestedScrollAxis
    }

    fun isAutoScrolling(): Boolean {
        // This is false both when no scroller is stored and when the stored scroller aborted.
        return smoothScroller?.isAbort == false
    }

    fun smoothScrollBy(dy: Int) {
        recyclerView.startNestedScroll(getScrollAxisMask(), ViewCompat.TYPE_NON_TOUCH)
        recyclerView.smoothScrollBy(0, dy, cubicInterpolator)
    }

    /**
     * offset is a lambda called when the target is found, so it reflects layout at that moment; it
     * is also called once for the log.
     */
    fun smoothScrollToPosition(position: Int, offset: () -> Int, scrollDuration: Int = SCROLL_DURATION) {
        val helper = LinearSmoothTopScroller(recyclerView.context)
        helper.offset = offset
        helper.scrollDuration = scrollDuration
        helper.interpolator = cubicInterpolator
        helper.targetPosition = position
        recyclerView.layoutManager?.startSmoothScroll(helper)
        AppLog.debugLegacy(TAG, "autoSmooth start, offset:${offset()}")
        smoothScroller = helper
    }

    internal class LinearSmoothTopScroller(context: Context) : LinearSmoothScroller(context) {
        var offset: () -> Int = { 0 }
        var isAbort: Boolean = false
        /**
         * -1 or any non-positive value falls back to distance-based timing.
         */
        var scrollDuration = -1
        var interpolator: Interpolator? = null

        override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
            val layoutManager = layoutManager ?: return 0
            if (!layoutManager.canScrollVertically()) {
                return 0
            }
            val params = view.layoutParams as RecyclerView.LayoutParams
            // Subtracting topMargin here and adding it back with the top decoration height makes
            // the start edge the view's own top. The bottom edge still includes the decoration and
            // the margin.
            val top: Int = layoutManager.getDecoratedTop(view) - params.topMargin
            val bottom: Int = layoutManager.getDecoratedBottom(view) + params.bottomMargin
            val start: Int = layoutManager.paddingTop
            val end: Int = layoutManager.height - layoutManager.paddingBottom
            return calculateDtToFit(
                    top + layoutManager.getTopDecorationHeight(view) + params.topMargin,
                    bottom,
                    start,
                    end,
                    snapPreference
            )
        }

        /**
         * SNAP_TO_START makes calculateDtToFit return paddingTop minus the view's top, which
         * aligns the item with the top.
         */
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        /**
         * A positive scrollDuration fixes the time for every distance, so only a non-positive
         * duration with zero distance can give 0.
         */
        override fun calculateTimeForDeceleration(dx: Int): Int {
            return if (scrollDuration <= 0) {
                super.calculateTimeForDeceleration(dx)
            } else scrollDuration
        }

        override fun onStart() {
            super.onStart()
            isAbort = false
        }

        /**
         * Example: the item's top is at 500 px, padding is 0 and offset is 100. Then dy = -500 -
         * 100 = -600, and the list scrolls 600 px, leaving the item 100 px above the top.
         */
        override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
            val dx: Int = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
            val dy: Int = calculateDyToMakeVisible(targetView, verticalSnapPreference) - offset()
            val distance: Int = sqrt((dx * dx + dy * dy).toDouble()).roundToInt()
            val time = calculateTimeForDeceleration(distance)
            AppLog.debugLegacy(TAG, "onTargetFound dy:${dy} time${time}")
            if (time > 0) {
                // mDecelerateInterpolator is LinearSmoothScroller's own default, used when no
                // interpolator was set.
                action.update(-dx, -dy, time, interpolator ?: mDecelerateInterpolator)
            } else {
                // When the time is 0, no action is updated and the scroll counts as aborted, so
                // isAutoScrolling returns false.
                isAbort = true
                AppLog.debugLegacy(TAG, "onTargetFound isAbort = true")
            }
        }
    }

    private companion object {
        const val TAG = "AutoSmoothTopHelper"

        const val SCROLL_DURATION = 350
    }
}

/*
 * LinearSmoothScroller variant for RecyclerView scrolls. It shifts the final vertical position by
 * a fixed offset, slows the pace, and clamps or overrides the scroll time. Once the target view is
 * found, it applies a custom interpolator. Callers can hook the moment the target is found and the
 * moment scrolling stops.
 */
package com.vivo.mirafen.ktx

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.torviria.core.utils.DockUtils

class PathSmoothScroller(
    context: Context,
    /**
     * 默认的滑动修正值
     */
    private val offset: Int = 0,

    private val interpolator: Interpolator = bezierInterpolator,

    private val duration: Long = -1,

    private val doWhileTargetFound: (View) -> Unit = {},

    private val onScrollStop: () -> Unit = {}
) : LinearSmoothScroller(context) {

    // super.onStop runs first, so the scroller has already finished its own cleanup when
    // onScrollStop is called.
    override fun onStop() {
        super.onStop()
        onScrollStop()
    }

    /**
     * 修改滚动结束后的纵向偏移值
     * @param view 移动到的 targetView
     * @param snapPreference 对齐问题 [getVerticalSnapPreference]
     *
     * @see calculateDxToMakeVisible
     */
    override fun calculateDyToMakeVisible(view: View?, snapPreference: Int): Int {
        // The offset is added after the snap math, so snapping aligns the view first and then
        // moves it by offset pixels. For example, 40 adds 40 px to the computed dy.
        return super.calculateDyToMakeVisible(view, snapPreference) + offset
    }

    /**
     * [calculateTimeForScrolling] 中有限制，时间在 300ms 到 1000ms 之间
     *
     * @param displayMetrics 屏幕参数
     * @see LinearSmoothScroller.calculateSpeedPerPixel
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // This gives milliseconds per pixel. At 480 dpi it is about 0.21 ms/px, four times
        // LinearSmoothScroller's default of 25f per dpi.
        return 100f / displayMetrics.densityDpi
    }

    /**
     * 计算完成本次移动的时间
     * @param dx 移动的距离
     */
    override fun calculateTimeForScrolling(dx: Int): Int {
        var calculateTimeForScrolling = super.calculateTimeForScrolling(dx)

        // A positive duration wins outright and skips the clamp. The super value above is still
        // computed but not used.
        if (duration > 0) {
            return duration.toInt()
        }

        // The computed time is kept in 300..1000 ms. For example, 1500 becomes 1000 and 120
        // becomes 300.
        if (calculateTimeForScrolling > 1000) {
            calculateTimeForScrolling = 1000
        }
        if (calculateTimeForScrolling < 300) {
            calculateTimeForScrolling = 300
        }

        return calculateTimeForScrolling
    }

    override fun getHorizontalSnapPreference(): Int {
        // A target vector with vertical movement picks the end edge when moving down and the start
        // edge when moving up. Otherwise the layout direction from DockUtils.isRtl decides.
        val targetVector = mTargetVector
        if (targetVector != null && targetVector.y != 0f) {
            return if (targetVector.y > 0f) LinearSmoothScroller.SNAP_TO_END else LinearSmoothScroller.SNAP_TO_START
        }
        return if (DockUtils.isRtl()) LinearSmoothScroller.SNAP_TO_END else LinearSmoothScroller.SNAP_TO_START
    }
    public override fun getVerticalSnapPreference(): Int {
        return LinearSmoothScroller.SNAP_TO_START
    }


    override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
        val dx = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
        val dy = calculateDyToMakeVisible(targetView, verticalSnapPreference)
        // Euclidean distance. For example, dx 30 and dy 40 give 50 px.
        val distance = Math.sqrt((dx * dx + dy * dy).toDouble()).toInt()
        // calculateTimeForDeceleration builds on calculateTimeForScrolling, so the duration
        // override and the clamp above also shape this time.
        val time = calculateTimeForDeceleration(distance)
        // A zero time leaves the action unchanged, but doWhileTargetFound still runs.
        if (time > 0) {
            action.update(-dx, -dy, time, interpolator)
        }

        doWhileTargetFound(targetView)
    }

    companion object {

        /**
         * One PathInterpolator is created on first use and shared by every scroller that keeps the
         * default.
         */
        private val bezierInterpolatorLazy = lazy { PathInterpolator(0.2f, 0.9f, 0.1f, 1.0f) }
        val bezierInterpolator by bezierInterpolatorLazy
    }
}

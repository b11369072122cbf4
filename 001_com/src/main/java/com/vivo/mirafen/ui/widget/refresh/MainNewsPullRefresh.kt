/*
 * Turns vertical scroll deltas from NestedScrollLayout into a pull-down header offset, and sets
 * the header's position, fade and tip text from that offset. The owner supplies the news top,
 * parent height and floated flag, calls consumeScroll while the finger moves, and calls release
 * when it lifts. release either starts a refresh, holding the header at refreshHeight and calling
 * onRefresh, or animates the header back to 0.
 */
package com.vivo.mirafen.ui.widget.refresh

import android.animation.ValueAnimator
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.mirafen.R
import com.vivo.mirafen.ui.widget.nested.NestedScrollLayout
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Pull-to-refresh state of the news feed inside [NestedScrollLayout]. The header offset is the
 * distance pulled down, from 0 up to [maxDragHeight].
 */
class MainNewsPullRefresh(private val parent: NestedScrollLayout) {

    private enum class State { IDLE, PULLING, REFRESHING }

    private var state = State.IDLE
    private var offset = 0
    private var newsTop = 0
    private var parentHeight = 0
    private var isFloated = false
    private var maxScale = 1f
    private var scaleProgress = 0f
    private var animator: ValueAnimator? = null
    private val elasticHelper = ElasticPullHelper()
    private val density = parent.resources.displayMetrics.density

    /** Header height kept visible while refreshing; half the drag cap is the release threshold. */
    private val refreshHeight = (48 * density).roundToInt()

    /**
     * Can be replaced; by default a pull needs the floated state and no refresh in progress.
     */
    var pullEnabled: () -> Boolean = { isFloated && state != State.REFRESHING }
    /**
     * Can be replaced; by default the feed counts as at the top while its top is at or above 0.
     */
    var atTop: () -> Boolean = { newsTop <= 0 }
    var onRefresh: (() -> Unit)? = null

    private val tipsView = TextView(parent.context).apply {
        id = R.id.pull_refresh_tips
        gravity = Gravity.CENTER
        setText(R.string.news_pull_refresh_tips)
    }
    private val overIcon = ImageView(parent.context).apply {
        id = R.id.pull_refresh_over_icon
        visibility = View.GONE
    }
    private val header: LinearLayout = LinearLayout(parent.context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
        addView(overIcon)
        addView(tipsView)
        alpha = 0f
    }

    fun headerView(): View = header

    fun pullEnabledCondition(): () -> Boolean = pullEnabled

    fun atTopCondition(): () -> Boolean = atTop

    fun isPullEnabled(): Boolean = pullEnabled() && atTop()

    /**
     * An idle header that could be pulled already counts as pulling.
     */
    fun isPulling(): Boolean = state == State.PULLING || (state == State.IDLE && isPullEnabled())

    fun isRefreshing(): Boolean = state == State.REFRESHING

    fun isAnimating(): Boolean = animator?.isRunning == true

    fun cancelAnimation() {
        animator?.cancel()
        animator = null
    }

    /**
     * Example at density 3: refreshHeight 144 and parent height 2400 give max(288, 600) = 600.
     * Before the parent height is known, the cap is 288.
     */
    fun maxDragHeight(): Int = max(refreshHeight * 2, parentHeight / 4)

    fun headerOffset(): Int = offset

    fun isOverRefreshThreshold(): Boolean = offset >= refreshHeight

    /**
     * A positive [dy] retracts the header, a negative one pulls it further with elastic
     * resistance. Returns the part of [dy] that was not consumed.
     */
    fun consumeScroll(dy: Int): Int {
        if (dy == 0) return 0
        // Stops any running animation so it cannot overwrite the offset the finger sets.
        cancelAnimation()
        val delta = if (dy < 0) {
            // A pull always moves at least 1 px, even when the elastic resistance rounds to zero.
            min(elasticHelper.resistance(offset.toFloat(), dy.toFloat()).roundToInt(), -1)
        } else {
            dy
        }
        val newOffset = (offset - delta).coerceIn(0, maxDragHeight())
        val used = offset - newOffset
        setOffset(newOffset)
        state = if (newOffset > 0) State.PULLING else State.IDLE
        // A pull counts all of dy as consumed, unless the header is already at the cap, in which
        // case all of dy is returned. A retraction returns the excess: offset 100 and dy 150 end
        // at 0 and return 50.
        return if (dy < 0) (if (used == 0) dy else 0) else dy - used
    }

    fun release() {
        if (state == State.REFRESHING) return
        if (isOverRefreshThreshold()) {
            // State changes before the animation starts, so setOffset leaves the refresh text
            // alone while the header settles.
            state = State.REFRESHING
            tipsView.setText(R.string.news_pull_refresh_refresh_tips)
            overIcon.visibility = View.GONE
            animateTo(refreshHeight)
            onRefresh?.invoke()
        } else {
            state = State.IDLE
            animateTo(0)
        }
    }

    /** Ends a refresh started by [release] and hides the header. */
    fun finishRefresh() {
        if (state != State.REFRESHING) return
        state = State.IDLE
        animateTo(0)
    }

    fun updateNewsTop(top: Int) {
        newsTop = top
    }

    /** While refreshing, the header follows the news top as it scrolls away. */
    fun onNewsTopScrolled(newTop: Int, oldTop: Int) {
        newsTop = newTop
        if (state == State.REFRESHING) {
            // Example: offset 144 with the news top moving up 30 px gives 114; the offset stays
            // within 0..refreshHeight.
            setOffset((offset + newTop - oldTop).coerceIn(0, refreshHeight))
        }
    }

    fun updateParentHeight(height: Int) {
        parentHeight = height
        if (height > 0) elasticHelper.setMaxPullDistance(height)
    }

    fun updateFloated(floated: Boolean) {
        isFloated = floated
        // Leaving the floated state during a pull or a refresh drops the header at once, with no
        // animation. State is set to IDLE first so that setOffset resets the tips.
        if (!floated && state != State.IDLE) {
            cancelAnimation()
            state = State.IDLE
            setOffset(0)
        }
    }

    fun updateMaxScale(scale: Float) {
        maxScale = scale
    }

    fun updateScaleProgress(progress: Float) {
        scaleProgress = progress
    }

    private fun animateTo(target: Int) {
        cancelAnimation()
        // If the offset is already at the target, nothing is animated and the animator stays null.
        if (offset == target) return
        animator = ValueAnimator.ofInt(offset, target).apply {
            duration = 250
            addUpdateListener { setOffset(it.animatedValue as Int) }
            start()
        }
    }

    private fun setOffset(value: Int) {
        offset = value
        // At 0 the header sits refreshHeight above its layout position and is transparent; at
        // refreshHeight it is in place and opaque. Example: offset 72 of 144 gives translationY
        // -72 and alpha 0.5.
        header.translationY = (value - refreshHeight).toFloat()
        header.alpha = min(1f, value.toFloat() / refreshHeight)
        if (state != State.REFRESHING) {
            val over = isOverRefreshThreshold()
            tipsView.setText(if (over) R.string.news_pull_refresh_over_tips else R.string.news_pull_refresh_tips)
            overIcon.visibility = if (over) View.VISIBLE else View.GONE
        }
    }
}

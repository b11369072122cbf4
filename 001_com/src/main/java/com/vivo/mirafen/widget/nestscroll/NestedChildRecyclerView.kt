/*
 * A vertical list nested in a parent RecyclerView that hands leftover upward fling momentum to the
 * parent. fling records the negative velocity; onScrolled sums the dy moved since that fling
 * began; when scrolling goes idle at the top, dispatchParentFling flings the nearest parent
 * RecyclerView with the unused distance.
 */
package com.vivo.mirafen.widget.nestscroll

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

open class NestedChildRecyclerView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    private var isParentStartFling = false
    private var velocity = 0
    private var totalDy = 0
    private val flingHelper = NestedFlingHelper(context)

    init {
        overScrollMode = OVER_SCROLL_NEVER
        isNestedScrollingEnabled = true
    }

    // Hands the remaining fling distance over to the parent list once this list reached its top.
    private fun dispatchParentFling() {
        if (isScrollTop && velocity != 0) {
            val distance = flingHelper.getFlingDistance(velocity).toDouble()
            // totalDy is negative for upward travel, so distance + totalDy is what remains: with a
            // 1000px fling and 600px scrolled (totalDy -600), the parent gets the velocity for
            // 400px, negated to keep moving upward.
            if (distance > abs(totalDy)) {
                val parent = NestedScrollUtils.findParentRecyclerView(this)
                parent?.fling(0, -flingHelper.getVelocityForDistance(distance + totalDy))
            }
            totalDy = 0
            velocity = 0
        }
    }

    private val isScrollTop: Boolean
        get() = !canScrollVertically(-1)

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        if (!isAttachedToWindow) {
            return false
        }
        val adjustVelocityY = flingHelper.adjustVelocity(velocityY)
        val ret = super.fling(velocityX, adjustVelocityY)
        // Only upward flings are tracked; any other result clears velocity so idle triggers
        // nothing.
        if (ret && adjustVelocityY < 0) {
            isParentStartFling = true
            velocity = adjustVelocityY
        } else {
            velocity = 0
        }
        return ret
    }

    override fun onScrollStateChanged(state: Int) {
        if (state == SCROLL_STATE_IDLE) {
            dispatchParentFling()
        }
    }

    override fun onScrolled(dx: Int, dy: Int) {
        // The first scroll after a new fling restarts the sum, so totalDy counts only that fling's
        // travel.
        if (isParentStartFling) {
            totalDy = 0
            isParentStartFling = false
        }
        totalDy += dy
    }
}

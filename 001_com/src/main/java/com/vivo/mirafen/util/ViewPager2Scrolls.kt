package com.vivo.mirafen.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import androidx.viewpager2.widget.ViewPager2

/**
 * Scrolls the pager to item over duration ms along the given interpolator, by a fake drag of the
 * page width times the item distance. Does nothing while the user drags or a fake drag runs.
 */
fun ViewPager2.smoothScrollToItem(item: Int, duration: Long, interpolator: TimeInterpolator) {
    val distance = item - currentItem
    val pageSize = if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) width else height
    if (distance == 0 || pageSize <= 0 || isFakeDragging || scrollState == ViewPager2.SCROLL_STATE_DRAGGING) {
        return
    }
    val totalPx = distance * pageSize
    var draggedPx = 0
    val animator = ValueAnimator.ofInt(0, totalPx)
    animator.addUpdateListener { animation ->
        val value = animation.animatedValue as Int
        // Dragging towards a later item moves the content the other way, hence the minus sign.
        fakeDragBy(-(value - draggedPx).toFloat())
        draggedPx = value
    }
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            beginFakeDrag()
        }

        override fun onAnimationEnd(animation: Animator) {
            endFakeDrag()
        }

        override fun onAnimationCancel(animation: Animator) {
            endFakeDrag()
        }
    })
    animator.interpolator = interpolator
    animator.duration = duration
    animator.start()
}

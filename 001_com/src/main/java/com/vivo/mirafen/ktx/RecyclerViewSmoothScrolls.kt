package com.vivo.mirafen.ktx

import androidx.recyclerview.widget.RecyclerView

/**
 * Smooth scroll that first jumps near a far-away [position] (see [compatSmoothScrollToPosition]).
 * Imported under an alias by callers, since RecyclerView has a member of the same name.
 */
fun RecyclerView.smoothScrollToPosition(position: Int) {
    compatSmoothScrollToPosition(position)
}

/**
 * Smooth scroll to [position], started after [delayMillis] (see [compatSmoothScrollToPosition]).
 */
fun RecyclerView.smoothScrollToItem(position: Int, delayMillis: Long = 0L) {
    compatSmoothScrollToPosition(position, delayMillis)
}

/**
 * Smooth scroll to [position] that leaves [offset] pixels between the item and the list top.
 */
fun RecyclerView.smoothScrollToPositionWithOffset(position: Int, offset: Int) {
    smoothScrollToPositionByPath(position, offset)
}

/**
 * Smooth scroll to [position]; [onScrollEnd] runs once the list is idle again, or on the next
 * frame when no scroll was started.
 */
fun RecyclerView.scrollToPositionSmoothly(position: Int, onScrollEnd: (() -> Unit)? = null) {
    compatSmoothScrollToPosition(position) { target ->
        if (onScrollEnd == null) {
            smoothScrollToPosition(target)
            return@compatSmoothScrollToPosition
        }
        var done = false
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !done) {
                    done = true
                    recyclerView.removeOnScrollListener(this)
                    onScrollEnd()
                }
            }
        }
        addOnScrollListener(listener)
        smoothScrollToPosition(target)
        postOnAnimation {
            if (!isScrolling && !done) {
                done = true
                removeOnScrollListener(listener)
                onScrollEnd()
            }
        }
    }
}

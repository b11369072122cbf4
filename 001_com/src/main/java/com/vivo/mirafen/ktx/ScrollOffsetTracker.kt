/*
 * Adds every dx and dy that onScrolled reports into totalDx and totalDy. As one shared object it
 * has one pair of totals, and attach and detach both zero them, so the totals count from the
 * latest attach.
 */
package com.vivo.mirafen.ktx

import androidx.recyclerview.widget.RecyclerView

internal object ScrollOffsetTracker : RecyclerView.OnScrollListener() {

    var totalDx: Int = 0
        private set

    var totalDy: Int = 0
        private set

    fun attach(recyclerView: RecyclerView) {
        resetOffsets()
        recyclerView.addOnScrollListener(this)
    }

    fun detach(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(this)
        resetOffsets()
    }

    fun resetOffsets() {
        totalDx = 0
        totalDy = 0
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        totalDx += dx
        totalDy += dy
    }

}

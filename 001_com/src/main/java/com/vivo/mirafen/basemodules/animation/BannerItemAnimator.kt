package com.vivo.mirafen.basemodules.animation

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Item animator of the operation banner pager. A banner page that is only rebound with new data
 * is redrawn in place instead of cross-fading, so auto-play and refreshes do not flash the card;
 * adds, removes and moves keep the default animations.
 */
class BannerItemAnimator : DefaultItemAnimator() {

    init {
        supportsChangeAnimations = false
    }

    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder, payloads: MutableList<Any>): Boolean {
        return true
    }
}

/*
 * Feedback callback for one SmallVideoGroupHolder: onFeedBack deletes the entry at position and
 * nestPosition inside the group, and needRemoveView asks for the whole view to go once the group
 * is empty. Both cast holder, so it must be a SmallVideoGroupHolder.
 */
package com.vivo.mirafen.news.mainviewnews

import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.news.viewholder.smallvideo.SmallVideoGroupHolder

class SmallVideoFeedBackListener(private val holder: RecyclerView.ViewHolder, private val position: Int,
                                 private val nestPosition: Int) : NewsAdapter.FeedBackListener {
    override fun needRemoveView(): Boolean {
        val smallVideoGroupHolder = holder as SmallVideoGroupHolder
        return smallVideoGroupHolder.isEmpty()
    }

    override fun onFeedBack() {
        val smallVideoGroupHolder = holder as SmallVideoGroupHolder
        smallVideoGroupHolder.deleteItemAt(position, nestPosition)
    }

}

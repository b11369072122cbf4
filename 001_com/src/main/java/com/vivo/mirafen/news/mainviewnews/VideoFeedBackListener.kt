/*
 * Feedback callback that deletes the card at nestPosition inside a holder that must be a
 * VideoHolderFloatDoubleVideo, and never asks for the whole item view to be removed.
 */
package com.vivo.mirafen.news.mainviewnews

import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.news.viewholder.VideoHolderFloatDoubleVideo

class VideoFeedBackListener(private val holder: RecyclerView.ViewHolder, private val nestPosition: Int) : NewsAdapter.FeedBackListener {

    override fun onFeedBack() {
        val videoHolder = holder as VideoHolderFloatDoubleVideo
        videoHolder.deleteCardAt(nestPosition)
    }

    override fun needRemoveView(): Boolean {
        return false
    }

}

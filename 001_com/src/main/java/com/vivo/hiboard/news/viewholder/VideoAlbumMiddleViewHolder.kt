/*
 * Defines a RecyclerView holder for VideoFeedInfo items that inflates the middle video album
 * layout and keeps the type passed to its constructor.
 */
package com.vivo.hiboard.news.viewholder

import android.view.ViewGroup
import com.vivo.hiboard.adapter.RecyclerViewHolder
import com.vivo.mirafen.ktx.viewBindings
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.databinding.NewsVideoAlbumMiddleItemLayoutBinding
import com.vivo.mirafen.news.info.VideoFeedInfo

class VideoAlbumMiddleViewHolder(parent: ViewGroup, private val type: Int) :
    RecyclerViewHolder<VideoFeedInfo>(parent, R.layout.news_video_album_middle_item__layout) {
    companion object {
        const val TAG = "VideoAlbumMiddleViewHolder"
    }
    private val context = itemView.context
    /**
     * Created from itemView by the generated bind function on first access.
     */
    private val viewBinding by viewBindings(NewsVideoAlbumMiddleItemLayoutBinding::bind)
    override fun onBindData(data: VideoFeedInfo) {
    }
}

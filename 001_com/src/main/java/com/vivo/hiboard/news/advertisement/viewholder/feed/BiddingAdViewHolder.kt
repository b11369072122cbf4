/*
 * RecyclerView holder whose item view is the given native ad view; the same view is kept in
 * baseNativeAdView so recycling can be forwarded to it.
 */
package com.vivo.hiboard.news.advertisement.viewholder.feed

import androidx.recyclerview.widget.RecyclerView
import com.vivo.hiboard.adapter.FeedBindable
import com.vivo.mirafen.news.advertisement.widget.BaseNativeAdView

/**
 *  功能描述：feed流广告viewHolder。
 */
class BiddingAdViewHolder(
        view: BaseNativeAdView) : RecyclerView.ViewHolder(view), FeedBindable {

    var baseNativeAdView: BaseNativeAdView? = view

    override fun onViewRecycled() {
        baseNativeAdView?.onViewRecycled()
    }
}

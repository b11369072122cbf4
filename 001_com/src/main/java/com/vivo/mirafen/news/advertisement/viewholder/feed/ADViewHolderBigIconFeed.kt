/*
 * Shows a big-icon native ad in a feed row, using one view built, added and scene-tagged in the
 * constructor and kept for every ad bound here.
 */
package com.vivo.mirafen.news.advertisement.viewholder.feed

import android.view.ViewGroup

import com.vivo.mirafen.news.advertisement.widget.feed.FeedBigIconNativeAdView
import com.vivo.hiboard.news.advertisement.viewholder.feed.ADViewHolderCommonFeed

class ADViewHolderBigIconFeed(
    parent: ViewGroup,
    sourceAppend: String?,
    fromPage: Int
) : ADViewHolderCommonFeed(parent, sourceAppend, fromPage) {

    init {
        mNativeAdView = FeedBigIconNativeAdView(parent.context)
        viewBinding.adParentView.addView(mNativeAdView)
        mNativeAdView?.setScene(fromPage)
    }
}

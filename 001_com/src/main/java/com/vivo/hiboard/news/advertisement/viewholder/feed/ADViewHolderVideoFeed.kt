/*
 * Feed-list ad holder that builds a FeedVideoNativeAdView in init, inserts it into the binding's
 * adParentView, then passes fromPage to it as the scene.
 */
package com.vivo.hiboard.news.advertisement.viewholder.feed

import android.view.ViewGroup
import com.vivo.mirafen.news.advertisement.widget.feed.FeedVideoNativeAdView

class ADViewHolderVideoFeed(parent: ViewGroup, sourceAppend: String?, fromPage: Int) : ADViewHolderCommonFeed(
        parent, sourceAppend, fromPage) {

    init {
        mNativeAdView = FeedVideoNativeAdView(parent.context)
        viewBinding.adParentView.addView(mNativeAdView)
        mNativeAdView?.setScene(fromPage)
    }

}

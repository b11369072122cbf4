/*
 * Feed-list ad holder that builds a FeedSmallIconNativeAdView in init, inserts it into the
 * binding's adParentView, then hands fromPage to it as the scene.
 */
package com.vivo.hiboard.news.advertisement.viewholder.feed

import android.view.ViewGroup
import com.vivo.hiboard.news.advertisement.widget.feed.FeedSmallIconNativeAdView

class ADViewHolderSmallIconFeed(parent: ViewGroup, sourceAppend: String?, fromPage: Int) : ADViewHolderCommonFeed(
        parent, sourceAppend, fromPage) {

    init {
        mNativeAdView = FeedSmallIconNativeAdView(parent.context)
        viewBinding.adParentView.addView(mNativeAdView)
        mNativeAdView?.setScene(fromPage)
    }

}

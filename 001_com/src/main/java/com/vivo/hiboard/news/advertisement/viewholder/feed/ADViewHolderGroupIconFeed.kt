/*
 * Feed-list ad holder whose init block creates a FeedGroupIconNativeAdView, inserts it into the
 * binding's adParentView, and passes fromPage to it as its scene.
 */
package com.vivo.hiboard.news.advertisement.viewholder.feed

import android.view.ViewGroup
import com.vivo.hiboard.news.advertisement.widget.feed.FeedGroupIconNativeAdView

class ADViewHolderGroupIconFeed(parent: ViewGroup, sourceAppend: String?, fromPage: Int) : ADViewHolderCommonFeed(
        parent, sourceAppend, fromPage) {

    init {
        mNativeAdView = FeedGroupIconNativeAdView(parent.context)
        viewBinding.adParentView.addView(mNativeAdView)
        mNativeAdView?.setScene(fromPage)
    }

}

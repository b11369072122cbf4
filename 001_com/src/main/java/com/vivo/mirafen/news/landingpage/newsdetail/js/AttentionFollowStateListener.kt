/*
 * Keeps the news detail page's WebView and title bar in step with an author's follow state by
 * reacting to follow events from SubscribeManager.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.js

import com.vivo.hiboard.news.landingpage.newsdetail.js.RecommendJSInterface
import com.vivo.mirafen.news.info.AuthorInfo
import com.vivo.mirafen.news.landingpage.author.FollowState
import com.vivo.mirafen.news.landingpage.author.SubscribeManager

class AttentionFollowStateListener(private val rjsi: RecommendJSInterface) : SubscribeManager.IOnFollowUpStateChanged() {
    override fun onStateChanged(followState: FollowState?, authorInfo: AuthorInfo?) {
        // Only finished follow or unfollow results refresh the title bar cache; other states are
        // ignored here.
        if (followState == FollowState.FOLLOW_SUC || followState == FollowState.CANCELLING_FOLLOW_SUC) {
            rjsi.mActivity.newsTitleBarComponent?.registerOrAddSyncDataToCache()
            SubscribeManager.sInstance.syncSubscribeStateToWebView(authorInfo, rjsi.mWebView, false)
        }
    }

    /**
     * Also pushes the current state to the page when startAttention fires, after the base handling
     * runs.
     */
    override fun startAttention(followState: FollowState?, authorInfo: AuthorInfo?) {
        super.startAttention(followState, authorInfo)
        SubscribeManager.sInstance.syncSubscribeStateToWebView(authorInfo, rjsi.mWebView, false)
    }
}

/*
 * Reports a finished follow or unfollow of an author to a JavaScript callback in the page, then
 * updates the activity's cached author, the title bar and the page's subscribe state. Each
 * listener calls the callback named in its own SyncInfo.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.js

import com.vivo.hiboard.news.landingpage.newsdetail.js.RecommendJSInterface
import com.vivo.mirafen.news.info.AuthorInfo
import com.vivo.mirafen.news.landingpage.author.FollowState
import com.vivo.mirafen.news.landingpage.author.SubscribeManager
import org.json.JSONObject

class SyncFollowStateListener(private val rjsi: RecommendJSInterface, private val info: RecommendJSInterface.SyncInfo) : SubscribeManager.IOnFollowUpStateChanged() {
    override fun onStateChanged(followState: FollowState?, authorInfo: AuthorInfo?) {
        super.onStateChanged(followState, authorInfo)
        if (followState == FollowState.FOLLOW_SUC || followState == FollowState.CANCELLING_FOLLOW_SUC) {
            val authorId = authorInfo?.authorId
            // Without an author id there is nothing to report, so every update below is skipped,
            // including the activity state.
            if (authorInfo != null && authorId != null) {
                rjsi.mWebView?.run {
                    val callbackName = info.callbackJsName
                    val jsonObject = JSONObject()
                    jsonObject.put("authorId", authorId)
                    // Calls the named function with an object such as {"authorId":"a1"}; the
                    // returned value is ignored.
                    this.evaluateJavascript("javascript:$callbackName($jsonObject)") {
                    }
                }
                // Later reads of the current news then use the author reported here.
                rjsi.mActivity.mCurrentNewsInfo?.authorInfo = authorInfo
                rjsi.mActivity.newsTitleBarComponent?.registerOrAddSyncDataToCache()
                SubscribeManager.sInstance.syncSubscribeStateToWebView(authorInfo, rjsi.mWebView, false)
            }
        }
    }
}

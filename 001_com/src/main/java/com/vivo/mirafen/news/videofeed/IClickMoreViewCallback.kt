/*
 * The contract a video feed item uses to reach its host. The host reports whether it is destroyed
 * and which activity is on top. It also receives item clicks, author and follow clicks, ad-shown
 * events and feedback-view clicks.
 */
package com.vivo.mirafen.news.videofeed

import android.app.Activity
import android.view.View
import com.vivo.adsdk.ads.unified.nativead.view.bidding.BaseBiddingNativeView
import com.vivo.mirafen.news.info.AuthorInfo
import com.vivo.mirafen.news.info.NewsInfo

interface IClickMoreViewCallback {
  val isDestroyed: Boolean
  val topActivity: Activity?
  fun onItemClick(position: Int, showComment: Boolean)
  fun onUpInfoClicked(clickAuthor: AuthorInfo?)
  fun onFollowBtnClicked(newsInfo: NewsInfo, clickAuthor: AuthorInfo, position: Int)
  fun onVideoAdViewShow()
  fun onFeedbackViewClicked(view: View?, baseBiddingNativeView: BaseBiddingNativeView?)
}

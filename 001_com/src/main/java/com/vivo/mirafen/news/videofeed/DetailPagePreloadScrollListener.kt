/*
 * When a RecyclerView backed by VideoFeedAdapter settles to idle, takes the news items in the
 * visible range and asks PreloadTask to preload their H5 pages. preloadNews filters the items,
 * rewrites each kept URL through handlePreLoadNewsUrl, and submits the batch only when it is
 * non-empty and the feature controller allows it.
 */
package com.vivo.mirafen.news.videofeed

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import mirafen.feature.MiraFenFeatureController
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.mainviewnews.handlePreLoadNewsUrl
import com.vivo.mirafen.news.preload.PreloadTask
import com.vivo.mirafen.ui.widget.nested.firstVisiblePosition
import com.vivo.mirafen.ui.widget.nested.lastVisiblePosition
import com.vivo.hiboard.news.videofeed.VideoFeedAdapter

/**
 * 详情页滑动预加载
 */
class DetailPagePreloadScrollListener : RecyclerView.OnScrollListener() {

  companion object {
    const val TAG: String = "DetailPagePreloadScrollListener"
  }

  override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    super.onScrollStateChanged(recyclerView, newState)
    // Dragging and settling states return early, so preloading runs once each time scrolling
    // stops.
    if (recyclerView.adapter !is VideoFeedAdapter || newState != RecyclerView.SCROLL_STATE_IDLE) {
      return
    }
    val firstVisibleItem = recyclerView.firstVisiblePosition()
    val lastVisibleItem = recyclerView.lastVisiblePosition()
    try {
      // subList excludes its end index: for visible positions 3..6 it yields items 3, 4 and 5.
      // Positions outside the data throw and are logged by the catch below, so nothing is
      // preloaded for that scroll.
      val list = (recyclerView.adapter as VideoFeedAdapter).data.subList(firstVisibleItem, lastVisibleItem)
      preloadNews(list)
    } catch (e: Exception) {
      AppLog.errorWithThrowable(TAG, "preload urls error!", e)
    }
  }

  private fun preloadNews(infos: List<NewsInfo>){
    val prelodUrlList = arrayListOf<String>()

    infos.forEach {
      // An item is kept only if all four checks pass: it is not an ad, its original URL carries
      // the business marker, its source is not toutiao and recSource is not 1.
      if (shouldPreload(it)
        && it.newsOriginalUrl?.contains("vivoBusiness=hiboardnews") == true
        && !TextUtils.equals("toutiao", it.source)
        && it.recSource != 1) {
        prelodUrlList.add(handlePreLoadNewsUrl(it, "com.vivo.mirafen", false))
      }
    }

    // An empty list, or a controller that disallows it, skips the preload call entirely.
    if (prelodUrlList.size > 0 && MiraFenFeatureController.getInstance().isModelAllowed) {
      PreloadTask.preloadH5(prelodUrlList, "VideoFeedNews")
    }
  }

  /**
   * Only ADInfo instances are rejected; every other NewsInfo passes.
   */
  private fun shouldPreload(newsInfo: NewsInfo): Boolean {
    if (newsInfo is ADInfo) { // 屏蔽掉广告的预加载
      return false
    }
    return true
  }
}

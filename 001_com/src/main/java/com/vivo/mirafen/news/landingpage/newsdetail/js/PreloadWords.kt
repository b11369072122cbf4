package com.vivo.mirafen.news.landingpage.newsdetail.js

import com.vivo.hiboard.news.landingpage.newsdetail.js.RecommendJSInterface
import com.vivo.mirafen.news.landingpage.newsdetail.boost.SearchWordsPageLoader

/**
 * Returns the preloaded search words of the current news as a JSON string.
 */
suspend fun preloadWords(rjsi: RecommendJSInterface): String? {
    val requestWordsData = SearchWordsPageLoader.getPreloadWordsDataAsync(rjsi.mActivity.baseDetailFragmentComponent?.mNewsId)
    return requestWordsData?.toString()
}

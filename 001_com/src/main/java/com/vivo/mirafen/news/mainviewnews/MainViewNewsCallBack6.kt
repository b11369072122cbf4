/*
 * Declares the operations a host provides to the main view's news feed: queries about service-feed
 * contents and sizes, scrolling to the service or news top, adding and removing views, and
 * changing scale and alpha.
 */
package com.vivo.mirafen.news.mainviewnews

import android.view.View

interface MainViewNewsCallBack6 {
    fun isOnlyWeatherService(): Boolean
    fun isEmptyServiceFeed(): Boolean
    fun getContentWidth(): Int
    fun getNewsTitleIndex(): Int
    fun serviceFeedAndRecommendServiceItemCount(): Int
    fun scrollToNewsTopFromMorningNews()
    fun fullscreenAlpha(): Int
    fun removeView(removeView: View)
    fun addView(view: View)
    fun changeRecyclerViewScaleXY(percent: Float, from: String)
    fun scrollToServiceTop()
    fun scrollToNewsTop()
}

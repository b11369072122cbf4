/*
 * Values a video feed tab supplies: topic, album, podcast completion state and report tab.
 */
package com.vivo.mirafen.news.videofeed

interface IVideoFeedTab {
  fun getComeFromSelfTopicID(): String
  fun getAlbumID(): String?
  fun isVideoPodcastPlayOver():Boolean
  fun getReportFeedTab(): String
}

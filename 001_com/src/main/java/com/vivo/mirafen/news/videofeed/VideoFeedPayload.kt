/*
 * A data class holding one mutable item position; equality and hashing follow that value.
 */
package com.vivo.mirafen.news.videofeed

data class VideoFeedPayload(var itemPosition: Int)

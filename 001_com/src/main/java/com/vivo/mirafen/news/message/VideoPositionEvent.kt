/*
 * Pairs a nullable video id with a Long position value.
 */
package com.vivo.mirafen.news.message

class VideoPositionEvent(var videoId: String?, var position: Long)

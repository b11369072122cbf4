/*
 * Event that carries the id of a video whose cache should be preloaded.
 */
package com.vivo.mirafen.news.video.play

data class PreloadVideoCacheEvent(val videoId: String)

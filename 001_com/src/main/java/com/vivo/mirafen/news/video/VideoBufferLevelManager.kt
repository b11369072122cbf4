package com.vivo.mirafen.news.video

/**
 * The buffer level of the news player and the size a video is preloaded with: the base size
 * scaled by the level's rate and kept between 300 KB and 20 MB (no level keeps the base size).
 */
object VideoBufferLevelManager {
    private const val BASE_CACHE_SIZE = 819200L
    private const val MIN_CACHE_SIZE = 300 * 1024L
    private const val MAX_CACHE_SIZE = 20 * 1024 * 1024L

    /** The rate the current player buffers at; null when no player holds a level. */
    @Volatile
    var bufferLevelState: Float? = null

    /** Bytes to preload a video with. */
    val videoCacheSize: Long
        get() {
            val rate = bufferLevelState ?: return BASE_CACHE_SIZE
            if (rate <= 0f) {
                return BASE_CACHE_SIZE
            }
            return (BASE_CACHE_SIZE * rate).toLong().coerceIn(MIN_CACHE_SIZE, MAX_CACHE_SIZE)
        }
}

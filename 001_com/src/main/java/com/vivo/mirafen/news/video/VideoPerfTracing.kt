/*
 * Records per-video timing ranges in two bounded LRU caches keyed by video id: one from play start
 * to first frame, one for fetching the naked URL. setStartPlayTime opens a first-frame range with
 * end 0, and buildFirstFrameTime closes it with the current elapsed realtime. buildNakedUrlTime
 * stores an already finished range. A range with start above 0 and end 0 counts as a pending
 * start, which calStartPlayGiveUp and checkStartPlayTimeout use. End times come from
 * SystemClock.elapsedRealtime, so durations are only meaningful if callers pass start times from
 * that same clock.
 */
package com.vivo.mirafen.news.video

import android.os.SystemClock
import androidx.collection.LruCache
import kotlin.math.max

/**
 * 视频性能监控器。<br>
 * 1.监控视频起播.<br>
 * 2.监控 getVideoUrl 获裸链.
 */
object VideoPerfTracing {

    /**
     * Keeps at most 20 videos; once the least recently used entry is evicted, getNakedUrlDuration
     * returns 0 for that video.
     */
    private val nakedUrlTimes = LruCache<String/*videoId*/, TimeRange>(20) // getVideoUrl 获裸链耗时
    /**
     * Keeps at most 10 videos; an evicted entry makes getFirstFrameDuration return null and
     * checkStartPlayTimeout return false.
     */
    private val firstFrameTimes = LruCache<String/*videoId*/, TimeRange>(10) // 起播耗时

    /**
     * 获取视频-首帧耗时。无耗时值，返回null.<br>
     * ----start---****<br>
     * |<--------->|<br>
     */
    fun getFirstFrameDuration(videoId: String?, markConsumed: Boolean = false): Long? {
        val range = videoId?.let { firstFrameTimes[it] }
        return when {
            range == null -> null // 无数据
            // With markConsumed, each play start yields its duration once; reset in
            // setStartPlayTime clears the flag. Reads without markConsumed leave the flag
            // untouched and can repeat.
            markConsumed && range.isConsumed -> null // 已消费
            else -> {
                if (markConsumed) {
                    range.isConsumed = true
                }
                // Before buildFirstFrameTime runs, end is 0 and duration clamps to 0, e.g. start
                // 5000, end 0 gives 0.
                return range.duration()
            }
        }
    }

    /**
     * 获取裸链-缓存耗时。无耗时值，返回0.<br>
     * ----****<br>
     * |<-->|<br>
     */
    fun getNakedUrlDuration(videoId: String?): Long {
        return when {
            // A fetch that began before the current play start is ignored, e.g. play start 1000,
            // fetch 800..1100 gives 0; fetch 1200..1500 gives 300.
            videoId != null
                    && nakedUrlTimes[videoId] != null
                    && firstFrameTimes[videoId] != null
                    && firstFrameTimes[videoId]!!.start <= nakedUrlTimes[videoId]!!.start -> {
                return nakedUrlTimes[videoId]!!.end - nakedUrlTimes[videoId]!!.start
            }

            else -> 0
        }
    }


    fun setStartPlayTime(videoId: String?, startTime: Long) {
        if (videoId == null) return
        if (firstFrameTimes[videoId] == null) {
            firstFrameTimes.put(videoId, TimeRange(startTime, 0))
        } else {
            // Reuses the cached object; setting end back to 0 and clearing isConsumed lets a
            // replay be measured afresh.
            firstFrameTimes[videoId]!!.reset(startTime, 0)
        }
    }

    /**
     * 用于异常判断
     */
    fun calStartPlayGiveUp(videoId: String?): Long {
        // While the first frame is pending, returns the wait so far, e.g. start 10000, now 12500
        // gives 2500; otherwise it returns the clock reading itself.
        return if (videoId != null
            && firstFrameTimes[videoId] != null
            && firstFrameTimes[videoId]!!.start > 0
            && firstFrameTimes[videoId]!!.end == 0L) {
            SystemClock.elapsedRealtime() - firstFrameTimes[videoId]!!.start
        } else {
            SystemClock.elapsedRealtime()
        }
    }

    /**
     * 用于起播超时的异常判断
     */
    fun checkStartPlayTimeout(videoId: String?, timeout: Long): Boolean {
        // Example: start 10000, timeout 3000 gives true at now 13001, and false at exactly 13000
        // or once the first frame is recorded.
        return videoId != null
                && firstFrameTimes[videoId] != null
                && firstFrameTimes[videoId]!!.start > 0
                && firstFrameTimes[videoId]!!.end == 0L
                && SystemClock.elapsedRealtime() - firstFrameTimes[videoId]!!.start > timeout
    }

    /**
     * 记录首帧结束时间
     */
    fun buildFirstFrameTime(videoId: String?) {
        videoId?.let { firstFrameTimes[it] }?.let {
            // Only the first frame after a start is kept; later calls are ignored until
            // setStartPlayTime resets end to 0. Nothing happens when no start was recorded.
            if (it.end <= 0) {
                it.end = SystemClock.elapsedRealtime()
            }
        }
    }

    /**
     * 记录获取裸链耗时
     */
    fun buildNakedUrlTime(videoId: String?, startTime: Long) {
        videoId?.let {
            val nakedTime = TimeRange(startTime, SystemClock.elapsedRealtime())
            // Replaces any earlier range for this id, so only the latest fetch counts.
            nakedUrlTimes.put(videoId, nakedTime)
        }
    }

    /**
     * 清除所有记录
     */
    fun removeAll(videoId: String?) {
        if (videoId == null) return
        nakedUrlTimes.remove(videoId)
        firstFrameTimes.remove(videoId)
    }


    // 起播耗时 & 裸链耗时 ------------------------------------------
    private data class TimeRange(var start: Long, var end: Long) {
        var isConsumed = false

        fun duration(): Long {
            return max(0, end - start)
        }

        fun reset(start: Long, end: Long) {
            this.start = start
            this.end = end
            this.isConsumed = false
        }

        override fun toString(): String {
            return "TimeRange(start:$start, end:$end) isConsumed:$isConsumed"
        }
    }
}

/*
 * Prepares videos for visible video cards that a predicted fling will leave on screen, or that sit
 * near the list end. While isAllowPreload holds, scroll events feed ScrollerVelocityListener and
 * post preloadRunnable, which turns the current velocity into a fling distance through
 * VelocityMapping's table and checks each visible position. VelocityMapping fills that table in
 * the background, first to 1000 pixels, then to the list height on each layout change.
 */
package com.vivo.mirafen.news.mainviewnews

import android.content.Context
import android.util.SparseIntArray
import android.widget.OverScroller
import androidx.recyclerview.widget.RecyclerView
import app.http.NetworkManager
import app.log.AppLog
import com.vivo.hiboard.news.adapter.NewsAdapter
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.mainviewnews.velocity.ScrollerVelocityListener
import com.vivo.mirafen.news.video.play.AssistPlayer
import com.vivo.mirafen.news.video.play.VideoPlayerManager
import com.vivo.mirafen.news.viewholder.ViewHolderVideo
import com.vivo.mirafen.ui.widget.nested.firstVisiblePosition
import com.vivo.mirafen.ui.widget.nested.lastVisiblePosition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * 推荐流 视频预加载策略
 */
class RecommendVideoPreloadStrategy(recyclerView: androidx.recyclerview.widget.RecyclerView) {
    var recyclerView: androidx.recyclerview.widget.RecyclerView = recyclerView
    private val scrollerVelocityListener = ScrollerVelocityListener()
    /**
     * Video ids already handed to prepareVideo; only clear empties it.
     */
    private val preloadedSet = HashSet<String>()
    private val velocityMapping = VelocityMapping()

    private val onScrollListener = object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
            if (isAllowPreload()) {
                scrollerVelocityListener.onScrollStateChanged(newState)
            }
        }

        override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
            if (isAllowPreload()) {
                scrollerVelocityListener.onScrolled(dx, dy)
                // Removing before posting leaves at most one pending run, so a burst of scroll
                // events leads to a single preload pass.
                recyclerView.removeCallbacks(preloadRunnable)
                recyclerView.post(preloadRunnable)
            }
        }
    }

    // 判断预加载条件
    private fun isAllowPreload() = MainViewNewsManager.getInstance().isInMiraFen() && !MainViewNewsManager.getInstance()
        .getIsEnterOtherActivity() && VideoPlayerManager.getInstance().getIsAutoPlay() && NetworkManager.getInstance()
        .isWifi() && NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig
        .recommendVideoPreloadEnabled

    private val preloadRunnable = Runnable {
        val currentVelocity = scrollerVelocityListener.currentVelocity.toInt()
        // A signed fling distance in pixels; a lookup failure gives 0, treated as no movement.
        val finalDistance = velocityMapping.getFinalDistance(currentVelocity)
        val firstVisibleItemPosition = recyclerView.firstVisiblePosition()
        if (firstVisibleItemPosition == -1) {
            return@Runnable
        }

        val lastVisibleItemPosition = recyclerView.lastVisiblePosition()
        if (lastVisibleItemPosition == -1) {
            return@Runnable
        }

        val adapter = (recyclerView.adapter as NewsAdapter?) ?: return@Runnable
        // 快滑时，不预加载
        if (Math.abs(finalDistance) >= recyclerView.getHeight()) {
            // For a predicted fling of at least one list height, a negative distance always skips
            // the pass, and a positive one goes on only near the end: with 20 items, last visible
            // position 16 or more.
            if (finalDistance < 0) {
                return@Runnable
            }
            if (lastVisibleItemPosition < adapter.itemCount - 4) {
                return@Runnable
            }
        }

        for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
            val newsInfo = adapter.getNewsInfo(i)
            // Each videoId is prepared at most once until clear runs.
            if (newsInfo == null || preloadedSet.contains(newsInfo.videoId)) {
                continue
            }
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(i)
            if (viewHolder is ViewHolderVideo) {
                // 视频控件对应的 videoInfo 为空时不预加载
                val videoInfo = VideoPlayerManager.getInstance()
                    .getVideoInfo(newsInfo.videoId)
                if (videoInfo != null) {
                    val viewCenterY = viewHolder.itemView.top + viewHolder.itemView.getHeight() / 2
                    // 滑动后的中心点仍在列表可见范围内，或已接近列表末尾时预加载
                    val halfHeight = viewHolder.itemView.getHeight() / 2
                    val baseLine = viewCenterY - finalDistance
                    // && binds tighter than ||, so near-end positions pass regardless of the
                    // range. Example: list height 2000, item top 1500 and height 400 give center
                    // 1700 and halfHeight 200; distance 600 gives baseLine 1100, inside 200..1800,
                    // so it is prepared, while -200 gives 1900, which fails unless the position is
                    // within four of the end.
                    if (halfHeight < baseLine && baseLine < recyclerView.getHeight() - halfHeight || i >= adapter.itemCount - 4) {
                        AppLog.debug(TAG, "prepareVideo id:" + newsInfo.videoId + " " + newsInfo.newsTitle)
                        preloadedSet.add(newsInfo.videoId)
                        AssistPlayer.get().prepareVideo(videoInfo)
                    }
                }
            }
        }
    }

    /**
     * Lets later passes prepare the same videos again.
     */
    fun clear() {
        preloadedSet.clear()
    }

    fun tryLaunchPreload() {
        // Runs the scroll callback with zero deltas, so the same isAllowPreload gate applies and a
        // pass is posted without scrolling.
        onScrollListener.onScrolled(recyclerView, 0, 0)
    }

    // 速度和距离映射，提前算好，这样使用的时候，就直接查表
    class VelocityMapping {
        companion object {
            private const val GAP = 20
            private const val MAX = Int.MAX_VALUE
            private const val MIN = Int.MIN_VALUE
        }

        /**
         * Keys are velocity/GAP buckets; since filling starts at -1 and steps by GAP, key k holds
         * the fling distance for velocity 20k+19, and the table only grows.
         */
        private var velocityMapped = SparseIntArray()
        @Volatile
        private var mappedMaxVelocity = -1

        @Volatile
        private var mappedMaxDistance = -1
        private val mutex = Mutex()

        /**
         * Truncates toward zero: 45 gives 2, -45 gives -2, 0..19 give 0.
         */
        private fun hashKey(key: Int) = key / GAP

        fun getFinalDistance(velocity: Int): Int {
            try {
                val velocityHashKey = hashKey(velocity)

                var valueSign = 1
                if (velocityHashKey < 0) {
                    valueSign = -1
                }

                val min = Math.abs(velocityHashKey)

                // Only magnitudes are stored; a key past the largest lands on the last entry,
                // capping the distance at the largest filled one.
                val index = velocityMapped.indexOfKey(min)
                if (index >= 0) {
                    return valueSign * velocityMapped.valueAt(index)
                }
                // indexOfKey()未命中时返回插入位置取反，取反后减1即为前一个映射值的位置
                return valueSign * velocityMapped.valueAt(index.inv() - 1)
            } catch (e: Exception) {
                // Any failure, such as a lookup on a still-empty table, is logged and yields 0.
                AppLog.errorWithThrowable(TAG, "getFinalDistance error", e)
                return 0
            }
        }

        fun mappingVelocity(context: Context, height: Int) {
            // This check runs outside the lock, so several fills may queue, but each resumes from
            // the stored maximum under the mutex.
            if (mappedMaxDistance >= height) {
                return
            }
            CoroutineScope(Dispatchers.Default).launch {
                mutex.lock()
                try {
                    var maxVelocity = mappedMaxVelocity
                    var distance = mappedMaxDistance
                    val overScroller = OverScroller(context)
                    // Stops after the first distance above height, so the stored maximum distance
                    // always exceeds the requested height.
                    while (distance <= height) {
                        maxVelocity += GAP
                        // Unbounded horizontal fling from 0, so finalX is the full fling distance
                        // for this velocity.
                        overScroller.fling(0, 0, maxVelocity, 0, MIN, MAX, MIN, MAX)
                        distance = overScroller.finalX
                        // 这里使用异常捕获包起来，这样，即使是这里出现问题，也不应该让整个应用退出
                        try {
                            velocityMapped.put(hashKey(maxVelocity), distance)
                        } catch (e: Exception) {
                            AppLog.errorWithThrowable(TAG, "mappingVelocity put error", e)
                        }
                        overScroller.abortAnimation()
                    }
                    mappedMaxVelocity = maxVelocity
                    mappedMaxDistance = distance
                } finally {
                    mutex.unlock()
                }
            }
        }

    }

    /**
     * Runs after every property above, so the listener is registered only once preloadRunnable and
     * velocityMapping exist.
     */
    init {
        recyclerView.addOnScrollListener(onScrollListener)
        recyclerView.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            velocityMapping.mappingVelocity(v.context, v.height)
        }
        velocityMapping.mappingVelocity(recyclerView.context, 1000)
    }

    companion object {
        private const val TAG = "RecommendVideoPreloadStrategy"
    }
}

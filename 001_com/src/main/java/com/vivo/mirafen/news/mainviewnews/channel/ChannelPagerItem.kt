/*
 * Defines the shared base for a channel page in a pager: subclasses supply the list, views and
 * lifecycle callbacks, while this class gates the first refresh and times frame detection. Callers
 * pass refresh work to postFirstRefreshTask, which runs it at once while firstRefreshFlag is true.
 * Otherwise it queues the work in pendingRefreshTasks and arms a 5-second timer. When the flag
 * turns true, set by a subclass or by that timer, the observer runs the queued work through
 * executePendingTasks. Frame detection started by beginFrameDetect ends through endFrameDetect, or
 * by itself after 3 seconds via mTraceRunnable on mHandler.
 */
package com.vivo.mirafen.news.mainviewnews.channel

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.MainHandler
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.PagerItem
import com.vivo.mirafen.basemodules.bigdata.FrameDetector
import com.vivo.mirafen.basemodules.util.PerfTraceHelper
import com.vivo.mirafen.news.info.NewsInfo
import app.event.AppletSelectState
import app.event.AppletValueState
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import app.log.AppLog
import java.util.Collections

abstract class ChannelPagerItem : PagerItem() {
    companion object {
        const val TAG = "ChannelPagerItem"
        const val TAG_REFRESH = "scroll_refresh";
        /**
         * Delay in milliseconds (5000) before a first refresh that is still queued is forced
         * through by setting firstRefreshFlag to true.
         */
        private const val ONE_REFRESH_TIME_OUT = 5 * 1000L
    }

    /*
    base channel page data,include channel related data
     */
    protected val mHandler = Handler(Looper.getMainLooper())
    /**
     * Kept apart from mHandler so that clearing all of its callbacks when the refresh timeout is
     * re-armed cannot cancel work that subclasses post on mHandler.
     */
    private val mRefreshHandler = Handler(Looper.getMainLooper())
    var lastExposeDuration = 0L
    var lastHasClicked = false
    abstract fun getRecyclerView(): RecyclerView?

    abstract fun scrollPercent(percent: Float)

    /**
     * Source-only marker for the Int passed to onRefreshNeeded; it leaves nothing in the compiled
     * class.
     */
    @Retention(AnnotationRetention.SOURCE)
    @MustBeDocumented
    annotation class NewsRequestType

    var firstRefreshFlag = MutableLiveData(true)
    /**
     * A synchronized list guards itself with its own lock, and the timeout block synchronizes on
     * that same lock.
     */
    private val pendingRefreshTasks = Collections.synchronizedList(mutableListOf<Runnable>())

    init {
        // observeForever must be called on the main thread, so the page must be constructed there;
        // the observer also fires at once with the initial true value while the queue is still
        // empty.
        firstRefreshFlag.observeForever { isReady: Boolean? ->
            AppLog.debugLegacy(TAG_REFRESH + getPageName(), "firstRefreshFlag changed:${firstRefreshFlag.value}  isReady:$isReady")
            if (isReady == true) {
                executePendingTasks()
            }
        }
    }

    private fun startFirstRefreshTimeOutMonitior(runable: Runnable) {
        // Only the latest timeout stays armed, because an earlier pending check is dropped each
        // time a new task is queued.
        mRefreshHandler.removeCallbacksAndMessages(null)
        mRefreshHandler.postDelayed({
            synchronized(pendingRefreshTasks) {
                // If the task is still queued after 5 s, no refresh has cleared it; forcing the
                // flag true lets the observer run it.
                if (pendingRefreshTasks.contains(runable)) {
                    AppLog.debugLegacy(TAG_REFRESH + getPageName(), "refresh has timeout")
                    firstRefreshFlag.value = true
                } else {
                    AppLog.debugLegacy(TAG_REFRESH + getPageName(), "has refresh success,timeout no need")
                }
            }
        }, ONE_REFRESH_TIME_OUT)
    }

    abstract fun requestApiData()

    open fun setCropItemVisible(isShow:Boolean) {}

    abstract fun onRefreshNeeded(@NewsRequestType type: Int)

    abstract fun onPageSelected()

    abstract fun getItemId(): Long

    abstract fun getPageName(): String

    abstract fun onPageSelectedChangedOut()

    open fun preCreateView(context: Context) {}

    abstract fun onMovingInMiraFen(message: AppletSelectState)

    abstract fun onMovingOutMiraFen(message: AppletValueState)

    abstract fun enterFullScreen()

    abstract fun exitFullScreen()

    abstract fun onWindowFocusChanged(hasFocus: Boolean)

    abstract fun floatModeChangeIdle()

    abstract fun onScrollStateChanged(newState: Int)

    open fun showNewsPreparing() {}

    abstract val listData: List<NewsInfo>

    abstract fun onStopVideoPlay()

    open fun getNewsFeedMaxCropSize(upperLimit: Int): Int {
        return 0
    }

    protected fun beginFrameDetect(traceName: String?, type: Int) {
        if (!FrameDetector.isDetecting()) {
            FrameDetector.beginDetect(type)
            // Throws if traceName is null while no detection is running.
            PerfTraceHelper.beginSection(traceName!!)
            mHandler.removeCallbacks(mTraceRunnable)
            // Ends detection automatically after 3000 ms in case endFrameDetect is never called.
            mHandler.postDelayed(mTraceRunnable, 3000L)
        }
    }

    /**
     * 终止检测
     */
    protected fun endFrameDetect() {
        if (FrameDetector.isDetecting()) {
            FrameDetector.endDetect("newsFeedScroll")
            PerfTraceHelper.endAndDisableAsync("mirafen_news_feed_scroll", FrameDetector.animType)
        }
    }

    private val mTraceRunnable = Runnable {
        if (FrameDetector.isDetecting()) {
            endFrameDetect()
        }
    }

    open fun isShowingTopLoading(): Boolean = false

    open fun executePendingTasks() {
        AppLog.debugLegacy("$TAG${getPageName()}", "executePendingTasks, pendingRefreshTasks numbers: ${pendingRefreshTasks.size}")
        // Only the first queued task runs, and clearing the whole list afterwards drops any
        // others, so a page runs at most one deferred refresh.
        pendingRefreshTasks.firstOrNull()?.let {
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                AppLog.debugLegacy(TAG_REFRESH + getPageName(), "executePendingTasks on main $it")
                it.run()
            } else {
                AppLog.debugLegacy(TAG_REFRESH + getPageName(), "executePendingTasks post on main")
                // Off the main thread the task is posted instead of run, and the list is cleared
                // before the posted task runs.
                MainHandler.post(it)
            }
            pendingRefreshTasks.clear()
        }
    }

    fun postFirstRefreshTask(block: () -> Unit) {
        if (firstRefreshFlag.value == true) {
            AppLog.debugLegacy(TAG_REFRESH + getPageName(), "firstRefreshFlag true, refresh now")
            // Running now makes any earlier queued task obsolete, so the queue is emptied, and the
            // timeout then reads this as success.
            block.invoke()
            pendingRefreshTasks.clear()
        } else {
            AppLog.debugLegacy(TAG_REFRESH + getPageName(), "firstRefreshFlag false, waiting")
            val mRunnable = Runnable { block.invoke() }
            pendingRefreshTasks.add(mRunnable)
            AppLog.debugLegacy(
                TAG_REFRESH + getPageName(), "firstRefreshFlag false, pendingRefreshTasks numbers: ${pendingRefreshTasks.size}" +
                    " current Runable:$mRunnable"
            )
            startFirstRefreshTimeOutMonitior(mRunnable)
        }
    }
}

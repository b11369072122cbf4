package com.vivo.mirafen.ui

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.CustomGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import app.reflect.WidgetStoreAnimHelper
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.basemodules.util.PerformanceUtils
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.mainviewnews.MainViewNewsCallBack6
import com.vivo.mirafen.ui.widget.DelayedTaskQueue
import com.vivo.mirafen.ui.widget.TitleBlurHelper
import com.vivo.mirafen.ui.widget.nested.ServiceFeedRecyclerView
import com.vivo.jovi.remoteservice.launcherclient.MiraFenWorkspaceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
class OriginMainViewManager : BroadcastReceiver(), NavBarManager.NavBarSwitchListener, MainViewNewsCallBack6
{

    fun handleWindowFocusChanged(hasWindowFocus: Boolean) {
        AppLog.debugLegacy(
            TAG,
            "onWindowFocusChanged: $hasWindowFocus, mVisible: $mVisible"
        )
        MainNewsChannelManager.run {
            if (mainNewsViewPager != null) {
                getPagerItem().onWindowFocusChanged(hasWindowFocus)
            }
            if (hasWindowFocus) {
                // On API 28 and above, gaining focus raises this thread's priority; losing focus
                // does not lower it again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Process.setThreadPriority(
                    Process.THREAD_PRIORITY_VIDEO
                )
            }
        }
        if (mVisible) {
            if (hasWindowFocus) {
                // Gaining focus while visible but inactive enters mode 1 before the app is marked
                // as in front.
                if (!mIsActive) {
                    handleEnterMode(1)
                }
                PerformanceUtils.setAppRunFront(1)
            } else {
                PerformanceUtils.setAppRunFront(0)
            }
        }
        // The rest of focus handling runs on a background coroutine, so it may finish after this
        // method returns and its order against later focus events is not fixed.
        CoroutineScope(Dispatchers.Default).launch {
            onWindowFocusChanged(hasWindowFocus)
        }

    }

    fun releaseServiceFeed() {
        if (::mServiceFeed.isInitialized) {
            TitleBlurHelper.register(mServiceFeed)
        }
    }

    fun isFilled(): Boolean = isFilled

    fun handleWindowVisibilityChanged(visibility: Int) {

        // Only a change to VISIBLE updates this time; other visibility values leave it unchanged.
        if (visibility == View.VISIBLE) {
            lastExitNewsTime = SystemClock.elapsedRealtime()
        }

        CoroutineScope(Dispatchers.IO).launch {
            onWindowVisibilityChanged(visibility)
        }
    }

    fun fillEveryCard() {
        if (fillEveryCardFlag) {
            AppLog.debugLegacy(TAG, "already fill every card")
            return
        }

        // When one-shot animation is supported, the remote config flag is ignored and filling is
        // always enabled.
        val isFillEveryCardEnabled = if (WidgetStoreAnimHelper.isOneShotSupported()) true else
            NewsConfigManager.getInstance().currentGlobalConfig.clientTempConfig.fillEveryCardEnabled
        val addedCardCount: Int = MiraFenCardManager.countWidgetCards()
        AppLog.debugLegacy(
            TAG, "isFillEveryCardEnabled : " + isFillEveryCardEnabled +
                    " , addedCardCount : " + addedCardCount +
                    ", mSetFillEveryCardFlag : " + fillEveryCardFlag
        )
        // Filling every card applies only when 20 or fewer widget cards are added; at 21 it is
        // skipped. Once the flag is set, later calls return early, so the fill runs once per
        // process.
        if (isFillEveryCardEnabled && 20 >= addedCardCount) {
            mLayoutManager.setFillEveryCard(true)
            fillEveryCardFlag = true
            mServiceFeed.requestLayout()
            // The fill is turned off again on the next main-thread message after the layout
            // request, so it affects a single layout pass.
            mServiceFeed.post { disableFillEveryCard() }
        }
    }

    // With no feed initialized the view counts as idle; a missing news list is also treated as
    // idle.
    fun isScrollIdle() =
        if (::mServiceFeed.isInitialized) mServiceFeed.scrollState == RecyclerView.SCROLL_STATE_IDLE
                && (MainNewsChannelManager.currentRecyclerView?.scrollState ?: RecyclerView.SCROLL_STATE_IDLE) == RecyclerView.SCROLL_STATE_IDLE else true


    fun postDelayedOrQueue(action: Runnable, delayMillis: Long): Boolean {
        return if (hasHandlerPosted) {
            mainHandler.postDelayed(action, delayMillis)
        } else {
            (mPendingNewsTask ?: DelayedTaskQueue()).apply {
                enqueue(action, delayMillis)
                mPendingNewsTask = this
            }
            true
        }
    }

    fun postDelayedWhenWorkspaceReady(action: Runnable, delayMillis: Long): Boolean {
        return if (MiraFenWorkspaceManager.getInstance()
                .hasPermission() && miraFenWorkspace != null
        ) {
            mainHandler.postDelayed(action, delayMillis)
        } else {
            (mCardContainer ?: DelayedTaskQueue()).apply {
                enqueue(action, delayMillis)
                mCardContainer = this
            }
            true
        }
    }

    fun getConcatAdapter(): ConcatAdapter? {
        return concatAdapter
    }

    fun isVisible(): Boolean {
        return mVisible
    }

    fun isLoaded2() = homeEnabled

    companion object {
        private const val TAG = "OriginMainViewManager"
        /**
         * These fields live in the companion object, so every instance shares the same state.
         */
        private var mVisible = false
        private var mIsActive: Boolean = false
        private lateinit var mServiceFeed: ServiceFeedRecyclerView
        private lateinit var mLayoutManager: CustomGridLayoutManager

        private val concatAdapter = ConcatAdapter()

        private var mainHandler = Handler(Looper.getMainLooper())

        var miraFenWorkspace: MiraFenWorkspace? = null

        //工作区未就绪时的延迟任务队列
        var mCardContainer : DelayedTaskQueue? = null

        //所有服务已初始化完成后新闻任务
        private var mPendingNewsTask : DelayedTaskQueue? = null

        //set feed平铺标志
        private var fillEveryCardFlag = false

        //记录窗口上次变为可见的时间
        private var lastExitNewsTime = 0L

        private var homeEnabled: Boolean = false

        //为 true 时直接通过 handler 投递任务，否则先放入队列
        private var hasHandlerPosted: Boolean = false

        // 记录是否已填充
        private var isFilled: Boolean = false
    }
}

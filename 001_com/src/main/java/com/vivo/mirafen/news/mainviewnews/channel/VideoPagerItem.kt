/*
 * Hosts the video channel feed as a pager page and coordinates auto-play, exposure reporting and
 * full-screen timing with shared singleton managers. onCreateView builds the list once, wiring the
 * layout manager, adapter and scroll listener into MainNewsVideoFeedManager. Attaching the list
 * registers this object for EventBus2 events, and detaching unregisters it. Page selection,
 * scroll-state changes and full-screen transitions drive startCheckVideoAutoPlay, check4StopPlay
 * and reportVideoExpose, while onPlayNext scrolls a finished video off the top so a later item can
 * start. mEntryTime is shared by enterFullScreen, exitFullScreen and the write helpers, with -1
 * meaning no full-screen session is open.
 */
package com.vivo.mirafen.news.mainviewnews.channel

import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.AppletSelectState
import app.event.AppletValueState
import app.event.MarkerV2
import app.http.NetworkManager
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.feedback.FeedbackRemoveNewsManager
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.info.WeiboInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.message.PlayNextMessage
import com.vivo.mirafen.news.utils.SnackBarUtils
import com.vivo.mirafen.news.video.play.VideoPlayerManager
import com.vivo.mirafen.ui.widget.nested.OffsetTransformRecyclerView
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.vivo.hiboard.news.mainviewnews.channel.NewsVideoChannelAdapter

class VideoPagerItem : ChannelPagerItem(), View.OnAttachStateChangeListener {
    private var mAdapter: NewsVideoChannelAdapter? = null
    private var mLayoutManager: LinearLayoutManager? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Reset to 0 on page selection and on drag; in onPlayNext, reaching 10 only logs and restarts
     * the count, so it cycles through 1..10 and never blocks playback.
     */
    private var mCountVideoPodcastInMobile = 0                              //手机网络下播客基于竖屏连播次数
    /**
     * Wall-clock milliseconds when the current full-screen session began; -1 means none is
     * recorded, which keeps the duration from being reported twice.
     */
    private var mEntryTime = -1L
    /**
     * Adapter position of the playing item found by playNextVideo; the next idle scroll state
     * reads it once and then resets it to -1.
     */
    private var mCurrentPlayIndex = -1                              // 当前播放视频item
    /**
     * Easing curve for the 500 ms smooth scroll in scrollItemToTop.
     */
    private var mInterpolator = PathInterpolator(0.33f, 0f, 0.28f, 1f)
    override fun getItemId(): Long {
        return 2
    }

    /**
     * Stops the playing video once scrolling hides most of it; it does nothing unless auto-play is
     * on or something is playing.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!(VideoPlayerManager.getInstance().isAutoPlay || VideoPlayerManager.getInstance().isPlaying)) {
                return
            }
            val lastVisibleItemPosition = mLayoutManager?.findLastVisibleItemPosition()
            val firstVisibleItemPosition = mLayoutManager?.findFirstVisibleItemPosition()
            // Negative dy means the list is moving back toward earlier items.
            if (dy < 0) {      //向下滑动
                val videoPlayingInfo = VideoPlayerManager.getInstance().playingVideoInfo
                if (videoPlayingInfo == null || mAdapter == null) {
                    return
                }
                val videoIdPlaying = videoPlayingInfo.videoId
                // The positions are non-null only when mLayoutManager exists; the loop stops at
                // the first visible item whose article number equals the playing video id.
                for (i in firstVisibleItemPosition!!..lastVisibleItemPosition!!) {
                    val info: NewsInfo? = mAdapter!!.getNewsInfo(i)
                    if (info == null || !TextUtils.equals(videoIdPlaying, info.newsArticlrNo)) {
                        continue
                    }
                    // Here recyclerView is the listener's parameter, not the field. The child
                    // index is the adapter position minus the first visible position; for example,
                    // position 7 with first visible 5 gives child 2.
                    val childAt = recyclerView.getChildAt(i - firstVisibleItemPosition)
                    // At half exposure or less playback stops; either way the method returns after
                    // the first match.
                    if (BaseUtils.getExposePercent(childAt) <= 0.5) {
                        VideoPlayerManager.getInstance().stopPlayView(videoIdPlaying)
                    }
                    return
                }
            } else {
                // For dy >= 0, including 0, only the first visible item is checked, and only when
                // its newsType is 2 or it is an ad.
                val firstItemInfo: NewsInfo? = mAdapter?.getNewsInfo(firstVisibleItemPosition!!)
                //向上滑动
                if (firstItemInfo != null && (firstItemInfo.newsType == 2
                        || firstItemInfo.isAdInfo)) {
                    if (TextUtils.equals(firstItemInfo.newsArticlrNo, VideoPlayerManager.getInstance().currentPlayingVideoId)) {
                        val firstView = recyclerView.getChildAt(0)
                        val percent = BaseUtils.getExposePercent(firstView)
                        // Child 0 is the first visible item's view; this branch stops only below
                        // 0.5, while the other branch also stops at exactly 0.5.
                        if (percent < 0.5) {
                            VideoPlayerManager.getInstance().stopPlayView(firstItemInfo.newsArticlrNo)
                        }
                    }
                }
            }

        }
    }

    //闪读删除的新闻，删除掉
    private fun checkFeedbackRemoveNewsInfo() {
        AppLog.debugLegacy(TAG, "checkFeedbackRemoveNewsInfo")
        HeavyWorkerThread.getInstance().execute {
            val list =
                FeedbackRemoveNewsManager.getInstance().removedNewsInfoList
            AppLog.debugLegacy(TAG, "checkFeedbackRemoveNewsInfo list: $list")
            if (list == null || list.isEmpty()) {
                return@execute
            }
            val removeList = arrayListOf<NewsInfo>()
            for (removedNewsinfo in list) {  //本地adapter实现去除
                val tempInfo = mAdapter?.getNewsInfoById(removedNewsinfo.newsArticleNo)
                AppLog.debugLegacy(TAG, "tempInfo = $tempInfo")
                if (tempInfo == null) {
                    continue
                }
                // Items with newsType 17 are skipped and stay in the feed.
                if (tempInfo.newsType == 17) { //闪读卡片的按钮落在新闻卡片上，此时不能删除
                    AppLog.debugLegacy(TAG, "Button of news card cannot be removed")
                    continue
                }
                //微博和热点话题等不删除
                if (tempInfo !is WeiboInfo && "hotTopic" != tempInfo.classifyText && "hConfig" != tempInfo.classifyText) {
                    removeList.add(tempInfo)
                }
            }
            recyclerView?.post {
                for (info in removeList) {
                    mAdapter?.removeInfo(info)
                }
                // Cleared only after the removals ran, inside the same posted block.
                FeedbackRemoveNewsManager.getInstance().clearAll()
            }
        }
    }


    //在app里且列表为空时，请求初始数据
    private fun checkIfRequestInit() {
        if (mAdapter == null) {
            return
        }
        if (!MiraFenStatusManager.getInstance().isInMirafen) {
            return
        }
        if (mAdapter!!.itemCount == 0) {
            MainNewsVideoFeedManager.getInstance().getVideoData(1)
        }
    }

    /**
     * Passes false so that selecting the page reports exposure itself.
     */
    override fun onPageSelected() {
        onPageSelected(false)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
    }

    /**
     * isChangeMoving is true only from onMovingInMiraFen, which decides on its own whether to
     * report exposure.
     */
    private fun onPageSelected(isChangeMoving: Boolean) {
        AppLog.debugLegacy(TAG, "onPageSelected")
        checkIfRequestInit()
        checkFeedbackRemoveNewsInfo()
        val isFullScreen = MainViewNewsManager.getInstance().isNewsFullscreen
        if (isFullScreen) {
            // The visible range may be null before a layout manager exists and is passed to the
            // manager as it is.
            val int1 = mLayoutManager?.findFirstVisibleItemPosition()
            val int2 = mLayoutManager?.findLastVisibleItemPosition()
            MainNewsVideoFeedManager.getInstance().startCheckVideoAutoPlay(int1, int2)
            if (!isChangeMoving) {
                reportVideoExpose("onPageSelected")
            }
            MainNewsVideoFeedManager.getInstance().setEnterFullScreenTime(SystemClock.elapsedRealtime())
            MainViewNewsManager.getInstance().reportFullEventsWhenPageSelected()
        } else {
            (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
        }
        // Records an entry time only when in full screen and no session is open, so repeated
        // selections keep the first time.
        writeEnterFullScreenStartTime()
        mCountVideoPodcastInMobile = 0
    }

    /**
     * Stops playback and closes the full-screen duration. It then clears the exposed-news map so
     * items count again on return, and empties the recycled view pool.
     */
    override fun onPageSelectedChangedOut() {
        AppLog.debugLegacy(TAG, "onPageSelectedChangedOut")
        MainNewsVideoFeedManager.getInstance().check4StopPlay(true)
        writeEnterFullScreenEndTime()
        MainViewChannelExposeStrategy.getInstance().clearLastExposedNewsMap()
        recyclerView?.recycledViewPool?.clear()
        MainViewChannelExposeStrategy.getInstance().reportExitFullScreen()
    }

    /**
     * Registration follows the list's window attachment, so events arrive only while the list is
     * on screen.
     */
    override fun onViewAttachedToWindow(v: View) {
        EventBus2.getDefault().register(this)
    }

    override fun onViewDetachedFromWindow(v: View) {
        EventBus2.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScreenOffClearListMessage(marker: MarkerV2?) {
        AppLog.debugLegacy(TAG, "onScreenOffClearListMessage:")
        MainViewChannelExposeStrategy.getInstance().clearLastExposedNewsMap()
    }

    /**
     * Acts only when status is 1. On Wi-Fi, on mobile, or when a patch is playing, it advances if
     * autoPlayCondition allows; otherwise it shows a network toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayNext(message: PlayNextMessage?) {
        if (message == null) return
        if (message.status != 1) {
            return
        }
        AppLog.debugLegacy(TAG, "Latest network: " + NetworkManager.getInstance().networkType + ", mPreNetWorkType: , isPlayingPatch: " + message.isPlayingPatch)
        if (NetworkManager.getInstance().isWifi
                || NetworkManager.getInstance().isMobile
                || message.isPlayingPatch) {
            if (autoPlayCondition()) {
                if (NetworkManager.getInstance().isMobile) {
                    if (mCountVideoPodcastInMobile >= 10) {
                        AppLog.debugLegacy(TAG, "Podcast play video over max size!")
                        mCountVideoPodcastInMobile = 0
                    }
                    mCountVideoPodcastInMobile++
                    AppLog.debugLegacy(TAG, "Podcast play video int mobile with portrait screen：$mCountVideoPodcastInMobile")
                }
                playNextVideo()
            } else {
                AppLog.debugLegacy(TAG, "autoPlayCondition false!")
            }
        } else {
            if (recyclerView != null) {
                if (NetworkManager.getInstance().isNetworkAvailable) {
                    // The toast text depends on whether any network is available.
                    ToastUtils.showToast(recyclerView!!.context, R.string.network_abnormal_check_connections, 0)
                } else {
                    ToastUtils.showToast(recyclerView!!.context, R.string.news_net_error_os5, 0)
                }
            } else {
                AppLog.error(TAG, "recyclerView = null doNothing！")
            }
        }
    }

    override fun getPageName(): String {
        return AppContextProvider.getContext().resources.getString(R.string.no_translateable_video)
    }


    /**
     * Builds the list on the first call only; later calls return the same view. The adapter is
     * created first because the custom smooth scroller reads its mShowTopLoading. mAdapter is set
     * before initManager and checkIfRequestInit, which returns early while mAdapter is null.
     * recyclerView is assigned last, matching the null check above.
     */
    override fun onCreateView(parent: ViewGroup): View {
        if (null == recyclerView) {
            val offsetTransformRecyclerView = OffsetTransformRecyclerView(parent.context)
            val adapter = NewsVideoChannelAdapter(offsetTransformRecyclerView.context, "com.vivo.mirafen", offsetTransformRecyclerView)
            mLayoutManager = object : LinearLayoutManager(offsetTransformRecyclerView.context) {
                override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
                    // mShowTopLoading is read each time a smooth scroll starts, not when the
                    // layout manager is created.
                    val linearSmoothScroller = OffsetLinearSmoothScroller(adapter.mShowTopLoading, recyclerView.context)
                    linearSmoothScroller.targetPosition = position
                    startSmoothScroll(linearSmoothScroller)
                }
            }
            adapter.setLayoutManager(mLayoutManager)
            offsetTransformRecyclerView.layoutManager = mLayoutManager
            offsetTransformRecyclerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            offsetTransformRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            offsetTransformRecyclerView.addItemDecoration(MirafenItemDecoration())
            offsetTransformRecyclerView.addOnScrollListener(onScrollListener)
            mAdapter = adapter
            offsetTransformRecyclerView.adapter = mAdapter
            MainNewsVideoFeedManager.getInstance().initManager(offsetTransformRecyclerView, adapter, mLayoutManager)
            checkIfRequestInit()
            offsetTransformRecyclerView.addOnAttachStateChangeListener(this)
            recyclerView = offsetTransformRecyclerView
        }
        return recyclerView!!
    }

    override val listData: List<NewsInfo> get() {
        // An empty list is returned when the views were released or not yet created.
        return mAdapter?.getData() ?: emptyList()
    }

    override fun floatModeChangeIdle() {
    }

    override fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    /**
     * Checks auto-refresh and re-runs page selection without its own exposure report. It then
     * reports exposure only if this is the current pager item and the position is 0 or 5.
     */
    override fun onMovingInMiraFen(selectState: AppletSelectState) {
        MainNewsVideoFeedManager.getInstance().checkShouldAutoRefresh(selectState.position)
        onPageSelected(true)
        AppLog.debugLegacy(TAG, "onMovingInMiraFen")
        if (MainNewsChannelManager.getPagerItem() !is VideoPagerItem) return
        if (selectState.position == 0 || selectState.position == 5) {
            reportVideoExpose("onMovingInMiraFen")
        }
    }

    /**
     * Reports the exit and closes the duration. The snackbar is dismissed for values 2 and 6, and
     * the exposed map is kept only for value 3.
     */
    override fun onMovingOutMiraFen(appState: AppletValueState) {
        AppLog.debugLegacy(TAG, "onMovingOutMiraFen:" + appState.value)
        MainViewChannelExposeStrategy.getInstance().reportExitFullScreen()
        writeEnterFullScreenEndTime()
        if (appState.value == 2 || appState.value == 6) {
            SnackBarUtils.dismissSnackBar()
        }
        if (appState.value != 3) {
            MainViewChannelExposeStrategy.getInstance().clearLastExposedNewsMap()
        }
    }

    override fun onRefreshNeeded(from: Int) {
        MainNewsVideoFeedManager.getInstance().refreshNewsAndScrollToFirstNewsItem(from)
    }

    override fun requestApiData() {
        checkIfRequestInit()
    }

    override fun scrollPercent(percent: Float) {
        AppLog.debugLegacy(TAG, "scrollPercent percent: $percent")
    }

    /**
     * Unlike writeEnterFullScreenStartTime, this overwrites any open entry time. It starts the
     * auto-play check over positions 0 to 2.
     */
    override fun enterFullScreen() {
        AppLog.debugLegacy(TAG, "enterFullScreen")
        mEntryTime = System.currentTimeMillis()
        MainViewChannelExposeStrategy.getInstance().clearLastExposedNewsMap()
        MainNewsVideoFeedManager.getInstance().setEnterFullScreenTime(SystemClock.elapsedRealtime())
        MainNewsVideoFeedManager.getInstance().startCheckVideoAutoPlay(0, 2)
    }

    override fun exitFullScreen() {
        AppLog.debugLegacy(TAG, "exitFullScreen")
        MainNewsVideoFeedManager.getInstance().check4StopPlay(true)
        // Exit reporting waits until the main queue is idle; returning false removes the handler
        // after one run. The entry time is captured before the reset below sets mEntryTime to
        // -1.
        val entryTime = mEntryTime
        Looper.myQueue().addIdleHandler {
            MainViewChannelExposeStrategy.getInstance().reportExitFullScreen()
            MainViewChannelExposeStrategy.getInstance().reportVideoChannalFullScreenDuration(entryTime, mAdapter?.getData())
            false
        }
        // After this reset, a later writeEnterFullScreenEndTime finds -1 and does not report the
        // same session again.
        mEntryTime = -1L
    }

    override val pageTitle: CharSequence get() {
        return AppContextProvider.getContext().getString(R.string.channel_tab_video)
    }

    override fun onStopVideoPlay() {
    }

    /**
     * Ignored outside the app state or before the list exists; otherwise every state change ends
     * with check4StopPlay(false).
     */
    override fun onScrollStateChanged(state: Int) {
        if (!MainViewNewsManager.getInstance().isInMiraFen || recyclerView == null) {
            AppLog.debugLegacy(TAG, "It's not in mirafen and return")
            return
        }
        AppLog.debugLegacy(TAG, "VideoPagerItem onScrollStateChanged newState = $state")
        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                endFrameDetect()
                AppLog.debugLegacy(TAG, "onScrollStateChanged: SCROLL_STATE_IDLE")
                var firstVisibleItemPosition = mLayoutManager?.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = mLayoutManager?.findLastVisibleItemPosition()
                val firstTemp = firstVisibleItemPosition.toString()
                val lastTemp = lastVisibleItemPosition.toString()
                AppLog.debugLegacy(TAG, ("firstVisibleItemPosition = " + firstTemp +" lastVisibleItemPosition = " + lastTemp
                        + ", mAdapter!!.itemCount = " + mAdapter!!.itemCount
                        + ", isRefreshing = " + MainNewsVideoFeedManager.getInstance().isRefreshing))
                // Loads more when the last visible position is within the final four items. For
                // example, with 20 items a last visible position of 16 gives 16 > 15 and triggers
                // it, unless data is placeholder-only or a refresh is running.
                if (lastVisibleItemPosition != null && lastVisibleItemPosition > mAdapter!!.itemCount - 5) {
                    // 向上滑动到底部、有实际数据的时候 且非刷新中才允许上拉加载更多
                    if (mAdapter!!.haveRealData() && !MainNewsVideoFeedManager.getInstance().isRefreshing) {
                        MainNewsVideoFeedManager.getInstance().pullUpLoadMoreVideoData()
                    }
                }
                if (MainViewNewsManager.getInstance().isNewsFullscreen && MainNewsChannelManager.getPagerItem() is VideoPagerItem && !MainNewsVideoFeedManager.getInstance().isTopRefreshing) {
                    // After playNextVideo scrolled item 4 away, an idle range of first 4 and last
                    // 6 gives 5 > 4 and 5 <= 6. The check then starts at 5, so the partly visible
                    // finished item is passed over.
                    if (firstVisibleItemPosition != null && lastVisibleItemPosition != null
                            && mCurrentPlayIndex + 1 > firstVisibleItemPosition && mCurrentPlayIndex + 1 <= lastVisibleItemPosition) {
                        firstVisibleItemPosition = mCurrentPlayIndex + 1
                        AppLog.debugLegacy(TAG, "reIndex firstVisibleItemPosition $firstVisibleItemPosition")
                    }
                    MainNewsVideoFeedManager.getInstance().startCheckVideoAutoPlay(firstVisibleItemPosition, lastVisibleItemPosition)
                }
                reportVideoExpose("SCROLL_STATE_IDLE")
                // Resetting here keeps the reindex from applying to a later, unrelated scroll.
                mCurrentPlayIndex = -1
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                // A user drag restarts the mobile auto-advance count.
                mCountVideoPodcastInMobile = 0
                endFrameDetect()
            }
            RecyclerView.SCROLL_STATE_SETTLING -> beginFrameDetect("mirafen_news_feed_scroll", 200604)
        }
        MainNewsVideoFeedManager.getInstance().check4StopPlay(false)
    }

    /**
     * Finds the playing video among the visible items and scrolls it off the top only when a later
     * item exists. For example, with 10 items, indexes 0 to 8 qualify.
     */
    fun playNextVideo() {
        AppLog.debugLegacy(TAG, "playNextVideo: ")
        val layoutManager = mLayoutManager
        if (layoutManager == null) {
            return
        }
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val videoPlayingInfo = VideoPlayerManager.getInstance().playingVideoInfo
        if (videoPlayingInfo == null || mAdapter == null) {
            return
        }
        val videoIdPlaying = videoPlayingInfo.videoId
        AppLog.debugLegacy(TAG, "onScrolled: videoIdPlaying = $videoIdPlaying")
        mCurrentPlayIndex = -1
        for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
            val info = mAdapter!!.getNewsInfo(i)
            if (info != null) {
                val videoId = info.newsArticlrNo
                AppLog.debugLegacy(TAG, "onScrolled: videoId = $videoId")
                if (TextUtils.equals(videoIdPlaying, videoId)) {
                    mCurrentPlayIndex = i
                    break
                }
            }
        }
        // 将当前播放的item滚出顶部
        if (mCurrentPlayIndex >= 0 && mCurrentPlayIndex <= mAdapter!!.itemCount - 2) {
            scrollItemToTop(mCurrentPlayIndex)
        }
    }

    /**
     * Drops all references only when the inherited view is missing or detached; while the view is
     * attached, the call does nothing.
     */
    fun releaseViews() {
        val itemView = view
        if (itemView == null || !itemView.isAttachedToWindow) {
            view = null
            recyclerView?.recycledViewPool?.clear()
            recyclerView = null
            mAdapter = null
            mLayoutManager = null
        }
    }

    /**
     * Passes -1 for both bounds when there is no layout manager.
     */
    private fun reportVideoExpose(from: String) {
        AppLog.debugLegacy(TAG, "from:$from")
        val first: Int? = mLayoutManager?.findFirstVisibleItemPosition()
        val last: Int?  = mLayoutManager?.findLastVisibleItemPosition()
        MainViewChannelExposeStrategy.getInstance().reportVideoChannalItemExpose(first?: -1, last?:-1, "com.vivo.mirafen", mAdapter?.getData())
    }

    /**
     * Scrolls by the item's visible height plus the scrollable offset from MainNewsChannelManager.
     * For example, a 600 px item with top -150 scrolls 450 plus that offset. Returns when the view
     * is not laid out or no later item exists.
     */
    private fun scrollItemToTop(n: Int) {
        AppLog.debugLegacy(TAG, "scrollItemToTop: n = $n")
        if (n < 0 || mLayoutManager == null || mAdapter == null) {
            return
        }
        val view = mLayoutManager!!.findViewByPosition(n) ?: return
        val topDiff = view.top
        var itemHeight = view.measuredHeight
        if (n + 1 >= mAdapter!!.itemCount) {
            return
        }
        if (recyclerView != null) {
            itemHeight = if (topDiff < 0) {
                itemHeight + topDiff
            } else {
                itemHeight
            }
            val totalDiff = itemHeight + MainNewsChannelManager.getMainNewsCanScrollY()
            recyclerView!!.smoothScrollBy(0, totalDiff, mInterpolator, 500)
            // While the smooth scroll settles, a non-touch vertical nested scroll is started on
            // the list.
            if (recyclerView!!.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                recyclerView!!.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH)
            }
        } else {
            AppLog.error(TAG, "scrollItemToTop $n error! recyclerView is null!")
        }
    }

    private fun writeEnterFullScreenStartTime() {
        if (!MainViewNewsManager.getInstance().isNewsFullscreen || mEntryTime != -1L) {
            return
        } else {
            mEntryTime = System.currentTimeMillis()
        }
    }

    /**
     * Reports only when in full screen with an open entry time, then closes the session with -1.
     */
    private fun writeEnterFullScreenEndTime() {
        if (!MainViewNewsManager.getInstance().isNewsFullscreen || mEntryTime == -1L) {
            return
        } else {
            MainViewChannelExposeStrategy.getInstance().reportVideoChannalFullScreenDuration(mEntryTime, mAdapter?.getData())
            mEntryTime = -1
        }
    }

    companion object {
        const val TAG = "VideoPagerItem"
        /**
         * Requires auto-play, and treats the playing video as an ad when its adScene is non-empty.
         * On Wi-Fi a non-ad needs wlanSimulcast, and an ad also needs wlanAdSimulcast; mobile uses
         * the matching mobile flags. Other networks or a null config give false.
         */
        fun autoPlayCondition(): Boolean {
            if (!VideoPlayerManager.getInstance().isAutoPlay) {
                AppLog.debugLegacy(TAG, "autoPlayCondition isAutoPlay false!")
                return false
            }
            val videoPlayingInfo = VideoPlayerManager.getInstance().playingVideoInfo
            val isPlayingAd = videoPlayingInfo != null && !TextUtils.isEmpty(videoPlayingInfo.adScene)
            when {
                NetworkManager.getInstance().isWifi -> {
                    if (!isPlayingAd && NewsConfigManager.getInstance().currentGlobalConfig?.videoTabSimulcastConfig?.wlanSimulcast == true) {  //wifi
                        return true
                    } else if (isPlayingAd && NewsConfigManager.getInstance().currentGlobalConfig?.videoTabSimulcastConfig?.wlanSimulcast == true
                            && NewsConfigManager.getInstance().currentGlobalConfig?.videoTabSimulcastConfig?.wlanAdSimulcast == true) {
                        return true
                    }
                }
                NetworkManager.getInstance().isMobile -> {
                    if (!isPlayingAd && NewsConfigManager.getInstance().currentGlobalConfig?.videoTabSimulcastConfig?.mobileSimulcast == true) {
                        return true
                    } else if (isPlayingAd && NewsConfigManager.getInstance().currentGlobalConfig?.videoTabSimulcastConfig?.mobileSimulcast == true
                            && NewsConfigManager.getInstance().currentGlobalConfig?.videoTabSimulcastConfig?.mobileAdSimulcast == true) {
                        return true
                    }
                }
            }
            return false
        }
    }
}

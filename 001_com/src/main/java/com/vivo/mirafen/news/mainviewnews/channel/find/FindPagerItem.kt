/*
 * Runs the "find" channel page of the news pager. It wraps a KNNewsDefaultView double-column feed
 * around a lazily built RecyclerView and reacts to pager selection, fullscreen changes and moves
 * into or out of MiraFen. Attaching or moving in goes through checkIsNeedAutoRefresh and
 * AutoRefreshStrategy to startLoadingWithUI, which scrolls to the top and calls
 * refreshDataByCache. Fresh data then comes back through knApiCallback.onDataSuccess. Scroll
 * distance, item heights and the limit Y are shared through MainNewsChannelManager fields. A
 * mode-switch exposure report needs both a fresh-data success after switchModeRefresh and a move
 * back into MiraFen, in either order.
 */
package com.vivo.mirafen.news.mainviewnews.channel.find

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.quadedor.news.base.data.KNNewsBaseViewInfo
import com.quadedor.news.base.utils.ThreadUtils2
import com.quadedor.news.dplinks.NewsDeepLinkBuilder
import com.quadedor.news.view.KNNewsApiCallback
import com.quadedor.news.view.KNNewsDefaultView
import com.quadedor.news.view.KNNewsStaggeredGridLayoutManager
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.news.MiraFenNewsDataManager
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.mainviewnews.AutoRefreshStrategy
import com.vivo.mirafen.news.mainviewnews.MainFindChannelExposureStrategy
import com.vivo.hiboard.news.mainviewnews.channel.find.getDoubleColumnViewType
import com.vivo.hiboard.news.mainviewnews.channel.find.initDoubleColumnSDK
import com.vivo.hiboard.news.mainviewnews.channel.find.isInitDoubleColumnSDK
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.mainviewnews.channel.ChannelPagerItem
import com.vivo.mirafen.news.model.INewsLiveDataMessage
import com.vivo.mirafen.news.utils.NewsDataManager
import com.vivo.mirafen.news.utils.notifyLaunchAnimNewsItemClick
import com.vivo.mirafen.ui.widget.ClickGuard
import com.vivo.mirafen.ui.widget.nested.OffsetTransformExposureRecyclerView
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.livedatabus.LiveDataBus
import androidx.lifecycle.Observer
import app.display3.dimenToPixelSize
import app.event.AppletSelectState
import app.event.AppletValueState
import kotlin.math.max
import app.log.AppLog
import newsconfig.NewsViewConfigBuilder
import settings.store.SettingsStore
import app.threading.ExecutorHelper

/**
 * 发现Page适配类
 */
class FindPagerItem : ChannelPagerItem(), View.OnAttachStateChangeListener {
    /**
     * ITEM_ID is returned by getItemId and passed as the channel id to the exposure reports.
     */
    companion object {
        private const val TAG = "FindPagerItem"
        const val ITEM_ID: Long = 3
    }

    /**
     * Set true by onMovingInMiraFen and false by onMovingOutMiraFen; both this flag and
     * mIsSwitchModeRequestSuccess must be true before shouldReportAfterModeChange reports.
     */
    private var mIsBackToMirafen = false
    //是否完成上一次摸式切换请求
    private var mIsSwitchModeRequestSuccess = false
    // A mode-switch refresh was started and its fresh data has not arrived yet
    private var mIsSwitchModeRequesting = false
    /**
     * Becomes true once in preCreateView after the view config is built; switchModeRefresh and
     * executePendingTasks do nothing until then.
     */
    private var isInitialized = false
    /**
     * True between onPageSelected and onPageSelectedChangedOut; it gates view-type updates,
     * visibility changes and video pausing.
     */
    private var isPagerSelected = false
    var knNewsView: KNNewsDefaultView? = null
    /**
     * The lazy body refers to itemAutoSpace and onScrollListener, which are declared further down.
     * The delay matters: the first access happens in init, after all properties above it are set.
     * That access is made on the executor thread.
     */
    private val findRecyclerView: OffsetTransformExposureRecyclerView by lazy {
        OffsetTransformExposureRecyclerView(AppContextProvider.getContext()).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            addOnScrollListener(onScrollListener)
            itemAutoSpace.setRecyclerView(this)
            addOnAttachStateChangeListener(this@FindPagerItem)
            // After each layout, records the heights of visible children at layout positions 0 to
            // 7 into MainNewsChannelManager.findHeightMaps, keyed by position.
            addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                for (i in 0 until childCount) {
                    val child: View = getChildAt(i)
                    val position = findRecyclerView.getChildLayoutPosition(child)
                    // Example: a child at position 3 that is 420 px tall stores findHeightMaps[3]
                    // = 420. Children at position 8 or later, or without a position, are skipped.
                    if (position != RecyclerView.NO_POSITION && position < 8) {
                        MainNewsChannelManager.findHeightMaps[position] = child.height
                    }
                }
            }
            ClickGuard.register(this)
        }
    }
    private val itemAutoSpace = FindItemAutoSpace()

    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    /**
     * Passed as the old type to viewTypeChange. It is reset to 0 whenever the view is hidden, so
     * the next notify is treated as a change from 0.
     */
    private var lastDoubleColumnViewType = 0 //上一次的双列视图样式

    /**
     * Pixel height used as the minimum second entry in calculateExtraLayoutSpace when blur is
     * supported.
     */
    private var bottomExtraSpace = dimenToPixelSize(AppContextProvider.getContext(),
            R.dimen.main_view_news_feed_bottom_extra_space_height)

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        }

        // Forwards dy to MainViewFindManager, then updates the shared scroll tracking in
        // MainNewsChannelManager.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            MainViewFindManager.getInstance().onNewsListScrolled(dy)
            val manager: KNNewsStaggeredGridLayoutManager = recyclerView.layoutManager as KNNewsStaggeredGridLayoutManager
            val firstItemPosition = manager.findFirstVisibleItemPosition()
            // Outside a scroll to the service feed, dy is added only while the first visible
            // position is below 8. Exactly 8 records that item's window Y as findInitLimitY, and
            // beyond 8 nothing changes. Example: first visible 5 with dy 30 adds 30 to the total.
            // During a service-feed scroll, every dy is added.
            if (!MainNewsChannelManager.isScrollingToServiceFeed) {
                if (firstItemPosition <= 8) {
                    if (firstItemPosition == 8) {
                        val itemView = manager.findViewByPosition(firstItemPosition)
                        val location = IntArray(2)
                        // If the item view is not found, location stays [0, 0], so findInitLimitY
                        // becomes 0.
                        itemView?.getLocationInWindow(location)
                        MainNewsChannelManager.findInitLimitY = location[1]
                    } else {
                        MainNewsChannelManager.findTotalScrollDistance =
                                MainNewsChannelManager.findTotalScrollDistance + dy
                    }
                }
            } else {
                MainNewsChannelManager.findTotalScrollDistance =
                        MainNewsChannelManager.findTotalScrollDistance + dy
            }
        }
    }

    /**
     * Fired by the LiveDataBus scrollToTop message; it lets the feed view finish its enter
     * animation.
     */
    private val scrollToTopObserver = Observer<String> {
        knNewsView?.onEnterAnimationComplete()
    }

    private val autoRefreshStrategy = AutoRefreshStrategy(this)
    private val newsProcessConsumedObserver = NewsProcessConsumedObserver(this)
    val isInitLayout: Boolean
        get() {
            return isInitialized
        }

    /**
     * Auto refresh runs only while MiraFen is shown and the list is attached to a window. After
     * that, AutoRefreshStrategy decides from enterMode, which is -2 on attach or the
     * AppletSelectState position on move-in.
     */
    private fun checkIsNeedAutoRefresh(enterMode: Int) {
        if (findRecyclerView == null) {
            return
        }
        if (!MainViewNewsManager.getInstance().isInMiraFen) {
            AppLog.i(TAG, "refreshNewAuto,but mirafen is not visibile,so do nothing")
            return
        }
        if (!findRecyclerView.isAttachedToWindow) {
            AppLog.d(TAG, "checkIsNeedAutoRefresh isAttachedToWindow = false")
            return
        }

        if (autoRefreshStrategy.shouldRequestNews(enterMode)) {
            AppLog.d(TAG, "checkIsNeedAutoRefresh refreshData auto")
            startLoadingWithUI(true, false)
        }
    }

    /**
     * Called both after fresh data arrives and after moving back in, so whichever comes second
     * triggers the report. Clearing both flags limits it to one report per pair.
     */
    private fun shouldReportAfterModeChange() {
        AppLog.d(TAG, "switchModeRefreshIfSupport mIsBackToMirafen: $mIsBackToMirafen "
                + "mIsSwitchModeRequestFinish $mIsSwitchModeRequestSuccess")

        if (mIsBackToMirafen && mIsSwitchModeRequestSuccess) {
            mIsBackToMirafen = false
            mIsSwitchModeRequestSuccess = false
            MainViewNewsManager.getInstance().reportNewsItemExposed(ITEM_ID)
            MainViewNewsManager.getInstance().reportNewsFeedFloatedExposure(ITEM_ID)
        }
    }

    override fun isShowingTopLoading(): Boolean {
        return knNewsView?.isShowingTopRefreshView ?: false
    }

    /**
     * 开始刷新
     */
    private fun startLoadingWithUI(isAutoRefresh: Boolean, isSmoothShowLoading: Boolean = false) {
        if (MainNewsChannelManager.isRealNewsFullscreen()) {
            MainNewsChannelManager.scrollToNewsTop(!NewsConfigManager.getInstance()
                    .currentGlobalConfig.clientTempConfig.newsFeedItemAnimDisabled)
            MainNewsChannelManager.findTotalScrollDistance = 0
        } else {
            findRecyclerView.post {
                (findRecyclerView.layoutManager as? KNNewsStaggeredGridLayoutManager)
                        ?.scrollToPositionWithOffset(0, 0)
            }
        }
        AppLog.d(TAG, "refreshDataByCache isAutoRefresh=$isAutoRefresh")
        knNewsView?.refreshDataByCache(isAutoRefresh, isSmoothShowLoading)
    }

    /**
     * Type 16 refreshes without smooth loading; any other type shows the loading smoothly.
     */
    override fun onRefreshNeeded(type: Int) {
        AppLog.d(TAG, "refreshNewsAndScrollToFirstNewsItem:")
        startLoadingWithUI(false, type != 16)
    }

    /**
     * The feed is told the container is idle only when the scroll stops and the view is attached.
     */
    override fun onScrollStateChanged(newState: Int) {
        this.scrollState = newState
        AppLog.d(TAG, "onScrollStateChanged, newState: $newState")
        if (newState == RecyclerView.SCROLL_STATE_IDLE && knNewsView?.isAttachedToWindow == true) {
            knNewsView?.onContainerIdle()
        }
    }

    override fun onStopVideoPlay() {
        if (isPagerSelected) {
            knNewsView?.startPlayAndPause(false)
        }
    }

    override fun getRecyclerView(): RecyclerView? {
        return findRecyclerView
    }

    override fun getItemId(): Long {
        return ITEM_ID
    }

    override fun getPageName(): String {
        return AppContextProvider.getContext().getString(R.string.no_translateable_find)
    }

    override val pageTitle: CharSequence get() {
        return AppContextProvider.getContext().getString(R.string.channel_tab_find)
    }

    override fun requestApiData() {}

    override fun scrollPercent(percent: Float) {
        itemAutoSpace.scrollPercent(percent)
    }

    /**
     * Resets the tracked distance and updates the view type right away. The exposure reports are
     * deferred to the next idle moment of this thread's queue, and returning false removes the
     * idle handler after a single run.
     */
    override fun exitFullScreen() {
        AppLog.d(TAG, "exitFullScreen")
        MainNewsChannelManager.findTotalScrollDistance = 0
        notifyDoubleColumnViewTypeChanged("exitFullScreen")
        Looper.myQueue().addIdleHandler {
            MainFindChannelExposureStrategy.getInstance()
                    .reportExitFullScreen()
            MainViewNewsManager.getInstance().clearLastExposedData()
            MainViewNewsManager.getInstance().reportNewsFeedFloatedExposure(0L)
            false
        }
    }

    /**
     * Only updates while this page is selected and MiraFen is visible; it passes the previous and
     * the current double-column type to the feed view.
     */
    private fun notifyDoubleColumnViewTypeChanged(tag: String) {
        if (isPagerSelected && MainViewNewsManager.getInstance().isMiraFenVisible) {
            //属于发现Page的界面才更新
            val doubleColumnViewType = getDoubleColumnViewType()
            AppLog.d(TAG, "updateDoubleColumnViewType[$tag]: " +
                    "lastDoubleColumnViewType = $lastDoubleColumnViewType, " +
                    "newDoubleColumnViewType = $doubleColumnViewType")
            knNewsView?.viewTypeChange(lastDoubleColumnViewType, doubleColumnViewType)
            lastDoubleColumnViewType = doubleColumnViewType
        }
    }

    override fun floatModeChangeIdle() {
        AppLog.d(TAG, "floatModeChangeIdle")
    }

    private var knApiCallback = object : KNNewsApiCallback {
        // Only in real fullscreen, and never lowers a value. Example: [100, 0] with a cached
        // height of 240 becomes [240, 0], and the second entry rises to bottomExtraSpace only when
        // blur is supported.
        override fun calculateExtraLayoutSpace(extraLayoutSpace: IntArray) {
            if (MainNewsChannelManager.isRealNewsFullscreen()) {
                extraLayoutSpace[0] = max(extraLayoutSpace[0], ClickGuard.getCachedHeight())
                if (ClickGuard.isBlurSupported()) {
                    extraLayoutSpace[1] = max(extraLayoutSpace[1], bottomExtraSpace)
                }
            }
        }

        // Allows the first lazy notify only when firstRefreshFlag.value is exactly false; a null
        // value counts as not allowed.
        override fun canFirstLazyNotify(): Boolean {
            AppLog.d("scroll_refresh",
                    "KNNewsBaseView canFirstLazyNotify firstRefreshFlag.value=${firstRefreshFlag.value}")
            return firstRefreshFlag.value == false
        }

        // Only types 0 and 1 with data not taken from cache update the refresh time and can
        // complete a pending mode-switch request.
        override fun onDataSuccess(type: Int, useCache: Boolean) {
            AppLog.d(TAG, "onDataSuccess $type isUsedCache:$useCache")
            if ((type == 0 || type == 1) && !useCache) {
                autoRefreshStrategy.updateRefreshTime()
                if (mIsSwitchModeRequesting) {
                    mIsSwitchModeRequesting = false
                    mIsSwitchModeRequestSuccess = true
                    shouldReportAfterModeChange()
                }
            }
        }

        // News-detail links are redirected to NewsDetailBoostActivity with page-state extras and
        // the click time. They get only NEW_TASK when isRootNewsDetailBoostActivity is true,
        // otherwise NEW_TASK plus CLEAR_TASK. All other intents always get NEW_TASK plus
        // CLEAR_TASK.
        override fun onInterceptIntent(intent: Intent): Intent {
            val isNewsDetail = NewsDeepLinkBuilder.isNewsDetailUri(intent.data)
            val newTaskFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            if (isNewsDetail) {
                intent.addFlags(if (MiraFenNewsDataManager.getInstance().isRootNewsDetailBoostActivity())
                    Intent.FLAG_ACTIVITY_NEW_TASK else newTaskFlags)
                intent.putExtra("from_page", 4)
                intent.putExtra("picture_mode", MainNewsSettingController.getPictureMode())
                intent.putExtra("news_title_status", MainViewNewsManager.getInstance().isFullScreenState())
                intent.putExtra("news_card_status", NewsStateType.isCarded())
                intent.putExtra("top_area_bottom_control", true)
                intent.putExtra("source_mirafen_page", "find_double")
                intent.setClassName("com.vivo.mirafen",
                        "com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailBoostActivity")
                intent.putExtra("extra_news_list_click_time", SystemClock.elapsedRealtime())
            } else {
                intent.addFlags(newTaskFlags)
            }
            NewsDataManager.getInstance().addNewsIntentFlag(AppContextProvider.getContext(), intent)
            return intent
        }

        // Sets the inherited lastHasClicked flag after the launch-animation notification.
        override fun onItemClick(position: Int, newsInfo: KNNewsBaseViewInfo) {
            notifyLaunchAnimNewsItemClick()
            lastHasClicked = true
        }
    }

    /**
     * Runs only when the stored mirafen_permission_state is 1; a missing value reads as -1. The
     * executor builds the recycler and starts SDK setup off the calling thread. The view is
     * created here only if isInitDoubleColumnSDK is already true; otherwise preCreateView creates
     * it.
     */
    init {
        if (SettingsStore.getInstance().getIntOrDefault("mirafen_permission_state", -1) == 1) {
            AppLog.d(TAG, "has permission,so can init")
            ExecutorHelper.executor.execute {
                findRecyclerView
                initDoubleColumnSDK(AppContextProvider.getContext())
                AppLog.d(TAG, "findPageItem isInitialized")
            }
            if (isInitDoubleColumnSDK) {
                knNewsView = KNNewsDefaultView(AppContextProvider.getContext()).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT)
                    setApiCallback(knApiCallback)
                }
            }
        }
    }

    /**
     * Always empty here; the feed items are held by knNewsView.
     */
    override val listData: List<NewsInfo> get() {
        return emptyList()
    }

    /**
     * Posting delays the auto-refresh check until the attach has finished, so isAttachedToWindow
     * reads true; -2 is the enterMode passed in.
     */
    override fun onViewAttachedToWindow(v: View) {
        AppLog.d(TAG, "onViewAttachedToWindow")
        v.post {
            checkIsNeedAutoRefresh(-2)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        AppLog.d(TAG, "onViewDetachedFromWindow")
    }

    /**
     * Returns early until the double-column SDK reports ready, so it can be called again later.
     * The config is built and applied at most once, guarded by isInitialized. It creates the view
     * itself if init did not.
     */
    override fun preCreateView(context: Context) {
        if (!isInitDoubleColumnSDK) {
            AppLog.d(TAG, "isInitDoubleColumnSDK has not complete,so can not preCreateView")
            return
        }

        AppLog.d(TAG, "preCreateView isInitialized:$isInitialized")
        if (!isInitialized) {
            isInitialized = true
            val viewConfig = NewsViewConfigBuilder()
                    .recyclerView(findRecyclerView)
                    .imageRatio(1.12f)
                    .imageRequestOptions(RequestOptions().downsample(DownsampleStrategy.CENTER_OUTSIDE))
                    .enableLoadMore(true)
                    .enableAutoPlay(false)
                    .enablePullRefresh(true)
                    .enableExposure(true)
                    .sourceType(6)
                    .scene("mirafen_double_column")
                    .topPadding(0)
                    .newRomStyle(SystemPropertyUtil2.isRomVersionAtLeast15())
                    .nightMode(false)
                    .enableCache(true)
                    .extraParams("")
                    .enableAnimation(true)
                    .titleBarHeight(dimenToPixelSize(context, R.dimen.main_view_news_title_layout_height_OS3))
                    .showTopRefresh(true)

            if (knNewsView == null) {
                knNewsView = KNNewsDefaultView(AppContextProvider.getContext()).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT)
                    setApiCallback(knApiCallback)
                }
            }
            knNewsView?.init(viewConfig)
        }
    }

    override fun onWindowFocusChanged(focus: Boolean) {
        AppLog.d(TAG, "onWindowFocusChanged:$focus")
        knNewsView?.onGlobalSearchForDoubleVisible(focus)
    }

    /**
     * In fullscreen it records the enter time and reports full events; otherwise it resets the
     * list to the top. The feed becomes visible only while in MiraFen, and consumption observing
     * starts on every selection.
     */
    override fun onPageSelected() {
        AppLog.d(TAG, "onPageSelected")
        if (MainViewNewsManager.getInstance().isNewsFullscreen) {
            MainViewFindManager.getInstance().setEnterFullScreenTime(SystemClock.elapsedRealtime())
            MainViewNewsManager.getInstance().reportFullEventsWhenPageSelected()
        } else {
            (findRecyclerView.layoutManager as? KNNewsStaggeredGridLayoutManager)
                    ?.scrollToPositionWithOffset(0, 0)
        }

        isPagerSelected = true
        if (MainViewNewsManager.getInstance().isInMiraFen) {
            knNewsView?.setKNViewVisible(true)
            notifyDoubleColumnViewTypeChanged("onPageSelected")
        }
        newsProcessConsumedObserver.observe()
    }

    /**
     * Mirrors onPageSelected: reports the exit, clears the last exposure data, hides the feed when
     * in MiraFen and stops observing consumption.
     */
    override fun onPageSelectedChangedOut() {
        AppLog.d(TAG, "onPageSelectedChangedOut")
        MainFindChannelExposureStrategy.getInstance()
                .reportExitFullScreen()
        MainViewNewsManager.getInstance().clearLastExposedData()
        isPagerSelected = false
        if (MainViewNewsManager.getInstance().isInMiraFen) {
            knNewsView?.setKNViewVisible(false)
            lastDoubleColumnViewType = 0
        }
        newsProcessConsumedObserver.removeObserver()
    }

    /**
     * Removes the scroll-to-top observer that onCreateView registered, then destroys the feed
     * view.
     */
    override fun onDestroyed() {
        super.onDestroyed()
        AppLog.d(TAG, "onDestroyed")
        LiveDataBus.getInstanceLazy().createApi(INewsLiveDataMessage::class.java).scrollToTop()
                .removeObserver(scrollToTopObserver)
        knNewsView?.onDestroy()
    }

    /**
     * Refreshes the feed's visibility and view type only if this page is selected. The
     * auto-refresh check and the back-in flag apply regardless; the flag is set before
     * shouldReportAfterModeChange, so a mode-switch result that arrived earlier gets reported now.
     */
    override fun onMovingInMiraFen(message: AppletSelectState) {
        AppLog.d(TAG, "onMovingInMiraFen:" + message.position)
        if (MainViewNewsManager.getInstance().isNewsFullscreen) {
            MainViewFindManager.getInstance().setEnterFullScreenTime(SystemClock.elapsedRealtime())
        }
        if (isPagerSelected) {
            knNewsView?.setKNViewVisible(true)
            notifyDoubleColumnViewTypeChanged("onMovingInMiraFen")
        }
        checkIsNeedAutoRefresh(message.position)
        mIsBackToMirafen = true
        shouldReportAfterModeChange()
    }

    /**
     * Clearing mIsBackToMirafen means a later data success alone cannot trigger the mode-switch
     * report.
     */
    override fun onMovingOutMiraFen(message: AppletValueState) {
        AppLog.d(TAG, "onMovingOutMiraFen:" + message.value)
        MainFindChannelExposureStrategy.getInstance().reportExitFullScreen()
        mIsBackToMirafen = false
        if (isPagerSelected) {
            knNewsView?.setKNViewVisible(false)
            lastDoubleColumnViewType = 0
        }
    }

    /**
     * The non-null assertion needs knNewsView to exist by now, which holds only once init or
     * preCreateView has created it.
     */
    override fun onCreateView(container: ViewGroup): View {
        AppLog.d(TAG, "onCreateView isInitialized:$isInitialized")
        preCreateView(container.context)
        // The same observer is registered with observeForever, so it is added once and removed on destroy.
        LiveDataBus.getInstanceLazy().createApi(INewsLiveDataMessage::class.java).scrollToTop()
                .observeForever(scrollToTopObserver)
        return knNewsView!!
    }

    override fun enterFullScreen() {
        AppLog.d(TAG, "enterFullScreen")
        MainViewFindManager.getInstance().setEnterFullScreenTime(SystemClock.elapsedRealtime())
        notifyDoubleColumnViewTypeChanged("enterFullScreen")
    }

    /**
     * Returns false without refreshing before preCreateView has configured the view. Otherwise it
     * marks the request pending so onDataSuccess can complete it.
     */
    fun switchModeRefresh(): Boolean {
        return if (isInitialized) {
            mIsSwitchModeRequesting = true
            startLoadingWithUI(true, false)
            true
        } else {
            false
        }
    }

    /**
     * Posted to the UI thread; the lazy notify runs only after initialization.
     */
    override fun executePendingTasks() {
        AppLog.d("scroll_refresh", "KNNewsBaseView executePendingTasks isInitialized=$isInitialized")
        ThreadUtils2.runOnUiThread {
            if (isInitialized) {
                knNewsView?.onLazyNotify()
            }
        }
    }
}

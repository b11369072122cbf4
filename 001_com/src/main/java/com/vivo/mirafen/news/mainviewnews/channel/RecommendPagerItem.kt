/*
 * Builds and owns the recommend tab's page: a FrameLayout holding a lazily created list bound to
 * the news adapter held by MainViewNewsManager, with a top loading view layered above it. A
 * refresh goes from onRefreshNeeded to startLoadingWithUI, which asks the manager for news.
 * Completion comes back through stopTopLoading and stopLoadingUI into updateTopLoadingStatus, and
 * the mShowTopLoading flag links these steps and blocks duplicate loads. Attach, detach and moving
 * in or out forward exposure resume or pause calls to the manager, with mScrollLayoutMargin
 * supplying the bottom margin, while the scroll listener feeds scroll distance into
 * MainNewsChannelManager and toggles frame detection.
 */
package com.vivo.mirafen.news.mainviewnews.channel

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.display3.dimenToPixelSize
import app.event.AppletCardSlotO
import app.event.AppletSelectState
import app.event.AppletValueState
import app.log.AppLog
import com.vivo.expose.root.ExposeOption
import com.vivo.expose.root.ReportOption
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.ktx.getLocationInAncestor
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.info.TopAreaInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.mainviewnews.MainNewsController
import com.vivo.mirafen.news.mainviewnews.MainNewsRecycledViewPool
import com.vivo.mirafen.news.mainviewnews.MainNewsStorage
import com.vivo.mirafen.news.mainviewnews.MainViewNewsExposeStrategy
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.hiboard.news.adapter.NewsAdapter
import com.vivo.mirafen.news.mainviewnews.RecommendVideoPreloadStrategy
import com.vivo.mirafen.news.video.play.AssistPlayer
import com.vivo.mirafen.news.video.play.VideoPlayerManager
import com.vivo.mirafen.news.viewholder.VideoHolderFloatDoubleVideo
import com.vivo.mirafen.news.widget.NewsTopLoadingView
import com.vivo.mirafen.ui.widget.ClickGuard as TitleBlurHelper
import com.vivo.mirafen.ui.widget.nested.NestedScrollLayout
import com.vivo.mirafen.ui.widget.nested.OffsetTransformExposureRecyclerView
import com.vivo.mirafen.ui.widget.nested.RecyclerViewFindVisibleItemPosition.ParentAnchor
import eventbus.EventBus2
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

class RecommendPagerItem : ChannelPagerItem(), View.OnAttachStateChangeListener {
    private var recommendPageView: FrameLayout? = null
    private var recyclerView: RecyclerView? = null
    private var topLoadingView: NewsTopLoadingView? = null
    private var videoPreloadStrategy: RecommendVideoPreloadStrategy? = null
    /**
     * Count shown in the top tips after a successful refresh; it is reset to 0 whenever a refresh
     * fails or returns nothing.
     */
    private var mRefreshNewsCount: Int = 0
    /**
     * True while a refresh started here is in flight. The same AtomicBoolean instance is handed to
     * OffsetLinearSmoothScroller, so smooth scrolls read its current value rather than a snapshot.
     */
    private val mShowTopLoading = AtomicBoolean(false)
    /**
     * Reusable buffer for calculateBottomMargin, so exposure margin queries don't allocate an
     * array on each call.
     */
    private val location = IntArray(2)

    /**
     * Handed to the manager on each exposure resume; only the bottom margin varies and no report
     * option is supplied.
     */
    private val mScrollLayoutMargin: ExposeOption = object : ExposeOption {
        override fun getExposeMarginLeft() = 0

        override fun getExposeMarginRight() = 0

        /**
         * 计算rv底边超出父容器[NestedScrollLayout]底边的距离，
         * 无此父容器时为0
         */
        override fun getExposeMarginBottom(): Int = calculateBottomMargin()

        override fun getExposeMarginTop() = 0
        override fun getReportItemOption(): ReportOption? {
            return null
        }
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            AppLog.debugLegacy(TAG, "RecommendPagerItem onScrollStateChanged, newState: $newState")
            // Frame detection runs only while the list settles after a fling; going idle or
            // starting a drag both end it.
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    endFrameDetect()
                }
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    endFrameDetect()
                }
                RecyclerView.SCROLL_STATE_SETTLING -> {
                    beginFrameDetect("mirafen_news_feed_scroll", 200604)
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Every dy reaches the manager before the early return below, so it still sees scrolls
            // made while moving to the service feed.
            MainViewNewsManager.getInstance().onNewsListScrolled(dy)
            with(MainNewsChannelManager) {
                // Programmatic scrolling to the service feed must not count toward the recommend
                // scroll distance.
                if (isScrollingToServiceFeed) {
                    return
                }
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition()
                // 只在前15个位置内累计滑动距离
                if (firstVisibleItemPosition != null && firstVisibleItemPosition <= 15) {
                    recommendTotalScrollDistance += dy
                    // 到达15号位时，记录该item在窗口中的Y坐标
                    if (firstVisibleItemPosition == 15) {
                        firstVisibleItemPosition.let {
                            layoutManager?.findViewByPosition(it)
                                ?.let { child ->
                                    val location = IntArray(2)
                                    child.getLocationInWindow(location)
                                    recommendInitLimitY = location[1]
                                }
                        }
                    }
                }
            }
        }
    }

    private fun addTopRefreshView(container: ViewGroup) {
        val topLoadingView =
            LayoutInflater.from(container.context).inflate(R.layout.news_top_loading_view, container, false)
        // The view is kept only if the inflated root is a NewsTopLoadingView; otherwise
        // topLoadingView stays null and every later ?. call on it does nothing.
        if (topLoadingView is NewsTopLoadingView) {
            this.topLoadingView = topLoadingView
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The fixed 48dp height replaces the MATCH_PARENT height, and the view starts GONE
            // until a loading state shows it.
            params.height = topLoadingView.context.dimenToPixelSize(R.dimen.dp_48)
            this.topLoadingView!!.layoutParams = params
            this.topLoadingView!!.visibility = View.GONE
            container.addView(this.topLoadingView)
            this.topLoadingView?.mListener = (object : NewsTopLoadingView.OnTopRefreshListener {
                override fun onFinishRefresh() {
                    // Once the refresh animation ends, autoplay is re-checked because the list may
                    // now be idle with new items on screen.
                    VideoPlayerManager.getInstance().checkAutoPlayWhenScrollIdle(
                        1, recyclerView
                    )
                }
            })
        }
    }

    /**
     * Returns 0 when the list is null, detached or has no NestedScrollLayout anchor.
     */
    private fun calculateBottomMargin(): Int {
        recyclerView?.let { rv ->
            (findParentAnchor(rv) as? NestedScrollLayout)?.let { parent ->
                location[1] = rv.height
                rv.getLocationInAncestor(parent, location)
                return location[1] - parent.height
            }
        }
        return 0
    }

    private fun findParentAnchor(v: View): ParentAnchor? {
        // A detached view has no meaningful ancestor chain, so null is returned without walking
        // it.
        if (!v.isAttachedToWindow) {
            return null
        }
        var parent = v.parent
        // Walks upward and returns the nearest ancestor that is a ParentAnchor, stopping once a
        // parent is no longer a ViewGroup.
        while (parent is ViewGroup) {
            if (parent is ParentAnchor) {
                return parent
            }
            parent = parent.parent
        }
        return null
    }

    /**
     * The page does not own its data; the adapter comes from MainViewNewsManager on each call.
     */
    private fun getAdapter(): NewsAdapter {
        return MainViewNewsManager.getInstance().newsAdapter
    }

    private fun getErrorMsgForOS5(errorCode: Int): Int {
        // Code 512 maps to the server error text and 1024 to the load-failed text; any other code,
        // such as 404, falls through to the network error text.
        return when (errorCode) {
            512 -> R.string.news_server_error_os5
            1024 -> R.string.load_failed
            else -> R.string.news_net_error_os5
        }
    }

    private fun onExposeRecyclerViewPause() {
        // preCreateView only ever builds this subclass, so in practice the check skips the call
        // only while the list is still null.
        if (recyclerView is OffsetTransformExposureRecyclerView) {
            val reportExposureRecyclerView = recyclerView as OffsetTransformExposureRecyclerView
            MainViewNewsManager.getInstance().setMovingInTag(false)
            MainViewNewsManager.getInstance().onExposeRecyclerViewPause(reportExposureRecyclerView, "MOVING_OUT")
        }
    }

    private fun startLoadingWithUI(type: Int) {
        with(MainNewsChannelManager) {
            // In fullscreen the list first jumps back to the top, animated unless the config
            // disables feed item animations.
            if (isRealNewsFullscreen()) {
                // 新闻项动画被禁用时无动画滚动到顶部
                if (!NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig
                        .newsFeedItemAnimDisabled) {
                    scrollToNewsTop(true)
                } else {
                    scrollToNewsTop(false)
                }
            }
        }
        // 正在加载中，不重复加载
        if (showTopLoading()) {
            return
        }

        var pullTime = type
        // An empty list always sends request type 15, whatever type was passed; for example, a
        // type 4 refresh-button request becomes 15.
        if (getAdapter().itemCount == 0) {
            // 列表为空时按类型15请求
            pullTime = 15
        }
        // If the manager rejects the request, the loading flag stays false, so no spinner appears
        // for a load that never started.
        if (!MainViewNewsManager.getInstance().requestNews(pullTime)) {
            // 请求被内部拦截了
            return
        }
        // In carded mode no top loading is shown and the flag is left false, so a later
        // stopLoadingUI only logs.
        if (!NewsStateType.isCarded()) {
            setShowTopLoading(true)
            // 列表中没有准备中的占位项时才更新顶部加载状态
            if (!getAdapter().isContainsPrepareInfo) {
                updateTopLoadingStatus()
            }
        }
    }

    private fun stopLoadingUI(isSuccess: Boolean, size: Int, errorCode: Int) {
        // Acts only when a load set the flag. Clearing the flag first makes updateTopLoadingStatus
        // pick the tips branch or the hide branch instead of the spinner.
        if (showTopLoading()) {
            setShowTopLoading(false)
            // Success with zero items hides the tips silently; only an actual failure also shows
            // an error toast.
            if (!isSuccess || size <= 0) {
                topLoadingView?.showTopTips = false
                mRefreshNewsCount = 0
                if (!isSuccess) {
                    ToastUtils.showToast(
                        BaseModuleApplication.getApplication(), getErrorMsgForOS5(errorCode),
                        Toast.LENGTH_SHORT
                    )
                }
            } else {
                topLoadingView?.showTopTips = true
                mRefreshNewsCount = size
            }
            updateTopLoadingStatus()
        } else {
            AppLog.debugLegacy(TAG, "Don't do stopLoadingUI")
        }
    }

    private fun updateTopLoadingStatus() {
        // Priority order: the spinner while loading, then the refresh-count tips if enabled,
        // otherwise the view is hidden.
        if (showTopLoading()) {
            topLoadingView?.showTopLoading(recyclerView)
        } else if (topLoadingView?.showTopTips == true) {
            topLoadingView?.setRefreshTopTips(refreshNewsCount = mRefreshNewsCount, recyclerView = recyclerView)
        } else {
            topLoadingView?.hideTopLoading(recyclerView)
        }
    }

    override fun enterFullScreen() {
        AppLog.debugLegacy(TAG, "enterFullScreen")
        // Restarts the fullscreen timer that later reports measure from.
        MainViewNewsManager.getInstance().setEnterFullScreenTime(SystemClock.elapsedRealtime())
        EventBus2.getDefault().post(AppletCardSlotO())
    }

    override fun exitFullScreen() {
        AppLog.debugLegacy(TAG, "exitFullScreen")
        with(MainNewsChannelManager) {
            // The scroll distance resets right away, while reporting and clearing wait for the
            // idle handler below.
            recommendTotalScrollDistance = 0
        }
        // Runs on the calling thread's queue once it goes idle; returning false removes the
        // handler after that single run.
        Looper.myQueue().addIdleHandler {
            MainViewNewsExposeStrategy.reportExitFullScreen()

            // 前台浮窗曝光消失
            MainViewNewsManager.getInstance().reportNewsFeedFloatedExposure(0)
            // 清除已曝光记录与可见位置
            MainViewNewsManager.getInstance()?.mExposeStrategy?.clearLastExposedNewsMap()
            MainViewNewsManager.getInstance()?.mExposeStrategy?.clearVisiblePos()
            false
        }
    }

    override fun floatModeChangeIdle() {
        recyclerView?.let {
            // Posted so the check runs after pending layout, and the scroll state is re-read when
            // it runs rather than when it was posted.
            it.post {
                if (recyclerView?.scrollState == RecyclerView.SCROLL_STATE_IDLE &&
                    MainViewNewsManager.getInstance().isNewsFullscreen()) {
                    VideoPlayerManager.getInstance().checkAutoPlayWhenScrollIdle(
                        1, recyclerView
                    )
                }
            }
        }
        recyclerView?.let {
            // The exposure attempt is made immediately and is not part of the posted block.
            if (recyclerView is OffsetTransformExposureRecyclerView) {
                val reportExposureRecyclerView = recyclerView as OffsetTransformExposureRecyclerView
                MainViewNewsManager.getInstance().attemptToExposeStart(reportExposureRecyclerView)
            }
        }
    }

    override val listData: List<NewsInfo> get() {
        // Returns an empty list when the manager has no adapter.
        return MainViewNewsManager.getInstance().newsAdapter?.data ?: listOf()
    }

    override fun getNewsFeedMaxCropSize(upperLimit: Int): Int {
        return getAdapter().pendingCropSize.getNewsFeedMaxCropSize(upperLimit)
    }

    override fun getPageName(): String {
        return AppContextProvider.getContext()
            .resources
            .getString(R.string.no_translateable_recommend)
    }

    override val pageTitle: CharSequence? get() {
        return AppContextProvider.getContext()
            .getString(R.string.video_feed_tab_recommend)
    }

    override fun getRecyclerView(): RecyclerView? = recyclerView

    fun invalidateItemDecorations() {
        recyclerView?.invalidateItemDecorations()
    }

    /**
     * Reflects the view's visibility, not the loading flag, so it is also true while the
     * refresh-count tips are displayed.
     */
    override fun isShowingTopLoading(): Boolean = topLoadingView?.visibility == View.VISIBLE

    /**
     * The page is built by preCreateView, and repeat calls return the same FrameLayout.
     */
    override fun onCreateView(container: ViewGroup): View {
        AppLog.debugLegacy(TAG, "onCreateView isInitialized:${recyclerView != null}")
        preCreateView(container.context)
        return recommendPageView!!
    }

    fun onExposeRecyclerViewResume() {
        if (recyclerView is OffsetTransformExposureRecyclerView) {
            val reportExposureRecyclerView = recyclerView as OffsetTransformExposureRecyclerView
            // The moving-in tag is set before resume, mirroring onExposeRecyclerViewPause, which
            // clears it.
            MainViewNewsManager.getInstance().setMovingInTag(true)
            MainViewNewsManager.getInstance().onExposeRecyclerViewResume(
                reportExposureRecyclerView,
                "MOVING_IN",
                mScrollLayoutMargin
            )
        }
    }

    override fun onMovingInMiraFen(message: AppletSelectState) {
        onExposeRecyclerViewResume()
    }

    override fun onMovingOutMiraFen(message: AppletValueState) {
        onExposeRecyclerViewPause()
    }

    override fun onPageSelected() {
        AppLog.debugLegacy(TAG, "onPageSelected")
        // In fullscreen the timer restarts and events are reported only after the initial page
        // selection has changed. Otherwise the list is jumped back to the top once the pending
        // layout has run.
        if (MainViewNewsManager.getInstance().isNewsFullscreen()) {
            MainViewNewsManager.getInstance().setEnterFullScreenTime(SystemClock.elapsedRealtime())
            if (MainNewsController.initialPageSelectedChanged) {
                MainViewNewsManager.getInstance().reportFullEventsWhenPageSelected()
            }
        } else {
            recyclerView?.post {
                (recyclerView?.layoutManager as? LinearLayoutManager)
                    ?.scrollToPositionWithOffset(
                        0,
                        0
                    )
            }
        }
    }

    override fun onPageSelectedChangedOut() {
        // Leaving the tab drops exposure records, reports the exit, empties cached views and
        // destroys the assist player.
        MainViewNewsManager.getInstance()?.mExposeStrategy?.clearLastExposedNewsMap()
        MainViewNewsManager.getInstance()?.mExposeStrategy?.clearVisiblePos()
        MainViewNewsExposeStrategy.reportExitFullScreen()
        recyclerView?.recycledViewPool?.clear()
        AssistPlayer.get().destroy()
    }

    override fun onRefreshNeeded(type: Int) {
        // Type 11 reports a tab click and type 4 reports a refresh-button click, each only when no
        // load is already running. Type 4 also resets the scroll distance. Every type then goes
        // through startLoadingWithUI, which may still reject the request.
        when (type) {
            11 -> {
                if (!showTopLoading()) {
                    MainViewNewsManager.getInstance().exposeStrategy?.reportClickTabBtn("7")
                }
            }
            4 -> {
                // 上报点击刷新按钮
                if (!showTopLoading()) {
                    MainViewNewsManager.getInstance().exposeStrategy?.reportClickRefreshBtn()
                }
                with(MainNewsChannelManager) {
                    recommendTotalScrollDistance = 0
                }
            }
        }
        startLoadingWithUI(type)
    }

    fun onRefreshSuccess() {
        // Pending preloads are cleared before relaunching, so preloading targets the refreshed
        // list.
        videoPreloadStrategy?.clear()
        videoPreloadStrategy?.tryLaunchPreload()
    }

    override fun onScrollStateChanged(newState: Int) {
        MainViewNewsManager.getInstance().onNewsFeedScrollStateChanged(newState, recyclerView)

        // After the manager handles the new state, exposure is re-attempted for the items now
        // visible.
        if (recyclerView is OffsetTransformExposureRecyclerView) {
            val reportExposureRecyclerView = recyclerView as OffsetTransformExposureRecyclerView
            MainViewNewsManager.getInstance().attemptToExposeStart(reportExposureRecyclerView)
        }
    }

    override fun onStopVideoPlay() {
        VideoPlayerManager.getInstance().stopVideoPlay()
    }

    override fun onViewAttachedToWindow(v: View) {
        AppLog.debugLegacy(TAG, "onViewAttachedToWindow")
        // The auto-refresh check is posted until after attachment completes, while exposure
        // resumes immediately below.
        v.post {
            MainViewNewsManager.getInstance().checkIsNeedAutoRefresh()
        }

        if (recyclerView is OffsetTransformExposureRecyclerView) {
            val reportExposureRecyclerView = recyclerView as OffsetTransformExposureRecyclerView
            MainViewNewsManager.getInstance().onExposeRecyclerViewResume(
                reportExposureRecyclerView,
                "ATTACHED",
                mScrollLayoutMargin
            )
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        // Pauses exposure while the list is off window; onViewAttachedToWindow resumes it.
        if (recyclerView is OffsetTransformExposureRecyclerView) {
            val reportExposureRecyclerView = recyclerView as OffsetTransformExposureRecyclerView
            MainViewNewsManager.getInstance()
                .onExposeRecyclerViewPause(reportExposureRecyclerView, "DETACHED")
        }
    }

    override fun preCreateView(context: Context) {
        AppLog.debugLegacy(TAG, "preCreateView isInitialized:${recyclerView != null}")
        // The container and the list are each created only once, so repeated calls return early
        // after the container check.
        if (recommendPageView == null) {
            recommendPageView = FrameLayout(context)
            recommendPageView!!.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        if (recyclerView != null) {
            return
        }

        val adapter = getAdapter()

        val view = OffsetTransformExposureRecyclerView(context)

        // The custom layout manager shapes extra layout space, carded-mode measuring and smooth
        // scrolling.
        view.layoutManager = object : LinearLayoutManager(context) {
            override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
                super.calculateExtraLayoutSpace(state, extraLayoutSpace)
                // 全屏时在顶部预留额外布局空间
                if (MainViewNewsManager.getInstance().isNewsFullscreen()) {
                    // Index 0 is extra space above the visible area. For example, if super gives 0
                    // and the cached title height is 120, 120 pixels are laid out above while
                    // fullscreen.
                    extraLayoutSpace[0] = max(extraLayoutSpace[0], TitleBlurHelper.getCachedHeight())
                }
                if (TitleBlurHelper.isBlurSupported()) {
                    // Index 1 is extra space below, kept at least the configured bottom height
                    // when blur is supported.
                    extraLayoutSpace[1] = max(
                        extraLayoutSpace[1],
                        view.context.dimenToPixelSize(R.dimen.main_view_news_feed_bottom_extra_space_height)
                    )
                }
            }

            override fun onMeasure(
                recycler: RecyclerView.Recycler,
                state: RecyclerView.State,
                widthSpec: Int,
                heightSpec: Int
            ) {
                var heightSpecFinal = heightSpec
                // In carded mode an EXACTLY height becomes AT_MOST with the same size. For
                // example, EXACTLY 800 becomes AT_MOST 800, so the list can measure shorter than
                // the space offered.
                if (NewsStateType.isCarded() && View.MeasureSpec.getMode(heightSpecFinal) == View.MeasureSpec.EXACTLY) {
                    heightSpecFinal = View.MeasureSpec.makeMeasureSpec(
                        View.MeasureSpec.getSize(heightSpecFinal),
                        View.MeasureSpec.AT_MOST
                    )
                }
                super.onMeasure(recycler, state, widthSpec, heightSpecFinal)
            }

            override fun smoothScrollToPosition(
                view: RecyclerView,
                state: RecyclerView.State,
                position: Int
            ) {
                // The scroller receives the live loading flag instead of a copied boolean.
                val linearSmoothScroller = OffsetLinearSmoothScroller(mShowTopLoading, view.context)
                linearSmoothScroller.targetPosition = position
                startSmoothScroll(linearSmoothScroller)
            }
        }

        // Registered after the layout manager is set; the list is then configured and the adapter
        // attached.
        TitleBlurHelper.register(view)

        view.layoutManager?.isItemPrefetchEnabled = true
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        view.overScrollMode = View.OVER_SCROLL_NEVER
        view.addItemDecoration(MirafenItemDecoration())
        view.addOnScrollListener(onScrollListener)
        view.adapter = adapter

        // Wires the recycled view pool to this list and the adapter, so the adapter must already
        // be attached.
        MainNewsRecycledViewPool().setRecyclerView(view, adapter)

        videoPreloadStrategy = RecommendVideoPreloadStrategy(view)

        // Registering here makes onViewAttachedToWindow and onViewDetachedFromWindow drive
        // exposure.
        view.addOnAttachStateChangeListener(this)
        view.itemAnimator = adapter.itemAnimator

        recyclerView = view

        // The list is added before the top loading view, so FrameLayout draws the loading view on
        // top of it.
        recommendPageView!!.addView(recyclerView)

        addTopRefreshView(recommendPageView!!)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
    }

    override fun requestApiData() {
        AppLog.error(TAG, "recommend tab requestApiData")
        // Always requests type 15, the same type used for an empty list.
        MainViewNewsManager.getInstance().requestNews(15)
    }

    override fun scrollPercent(percent: Float) {
        val layoutManager = recyclerView?.layoutManager ?: return
        if (layoutManager is LinearLayoutManager) {
            val first: Int = layoutManager.findFirstVisibleItemPosition()
            val last: Int = layoutManager.findLastVisibleItemPosition()
            // Scans visible positions inclusively; only the first VideoHolderFloatDoubleVideo
            // found receives the percent, and the loop stops there.
            for (i in first until last + 1) {
                val viewHolder = recyclerView!!.findViewHolderForAdapterPosition(i)
                if (viewHolder is VideoHolderFloatDoubleVideo) {
                    viewHolder.mainViewScroll(percent)
                    break
                }
            }
        }
    }

    override fun setCropItemVisible(isShow: Boolean) {
        getAdapter().setCropItemVisible(isShow)
    }

    fun setShowTopLoading(show: Boolean) {
        mShowTopLoading.set(show)
    }

    override fun showNewsPreparing() {
        if (!NewsStateType.isCarded()) {
            setShowTopLoading(true)
            updateTopLoadingStatus()
        }
    }

    fun showTopLoading(): Boolean = mShowTopLoading.get()

    fun stopTopLoading(errorCode: Int, newsInfos: ArrayList<NewsInfo>?, newsSize: Int) {
        AppLog.debugLegacy(TAG, "stopTopLoading newsSize:$newsSize")
        // 加载结束后不再使用缓存
        MainNewsStorage.isUsingCached = false
        // A null or empty list is treated as a failure even if newsSize is positive.
        if (!newsInfos.isNullOrEmpty()) {
            AppLog.debugLegacy(TAG, "stopTopLoading setShowTopTips true newsInfos size:${newsInfos.size}")
            if (NewsStateType.isCarded()) {
                // 卡片模式下按顶部区域条目数计算刷新数量
                var refreshTempSize = 3
                if (newsInfos.size > 0 && newsInfos[0] is TopAreaInfo) {
                    refreshTempSize = (newsInfos[0] as TopAreaInfo).topItemInfoList.size + 2
                }
                stopLoadingUI(true, refreshTempSize, errorCode)
            } else {
                stopLoadingUI(true, newsSize, errorCode)
            }
        } else {
            AppLog.debugLegacy(TAG, "stopTopLoading setShowTopTips false")
            stopLoadingUI(false, newsSize, errorCode)
        }
    }

    override fun getItemId(): Long = ITEM_ID

    companion object {
        /**
         * Fixed identifier that getItemId returns for this page.
         */
        const val ITEM_ID = 1L
        private const val TAG = "RecommendPagerItem"
    }
}

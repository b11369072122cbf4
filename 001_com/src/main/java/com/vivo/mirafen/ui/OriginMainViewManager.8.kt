package com.vivo.mirafen.ui

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.CustomGridLayoutManager
import analyse.MiraFenUIAnalyseManager
import com.bumptech.glide.Glide
import com.vivo.mirafen.MiraFenApplication
import com.vivo.mirafen.R
import com.vivo.mirafen.anim.VivoTransitionSceneProxy
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2
import com.vivo.mirafen.basemodules.bigdata.FrameDetector
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.BaseHighLightHelper
import com.vivo.mirafen.basemodules.util.CompatibleUtils
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.basemodules.util.PerfTraceHelper
import com.vivo.mirafen.basemodules.util.PrefsUtils
import com.vivo.mirafen.basemodules.util.TraceSwitchHelper
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter
import com.vivo.mirafen.card.cardimpl.widgetcard.card.AiRequestManager
import com.vivo.mirafen.card.unusewidget.MiraFenCardUnUseManager
import com.vivo.mirafen.news.MiraFenNewsDataManager
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.hotpoppush.NewsHotPopPushController
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsCallBack6
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.message.NewsFeedFloatedDisplayType
import com.vivo.mirafen.news.model.OutOfTimeAppManager
import com.vivo.mirafen.news.monitor.ActivityMonitorHandlerChain
import com.vivo.mirafen.news.video.DataFlowToastRecord
import com.vivo.mirafen.news.video.play.VideoPlayerManager
import com.vivo.mirafen.news.widget.NewsTitleLayout
import com.vivo.mirafen.operation.OperationAdapter
import com.vivo.mirafen.ui.drag.DragStateManager
import com.vivo.mirafen.ui.drag.helper.anim.LauncherDragAnimHelper
import com.vivo.mirafen.ui.widget.DelayedTaskQueue
import com.vivo.mirafen.ui.widget.SpringScrollLayout
import com.vivo.mirafen.ui.widget.nested.MainNewsLayout
import com.vivo.mirafen.ui.widget.nested.ServiceFeedRecyclerView
import com.vivo.mirafen.util.SystemSimpleStyleManager
import com.vivo.mirafen.utils.common.BlurUtils
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.jovi.remoteservice.launcherclient.MiraFenWorkspaceManager
import com.vivo.jovi.remoteservice.launcherclient.OverlayCallbackManager
import display.dimenToPixelSize
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.AppLog
import org.greenrobot.eventbus.Subscribe
import transfer.TransferReportConfig
import settings.store.SettingsStore
import state.MoveOutStateHolder
import app.threading.ExecutorHelper
import app.threading.HeavyWorkerThread

@SuppressLint("StaticFieldLeak")
object OriginMainViewManager : BroadcastReceiver(), MainViewNewsCallBack6, NavBarManager.NavBarListener {
    private const val TAG = "OriginMainViewManager"
    private const val CARD_MOVE_OFFSET_IN_RTL = 15

    private const val DELAY_FULL_REPORT = 5000

    private const val RESET_SERVICE_MEMORY_DELAY_300 = 300

    private const val FROM_LAUNCHER = 2

    private val context: Context = MiraFenApplication.getApplication()

    private var mainHandler: Handler = Handler(Looper.getMainLooper())

    private val fullRefreshRunnable = Runnable { MiraFenRemoteRequestProxyImpl.newInstance().requestFullRefresh() }

    /**
     * 是否经历了正在进入离屏的过程
     */
    private var isInOutOfScreenTimeMode: Boolean = false
    var isInitialized = false
    lateinit var newsTitleLayout: NewsTitleLayout

    private var isVisible: Boolean = false
    var isActive: Boolean = false

    private var cardContainer: DelayedTaskQueue? = null

    private val delayedRefreshTask = Runnable { AppWidgetHostListenView.checkBindAdapterError() }

    private var mHasHandlerPosted = false

    var lastExitNewsTime = 0L

    var isAutoScroll = false

    private lateinit var mNewsFloatedContainer: MainNewsLayout

    private lateinit var mServiceFeed: ServiceFeedRecyclerView

    // 进出hiboard次数
    var lastCardType = 0
    var currentCardType = 0

    private var workspace: MiraFenWorkspace? = null

    var bindSearchTask = Runnable {
        newsTitleLayout.bindGlobalSearchService()
    }

    val reportRunnable = Runnable {
        AppLog.debug(TAG, "enable report")
        DataReportHelper2.getInstance().setReportEnabled(true)
    }

    private var springScrollLayout: SpringScrollLayout? = null
    private var mLastScaleProgress = 0f

    private var operationAdapter: OperationAdapter? = null
    private var widgetCardAdapter: WidgetCardAdapter? = null

    fun highLightStaticCard(cardType: Int) {
        var componentName: String
        var widgetId: Int

        var staticCardFound = false
        val staticCardList = widgetCardAdapter?.currentList ?: ArrayList()
        var positionInStaticAdapter = staticCardList.size - 1
        for (id in staticCardList) {
            widgetId = id.widgetId
            // Only entries with this widget id are matched; their componentNameStr carries a
            // number compared against cardType.
            if (widgetId == -1000001) {
                componentName = id.componentNameStr
                var index = -1
                try {
                    // A component name that is not an integer leaves index at -1, so that entry
                    // never matches a non-negative cardType.
                    index = componentName.toInt()
                } catch (e: Exception) {
                    // no op
                }
                // No break follows a match, so if several entries share the card type the last one
                // in list order wins.
                if (cardType == index) {
                    staticCardFound = true
                    positionInStaticAdapter = id.position
                    AppLog.debugLegacy(TAG, "move to Mirafen and check, target card position:" + id.position + "  size:" + staticCardList.size)
                }
            }
            AppLog.debugLegacy(TAG, "move to Mirafen and check, widgetId:" + id.widgetId + "  com:" + id.componentNameStr)
        }

        // When no static card matches cardType, positionInStaticAdapter stays at the last index of
        // the static list, so the scroll lands on the final static card and highlighting is called
        // with staticCardFound false. With an empty list this is -1 added to the operation item
        // count.
        val scrollIndex: Int = getOperationItemCount2() + positionInStaticAdapter
        AppLog.info(TAG, "highLightStaticCard positionInStaticAdapter: $positionInStaticAdapter , getStaticCardIndex(): ${getOperationItemCount2()}")
        smoothScrollToStaticCardPositionWithOffset(scrollIndex, context.resources.getDimensionPixelSize(R.dimen.widget_static_card_view_height_with_logo))
        highLightViewByPosition(scrollIndex, staticCardFound)
    }

    override fun fullscreenAlpha(): Int {
        return currentCardType
    }

    fun bindWorkspace(workspace: MiraFenWorkspace) {
        this.workspace = workspace
        // Views are only built here when the workspace is still empty and the permission is
        // granted, which keeps the main view from being loaded twice.
        if (workspace.childCount == 0 && MiraFenWorkspaceManager.getInstance().hasPermission()) {
            // This path runs only when the stored flag "kill_by_sps" in "mirafen_setting_prefs" is
            // true; frame reporting is switched off before the load starts.
            if (PrefsUtils.getBooleanPreference(MiraFenApplication.getApplication(), "mirafen_setting_prefs", "kill_by_sps")) {
                FrameDetector.setReportEnabled(false)
                loadMainViewData(MainNewsRestorer.isMemoryOver12G())
                startLoadMainView(3)
                // 空闲时机预加载channel view
                val hasNewsPreCreateChannelViewTask = MainNewsSettingController.isNewsOpened() && NewsConfigManager.getInstance().currentGlobalConfig.clientTempConfig.servicePreloadPreCreateViewEnable
                if (hasNewsPreCreateChannelViewTask) {
                    // The idle handler returns the result of preCreateChannelView(), which decides
                    // whether it stays registered for later idle passes.
                    Looper.getMainLooper().queue.addIdleHandler { preCreateChannelView() }
                }
            }
        }
        // Work queued in cardContainer before the permission existed is flushed on the main
        // handler once, and the queue is then dropped so it is not flushed again.
        if (MiraFenWorkspaceManager.getInstance().hasPermission()) {
            cardContainer?.flush(mainHandler)
            cardContainer = null
        }

        // 注册workspace上的touch事件
        this.workspace?.registerTouchListener { event -> handleHotPopTouch(event) }
    }

    override fun getContentWidth(): Int {
        return if (NewsStateType.isFloated()) {
            mNewsFloatedContainer.contentWidth
        } else {
            // 服务列表可用宽度减去左右边距
            mServiceFeed.getWidth() - mServiceFeed.getPaddingStart() - mServiceFeed.getPaddingEnd() - dimenToPixelSize(context, R.dimen.widget_container_padding_start) - dimenToPixelSize(context, R.dimen.widget_container_padding_end)
        }
    }

    @Subscribe
    fun getFloatedDisplayType(event: NewsFeedFloatedDisplayType) {
        if (NewsStateType.isFloated()) {
            if (MainViewNewsManager.getInstance().isFullScreenState) {
                // Full screen takes priority over the height check below.
                event.setDisplayType(2)
            } else {
                // The floated display type is set to 1 only while the service feed is shorter than
                // its maximum height and the current channel list holds more than 3 items;
                // otherwise the event is left unchanged.
                if (mServiceFeed.measuredHeight < (mServiceFeed.maxMeasureHeightSize)) {
                    val currentRecyclerView = MainNewsChannelManager.getCurrentRecyclerView()
                    val serviceFeedCount: Int = currentRecyclerView?.adapter?.itemCount ?: 0
                    if (serviceFeedCount > 3) {
                        event.setDisplayType(1)
                    }
                }
            }
        }
    }

    override fun getNewsTitleIndex(): Int {
        return getAdapterItemCount() + getRecommendItemCount()
    }

    /**
     * Mirafen onMovingIn 入口
     */
    fun handleEnterMode(enterMode: Int) {
        // Both guards return before any visible state, settings store value or report is changed,
        // so a call without permission or without a workspace has no effect.
        if (!MiraFenWorkspaceManager.getInstance().hasPermission()) {
            AppLog.debugLegacy(TAG, "onMovingInMiraFen not hasPermission")
            return
        }
        if (workspace == null) {
            AppLog.debugLegacy(TAG, "onMovingInMiraFen mMiraFenWorkspace is null")
            return
        }
        if (enterMode == 0) {
            // Enter mode 0 is the only mode that counts a move-in, loads views into an empty
            // workspace and schedules the delayed full refresh.
            increaseMovingInCountAsync()
        }
        if (BlurUtils.isRealtimeBlurAllowed()) {
            BlurUtils.startLayerRecorder(workspace!!)
        }
        val glideRequestManager = Glide.with(context)
        if (glideRequestManager.isPaused) {
            AppLog.debugLegacy(TAG, "Glide RequestManager isPaused and resumeRequests")
            glideRequestManager.resumeRequests()
        }
        if (AppLog.isDebug) {
            AppLog.debug(TAG, "OriginMainViewManager onMovingInImpl mVisible=$isVisible ,mReportVisible=$isActive,erterMode=$enterMode, isInOutOfScreenTimeMode = $isInOutOfScreenTimeMode")
        }
        if (!ScreenUtils.isMainScreen(context)) {
            ExecutorHelper.execute({ getRecentTaskOnMovingIn() }, "getRecentTaskOnMovingIn")
        }
        val isMoveInFromNotice = isAutoScroll
        if (isMoveInFromNotice) {
            mainHandler.postDelayed({ resetServiceEmptyState() }, RESET_SERVICE_MEMORY_DELAY_300.toLong())
        }

        // 设置可见状态
        setVisibleState(true, "OriginMainViewManager-onMovingInMiraFen")
        // A Ref is used because the flag is read inside the coroutine below after this method
        // returns.
        val isLoading = Ref.BooleanRef()
        if (enterMode == 0) {
            // An empty workspace means the main view was never built, so it is loaded and restored
            // here; otherwise the news adapter is loaded only if no handler post is already
            // pending.
            if (workspace!!.childCount == 0) {
                isLoading.element = true
                PerfTraceHelper.beginTrace("between_move_in_out_mirafen_method", 200699)
                startLoadMainView(1)
                MainNewsRestorer.restore()
            } else if (!mHasHandlerPosted) {
                loadNewsAdapter()
                AppLog.debugLegacy(TAG, "OnMovingInMiraFenMessage loadNewsAdapter")
            }
            if (isAutoScroll) {
                isAutoScroll = false
                onMiraFenMoveInFirstTime()
            }
            AiRequestManager.checkAiRequest()
        }

        // 高亮图层挂到根布局上，只创建一次
        val currentWorkspace = workspace
        if (currentWorkspace != null) {
            // The highlight layer is created once and added to the root view with MATCH_PARENT
            // (-1) for both sizes; later entries reuse it.
            if (BaseHighLightHelper.highLightLayer == null) {
                val layer = FrameLayout(currentWorkspace.context)
                val rootGroup = currentWorkspace.rootView as? ViewGroup
                rootGroup?.addView(layer, -1, -1)
                BaseHighLightHelper.highLightLayer = layer
            }
        }
        CoroutineScope(Dispatchers.IO).launch {
            AppLog.debugLegacy(TAG, "onMovingInMiraFen async enterMode:$enterMode, isLoading:${isLoading.element}")
        }
        SettingsStore.getInstance().putInt("mirafen_mainview_status", 1)
        SettingsStore.getInstance().putBoolean("enter_since_launch", true)
        MiraFenStatusManager.getInstance().setInMirafen(true)
        if (enterMode == 0) {
            if (!MiraFenNewsDataManager.getInstance().isInMiraFen && MainNewsSettingController.isNewsOpened()) {
                MiraFenNewsDataManager.getInstance().setIsInMiraFen(true)
                ActivityMonitorHandlerChain.getInstance().moveInMirafenFromSwipe()
                // The full refresh runs DELAY_FULL_REPORT (5000 ms) after entering; a second entry
                // in that window does not post again, because isInMiraFen is already true.
                mainHandler.postDelayed(fullRefreshRunnable, DELAY_FULL_REPORT.toLong())
            }
        }
        if (enterMode == 1) {
            if (!MiraFenNewsDataManager.getInstance().isInMiraFen && MainNewsSettingController.isNewsOpened()) {
                MiraFenNewsDataManager.getInstance().setIsInMiraFen(true)
            }
        }
        isActive = true
        ActivityMonitorHandlerChain.getInstance().setMReportVisible(true)
        updateEnterTime(SystemClock.elapsedRealtime())

        if (enterMode == 0 || enterMode == 5) {
            lastExitNewsTime = 0L
            VivoDataReporter.getInstance().generateSingleId(0)
            OriginMainViewDataReportHelper.reportMoveToMirafen(isMoveInFromNotice)
        }
        // lastCardType counts entries; the trace started in the empty-workspace path is ended only
        // when this is the first entry and the enter mode is 2.
        lastCardType++
        registerScreentimeListener()
        // Inside this branch isInOutOfScreenTimeMode is always false, so the last argument is
        // always 1.
        if (!isInOutOfScreenTimeMode) {
            OutOfTimeAppManager.getInstance().nofityForegroundEventForScreenTime(context, 1, if (isInOutOfScreenTimeMode) 2 else 1)
        }

        if (enterMode == 0 || enterMode == 5) {
            HeavyWorkerThread.getInstance().post { this.clearCardCache() }
        }
        // Pending adapter checks and report re-enabling are cancelled so they do not fire while
        // the board is shown again.
        mainHandler.removeCallbacks(delayedRefreshTask)
        mainHandler.removeCallbacks(reportRunnable)
        postMoveInBroadcast()
        // A scale progress of exactly 1 is treated as full screen, and only in that case does
        // entering through mode 0 or 1 enter the news feed.
        MainNewsRestorer.setFullscreen(mLastScaleProgress == 1f)
        if (mLastScaleProgress == 1f) {
            when (enterMode) {
                0 -> {
                    NewsHotPopPushController.enterNewsFeed(false)
                }

                1 -> {
                    NewsHotPopPushController.enterNewsFeed(true)
                }
            }
        }
        if (lastCardType == 1 && enterMode == 2) {
            PerfTraceHelper.endTrace("between_move_in_out_mirafen_method", 200699)
        }
        if (::mServiceFeed.isInitialized) {
            // 非全屏时重置alpha
            val isFullScreen = MainViewNewsManager.getInstance().isFullScreenState
            // The feed alpha is reset to 1 only outside full screen, so an alpha set for full
            // screen is kept.
            if (!isFullScreen) {
                if (mServiceFeed.alpha != 1f) {
                    AppLog.info(TAG, "onMovingInMiraFen: alpha = " + mServiceFeed.alpha)
                    mServiceFeed.alpha = 1f
                }
            }
        }
        if (FrameDetector.isReportEnabled()) {
            // The frame detector is switched off 3000 ms after entering when reporting was on.
            mainHandler.postDelayed({ this.disableFrameDetector() }, 3000L)
        }

        uploadNewsPrefsIfNeeded()

        reportInfoIfNeeded()

        reportFfpmInfoIfNeeded()

        switchNewsStateIfNeeded()
        TransferReportConfig.setFfpmEnabled(false)

        if (::newsTitleLayout.isInitialized) {
            // The queued background bind is removed before binding directly, so the search service
            // is not bound twice.
            HeavyWorkerThread.getInstance().remove(bindSearchTask)
            newsTitleLayout.bindGlobalSearchService()
        }

        if (!isInitialized) {
            DragStateManager.resetSlideAnimState()
        }
        HeavyWorkerThread.getInstance().post { this.stopPendingNewsTask() }
        MiraFenCardManager.onMovingIn(enterMode)
        MiraFenCardUnUseManager.onMovingIn(enterMode)
        if (TraceSwitchHelper.isEnabled()) {
            TraceSwitchHelper.trace("move_in_mirafen")
        }
        DataReportHelper2.getInstance().setReportEnabled(false)
        if (::newsTitleLayout.isInitialized) {
            newsTitleLayout.setSupportWidget(CompatibleUtils.isSupportMirafenWidget(context) && !SystemSimpleStyleManager.isSimpleStyle())
        }
        MiraFenUIAnalyseManager.onEnter(enterMode)
        // moveIn时判断是否是长暂离
        val isLeaveToLong = DataFlowToastRecord.isLeaveToLong
        AppLog.debugLegacy("DataFlowToast", "OriginMainViewManager onMovingInMiraFen enterMode:$enterMode,isLeaveToLong:$isLeaveToLong")
        // Enter mode 1 keeps the stored move-out time; other modes reset it and clear the data
        // flow reminder after a long absence.
        if (enterMode != 1) {
            DataFlowToastRecord.resetMoveOutTime()
            if (isLeaveToLong) {
                VideoPlayerManager.getInstance().clearDataFlowRemindTag()
            }
        }
        MoveOutStateHolder.setMovedOut(false)
        // The drag animation flag is cleared only on API 29 and later.
        if (Build.VERSION.SDK_INT >= 29) {
            LauncherDragAnimHelper.setAnimating(false)
        }
        VivoTransitionSceneProxy.reconnectLauncher(enterMode)
    }

    override fun isEmptyServiceFeed(): Boolean {
        // The feed counts as empty when the adjusted count of adapter items plus recommended items
        // is zero.
        return adjustOriginIndex(getAdapterItemCount() + getRecommendItemCount()) == 0
    }

    override fun isOnlyWeatherService(): Boolean {
        var onlyWeather = false
        // Only weather means the operation adapter holds a single item of view type -1003 and no
        // cards or recommendations remain after adjustment.
        if (operationAdapter?.itemCount == 1 && operationAdapter?.getItemViewType(0) == -1003) {
            val cardCount: Int = widgetCardAdapter?.itemCount ?: 0
            onlyWeather = 0 == adjustOriginIndex(cardCount + getRecommendItemCount())
        }
        return onlyWeather
    }

    fun releaseOverlayFocus(releaseFocusInAdvance: Boolean) {
        workspace?.closeOverlay(releaseFocusInAdvance)
    }

    fun showTitleLayoutIfHidden() {
        if (!::newsTitleLayout.isInitialized) {
            return
        }
        if (newsTitleLayout.visibility != View.VISIBLE || newsTitleLayout.alpha != 1f) {
            // The title is not restored while screen-time mode is active.
            if (!isInOutOfScreenTimeMode) {
                newsTitleLayout.visibility = View.VISIBLE
                newsTitleLayout.alpha = 1f
            }
        }
    }

    /**
     * 滑动到指定位置
     *
     */
    fun smoothScrollToPositionWithOffset(position: Int, offset: Int) {
        if (!isServiceFeedInited()) {
            AppLog.debugLegacy(TAG, "smoothScrollToPositionWithOffset recyclerview not initialize")
            return
        }
        AppLog.debugLegacy(TAG, "smoothScrollToPositionWithOffset position: $position, offset: $offset")
        val layoutManager = mServiceFeed.getLayoutManager()
        if (layoutManager is CustomGridLayoutManager) {
            val layoutManager1 = layoutManager
            val itemCount = layoutManager1.itemCount
            // With zero or one item there is nothing to jump over, so only the final scroll runs.
            if (itemCount > 1) {
                val firstVisiblePos = layoutManager1.findFirstVisibleItemPosition()
                // 目标位置相距过远时，先跳到目标附近再平滑滚动
                if (firstVisiblePos > position && firstVisiblePos - position > CARD_MOVE_OFFSET_IN_RTL) {
                    mServiceFeed.scrollToPosition(position + CARD_MOVE_OFFSET_IN_RTL)
                }
                if (firstVisiblePos < position && position - firstVisiblePos > CARD_MOVE_OFFSET_IN_RTL) {
                    mServiceFeed.scrollToPosition(position - CARD_MOVE_OFFSET_IN_RTL)
                }
            }
            // The final scroll is posted through a main-thread coroutine, so it runs after the
            // jump above has been applied rather than within the same call.
            CoroutineScope(Dispatchers.Main).launch { layoutManager1.scrollToPositionWithOffset(position, offset) }
        }
    }

    fun onSlideToMain() {
        MainViewNewsManager.getInstance().resetTopLayoutWhenSlideToMain()
        slideToNegativeOne()
    }

    fun slideToNegativeOne() {
        // When the scroll layout does not exist yet, the main view is loaded first with
        // FROM_LAUNCHER (2).
        if (springScrollLayout == null && MiraFenWorkspaceManager.getInstance().hasPermission()) {
            AppLog.debugLegacy(TAG, "nestscroll layout is not init, start load main view")
            startLoadMainView(FROM_LAUNCHER)
        }
        try {
            if (OverlayCallbackManager.getInstance().launcherOverlayCallback != null) {
                OverlayCallbackManager.getInstance().launcherOverlayCallback.snapToMiraFen(1)
            }
            // A null workspace makes this cast throw, which the catch below logs instead of
            // crashing.
            val currentWorkspace = workspace as ViewGroup
            // The launcher scroll is ended only when the workspace is already at scroll position
            // 0.
            if (currentWorkspace.scrollX == 0 && OverlayCallbackManager.getInstance().launcherOverlayCallback != null) {
                OverlayCallbackManager.getInstance().launcherOverlayCallback.endScrollFromLauncher(1)
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "snapToMiraFenSilent fail ", e)
        }
    }
}

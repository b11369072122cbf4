package com.vivo.mirafen.ui

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import analyse.MiraFenUIAnalyseManager
import com.bumptech.glide.h_2
import com.vivo.mirafen.MiraFenApplication
import com.vivo.mirafen.R
import com.vivo.mirafen.anim.VivoTransitionSceneProxy
import com.vivo.mirafen.basemodules.bigdata.FrameDetector
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.basemodules.util.PerfTraceHelper
import com.vivo.mirafen.basemodules.util.PerformanceUtils
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.cardimpl.recommandcard.anim.JoviDragAnimHelper
import com.vivo.mirafen.card.cardimpl.widgetcard.card.AiRequestManager
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager
import com.vivo.mirafen.news.MiraFenNewsDataManager
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.adpromotion.AdDownloadManager
import com.vivo.mirafen.news.config.ConfigItemSuccess
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.mainviewnews.MainNewsController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsCallBack6
import com.vivo.mirafen.news.mainviewnews.MainViewNewsExposeStrategy
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.model.DismissKeyguardManager
import com.vivo.mirafen.news.model.OutOfTimeAppManager
import com.vivo.mirafen.news.monitor.ActivityMonitorHandlerChain
import com.vivo.mirafen.news.scheduler.DialogSchedulerManager
import com.vivo.mirafen.news.widget.NewsTitleLayout
import com.vivo.mirafen.ui.drag.helper.anim.DropFakeViewAnimHelper
import com.vivo.mirafen.ui.drag.helper.anim.DropSurfaceAnimHelper
import com.vivo.mirafen.ui.drag.helper.anim.LauncherDragAnimHelper
import com.vivo.mirafen.ui.drag.stack.StackWidgetManager
import com.vivo.mirafen.ui.widget.MirafenCardItemAnimator
import com.vivo.mirafen.ui.widget.SpringScrollLayout
import com.vivo.mirafen.ui.widget.nested.MainNewsLayout
import com.vivo.mirafen.ui.widget.nested.NestedScrollLayout
import com.vivo.mirafen.ui.widget.nested.ServiceFeedRecyclerView
import com.vivo.mirafen.util.SystemSimpleStyleManager
import com.vivo.mirafen.utils.common.RomFeatureUtils
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.hybrid.sdk.Hybrid
import com.vivo.jovi.remoteservice.launcherclient.MiraFenWorkspaceManager
import app.drag.DragFromLauncherHelper
import app.event.AppletDetailState
import app.event.AppletProgressState
import app.event.AppletResultState
import app.event.AppletUrlState
import app.event.ApplicationChangeEvent
import event.BackToHiboardMessage
import event.CloseOverlayMessage
import event.EnterTransparentActivityMessage
import app.event.FloatConfig
import event.FlowOverThresholdMessage
import event.NewsStateChangeEvent
import app.event.ShowToggle
import eventbus.EventBus2
import mirafen.feature.MiraFenFeatureController
import font.FontChangeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.u0_2
import launcherevent.GestureStartEvent
import launcherevent.HomeClickedEvent
import launcherevent.MenuClickedEvent
import app.log.AppLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import settings.store.SettingsStore
import app.threading.HeavyWorkerThread
import app.reflect.WidgetStoreAnimHelper

@SuppressLint("StaticFieldLeak")
object OriginMainViewManager : BroadcastReceiver(), NavBarManager.NavBarSwitchListener, MainViewNewsCallBack6 {
    private const val TAG = "OriginMainViewManager"
    private val context: Context
    private var mMiraFenWorkspace: MiraFenWorkspace? = null
    private lateinit var mServiceFeed: ServiceFeedRecyclerView
    private lateinit var fullScreenLayout: FrameLayout
    private lateinit var mSpringScrollLayout: SpringScrollLayout
    private lateinit var newsFloatedContainer: MainNewsLayout
    lateinit var nestedScrollLayout: NestedScrollLayout
    lateinit var newsTitleLayout: NewsTitleLayout
    lateinit var mServiceFeedTitleBlurView: View
    private lateinit var mServiceFeedTitleToolBar: RelativeLayout

    // Lifecycle flags
    private var isInitialized = false
    private var mVisible = false
    private var mReportVisible = false
    private var isScrollingToTop = false
    private var isOnTop = false
    private var inOutOfScreenTimeMode = false
    private var joviAdviceVisible = false
    private var isAttached = false
    private var isFilled = false

    private var mainHandler: Handler
    private var lastConfiguration: Configuration? = null
    private var lastLoadState = 0
    private var isOpenNewsPage = false
    private var isFirstAnimDone = false
    private var animationStarted = false
    private var lastAdapterIndex = 0
    private var isFirstResume = false

    private var lastLeaveTime = 0L
    private const val EXPAND_ANIM_DELAY = 350L

    // Deferred tasks
    private val cardChangeRunnable: Runnable
    private val fullRefreshRunnable: Runnable
    private val reportRunnable: Runnable
    private val delayedRefreshTask: Runnable

    /**
     * Leaves the board for the given exit mode. Modes 2 and 6 take the full exit path (visibility
     * off, news state, process cleanup); 4 keeps the visible report alive; 3 is used when entering
     * news detail or a transparent activity. Returns early without any cleanup when the launcher
     * permission is missing or no workspace is attached.
     */
    fun handleExitMode(outMode: Int) {
        // PERMISSION CHECK
        if (!MiraFenWorkspaceManager.getInstance().hasPermission()) {
            AppLog.debugLegacy(TAG, "onMovingOutMiraFen not hasPermission")
            return
        }

        // WORKSPACE CHECK
        if (mMiraFenWorkspace == null) {
            AppLog.debugLegacy(TAG, "onMovingOutMiraFen mMiraFenWorkspace is null")
            return
        }

        // STATE RESET
        isScrollingToTop = false

        // Runs for every mode that passes the two guards, before any branch on mReportVisible.
        Hybrid.disconnect(context)

        // Resource release runs off the main thread, and only for modes 2, 4 and 6; mode 3 keeps
        // these resources.
        if (outMode == 2 || outMode == 4 || outMode == 6) {
            HeavyWorkerThread.getInstance().execute { releaseMnResources() }
        }

        // Handler removals
        mainHandler.removeCallbacks(cardChangeRunnable)
        mainHandler.removeCallbacks(fullRefreshRunnable)

        if (outMode == 2 || outMode == 6) {
            // STATUS UPDATES
            setVisibleState(false, "OriginMainViewManager-onMovingOutMiraFen")
            MiraFenNewsDataManager.getInstance().setIsInMiraFen(false)
            MiraFenNewsDataManager.getInstance().notifyMovingOutMiraFen()

            if (outMode == 2) {
                AiRequestManager.onMovingOut()
            }
        }

        // Screen time mode
        OutOfTimeAppManager.getInstance().nofityForegroundEventForScreenTime(
            context, 0, if (inOutOfScreenTimeMode) 2 else 1)

        // The work splits on whether visibility was reported. Only the second branch clears the
        // in-board status, the settings flag and the news processes.
        if (!mReportVisible) {
            // Branch 1: not reported as visible
            CoroutineScope(u0_2.b()).launch {
                onMoveLauncherInHiSideOrMirafenIsForeground(outMode)
            }

            if (outMode == 2) {
                // With nothing reported, mode 2 only tells the news process to stay alive when the
                // news page is open. No process is killed by name here.
                if (isOpenNewsPage) {
                    AppLog.errorLegacy(TAG, "mReportVisible false isOpenNewsPage kill false")
                    killNewsAndAdsProcess(false)
                }
            } else if (mVisible && outMode == 4) {
                // Check if enter news detail or other activity
                if (!MainViewNewsManager.getInstance().isEnterNewsDetail
                    && !MainViewNewsManager.getInstance().isEnterOtherActivity) {
                    mReportVisible = true
                    ActivityMonitorHandlerChain.getInstance().setMReportVisible(true)
                }
                CoroutineScope(u0_2.b()).launch {
                    onMoveToStatusBar()
                }
            }
        } else {
            // Branch 2: reported as visible
            if (isFilled) {
                isFilled = false
                scrollToServiceTop()
            }

            h_2.d(context)
            AppLog.debugLegacy(TAG, "onMovingOutImpl, mVisible: $mVisible,mReportVisible: $mReportVisible,outMode: $outMode,")

            CoroutineScope(u0_2.b()).launch {
                onMovingOutImpl(outMode)
            }

            // Mode 4 keeps mReportVisible true so the board still counts as shown. Every other
            // mode clears it and passes the new value on to the monitor chain.
            if (outMode != 4) {
                mReportVisible = false
                ActivityMonitorHandlerChain.getInstance().setMReportVisible(mReportVisible)
            }

            MiraFenStatusManager.getInstance().isInMirafen = false
            // Writes 0 to the shared status key so other readers see the board as left.
            SettingsStore.getInstance().putInt("mirafen_mainview_status", 0)

            // RESOURCE CLEANUP
            releaseMnResources2()

            // NEWS PROCESS HANDLING
            if (outMode == 2 || outMode == 6) {
                // With the news page open, the news process is told not to be killed. Otherwise
                // the news and ads processes are stopped by name.
                if (isOpenNewsPage) {
                    AppLog.errorLegacy(TAG, "isOpenNewsPage kill false")
                    killNewsAndAdsProcess(false)
                } else {
                    AppLog.errorLegacy(TAG, "isOpenNewsPage kill true")
                    // When the feature is disabled, the news kill is not done at once. The delayed
                    // task is posted with 10000 ms, ten seconds, even though the log text says 10
                    // ms.
                    if (MiraFenFeatureController.getInstance().isFeatureDisabled) {
                        AppLog.errorLegacy(TAG, "delay 10 ms,kill news process")
                        mainHandler.postDelayed(delayedRefreshTask, 10000)
                    } else {
                        killProcessByName("com.vivo.mirafen:news")
                    }
                    killProcessByName("com.vivo.mirafen:ads")
                }
                DialogSchedulerManager.release()
                PerformanceUtils.releaseQos()
                // The report runnable fires 300_000 ms, five minutes, after a full exit.
                mainHandler.postDelayed(reportRunnable, 300_000)
                AdDownloadManager.getInstance().removeDownloadListener("ad_download_load_tag_listener")
            }

            // EXPAND ANIMATION RESET
            if (isOnTop && ::mServiceFeed.isInitialized) {
                AppLog.debugLegacy(TAG, "onMovingOutMiraFen: ===reset expand anim===")
                val view = mServiceFeed
                (view.itemAnimator as? MirafenCardItemAnimator)?.setShouldUpdateHeight(false)
                isOnTop = false
            }

            // EDIT MODE RESET
            if (MiraFenStatusManager.getInstance().isEditMode) {
                MiraFenStatusManager.getInstance().setEditMode(false)
            }

            // NEWS LAYOUT HANDLING
            if (outMode == 2 || outMode == 6) {
                // The lateinit title layout may not be set yet, so it is checked before use.
                if (::newsTitleLayout.isInitialized) {
                    GlobalScope.launch(u0_2.b()) {
                        newsTitleLayout.onMovingOutImpl(true)
                    }
                }

                // When a home click already set isAttached, that handler has reported the
                // full-screen state, so it is not reported again here.
                if (!isAttached) {
                    MainViewNewsExposeStrategy.reportMoveOutNewsFullScreenState(isInServiceFeedState())
                }
            }

            // ANIMATION CANCELLATION
            val jovi = JoviDragAnimHelper
            // After cancelling the pile-up animation, the card animation stops EXPAND_ANIM_DELAY
            // (350 ms) later, so the cancel can settle first.
            if (jovi.isPiled2) {
                jovi.cancelPileUpAnim()
                mainHandler.postDelayed({ stopCardAnimation() }, EXPAND_ANIM_DELAY)
            }

            // 999999 and "jovi_advice" are the values this event carries to hide the advice panel.
            // It is skipped while a launcher drag is located.
            if (joviAdviceVisible && !DragFromLauncherHelper.isDragLocated) {
                EventBus2.getDefault().post(AppletDetailState(false, false, 999999, "jovi_advice"))
            }

            // Reset so that the next home click or back-to-board event sets it again.
            isAttached = false
            FrameDetector.setReportEnabled(false)
            postMoveOutBroadcast()
            StackWidgetManager.dismissDialog()
            // The perf trace is reported only when detection is running and an anim type name
            // exists.
            if (FrameDetector.isDetecting()) {
                FrameDetector.getAnimTypeName()?.let { traceTag ->
                    AppLog.debugLegacy(TAG, "onMovingOutMiraFen:FINISHED:isDetected = ${FrameDetector.isDetecting()}, traceTag = $traceTag")
                    FrameDetector.endDetect("move out")
                    PerfTraceHelper.report(traceTag, FrameDetector.getAnimType())
                }
            }
            MiraFenCardManager.onMovingOut(outMode)
            MiraFenUIAnalyseManager.onExit(outMode)
        }
    }

    /**
     * Builds the main view into the workspace. Heavy common and main-process init run here only if
     * they have not run yet. The callbacks are registered before inflating so news events reach
     * this object during setup.
     */
    fun loadOriginMainView(from: Int) {
        AppLog.info(TAG, "start load origin mainview,from:$from")
        animationStarted = true
        val inflater = LayoutInflater.from(context)
        MainViewNewsManager.getInstance().setMainViewNewsCallBack6(this)
        MainNewsController.setMainViewNewsCallBack(this)
        View.inflate(context, R.layout.mirafen_main_function_layout, getWorkspace2())
        if (!MiraFenApplication.isCommonInit) {
            MiraFenApplication.getApplication().initCommonForHeavyWork("originMainViewManager delay")
            initSettings2()
        }
        if (!MiraFenApplication.isMainProcessInit) {
            MiraFenApplication.getApplication().initMainProcessForHeavyWork("originMainViewManager delay")
        }
        initFullScreenLayout(inflater)
        initNewsTitleViews(inflater)
        initRecyclerView(inflater)
        initOperationAdapter()
        initQuickServiceManager()
        initJoviAdvice()
        initWidgetCardAdapter()
        initRecommendService()
        initNewsModule()
        // Runs after all adapters are created, since the concat view joins them.
        setupConcatRecyclerView(from)
        // The padding uses lastLoadState as set before this call.
        setMainViewPadding(lastLoadState)
        registerThemeListeners()
        LauncherRadiusManager.registerRadiusObserver()
        if (RomFeatureUtils.isSupportSpace3nd()) {
            HeavyWorkerThread.getInstance().execute { releaseC0Resources() }
        }
        SystemSimpleStyleManager.registerStyleObserver()
        if (isServiceFeedInited()) {
            // The saved widget radius is applied at once so cards match the launcher before any
            // radius event arrives.
            getNestedParent().onCardItemRadiusChange(LauncherRadiusManager.getWidgetRadiusValue())
        }
        val isMainScreen = ScreenUtils.isMainScreen(context)
        changeLayoutByFoldState(isMainScreen)
        isFirstAnimDone = false
        registerScreentimeListener()
        // Clears the kill_by_sps flag on each load.
        SharedPreferenceUtils.putBooleanPreference(MiraFenApplication.getApplication(), "mirafen_setting_prefs", "kill_by_sps", false)
        NewsStateType.addNewsStateTypeChangedListener { hideNewsMoreMask() }
        val isSupportUpslideBack =
            RomFeatureUtils.isRomVersionAtLeast16() &&
                    RomFeatureUtils.isSupportUpslideBack()
        // Scroll listeners for the transition scene are hooked only on ROM 16 or later with
        // upslide-back support, and only if the workspace and the lateinit spring layout exist.
        if (isSupportUpslideBack) {
            if (mMiraFenWorkspace != null && ::mSpringScrollLayout.isInitialized) {
                mMiraFenWorkspace?.setOnScrollChangeListener(VivoTransitionSceneProxy.getCardScrollListener())
                mServiceFeed.setOnScrollChangeListener(VivoTransitionSceneProxy.getScrollChangeListener())
                mSpringScrollLayout.setNestedListener(VivoTransitionSceneProxy.getNestedScrollListener())
                val animator = mServiceFeed.itemAnimator as? MirafenCardItemAnimator
                animator?.addOrderedUpdateListener(VivoTransitionSceneProxy.getAnimatorUpdateListener())
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnimStateChangeMessage(message: AppletResultState?) {
        message?.let { msg ->
            MiraFenNewsDataManager.getInstance().notifyNewsProcessAnimChange(msg.getCode(), msg.isSuccess())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplicationChanged(event: ApplicationChangeEvent) {
        AppLog.debugLegacy(TAG, "onApplicationChanged:${event.action}:${event.packageName}")
        when {
            TextUtils.equals("com.vivo.globalsearch", event.packageName) -> {
                CoroutineScope(u0_2.b()).launch {
                    // A global search event can arrive before the lazy init has run, so that init
                    // is done first.
                    if (!MiraFenApplication.isCommonInit) {
                        MiraFenApplication.getApplication()
                            .initCommonForHeavyWork("onApplicationChanged if statement")
                        MiraFenApplication.getApplication()
                            .initForegroundResForHeavyWork("onApplicationChanged if statement")
                    }
                    val isMainScreen = ScreenUtils.isMainScreen(context)
                    val nested = getNestedParent()
                    if (isMainScreen && !isInServiceFeedState()) {
                        AppLog.debugLegacy(TAG, "onGlobalSearch, show quick services panel")
                        nestedScrollLayout.isInitiallyShown = false
                        nested.setNestedView(mMiraFenWorkspace, null)
                        nested.setInitialOffset()
                        cancelFoldAnimation()
                    } else {
                        // With no workspace the coroutine ends here and the title layout is not
                        // updated.
                        val target = mMiraFenWorkspace ?: return@launch
                        nested.setNestedView(mMiraFenWorkspace, mServiceFeed)
                        cancelFoldAnimation()
                        nested.setInitialOffset()
                        target.removeQuickServiceView(NestedScrollLayout.getFoldDuration())
                    }
                    if (::newsTitleLayout.isInitialized) {
                        newsTitleLayout.onApplicationState()
                    }
                }
            }

            TextUtils.equals("com.vivo.browser", event.packageName) -> {
                CoroutineScope(u0_2.b()).launch {
                    val isMainScreen = ScreenUtils.isMainScreen(context)
                    if (isMainScreen && !isInServiceFeedState()) {
                        AppLog.debugLegacy(TAG, "onBrowserIngress, cancel exposed event & show quick services panel")
                        cancelFoldAnimation()
                        nestedScrollLayout.isInitiallyShown = false
                    }
                }
            }
        }
        event.action
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackToMirafen(message: BackToHiboardMessage) {
        runWithBackHome(true) {
            val fullScreenVideos = MiraFenNewsDataManager.getInstance().fullScreenVideos
            AppLog.debugLegacy(TAG, "onBackToMirafen: videoSize = " + fullScreenVideos.size)
            if (fullScreenVideos.isNotEmpty()) {
                MainNewsChannelManager.stopAllFullScreenVideosIfNeeded("mirafen appear")
            }
            disconnectRecyclerViewHelper()
            isAttached = true
            getNestedParent().resetDetailFlag()
            startNewsToLoadCachedContent()
            rearrangeJoviDragView()
            VivoTransitionSceneProxy.setForceNoAnimToMirafen(false)
            if (!MiraFenWorkspaceManager.getInstance().isShowToolView) {
                AppLog.debugLegacy(TAG, "onBackToMirafen: newsPro Visible false")
                dragBackToLauncherWithAnim()
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onChangeStatusBarColor(message: AppletProgressState) {
        val backgroundColor = message.progress
        AppLog.debugLegacy(TAG, "onChangeStatusBarColor color = $backgroundColor")
        if (isInServiceFeedState()) {
            val config = lastConfiguration
            val isTranslucentState = ScreenUtils.isInnerScreenByFoldable(config!!)
            if (isTranslucentState) {
                applyStatusBarColor(backgroundColor)
            }
        } else {
            applyStatusBarColor(backgroundColor)
        }
        if (!isInServiceFeedState()) {
            // A progress of -1 gives a black nav bar (-16777216 is 0xFF000000); any other value
            // gives white (-1).
            if (backgroundColor == -1) {
                applyNavBarColor(-16777216)
            } else {
                applyNavBarColor(-1)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseOverlay(msg: CloseOverlayMessage) {
        AppLog.debugLegacy(TAG, "onCloseOverlay")
        if (!BellaVelManager.isEditState) {
            if (WidgetStoreAnimHelper.isOneShotSupported()) {
                LauncherDragAnimHelper.cancelAnimIfNeeded()
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                DropSurfaceAnimHelper.getInstance().cancelTranslationAlphaAnim()
            }
            DropFakeViewAnimHelper.cancelTranslationAlphaAnim()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConfigItemSuccess(event: ConfigItemSuccess) {
        AppLog.debugLegacy(TAG, "ConfigItemSuccess")
        val floatDvSwitch = NewsConfigManager.getInstance().currentGlobalConfig.floatDvSwitch
        // getNestedParent is used only once the lateinit layout is set. Layout is requested only
        // when the switch has actually changed.
        if (::nestedScrollLayout.isInitialized && getNestedParent() != null
            && floatDvSwitch != getNestedParent().floatDvSwitch) {
            getNestedParent().setFloatDvSwitch(floatDvSwitch)
            getNestedParent().requestLayout()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnterNewsDetail(message: AppletUrlState?) {
        AppLog.debugLegacy(TAG, "onEnterNewsDetail  mVisible:$mVisible")
        // Entering detail or a transparent activity is handled as exit mode 3, but only while
        // visible and when the keyguard is not locked.
        if (mVisible && !DismissKeyguardManager.getInstance().isKeyguardLocked) {
            handleExitMode(3)
            MiraFenNewsDataManager.getInstance().notifyNewsProcessToCancel()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnterTransparentActivity(message: EnterTransparentActivityMessage?) {
        AppLog.debugLegacy(TAG, "onEnterTransparentActivity  mVisible:$mVisible")
        if (mVisible && !DismissKeyguardManager.getInstance().isKeyguardLocked) {
            handleExitMode(3)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFlowOverThreshold(message: FlowOverThresholdMessage?) {
        AppLog.debugLegacy(TAG, "onFlowOverThreshold")
        // The main process is killed only while the board is not visible, so a visible session is
        // never cut off.
        if (!mVisible) {
            AppLog.debugLegacy(TAG, "onFlowOverThreshold and mirafen isbackground")
            killProcessByName("com.vivo.mirafen")
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onFontChange(event: FontChangeEvent?) {
        AppLog.info(TAG, "onFontChange font changes, kill news")
        try {
            val pid = BaseUtils.getProcessPid(AppContextProvider.getContext(), "com.vivo.mirafen:news")
            AppLog.debugLegacy(TAG, "processId$pid")
            if (pid != -1) {
                android.os.Process.killProcess(pid)
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "kill process error", e)
        } catch (e: Error) {
            AppLog.debugLegacy(TAG, "killExtraProcess: error = $e")
        }
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGestureStartEvent(event: GestureStartEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeClickedEvent(event: HomeClickedEvent) {
        AppLog.debugLegacy(TAG, "onHomeClickedEvent")
        if (isVisible()) {
            MainViewNewsExposeStrategy.reportMoveOutNewsFullScreenState(isInServiceFeedState())
            // Setting isAttached here lets a following handleExitMode skip the duplicate
            // full-screen report.
            isAttached = true
            if (SystemPropertyUtil2.isUpslideBackSupported() && MiraFenWorkspaceManager.getInstance().isLauncherOnResume) {
                exitNewsFullScreenWithAnim()
            }
            if (!BellaVelManager.isEditState) {
                if (WidgetStoreAnimHelper.isOneShotSupported()) {
                    LauncherDragAnimHelper.cancelAnimIfNeeded()
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    DropSurfaceAnimHelper.getInstance().cancelTranslationAlphaAnim()
                }
                DropFakeViewAnimHelper.cancelTranslationAlphaAnim()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLauncherRadiusChange(launcherRadiusChangeMessage: FloatConfig) {
        val isInit = isServiceFeedInited()
        if (isInit) {
            getNestedParent().onCardItemRadiusChange(launcherRadiusChangeMessage.scaleX)
            MainNewsChannelManager.onLauncherRadiusChange(launcherRadiusChangeMessage.scaleX)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMenuClickedEvent(event: MenuClickedEvent) {
    }

    override fun onNavigationBarSwitchChange() {
        AppLog.debugLegacy(TAG, "navightion bar change")
        // Any work queued before visibility changes reads the state at the time it runs, not when
        // the event arrived.
        CoroutineScope(u0_2.c()).launch {
            if (isVisible() && isNavigationVisibleFromSp()) {
                mMiraFenWorkspace?.setNavigationLight()
            } else {
                mMiraFenWorkspace?.setNavigationOrigin()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewsPreChanged(event: ShowToggle) {
        AppLog.debugLegacy(TAG, "onNewsPreChanged, event = ${event.show}")
        if (event.show) {
            mMiraFenWorkspace?.setNavigationLight()
        } else if (lastAdapterIndex != -1) {
            mMiraFenWorkspace?.setNavigationOrigin()
        }
    }

    @Subscribe
    fun onNewsStateChange(event: NewsStateChangeEvent) {
        updateBottomOverScrollState()
        mSpringScrollLayout.updateOutline()
    }
}

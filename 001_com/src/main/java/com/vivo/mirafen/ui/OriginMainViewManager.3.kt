package com.vivo.mirafen.ui

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vivo.adsdk.ads.api.download.appstore.AdAppStoreUtils
import com.vivo.blur.MiraFenWallpaperManager
import com.vivo.mirafen.MiraFenApplication
import com.vivo.mirafen.basemodules.bigdata.FrameDetector
import com.vivo.mirafen.basemodules.util.CommonUtils
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.basemodules.util.PerfTraceHelper
import com.vivo.mirafen.basemodules.util.PerformanceUtils
import app.thermal.TemperatureMonitor
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceManager
import com.vivo.mirafen.ktx.setBackgroundBlur
import com.vivo.mirafen.news.MiraFenNewsDataManager
import com.vivo.mirafen.news.adpromotion.AdDownloadLifeListenerManager
import com.vivo.mirafen.news.adpromotion.AdDownloadManager
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.mainviewnews.MainNewsGuidePopupController
import com.vivo.mirafen.news.mainviewnews.MainNewsUiController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsCallBack6
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.model.MiraFenDataManager
import com.vivo.mirafen.news.model.INewsLiveDataMessage
import com.vivo.mirafen.news.model.OutOfTimeAppManager
import com.vivo.mirafen.news.utils.NewsDataManager
import com.vivo.mirafen.news.widget.NewsTitleLayout
import com.vivo.mirafen.operation.BannerContainer
import com.vivo.mirafen.operation.BannerDragWrapView
import com.vivo.mirafen.topics.utils.SafeDomainManager
import com.vivo.mirafen.ui.widget.SpringScrollLayout
import com.vivo.mirafen.ui.widget.nested.MainNewsLayout
import com.vivo.mirafen.ui.widget.nested.ServiceFeedRecyclerView
import com.vivo.mirafen.utils.common.KeyguardStateTracker
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.jovi.remoteservice.launcherclient.MiraFenWorkspaceManager
import com.vivo.jovi.remoteservice.launcherclient.OverlayCallbackManager
import com.vivo.livedatabus.LiveDataBus
import config.BlurConfig
import app.event.AppletProgressState
import h30.c_2
import app.log.AppLog
import startup.StartupManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
object OriginMainViewManager : BroadcastReceiver(), NavBarManager.NavBarSwitchListener, MainViewNewsCallBack6 {

    private const val TAG = "OriginMainViewManager"

    private lateinit var mServiceFeed: ServiceFeedRecyclerView
    private lateinit var mNewsFloatedContainer: MainNewsLayout
    private lateinit var mFullScreenLayout: FrameLayout
    private lateinit var mSpringScrollLayout: SpringScrollLayout
    lateinit var mNewsTitleLayout: NewsTitleLayout
    private var newsFeedScalePercent = 0f
    private var outofScreentimeView: OutofScreentimeView? = null
    private var isOutOfScreenTime = false
    private var mIsNeedKillNews = false
    private var workspace: MiraFenWorkspace? = null
    private var mIsVisible = false
    private var mReportVisible = false
    private val context: Context = MiraFenApplication.getApplication()
    private var mEnterTime = 0L
    private var mExitTime = 0L
    private var lastConfiguration: Configuration? = null
    private var mainHandler = Handler(Looper.getMainLooper())
    private var navBarAppearanceColor = 0
    private var mCardType = 0

    // 超时后若仍在检测则结束帧检测
    private val delayedUpdateTask = Runnable {
        if (FrameDetector.isDetecting()) {
            stopFrameDetect()
        }
    }

    private val newsFloatedAlphaUpdateListener = ValueAnimator.AnimatorUpdateListener { it ->
        val floatValue = it.animatedValue as Float
        mNewsFloatedContainer.alpha = floatValue
    }

    /**
     * One-time setup chain: global config and context-dependent managers are initialised before
     * observers are registered, so callbacks never see an uninitialised manager.
     */
    private val initRunnable = Runnable {
        MiraFenCardManager.init()
        SafeDomainManager.getInstance().init()
        NewsConfigManager.getInstance().initGlobalConfig()
        CommonUtils.init(context)
        NavBarManager.getInstance(context).registerNavBarSwitchListener(this)
        StartupManager.getInstance().init(context)
        MiraFenDataManager.getMiraFenDataManager().initContext(context)
        c_2.c().q(this)
        initObservers()
        AppLog.info(TAG, "initRunnable =: " + MiraFenApplication.isVipcInit)
        // If the remote service came up before this runnable ran, its callback was already missed,
        // so the init work is replayed here.
        if (MiraFenApplication.isVipcInit) {
            onVipcInit()
        }
        // Registered with observeForever on a process-lifetime object, so it is never removed;
        // only the exact string "true" sets the kill flag, and the flag is never cleared here.
        LiveDataBus.get().of(INewsLiveDataMessage::class.java).needKillNewsProcess().observeForever { value: String? ->
            if (TextUtils.equals("true", value)) {
                mIsNeedKillNews = true
                MiraFenNewsDataManager.getInstance().setNewsOpen(true)
            }
            AppLog.warn(TAG, "receive mIsNeedKillNews kill value:$value")
        }
    }

    private val viewRootBlurRunnable = Runnable {
        PerformanceUtils.boost(500)
        if (BlurConfig.getInstance().isBlurEnabled()) {
            // workspace must already be set when this runs, or the !! throws.
            setBackgroundBlur(workspace!!.viewRootImpl, true, 1000)
        }
    }

    private val unbindGlobalSearchRunnable = Runnable {
        if (::mNewsTitleLayout.isInitialized) {
            getNewsTitleLayout().unbindGlobalSearchService()
        }
    }

    private val notifyMainProcessRebindAppStoreRunable = Runnable {
        // Runs after a delay, so visibility is rechecked: the app store service is rebound only if
        // the view is still visible and the news list holds an ad.
        if (isVisible()) {
            AppLog.debugLegacy(TAG, "notifyMainProcessRebindAppStoreRunable")
            if (NewsDataManager.getInstance().isExistAdInNewsList()) {
                AppLog.debugLegacy(TAG, "notifyMainProcessRebindAppStoreRunable has adinfos")
                AdAppStoreUtils.rebindService()
                MainViewNewsManager.getInstance().isAppStoreServiceBind = true
            } else {
                AppLog.debugLegacy(TAG, "notifyMainProcessRebindAppStoreRunable no adinfos,no need rebind")
            }
            // The download listener is added on every visible run, whether or not a rebind
            // happened.
            AdDownloadManager.getInstance()
                .addDownloadListener("ad_download_load_tag_listener", AdDownloadLifeListenerManager.getInstance())
        }
    }

    private val notifyMainProcessUnbindAppStoreRunable = Runnable {
        // Mirror of the rebind task: unbinding is skipped if the view became visible again before
        // this ran.
        if (!isVisible()) {
            AppLog.debugLegacy(TAG, "notifyMainProcessUnbindAppStoreRunable")
            AdAppStoreUtils.unbindService()
            MainViewNewsManager.getInstance().isAppStoreServiceBind = false
        }
    }

    /**
     * Bottom margins track the navigation bar height, which is 0 when the bar is hidden. Layout
     * params are reassigned only on change to avoid a needless relayout.
     */
    private fun adjustNavigationBarHeight() {
        try {
            val navBarHeight = if (NavBarManager.getInstance(context).isNavigationBarShow()) {
                NavBarManager.getInstance(context).getNavigationBarHeight()
            } else {
                0
            }
            MainNewsUiController.adjustNavigationBarHeight(navBarHeight)
            if (::mSpringScrollLayout.isInitialized) {
                val params = mSpringScrollLayout.layoutParams as ViewGroup.MarginLayoutParams
                if (params.bottomMargin != navBarHeight) {
                    params.bottomMargin = navBarHeight
                    mSpringScrollLayout.layoutParams = params
                }
            }
            if (::mFullScreenLayout.isInitialized) {
                // lastConfiguration must be set before this point; a null throws and is swallowed
                // by the catch below, leaving the margin unchanged.
                if (ScreenUtils.isInnerScreenByFoldable(lastConfiguration!!)) {
                    (mFullScreenLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = navBarHeight
                } else {
                    (mFullScreenLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = 0
                }
            }
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "adjustNavigationBarHeight: e = $e")
        }
    }

    /**
     * 检测详情方法
     */
    private fun beginFrameDetect(traceParam: String?, appletCount: Int) {
        //动画检测-开始
        if (!FrameDetector.isDetecting() && isVisible()) {
            FrameDetector.beginDetect(appletCount)
            PerfTraceHelper.beginTrace(traceParam!!, appletCount)
            mainHandler.removeCallbacks(delayedUpdateTask)
            // The watchdog is re-armed for each new detection: any earlier pending timeout is
            // removed first, so detection ends at most 3000 ms after this begin unless it is
            // stopped sooner.
            mainHandler.postDelayed(delayedUpdateTask, 3000L)
        }
    }

    /**
     * 回收多余的桌面卡包进程
     */
    private fun killExtraProcess(packageName: String) {
        if (!MiraFenWorkspaceManager.getInstance().hasPermission()) {
            AppLog.debugLegacy(TAG, "killExtraProcess not hasPermission")
            return
        }
        AppLog.debugLegacy(TAG, "kill extra process, id: $packageName")
        // The kill work runs on the IO dispatcher so the caller's thread is not blocked; the
        // permission check above is done synchronously first.
        CoroutineScope(Dispatchers.IO).launch {
            killExtraProcessTask(packageName)
        }
    }

    /**
     * 默认状态栏颜色
     */
    private fun changeStatusBarColorOrigin() {
        AppLog.debugLegacy(TAG, "changeStatusBarColorOrigin")
        c_2.c().o(AppletProgressState(if (!MiraFenWallpaperManager.isDarkMode()) Color.WHITE else Color.BLACK))
    }

    private fun changeStatusBarColorForFullscreen() {
        AppLog.debugLegacy(TAG, "fullscreenChangeStatusBarColor")
        try {
            // A fully charged state picks white status bar icons with a light navigation bar;
            // otherwise the colours are swapped. The status bar is left alone on the inner
            // foldable screen.
            if (TemperatureMonitor.getInstance().isFullyCharged) {
                if (!(ScreenUtils.isInnerScreenByFoldable(lastConfiguration!!))) changeStatusBarColor(Color.WHITE)
                changeNavigationBarColor(Color.BLACK)
            } else {
                if (!(ScreenUtils.isInnerScreenByFoldable(lastConfiguration!!))) changeStatusBarColor(Color.BLACK)
                changeNavigationBarColor(Color.WHITE)
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "changeStatusBarColor fail", e)
        }
    }

    private fun changeStatusBarColor(color: Int) {
        if (AppLog.isDebug) {
            AppLog.debug(TAG, "changeStatusBarColor, color: $color ${workspace != null}")
        }
        try {
            val focusView = workspace ?: return
            // Color.BLACK sets the light status bar flag, giving dark icons; any other colour
            // clears only that bit and leaves the other flags untouched.
            focusView.systemUiVisibility = if (color == Color.BLACK) {
                focusView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                focusView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "changeStatusBarColor fail", e)
        }
    }

    private fun changeNavigationBarColor(color: Int) {
        // The requested colour is stored before the early return, so it survives even when the
        // inner foldable screen skips applying it.
        navBarAppearanceColor = color
        var focusView: View?
        if (ScreenUtils.isInnerScreenByFoldable(lastConfiguration!!)) return
        try {
            AppLog.debugLegacy(TAG, "changeNavigationBarColor:  $color")
            focusView = workspace!!
            // Color.WHITE sets the light navigation bar flag; other colours clear just that bit.
            focusView.systemUiVisibility = if (color == Color.WHITE) {
                focusView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                focusView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "LauncherOverlayCallbackManager changeNavigationBarColor fail", e)
            try {
                // Fallback for API levels below 30 when setting the flag on workspace failed, for
                // example when workspace is null.
                if (Build.VERSION.SDK_INT < 30 && OverlayCallbackManager.getInstance().getLauncherOverlayCallback() != null) {
                    AppLog.debugLegacy(TAG, "LauncherOverlayCallback changeNavigationBarColor: $color")
                    OverlayCallbackManager.getInstance().getLauncherOverlayCallback().changeNavigationBarColor(color)
                }
            } catch (e1: Exception) {
                AppLog.debugLegacy(TAG, "changeNavigationBarColor: e1 = $e")
            }
        }


    }

    /**
     * 从banner拖拽开关进入的小游戏
     */
    private fun scrollToMiniGameOfBanner() {
        val childView: ViewGroup = mServiceFeed
        // Only direct children are scanned; both the wrapped and the bare banner form are handled,
        // and every match is scrolled.
        for (childIndex in 0 until childView.childCount) {
            val childAt = childView.getChildAt(childIndex)
            if (childAt is BannerDragWrapView) {
                if (AppLog.isDebug) {
                    AppLog.debug(TAG, "scrollToMiniGameOfBanner BannerDragWrapView")
                }
                childAt.bannerContainer.scrollToMiniGameOfLargeBanner()
            }
            if (childAt is BannerContainer) {
                if (AppLog.isDebug) {
                    AppLog.debug(TAG, "scrollToMiniGameOfBanner BannerContainer")
                }
                childAt.scrollToMiniGameOfLargeBanner()
            }
        }
    }

    private fun refreshCydaViaLayout() {
        QuickServiceManager.getController()?.cydaViaCard?.refreshQsLayout()
    }

    private fun restoreRecyclerViewScale() {
        AppLog.debugLegacy(TAG, "changeRecyclerViewScaleXY newsFeedScalePercent:$newsFeedScalePercent")
        changeRecyclerViewScaleXY(newsFeedScalePercent, "from_scroll_stop")
    }

    private fun setEnterTime(enterTime: Long) {
        mEnterTime = enterTime
    }

    private fun setExitTime(exitTime: Long) {
        mExitTime = exitTime
    }

    private fun moveToMiraFen(backHome: Boolean = false, block: () -> Unit) {
        if (backHome) {
            scrollToMiraFen()
        }
        // The block always runs on the main dispatcher, even when the caller is already on the
        // main thread, so it executes after the current frame's work.
        CoroutineScope(Dispatchers.Main).launch {
            block()
        }
    }

    private fun changeToNormal() {
        // The lock only guards the posting; the state change itself runs later on the view's
        // thread. With no workspace nothing is posted and the state stays as it was.
        synchronized(javaClass) {
            workspace?.post {
                isOutOfScreenTime = false
                AppLog.debugLegacy(TAG, "[===changeToNormal: ===]")
                outofScreentimeView?.visibility = View.GONE
                outofScreentimeView?.removeSelfFromParent()
                // The reference is cleared one message later, after the view has been removed from
                // its parent.
                outofScreentimeView?.post {
                    outofScreentimeView = null
                }
                getNestedScrollLayout().visibility = View.VISIBLE
                getNewsTitleLayout().visibility = View.VISIBLE
                // The foreground screen-time event is reported only while the page is visible and
                // the keyguard is unlocked.
                if (mIsVisible) {
                    if (!KeyguardStateTracker.getInstance(context).isLocked()) {
                        OutOfTimeAppManager.getInstance().nofityForegroundEventForScreenTime(context, 1, 1)
                    }
                }
                updateScreenTimeState()
            }
        }
    }

    private fun changeToOutofScreentime() {
        synchronized(javaClass) {
            workspace?.post {
                isOutOfScreenTime = true
                AppLog.debugLegacy(TAG, "[===changeToOutofScreentime: ===]")
                getNestedScrollLayout().visibility = View.GONE
                getNewsTitleLayout().visibility = View.GONE
                // Any previous tips view is removed before a new one is inflated, so repeated
                // calls keep only one overlay.
                outofScreentimeView?.removeSelfFromParent()
                MainNewsGuidePopupController.dismissNewsPrefLayout()
                updateScreenTimeState()
                scrollToServiceTop()
                val inflater = LayoutInflater.from(context)
                OutOfTimeAppManager.getInstance().nofityForegroundEventForScreenTime(context, 0, 2)
                // Inflated with attachToRoot false so the workspace's layout params apply, then
                // added by hand below.
                val tipsView = inflater.inflate(
                    com.vivo.mirafen.news.R.layout.screen_time_tips_view_main,
                    workspace, false
                ) as OutofScreentimeView?
                outofScreentimeView = tipsView
                if (tipsView != null) {
                    workspace!!.addView(tipsView)
                }
            }
        }
    }

    private fun moveToMiraFenAndDo(block: () -> Unit) {
        if (getWorkspace() == null) {
            AppLog.debugLegacy(TAG, "moveToMiraFenAndDo stop reason\uff1agetWorkspace() is null")
            return
        }
        AppLog.info(TAG, "moveToMiraFenAndDo, mReportVisible: $mReportVisible")
        // 负一屏已可见且未横向滑动时直接执行
        if (mReportVisible && (workspace?.scrollX ?: 0) == 0) {
            CoroutineScope(Dispatchers.Main).launch {
                block()
            }
            return
        }
        scrollToMiraFen()
        CoroutineScope(Dispatchers.Main).launch {
            block()
        }
    }

    private fun moveToMiraFenAndDoWithPosition(cardType: Int, fromPkg: String?, block: (Int) -> Unit) {
        if (getWorkspace() == null) {
            AppLog.debugLegacy(TAG, "moveToMiraFenAndDoWithPosition stop reason\uff1agetWorkspace() is null")
            return
        }
        AppLog.info(TAG, "moveToMiraFenAndDoWithPosition, mReportVisible: $mReportVisible, cardType: $cardType")
        // The card type is kept even when workspace is ready; it is not recorded if workspace is
        // null and the call returns early.
        mCardType = cardType
        // 负一屏已可见且未横向滑动时直接执行
        if (mReportVisible && (workspace?.scrollX ?: 0) == 0) {
            CoroutineScope(Dispatchers.Main).launch {
                block(cardType)
            }
            return
        }
        scrollToMiraFen()
        CoroutineScope(Dispatchers.Main).launch {
            block(cardType)
        }
    }

}

package com.vivo.mirafen.ui

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.CustomGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import rasdk.DeformerWallpaperProcessor
import app.threading.HeavyWorkerThread
import com.vivo.framework.themeicon.ThemeIconManager
import com.vivo.mirafen.MiraFenApplication
import com.vivo.mirafen.anim.VivoTransitionSceneProxy
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceAdapter
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter
import com.vivo.mirafen.mainapp.api.LaunchAnimListener
import com.vivo.mirafen.news.mainviewnews.MainNewsAdapter
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsCallBack6
import com.vivo.mirafen.news.model.FlowWarningReceiver
import com.vivo.mirafen.news.widget.NewsTitleLayout
import com.vivo.mirafen.operation.OperationAdapter
import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.servicerecommend.ui.RecommendServiceAdapter
import com.vivo.mirafen.ui.widget.DelayedTaskQueue
import com.vivo.mirafen.ui.widget.SpringScrollLayout
import com.vivo.mirafen.ui.widget.nested.MainNewsLayout
import com.vivo.mirafen.ui.widget.nested.NestedScrollLayout
import com.vivo.mirafen.ui.widget.nested.ServiceFeedRecyclerView
import com.vivo.mirafen.utils.common.ProcessUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
object OriginMainViewManager : BroadcastReceiver(), NavBarManager.NavBarSwitchListener,
    MainViewNewsCallBack6 {
    private var isForceRefresh: Boolean = false
    private var movingInCount: Int = 0
    private var fillEveryCardFlag: Boolean = false
    private lateinit var mServiceFeed: ServiceFeedRecyclerView
    private lateinit var layoutManager: CustomGridLayoutManager
    private var isFirstAnimFlag: Boolean = false
    private lateinit var newsFloatedContainer: MainNewsLayout
    private var mPendingNewsTask: DelayedTaskQueue? = null
    private lateinit var mFullScreenLayout: FrameLayout
    private lateinit var springScrollLayout: SpringScrollLayout
    lateinit var nestedParent: NestedScrollLayout
    private var pendingView: View? = null
    lateinit var newsTitleLayout: NewsTitleLayout
    private var mLastScaleProgress = 0.0f
    lateinit var newsContentView: View
    private lateinit var headerLayout: RelativeLayout
    private lateinit var widgetCancelLayout: LinearLayout
    private lateinit var newsToolBarView: View
    private var pendingWidgetScroll: Boolean = false
    private var operationAdapter: OperationAdapter? = null
    private var joviAdviceAdapter: JoviAdviceAdapter? = null
    private var widgetCardAdapter: WidgetCardAdapter? = null
    private var recommendServiceAdapter: RecommendServiceAdapter? = null
    private var mainNewsAdapter: MainNewsAdapter? = null
    private var currentCardType: Int = 0
    private var lastCardType: Int = 0
    private var isPreCreating: Boolean = false
    private var hasPendingRefresh: Boolean = false
    private var isFullScreenEnabled: Boolean = false
    private var outOfScreenTimeView: OutofScreentimeView? = null
    private var inOutOfScreenTimeMode: Boolean = false
    private var homeEnabled = false
    private var isCardShow: Boolean = false
    private var isLauncherActive: Boolean = false
    private var pendingRunnable: Runnable? = null
    private var homeVisible: Boolean = false
    private var isLoaded: Boolean = false
    private var isFilled: Boolean = false
    private var clickTime = 0L
    private var lastLoadState: Int = 0
    private var isOnTop: Boolean = false
    private var animStartTime: Long = 0
    private var isFirstAnimHandled: Boolean = false
    private var isHomeEnabled: Boolean = false
    private var workspace: MiraFenWorkspace? = null
    private var rightPaddingView: WorkspaceRightPaddingView? = null
    private var isAttached: Boolean = false
    private var cardContainer: DelayedTaskQueue? = null
    private var isVisible: Boolean = false
    private var isLayoutReady: Boolean = false
    private var isInitialized: Boolean = false
    private var isScrollingToTop = false
    private var isFirstLaunch: Boolean = false
    private var animationStarted: Boolean = false

    private val context: Context = MiraFenApplication.sApplication
    private var lastEnterTime: Long = -1
    private var lastExitTime: Long = -1
    private var isIdle = true
    private var lastConfiguration = context.resources.configuration
    private var mainHandler: Handler = Handler(Looper.getMainLooper())
    private var lastAdapterIndex: Int = -1
    private var bindSearchTask: Runnable = Runnable { bindSearch() }
    private val delayedTask: Runnable = Runnable { runDelayedTask() }

    init {
        // This object is expected to live in the main process only
        if (TextUtils.equals(
                ProcessUtils.getProcessName(MiraFenApplication.getApplication()),
                "com.vivo.mirafen:news"
            )
        ) {
            // Initialising in the news process is logged with a Throwable to capture the stack,
            // but construction still goes on.
            AppLog.error(
                "OriginMainViewManager",
                "init OriginMainViewManager in news process",
                Throwable()
            )
        }
        // The delayed task touches view and handler state, so it runs at once on the main thread
        // and is posted to the main looper from any other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            delayedTask.run()
        } else {
            mainHandler.post(delayedTask)
        }
    }

    /**
     * These fields are initialised after the init block above in declaration order. delayedTask
     * runs synchronously during init on the main thread, so it must not depend on anything
     * declared below this point.
     */
    private val delayedUpdateTask: Runnable = Runnable { delayedUpdate() }
    private val concatAdapter = ConcatAdapter()
    private var mLastOverlayAlpha = 1.0f
    private var isFrameworkEnabled = true
    private val newsPrepareRunnable: Runnable = Runnable { notifyNewsPrepareIfVisible() }
    private val fullRefreshRunnable: Runnable = Runnable { fullRefresh() }
    private val reportRunnable: Runnable = Runnable { reportTask() }
    private val newsKillRunnable: Runnable = Runnable { notifyNewsKillIfHidden() }
    private var isFirstAnimDone: Boolean = true
    private var lastTargetPosition: Int = -1

    private val launchAnimListener: LaunchAnimListener = object : LaunchAnimListener {

        override fun onAnimationCallback() {
            // The static cards are highlighted only when the launch animation ends while the board
            // is showing.
            if (MiraFenStatusManager.getInstance().isInMirafen) {
                AppLog.debug(
                    "OriginMainViewManager",
                    "onAnimFinish, inMirafen, notify moveIn: $movingInCount"
                )
                highlightStaticCard(movingInCount)
            }
            // Removal is posted rather than done inside the callback, so the listener list is not
            // changed while it may be iterating.
            newsTitleLayout.post {
                VivoTransitionSceneProxy.removeLauncherAnimListener(this)
            }
        }
    }

    @SuppressLint("WrongConstant", "UnspecifiedRegisterReceiverFlag")
    private fun registerReceivers() {
        // Registration runs on the IO dispatcher, so broadcasts can only arrive after this
        // coroutine reaches each register call. Every action except the data-usage one is
        // delivered to this object's onReceive.
        CoroutineScope(Dispatchers.IO).launch {
            val sdkInt = Build.VERSION.SDK_INT
            val filter = IntentFilter().apply {
                addAction("com.vivo.searchbox.backhiboard.top.action")
                addAction("com.vivo.searchbox.backhiboard.backevent.action")
            }
            // From API 33 a runtime receiver must declare an export flag. The first filter is
            // exported so that broadcasts from other packages can reach it. The later filters pass
            // the raw flag value 2 instead of the named constant.
            if (sdkInt >= 33) {
                context.registerReceiver(this@OriginMainViewManager, filter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(this@OriginMainViewManager, filter)
            }
            val moveFilter = IntentFilter().apply {
                addAction("action_direct_move_to_mirafen")
            }
            if (sdkInt >= 33) {
                context.registerReceiver(this@OriginMainViewManager, moveFilter, 2)
            } else {
                context.registerReceiver(this@OriginMainViewManager, moveFilter)
            }
            val addCardFilter = IntentFilter().apply {
                addAction("action_direct_move_to_mirafen_add_card")
            }
            if (sdkInt >= 33) {
                context.registerReceiver(this@OriginMainViewManager, addCardFilter, 2)
            } else {
                context.registerReceiver(this@OriginMainViewManager, addCardFilter)
            }
            val launcherFilter = IntentFilter().apply {
                addAction("action_move_to_launcher_mirafen")
            }
            if (sdkInt >= 33) {
                context.registerReceiver(this@OriginMainViewManager, launcherFilter, 2)
            } else {
                context.registerReceiver(this@OriginMainViewManager, launcherFilter)
            }
            val pushFilter = IntentFilter().apply {
                addAction("com.vivo.mirafen.action.push.arrived")
            }
            if (sdkInt >= 33) {
                context.registerReceiver(this@OriginMainViewManager, pushFilter, 2)
            } else {
                context.registerReceiver(this@OriginMainViewManager, pushFilter)
            }
            val screenshotFilter = IntentFilter().apply {
                addAction("vivo.smartshot.screencapture.start")
                addAction("vivo.smartshot.screencapture.finish")
            }
            if (sdkInt >= 33) {
                context.registerReceiver(this@OriginMainViewManager, screenshotFilter, 2)
            } else {
                context.registerReceiver(this@OriginMainViewManager, screenshotFilter)
            }
            val thirdAdFilter = IntentFilter().apply {
                addAction("action_move_to_mirafen_from_third_ad")
            }
            if (sdkInt >= 33) {
                context.registerReceiver(this@OriginMainViewManager, thirdAdFilter, 2)
            } else {
                context.registerReceiver(this@OriginMainViewManager, thirdAdFilter)
            }
            val flowWarningFilter = IntentFilter().apply {
                addAction("com.cymerio.secure.action.DATA_USAGE_EXCESS")
            }
            // The data-usage broadcast goes to a fresh FlowWarningReceiver rather than this
            // object. It is accepted only from senders holding the named permission, with no
            // scheduler Handler.
            if (sdkInt >= 33) {
                context.registerReceiver(
                    FlowWarningReceiver(), flowWarningFilter,
                    "com.cymerio.secure.permission.DATA_USAGE_EXCESS_WARNING", null, 2
                )
            } else {
                context.registerReceiver(
                    FlowWarningReceiver(), flowWarningFilter,
                    "com.cymerio.secure.permission.DATA_USAGE_EXCESS_WARNING", null
                )
            }
            val bannerFilter = IntentFilter().apply {
                addAction("add_card_from_cardstore_banner")
            }
            if (sdkInt >= 33) {
                context.registerReceiver(this@OriginMainViewManager, bannerFilter, 2)
            } else {
                context.registerReceiver(this@OriginMainViewManager, bannerFilter)
            }
            NavBarManager.getInstance(context)
                .setNavBarSwitchListener {
                    AppLog.debug("OriginMainViewManager", "onNavigationBarSwitchChange")
                    // The navigation bar listener can fire before the views are inflated. It then
                    // does nothing, because mFullScreenLayout is lateinit and reading it would
                    // throw.
                    if (!::mFullScreenLayout.isInitialized) {
                        AppLog.debug("OriginMainViewManager", "registerReceiver: unInit")
                        return@setNavBarSwitchListener
                    }
                    // The listener may be called off the main thread, so the work is posted to the
                    // layout's thread rather than run directly.
                    if (Thread.currentThread() != Looper.getMainLooper().thread) {
                        mFullScreenLayout.post {
                            reservedHook()
                        }
                    } else {
                        reservedHook()
                    }
                }
        }
    }

    private fun getLastExitTime(): Long {
        return lastExitTime
    }

    private fun registerThemeListeners() {
        // Errors are caught as well as Exceptions, so a missing theme framework class or method on
        // some devices only logs instead of crashing startup.
        try {
            val instance = ThemeIconManager.getInstance()
            AppLog.debug(
                "OriginMainViewManager",
                "onMovingInMiraFen:  corner = ${instance.systemFilletLevel}"
            )
            instance.registerSystemFilletChangeListener(FilletChangeListener())
            if (SystemPropertyUtil2.isSupportSystemColor()) {
                instance.registerSystemColorChangeListener(ColorChangeListener())
            }
        } catch (e: Exception) {
            AppLog.debug("OriginMainViewManager", "onMovingInMiraFen: e = $e")
        } catch (e: Error) {
            AppLog.debug("OriginMainViewManager", "onMovingInMiraFen: e1 = $e")
        }
    }

    /**
     * Maps a flat ConcatAdapter position to the child adapter that holds it by subtracting each
     * child's itemCount in order. With children of 3 and 5 items, position 4 leaves 1 after the
     * first and -1 after the second, so the second adapter is returned. A position at or past the
     * total count returns null.
     */
    private fun ConcatAdapter.findAdapterAtPosition(itemPos: Int): RecyclerView.Adapter<out RecyclerView.ViewHolder>? {
        var remaining = itemPos
        for (adapter in adapters) {
            remaining -= adapter.itemCount
            if (remaining < 0) {
                return adapter
            }
        }
        return null
    }

    /**
     * The exit time is stamped first. A duration is reported only when a start time exists, where
     * -1 means none. Both times are then reset to -1 so the same stay is not reported twice.
     */
    private fun reportStayDuration() {
        setExitTime(SystemClock.elapsedRealtime())
        if (getLastUpdateTime() != -1L) {
            DataReportHelper2.getInstance()
                .reportAppVersionDuration(getLastUpdateTime(), getLastExitTime())
            setEnterTime(-1)
            setExitTime(-1)
        }
    }

    /**
     * Returns how many grid columns the item at a flat position spans. Only widget cards and
     * recommended services carry their own spanX. Everything else, an unknown position, or a local
     * index outside the adapter's current list falls back to 4.
     */
    private fun getSpanXAtPosition(position: Int): Int {
        var adapter: RecyclerView.Adapter<*>?
        val targetAdapters = concatAdapter
        adapter = targetAdapters.findAdapterAtPosition(position)
        if (adapter is WidgetCardAdapter) {
            // getAdapterPosition turns the flat position into an index local to the child adapter.
            // That index is then checked against the adapter field's current list before it is
            // read.
            val index = targetAdapters.getAdapterPosition(position)
            if (index == -1 || index < 0 || index >= (widgetCardAdapter?.currentList?.size ?: 0)) {
                return 4 // 默认返回4
            }
            return widgetCardAdapter?.currentList?.get(index)?.spanX ?: 4
        } else if (adapter is RecommendServiceAdapter) {
            val index = targetAdapters.getAdapterPosition(position)
            if (index == -1 || index < 0 || index >= (recommendServiceAdapter?.currentList?.size
                    ?: 0)
            ) {
                return 4 // 默认返回4
            }
            return recommendServiceAdapter?.currentList?.get(index)?.spanX
                ?: 4
        }
        return 4
    }

    /**
     * The SDK authentication and report run on a worker thread, away from the caller's thread.
     */
    private fun reportAnimStyle(type: String) {
        HeavyWorkerThread.getInstance().execute {
            reportRasSdk(
                type
            )
        }
    }

    private fun reportRasSdk(type: String) {
        try {
            val mirafenPath = "YOUR_RA_SDK_AUTH_KEY"
            val authResult = DeformerWallpaperProcessor.getInstance().authenticate(mirafenPath)
            if (AppLog.isLoggable) AppLog.verbose(
                "OriginMainViewManager",
                "reportRASDK animStyle = $type authSuccess = $authResult"
            )
            val bundle = Bundle()
            val appTypes = ArrayList<String>()
            appTypes.add("com.vivo.mirafen")
            bundle.putStringArrayList("pkg", ArrayList(appTypes))
            bundle.putString("animStyle", type)
            DeformerWallpaperProcessor.getInstance().report(bundle)
        } catch (e: Exception) {
            // Any SDK failure is swallowed and only logged, so reporting never breaks the caller.
            if (AppLog.isLoggable) AppLog.warn("OriginMainViewManager", "reportRASDK: e = ", e)
        }
    }

    private fun requestNotificationPermission() {
        val inMiraFen = MiraFenStatusManager.getInstance().isInMirafen
        AppLog.debug("OriginMainViewManager", "requestNotificationPermission: inMiraFen = $inMiraFen")
        // The permission request and the checked flag are only recorded while the board is in
        // view. Calls made when it is hidden leave the flag unset, so they can be retried later.
        if (inMiraFen) {
            requestNotificationPermission2()
            SharedPreferenceUtils.putBooleanPreference(
                context,
                "mirafen_setting_prefs",
                "is_checked_mirafen_notification_permission",
                true
            )
        }
    }

    private fun isNewsEnabled(): Boolean {
        // News counts as enabled only when home mode is off and the news setting is on.
        val newsVisible = !homeEnabled && MainNewsSettingController.isNewsOpened()
        return newsVisible
    }

    private fun handleMoveToLauncherMirafen() {
        if (OperationManager.isOperationWidgetEnabled()) {
            val currentList = widgetCardAdapter?.currentList ?: return
            // Last position of the operation widget card, -1 when it is absent
            var position = -1
            // The scan keeps the last index with this widget id, not the first.
            currentList.forEachIndexed { index, info ->
                if (info.widgetId == -1000002) {
                    position = index
                }
            }
            if (AppLog.isLoggable) AppLog.verbose(
                "OriginMainViewManager",
                "BROADCAST_MOVE_TO_LAUNCHER_MIRAFEN: position = $position"
            )
            // The feed jumps to the widget only when the feed view exists and the widget is
            // present. Otherwise pendingWidgetScroll is set so the scroll can be done later.
            if (::mServiceFeed.isInitialized && position != -1) {
                // While in the service feed state, the nested news feed is reset to the top first,
                // so the feed scroll below is not hidden under it.
                if (isInServiceFeedState()) {
                    nestedParent.resetNewsFeedForServiceToTop()
                    MainNewsChannelManager.resetNewsHeaderLayout()
                }
                val feedLayoutManager = mServiceFeed.layoutManager
                if (feedLayoutManager is CustomGridLayoutManager) {
                    // scrollToPositionWithOffset with offset 0 aligns the item to the top edge.
                    // Plain scrollToPosition only brings it into view.
                    feedLayoutManager.scrollToPositionWithOffset(position, 0)
                } else {
                    mServiceFeed.scrollToPosition(position)
                }
                // The follow-up runs 300 ms later, after the scroll has had time to settle.
                mainHandler.postDelayed({ onWidgetScrolled() }, 300L)
            } else {
                pendingWidgetScroll = true
                if (::mServiceFeed.isInitialized) {
                    mServiceFeed.scrollToPosition(0)
                    mainHandler.postDelayed({ onServiceScrolled() }, 300L)
                }
            }
        } else {
            if (::mServiceFeed.isInitialized) {
                mServiceFeed.scrollToPosition(0)
                mainHandler.postDelayed({ onTopScrolled() }, 300L)
            }
        }
    }

    internal class FilletChangeListener : SystemFilletChangeListener {
        override fun onSystemFilletChange(filletLevel: Float) {}
    }

    private class ColorChangeListener : SystemColorChangeListener {
        override fun onSystemColorChange(color: Int) {}
    }
}

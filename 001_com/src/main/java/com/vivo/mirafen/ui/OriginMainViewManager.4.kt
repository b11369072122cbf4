package com.vivo.mirafen.ui

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.CustomGridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ServiceFeedRecycledViewPool
import com.tencent.mmkv.MMKV
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.SystemConfigUtil
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceAdapter
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceController
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardManager
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.MiraFenNewsDataManager
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.adpromotion.AdPromotionActivationManager
import com.vivo.mirafen.news.hotpoppush.NewsHotPopPushController
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.mainviewnews.MainNewsController
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.mainviewnews.MainNewsUiController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsCallBack6
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.mainviewnews.channel.find.MainViewFindManager
import com.vivo.mirafen.news.model.MiraFenDataManager
import com.vivo.mirafen.news.widget.NewsTitleLayout
import com.vivo.mirafen.operation.OperationAdapter
import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.permission.PermissionManager
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import com.vivo.mirafen.servicerecommend.ui.RecommendServiceAdapter
import com.vivo.mirafen.ui.widget.animation.NewsFloatedLayoutTransition
import com.vivo.mirafen.ui.widget.nested.MainNewsLayout
import com.vivo.mirafen.ui.widget.nested.NestedScrollLayout
import com.vivo.mirafen.ui.widget.nested.ServiceFeedRecyclerView
import com.vivo.mirafen.unfair.UnfairServiceManager
import com.vivo.mirafen.utils.common.ReflectUtils2
import event.FinishSettingActivityEvent
import event.RefreshNewsEvent
import eventbus.EventBus2
import mirafen.feature.MiraFenFeatureController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.AppLog
import app.http.NetworkManager
import mirafen.transfer.TransferManager
import startup.StartupTask
import app.threading.HeavyWorkerThread
import transfer.TransferReportConfig

@SuppressLint("StaticFieldLeak")
object OriginMainViewManager : BroadcastReceiver(), MainViewNewsCallBack6, NavBarManager.NavBarSwitchListener {

    private lateinit var context: Context

    private lateinit var mainHandler: Handler

    private lateinit var concatAdapter: ConcatAdapter
    private lateinit var mServiceFeed: ServiceFeedRecyclerView
    private lateinit var mLayoutManager: CustomGridLayoutManager

    private lateinit var newsFloatedContainer: MainNewsLayout

    private lateinit var mFullScreenLayout: FrameLayout

    lateinit var nestedScrollLayout: NestedScrollLayout
    private var operationAdapter: OperationAdapter? = null
    private var joviAdviceAdapter: JoviAdviceAdapter? = null
    private var widgetCardAdapter: WidgetCardAdapter? = null
    private var recommendServiceAdapter: RecommendServiceAdapter? = null

    private var currentCardType = 0

    private var fullScreenBgAlpha = 0

    private var isActive = false
    private var isLoaded = false
    private var isInitialized = false
    private var isVisible = false
    private var isPreCreating = false

    private lateinit var lastConfiguration: Configuration

    lateinit var newsTitleLayout: NewsTitleLayout
    private lateinit var newsToolBarView: View

    private var isOnTop = false

    private var pendingRunnable: Runnable? = null

    private var hasPendingRefresh = false

    private lateinit var delayedRefreshTask: Runnable

    private var fillEveryCardFlag = false

    private var isLayoutReady = false

    private var animStartTime = 0L

    private var lastLoadState = 0

    private var isFirstLaunch = false

    private var workspace: MiraFenWorkspace? = null

    private var rightPaddingView: WorkspaceRightPaddingView? = null

    private fun adjustOriginIndex(originIndex: Int): Int {
        var index = originIndex
        widgetCardAdapter?.currentList?.forEach {
            // Each matching entry moves the index down by one, but never below 0. Entries count
            // only while the jovi advice adapter has zero items, because the empty recommendation
            // card takes no slot in the feed. Example: origin index 3 with one matching entry
            // gives 2.
            if (index > 0 && it.widgetId == 999999 && joviAdviceAdapter?.itemCount == 0) {
                //推荐卡片没有内容时不占位置，下标减一
                index--
            }
        }
        return index
    }

    private fun notifyNewsKillIfHidden() {
        // The news process is told to kill itself only while the board is hidden.
        if (!isVisible()) {
            MiraFenNewsDataManager.getInstance().notifyNewsProcessKillSelf()
        }
    }

    private fun notifyNewsPrepareIfVisible() {
        if (isVisible() && MiraFenFeatureController.getInstance().isModelAllowed()) {
            MiraFenNewsDataManager.getInstance().notifyNewsProcessToPrepare()
        }
    }

    private fun hasNotificationPermission(): Boolean {
        try {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val result = notificationManager.areNotificationsEnabled()
            AppLog.debugLegacy("OriginMainViewManager", "hasNotificationPermission: result = $result")
            return result
        } catch (e: Exception) {
            AppLog.debugLegacy("OriginMainViewManager", "hasNotificationPermission: e = $e")
        }
        // If the system service call throws, notifications count as enabled, so callers never
        // block on a failed query.
        return true
    }

    private fun postMoveInBroadcast() {
        HeavyWorkerThread.getInstance().execute(Runnable {
            sendMoveInBroadcast()
        })
    }

    private fun reportFfpmInfoIfNeeded() {
        // "-1" marks an id not yet loaded from preferences. After one load the cached value is
        // used, even if that value is blank.
        if(TextUtils.equals(TransferReportConfig.ffpmReportId, "-1")) {
            var token = SharedPreferenceUtils.getStringPreference(AppContextProvider.getApplicationContext(), "transfer_shared_name", TransferReportConfig.ffpmReportKey)
            TransferReportConfig.ffpmReportId = token
        }
        // A blank id stops the report, so a missing token means nothing is sent.
        if (TransferReportConfig.ffpmReportId.isBlank()) {
            AppLog.debugLegacy("OriginMainViewManager", "onNetworkOperation, reportFFPMInfo.isBlank()")
            return
        }
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            AppLog.debugLegacy("OriginMainViewManager", "onNetworkOperation, checkReportTracer network is unavailable")
            return
        }
        TransferManager.reportFfpmInfo()
    }

    private fun sendMoveInBroadcast() {
        val intent = Intent("action_on_move_in_mirafen")
        val bundle = Bundle()
        bundle.putString("packageName", "com.vivo.mirafen")
        intent.putExtra("data", bundle)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    private fun reportInfoIfNeeded() {
        // Same lazy load as the ffpm id: "-1" means not loaded yet.
        if (TransferReportConfig.reportId == "-1") {
            var token = SharedPreferenceUtils.getStringPreference(AppContextProvider.getApplicationContext(), "transfer_shared_name", TransferReportConfig.reportKey)
            TransferReportConfig.reportId = token
        }
        if (TransferReportConfig.reportId.isBlank()) {
            AppLog.debugLegacy("OriginMainViewManager", "onNetworkOperation, reportInfo.isBlank()")
            return
        }
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            AppLog.debugLegacy("OriginMainViewManager", "onNetworkOperation, checkReportTracer network is unavailable")
            return
        }
        TransferManager.reportInfo()
    }

    private fun postMoveOutBroadcast() {
        HeavyWorkerThread.getInstance().execute(Runnable {
            sendMoveOutBroadcast()
        })
    }

    private fun setVisibleState(state: Boolean, from: String) {
        AppLog.debugLegacy("OriginMainViewManager", "set mVisible state: $state, from: $from")
        isVisible = state
        // The visible state is mirrored to ad promotion on every change, not only on show.
        AdPromotionActivationManager.getInstance().setIsInMiraFen(state)
        if (state) {
            MainNewsUiController.newsTitleLayout?.setDurationCloseOverlayAnimation(false)
        }
    }

    /**
     * 切换资讯开关后按间隔刷新资讯，不足5秒时延迟到满5秒再刷新
     */
    private fun requestNewsAfterSwitch() {
        if (TransferReportConfig.needRefreshNews && MainNewsSettingController.isNewsOpened()) {
            val switchTime = animStartTime
            // A negative animStartTime means no switch is recorded, so nothing is requested.
            if (switchTime >= 0L) {
                // Math.abs keeps the duration non-negative even if the clock has moved back since
                // animStartTime was set.
                val duration = Math.abs(switchTime - System.currentTimeMillis())
                AppLog.debugLegacy("OriginMainViewManager", "switchNewsStateDuration = $duration")
                // At 5 s or more the news is refreshed at once, unless a refresh is already
                // pending. Example: a switch 2000 ms ago gives delayTime 3000, so the refresh
                // fires 5 s after the switch.
                if (duration >= 5000L) {
                    if (!hasPendingRefresh) {
                        MainViewNewsManager.getInstance().requestNews(9)
                        MainViewFindManager.getInstance().switchModeRefreshIfSupport()
                    }
                } else {
                    val delayTime = Math.abs(5000L - duration)
                    AppLog.debugLegacy("OriginMainViewManager", "requestNews delayTime = $delayTime")
                    mainHandler.postDelayed({ refreshNews() }, delayTime)
                }
            }
        }
        // This resets to -1 after every call, so the same switch never triggers a second refresh.
        animStartTime = -1L
    }

    private fun highLightViewByPosition(pos: Int, isContainsCard: Boolean) {
        var position = pos
        if (isServiceFeedInited()) {
            CoroutineScope(Dispatchers.Main).launch {
                if (isContainsCard) {
                    // The index is adjusted inside the main-thread coroutine, so the adapter lists
                    // are read on the thread that changes them. With isContainsCard false, the raw
                    // position is used.
                    position = adjustOriginIndex(pos)
                }
                mServiceFeed.smoothScrollToPosition(position)
            }
        }
    }

    private fun sendMoveOutBroadcast() {
        val intent = Intent("action_on_move_out_mirafen")
        val bundle = Bundle()
        bundle.putString("packageName", "com.vivo.mirafen")
        intent.putExtra("data", bundle)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    private fun refreshNews() {
        MainViewNewsManager.getInstance().requestNews(9)
        MainViewFindManager.getInstance().switchModeRefreshIfSupport()
    }

    private fun postIncreaseMovingInCount() {
        HeavyWorkerThread.getInstance().execute(Runnable {
            increaseMovingInCount()
        })
    }

    private fun onMiraFenMoveInFirstTime() {
        AppLog.i("OriginMainViewManager", "onMiraFenMoveInFirstTime")
        val enteredEver = SharedPreferenceUtils.getBooleanPreference(context, "mirafen_setting_prefs", "enter_mirafen_ever")
        // Defaults are applied only on the very first entry, which is judged by the flag written
        // below.
        if (!enteredEver) {
            if (PermissionManager.getInstance().hasPermission(context, 30, "android.permission.BLUETOOTH_CONNECT")) {
                JoviAdviceSettingsDataManager.setDefaultState(1)
                JoviAdviceSettingsDataManager.setSwitchValue(0, "vhome_switch_select")
            }
            val mmkv = MMKV.defaultMMKV(2, null)
            // The first launch time is written only once. A later reinstall of the flag keeps the
            // older time.
            if (!mmkv.containsKey("mirafen_first_launch_time_mill")) {
                if (AppLog.isDebug) {
                    AppLog.v("OriginMainViewManager",
                        "!containsKey, is first move in, save currentTimeMills as first start time.")
                }
                mmkv.encode("mirafen_first_launch_time_mill", System.currentTimeMillis())
            }
        }
        OperationManager.onMiraFenMoveIn(enteredEver)
        if (SystemConfigUtil.isFeatureSupported()) {
            JoviAdviceSettingsDataManager.refreshSettings()
        }
        // The flag must still hold its old value here, so resetGuideCountsOnExit sees whether this
        // is the first entry. It is set to true only after this call.
        resetGuideCountsOnExit(enteredEver)
        SharedPreferenceUtils.setBooleanPreference(context, "mirafen_setting_prefs", "enter_mirafen_ever", true)
        // Sp state is registered unless the ROM is at least 16 and the unfair service is
        // supported.
        if (!com.vivo.mirafen.utils.common.SystemPropertyUtil2.isRomVersionAtLeast16() || !UnfairServiceManager.isSupported()) {
            MiraFenDataManager.getMiraFenDataManager().registerSpState()
        }
    }

    private fun preCreateNewsPagerView(): Boolean {
        val item = MainNewsChannelManager.getPagerItem()
        val context = AppContextProvider.getContext()
        item.preCreateView(context)
        AppLog.debugLegacy("OriginMainViewManager", "isKillBySps Service startLoadMainView precreateview")
        // This always returns false, after pre-creating the pager view with the application
        // context.
        return false
    }

    private fun uploadNewsPrefsIfNeeded() {
        // -1 means not read yet. A missing preference defaults to 1, which skips the upload.
        if (TransferReportConfig.newsPrefUploadState == -1) {
            val sharedPreferences = AppContextProvider.getContext()
                .getSharedPreferences("mirafen_setting_prefs", 0)
            TransferReportConfig.newsPrefUploadState = sharedPreferences.getInt("news_pref_uploaded_for_transfer", 1)
        }
        // Any value other than 0 means there is nothing to upload. In that case only a manual news
        // refresh is posted, when one is needed.
        if (TransferReportConfig.newsPrefUploadState != 0) {
            AppLog.debugLegacy("OriginMainViewManager", "onNetworkOperation, need not upload prefs of news. " + TransferReportConfig.newsPrefUploadState)
            if (TransferReportConfig.needRefreshNews) {
                AppLog.debugLegacy("OriginMainViewManager", "onNetworkOperation, manual refresh news stream")
                val refreshEvent = RefreshNewsEvent()
                refreshEvent.manualRefresh = true
                EventBus2.getInstance().post(refreshEvent)
            }
            return
        }
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            AppLog.debugLegacy("OriginMainViewManager", "onNetworkOperation, network is unavailable")
            return
        }
        TransferManager.uploadNewsPrefs()
    }

    private fun increaseMovingInCount() {
        var movingCount = SharedPreferenceUtils.getInt(BaseModuleApplication.getApplication(), "sp_moving_in_mirafen_count_key")
        AppLog.debugLegacy("OriginMainViewManager", "increaseMovingInCount movingCount = $movingCount")
        // The count is capped at 100: once it reaches 100 it stays there. The read, increment and
        // write are not atomic, so callers run it on HeavyWorkerThread one task at a time.
        if (movingCount < 100) {
            val application = BaseModuleApplication.getApplication()
            movingCount++
            SharedPreferenceUtils.putInt(application, "sp_moving_in_mirafen_count_key", movingCount)
        }
    }

    private fun handleHotPopPushTouch(event: MotionEvent) {
        val controller = NewsHotPopPushController
        if (!controller.isActive()) {
            return
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            // An active hot pop push ends on any new touch down. Other actions are ignored.
            controller.onUserEnd()
        }
    }

    private fun initFullScreenLayout(layoutInflater: LayoutInflater) {
        // This throws if the workspace view is not created yet, so it must run after the workspace
        // exists.
        val view = getWorkspace2()!!
        mFullScreenLayout = view.findViewById(R.id.fr_layout)
        ReflectUtils2.setPaddingTop(mFullScreenLayout, 0)
        applyNightMode()
        // The background may be null, in which case the alpha is skipped. Night mode is applied
        // first, so the alpha lands on the current background.
        mFullScreenLayout.background?.alpha = fullScreenBgAlpha
        // The workspace is kept in step with the full screen bounds on every layout change.
        mFullScreenLayout.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
            workspace?.setFullScreenRect(left, top, right, bottom)
        }
    }

    /**
     * 若设置页位于任务栈顶，发送事件关闭设置页
     */
    private fun finishSettingActivityIfTop() {
        try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Only the top 3 tasks are checked. getRunningTasks may throw or return a limited
            // list, and the catch below handles that.
            val cn = am.getRunningTasks(3)
            if (cn.size > 0) {
                for (a in cn) {
                    val topActivity = a.topActivity
                    // The finish event is posted once for each matching task.
                    if (TextUtils.equals(topActivity?.className, "com.vivo.mirafen.settings.AppletSettingActivity")) {
                        AppLog.debugLegacy("OriginMainViewManager", "onMovingInMiraFen: post finish settingActivity message")
                        EventBus2.getInstance().post(FinishSettingActivityEvent())
                    }
                }
            } else {
                AppLog.debugLegacy("OriginMainViewManager", "onMovingInMiraFen: list is empty")
            }
        }catch (e: Exception) {
            AppLog.debugLegacy("OriginMainViewManager", "onMovingInMiraFen: task = $e")
        }
    }

    private fun resetServiceEmptyState() {
        MainNewsController.resetLastIsServiceEmpty()
    }

    private fun concatRecyclerView(from: Int) {
        // The old feed is released first, so adapters are not added twice to concatAdapter.
        releaseServiceFeed()
        mLayoutManager = object : CustomGridLayoutManager(context, 2) {
            // Predictive item animations are turned off for this two-column grid.
            override fun supportsPredictiveItemAnimations(): Boolean = false
        }
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Every item takes one span, so each row holds 2 items.
            override fun getSpanSize(position: Int): Int = 1
        }
        mServiceFeed.layoutManager = mLayoutManager
        operationAdapter?.bindLayoutManager(mLayoutManager)
        // Adapter order sets the feed order: operation, then widget cards, then recommendations if
        // enabled. Both the operation and widget adapters must be non-null here.
        concatAdapter.addAdapter(operationAdapter!!)
        concatAdapter.addAdapter(widgetCardAdapter!!)
        if (RecommendServiceManager.isServiceRecommendEnabled()) {
            recommendServiceAdapter?.let { concatAdapter.addAdapter(it) }
        }
        AppLog.debugLegacy("OriginMainViewManager",
            "concatRecyclerView: count = " + (SharedPreferenceUtils.getIntPreference(BaseModuleApplication.getApplication(),
                "sp_jovi_cardcount_name", "sp_jovi_cardcount_key") - 1) + "  from=" + from)
        // When from is 3, the widget adapter is not notified immediately. The delayed update below
        // still runs.
        if (from != 3) {
            CoroutineScope(Dispatchers.Main).launch {
                widgetCardAdapter?.notifyDataSetChanged()
            }
        }
        // A fresh pool is set before the adapter is attached, so no view holders carry over from
        // the released feed.
        mServiceFeed.setRecycledViewPool(ServiceFeedRecycledViewPool())
        mServiceFeed.adapter = concatAdapter
        checkFirstLaunch()
        // The widget adapter update is deferred 250 ms, until after the adapter is attached.
        mainHandler.postDelayed({ updateWidgetCardAdapter() }, 250L)
        NewsFloatedLayoutTransition.TransitionEnable.attach(concatAdapter)
        MainNewsController.registerAdapterDataObserver(concatAdapter)
    }

    private fun initJoviAdviceAdapter() {
        val controller = JoviAdviceController
        controller.initialize(context)
        val cardManager = JoviCardManager.getInstance(false)
        joviAdviceAdapter = cardManager.createAdapter(mServiceFeed)
        // The adapter must be non-null. createAdapter's result is bound with the same feed view it
        // was created for.
        controller.bindAdapter(joviAdviceAdapter!!, mServiceFeed)
    }

    private fun runStartupTask() {
        StartupTask.run()
    }
}

package com.vivo.mirafen.ui

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.vivo.mirafen.R
import display.dimenToPixelSize
import display.dpToPx
import app.event.AppletDetailState
import app.event.AppletHeightState
import app.event.AppletMarkedState
import event.NightModeChangeMessage
import event.QuickServiceDataSyncedMessage
import event.ScrollStopMessage
import app.log.AppLog
import model.ScreenOffEvent
import app.model2.SystemSimpleStyleChangeMessage
import common.holder.UserPresentEvent
import com.vivo.mirafen.anim.VivoTransitionSceneProxy
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.bigdata.FrameDetector
import com.vivo.mirafen.basemodules.message.StartLoadCardAreaMessage
import com.vivo.mirafen.basemodules.util.MiraFenUtils
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceManager
import com.vivo.mirafen.ktx.smoothScrollToItem
import com.vivo.mirafen.mainapp.api.LaunchAnimListener
import com.vivo.mirafen.news.MiraFenNewsDataManager
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.mainviewnews.MainNewsController
import com.vivo.mirafen.news.mainviewnews.MainNewsUiController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsCallBack6
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.monitor.ActivityMonitorHandlerChain
import com.vivo.mirafen.ui.widget.SpringScrollLayout
import com.vivo.mirafen.ui.widget.nested.ServiceFeedRecyclerView
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import preload.MirafenDataPreloaderManager
import preload.ShowOperationDataEvent
import settings.store.SettingsStore

@SuppressLint("StaticFieldLeak")
object OriginMainViewManager : BroadcastReceiver(), NavBarManager.NavBarSwitchListener, MainViewNewsCallBack6 {

    private const val TAG = "OriginMainViewManager"

    const val CARD_TYPE_INVALID: Int = -10000

    private var lastLeaveTime: Long = 0

    private lateinit var context: Context

    private lateinit var mServiceFeed: ServiceFeedRecyclerView
    private var workspace: MiraFenWorkspace? = null
    private lateinit var headerLayout: RelativeLayout
    private lateinit var widgetCancelLayout: LinearLayout
    private lateinit var mSpringScrollLayout: SpringScrollLayout
    private var widgetCancelLayoutOffset = 0

    //正在预创建时，不进行杀死news进程操作
    private var isPreCreating = false

    private var mReportVisible = false

    private var mVisible = false

    private var lastExitNewsTime: Long = 0
    private var isFullScreenEnabled = false
    private var isAttached = false

    // 长截屏进行中
    private var isFilled = false

    private var inOutOfScreenTimeMode = false

    private var currentCardType = CARD_TYPE_INVALID

    private var firstLaunch = false
    private val animListener: LaunchAnimListener = object : LaunchAnimListener() {
        override fun onHideScrollLayout() {
            mServiceFeed.alpha = 1f
            headerLayout.alpha = 1f
            mSpringScrollLayout.alpha = 1f
            getNestedScrollLayout().visibility = View.VISIBLE
            workspace?.setVisibility(View.INVISIBLE)
            MainNewsController.pauseNews()
            AppLog.debugLegacy(TAG, "onHideScrollLayout:  $currentCardType")
        }

        override fun onShowScrollLayout() {
            getNestedScrollLayout().visibility = View.GONE
            workspace?.setVisibility(View.VISIBLE)
            workspace?.turnOnAllChildren()
            if (NewsStateType.isInMiraFen()) {
                AppLog.debugLegacy(TAG, "onShowScrollLayout:  resumeNews")
                MainNewsController.resumeNews()
            }
        }

        override fun onFinish() {
            VivoTransitionSceneProxy.removeListener(this)
        }

        override fun onStartWindow() {
            getNestedScrollLayout().visibility = View.GONE
            mServiceFeed.alpha = 1f
            headerLayout.alpha = 1f
            mSpringScrollLayout.alpha = 1f
            workspace?.setVisibility(View.VISIBLE)
            workspace?.currentPage?.alpha = 1f
        }
    }

    private const val ACTION_MOVE_TO_MIRAFEN_FROM_3RD_AD = "action_move_to_mirafen_from_third_ad"
    private const val ACTION_ADD_CARD_FROM_BANNER = "add_card_from_cardstore_banner"

    private const val MOVE_TO_MIRAFEN_BY_NEWS_KILL_BACKPROCESS = "move_to_mirafen_action_by_news_kill_backprocess"
    private const val MOVE_TO_MIRAFEN_BY_NEWS_BACKPROCESS = "move_to_mirafen_action_by_news_backprocess"

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) {
            return
        }
        val action = intent.action
        AppLog.info(TAG, "broadcast received:action==$action")
        try {
            if ("action_direct_move_to_mirafen" == action) {
                val extras = intent.extras
                extras?.let {
                    // Quick-function pushes only log their notify id and stop here; the card type
                    // is never read and no move happens.
                    if (intent.getBooleanExtra("card_from_quick_function_push", false)) {
                        AppLog.debugLegacy(TAG, "notifyId " + intent.getLongExtra("card_notify_id", 0))
                        return
                    }
                    val moveToMirafenAction = intent.getStringExtra("move_to_mirafen_action")
                    AppLog.debugLegacy(TAG, "moveToMirafenAction: $moveToMirafenAction")
                    if (MOVE_TO_MIRAFEN_BY_NEWS_KILL_BACKPROCESS == moveToMirafenAction) {
                        AppLog.debugLegacy(TAG, "收到低内存告警，杀掉后台的news：" + mVisible + " -- " + isPreCreating)
                        //可见或预创建时不杀news进程
                        if (!mVisible && !isPreCreating) killAppProcess("com.vivo.mirafen:news")
                        return
                    } else if (MOVE_TO_MIRAFEN_BY_NEWS_BACKPROCESS == moveToMirafenAction) {
                        if (!MiraFenNewsDataManager.getInstance().isInMiraFen()) {
                            backToNegOne()
                            AppLog.debugLegacy(TAG, "收到返回负一屏广播，滑到负一屏")
                        }
                        return
                    }
                    // Moves coming from quick applications are ignored outright.
                    when (moveToMirafenAction) {
                        "card_from_quick_application",
                        "quick_service_from_quick_application",
                        "assistant_card_from_quick_application" -> return
                    }
                    // Both branches currently move directly, so the quick-services switch does not
                    // change the result.
                    if ("quick_service_from_jovi" == moveToMirafenAction) {
                        if (!MiraFenUtils.isCydaViaSwitchOn()) {
                            moveToMirafenDirectly { }
                        } else {
                            moveToMirafenDirectly { }
                        }
                        return
                    }
                    val cardType = extras.getInt("card_type", CARD_TYPE_INVALID)
                    val fromPkg = extras.getString("from_package")
                    if (cardType == CARD_TYPE_INVALID) {
                        moveToMirafenDirectly { }
                    } else {
                        AppLog.debugLegacy(TAG, "BROADCAST_DIRECT_MOVE_TO_MIRAFEN: $cardType, fromPkg = $fromPkg")
                        // While a transition animation or return animation is still running, the
                        // launch listener is attached so the scroll layout and workspace
                        // visibility follow the animation phases; the card is then selected
                        // without a callback, so no direct move competes with the animation.
                        if (VivoTransitionSceneProxy.hasAnimatingWrapper() || VivoTransitionSceneProxy.hasReturnAnimState()) {
                            VivoTransitionSceneProxy.addListener(animListener)
                            onSelectedCard(cardType, fromPkg, null)
                        } else {
                            onSelectedCard(cardType, fromPkg) {
                                AppLog.debugLegacy(TAG, "onSelectedCard callback: $it")
                                moveToMirafenDirectly { }
                            }
                        }
                    }
                }
                // A direct-move broadcast with no extras still moves to the board.
                if (extras == null) {
                    moveToMirafenDirectly { }
                }

            } else if ("action_move_to_launcher_mirafen" == action) {
                backToNegOne()
                val isShowOperationArea = intent.getBooleanExtra("isShowOperationArea", false)
                if (isShowOperationArea) {
                    refreshViewForSwipe()
                }
            } else if ("com.vivo.mirafen.action.push.arrived" == action) {
                val extras = intent.extras
                if (extras != null) {
                    val type = extras.getInt("push_type")
                    if (type == 0) {
                        EventBus2.getDefault().post(AppletHeightState(type))
                    }
                }
            } else if ("com.vivo.searchbox.backhiboard.top.action" == action) {
                try {
                    val scrollTop = intent.getBooleanExtra("scrollTop", false)
                    AppLog.debugLegacy(TAG, "got globalSearch scrollTop:$scrollTop")
                    if (scrollTop) {
                        if (SystemPropertyUtil2.isNewsHomePage()) {
                            exitNewsFullscreen()
                        } else {
                            scrollToServiceTop()
                        }
                    } else {
                        AppLog.debugLegacy(TAG, "not need scrollToServiceTop")
                    }
                } catch (e: Exception) { AppLog.errorWithThrowable(TAG, "error receiving broadcast from search home", e) }
            } else if ("com.vivo.searchbox.backhiboard.backevent.action" == action) {
                try {
                    AppLog.debugLegacy(TAG, "main views jump to globalSearch ,then back to main views")
                    MainNewsChannelManager.getPagerItem()?.onScrollStateChanged(0)
                    EventBus2.getDefault().post(ScrollStopMessage())
                    MainNewsController.setScrollState(0)
                } catch (e: Exception) { AppLog.errorWithThrowable(TAG, "error receiving broadcast from search back", e) }
            } else if ("com.vivo.searchbox.word.action" == action) {
                try {
                    // The extra is read but its value is not used.
                    intent.getStringExtra("updateWord")
                } catch (e: Exception) { AppLog.errorWithThrowable(TAG, "error receiving broadcast from search", e) }
            } else if ("vivo.smartshot.screencapture.start" == action) {
                val smartShotType = intent.getStringExtra("smartshot_type")
                // The long-screenshot flag is set only while visible and cleared only while
                // visible; a long shot that finishes after the view is hidden leaves the flag set.
                if (TextUtils.equals("longshot", smartShotType) && mVisible) {
                    isFilled = true
                    AppLog.debugLegacy(TAG, "ACTION_SMART_SHOT_START broadcast from search")
                }
                AppLog.debugLegacy(TAG, "onReceive: start===$smartShotType=")
            } else if ("vivo.smartshot.screencapture.finish" == action) {
                val smartShotType = intent.getStringExtra("smartshot_type")
                //如果界面可视，且是长截屏就应该恢复好进度条等界面
                if (mVisible && TextUtils.equals("longshot", smartShotType)) {
                    isFilled = false
                    // After a long screenshot, the fullscreen progress UI is restored.
                    MainNewsUiController.resetNewsFeedFullscreenProgress()
                    AppLog.debugLegacy(TAG, "ACTION_SMART_SHOT_FINISH receiving broadcast from search")
                }
                AppLog.debugLegacy(TAG, "onReceive: finish  = $smartShotType=")
            } else if (ACTION_MOVE_TO_MIRAFEN_FROM_3RD_AD == action) {
                if (intent.hasExtra("back_info")) {
                    backToMirafen(true) { }
                } else {
                    backToMirafen { }
                    AppLog.debugLegacy(TAG, "onReceive: back from hybrid ad")
                }
            } else if (ACTION_ADD_CARD_FROM_BANNER == action) {
                MiraFenCardManager.addCardFromStore()
            }
        } catch (e: Exception) { AppLog.errorWithThrowable(TAG, "onreceive Error, ", e) }
    }

    /**
     * This subscription is sticky, so the last night-mode message is delivered at registration and
     * the UI starts in the current mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onNightModeChangeMessage(message: NightModeChangeMessage) {
        updateNightMode()
        if (MainViewNewsManager.getInstance().isFullScreenState()) {
            updateFullscreenNightMode()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuickServiceDataSycned(message: QuickServiceDataSyncedMessage?) {
        // Before the service feed exists, a sync is ignored rather than touching the uninitialized
        // view.
        if (!isServiceFeedInitialized()) {
            AppLog.debugLegacy(TAG, "recyclerview is not initialize, return")
            return
        }
        val quickServiceManager = QuickServiceManager
        if (quickServiceManager.isNeedRefresh()) {
            quickServiceManager.startLoad("synced")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRealtimeBlurChange(msg: AppletMarkedState) {
        if (::mSpringScrollLayout.isInitialized) {
            mSpringScrollLayout.updateOutline()
        }
        val newsViewPager = MainNewsChannelManager.getMainNewsViewPager()
        // The pager is refreshed on its next message-queue pass, after the outline update.
        newsViewPager?.post { refreshPagerForBlur(newsViewPager) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScreenOff(event: ScreenOffEvent) {
        AppLog.debugLegacy(TAG, "onReceive ACTION_SCREEN_OFF mVisible: $mVisible mReportVisible: $mReportVisible")
        if (mVisible) {
            reportExit(4)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScrollStop(message: ScrollStopMessage) {
        AppLog.info(TAG, "Scroll  onScrollStop")
        if (MainViewNewsManager.getInstance().isFullScreenState) {
            onNewsScrollStop()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowOperationData(event: ShowOperationDataEvent) {
        // Operation data is shown once per process lifetime; later events are ignored. This method
        // needs the service feed already initialized.
        if (firstLaunch) return
        firstLaunch = true
        // The 500 ms delay lets the feed settle before operation data appears.
        mServiceFeed.postDelayed({ showOperationData() }, 500L)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartLoadCardArea(message: StartLoadCardAreaMessage?) {
        AppLog.debugLegacy(TAG, "onStartLoadCardArea:  " + message?.getLoadType())
        if (message == null) {
            return
        }
        when (message.getLoadType()) {
            StartLoadCardAreaMessage.LoadType.START_LOAD_NEWS_AREA -> startLoadNewsArea()
            else -> {}
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSystemSimpleStyleChange(systemSimpleStyleChangeMessage: SystemSimpleStyleChangeMessage) {
        getNewsTitleLayout().tabContainerLayoutChange()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserPresent(event: UserPresentEvent) {
        AppLog.debugLegacy(TAG, "receive ACTION_USER_PRESENT, mVisible: $mVisible，" +
                " mReportVisible： $mReportVisible")
        workspace?.setScreenOff(false)
        // Enter is reported again on unlock only if the view is visible and was previously
        // reported visible.
        if (mVisible && mReportVisible) {
            reportEnter(5)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWidgetStateChange(message: AppletDetailState) {
        // The pinned state is stored before the animation, so readers see the new mode right away.
        inOutOfScreenTimeMode = message.isPinned

        // This is a cubic Bezier easing with control points (0.25, 0.1) and (0.25, 1).
        val path = BezierCurvePath.createPath(PointF(0.25f, 0.1f), PointF(0.25f, 1f))
        val interpolator = PathInterpolator(path)

        // Pinning fades from 1 to 0.3 over 250 ms, and unpinning reverses it.
        val animator = if (message.isPinned) {
            ValueAnimator.ofFloat(1f, 0.3f)
        } else {
            ValueAnimator.ofFloat(0.3f, 1f)
        }
        animator.duration = 250
        animator.interpolator = interpolator
        animator.addUpdateListener { updateWidgetStateProgress(message, it) }
        animator.addListener(WidgetStateListener(message))
        animator.start()
    }

    /**
     * 有网络权限时预加载主页数据
     */
    fun startLoadMainViewData(isRamOver8: Boolean) {
        val permissionState = SettingsStore.getInstance().getInt("mirafen_permission_state")
        AppLog.debugLegacy(TAG, "startLoadMainViewData hadNetPermission = $permissionState")
        // Data is preloaded only when the stored permission state is exactly 1.
        if (permissionState == 1) {
            MirafenDataPreloaderManager.preloadData2(isRamOver8)
        }
    }

    fun exitNewsFullscreen(isHomeBackToMirafenStart: Boolean = false) {
        AppLog.debugLegacy(TAG, "exitNewsFullscreen")
        // While the app-back check is enabled and a back press has just been seen, exiting
        // fullscreen here is skipped.
        if (SystemPropertyUtil2.isAppBackCheckEnabled()) {
            if (ActivityMonitorHandlerChain.getInstance().isAppBackClicked()) {
                AppLog.debugLegacy(TAG, "isAppBackClicked")
                return
            }
        }
        if (!isServiceFeedInitialized()) {
            return
        }
        if (!isNewsFullscreen()) {
            return
        }
        if (NewsStateType.isCarded()) {
            return
        }

        // This records whether the exit began from a home-back return; it is set only after all
        // early returns, so skipped exits leave the previous value in place.
        isFullScreenEnabled = isHomeBackToMirafenStart
        // This exit timestamp uses the elapsed-realtime clock, which keeps counting through deep
        // sleep and is not moved by wall-clock changes.
        lastExitNewsTime = SystemClock.elapsedRealtime()
        val lastServiceFeedItemHeight: Int = MainNewsUiController.mLastServiceFeedItemViewHeight
        // The gap is how far the service feed's last item falls short of the second-page top
        // margin; for example, with a 600 px margin and a 450 px item it is 150, and with an item
        // at or above the margin it is 0, so the value is never negative.
        val secondPageHeight = context.dimenToPixelSize(R.dimen.second_page_top_margin)
        val itemHeight = if (lastServiceFeedItemHeight < secondPageHeight) {
            (secondPageHeight - lastServiceFeedItemHeight)
        } else {
            0
        }
        AppLog.debugLegacy(TAG, "exitNewsFullscreen: lastServiceFeedItemHeight: $lastServiceFeedItemHeight offset = $itemHeight")
        getNestedScrollLayout().exitNewsFullscreen(itemHeight)
        // This runs only after the nested scroll layout has handled the exit, on its next
        // message-queue pass, so the follow-up work sees the updated layout.
        getNestedScrollLayout().post {
            onExitNewsFullscreenPosted()
        }
        MainViewNewsManager.getInstance().exitNewsFullscreen()
    }

    /**
     * 启动内置的widgetStore商店
     */
    fun startWidgetStore() {
        AppLog.debugLegacy(TAG, "start widget store when click top btn")
        if (WidgetUtil.openWidgetStore(context, 3)) {
            updateShowState(false, "click top button")
        }
    }

    override fun removeView(removeView: View) {
        getWorkspace()?.removeView(removeView)
    }

    /**
     * 对外提供可跳转news首页的入口
     */
    override fun scrollToNewsTop() {
        if (isServiceFeedInitialized()) {
            // In the floated state the feed first goes fullscreen and then scrolls to the top,
            // animating unless feed item animation is disabled in config.
            if (NewsStateType.isFloated()) {
                getNestedScrollLayout().enterNewsFullscreenOnlyForFloated()
                val canAnim = !NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.newsFeedItemAnimDisabled
                MainNewsChannelManager.scrollToNewsTop(canAnim)
            } else if (isNewsFullscreen()) {
                val noAnim = NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.newsFeedItemAnimDisabled
                MainNewsChannelManager.scrollToNewsTop(!noAnim)
            } else {
                enterEasyNews()
            }
            // The animation frame ratio is set whenever the feed exists, whichever branch ran.
            FrameDetector.setAnimFrameRatio(50)
        }

    }

    override fun scrollToNewsTopFromMorningNews() {
        if (isServiceFeedInitialized()) {
            if (NewsStateType.isFloated()) {
                //悬浮窗
                getNestedScrollLayout().enterNewsFullscreenOnlyForFloated()
                MainNewsChannelManager.scrollToMorningNewsTop()
            } else {
                enterEasyNews()
            }
        }
    }

    override fun scrollToServiceTop() {
        AppLog.debugLegacy(TAG, "scrollToServiceTop")
        if (isServiceFeedInitialized()) {
            getNestedScrollLayout().resetNewsFeedForServiceToTop()
            MainNewsChannelManager.resetNewsHeaderLayout()

            val isEmptyServiceFeed = isEmptyServiceFeed()
            // A non-empty service feed scrolls to item 0 and stops here; the nested-scroll nudge
            // applies only to an empty feed.
            if (!isEmptyServiceFeed) {
                mServiceFeed.smoothScrollToItem(0, 0L)
                return
            }

            if (NewsStateType.isClassic()) {
                //以非触摸方式开启嵌套滑动，再向上滑动40dp
                mServiceFeed.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH)
                mServiceFeed.smoothScrollBy(0, -context.dpToPx(40))
            }
        }
    }

    /**
     * 服务区与推荐服务的条目数之和
     */
    override fun serviceFeedAndRecommendServiceItemCount(): Int {
        return serviceFeedItemCount() + recommendServiceItemCount()
    }

}

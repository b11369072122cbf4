package com.vivo.mirafen.ui

import android.annotation.SuppressLint
import android.graphics.Outline
import android.graphics.Path
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.accessibility.AccessibilityNodeInfo
import androidx.recyclerview.widget.CustomGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torviria.core.utils.SmoothCornerUtils
import com.vivo.mirafen.anim.VivoTransitionSceneProxy
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.hotpoppush.NewsHotPopPushController
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsExposeStrategy
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.hiboard.news.utils.Scroller
import com.vivo.mirafen.ui.widget.NewsFeedLayoutHelper
import com.vivo.mirafen.ui.widget.TopSmoothScroller
import com.vivo.mirafen.ui.widget.nested.MainNewsViewPager
import com.vivo.mirafen.ui.widget.nested.NestedRecyclerView
import com.vivo.mirafen.ui.widget.nested.NestedScrollLayout
import display.dimenToPixelSize
import kotlin.math.max
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.log.AppLog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.ConcatAdapter
import rasdk.DeformerWallpaperProcessor
import app.threading.HeavyWorkerThread
import com.vivo.framework.themeicon.ThemeIconManager
import com.vivo.mirafen.MiraFenApplication
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.hiboard.card.cardimpl.recommandcard.JoviAdviceAdapter
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter
import com.vivo.mirafen.mainapp.api.LaunchAnimListener
import com.vivo.mirafen.news.mainviewnews.MainNewsAdapter
import com.vivo.mirafen.news.mainviewnews.MainViewNewsCallBack6
import com.vivo.mirafen.news.model.FlowWarningReceiver
import com.vivo.mirafen.news.widget.NewsTitleLayout
import com.vivo.hiboard.operation.OperationAdapter
import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.servicerecommend.ui.RecommendServiceAdapter
import com.vivo.hiboard.ui.widget.DelayedTaskQueue
import com.vivo.mirafen.ui.widget.SpringScrollLayout
import com.vivo.mirafen.ui.widget.nested.MainNewsLayout
import com.vivo.mirafen.ui.widget.nested.ServiceFeedRecyclerView
import com.vivo.mirafen.utils.common.ProcessUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import android.animation.ValueAnimator
import android.content.res.Configuration
import android.graphics.Color
import com.vivo.adsdk.ads.api.download.appstore.AdAppStoreUtils
import com.vivo.blur.MiraFenWallpaperManager
import com.vivo.mirafen.basemodules.bigdata.FrameDetector
import com.vivo.mirafen.basemodules.util.CommonUtils
import com.vivo.mirafen.basemodules.util.PerfTraceHelper
import com.vivo.mirafen.basemodules.util.PerformanceUtils
import app.thermal.TemperatureMonitor
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceManager
import com.vivo.mirafen.ktx.setMaterialTemperatureBreak
import com.vivo.mirafen.news.MiraFenNewsDataManager
import com.vivo.mirafen.news.adpromotion.AdDownloadLifeListenerManager
import com.vivo.mirafen.news.adpromotion.AdDownloadManager
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.mainviewnews.MainNewsGuidePopupController
import com.vivo.mirafen.news.mainviewnews.MainNewsUiController
import com.vivo.mirafen.news.model.MiraFenDataManager
import com.vivo.mirafen.news.model.INewsLiveDataMessage
import com.vivo.mirafen.news.model.OutOfTimeAppManager
import com.vivo.mirafen.news.utils.NewsDataManager
import com.vivo.mirafen.operation.BannerContainer
import com.vivo.mirafen.operation.BannerDragWrapView
import com.vivo.mirafen.topics.utils.SafeDomainManager
import com.vivo.mirafen.utils.common.KeyguardStateTracker
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.jovi.remoteservice.launcherclient.MiraFenWorkspaceManager
import com.vivo.jovi.remoteservice.launcherclient.OverlayCallbackManager
import com.vivo.livedatabus.LiveDataBus
import app.event.AppletProgressState
import com.vivo.mirafen.news.launch.StartUpTaskManager
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Intent
import android.view.MotionEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ServiceFeedRecycledViewPool
import com.tencent.mmkv.MMKV
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardUIManager
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardManager
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.adpromotion.AdPromotionActivationManager
import com.vivo.mirafen.news.mainviewnews.MainNewsController
import com.vivo.mirafen.news.mainviewnews.channel.find.MainViewFindManager
import com.vivo.mirafen.permission.PermissionManager
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import com.vivo.mirafen.ui.widget.animation.NewsFloatedLayoutTransition
import com.vivo.mirafen.unfair.UnfairServiceManager
import com.vivo.mirafen.utils.common.ReflectUtils2
import event.FinishAppletSettingEvent
import event.RefreshNewsEvent
import eventbus.EventBus2
import mirafen.feature.MiraFenFeatureController
import app.http.NetworkManager
import mirafen.transfer.TransferManager
import transfer.TransferReportConfig
import androidx.core.view.ViewCompat
import feature.FeatureManager
import feed.ServiceFeedRecyclerViewBinder
import app.drag.DragFromLauncherHelper
import com.vivo.mirafen.anim.AppLaunchAnimHelper
import com.vivo.mirafen.basemodules.animation.HighLightHelper
import com.vivo.hiboard.news.adapter.NewsAdapter
import com.vivo.mirafen.setting.NewsSettingStorage
import com.vivo.mirafen.ui.drag.DragStateManager
import com.vivo.mirafen.ui.registerScreentimeListener as registerScreentimeListenerImpl
import com.vivo.mirafen.ui.widget.MirafenCardItemAnimator
import com.vivo.hiboard.ui.widget.WidgetItemDecoration
import com.vivo.mirafen.widgetcard.utils.StackWidgetHighLightHelper
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.PrefsUtils
import com.vivo.mirafen.card.cardimpl.recommandcard.anim.JoviDragAnimHelper
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.settings.api.ISettingModuleService
import com.vivo.mirafen.ui.drag.DragCallbackImpl
import com.vivo.mirafen.ui.drag.stack.StackWidgetManager
import com.vivo.mirafen.ui.widget.ClickGuard as TitleBlurHelper
import com.vivo.mirafen.utils.common.BlurUtils
import com.vivo.mirafen.util.FontSizeUtils
import app.event.AppletDetailState
import java.util.HashMap
import com.vivo.mirafen.ktx.scrollToPositionSmoothly
import com.vivo.mirafen.news.mainviewnews.MainNewsStorage
import com.vivo.hiboard.news.mainviewnews.channel.find.initDoubleColumnSDK
import com.vivo.mirafen.util.BlockList
import com.vivo.mirafen.utils.common.AccessibilityUtils
import app.event.FoldState
import analyse.MiraFenUIAnalyseManager
import com.bumptech.glide.Glide
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.BaseHighLightHelper
import com.vivo.mirafen.basemodules.util.CompatibleUtils
import com.vivo.mirafen.basemodules.util.TraceSwitchHelper
import com.vivo.mirafen.card.cardimpl.widgetcard.card.AiRequestManager
import com.vivo.mirafen.card.unusewidget.MiraFenCardUnUseManager
import com.vivo.mirafen.news.message.NewsFeedFloatedDisplayType
import com.vivo.mirafen.news.monitor.ActivityMonitorHandlerChain
import com.vivo.mirafen.news.video.DataFlowToastRecord
import com.vivo.mirafen.news.video.play.VideoPlayerManager
import com.vivo.mirafen.ui.drag.helper.anim.LauncherDragAnimHelper
import com.vivo.mirafen.util.SystemSimpleStyleManager
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import settings.store.SettingsStore
import state.MoveOutStateHolder
import app.threading.ExecutorHelper
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager
import com.vivo.mirafen.news.config.ConfigItemSuccess
import com.vivo.mirafen.news.model.DismissKeyguardManager
import com.vivo.mirafen.news.scheduler.DialogSchedulerManager
import com.vivo.mirafen.ui.drag.helper.anim.DropFakeViewAnimHelper
import com.vivo.mirafen.ui.drag.helper.anim.DropSurfaceAnimHelper
import com.vivo.mirafen.utils.common.RomFeatureUtils
import com.vivo.hybrid.sdk.Hybrid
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
import broadcast.FontChangeEvent
import kotlinx.coroutines.GlobalScope
import message.GestureStartEvent
import message.HomeKeyEvent
import launcherevent.MenuClickedEvent
import org.greenrobot.eventbus.ThreadMode
import app.reflect.WidgetStoreAnimHelper
import android.graphics.PointF
import android.view.animation.PathInterpolator
import app.display3.dpToPx
import app.event.AppletHeightState
import app.event.AppletMarkedState
import event.NightModeChangeMessage
import event.QuickServiceDataSyncedMessage
import event.ScrollStopMessage
import message.ScreenOffEvent
import app.model2.SystemSimpleStyleChangeMessage
import common.holder.UserPresentEvent
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.message.StartLoadCardAreaMessage
import com.vivo.mirafen.basemodules.util.MiraFenUtils
import com.vivo.mirafen.ktx.smoothScrollToItem
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import preload.MirafenDataPreloaderManager
import preload.ShowOperationDataEvent
import android.os.Process

/**
 * A Kotlin object, so a single instance per process keeps view references for the whole process
 * lifetime, which the lint suppression covers. The same instance is registered as the broadcast
 * receiver for most actions in registerReceivers, is added as a navigation bar callback in
 * initRunnable, and is passed as the news callback in loadOriginMainView.
 */
@SuppressLint("StaticFieldLeak")
object OriginMainViewManager : BroadcastReceiver(), NavBarManager.NavBarSwitchListener, MainViewNewsCallBack6, app.util3.NavBarManager.NavBarListener {
    private const val TAG = "OriginMainViewManager"

    /**
     * JvmField turns this into a plain static field, so Java callers can reach the object without
     * going through a getter; it is the object itself.
     */
    @JvmField
    val instance: OriginMainViewManager = this

    /**
     * Wait, in ms, that checkNotificationPermission uses when setAfterAuthorized(true) has marked
     * the data as already loaded.
     */
    private const val FRESH_OPERATION_DELAY_TIME = 1000L

    /**
     * Shorter wait, in ms, that checkNotificationPermission uses in every other case.
     */
    private const val SKEL_DELAY_TIME = 200L

    /**
     * Main-thread coroutine scope for delayed UI work; this object never cancels it, so its jobs
     * outlive any single visit to the board.
     */
    private val mMainScope = MainScope()

    /**
     * Becomes true only at the end of loadOriginMainView; until then news switch changes are held
     * back through mPendingNewsSwitchChange instead of touching views that do not exist yet.
     */
    private var mIsViewInited = false

    /**
     * Set when the news switch flips before the views exist. It is cleared and applied either at
     * the end of loadOriginMainView or by switchNewsStateIfNeeded on the next move in, whichever
     * comes first.
     */
    private var mPendingNewsSwitchChange = false

    // Re-attaches or removes the news adapter for the new switch value, then requests news
    private fun onNewsSwitchChanged() {
        // switchNews only posts the adapter change (500 ms later unless skipSwitchDelay is set),
        // so the news request below starts before the adapter is actually swapped.
        switchNews()
        requestNewsAfterSwitch()
    }

    /**
     * Installed as MainNewsSettingController.newsChangedListener in initNewsModule. The
     * isNewsOpened argument is not read: switchNews asks isNewsEnabled again, so the handling
     * always follows the setting as it is when the change is applied.
     */
    private val mNewsSetListener = object : MainNewsSettingController.NewsChangedListener {
        override fun newsSwitchChanged(isNewsOpened: Boolean) {
            if (mIsViewInited) {
                onNewsSwitchChanged()
            } else {
                // applied once the view is ready
                mPendingNewsSwitchChange = true
            }
        }
    }

    // 热点弹窗视图，首次显示时创建，之后复用
    private var mPopPushView: View? = null

    /**
     * Handed to NewsHotPopPushController in initNewsModule. The pop push view is inflated once and
     * then moved back into mMainContainer, the fullscreen layout, each time the controller asks
     * for a parent.
     */
    private val mPopPushListener = object : NewsHotPopPushController.OnPopPushListener {
        override fun getParentView(): View? {
            // detach the pop push view from a previous parent before re-adding it
            if (mPopPushView?.parent != null) {
                val group = mPopPushView?.parent as? ViewGroup
                group?.removeView(mPopPushView)
            }
            // A reused view is added again here; if mMainContainer is null at this point it stays
            // detached but is still returned to the controller.
            if (mPopPushView != null) {
                mMainContainer?.addView(mPopPushView)
                return mPopPushView
            }
            // First request: the view is inflated only when the container exists; otherwise null
            // is returned and the next request tries again. Inflating with a null root ignores the
            // layout's own root layout params, so addView gives it the container's default params.
            val group = mMainContainer
            if (group != null) {
                mPopPushView = LayoutInflater.from(AppContextProvider.getContext()).inflate(2131493516, null)
                group.addView(mPopPushView)
            }
            return mPopPushView
        }

        // Only detaches the view; mPopPushView keeps the instance so the next getParentView reuses
        // it instead of inflating again.
        override fun onPopPushDismissed() {
            mMainContainer?.removeView(mPopPushView)
        }
    }

    /**
     * Installed as the nested layout's child location listener in initRecyclerView. The top values
     * are not read: while news is floated, any child position change ends a transition scene that
     * is still running.
     */
    private val mChildTopChangedListener = object : NestedScrollLayout.ChildLocationChangeListener {
        override fun onChildLocationChanged(target: View, top: Int, oldTop: Int) {
            if (NewsStateType.isFloated()) {
                val isServiceFeed = target == mServiceFeed
                if (NewsStateType.isFloated()) {
                    if (VivoTransitionSceneProxy.isInTransition()) {
                        VivoTransitionSceneProxy.exitTransition.invoke()
                    }
                }
            }
        }
    }

    // The nested layout's fullscreen progress (scrolling, floated or classic) scales the feeds.
    private val mFullscreenProgressListener = object : NestedScrollLayout.FloatedFullscreenListener {
        // A reset request reapplies the last stored percent with the scroll-stop source rather
        // than going back to zero.
        override fun onResetFullscreenProgress() {
            restoreRecyclerViewScale()
        }

        override fun onFullscreenProgressChanged(progress: Float) {
            // Stored first so restoreRecyclerViewScale and prepareNewsFeedRestore can apply this
            // value again later.
            newsFeedScalePercent = progress
            changeRecyclerViewScaleXY(progress, "from_scrolling")
        }

        override fun onFlingerStateChanged(newState: Int) {
            // MainNewsController keeps the scroll state; the search back-event broadcast in
            // onReceive sets it back to 0 through the same call.
            MainNewsController.setScrollState(newState)
        }
    }

    /**
     * Installed on the nested layout in initRecyclerView. When an upward translation is triggered
     * it reports the token of the news item in view, with true as first argument when the trigger
     * came from the floated news container.
     */
    private val mTranslationUpListener = object : NestedScrollLayout.TriggerTranslationListener {
        override fun onTriggerTranslation(target: View) {
            val newsInfo: NewsInfo?
            if (MainNewsChannelManager.currentPagerIsRecommend()) {
                // The recommend page reads its items from the news adapter held by
                // MainViewNewsManager.
                var info = MainViewNewsManager.getInstance().newsAdapter
                    ?.getNewsInfo(MainNewsChannelManager.findFirstVisibleItemPosition())
                // fall back to the last visible item when the first one has no token
                if (TextUtils.isEmpty(info?.token)) {
                    info = MainViewNewsManager.getInstance().newsAdapter
                        ?.getNewsInfo(MainNewsChannelManager.findLastVisibleItemPosition())
                }
                newsInfo = info
            } else {
                // Other pages read from the pager item's own list data.
                val listData = MainNewsChannelManager.getPagerItem().listData
                val firstVisiblePosition = MainNewsChannelManager.findFirstVisibleItemPosition()
                // Guards both a negative position and one at or past the end of the list; either
                // gives a null newsInfo and so a null token in the report.
                newsInfo = if (firstVisiblePosition < listData.size && firstVisiblePosition >= 0) {
                    listData[firstVisiblePosition]
                } else {
                    null
                }
            }
            MainViewNewsExposeStrategy.reportNewsFeedFloatedTriggerTranslationUp(
                newsFloatedContainer == target,
                newsInfo?.token
            )
        }
    }

    // clears the collection info reported for the host
    private val mAccessibilityDelegate = object : View.AccessibilityDelegate() {
        // Runs after the default initialization, so every other piece of node info from the
        // framework stays and accessibility services simply get no row or column counts for the
        // feed.
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.setCollectionInfo(null)
        }
    }

    /**
     * Added to the service feed in initRecyclerView; turns news flings into a travel distance for
     * MainViewNewsManager.
     */
    private val mFlingListener = object : NestedRecyclerView.OnFlingListener {
        // One Scroller reused for every fling; only its spline distance calculation is used, it
        // never scrolls anything.
        private val scroller = Scroller(MiraFenApplication.getApplication())

        // Floated news sits in its own container, so while floated any list other than the service
        // feed counts; when not floated the news lives inside the service feed and only that list
        // counts.
        override fun onFling(recyclerView: RecyclerView, velocityX: Int, velocityY: Int) {
            // only flings of the list that currently shows the news feed count
            if ((NewsStateType.isFloated() && recyclerView != mServiceFeed) ||
                (!NewsStateType.isFloated() && recyclerView == mServiceFeed)
            ) {
                // Only positive vertical velocity, a fling toward later items, is reported.
                // Example: while floated, a fling of the news list at velocityY 3000 reports
                // getSplineDistance(3000); the same fling at -3000 reports nothing.
                if (velocityY > 0) {
                    MainViewNewsManager.getInstance().onNewsFeedFling(scroller.getSplineDistance(velocityY))
                }
            }
        }
    }

    /**
     * Waits, then asks for notification permission when notifications are off. The wait is 1000 ms
     * after setAfterAuthorized(true), else 200 ms.
     */
    fun checkNotificationPermission() {
        mMainScope.launch {
            AppLog.d(TAG, "checkNotificationPermission: mIsAfterAuthorized  $isLoaded")
            if (isLoaded) {
                delay(FRESH_OPERATION_DELAY_TIME)
            } else {
                delay(SKEL_DELAY_TIME)
            }
            // Reset after the wait, so a later call uses the short delay unless setAfterAuthorized
            // is called again first.
            isLoaded = false
            if (!hasNotificationPermission()) {
                requestNotificationPermission()
            }
        }
    }

    private fun concatRecyclerView() {
        val layoutManager = object : CustomGridLayoutManager(context, 4) {
            override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
                super.calculateExtraLayoutSpace(state, extraLayoutSpace)
                if (!mServiceFeed.isNewsFeedFullscreen) {
                    extraLayoutSpace[0] = max(extraLayoutSpace[0], NewsFeedLayoutHelper.getExtraTopSpace())
                }
                if (NewsFeedLayoutHelper.needExtraBottomSpace()) {
                    extraLayoutSpace[1] = max(extraLayoutSpace[1], dimenToPixelSize(context, 2131166579))
                }
            }

            override fun smoothScrollToPosition(view: RecyclerView, state: RecyclerView.State, position: Int) {
                val scroller: RecyclerView.SmoothScroller = TopSmoothScroller(view.context)
                scroller.targetPosition = position
                startSmoothScroll(scroller)
            }
        }
        layoutManager.spanSizeLookup = object : CustomGridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return getSpanXAtPosition(position)
            }
        }
        mServiceFeed.layoutManager = layoutManager
        mMainScope.launch {
            delay(1500L)
            onServiceFeedReady()
        }
    }

    /**
     * Smoothly scrolls the feed back to the news title, moving further than a plain top snap by
     * the headline height minus offset plus 200 px. Example: headline height 300 and offset 100
     * add 400 px to the computed dy.
     */
    fun exitNewsFullScreenWithAnim(offset: Int) {
        val smoothScroller = object : TopSmoothScroller(context) {
            override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
                val calculateDyToMakeVisible = super.calculateDyToMakeVisible(view, snapPreference)
                return calculateDyToMakeVisible + mServiceFeed.mHeadlineHeight.toInt() - offset + 200
            }
        }
        // Target is the first news position, the sum of operation, widget card and recommend
        // counts from getNewsTitleIndex.
        smoothScroller.targetPosition = getNewsTitleIndex()
        mServiceFeed.layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * highLightStaticCard scrolls just before calling this, so the 900 ms delay starts after that
     * scroll was posted; the feed is then stopped and a locate highlight is drawn into the
     * fullscreen layout's parent.
     */
    fun highLightViewByPosition(pos: Int, isContainsCard: Boolean) {
        // Copied into a var because the coroutine may replace it before use.
        var position = pos
        mMainScope.launch {
            delay(900L)
            mServiceFeed.stopScroll()
            if (!isContainsCard) {
                // the card is not in the list yet, so it goes after the last item
                position = widgetCardAdapter?.currentList?.size ?: getCardCount()
            }
            AppLog.d(
                TAG,
                "highLightViewByPosition pos:$pos position:$position  isContainsCard:$isContainsCard"
            )
            // Positions at or after the news title are not cards, so nothing is highlighted.
            // Example: 2 operation items, 5 cards and no recommend items give a title index of 7,
            // and position 7 returns here.
            if (position >= getNewsTitleIndex()) {
                return@launch
            }
            // findViewByPosition gives null for an item that is not laid out; showLocateView is
            // still called, and any Exception it throws is only logged.
            val view = mServiceFeed.layoutManager?.findViewByPosition(position)
            val group = mMainContainer?.parent as? ViewGroup
            // No helper, and so no highlight, when the fullscreen layout is missing or has no
            // ViewGroup parent.
            val helper = if (group != null) HighLightViewHelper(context, group) else null
            if (helper != null) {
                try {
                    helper.showLocateView(view, false)
                } catch (e: Exception) {
                    AppLog.e(TAG, "error when highLightViewByPosition", e)
                }
            }
        }
    }

    /**
     * The outline reads the pager's size each time it is asked for, so it follows later size
     * changes. With rounded top corners it starts above the pager by a dimension less 6 px and
     * uses a smooth-corner path; otherwise it is a plain rectangle. The bottom always reaches one
     * extra dimension below the pager height.
     */
    private fun initNewsPagerOutline(pager: MainNewsViewPager) {
        pager.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                val top = (if (NewsFeedLayoutHelper.isTopRoundCorner()) {
                    -dimenToPixelSize(pager.context, 2131167233) + 6
                } else {
                    0
                }).toFloat()
                val left = 0f
                val right = pager.width.toFloat()
                val bottom = pager.height.toFloat() + dimenToPixelSize(pager.context, 2131166579)
                AppLog.d(TAG, "left = $left, top = $top, right = $right, bottom = $bottom")
                if (NewsFeedLayoutHelper.isTopRoundCorner()) {
                    // only the top corners are rounded
                    val path = SmoothCornerUtils.o(
                        Path(), left, top, right, bottom,
                        dimenToPixelSize(pager.context, 2131167231).toFloat(),
                        true, true, false, false
                    )
                    // Outline.setPath exists only from API 30; below that, or for a null or empty
                    // path, the rounded case leaves the outline untouched.
                    if (Build.VERSION.SDK_INT >= 30 && path != null && !path.isEmpty && outline != null) {
                        outline.setPath(path)
                    }
                } else if (outline != null) {
                    // Rectangle case: the float bounds are truncated to ints.
                    outline.setRect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
                }
            }
        }
    }

    private var isForceRefresh: Boolean = false

    private var movingInCount: Int = 0

    /**
     * Set once fillEveryCard has run; this object never resets it, so the one-shot fill happens at
     * most once per process.
     */
    private var fillEveryCardFlag: Boolean = false

    /**
     * The single card list, assigned in initRecyclerView during loadOriginMainView. Reading it
     * earlier throws, which is why callers outside the load path check isServiceFeedInitialized or
     * hasServiceFeed first.
     */
    lateinit var mServiceFeed: ServiceFeedRecyclerView

    private lateinit var layoutManager: CustomGridLayoutManager

    private var isFirstAnimFlag: Boolean = false

    /**
     * Holds the news feed while news is floated; assigned in initRecyclerView, made visible and
     * faded in by loadNewsAdapter.
     */
    private lateinit var newsFloatedContainer: MainNewsLayout

    //所有服务已初始化完成后新闻任务
    private var mPendingNewsTask : DelayedTaskQueue? = null

  /**
   * 全屏资讯布局
   */
  internal lateinit var mFullScreenLayout: FrameLayout

    /**
     * Parent of the service feed and floated news; its bottom margin follows the navigation bar
     * and its alpha follows setSpringScrollAlpha.
     */
    private lateinit var springScrollLayout: SpringScrollLayout

    /**
     * Read-only alias of nestedScrollLayout; throws if read before initRecyclerView has run.
     */
    val nestedParent: NestedScrollLayout get() = nestedScrollLayout

    private var pendingView: View? = null

    lateinit var newsTitleLayout: NewsTitleLayout // 新闻标题栏

    /**
     * Last fullscreen progress given to changeRecyclerViewScaleXY, where 0 is the card page and 1
     * is fullscreen news. isInServiceFeedState, isNewsAnimating and the fullscreen restore in
     * handleEnterMode all read it.
     */
    private var mLastScaleProgress = 0.0f

    private var newsContentView: View? = null

    private lateinit var headerLayout: RelativeLayout

    /**
     * Found in initTitleViews, where its title text gets a font size limit.
     */
    private lateinit var widgetCancelLayout: LinearLayout

    /**
     * Created by MainNewsUiController in initNewsModule and added to the workspace as a direct
     * child.
     */
    internal lateinit var newsToolBarView: View

    /**
     * Set when a scroll to the operation widget card could not be done yet; onServiceFeedReady
     * retries it and onWidgetScrolled clears it.
     */
    private var pendingWidgetScroll: Boolean = false

    private var operationAdapter: OperationAdapter? = null //运营位adapter

    private var joviAdviceAdapter: JoviAdviceAdapter? = null

    /**
     * Readable from outside but only this object assigns it, in initWidgetCardAdapter.
     */
    var widgetCardAdapter: WidgetCardAdapter? = null // 挂件卡片数据提供者
        private set

    private var recommendServiceAdapter: RecommendServiceAdapter? = null

    private var mainNewsAdapter: MainNewsAdapter? = null // 新闻资讯头部Adapter

    /**
     * Holds the fullscreen layout's background alpha, 255 times the last progress (0.5 gives 127);
     * fullscreenAlpha returns it. It is CARD_TYPE_INVALID until the first progress update.
     */
    private var currentCardType = CARD_TYPE_INVALID

    /**
     * Counts moves in since the process started; feedPosition returns it, and the first move in,
     * when it has enterMode 2, ends the move-in trace.
     */
    private var lastCardType: Int = 0

    private var isPreCreating: Boolean = false

    /**
     * Set by onManagerRefresh while the board is hidden; while it is set, requestNewsAfterSwitch
     * skips its immediate news request.
     */
    internal var hasPendingRefresh: Boolean = false

    /**
     * Set by exitNewsFullscreen from its argument and cleared by the next progress update, which
     * uses it once to announce the service page for accessibility.
     */
    private var isFullScreenEnabled: Boolean = false

    fun isFullScreenEnabled(): Boolean = isFullScreenEnabled

    private var outOfScreenTimeView: OutofScreentimeView? = null

    /**
     * Chooses the screen-time mode reported on move out, 2 when set and 1 otherwise.
     * updateScreenTimeState copies isOutOfScreenTime into it, and onWidgetStateChange sets it from
     * isPinned.
     */
    private var inOutOfScreenTimeMode: Boolean = false

    private var homeEnabled: Boolean = false

    private var isCardShow: Boolean = false

    /**
     * Lets progress 0 restore the default bar colors only once per return; it is cleared at
     * progress 1 and whenever the progress is 0.8 or more.
     */
    private var isLauncherActive: Boolean = false

    internal var pendingRunnable: Runnable? = null

    /**
     * When set on a foldable's main screen, checkMainViewPadding clears it and resets the title
     * blur and icon a single time.
     */
    internal var homeVisible: Boolean = false

    /**
     * Set by setAfterAuthorized, then read and cleared by checkNotificationPermission to choose
     * its delay.
     */
    private var isLoaded: Boolean = false

    /**
     * True during a long screenshot taken while the board is visible; the screenshot finish
     * broadcast or the next reported move out clears it.
     */
    private var isFilled: Boolean = false

    private var clickTime = 0L

    private var lastLoadState: Int = 0

    /**
     * When set on a reported move out, the item animator stops updating heights and the flag is
     * cleared.
     */
    internal var isOnTop: Boolean = false

    /**
     * Time in ms of the last news switch, compared with System.currentTimeMillis in
     * requestNewsAfterSwitch and reset there to -1; a negative value skips the timed request.
     */
    internal var animStartTime: Long = 0

    private var isFirstAnimHandled: Boolean = false

    private var isHomeEnabled: Boolean = false

    /**
     * Host view from bindWorkspace. Every view this object inflates goes into it, and while it is
     * null handleEnterMode, handleExitMode and moveToMiraFenAndDoWithPosition return early.
     */
    private var workspace: MiraFenWorkspace? = null

    internal var rightPaddingView: WorkspaceRightPaddingView? = null

    /**
     * Set when returning through the home key or BackToHiboardMessage. While it is set, a move out
     * of mode 2 or 6 skips reporting the news fullscreen state, and every reported move out clears
     * it again.
     */
    private var isAttached: Boolean = false

    /**
     * Queue behind postDelayedWhenWorkspaceReady; bindWorkspace flushes it to mainHandler and
     * drops it once the workspace manager has permission.
     */
    private var cardContainer: DelayedTaskQueue? = null

    private var isVisible: Boolean = false

    private var isLayoutReady: Boolean = false

    /**
     * Set once the last service card height has been captured during the classic upward animation.
     * It is cleared at progress 0 or at 0.5 and above, so the next pass measures again; a move in
     * with it clear resets the drag slide state.
     */
    private var isInitialized: Boolean = false

    private var isScrollingToTop = false

    /**
     * Makes the first middle progress after reaching 0 or 1 report a start animation style, and
     * only that first one.
     */
    private var isFirstLaunch: Boolean = false

    private var animationStarted: Boolean = false

    /**
     * Application context shared by every inflation, preference read and system service call in
     * this object.
     */
    val context: Context = MiraFenApplication.getApplication()

    private var lastEnterTime: Long = -1

    /**
     * Exit timestamp from elapsedRealtime; reportStayDuration sets it to -1 again after a report.
     */
    private var lastExitTime: Long = -1

    private var isIdle = true

    /**
     * Configuration used for the foldable inner-screen checks; setConfiguration replaces it. It
     * must be non-null when the bar color and margin code runs, since those checks dereference it
     * with !!.
     */
    private var lastConfiguration = context.resources.configuration

    /**
     * Main-looper handler for all delayed runnables; handleEnterMode and handleExitMode cancel
     * several of them by identity, which is why those runnables are kept in fields.
     */
    internal var mainHandler: Handler = Handler(Looper.getMainLooper())

    private var lastAdapterIndex: Int = -1

    /**
     * Public so other code can queue it on HeavyWorkerThread; handleEnterMode removes it from that
     * thread and binds the search service directly instead.
     */
    var bindSearchTask = Runnable {
        newsTitleLayout.bindGlobalSearchService()
    }

    /**
     * Declared before the init block, so it already exists when init runs it or posts it.
     */
    private val delayedTask: Runnable = Runnable { runDelayedTask() }

    /**
     * On the main thread delayedTask runs at once, otherwise it is posted; runDelayedTask posts
     * again in both cases, so initRunnable and registerReceivers only run on a later main-loop
     * turn, after construction has finished.
     */
    init {
        // This object is expected to live in the main process only
        if (TextUtils.equals(
                ProcessUtils.getProcessName(MiraFenApplication.getApplication()),
                "com.vivo.mirafen:news"
            )
        ) {
            // A new Throwable is logged so the stack shows who created the object; construction
            // continues anyway.
            AppLog.error(
                "OriginMainViewManager",
                "init OriginMainViewManager in news process",
                Throwable()
            )
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            delayedTask.run()
        } else {
            mainHandler.post(delayedTask)
        }
    }

    // 超时后若仍在检测则结束帧检测
    private val delayedUpdateTask = Runnable {
        if (FrameDetector.isDetecting()) {
            stopFrameDetect()
        }
    }

    /**
     * Adapter behind mServiceFeed. The news adapter is added or removed at runtime, so only
     * positions before the news section stay stable across switches.
     */
    private val concatAdapter = ConcatAdapter()

    private var mLastOverlayAlpha = 1.0f

    private var isFrameworkEnabled = true

    /**
     * Posted from onVipcInit; visibility and model permission are checked when it runs, so a board
     * that was hidden by then prepares nothing.
     */
    private val newsPrepareRunnable: Runnable = Runnable { notifyNewsPrepareIfVisible() }

    /**
     * Posted 5000 ms after a swipe move in and removed on every move out, so a short visit asks
     * for no full refresh.
     */
    private val fullRefreshRunnable = Runnable { MiraFenRemoteRequestProxyImpl.newInstance().requestFullRefresh() }

    /**
     * Posted 300000 ms (five minutes) after a move out of mode 2 or 6 and removed on move in;
     * since handleEnterMode turns reporting off, reporting comes back only after five minutes
     * away.
     */
    val reportRunnable = Runnable {
        AppLog.debug(TAG, "enable report")
        DataReportHelper2.getInstance().setReportEnabled(true)
    }

    /**
     * Posted by onMovingOutImpl; asks the news process to end itself only if the board is still
     * hidden when it runs.
     */
    private val newsKillRunnable: Runnable = Runnable { notifyNewsKillIfHidden() }

    /**
     * Stays true until loadOriginMainView sets it to false.
     */
    internal var isFirstAnimDone: Boolean = true

    private var lastTargetPosition: Int = -1

    private val launchAnimListener: LaunchAnimListener = object : LaunchAnimListener {

        override fun onAnimationCallback() {
            if (MiraFenStatusManager.getInstance().isInMirafen) {
                AppLog.debug(
                    "OriginMainViewManager",
                    "onAnimFinish, inMirafen, notify moveIn: $movingInCount"
                )
                highLightStaticCard(movingInCount)
            }
            newsTitleLayout.post {
                VivoTransitionSceneProxy.removeListener(this)
            }
        }
    }

    /**
     * Runs on an IO coroutine and registers this object for each action group with one filter per
     * group. From API 33 each call uses the registerReceiver overload that takes receiver flags;
     * below that the older overload is used.
     */
    @SuppressLint("WrongConstant", "UnspecifiedRegisterReceiverFlag")
    private fun registerReceivers() {
        // No handler is passed to registerReceiver, so onReceive still runs on the main thread
        // even though registration happens on an IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            val sdkInt = Build.VERSION.SDK_INT
            val filter = IntentFilter().apply {
                addAction("com.vivo.searchbox.backhiboard.top.action")
                addAction("com.vivo.searchbox.backhiboard.backevent.action")
            }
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
            // The data usage warning goes to a separate FlowWarningReceiver, and only senders that
            // hold the named permission can reach it.
            val flowWarningFilter = IntentFilter().apply {
                addAction("com.cymerio.secure.action.DATA_USAGE_EXCESS")
            }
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
            // Navigation bar switch callback: ignored until the fullscreen layout exists;
            // afterwards reservedHook runs on the main thread, posted through that layout when the
            // callback comes from another thread.
            NavBarManager.getInstance(context)
                .addCallback {
                    AppLog.debug("OriginMainViewManager", "onNavigationBarSwitchChange")
                    if (!::mFullScreenLayout.isInitialized) {
                        AppLog.debug("OriginMainViewManager", "registerReceiver: unInit")
                        return@addCallback
                    }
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

    /**
     * Both Exception and Error are caught, so any failure inside the theme manager, including
     * linkage errors, is only logged and loading continues.
     */
    private fun registerThemeListeners() {
        try {
            val instance = ThemeIconManager.getInstance()
            AppLog.debug(
                "OriginMainViewManager",
                "onMovingInMiraFen:  corner = ${instance.systemFilletLevel}"
            )
            instance.registerSystemFilletChangeListener(SystemFilletChangeListener())
            // The color listener is registered only where system colors are supported; the fillet
            // listener is registered in every case.
            if (SystemPropertyUtil2.isSupportSystemColor()) {
                instance.registerSystemColorChangeListener(SystemColorChangeListener())
            }
        } catch (e: Exception) {
            AppLog.debug("OriginMainViewManager", "onMovingInMiraFen: e = $e")
        } catch (e: Error) {
            AppLog.debug("OriginMainViewManager", "onMovingInMiraFen: e1 = $e")
        }
    }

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
     * Stamps the exit time, then reports the enter and exit pair only when an enter time exists
     * (not -1), and resets both to -1 so one visit is reported once.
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

    private fun getSpanXAtPosition(position: Int): Int {
        var adapter: RecyclerView.Adapter<*>?
        val targetAdapters = concatAdapter
        adapter = targetAdapters.findAdapterAtPosition(position)
        if (adapter is WidgetCardAdapter) {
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
     * Moves the report to HeavyWorkerThread so the authenticate and report calls stay off the
     * calling thread.
     */
    private fun reportAnimStyle(type: String) {
        HeavyWorkerThread.getInstance().execute {
            reportRasSdk(
                type
            )
        }
    }

    /**
     * Sends the animation style with this app's package in a one-element list under the pkg key.
     * The authentication result is only logged; the report is sent whatever it returned.
     */
    private fun reportRasSdk(type: String) {
        try {
            val mirafenPath = "YOUR_RA_SDK_AUTH_KEY"
            val authResult = DeformerWallpaperProcessor.getInstance().authenticate(mirafenPath)
            if (AppLog.isDebug) AppLog.verbose(
                "OriginMainViewManager",
                "reportRASDK animStyle = $type authSuccess = $authResult"
            )
            val bundle = Bundle()
            val appTypes = ArrayList<String>()
            appTypes.add("com.vivo.mirafen")
            bundle.putStringArrayList("pkg", ArrayList(appTypes))
            bundle.putString("animStyle", type)
            // Exceptions are logged in debug builds only, so a failing report is silent in release
            // builds.
            DeformerWallpaperProcessor.getInstance().report(bundle)
        } catch (e: Exception) {
            if (AppLog.isDebug) AppLog.warn("OriginMainViewManager", "reportRASDK: e = ", e)
        }
    }

    /**
     * Asks only while the board is shown, and then records in preferences that the check was done;
     * while hidden nothing is stored, so a later call can ask again.
     */
    private fun requestNotificationPermission() {
        val inMiraFen = MiraFenStatusManager.getInstance().isInMirafen
        AppLog.debug("OriginMainViewManager", "requestNotificationPermission: inMiraFen = $inMiraFen")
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

    /**
     * News counts as enabled when the home flag is off and the news setting is open; switchNews,
     * I2 and the floated checks in initRecyclerView all go through this.
     */
    private fun isNewsEnabled(): Boolean {
        val newsVisible = !homeEnabled && MainNewsSettingController.isNewsOpened()
        return newsVisible
    }

    /**
     * Scrolls the feed to the operation widget card when that feature is on, otherwise to the top.
     * The target is the card's index in the widget list plus the operation item count, since
     * operation items come first in concatAdapter. Example: the card at index 3 after 2 operation
     * items scrolls to position 5.
     */
    private fun handleMoveToLauncherMirafen() {
        if (OperationManager.isOperationWidgetEnabled()) {
            val currentList = widgetCardAdapter?.currentList ?: return
            // Last position of the operation widget card, -1 when it is absent
            var position = -1
            currentList.forEachIndexed { index, info ->
                if (info.widgetId == -1000002) {
                    position = index
                }
            }
            if (AppLog.isDebug) AppLog.verbose(
                "OriginMainViewManager",
                "BROADCAST_MOVE_TO_LAUNCHER_MIRAFEN: position = $position"
            )
            if (::mServiceFeed.isInitialized && position != -1) {
                // In the fullscreen state the news feed is first reset to the service top, so the
                // scroll below lands among the cards.
                if (isInServiceFeedState()) {
                    nestedScrollLayout.resetNewsFeedForServiceToTop()
                    MainNewsChannelManager.resetNewsHeaderLayout()
                }
                val feedLayoutManager = mServiceFeed.layoutManager
                val targetPosition = position + getOperationItemCount2()
                // scrollToPositionWithOffset with offset 0 puts the card at the top edge, while a
                // plain scrollToPosition only brings it into view.
                if (feedLayoutManager is CustomGridLayoutManager) {
                    feedLayoutManager.scrollToPositionWithOffset(targetPosition, 0)
                } else {
                    mServiceFeed.scrollToPosition(targetPosition)
                }
                // After 300 ms the pending flag is cleared and operation data is refreshed.
                mainHandler.postDelayed({ onWidgetScrolled() }, 300L)
            } else {
                // Card missing or feed not built yet: the request is remembered for
                // onServiceFeedReady, and the top of the feed is shown meanwhile.
                pendingWidgetScroll = true
                if (::mServiceFeed.isInitialized) {
                    mServiceFeed.scrollToPosition(0)
                    mainHandler.postDelayed({ onServiceScrolled() }, 300L)
                }
            }
        } else {
            // Feature off: the top of the feed is shown and the frame detection for the scroll
            // ends 300 ms later.
            if (::mServiceFeed.isInitialized) {
                mServiceFeed.scrollToPosition(0)
                mainHandler.postDelayed({ onTopScrolled() }, 300L)
            }
        }
    }

    private lateinit var mNewsFloatedContainer: MainNewsLayout

    private lateinit var mSpringScrollLayout: SpringScrollLayout

    lateinit var mNewsTitleLayout: NewsTitleLayout

    /**
     * Last progress from the nested layout, replayed by restoreRecyclerViewScale;
     * prepareNewsFeedRestore sets it to 1.
     */
    private var newsFeedScalePercent = 0f

    /**
     * Tips view shown over the workspace while screen time has run out; created in
     * changeToOutofScreentime and dropped in changeToNormal.
     */
    private var outofScreentimeView: OutofScreentimeView? = null

    /**
     * True between changeToOutofScreentime and changeToNormal; it keeps showTitleLayoutIfHidden
     * from revealing the title over the tips.
     */
    private var isOutOfScreenTime = false

    private var mIsNeedKillNews = false

    private var mIsVisible = false

    /**
     * Visibility as reported for statistics, copied into the activity monitor chain. Set on move
     * in and cleared on move out unless outMode is 4. When it is set and the workspace is not
     * scrolled sideways, moveToMiraFenAndDoWithPosition runs its block without sliding.
     */
    private var mReportVisible = false

    /**
     * Enter time from elapsedRealtime, read by getLastUpdateTime; reportStayDuration sets it back
     * to -1 after a report.
     */
    private var mEnterTime = 0L

    private var mExitTime = 0L

    private var navBarAppearanceColor = 0

    private var mCardType = 0

    /**
     * Applies each animated value to the floated news container's alpha; driven by the 300 ms fade
     * in loadNewsAdapter through updateFadeAlpha.
     */
    private val newsFloatedAlphaUpdateListener = ValueAnimator.AnimatorUpdateListener { it ->
        val floatValue = it.animatedValue as Float
        newsFloatedContainer.alpha = floatValue
    }

    private val initRunnable = Runnable {
        MiraFenCardManager.init()
        SafeDomainManager.getInstance().refreshWhiteList()
        NewsConfigManager.getInstance().initGlobalConfig()
        CommonUtils.init(context)
        NavBarManager.getInstance(context).addCallback(this)
        StartUpTaskManager.launch(context)
        MiraFenDataManager.getMiraFenDataManager().initContext(context)
        EventBus2.getDefault().register(this)
        registerBlurStyleObservers()
        AppLog.info(TAG, "initRunnable =: " + MiraFenApplication.isVipcInit)
        // onVipcInit is called here only if the link was already up when this runs.
        if (MiraFenApplication.isVipcInit) {
            onVipcInit()
        }
        // observeForever has no lifecycle owner, so this observer stays for the whole process; the
        // string "true" marks the news process for killing and sets news open in the data manager.
        LiveDataBus.get().with(INewsLiveDataMessage::class.java).needKillNewsProcess().observeForever { value: String? ->
            if (TextUtils.equals("true", value)) {
                mIsNeedKillNews = true
                MiraFenNewsDataManager.getInstance().setNewsOpen(true)
            }
            AppLog.warn(TAG, "receive mIsNeedKillNews kill value:$value")
        }
    }

    /**
     * Posted when the window becomes visible: boosts the CPU and, where realtime blur is allowed,
     * applies the temperature break on the workspace's view root. workspace must be bound when it
     * runs, as it is dereferenced with !!.
     */
    private val viewRootBlurRunnable = Runnable {
        PerformanceUtils.boostCpuFrequency(500)
        if (BlurUtils.isRealtimeBlurAllowed()) {
            setMaterialTemperatureBreak(workspace!!.viewRootImpl, true, 1000)
        }
    }

    /**
     * Posted on move out; guarded because the title layout may not exist yet.
     */
    private val unbindGlobalSearchRunnable = Runnable {
        if (::newsTitleLayout.isInitialized) {
            newsTitleLayout.unbindGlobalSearchService()
        }
    }

    /**
     * Also stored as cardChangeRunnable: loadNewsAdapter posts it 1000 or 3000 ms later and move
     * out removes it. When it runs while visible it rebinds the app store service only if the news
     * list holds ads, and always adds the ad download listener.
     */
    private val notifyMainProcessRebindAppStoreRunable = Runnable {
        if (isVisible()) {
            AppLog.debugLegacy(TAG, "notifyMainProcessRebindAppStoreRunable")
            if (NewsDataManager.getInstance().isExistAdInNewsList()) {
                AppLog.debugLegacy(TAG, "notifyMainProcessRebindAppStoreRunable has adinfos")
                AdAppStoreUtils.rebindService()
                MainViewNewsManager.getInstance().isAppStoreServiceBind = true
            } else {
                AppLog.debugLegacy(TAG, "notifyMainProcessRebindAppStoreRunable no adinfos,no need rebind")
            }
            AdDownloadManager.getInstance()
                .addDownloadListener("ad_download_load_tag_listener", AdDownloadLifeListenerManager.getInstance())
        }
    }

    /**
     * Posted on move out and when the window loses focus; does nothing if the board became visible
     * again before it ran.
     */
    private val notifyMainProcessUnbindAppStoreRunable = Runnable {
        if (!isVisible()) {
            AppLog.debugLegacy(TAG, "notifyMainProcessUnbindAppStoreRunable")
            AdAppStoreUtils.unbindService()
            MainViewNewsManager.getInstance().isAppStoreServiceBind = false
        }
    }

    /**
     * Pushes the navigation bar height, 0 when the bar is off, to the news UI and into the spring
     * layout's bottom margin.
     */
    private fun adjustNavigationBarHeight() {
        try {
            val navBarHeight = if (NavBarManager.getInstance(context).isNavBarOn()) {
                NavBarManager.getInstance(context).getCachedNavBarHeight()
            } else {
                0
            }
            MainNewsUiController.adjustNavigationBarHeight(navBarHeight)
            if (::springScrollLayout.isInitialized) {
                val params = springScrollLayout.layoutParams as ViewGroup.MarginLayoutParams
                // The params are reassigned, and so a layout requested, only when the margin
                // actually changed.
                if (params.bottomMargin != navBarHeight) {
                    params.bottomMargin = navBarHeight
                    springScrollLayout.layoutParams = params
                }
            }
            if (::mFullScreenLayout.isInitialized) {
                // The fullscreen layout gets the margin only on a foldable inner screen and 0
                // elsewhere; the change is written into its params object without reassigning it.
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
    internal fun beginFrameDetect(traceParam: String?, appletCount: Int) {
        //动画检测-开始
        if (!FrameDetector.isDetecting() && isVisible()) {
            // Runs only when no detection is running and the board is visible. The 3000 ms
            // watchdog delayedUpdateTask ends the detection if nothing else does, and starting
            // again replaces an earlier watchdog; traceParam must be non-null on this path.
            FrameDetector.beginDetect(appletCount)
            PerfTraceHelper.enableAndBeginAsync(traceParam!!, appletCount)
            mainHandler.removeCallbacks(delayedUpdateTask)
            mainHandler.postDelayed(delayedUpdateTask, 3000L)
        }
    }

    /**
     * 回收多余的桌面卡包进程
     */
    internal fun killExtraProcess(packageName: String) {
        // Needs workspace permission; the pid lookup and kill then run on an IO coroutine in
        // killExtraProcessTask.
        if (!MiraFenWorkspaceManager.getInstance().hasPermission()) {
            AppLog.debugLegacy(TAG, "killExtraProcess not hasPermission")
            return
        }
        AppLog.debugLegacy(TAG, "kill extra process, id: $packageName")
        CoroutineScope(Dispatchers.IO).launch {
            killExtraProcessTask(packageName)
        }
    }

    /**
     * 默认状态栏颜色
     */
    private fun changeStatusBarColorOrigin() {
        // Touches no bar directly: a sticky AppletProgressState with white in light mode and black
        // in dark mode is posted, and onChangeStatusBarColor applies it; being sticky, later
        // subscribers get it too.
        AppLog.debugLegacy(TAG, "changeStatusBarColorOrigin")
        EventBus2.getDefault().postSticky(AppletProgressState(if (!MiraFenWallpaperManager.isDarkMode) Color.WHITE else Color.BLACK))
    }

    /**
     * Colors follow TemperatureMonitor.isFullyCharged: true gives a white status bar and a black
     * navigation bar, false the reverse. The status bar is left alone on a foldable inner screen.
     */
    private fun changeStatusBarColorForFullscreen() {
        AppLog.debugLegacy(TAG, "fullscreenChangeStatusBarColor")
        try {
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

    /**
     * Black sets the light status bar flag, which gives dark status icons; any other color clears
     * it. Without a workspace nothing changes.
     */
    private fun changeStatusBarColor(color: Int) {
        if (AppLog.isDebug) {
            AppLog.debug(TAG, "changeStatusBarColor, color: $color ${workspace != null}")
        }
        try {
            val focusView = workspace ?: return
            focusView.systemUiVisibility = if (color == Color.BLACK) {
                focusView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                focusView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "changeStatusBarColor fail", e)
        }
    }

    /**
     * Stores the color, returns on a foldable inner screen, then sets the light navigation bar
     * flag for white and clears it for any other color.
     */
    private fun changeNavigationBarColor(color: Int) {
        navBarAppearanceColor = color
        var focusView: View?
        if (ScreenUtils.isInnerScreenByFoldable(lastConfiguration!!)) return
        try {
            AppLog.debugLegacy(TAG, "changeNavigationBarColor:  $color")
            focusView = workspace!!
            focusView.systemUiVisibility = if (color == Color.WHITE) {
                focusView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                focusView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "LauncherOverlayCallbackManager changeNavigationBarColor fail", e)
            try {
                // Fallback after a failure, for example with no workspace: below API 30 the
                // launcher overlay callback is asked to change the color instead.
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
        for (childIndex in 0 until childView.childCount) {
            val childAt = childView.getChildAt(childIndex)
            if (childAt is BannerDragWrapView) {
                if (AppLog.isDebug) {
                    AppLog.debug(TAG, "scrollToMiniGameOfBanner BannerDragWrapView")
                }
                childAt.getBannerContainer().scrollToMiniGameOfLargeBanner()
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
        QuickServiceManager.getCardAdapter()?.getCydaViaCard()?.refreshQsLayout()
    }

    /**
     * Reapplies the stored percent with the scroll-stop source, which changeRecyclerViewScaleXY
     * does not count as scrolling, so reaching 1 does not report the end style again.
     */
    private fun restoreRecyclerViewScale() {
        AppLog.debugLegacy(TAG, "changeRecyclerViewScaleXY newsFeedScalePercent:$newsFeedScalePercent")
        changeRecyclerViewScaleXY(newsFeedScalePercent, "from_scroll_stop")
    }

    private fun setEnterTime(enterTime: Long) {
        mEnterTime = enterTime
    }

    private fun setExitTime(exitTime: Long) {
        lastExitTime = exitTime
    }

    /**
     * Optionally slides the launcher to the board first, then runs block on a new main coroutine,
     * so block runs after the current main-thread message even when already on the main thread.
     */
    private fun moveToMiraFen(backHome: Boolean = false, block: () -> Unit) {
        if (backHome) {
            slideToNegativeOne()
        }
        CoroutineScope(Dispatchers.Main).launch {
            block()
        }
    }

    internal fun changeToNormal() {
        // The lock only covers posting; the view work itself runs later on the workspace's thread,
        // without the lock.
        synchronized(javaClass) {
            workspace?.post {
                isOutOfScreenTime = false
                AppLog.debugLegacy(TAG, "[===changeToNormal: ===]")
                outofScreentimeView?.visibility = View.GONE
                outofScreentimeView?.removeSelfFromParent()
                // The field is cleared in a later post, after the view has been hidden and removed
                // from its parent.
                outofScreentimeView?.post {
                    outofScreentimeView = null
                }
                nestedScrollLayout.visibility = View.VISIBLE
                newsTitleLayout.visibility = View.VISIBLE
                // The foreground screen-time event is sent only while visible and with the
                // keyguard unlocked.
                if (mVisible) {
                    if (!KeyguardStateTracker.getInstance(context).isKeyguardLocked2()) {
                        OutOfTimeAppManager.getInstance().nofityForegroundEventForScreenTime(context, 1, 1)
                    }
                }
                updateScreenTimeState()
            }
        }
    }

    /**
     * Hides the nested layout and title, scrolls the feed to the top and inflates a fresh tips
     * view into the workspace; any earlier tips view is removed first, so only one is shown.
     */
    internal fun changeToOutofScreentime() {
        synchronized(javaClass) {
            workspace?.post {
                isOutOfScreenTime = true
                AppLog.debugLegacy(TAG, "[===changeToOutofScreentime: ===]")
                nestedScrollLayout.visibility = View.GONE
                newsTitleLayout.visibility = View.GONE
                outofScreentimeView?.removeSelfFromParent()
                MainNewsGuidePopupController.dismissNewsPrefLayout()
                updateScreenTimeState()
                scrollToServiceTop()
                val inflater = LayoutInflater.from(context)
                OutOfTimeAppManager.getInstance().nofityForegroundEventForScreenTime(context, 0, 2)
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
        slideToNegativeOne()
        CoroutineScope(Dispatchers.Main).launch {
            block()
        }
    }

    /**
     * Records the card type, then runs block on a new main coroutine, either at once when the
     * board is already reported visible and not scrolled sideways, or after sliding to the board.
     */
    private fun moveToMiraFenAndDoWithPosition(cardType: Int, fromPkg: String?, block: (Int) -> Unit) {
        if (getWorkspace() == null) {
            AppLog.debugLegacy(TAG, "moveToMiraFenAndDoWithPosition stop reason\uff1agetWorkspace() is null")
            return
        }
        AppLog.info(TAG, "moveToMiraFenAndDoWithPosition, mReportVisible: $mReportVisible, cardType: $cardType")
        mCardType = cardType
        // 负一屏已可见且未横向滑动时直接执行
        if (mReportVisible && (workspace?.scrollX ?: 0) == 0) {
            CoroutineScope(Dispatchers.Main).launch {
                block(cardType)
            }
            return
        }
        slideToNegativeOne()
        CoroutineScope(Dispatchers.Main).launch {
            block(cardType)
        }
    }

    private lateinit var mLayoutManager: CustomGridLayoutManager

    lateinit var nestedScrollLayout: NestedScrollLayout

    private var fullScreenBgAlpha = 0

    var isActive: Boolean = false

    /**
     * Kills the news process; posted 10 s after a move out while the feature is disabled and
     * removed on move in, so a quick return keeps the process alive.
     */
    private val delayedRefreshTask = Runnable { killExtraProcess("com.vivo.mirafen:news") }

    /**
     * Subtracts one for each recommend card entry (widget id 999999) while the advice adapter is
     * empty, never going below 0. Example: a count of 4 with one such entry and no advice gives 3;
     * a list holding only that entry gives 0, which isEmptyServiceFeed treats as empty.
     */
    private fun adjustOriginIndex(originIndex: Int): Int {
        var index = originIndex
        widgetCardAdapter?.currentList?.forEach {
            if (index > 0 && it.widgetId == 999999 && joviAdviceAdapter?.itemCount == 0) {
                //推荐卡片没有内容时不占位置，下标减一
                index--
            }
        }
        return index
    }

    private fun notifyNewsKillIfHidden() {
        if (!isVisible()) {
            MiraFenNewsDataManager.getInstance().notifyNewsProcessKillSelf()
        }
    }

    /**
     * Both visibility and model permission are checked when this runs, not when it was posted.
     */
    private fun notifyNewsPrepareIfVisible() {
        if (isVisible() && MiraFenFeatureController.getInstance().isModelAllowed()) {
            MiraFenNewsDataManager.getInstance().notifyNewsProcessToPrepare()
        }
    }

    /**
     * Any exception counts as granted (true), so a failed check never leads to a permission
     * request.
     */
    private fun hasNotificationPermission(): Boolean {
        try {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val result = notificationManager.areNotificationsEnabled()
            AppLog.debugLegacy("OriginMainViewManager", "hasNotificationPermission: result = $result")
            return result
        } catch (e: Exception) {
            AppLog.debugLegacy("OriginMainViewManager", "hasNotificationPermission: e = $e")
        }
        return true
    }

    /**
     * A local broadcast, so only receivers registered in this process get it; it is sent from
     * HeavyWorkerThread.
     */
    private fun postMoveInBroadcast() {
        HeavyWorkerThread.getInstance().execute(Runnable {
            sendMoveInBroadcast()
        })
    }

    /**
     * The id is loaded lazily: "-1" means not read yet, so preferences are read once and the value
     * kept in TransferReportConfig.
     */
    private fun reportFfpmInfoIfNeeded() {
        if(TextUtils.equals(TransferReportConfig.ffpmReportId, "-1")) {
            var token = SharedPreferenceUtils.getStringPreference(AppContextProvider.getApplicationContext(), "transfer_shared_name", TransferReportConfig.ffpmReportKey)
            TransferReportConfig.ffpmReportId = token
        }
        // A blank id or no network skips the report; the next move in tries again.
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

    /**
     * Same lazy load as reportFfpmInfoIfNeeded, for the tracer id and key.
     */
    private fun reportInfoIfNeeded() {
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
        TransferManager.reportTracerInfo()
    }

    private fun postMoveOutBroadcast() {
        HeavyWorkerThread.getInstance().execute(Runnable {
            sendMoveOutBroadcast()
        })
    }

    /**
     * The only place mVisible changes; the ad manager's in-board flag follows it, and becoming
     * visible also turns off the title's close-overlay duration animation.
     */
    private fun setVisibleState(state: Boolean, from: String) {
        AppLog.debugLegacy("OriginMainViewManager", "set mVisible state: $state, from: $from")
        mVisible = state
        AdPromotionActivationManager.getInstance().setIsInMiraFen(state)
        if (state) {
            MainNewsUiController.getNewsTitleLayout()?.setDurationCloseOverlayAnimation(false)
        }
    }

    /**
     * 切换资讯开关后按间隔刷新资讯，不足5秒时延迟到满5秒再刷新
     */
    private fun requestNewsAfterSwitch() {
        // Runs only when a refresh is wanted and news is open. Example: 2000 ms since
        // animStartTime posts refreshNews after another 3000 ms; 6000 ms requests at once unless
        // hasPendingRefresh is set. The delayed path does not check hasPendingRefresh.
        if (TransferReportConfig.needRefreshNews && MainNewsSettingController.isNewsOpened()) {
            val switchTime = animStartTime
            if (switchTime >= 0L) {
                val duration = Math.abs(switchTime - System.currentTimeMillis())
                AppLog.debugLegacy("OriginMainViewManager", "switchNewsStateDuration = $duration")
                if (duration >= 5000L) {
                    if (!hasPendingRefresh) {
                        MainViewNewsManager.getInstance().requestNews(9)
                        MainViewFindManager.getInstance().switchModeRefreshIfSupport()
                    }
                } else {
                    // Remaining time up to 5000 ms; Math.abs keeps it positive even if the clock
                    // moved.
                    val delayTime = Math.abs(5000L - duration)
                    AppLog.debugLegacy("OriginMainViewManager", "requestNews delayTime = $delayTime")
                    mainHandler.postDelayed({ refreshNews() }, delayTime)
                }
            }
        }
        // Reset in every case, so one switch leads to at most one timed request.
        animStartTime = -1L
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

    /**
     * Reads whether the board was ever entered before marking it as entered below.
     */
    private fun onMiraFenMoveInFirstTime() {
        AppLog.i("OriginMainViewManager", "onMiraFenMoveInFirstTime")
        val enteredEver = SharedPreferenceUtils.getBooleanPreference(context, "mirafen_setting_prefs", "enter_mirafen_ever")
        // Only on the very first entry: the advice default state and switch key are set when
        // Bluetooth connect permission is granted, and the first launch time is stored unless MMKV
        // already holds one.
        if (!enteredEver) {
            if (PermissionManager.getInstance().arePermissionsGranted(context, 30, "android.permission.BLUETOOTH_CONNECT")) {
                JoviAdviceSettingsDataManager.setDefaultState(1)
                JoviAdviceSettingsDataManager.setSwitchByKey(0, "vhome_switch_select")
            }
            val mmkv = MMKV.defaultMMKV(2, null)
            if (!mmkv.containsKey("mirafen_first_launch_time_mill")) {
                if (AppLog.isDebug) {
                    AppLog.v("OriginMainViewManager",
                        "!containsKey, is first move in, save currentTimeMills as first start time.")
                }
                mmkv.encode("mirafen_first_launch_time_mill", System.currentTimeMillis())
            }
        }
        // Receives the value read before this call, so the operation manager still sees false on
        // the first entry.
        OperationManager.setIsEnteredMirafen(enteredEver)
        if (SystemPropertyUtil2.isAssistantWidgetSupported()) {
            JoviAdviceSettingsDataManager.refreshSettings()
        }
        // Resets the calendar guide counts, but only on the first entry.
        resetGuideCountsOnExit(enteredEver)
        SharedPreferenceUtils.setBooleanPreference(context, "mirafen_setting_prefs", "enter_mirafen_ever", true)
        if (!com.vivo.mirafen.utils.common.SystemPropertyUtil2.isRomVersionAtLeast16() || !UnfairServiceManager.isSupported()) {
            MiraFenDataManager.getMiraFenDataManager().registerSpState()
        }
    }

    /**
     * Used as an idle handler: returning false removes it after one run, so the pager view is
     * pre-created once, the first time the main queue goes idle.
     */
    private fun preCreateNewsPagerView(): Boolean {
        val item = MainNewsChannelManager.getPagerItem()
        val context = AppContextProvider.getContext()
        item.preCreateView(context)
        AppLog.debugLegacy("OriginMainViewManager", "isKillBySps Service startLoadMainView precreateview")
        return false
    }

    /**
     * State -1 means not read yet; it is loaded from preferences with a default of 1.
     */
    private fun uploadNewsPrefsIfNeeded() {
        if (TransferReportConfig.newsPrefUploadState == -1) {
            val sharedPreferences = AppContextProvider.getContext()
                .getSharedPreferences("mirafen_setting_prefs", 0)
            TransferReportConfig.newsPrefUploadState = sharedPreferences.getInt("news_pref_uploaded_for_transfer", 1)
        }
        // Any state other than 0 skips the upload and, when a refresh is wanted, posts a manual
        // RefreshNewsEvent instead.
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
        // State 0 uploads through TransferManager, but only with a network.
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            AppLog.debugLegacy("OriginMainViewManager", "onNetworkOperation, network is unavailable")
            return
        }
        TransferManager.flushNewsWorker()
    }

    /**
     * Persistent count of swipe moves in, capped at 100. Example: a stored 99 becomes 100, a
     * stored 100 stays 100.
     */
    private fun increaseMovingInCount() {
        var movingCount = SharedPreferenceUtils.getInt(BaseModuleApplication.getApplication(), "sp_moving_in_mirafen_count_key")
        AppLog.debugLegacy("OriginMainViewManager", "increaseMovingInCount movingCount = $movingCount")
        if (movingCount < 100) {
            val application = BaseModuleApplication.getApplication()
            movingCount++
            SharedPreferenceUtils.putInt(application, "sp_moving_in_mirafen_count_key", movingCount)
        }
    }

    /**
     * Registered on the workspace touch stream in bindWorkspace; any finger down while a pop push
     * is active ends it as a user action.
     */
    private fun handleHotPopPushTouch(event: MotionEvent) {
        val controller = NewsHotPopPushController
        if (!controller.isActive()) {
            return
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            controller.onUserEnd()
        }
    }

    /**
     * The layout is looked up in the workspace, so the main layout must already be inflated into
     * it.
     */
    private fun initFullScreenLayout(layoutInflater: LayoutInflater) {
        val view = getWorkspace()!!
        mFullScreenLayout = view.findViewById(R.id.fr_layout)
        // Top padding is forced to 0 while the other sides are kept.
        mFullScreenLayout.setPadding(mFullScreenLayout.paddingLeft, 0, mFullScreenLayout.paddingRight, mFullScreenLayout.paddingBottom)
        applyNightMode()
        mFullScreenLayout.background?.alpha = fullScreenBgAlpha
        // Every layout change of the fullscreen layout sends its new bounds to the workspace.
        mFullScreenLayout.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
            workspace?.setFullScreenRect(left, top, right, bottom)
        }
    }

    /**
     * 若设置页位于任务栈顶，发送事件关闭设置页
     */
    private fun finishSettingActivityIfTop() {
        // getRunningTasks returns only this app's own tasks on current Android versions; each of
        // up to three tasks whose top is the settings activity gets one finish event.
        try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val cn = am.getRunningTasks(3)
            if (cn.size > 0) {
                for (a in cn) {
                    val topActivity = a.topActivity
                    if (TextUtils.equals(topActivity?.className, "com.vivo.mirafen.settings.AppletSettingActivity")) {
                        AppLog.debugLegacy("OriginMainViewManager", "onMovingInMiraFen: post finish settingActivity message")
                        EventBus2.getInstance().post(FinishAppletSettingEvent())
                    }
                }
            } else {
                AppLog.debugLegacy("OriginMainViewManager", "onMovingInMiraFen: list is empty")
            }
        }catch (e: Exception) {
            AppLog.debugLegacy("OriginMainViewManager", "onMovingInMiraFen: task = $e")
        }
    }

    /**
     * Posted 300 ms after a move in while isAutoScroll is set.
     */
    private fun resetServiceEmptyState() {
        MainNewsController.resetLastIsServiceEmpty()
    }

    /**
     * Builds the feed adapter chain; operationAdapter and widgetCardAdapter must already exist,
     * which the init steps in loadOriginMainView ensure.
     */
    private fun concatRecyclerView(from: Int) {
        releaseServiceFeed()
        // Two-span grid in which every item takes one span, and predictive item animations are
        // off.
        mLayoutManager = object : CustomGridLayoutManager(context, 2) {
            override fun supportsPredictiveItemAnimations(): Boolean = false
        }
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = 1
        }
        mServiceFeed.layoutManager = mLayoutManager
        operationAdapter?.bindLayoutManager(mLayoutManager)
        // Whether news was attached is read before the rebuild, so a rebuild keeps the news
        // section only if it was already there.
        val hadNewsAdapter = concatAdapter.adapters.any { it is MainNewsAdapter }
        // Removing through a copied list avoids changing the adapter list while iterating over it;
        // the re-adding order is operation, widget cards, recommend (if supported), news.
        concatAdapter.adapters.toList().forEach { concatAdapter.removeAdapter(it) }
        concatAdapter.addAdapter(operationAdapter!!)
        concatAdapter.addAdapter(widgetCardAdapter!!)
        if (RecommendServiceManager.isSupportRecommend()) {
            recommendServiceAdapter?.let { concatAdapter.addAdapter(it) }
        }
        if (hadNewsAdapter) {
            mainNewsAdapter?.let { concatAdapter.addAdapter(it) }
        }
        AppLog.debugLegacy("OriginMainViewManager",
            "concatRecyclerView: count = " + (SharedPreferenceUtils.getIntPreference(BaseModuleApplication.getApplication(),
                "sp_jovi_cardcount_name", "sp_jovi_cardcount_key") - 1) + "  from=" + from)
        // from 3, the restore path from bindWorkspace, skips the immediate card notify.
        if (from != 3) {
            CoroutineScope(Dispatchers.Main).launch {
                widgetCardAdapter?.notifyDataSetChanged()
            }
        }
        // A new recycled view pool is set on each build, so no view holders carry over from an
        // earlier adapter chain.
        mServiceFeed.setRecycledViewPool(ServiceFeedRecycledViewPool())
        mServiceFeed.adapter = concatAdapter
        checkFirstLaunch()
        // Added cards are loaded 250 ms after the adapter is attached.
        mainHandler.postDelayed({ bindWidgetCardAdapter() }, 250L)
        NewsFloatedLayoutTransition.TransitionEnable.observeAdapter(concatAdapter)
        MainNewsController.registerAdapterDataObserver(concatAdapter)
    }

    /**
     * Switches are loaded before the adapter is built, and the adapter is bound to the feed
     * afterwards. Must run before initWidgetCardAdapter, which hands this adapter to the card
     * adapter.
     */
    private fun initJoviAdviceAdapter() {
        val controller = JoviCardManager
        controller.loadSwitches(context)
        val cardManager = RecommandCardUIManager.getInstance(false)
        joviAdviceAdapter = cardManager.getAdviceAdapter(mServiceFeed)
        controller.bindAdapter(joviAdviceAdapter!!, mServiceFeed)
    }

    private fun runStartupTask() {
        StartUpTaskManager.launch(context)
    }

    /**
     * Alias of mServiceFeed; throws before initRecyclerView has run.
     */
    val serviceFeed: ServiceFeedRecyclerView get() = mServiceFeed

    /**
     * Null instead of throwing while initFullScreenLayout has not run.
     */
    private val fullScreenLayout: FrameLayout?
        get() = if (::mFullScreenLayout.isInitialized) mFullScreenLayout else null

    //为 true 时直接通过 handler 投递任务，否则先放入队列
    private var hasHandlerPosted: Boolean = false

    /**
     * Posted 250 ms after the adapter chain is attached in concatRecyclerView.
     */
    private fun bindWidgetCardAdapter() {
        MiraFenCardManager.loadAddedCard(serviceFeed, widgetCardAdapter)
    }

    /**
     * Connects the news pieces to the feed: the channel manager's adapter gets the service feed,
     * the pager gets a clipped outline, a new NewsAdapter goes to MainViewNewsManager, and the
     * floated container becomes its recycler view.
     */
    private fun initNewsModule() {
        mainNewsAdapter = MainNewsChannelManager.mainNewsAdapter
        if (mainNewsAdapter != null) {
            mainNewsAdapter?.setServiceFeedRecyclerView(serviceFeed)
        }
        applyRoundedOutline(MainNewsChannelManager.setupViewPager(context))
        val newsAdapter = NewsAdapter(context, nestedScrollLayout)
        MainViewNewsManager.getInstance().setNewsAdapter(
            newsAdapter
        )
        val newsRecyclerView = newsFloatedContainer
        MainViewNewsManager.getInstance().setRecyclerView(newsRecyclerView)
        MainNewsSettingController.newsChangedListener = mNewsSetListener
        // workspace must be bound here, as both this call and addView dereference it with !!.
        newsToolBarView = MainNewsUiController
            .getNewsToolBar(workspace!!,true)
        workspace!!.addView(newsToolBarView)
        NewsHotPopPushController
            .setPopPushListener(mPopPushListener)
        updateBottomOverScrollState()
    }

    private fun disableFrameDetector() {
        FrameDetector.reportEnabled = false
    }

    /**
     * A call within 1500 ms of the last exit is ignored, and a running pull-refresh animation is
     * cancelled before anything else.
     */
    private fun exitNewsFullScreenWithAnim() {
        AppLog.d("OriginMainViewManager", "exitNewsFullScreenWithAnim")
        if (SystemClock.elapsedRealtime() - lastExitNewsTime < 1500L) {
            AppLog.d("OriginMainViewManager", "exitNewsFullScreenWithAnim just done exit news fullscrenn return")
            return
        }
        if (nestedScrollLayout.pullRefresh.isAnimating()) {
            AppLog.d("OriginMainViewManager", "exitNewsFullScreenWithAnim pullRefresh isSettling, dismiss")
            nestedScrollLayout.pullRefresh.cancelAnimation()
        }
        // Nothing happens before the feed and nested layout exist, or in carded state.
        if (!(isServiceFeedInitialized() && C2())) {
            return
        }
        if (NewsStateType.isCarded()) {
            return
        }
        // Where isRomVersionAtLeast16 holds and news is not floated, the channel manager animates
        // the scroll to the top; otherwise the news is reset and the feed smooth-scrolls to the
        // item before the news title.
        if (com.vivo.mirafen.utils.common.SystemPropertyUtil2.isRomVersionAtLeast16() && !NewsStateType.isFloated()) {
            MainNewsChannelManager.animateScrollToTop(serviceFeed,
                MainNewsUiController.mLastServiceFeedItemViewHeight)
        } else {
            nestedScrollLayout.resetNewsFeedForServiceToTop()
            MainNewsChannelManager.resetNewsHeaderLayout()
            if (!NewsStateType.isFloated()) {
                // Never below 0, so an empty card list targets position 0.
                val targetPosition = (getNewsTitleIndex() - 1).coerceAtLeast(0)
                val context = context
                var exitNewsScrollLength = 0
                val lastItemHeight = MainNewsUiController.mLastServiceFeedItemViewHeight
                // The extra scroll is the last service card height minus a fixed edge built from
                // title bar, padding and icon dimensions (plus an inner-screen offset off the main
                // screen), floored at 0. Example: card height 600 and edge 250 scroll 350 px
                // further; a card of 200 adds nothing.
                var fixedEdgeLength = dimenToPixelSize(context,R.dimen.services_title_bar_height) -
                        dimenToPixelSize(context,com.vivo.mirafen.news.R.dimen.service_list_padding_top) -
                        dimenToPixelSize(context,2131165511) -
                        dimenToPixelSize(context,R.dimen.icon_size_80) +
                        dimenToPixelSize(context,com.vivo.mirafen.news.R.dimen.stack_widget_bottom_padding)
                if (!ScreenUtils.isMainScreen(context)) {
                    val expandScreenExtraOffset =
                        dimenToPixelSize(context,com.vivo.mirafen.news.R.dimen.fold_device_inner_screen_scroll_offset)
                    fixedEdgeLength += expandScreenExtraOffset
                }
                if (lastItemHeight >= fixedEdgeLength) {
                    exitNewsScrollLength = lastItemHeight - fixedEdgeLength
                }
                AppLog.d(
                    "OriginMainViewManager", "exitNewsFullScreenWithAnim lastItemHeight: " +
                            lastItemHeight + " offset: " + exitNewsScrollLength
                )
                val linearSmoothScroller = ExitNewsSmoothScroller(
                    exitNewsScrollLength,
                    context
                )
                linearSmoothScroller.setTargetPosition(targetPosition)
                // A non-touch nested scroll is started so the nested parent takes part in this
                // programmatic scroll.
                serviceFeed.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH)
                serviceFeed.layoutManager?.startSmoothScroll(linearSmoothScroller)

            }
        }
    }

    /**
     * elapsedRealtime of the last fullscreen exit, used to block a repeat exit for 1500 ms; set to
     * 0 on a swipe move in and to the current time when the window becomes visible.
     */
    private var lastExitNewsTime: Long = 0

    /**
     * Bottom overscroll is off only while news is enabled and not collapsed; in every other case
     * the spring layout may overscroll at the bottom.
     */
    private fun updateBottomOverScrollState() {
        if (NewsSettingStorage.isNewsEnabled() && !NewsSettingStorage.isNewsCollapsed()) {
            setBottomOverScrollEnable(false)
        } else {
            setBottomOverScrollEnable(true)
        }
    }

    /**
     * Must run after initRecyclerView, since the adapter is built on the feed before being
     * registered with OperationManager.
     */
    private fun initOperationAdapter() {
        operationAdapter = OperationAdapter(serviceFeed)
        OperationManager.setOperationAdapter(operationAdapter!!)
    }

    /**
     * On large screens with launcher drag support the custom widget list is reloaded; posted to
     * HeavyWorkerThread on each move in.
     */
    private fun stopPendingNewsTask() {
            if (ScreenUtils.isLargeScreen(context)) {
                if (DragFromLauncherHelper.isSupportDragFromLauncher()) {
                    DragFromLauncherHelper.loadCustomWidgetList()
                }
            }
    }

    private fun setBottomOverScrollEnable(enable: Boolean) {
        springScrollLayout.setBottomOverScrollEnable(enable)
    }

    private fun initQuickServiceManager() {
        // Referencing the object is enough to get it initialized.
        QuickServiceManager
    }

    /**
     * Ends a running frame detection under the scroll tag and closes its async trace with the
     * detector's animation type; a no-op when none is running.
     */
    internal fun reportServiceFeedScroll() {
        val frameDetector = FrameDetector
        if (frameDetector.isDetecting()) {
            frameDetector.endDetect("serviceFeedScroll")
            PerfTraceHelper.endAndDisableAsync(
                "mirafen_service_feed_scroll",
                frameDetector.animType
            )
        }
    }

    /**
     * Without recommend support the adapter stays null and concatRecyclerView leaves it out of the
     * chain.
     */
    private fun initRecommendService() {
        if (RecommendServiceManager.isSupportRecommend()) {
            recommendServiceAdapter = RecommendServiceAdapter(serviceFeed)
            RecommendServiceManager.bindServiceFeed(serviceFeed, recommendServiceAdapter)
        }
    }

    private fun releaseFeatureResources() {
        FeatureManager.release()
    }

    private fun registerBlurStyleObservers() {
        LauncherFolderBlurStyleManager.registerObservers()
    }

    /**
     * Finds the nested views inside the workspace and wires the feed, the floated news and the
     * nested layout together.
     */
    private fun initRecyclerView(layoutInflater: LayoutInflater) {
        springScrollLayout = getWorkspace()!!.findViewById<SpringScrollLayout>(com.vivo.mirafen.news.R.id.nestedlayout)
        // The title must already exist (initTitleViews runs first in loadOriginMainView);
        // otherwise the alpha views are not connected.
        if (::newsTitleLayout.isInitialized && fullScreenLayout != null) {
            newsTitleLayout.setServiceFeedContentAlphaView(
                springScrollLayout,
                fullScreenLayout!!
            )
        }
        nestedScrollLayout = getWorkspace()!!.findViewById(R.id.nested_scroll_layout)

        // Card spacing uses a larger dimension on large screens.
        nestedScrollLayout.cardItemSpace = (

            if (ScreenUtils.isLargeScreen(context)) context.getResources()
                .getDimensionPixelSize(R.dimen.widget_card_item_space_maincreen)
            else context.getResources()
                .getDimensionPixelSize(2131165511)
        )

        mServiceFeed = springScrollLayout.findViewById<ServiceFeedRecyclerView>(R.id.service_feed)
        ServiceFeedRecyclerViewBinder.bindServiceFeedRecyclerView(serviceFeed)
        newsFloatedContainer = springScrollLayout.findViewById<MainNewsLayout>(R.id.feed_news_floated_container)
        MainNewsController.setupView(serviceFeed, newsFloatedContainer , nestedScrollLayout)

        serviceFeed.clipToHorizontalItemMargin = false
        serviceFeed.addItemDecoration(WidgetItemDecoration(context))

        // The same scroll listener gets a synthetic (0, 0) scroll each time item animations
        // finish, so scroll-based state is recomputed after add and remove animations.
        val scrollListener = ServiceFeedScrollListener()

        val flingListener = mFlingListener
        serviceFeed.addOnFlingListener(flingListener)
        serviceFeed.addOnScrollListener(scrollListener)
        val itemAnimator = MirafenCardItemAnimator()
        // With change animations off, item updates rebind in place without a crossfade.
        itemAnimator.setSupportsChangeAnimations(false)
        itemAnimator.setOnAnimationsFinishedListener {
            dispatchScrollAnimationsFinished(scrollListener)
        }

        serviceFeed.itemAnimator = itemAnimator

        // Floated only when news is enabled and the news state type is floated.
        val isNewsShowing = I2() && NewsStateType.isFloated()
        serviceFeed.isFloated = isNewsShowing

        serviceFeed.isShadowSwitchOpen = N0()
        // FOCUS_BLOCK_DESCENDANTS keeps card children from taking focus.
        serviceFeed.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)

        nestedScrollLayout.apply {
            isAdjustFloatHeight = (
                NewsConfigManager.getInstance().getCurrentGlobalConfig().dailyRecommendCardConfig?.adjustFloatHeight == true
            )
            floatDvSwitch = NewsConfigManager.getInstance().getCurrentGlobalConfig().floatDvSwitch
            isShadowSwitchOpen = N0()
            setServiceFeed(serviceFeed)
            setNewsFeed(newsFloatedContainer)
            resetFeedClipRadius()
            onChildLocationChangeListener = mChildTopChangedListener
            floatedFullscreenListener = mFullscreenProgressListener
            // Inside apply, context is the layout's own context.
            itemViewInsetLeft = (
                dimenToPixelSize(context, R.dimen.service_list_horizontal_padding) +
                        dimenToPixelSize(context, R.dimen.widget_card_item_margin_horizontal)
            )
            itemViewInsetRight = (
                dimenToPixelSize(context, R.dimen.service_list_horizontal_padding_right) +
                        dimenToPixelSize(context, R.dimen.widget_card_item_margin_right)
            )

            setFloated(I2() && NewsStateType.isFloated())
            // Before loadNewsAdapter has run, a floated container is hidden and transparent so the
            // fade there starts from 0; after it has run, the container is shown fully at once.
            if (!hasHandlerPosted && isFloated()) {
                newsFloatedContainer.visibility = View.INVISIBLE
                newsFloatedContainer.alpha = 0f
                AppLog.d("OriginMainViewManager", "!mIsLoadNews && isFloated mNewsFloatedContainer.alpha = 0f")
            } else if (hasHandlerPosted) {
                newsFloatedContainer.visibility = View.VISIBLE
                newsFloatedContainer.alpha = 1f
            }
            // This layout's callback always answers false.
            suppressStopToUnstable = { false }
        }
        // Installed outside the apply block, after the floated state is set.
        nestedScrollLayout.triggerTranslationListener = mTranslationUpListener

        // The feed itself is not announced; the delegate also drops its collection info.
        serviceFeed.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        serviceFeed.accessibilityDelegate = mAccessibilityDelegate
        // Drag events on the whole workspace go to DragStateManager, and the highlight helpers and
        // launch animation get the feed.
        workspace!!.setOnDragListener(DragStateManager.getDragListener())
        HighLightHelper.recyclerView = serviceFeed
        StackWidgetHighLightHelper.recyclerView = serviceFeed
        AppLaunchAnimHelper.setViews(newsTitleLayout, serviceFeed)
        springScrollLayout.updateOutline()
    }

    /**
     * Nothing happens before the feed exists or with a layout manager of another type.
     */
    private fun smoothScrollToStaticCardPositionWithOffset(position: Int, offset: Int) {
        if (!isServiceFeedInitialized()) {
            AppLog.d(
                "OriginMainViewManager",
                "smoothScrollToStaticCardPositionWithOffset recyclerview not initialize"
            )
            return
        }
        AppLog.d(
            "OriginMainViewManager",
            "smoothScrollToStaticCardPositionWithOffset position: $position, offset: $offset"
        )
        // The jump runs on a new main coroutine, without animation, placing the item offset pixels
        // from the top.
        val layoutManager = serviceFeed.layoutManager
        if (layoutManager is CustomGridLayoutManager) {
            CoroutineScope(Dispatchers.Main).launch {
                layoutManager.scrollToPositionWithOffset(position, offset)
            }
        }
    }

    private var lastVideoMovePos = 0

    private var lastLeaveTime: Long = 0

    private var isNeedPost = false

    private lateinit var widgetCancelLayoutContainer: RelativeLayout

    private val recommendAdapter = ConcatAdapter()

    private var pendingRefresh = false

    private var isNewsOpenVMLinked = false

    private var isDirectMove = false

    private var isAutoScroll = false

    private var skipSwitchDelay = false

    /**
     * Synchronized on the object; settings are set up through the service registry and
     * isDirectMove is set. loadOriginMainView calls it when common init has not run yet.
     */
    @Synchronized
    private fun initSettings2() {
        val settingManager =
            ServiceManager2.getInstance().findService("setting") as ISettingModuleService
        settingManager.initSettings(context)
        isDirectMove = true
    }

    // Applies a news change to the feed now, or on the next move in while the board is hidden
    fun onManagerRefresh() {
        if (!isVisible()) {
            hasPendingRefresh = true
            return
        }
        switchNews()
    }

    // Adds or removes the news adapter depending on whether news should be shown
    private fun switchNews() {
        val shouldAttach = isNewsEnabled()
        AppLog.debugLegacy(TAG, "switchNews: change adapter by $shouldAttach")
        if (shouldAttach) {
            synchronized(javaClass) {
                // Attaching waits 500 ms unless skipSwitchDelay is set; both branches need a
                // workspace, otherwise nothing is posted.
                val delay = if (!skipSwitchDelay) 500L else 0L
                getWorkspace()?.postDelayed({ updateNewsAdapterForFloat() }, delay)
            }
        } else {
            synchronized(javaClass) {
                // Removal is posted without delay.
                getWorkspace()?.post { removeNewsAdapterAndHideLine() }
            }
        }
    }

    /**
     * Finds the title layout and blur views in the workspace; the title must be found before
     * initRecyclerView runs.
     */
    private fun initTitleViews(layoutInflater: LayoutInflater) {
        val layout = getWorkspace()!!
            .findViewById<NewsTitleLayout>(com.vivo.mirafen.news.R.id.news_news_detail_title_layout)
        MainNewsUiController.setNewsTitleLayout(layout!!)
        // The blur view is visible only where realtime blur is allowed.
        mServiceFeedTitleBlurView = getWorkspace()!!.findViewById(2131299295)
        val blurTarget = getWorkspace()!!.findViewById<View>(2131299294)
        if (BlurUtils.isRealtimeBlurAllowed()) {
            mServiceFeedTitleBlurView.visibility = View.VISIBLE
        } else {
            mServiceFeedTitleBlurView.visibility = View.GONE
        }
        // newsTitleLayout and searchLayout refer to the same view.
        newsTitleLayout = layout
        searchLayout = layout
        newsTitleLayout.setServiceFeedTitleBlurView(mServiceFeedTitleBlurView, blurTarget!!)
        widgetCancelLayoutContainer = getWorkspace()!!.findViewById(2131296701)
        widgetCancelLayout = getWorkspace()!!.findViewById(2131296700)
        val cancelTitle = widgetCancelLayout.findViewById<TextView>(2131296706)
        // The cancel title's font size is limited.
        FontSizeUtils.limitFontSize(context, cancelTitle, 5)
        TitleBlurHelper.addLayoutListener(newsTitleLayout)
    }

    /**
     * Builds the card adapter on the feed, gives it the advice adapter (so initJoviAdviceAdapter
     * must run first), and makes it the target of stack widgets and drag callbacks.
     */
    private fun initWidgetCardAdapter() {
        widgetCardAdapter = WidgetCardAdapter(mServiceFeed)
        widgetCardAdapter!!.setJoviAdviceAdapter(joviAdviceAdapter)
        val target = widgetCardAdapter
        val callback = DragCallbackImpl(target!!)
        StackWidgetManager.adapter = widgetCardAdapter
        DragStateManager.setDragCallback(callback)
    }

    /**
     * The fullscreen background must be a GradientDrawable. In night mode it is black or the dark
     * background depending on the system property, otherwise the normal background; called on
     * layout init and for each night mode message.
     */
    private fun applyNightMode() {
        val isNightMode = NightModeManager.getInstance().isNightMode()
        if (isNightMode) {
            if (SystemPropertyUtil2.useBlackNightBackground()) {
                (mFullScreenLayout.background as GradientDrawable)
                    .setColor(context.getColor(R.color.black))
            } else {
                (mFullScreenLayout.background as GradientDrawable)
                    .setColor(context.getColor(R.color.mirafen_dark_background_color))
            }
        } else {
            (mFullScreenLayout.background as GradientDrawable)
                .setColor(context.getColor(R.color.mirafen_background_color))
        }
    }

    private fun reservedHook() {
    }

    /**
     * True when any entry equals this app's package; the whole list is scanned.
     */
    internal fun containsMirafenPackage(lists: List<String>): Boolean {

        var isConrain = false
        for (i in lists) {
            if (TextUtils.equals(i, "com.vivo.mirafen")) {
                isConrain = true
            }
        }
        AppLog.debugLegacy(TAG, "is Mirafen out of screentime outOfScreentime = $isConrain")
        return isConrain
    }

    /**
     * Runs only on the very first entry (argument false) and with calendar version 1 or higher; it
     * then writes the three schedule guide preferences.
     */
    private fun resetGuideCountsOnExit(enterMiraFen: Boolean) {
        if (enterMiraFen) {
            return
        }
        if (BaseUtils.getAssistantCalendarVersion() < 1) {
            return
        }
        PrefsUtils.putIntPreference(
            context,
            "mirafen_setting_prefs",
            "schedule_bannner_guide_appear_count",
            6
        )
        PrefsUtils.putIntPreference(
            context,
            "mirafen_setting_prefs",
            "schedule_bubble_guide_appear_flag",
            1
        )
        PrefsUtils.putIntPreference(
            context,
            "mirafen_setting_prefs",
            "schedule_guide_card_appear_count",
            6
        )
    }

    /**
     * Calls requestNotificationPermission on NotificationManager through reflection; where no such
     * method exists, getDeclaredMethod throws and the error is only logged.
     */
    private fun requestNotificationPermission2() {
        try {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val method = manager.javaClass.getDeclaredMethod("requestNotificationPermission")
            method.isAccessible = true
            method.invoke(manager)
        } catch (e: Exception) {
            AppLog.error(TAG, "checkPermission $e")
        }
    }

    private fun getLastUpdateTime() = mEnterTime

    private fun getRecommendItemCount() = recommendServiceAdapter?.itemCount ?: 0

    private fun getOperationItemCount2() = operationAdapter?.itemCount ?: 0

    /**
     * info_status is 1 when news is fullscreen and 2 otherwise; is_gene is 1 when operation items
     * exist.
     */
    fun buildReportParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        val isFullScreen = MainViewNewsManager.getInstance().isFullScreenState()
        params["info_status"] = if (isFullScreen) "1" else "2"
        val bannerCount = if (operationAdapter != null) operationAdapter!!.getItemCount() else 0
        params["is_gene"] = if (bannerCount > 0) "1" else "0"
        var operationContainer: BannerContainer? = null
        if (::mServiceFeed.isInitialized) {
            for (i in 0 until mServiceFeed.getChildCount()) {
                val view = mServiceFeed.getChildAt(i)
                if (view is BannerContainer) {
                    operationContainer = view
                }
            }
        }
        // is_display is 1 only when a laid-out BannerContainer child reports itself exposed and
        // there are operation items; with several such children the last one is checked.
        val isBannerDisplayed: Boolean? = operationContainer?.isExposed()
        params["is_display"] =
            if (isBannerDisplayed == true && bannerCount > 0) "1" else "0"
        return params
    }

    fun isHomeEnabled(): Boolean {
        return homeEnabled
    }

    fun isMainviewInit(): Boolean {
        AppLog.debugLegacy(TAG, "isMainviewInit: ${!isAutoScroll}")
        return !isAutoScroll
    }

    /**
     * The listener registration runs on an IO coroutine; called at every move in and after loading
     * the main view.
     */
    fun registerScreentimeListener() {
        CoroutineScope(Dispatchers.IO).launch {
            registerScreentimeListenerImpl()
        }
    }

    // 3: not floated, 2: floated and full screen, 1: reduced feed with more than 3 items, 0: otherwise
    fun getNewsFeedDisplayState(): Int {
        var state = 3
        if (NewsStateType.isFloated()) {
            if (MainViewNewsManager.getInstance().isFullScreenState()) {
                state = 2
            } else {
                // The reduced case needs the feed measured shorter than its maximum and more than
                // 3 news items; otherwise the state is 0. Example: floated, not fullscreen, feed
                // shorter than its maximum and 5 news items give 1.
                if (mServiceFeed.measuredHeight < mServiceFeed.maxMeasureHeightSize) {
                    val itemCount =
                        MainNewsChannelManager.getCurrentRecyclerView()?.adapter?.itemCount ?: 0
                    if (itemCount > 3) {
                        return 1
                    }
                }
                state = 0
            }
        }
        return state
    }

    /**
     * True only at a last progress of exactly 1.
     */
    fun isInServiceFeedState(): Boolean = mLastScaleProgress == 1f

    fun isNewsProcessOpen(): Boolean {
        AppLog.debugLegacy(TAG, "isNewsProcessOpen: $isNewsOpenVMLinked")
        return isNewsOpenVMLinked
    }

    /**
     * The custom pool drops only its service feed cache; a plain pool is cleared completely.
     */
    fun releaseRecycledViewPool() {
        AppLog.debugLegacy(TAG, "release recyclerView pool")
        val viewPool = mServiceFeed.getRecycledViewPool()
        if (viewPool is ServiceFeedRecycledViewPool) {
            viewPool.clearServiceFeedCached()
        } else {
            viewPool.clear()
        }
        // The current news page's pool is cleared by a posted call.
        val currentPage = MainNewsChannelManager.getPagerItem()
        MainNewsChannelManager.postClearRecycledViewPool(currentPage)
    }

    // Maps a position in the whole ConcatAdapter to the position inside the adapter holding it
    fun ConcatAdapter.getAdapterPosition(globalPosition: Int): Int {
        // Example: child counts 2, 5 and 3: global 4 gives 2 (inside the second adapter), 10 gives
        // NO_POSITION. A negative position is returned unchanged.
        var position = globalPosition
        for (item in adapters) {
            if (position < item.itemCount) {
                return position
            }
            position -= item.itemCount
        }
        return RecyclerView.NO_POSITION
    }

    val isQuickServiceEnabled: Boolean
        get() = QuickServiceManager.isQuickServiceOpen()

    val isQuickServiceVisible: Boolean
        get() = QuickServiceManager.isQuickServiceOperationOpen()

    val jovi: JoviAdviceAdapter?
        get() = joviAdviceAdapter

    fun hasNewsTitleLayout(): Boolean {
        return ::newsTitleLayout.isInitialized
    }

    val joviAdviceItemCount: Int
        get() = joviAdviceAdapter!!.itemCount

    fun hasServiceFeed(): Boolean {
        return ::mServiceFeed.isInitialized
    }

    fun getCardIdAndSchema(info: String): Array<String> {
        return joviAdviceAdapter!!.getCardIdByMatchInformation(info)
    }

    fun clearPendingRefresh() {
        pendingRefresh = false
    }

  /**
   * 0, with an error log, unless the advice, operation and card adapters all exist.
   */
  val operationItemCount: Int
    get() = if (joviAdviceAdapter == null || operationAdapter == null || widgetCardAdapter == null) {
      AppLog.error(TAG, "mJoviAdviceAdapter == null || mOperationAdapter == null")
      0
    } else {
      operationAdapter!!.itemCount
    }

    /**
     * Throws before initTitleViews has run.
     */
    val isWidgetCancelLayoutVisible: Boolean
        get() = widgetCancelLayoutContainer.visibility == View.VISIBLE

    /**
     * 获取当前卡片所在的位置
     * @param cardId 卡片id
     */
    fun getCardPosition(cardId: String): Int {
        return joviAdviceAdapter!!.getRecommendCardPosition(cardId)
    }

    /**
     * Removes the advice drag animation views; used by every move out path and by onBackToMirafen.
     */
    private fun stopCardAnimation() {
        JoviDragAnimHelper.removeAnimView()
    }

    /**
     * Sends a (0, 0) scroll to the listener, then tells MainNewsController the animations have
     * finished.
     */
    private fun dispatchScrollAnimationsFinished(onScrollListener: RecyclerView.OnScrollListener) {
        onScrollListener.onScrolled(mServiceFeed, 0, 0)
        MainNewsController.callbackAnimationsFinished(mServiceFeed)
    }

    /**
     * Clips the pager to an outline from NewsOutlineProvider.
     */
    private fun applyRoundedOutline(imageView: MainNewsViewPager) {
        imageView.setClipToOutline(true)
        imageView.setOutlineProvider(
            NewsOutlineProvider(
                imageView
            )
        )
    }

    /**
     * Operation data is always refreshed; the recommend adapter is bound again only where
     * supported and already created.
     */
    private fun refreshOperationAndRecommend() {
        OperationManager.refreshOperationData()
        if (RecommendServiceManager.isSupportRecommend() && recommendServiceAdapter != null) {
            RecommendServiceManager.bindServiceFeed(mServiceFeed, recommendServiceAdapter)
        }
    }

    /**
     * The title follows the animation unless the message locks its alpha; the overlay alpha is
     * stored only while news is open.
     */
    private fun onNewsAlphaUpdate(
        message: AppletDetailState, animation: ValueAnimator
    ) {
        val alpha: Float = animation.animatedValue as Float
        if (!message.isTitleAlphaLocked()) {
            newsTitleLayout.setAlpha(alpha)
        }
        if (!MainNewsSettingController.isNewsOpened()) {
            AppLog.debugLegacy(TAG, "news close,return!")
            return
        }
        mLastOverlayAlpha = animation.animatedValue as Float
    }

    /**
     * Floated news leaves the adapter chain and attaches to the floated window; classic news is
     * appended to the chain. Without a news adapter nothing changes.
     */
    private fun updateNewsAdapterForFloat() {
        if (mainNewsAdapter != null) {
            if (NewsStateType.isFloated()) {
                nestedScrollLayout.setFloated(true)
                MainNewsUiController.setInvalidedNewsFeedScalePercent(true)
                concatAdapter.removeAdapter(mainNewsAdapter!!)
                MainNewsController.attachToFloatedWindow()
            } else {
                nestedScrollLayout.setFloated(false)
                concatAdapter.addAdapter(mainNewsAdapter!!)
            }
        }
    }

    private fun invalidateRecommendDecorations() {
        MainNewsChannelManager.recommendPagerItem
            .invalidateItemDecorations()
    }

    /**
     * A successful removal also resets the news scale to 0; the title's bottom line is hidden and
     * floating is turned off in every case with an adapter.
     */
    private fun removeNewsAdapterAndHideLine() {
        if (mainNewsAdapter != null) {
            if (concatAdapter.removeAdapter(mainNewsAdapter!!)) {
                AppLog.debugLegacy(TAG, "concatAdapter remove MainNewsAdapter true")
                MainNewsUiController.dispatchNewsFeedScaleXY(0.0f, 0)
            }
            newsTitleLayout.showBottomLine(View.GONE)
            if (nestedScrollLayout.isFloated()) {
                nestedScrollLayout.setFloated(false)
            }
        }
    }

    /**
     * Posted by fillEveryCard, so the fill mode lasts only until this runs.
     */
    private fun disableFillEveryCard() {
        mLayoutManager.setFillEveryCard(false)
    }

    /**
     * Decorations are redrawn 10 ms later only off the main screen, in classic state, on the
     * recommend page.
     */
    private fun onExitNewsFullscreenDone() {
        MainNewsChannelManager.resetNewsHeaderLayout()
        if (ScreenUtils.isMainScreen(context) ||
            !NewsStateType.isClassic() ||
            !MainNewsChannelManager.currentPagerIsRecommend()
        ) return
        nestedScrollLayout
            .postDelayed(
                { invalidateRecommendDecorations() }
                , 10L
            )
    }

  lateinit var mNestedParent: NestedScrollLayout

  lateinit var searchLayout: NewsTitleLayout

  lateinit var mServiceFeedTitleBlurView: View

  private var isScreenShoting = false

  private var lastRightPadding = 0

  // 主界面右侧留白，由 setMainViewPadding 按屏幕宽度算出
  internal var mMainViewRightPadding = 0

  private var fullScreenFlag = false

  private var mInNewsPage = false

  private var isAccessibilityServiceEnable = false

    // Deferred tasks
    private val cardChangeRunnable: Runnable = notifyMainProcessRebindAppStoreRunable

  fun isSearchLayoutVisible(): Boolean {
    return searchLayout.visibility == View.VISIBLE
  }

  /**
   * Starts the home activity; when the workspace is scrolled sideways the home-key extra is added.
   */
  fun goToHome() {
    val intent = Intent(Intent.ACTION_MAIN)
    if (workspace != null && workspace!!.getScrollX() != 0) {
      intent.putExtra("android.intent.extra.FROM_HOME_KEY", true)
    }
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    intent.addCategory(Intent.CATEGORY_HOME)
    context.startActivity(intent)
  }

  val joviAdviceCount: Int
    get() = joviAdviceAdapter!!.getShowList().size

  fun hasWidgetCancelLayoutContainer(): Boolean {
    return ::widgetCancelLayoutContainer.isInitialized
  }

  val titleBarHeight: Int
    get() = context.getResources().getDimensionPixelSize(2131166587)

  fun isInitLayoutDone(): Boolean {
    return inOutOfScreenTimeMode
  }

  /**
   * On when server config enables float shadows and this model is not on the block list.
   */
  val isFloatShadowEnabled: Boolean
    get() = NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.floatModeShadowSwitch && !BlockList.isBlackFloatShadowModel

  val isInNewsPage: Boolean
    get() = mInNewsPage

  fun scrollToBannerForColdStart() {
    if (AppLog.logEnabled) {
      AppLog.debug(TAG, "BROADCAST_MOVE_TO_LAUNCHER_MIRAFEN scrollToBannerForColdStart, needScrollToBanner: " + isScrollingToTop)
    }
    // One-shot: the move to the operation widget runs once, then the flag is cleared.
    if (isScrollingToTop) {
      handleMoveToLauncherMirafen()
      isScrollingToTop = false
    }
  }

  // 在IO线程中结束资讯及广告进程
  fun killNewsAndAdsProcess(forceKillNews: Boolean) {
    CoroutineScope(Dispatchers.IO).launch {
      MiraFenNewsDataManager.getInstance().killNewsAndAdsProcess(forceKillNews)
    }
  }

  /**
   * Posts FoldState, reapplies the bar colors while news is fullscreen, and refreshes the
   * fold-dependent layout. Needs both the feed and the search layout; earlier calls are only
   * logged. loadOriginMainView calls it with isMainScreen.
   */
  fun changeLayoutByFoldState(isFoldState: Boolean) {
    AppLog.debugLegacy(TAG, "changeLayoutByFoldState: isFoldState = $isFoldState")
    if (isServiceFeedInitialized() && ::searchLayout.isInitialized) {
      EventBus2.getDefault().post(FoldState(isFoldState))
      if (MainViewNewsManager.getInstance().isFullScreenState()) {
        if (isFoldState) {
          changeStatusBarColorForFullscreen()
        } else {
          changeStatusBarColorOrigin()
        }
      }
      refreshLayoutByFoldState()
      return
    }
    AppLog.debugLegacy(TAG, "changeLayoutByFoldState: mNestedScrollLayout is not inited!!!")
  }

  /*
   * 加载资讯适配器
   */
  fun loadNewsAdapter() {
    AppLog.debugLegacyWithThrowable(TAG, "loadNewsAdapter: mIsLoadNews " + hasHandlerPosted + " alpha = " + newsFloatedContainer.getAlpha(), Throwable())
    // 处理重复调用
    if (hasHandlerPosted) {
      return
    }
    // Attaches news once: repeat calls return above.
    val appContext = AppContextProvider.getContext()
    initDoubleColumnSDK(appContext)
    val controller = MainNewsSettingController
    if (controller.isNewsOpened()) {
      MainNewsChannelManager.getPagerItem().preCreateView(context)
    }
    // Floated: the container is shown, faded in over 300 ms while visible, and the controller
    // attaches the news to the floated window.
    if (nestedScrollLayout.isFloated()) {
      newsFloatedContainer.setVisibility(View.VISIBLE)
      if (mVisible) {
        val fadeAnimator = ValueAnimator.ofFloat(0f, 1f)
        fadeAnimator.setDuration(300)
        fadeAnimator.addUpdateListener { animation -> updateFadeAlpha(animation) }
        fadeAnimator.start()
      }
      MainNewsController.attachToFloatedWindow()
    } else if (controller.isNewsOpened()) {
      // Classic: the news adapter is appended to the chain when news is open; mainNewsAdapter must
      // be non-null on this path.
      concatAdapter.addAdapter(mainNewsAdapter!!)
    }
    // Set before flushing, so any postDelayedOrQueue call made from here on goes straight to the
    // handler.
    hasHandlerPosted = true
    // 延迟执行挂起task
    if (mPendingNewsTask != null) {
      mPendingNewsTask!!.flush(mainHandler)
    }
    mPendingNewsTask = null
    // 有等待中的任务时延迟1000，否则延迟3000
    val delayMillis = if (MiraFenNewsDataManager.getInstance().hasWaitingRuns()) 1000L else 3000L
    // cardChangeRunnable rebinds the app store service if ads are present; move out removes it.
    mainHandler.postDelayed(cardChangeRunnable, delayMillis)
    MainNewsStorage.invokeUsingCachedHttpCallback()
  }

  /**
   * Operation plus widget card items, the positions that come before recommend and news in the
   * chain.
   */
  fun getAdapterItemCount(): Int {
    return (operationAdapter?.itemCount ?: 0) + (widgetCardAdapter?.itemCount ?: 0)
  }

  /**
   * The move-in counter, not a card position.
   */
  val feedPosition: Int
    get() = lastCardType

  /**
   * Smooth-scrolls to the news title; outside carded state, floated mode is entered when the
   * scroll ends.
   */
  fun serviceScrollToNewsFullscreen(justTryOnce: Boolean) {
    val targetPosition = getNewsTitleIndex()
    AppLog.debugLegacy(TAG, "serviceScrollToNewsFullscreen targetPosition: $targetPosition")
    if (NewsStateType.isCarded()) {
      mServiceFeed.scrollToPositionSmoothly(targetPosition)
    } else {
      mServiceFeed.scrollToPositionSmoothly(targetPosition) {
        MainViewNewsManager.getInstance().enterNewsFloatedIfInNews()
      }
    }
    // With justTryOnce false, fullScreenFlag stays set for isFullScreenMode readers until
    // setMoveInHandled changes it.
    if (!justTryOnce) {
      fullScreenFlag = true
    }
  }

  fun getOperationAdapter(): OperationAdapter? {
    return operationAdapter
  }

  val defaultNewsOffset: Int
    get() = 0

  /**
   * A null configuration is accepted here, but the bar color and margin code dereferences it
   * later.
   */
  fun setConfiguration(configuration: Configuration?) {
    lastConfiguration = configuration
  }

  val isAccessibilityEnabled: Boolean
    get() = isAccessibilityServiceEnable

  /**
   * Each layout is touched only once it exists.
   */
  fun setSpringScrollAlpha(alpha: Float) {
    if (::springScrollLayout.isInitialized) {
      springScrollLayout.setAlpha(alpha)
    }
    if (::searchLayout.isInitialized) {
      searchLayout.setAlpha(alpha)
    }
  }

  fun getServiceFeedView(): NestedRecyclerView {
    return mServiceFeed
  }

  /**
   * Read by checkNotificationPermission to choose its longer delay.
   */
  fun setAfterAuthorized(alreadyLoaded: Boolean) {
    isLoaded = alreadyLoaded
  }

  fun setForceRefresh(isRefresh: Boolean) {
    isForceRefresh = isRefresh
  }

  fun getWidgetCancelLayout(): LinearLayout {
    return widgetCancelLayout
  }

  fun setLastOverlayAlpha(alpha: Float) {
    mLastOverlayAlpha = alpha
  }

  fun getWidgetCancelLayoutContainer(): RelativeLayout {
    return widgetCancelLayoutContainer
  }

  /**
   * No-op without a workspace.
   */
  override fun addView(view: View) {
    val workspace: ViewGroup? = getWorkspace()
    workspace?.addView(view)
  }

  val operationAdapterCount: Int
    get() = operationAdapter!!.itemCount

  /**
   * Applies the last stored padding again.
   */
  fun refreshMainViewPadding() {
    setMainViewPadding(lastRightPadding)
  }

  fun isServiceFeedInitialized(): Boolean {
    return ::mServiceFeed.isInitialized
  }

  fun getWorkspace(): MiraFenWorkspace? {
    return workspace
  }

  // 设置主界面右侧留白，仅折叠屏设备生效
  fun setMainViewPadding(rightPadding: Int) {
    if (!ScreenUtils.isFoldableDevice()) {
      AppLog.debugLegacy(TAG, "setMainViewPadding: not foldable device")
      return
    }
    // Stored even when the workspace is missing, so loadOriginMainView and refreshMainViewPadding
    // can apply it later; the padding itself is set on a main coroutine.
    lastRightPadding = rightPadding
    CoroutineScope(Dispatchers.Main).launch {
      workspace?.setPadding(0, 0, rightPadding, 0)
    }
  }

  /**
   * Handles the fullscreen progress from 0 (cards) to 1 (fullscreen news). The flags and news
   * state follow "percent == 1" on every call, while the pop push, accessibility and ad
   * notifications happen only when that differs from OperationManager's stored state.
   */
  override fun changeRecyclerViewScaleXY(percent: Float, from: String) {
    AppLog.debugLegacy(TAG, "changeRecyclerViewScaleXY percent:$percent, mIsScreenShoting:$isScreenShoting")
    AppLog.debugLegacy(TAG, "dp::::" + context.getResources().getConfiguration().smallestScreenWidthDp)
    AppLog.debugLegacy(TAG, "screenwidth::::" + BaseUtils.getScreenSizeText(context))
    // Updates are ignored while the screenshot flag is set.
    if (isScreenShoting) {
      return
    }
    val type = NewsStateType
    val isFloated = type.isFloated()
    // 非吸附态进行Clip
    if (!isFloated) {
      // Example: progress 0.25 gives a clip progress of 0.75.
      val clipProgress = 1 - percent
      mServiceFeed.changeBuildClipPath(clipProgress)
    }
    val isFullScreen = percent == 1f
    val enterFullScreen = isFullScreen
    val alreadyScreen = OperationManager.isNewsFullscreen()
    // Push, talkback and the ad in-mirafen flag change only when full-screen state actually flips.
    // The state setters below run on every progress update whatever the direction.
    if (enterFullScreen != alreadyScreen) {
      // Entering fullscreen announces the current news page; leaving announces the service page
      // when accessibility is on or exitNewsFullscreen asked for it.
      if (enterFullScreen) {
        // 进入全屏
        NewsHotPopPushController.enterNewsFeed(false)
        if (isAccessibilityServiceEnable) {
          AccessibilityUtils.announceTextResWithSuffix(mServiceFeed, com.vivo.mirafen.news.R.string.enter_news_feed_page_talkback, MainNewsChannelManager.getPagerItem().pageTitle ?: "")
        }
      } else {
        // 退出全屏
        NewsHotPopPushController.outNewsFeed()
        if (isAccessibilityServiceEnable || isFullScreenEnabled) {
          AccessibilityUtils.announceTextRes(mServiceFeed, com.vivo.mirafen.news.R.string.enter_service_page_talkback)
        }
      }
      // The ad manager's in-board flag follows the fullscreen state only on the flip.
      AdPromotionActivationManager.getInstance().setIsInMiraFen(isFullScreen)
    }
    // Consumed here, so the request from exitNewsFullscreen affects one announcement at most.
    isFullScreenEnabled = false
    OperationManager.setIsNewsFullscreen(enterFullScreen)
    MainNewsRestorer.setFullscreen(enterFullScreen)
    mServiceFeed.isNewsFeedFullscreen = enterFullScreen
    val workspace = getWorkspace()
    workspace?.setNewsFeedFullscreen(enterFullScreen)
    MainNewsChannelManager.setFullscreenProgress(percent)
    MiraFenNewsDataManager.getInstance().setNewsFeedFullscreen(enterFullScreen)
    // The first move away from 0 tells the news process to prepare if visible, on
    // HeavyWorkerThread.
    if (mLastScaleProgress == 0f && percent > 0f) {
      HeavyWorkerThread.getInstance().execute(object : Runnable {
        override fun run() {
          notifyNewsAnimationEnd()
        }
      })
    }
    mLastScaleProgress = percent
    try {
      // At 1: fullscreen bar colors, and the end style reported only when the progress came from
      // scrolling.
      if (percent == 1f) {
        AppLog.debugLegacy(TAG, "changeRecyclerViewScaleXY percent:  1f")
        changeStatusBarColorForFullscreen()
        isLauncherActive = false
        isFirstLaunch = true
        if (from == "from_scrolling") {
          reportAnimStyle("enter_news_fullscreen_end")
        }
      } else if (percent == 0f) {
        AppLog.debugLegacy(TAG, "changeRecyclerViewScaleXY percent:  0f")
        // At 0 the default colors are applied once per return; the exit end style is reported
        // every time.
        if (!isLauncherActive) {
          changeStatusBarColorOrigin()
          isLauncherActive = true
        }
        isInitialized = false
        isFirstLaunch = true
        reportAnimStyle("exit_news_fullscreen_end")
      } else {
        AppLog.debugLegacy(TAG, "changeRecyclerViewScaleXY middle:  $percent")
        // From 0.8 up, the fullscreen bar colors apply already.
        if (percent >= 0.8f) {
          changeStatusBarColorForFullscreen()
          isLauncherActive = false
        }
        // Classic state on devices with upslide back support records the last service card height
        // below progress 0.5.
        if (type.isClassic()) {
          val isSupportBackSlideAnim = SystemPropertyUtil2.isUpslideBackSupported()
          if (isSupportBackSlideAnim) {
            // 记录服务流末尾卡片的高度
            if (percent > 0f && percent < 0.5f) {
              if (!isInitialized) {
                // Uses the item count minus 2 when there is more than one item, else the count
                // itself; for example 9 items measure position 7.
                var lastPosition: Int = mServiceFeed.getAdapter()?.getItemCount() ?: 0
                if (lastPosition > 1) {
                  lastPosition -= 2
                }
                val holder: RecyclerView.ViewHolder? = mServiceFeed.findViewHolderForAdapterPosition(lastPosition)
                val serviceLastViewHeight: Int = holder?.itemView?.getHeight() ?: 0
                // A missing holder gives height 0 and leaves isInitialized clear, so the next
                // update measures again.
                if (serviceLastViewHeight > 0) {
                  isInitialized = true
                }
                MainNewsUiController.mLastServiceFeedItemViewHeight = serviceLastViewHeight
              }
            }
            // From 0.5 up the measurement is reset for the next pass.
            if (percent >= 0.5f) {
              isInitialized = false
            }
          }
        }
        // Reports the start style once after each reset: above 0.5 it counts as an exit, otherwise
        // as an entry.
        if (isFirstLaunch) {
          isFirstLaunch = false
          if (percent > 0.5f) {
            reportAnimStyle("exit_news_fullscreen_start")
          } else {
            reportAnimStyle("enter_news_fullscreen_start")
          }
        }
      }
      // Background alpha is 255 times the progress, truncated; 0.5 gives 127.
      currentCardType = (255 * percent).toInt()
      mFullScreenLayout.getBackground()?.setAlpha(currentCardType)
      // The nested layout gets the same progress.
      nestedScrollLayout.setScaleProgress(percent)
    } catch (e: Exception) {
      AppLog.debugLegacy(TAG, "changeTopSearchSettingLayoutStatus:$e")
    }
  }

  /**
   * On a foldable's main screen the right padding is removed.
   */
  fun checkMainViewPadding() {
    if (ScreenUtils.isFoldableDevice() && ScreenUtils.isMainScreen(context)) {
      if (lastRightPadding != 0) {
        AppLog.debugLegacy(TAG, "checkMainViewPadding, set padding 0")
        setMainViewPadding(0)
      }
      // The title blur and icon are reset once, only while homeVisible is set.
      if (homeVisible && ::searchLayout.isInitialized) {
        homeVisible = false
        searchLayout.setServiceFeedTitleBlur()
        searchLayout.handleTitleIcon(1)
      }
    }
  }

  fun setRightPaddingView(view: WorkspaceRightPaddingView?) {
    rightPaddingView = view
  }

  fun setDragTitleVisible(show: Boolean, caller: String) {
    DragStateManager.updateTitleVisibility(show, caller, false)
  }

    /**
     * Item distance beyond which smoothScrollToPositionWithOffset first jumps closer to the
     * target.
     */
    private const val CARD_MOVE_OFFSET_IN_RTL = 15

    /**
     * Delay in ms before the full refresh after a swipe move in.
     */
    private const val DELAY_FULL_REPORT = 5000

    /**
     * Delay in ms before resetServiceEmptyState on a move in while isAutoScroll is set.
     */
    private const val RESET_SERVICE_MEMORY_DELAY_300 = 300

    /**
     * The from value slideToNegativeOne passes to loadOriginMainView.
     */
    private const val FROM_LAUNCHER = 2

    /**
     * 是否经历了正在进入离屏的过程
     */
    private var isInOutOfScreenTimeMode: Boolean = false

    private var mHasHandlerPosted = false

    /**
     * Finds the static card (widget id -1000001) whose component string parses to cardType,
     * scrolls to it with a static card height offset, then highlights it.
     */
    fun highLightStaticCard(cardType: Int) {
        var componentName: String
        var widgetId: Int

        var staticCardFound = false
        val staticCardList = widgetCardAdapter?.currentList ?: ArrayList()
        // Default when no card matches: the last list index, which highLightViewByPosition later
        // replaces with the list size.
        var positionInStaticAdapter = staticCardList.size - 1
        for (id in staticCardList) {
            widgetId = id.widgetId
            if (widgetId == -1000001) {
                componentName = id.componentNameStr
                var index = -1
                try {
                    // A component string that is not a number stays -1 and matches no card type
                    // other than -1.
                    index = componentName.toInt()
                } catch (e: Exception) {
                    // no op
                }
                if (cardType == index) {
                    staticCardFound = true
                    positionInStaticAdapter = id.position
                    AppLog.debugLegacy(TAG, "move to Mirafen and check, target card position:" + id.position + "  size:" + staticCardList.size)
                }
            }
            AppLog.debugLegacy(TAG, "move to Mirafen and check, widgetId:" + id.widgetId + "  com:" + id.componentNameStr)
        }

        // Feed position is the card's own position field plus the operation item count; for
        // example position 2 after 1 operation item gives 3.
        val scrollIndex: Int = getOperationItemCount2() + positionInStaticAdapter
        AppLog.info(TAG, "highLightStaticCard positionInStaticAdapter: $positionInStaticAdapter , getStaticCardIndex(): ${getOperationItemCount2()}")
        // The offset is one static card height with logo.
        smoothScrollToStaticCardPositionWithOffset(scrollIndex, context.resources.getDimensionPixelSize(R.dimen.widget_static_card_view_height_with_logo))
        highLightViewByPosition(scrollIndex, staticCardFound)
    }

    /**
     * The fullscreen background alpha from the last progress.
     */
    override fun fullscreenAlpha(): Int {
        return currentCardType
    }

    /**
     * Stores the host view; a touch listener is registered on every call.
     */
    fun bindWorkspace(workspace: MiraFenWorkspace) {
        this.workspace = workspace
        // An empty workspace with permission and the restore flag set loads the data and the main
        // view right away.
        if (workspace.childCount == 0 && MiraFenWorkspaceManager.getInstance().hasPermission()) {
            // This path runs only when the stored flag "kill_by_sps" in "mirafen_setting_prefs" is
            // true; frame reporting is switched off before the load starts.
            if (PrefsUtils.getBooleanPreference(MiraFenApplication.getApplication(), "mirafen_setting_prefs", "kill_by_sps")) {
                FrameDetector.reportEnabled = false
                startLoadMainViewData(MainNewsRestorer.isMemoryOver12G())
                loadOriginMainView(3)
                // 空闲时机预加载channel view
                val hasNewsPreCreateChannelViewTask = MainNewsSettingController.isNewsOpened() && NewsConfigManager.getInstance().currentGlobalConfig.clientTempConfig.servicePreloadPreCreateViewEnable
                if (hasNewsPreCreateChannelViewTask) {
                    // The pager view is pre-created when the main queue is idle, only when news is
                    // open and the config allows it.
                    Looper.getMainLooper().queue.addIdleHandler { preCreateNewsPagerView() }
                }
            }
        }
        // With permission, queued tasks run and the queue is dropped; without it they stay queued
        // for a later bind.
        if (MiraFenWorkspaceManager.getInstance().hasPermission()) {
            cardContainer?.flush(mainHandler)
            cardContainer = null
        }

        // 注册workspace上的touch事件
        this.workspace?.registerTouchListener { event -> handleHotPopPushTouch(event) }
    }

    /**
     * Floated news reports its own content width; otherwise the feed width minus its padding and
     * the card container paddings.
     */
    override fun getContentWidth(): Int {
        return if (NewsStateType.isFloated()) {
            newsFloatedContainer.contentWidth
        } else {
            // 服务列表可用宽度减去左右边距
            mServiceFeed.getWidth() - mServiceFeed.getPaddingStart() - mServiceFeed.getPaddingEnd() - dimenToPixelSize(context, R.dimen.widget_container_padding_start) - dimenToPixelSize(context, R.dimen.widget_container_padding_end)
        }
    }

    /**
     * Same rules as getNewsFeedDisplayState, but the event keeps its own value when not floated
     * and in the 0 case.
     */
    @Subscribe
    fun getFloatedDisplayType(event: NewsFeedFloatedDisplayType) {
        if (NewsStateType.isFloated()) {
            if (MainViewNewsManager.getInstance().isFullScreenState) {
                event.displayType = 2
            } else {
                if (mServiceFeed.measuredHeight < (mServiceFeed.maxMeasureHeightSize)) {
                    val currentRecyclerView = MainNewsChannelManager.getCurrentRecyclerView()
                    val serviceFeedCount: Int = currentRecyclerView?.adapter?.itemCount ?: 0
                    if (serviceFeedCount > 3) {
                        event.displayType = 1
                    }
                }
            }
        }
    }

    /**
     * First news position in the feed: operation items plus widget cards plus recommend items.
     * Example: 1 + 6 + 2 = 9.
     */
    override fun getNewsTitleIndex(): Int {
        return getAdapterItemCount() + getRecommendItemCount()
    }

    /**
     * Mirafen onMovingIn 入口
     */
    fun handleEnterMode(enterMode: Int) {
        // Requires permission and a bound workspace. enterMode 0 counts the move, loads the main
        // view when the workspace is still empty and posts the 5000 ms full refresh;
        // handleWindowFocusChanged calls this with 1 when focus returns without a reported visit.
        if (!MiraFenWorkspaceManager.getInstance().hasPermission()) {
            AppLog.debugLegacy(TAG, "onMovingInMiraFen not hasPermission")
            return
        }
        if (workspace == null) {
            AppLog.debugLegacy(TAG, "onMovingInMiraFen mMiraFenWorkspace is null")
            return
        }
        if (enterMode == 0) {
            postIncreaseMovingInCount()
        }
        // Realtime blur records the workspace layer on entry.
        if (BlurUtils.isRealtimeBlurAllowed()) {
            BlurUtils.startLayerRecorder(workspace!!)
        }
        // Image requests paused by the last move out are resumed.
        val glideRequestManager = Glide.with(context)
        if (glideRequestManager.isPaused) {
            AppLog.debugLegacy(TAG, "Glide RequestManager isPaused and resumeRequests")
            glideRequestManager.resumeRequests()
        }
        if (AppLog.isDebug) {
            AppLog.debug(TAG, "OriginMainViewManager onMovingInImpl mVisible=$mVisible ,mReportVisible=$mReportVisible,erterMode=$enterMode, isInOutOfScreenTimeMode = $isOutOfScreenTime")
        }
        if (!ScreenUtils.isMainScreen(context)) {
            // Off the main screen, the recent task check runs on an executor thread.
            ExecutorHelper.execute({ finishSettingActivityIfTop() }, "getRecentTaskOnMovingIn")
        }
        // The reset of the empty-service state is delayed 300 ms.
        val isMoveInFromNotice = isAutoScroll
        if (isMoveInFromNotice) {
            mainHandler.postDelayed({ resetServiceEmptyState() }, RESET_SERVICE_MEMORY_DELAY_300.toLong())
        }

        // 设置可见状态
        setVisibleState(true, "OriginMainViewManager-onMovingInMiraFen")
        // Ref.BooleanRef lets the coroutine below read whether this call started the view load.
        val isLoading = Ref.BooleanRef()
        if (enterMode == 0) {
            // An empty workspace is inflated here and the move-in trace begins.
            if (workspace!!.childCount == 0) {
                isLoading.element = true
                PerfTraceHelper.enableAndBeginAsync("between_move_in_out_mirafen_method", 200699)
                loadOriginMainView(1)
                MainNewsRestorer.onAttach(context)
            } else if (!hasHandlerPosted) {
                // A built workspace without news only loads the news adapter.
                loadNewsAdapter()
                AppLog.debugLegacy(TAG, "OnMovingInMiraFenMessage loadNewsAdapter")
            }
            // The first-entry work runs once, and the flag is cleared first.
            if (isAutoScroll) {
                isAutoScroll = false
                onMiraFenMoveInFirstTime()
            }
            AiRequestManager.resolveUnHandledTask()
        }

        // 高亮图层挂到根布局上，只创建一次
        val currentWorkspace = workspace
        // The highlight layer is added to the root view once and reused on later moves in.
        if (currentWorkspace != null) {
            if (BaseHighLightHelper.getFakeViewContainer() == null) {
                val layer = FrameLayout(currentWorkspace.context)
                val rootGroup = currentWorkspace.rootView as? ViewGroup
                rootGroup?.addView(layer, -1, -1)
                BaseHighLightHelper.setFakeViewContainer(layer)
            }
        }
        // The rest of the entry work runs on IO with the load flag captured.
        CoroutineScope(Dispatchers.IO).launch {
            AppLog.debugLegacy(TAG, "onMovingInMiraFen async enterMode:$enterMode, isLoading:${isLoading.element}")
            onMovingInMiraFenEnter(enterMode, isLoading.element)
        }
        SettingsStore.getInstance().putInt("mirafen_mainview_status", 1)
        SettingsStore.getInstance().putBoolean("enter_since_launch", true)
        MiraFenStatusManager.getInstance().setInMirafen(true)
        if (enterMode == 0) {
            // Only an entry while news is open and the flag is still false flips the news
            // manager's in-board flag.
            if (!MiraFenNewsDataManager.getInstance().isInMiraFen && MainNewsSettingController.isNewsOpened()) {
                MiraFenNewsDataManager.getInstance().setIsInMiraFen(true)
                ActivityMonitorHandlerChain.instance.moveInMirafenFromSwipe()
                // The full refresh runs DELAY_FULL_REPORT (5000 ms) after entering; a second entry
                // in that window does not post again, because isInMiraFen is already true.
                mainHandler.postDelayed(fullRefreshRunnable, DELAY_FULL_REPORT.toLong())
            }
        }
        // enterMode 1 flips the flag without the monitor call or the refresh.
        if (enterMode == 1) {
            if (!MiraFenNewsDataManager.getInstance().isInMiraFen && MainNewsSettingController.isNewsOpened()) {
                MiraFenNewsDataManager.getInstance().setIsInMiraFen(true)
            }
        }
        // Reported visible from here on; the monitor chain gets a copy.
        mReportVisible = true
        ActivityMonitorHandlerChain.instance.mReportVisible = true
        setEnterTime(SystemClock.elapsedRealtime())

        // Modes 0 and 5 start a new report id and report the move to the board.
        if (enterMode == 0 || enterMode == 5) {
            lastExitNewsTime = 0L
            VivoDataReporter.getInstance().generateSingleId(0)
            OriginMainViewDataReportHelper.reportMoveToMirafen(isMoveInFromNotice)
        }
        // Counts moves in; see feedPosition.
        lastCardType++
        registerScreentimeListener()
        // Inside this branch isOutOfScreenTime is always false, so the last argument is
        // always 1.
        if (!isOutOfScreenTime) {
            OutOfTimeAppManager.getInstance().nofityForegroundEventForScreenTime(context, 1, if (isOutOfScreenTime) 2 else 1)
        }

        // Modes 0 and 5 clear the clipped card cache on the worker thread.
        if (enterMode == 0 || enterMode == 5) {
            HeavyWorkerThread.getInstance().post { this.clearCardCache() }
        }
        // A quick return cancels the delayed news kill and the five-minute report re-enable posted
        // by the previous exit.
        mainHandler.removeCallbacks(delayedRefreshTask)
        mainHandler.removeCallbacks(reportRunnable)
        postMoveInBroadcast()
        // Restores the fullscreen flag from the last progress; when fullscreen, the pop push
        // enters the news feed, with true only for enterMode 1.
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
        // Ends the move-in trace on the first move in when that move has enterMode 2.
        if (lastCardType == 1 && enterMode == 2) {
            PerfTraceHelper.endAndDisableAsync("between_move_in_out_mirafen_method", 200699)
        }
        // Outside fullscreen news, any feed alpha other than 1 is logged and reset to 1.
        if (::mServiceFeed.isInitialized) {
            // 非全屏时重置alpha
            val isFullScreen = MainViewNewsManager.getInstance().isFullScreenState
            if (!isFullScreen) {
                if (mServiceFeed.alpha != 1f) {
                    AppLog.info(TAG, "onMovingInMiraFen: alpha = " + mServiceFeed.alpha)
                    mServiceFeed.alpha = 1f
                }
            }
        }
        // Frame reports stay on for 3000 ms after entry, then disableFrameDetector turns them off.
        if (FrameDetector.reportEnabled) {
            mainHandler.postDelayed({ this.disableFrameDetector() }, 3000L)
        }

        uploadNewsPrefsIfNeeded()

        reportInfoIfNeeded()

        reportFfpmInfoIfNeeded()

        // A news switch seen while hidden is applied here.
        switchNewsStateIfNeeded()
        // The ffpm flag is turned off on every move in.
        TransferReportConfig.ffpmEnabled = false

        // The queued worker task is removed and the search service bound here directly.
        if (::newsTitleLayout.isInitialized) {
            HeavyWorkerThread.getInstance().removeTask(bindSearchTask)
            newsTitleLayout.bindGlobalSearchService()
        }

        // A move in with no height captured resets the drag slide state.
        if (!isInitialized) {
            DragStateManager.resetSlideAnimState()
        }
        HeavyWorkerThread.getInstance().post { this.stopPendingNewsTask() }
        MiraFenCardManager.onMovingIn(enterMode)
        MiraFenCardUnUseManager.onMovingIntoMirafen(enterMode)
        if (TraceSwitchHelper.isEnabled()) {
            TraceSwitchHelper.trace("move_in_mirafen")
        }
        // Reporting stays off while inside; reportRunnable turns it back on five minutes after a
        // move out.
        DataReportHelper2.getInstance().setReportEnabled(false)
        if (::newsTitleLayout.isInitialized) {
            newsTitleLayout.setSupportWidget(CompatibleUtils.isSupportMirafenWidget(context) && !SystemSimpleStyleManager.isSimpleStyle)
        }
        MiraFenUIAnalyseManager.onEnter(enterMode)
        // moveIn时判断是否是长暂离
        val isLeaveToLong = DataFlowToastRecord.isLeaveToLong
        AppLog.debugLegacy("DataFlowToast", "OriginMainViewManager onMovingInMiraFen enterMode:$enterMode,isLeaveToLong:$isLeaveToLong")
        // Except for enterMode 1, the move-out time is reset, and after a long absence the data
        // flow reminder tag is cleared.
        if (enterMode != 1) {
            DataFlowToastRecord.resetMoveOutTime()
            if (isLeaveToLong) {
                VideoPlayerManager.getInstance().clearDataFlowRemindTag()
            }
        }
        // Marks the board as no longer moved out.
        MoveOutStateHolder.setMovedOut(false)
        if (Build.VERSION.SDK_INT >= 29) {
            LauncherDragAnimHelper.setAnimCanceled(false)
        }
        // Reconnects the transition proxy to the launcher with this enter mode.
        VivoTransitionSceneProxy.reconnectLauncher(enterMode)
    }

    /**
     * Empty when nothing is left after discounting empty recommend card entries; news items do not
     * count.
     */
    override fun isEmptyServiceFeed(): Boolean {
        return adjustOriginIndex(getAdapterItemCount() + getRecommendItemCount()) == 0
    }

    /**
     * True when the only operation item has view type -1003 and no cards remain after the same
     * discount.
     */
    override fun isOnlyWeatherService(): Boolean {
        var onlyWeather = false
        if (operationAdapter?.itemCount == 1 && operationAdapter?.getItemViewType(0) == -1003) {
            val cardCount: Int = widgetCardAdapter?.itemCount ?: 0
            onlyWeather = 0 == adjustOriginIndex(cardCount + getRecommendItemCount())
        }
        return onlyWeather
    }

    fun releaseOverlayFocus(releaseFocusInAdvance: Boolean) {
        workspace?.closeOverlay(releaseFocusInAdvance)
    }

    /**
     * Restores visibility and full alpha, but not while the screen time tips are showing.
     */
    fun showTitleLayoutIfHidden() {
        if (!::newsTitleLayout.isInitialized) {
            return
        }
        if (newsTitleLayout.visibility != View.VISIBLE || newsTitleLayout.alpha != 1f) {
            // The check is inside the hidden branch, so an already visible title is never touched.
            if (!isOutOfScreenTime) {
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
        // Nothing happens before the feed exists or with another layout manager type.
        if (!isServiceFeedInitialized()) {
            AppLog.debugLegacy(TAG, "smoothScrollToPositionWithOffset recyclerview not initialize")
            return
        }
        AppLog.debugLegacy(TAG, "smoothScrollToPositionWithOffset position: $position, offset: $offset")
        val layoutManager = mServiceFeed.getLayoutManager()
        if (layoutManager is CustomGridLayoutManager) {
            val layoutManager1 = layoutManager
            val itemCount = layoutManager1.itemCount
            if (itemCount > 1) {
                val firstVisiblePos = layoutManager1.findFirstVisibleItemPosition()
                // 目标位置相距过远时，先跳到目标附近再平滑滚动
                if (firstVisiblePos > position && firstVisiblePos - position > CARD_MOVE_OFFSET_IN_RTL) {
                    // Example: first visible 40 and target 10 jump to 25 first; the final offset
                    // scroll then runs from close by.
                    mServiceFeed.scrollToPosition(position + CARD_MOVE_OFFSET_IN_RTL)
                }
                if (firstVisiblePos < position && position - firstVisiblePos > CARD_MOVE_OFFSET_IN_RTL) {
                    mServiceFeed.scrollToPosition(position - CARD_MOVE_OFFSET_IN_RTL)
                }
            }
            // The final call jumps without animation, on a new main coroutine.
            CoroutineScope(Dispatchers.Main).launch { layoutManager1.scrollToPositionWithOffset(position, offset) }
        }
    }

    fun onSlideToMain() {
        MainViewNewsManager.getInstance().resetTopLayoutWhenSlideToMain()
        slideToNegativeOne()
    }

    /**
     * Builds the main view if the spring layout is missing and permission exists, then asks the
     * launcher overlay to snap to the board.
     */
    fun slideToNegativeOne() {
        if (!::springScrollLayout.isInitialized && MiraFenWorkspaceManager.getInstance().hasPermission()) {
            AppLog.debugLegacy(TAG, "nestscroll layout is not init, start load main view")
            loadOriginMainView(FROM_LAUNCHER)
        }
        try {
            // Without a launcher overlay callback nothing slides.
            if (OverlayCallbackManager.getInstance().launcherOverlayCallback != null) {
                OverlayCallbackManager.getInstance().launcherOverlayCallback.snapToMiraFen(1)
            }
            // A null workspace makes this cast throw, which is caught and logged below.
            val currentWorkspace = workspace as ViewGroup
            if (currentWorkspace.scrollX == 0 && OverlayCallbackManager.getInstance().launcherOverlayCallback != null) {
                OverlayCallbackManager.getInstance().launcherOverlayCallback.endScrollFromLauncher(1)
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "snapToMiraFenSilent fail ", e)
        }
    }

    private var mMiraFenWorkspace: MiraFenWorkspace? = null

    private lateinit var mServiceFeedTitleToolBar: RelativeLayout

    private var mVisible = false

    private var joviAdviceVisible = false

    private var isOpenNewsPage = false

    private var isFirstResume = false

    private const val EXPAND_ANIM_DELAY = 350L

    /**
     * Exit counterpart of handleEnterMode; needs permission and a bound workspace.
     */
    fun handleExitMode(outMode: Int) {
        // PERMISSION CHECK
        if (!MiraFenWorkspaceManager.getInstance().hasPermission()) {
            AppLog.debugLegacy(TAG, "onMovingOutMiraFen not hasPermission")
            return
        }

        // WORKSPACE CHECK
        if (workspace == null) {
            AppLog.debugLegacy(TAG, "onMovingOutMiraFen mMiraFenWorkspace is null")
            return
        }

        // STATE RESET
        isScrollingToTop = false

        // The hybrid link is disconnected on every move out.
        Hybrid.disconnect(context)

        // Modes 2, 4 and 6 release feature resources on the worker thread.
        if (outMode == 2 || outMode == 4 || outMode == 6) {
            HeavyWorkerThread.getInstance().execute { releaseFeatureResources() }
        }

        // Handler removals
        mainHandler.removeCallbacks(cardChangeRunnable)
        // The pending app store rebind and the full refresh are cancelled on every move out.
        mainHandler.removeCallbacks(fullRefreshRunnable)

        // Only modes 2 and 6 clear mVisible and the news manager's in-board flag; mode 3, used
        // when entering a news detail, keeps mVisible set.
        if (outMode == 2 || outMode == 6) {
            // STATUS UPDATES
            setVisibleState(false, "OriginMainViewManager-onMovingOutMiraFen")
            MiraFenNewsDataManager.getInstance().setIsInMiraFen(false)
            MiraFenNewsDataManager.getInstance().notifyMovingOutMiraFen()

            if (outMode == 2) {
                AiRequestManager.scheduleDelayedRefresh()
            }
        }

        // Screen time mode
        OutOfTimeAppManager.getInstance().nofityForegroundEventForScreenTime(
            context, 0, if (inOutOfScreenTimeMode) 2 else 1)

        // Without a reported visit, only card animations stop, plus the mode-specific handling
        // below.
        if (!mReportVisible) {
            // Branch 1: not reported as visible
            CoroutineScope(Dispatchers.Main).launch {
                onMoveLauncherInHiSideOrMirafenIsForeground(outMode)
            }

            // Mode 2 with the news page open ends the news and ads processes without forcing news.
            if (outMode == 2) {
                if (isOpenNewsPage) {
                    AppLog.errorLegacy(TAG, "mReportVisible false isOpenNewsPage kill false")
                    killNewsAndAdsProcess(false)
                }
            } else if (mVisible && outMode == 4) {
                // Check if enter news detail or other activity
                if (!MainViewNewsManager.getInstance().isEnterNewsDetail
                    && !MainViewNewsManager.getInstance().isEnterOtherActivity) {
                    // Mode 4 while visible and not inside a news detail or another activity keeps
                    // the board reported as visible.
                    mReportVisible = true
                    ActivityMonitorHandlerChain.instance.mReportVisible = true
                }
                CoroutineScope(Dispatchers.Main).launch {
                    onMoveToStatusBar()
                }
            }
        } else {
            // Branch 2: reported as visible
            if (isFilled) {
                isFilled = false
                scrollToServiceTop()
            }

            // Glide's memory cache is cleared on each reported exit.
            Glide.get(context).clearMemory()
            AppLog.debugLegacy(TAG, "onMovingOutImpl, mVisible: $mVisible,mReportVisible: $mReportVisible,outMode: $outMode,")

            CoroutineScope(Dispatchers.Main).launch {
                onMovingOutImpl(outMode)
            }

            // Mode 4 keeps mReportVisible set; every other mode clears it and the monitor copy.
            if (outMode != 4) {
                mReportVisible = false
                ActivityMonitorHandlerChain.instance.mReportVisible = mReportVisible
            }

            // Marks the board as left in both the status manager and settings store.
            MiraFenStatusManager.getInstance().isInMirafen = false
            SettingsStore.getInstance().putInt("mirafen_mainview_status", 0)

            // RESOURCE CLEANUP
            releaseMnResources2()

            // NEWS PROCESS HANDLING
            if (outMode == 2 || outMode == 6) {
                if (isOpenNewsPage) {
                    AppLog.errorLegacy(TAG, "isOpenNewsPage kill false")
                    killNewsAndAdsProcess(false)
                } else {
                    AppLog.errorLegacy(TAG, "isOpenNewsPage kill true")
                    // The news process is killed 10 s later through delayedRefreshTask when the
                    // feature is disabled, at once otherwise; the ads process is killed at once.
                    if (MiraFenFeatureController.getInstance().isFeatureDisabled) {
                        AppLog.errorLegacy(TAG, "delay 10 ms,kill news process")
                        mainHandler.postDelayed(delayedRefreshTask, 10000)
                    } else {
                        killExtraProcess("com.vivo.mirafen:news")
                    }
                    killExtraProcess("com.vivo.mirafen:ads")
                }
                // Dialog scheduling and QoS are released for modes 2 and 6.
                DialogSchedulerManager.release()
                PerformanceUtils.releaseQos()
                // Re-enables data reporting after 300000 ms unless a move in removes it first.
                mainHandler.postDelayed(reportRunnable, 300_000)
                // The ad download listener added by the rebind runnable is removed.
                AdDownloadManager.getInstance().removeDownloadListener("ad_download_load_tag_listener")
            }

            // EXPAND ANIMATION RESET
            if (isOnTop && ::mServiceFeed.isInitialized) {
                AppLog.debugLegacy(TAG, "onMovingOutMiraFen: ===reset expand anim===")
                // The item animator stops updating heights.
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
                // The title runs its move-out work on a main coroutine.
                if (::newsTitleLayout.isInitialized) {
                    GlobalScope.launch(Dispatchers.Main) {
                        newsTitleLayout.onMovingOutImpl(true)
                    }
                }

                // The news fullscreen state is reported unless a home or back return already did
                // it.
                if (!isAttached) {
                    MainViewNewsExposeStrategy.reportMoveOutNewsFullScreenState(isInServiceFeedState())
                }
            }

            // ANIMATION CANCELLATION
            val jovi = JoviDragAnimHelper
            // A running pile-up animation is cancelled and its views removed after 350 ms.
            if (jovi.isPiled2()) {
                jovi.cancelPileUpAnim()
                mainHandler.postDelayed({ stopCardAnimation() }, EXPAND_ANIM_DELAY)
            }

            if (joviAdviceVisible && !DragFromLauncherHelper.isDragLocated) {
                EventBus2.getDefault().post(AppletDetailState(false, false, 999999, "jovi_advice"))
            }

            // Cleared so the next move out reports again.
            isAttached = false
            FrameDetector.reportEnabled = false
            postMoveOutBroadcast()
            StackWidgetManager.dismissDialog()
            // Frame detection still running is closed with the move-out tag.
            if (FrameDetector.isDetecting()) {
                FrameDetector.animTypeName?.let { traceTag ->
                    AppLog.debugLegacy(TAG, "onMovingOutMiraFen:FINISHED:isDetected = ${FrameDetector.isDetecting()}, traceTag = $traceTag")
                    FrameDetector.endDetect("move out")
                    PerfTraceHelper.endAndDisableAsync(traceTag, FrameDetector.animType)
                }
            }
            // Card manager and UI analysis get the out mode last.
            MiraFenCardManager.onMovingOut(outMode)
            MiraFenUIAnalyseManager.onExit(outMode)
        }
    }

    /**
     * Builds the whole main view into the workspace in dependency order: layout and titles, then
     * feed and nested layout, then operation, quick service, advice, widget cards, recommend and
     * news, and finally concatRecyclerView, which needs the adapters. from is only logged and
     * passed to concatRecyclerView.
     */
    fun loadOriginMainView(from: Int) {
        AppLog.info(TAG, "start load origin mainview,from:$from")
        animationStarted = true
        val inflater = LayoutInflater.from(context)
        MainViewNewsManager.getInstance().setMainViewNewsCallBack6(this)
        MainNewsController.setMainViewNewsCallBack(this)
        // View.inflate with the workspace as root attaches the layout to it, so the later
        // findViewById calls on the workspace find the new views.
        View.inflate(context, R.layout.mirafen_main_function_layout, getWorkspace())
        // Heavy application init is done here when the application has not done it yet.
        if (!MiraFenApplication.isCommonInit) {
            MiraFenApplication.getApplication().initCommonForHeavyWork("originMainViewManager delay")
            initSettings2()
        }
        if (!MiraFenApplication.isMainProcessInit) {
            MiraFenApplication.getApplication().initMainProcessForHeavyWork("originMainViewManager delay")
        }
        // The fullscreen layout is set up first, because the title and recycler setup read it.
        initFullScreenLayout(inflater)
        initTitleViews(inflater)
        initRecyclerView(inflater)
        initOperationAdapter()
        initQuickServiceManager()
        initJoviAdviceAdapter()
        initWidgetCardAdapter()
        initRecommendService()
        initNewsModule()
        // The padding and theme work below need the built feed.
        concatRecyclerView(from)
        // The padding uses lastRightPadding as set before this call.
        setMainViewPadding(lastRightPadding)
        // Theme listeners are registered after the views exist.
        registerThemeListeners()
        LauncherRadiusManager.registerRadiusObserver()
        if (RomFeatureUtils.isSupportSpace3nd()) {
            HeavyWorkerThread.getInstance().execute { releaseFeatureResources() }
        }
        SystemSimpleStyleManager.registerStyleObserver()
        // The card radius comes from the launcher.
        if (isServiceFeedInitialized()) {
            nestedScrollLayout.onCardItemRadiusChange(LauncherRadiusManager.getWidgetRadius())
        }
        // Fold layout is refreshed with the current screen.
        val isMainScreen = ScreenUtils.isMainScreen(context)
        changeLayoutByFoldState(isMainScreen)
        // isFirstAnimDone becomes false with each load.
        isFirstAnimDone = false
        registerScreentimeListener()
        // The restore flag is cleared, so the next bindWorkspace does not load again because of
        // it.
        SharedPreferenceUtils.putBooleanPreference(MiraFenApplication.getApplication(), "mirafen_setting_prefs", "kill_by_sps", false)
        // A listener is added on each load; a news state change dismisses the news preference
        // popup.
        NewsStateType.addNewsStateTypeChangedListener(object : NewsStateType.NewsStateTypeChangedListener {
            override fun newsStateTypeChanged(newsStateType: Int) = hideNewsMoreMask()
        })
        val isSupportUpslideBack =
            RomFeatureUtils.isRomVersionAtLeast16() &&
                    RomFeatureUtils.isSupportUpslideBack()
        // Where isRomVersionAtLeast16 and upslide back support both hold, scroll and animation
        // updates feed the transition proxy.
        if (isSupportUpslideBack) {
            if (workspace != null && ::springScrollLayout.isInitialized) {
                workspace?.setOnScrollChangeListener(VivoTransitionSceneProxy.cardScrollListener)
                mServiceFeed.setOnScrollChangeListener(VivoTransitionSceneProxy.scrollChangeListener)
                springScrollLayout.setNestedListener(VivoTransitionSceneProxy.nestedScrollListener)
                val animator = mServiceFeed.itemAnimator as? MirafenCardItemAnimator
                animator?.addOrderedUpdateListener(VivoTransitionSceneProxy.animatorUpdateListener)
            }
        }
        // Views exist from here on, so a deferred news switch is applied now.
        mIsViewInited = true
        if (mPendingNewsSwitchChange) {
            mPendingNewsSwitchChange = false
            onNewsSwitchChanged()
        }
    }

    /**
     * Forwards the code and success flag to the news process.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnimStateChangeMessage(message: AppletResultState?) {
        message?.let { msg ->
            MiraFenNewsDataManager.getInstance().notifyNewsProcessAnimChange(msg.getCode(), msg.isSuccess())
        }
    }

    /**
     * Reacts on a main coroutine to changes of the search and browser packages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplicationChanged(event: ApplicationChangeEvent) {
        AppLog.debugLegacy(TAG, "onApplicationChanged:${event.type}:${event.packageName}")
        when {
            // Search package: heavy init is done if missing; on the main screen outside the
            // fullscreen state the workspace is nested alone to show the quick services panel.
            TextUtils.equals("com.vivo.globalsearch", event.packageName) -> {
                CoroutineScope(Dispatchers.Main).launch {
                    if (!MiraFenApplication.isCommonInit) {
                        MiraFenApplication.getApplication()
                            .initCommonForHeavyWork("onApplicationChanged if statement")
                        MiraFenApplication.getApplication()
                            .initMainProcessForHeavyWork("onApplicationChanged if statement")
                    }
                    val isMainScreen = ScreenUtils.isMainScreen(context)
                    val nested = nestedScrollLayout
                    if (isMainScreen && !isInServiceFeedState()) {
                        AppLog.debugLegacy(TAG, "onGlobalSearch, show quick services panel")
                        nestedScrollLayout.isInitiallyShown = false
                        nested.setNestedView(workspace, null)
                        nested.setInitialOffset()
                        cancelFoldAnimation()
                    } else {
                        // Otherwise the feed is nested again and the quick service view is removed
                        // after the fold duration.
                        val target = workspace ?: return@launch
                        nested.setNestedView(workspace, mServiceFeed)
                        cancelFoldAnimation()
                        nested.setInitialOffset()
                        target.removeQuickServiceView(NestedScrollLayout.getFoldDuration())
                    }
                    if (::newsTitleLayout.isInitialized) {
                        newsTitleLayout.onApplicationState()
                    }
                }
            }

            // Browser package: on the main screen outside the fullscreen state only the fold
            // animation is cancelled and the panel marked not shown.
            TextUtils.equals("com.vivo.browser", event.packageName) -> {
                CoroutineScope(Dispatchers.Main).launch {
                    val isMainScreen = ScreenUtils.isMainScreen(context)
                    if (isMainScreen && !isInServiceFeedState()) {
                        AppLog.debugLegacy(TAG, "onBrowserIngress, cancel exposed event & show quick services panel")
                        cancelFoldAnimation()
                        nestedScrollLayout.isInitiallyShown = false
                    }
                }
            }
        }
        event.type
    }

    /**
     * Slides to the board, then on the main thread stops fullscreen videos, stops feed scrolling,
     * marks the return as attached, loads cached news and goes home when the tool view is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackToMirafen(message: BackToHiboardMessage) {
        moveToMiraFen(true) {
            val fullScreenVideos = MiraFenNewsDataManager.getInstance().fullScreenVideos
            AppLog.debugLegacy(TAG, "onBackToMirafen: videoSize = " + fullScreenVideos.size)
            if (fullScreenVideos.isNotEmpty()) {
                MainNewsChannelManager.stopAllFullScreenVideosIfNeeded("mirafen appear")
            }
            disconnectRecyclerViewHelper()
            isAttached = true
            nestedScrollLayout.resetDetailFlag()
            startNewsToLoadCachedContent()
            rearrangeJoviDragView()
            VivoTransitionSceneProxy.setForceNoAnimToMirafen(false)
            if (!MiraFenWorkspaceManager.getInstance().isShowToolView) {
                AppLog.debugLegacy(TAG, "onBackToMirafen: newsPro Visible false")
                dragBackToLauncherWithAnim()
            }
        }
    }

    /**
     * Sticky, so registration delivers the last posted color at once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onChangeStatusBarColor(message: AppletProgressState) {
        val backgroundColor = message.progress
        AppLog.debugLegacy(TAG, "onChangeStatusBarColor color = $backgroundColor")
        // In the fullscreen state the status bar changes only on a foldable inner screen;
        // otherwise always.
        if (isInServiceFeedState()) {
            val config = lastConfiguration
            val isTranslucentState = ScreenUtils.isInnerScreenByFoldable(config!!)
            if (isTranslucentState) {
                changeStatusBarColor(backgroundColor)
            }
        } else {
            changeStatusBarColor(backgroundColor)
        }
        // Outside the fullscreen state the navigation bar gets the opposite: white (-1) gives
        // black (-16777216), any other color gives white.
        if (!isInServiceFeedState()) {
            if (backgroundColor == -1) {
                changeNavigationBarColor(-16777216)
            } else {
                changeNavigationBarColor(-1)
            }
        }
    }

    /**
     * Outside edit state, drag-drop blur and fake view animations are cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseOverlay(msg: CloseOverlayMessage) {
        AppLog.debugLegacy(TAG, "onCloseOverlay")
        if (!BellaVelManager.isEditState) {
            if (WidgetStoreAnimHelper.isOneShotSupported()) {
                LauncherDragAnimHelper.cancelBlurAnimations()
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                DropSurfaceAnimHelper.getInstance().cancelTranslationAlphaAnim()
            }
            DropFakeViewAnimHelper.cancelTranslationAlphaAnim()
        }
    }

    /**
     * A changed float switch from new config is applied and the nested layout laid out again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConfigItemSuccess(event: ConfigItemSuccess) {
        AppLog.debugLegacy(TAG, "ConfigItemSuccess")
        val floatDvSwitch = NewsConfigManager.getInstance().currentGlobalConfig.floatDvSwitch
        if (::nestedScrollLayout.isInitialized && nestedScrollLayout != null
            && floatDvSwitch != nestedScrollLayout.floatDvSwitch) {
            nestedScrollLayout.floatDvSwitch = floatDvSwitch
            nestedScrollLayout.requestLayout()
        }
    }

    /**
     * Entering a news detail while visible and unlocked counts as a mode 3 move out, and the news
     * process is told to cancel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnterNewsDetail(message: AppletUrlState?) {
        AppLog.debugLegacy(TAG, "onEnterNewsDetail  mVisible:$mVisible")
        if (mVisible && !DismissKeyguardManager.getInstance().isKeyguardLocked) {
            handleExitMode(3)
            MiraFenNewsDataManager.getInstance().notifyNewsProcessToCancel()
        }
    }

    /**
     * Same mode 3 move out for a transparent activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnterTransparentActivity(message: EnterTransparentActivityMessage?) {
        AppLog.debugLegacy(TAG, "onEnterTransparentActivity  mVisible:$mVisible")
        if (mVisible && !DismissKeyguardManager.getInstance().isKeyguardLocked) {
            handleExitMode(3)
        }
    }

    /**
     * While hidden, kills the process named after this app's package.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFlowOverThreshold(message: FlowOverThresholdMessage?) {
        AppLog.debugLegacy(TAG, "onFlowOverThreshold")
        if (!mVisible) {
            AppLog.debugLegacy(TAG, "onFlowOverThreshold and mirafen isbackground")
            killExtraProcess("com.vivo.mirafen")
        }
    }

    /**
     * Runs on a background thread: kills the news process if found, then always kills this
     * process, so nothing after it runs.
     */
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
        // Runs even when the news kill failed.
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGestureStartEvent(event: GestureStartEvent) {
    }

    /**
     * While visible, the fullscreen state is reported and the return marked attached, so the
     * following move out skips a second report.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeClickedEvent(event: HomeKeyEvent) {
        AppLog.debugLegacy(TAG, "onHomeClickedEvent")
        if (isVisible()) {
            MainViewNewsExposeStrategy.reportMoveOutNewsFullScreenState(isInServiceFeedState())
            isAttached = true
            // With upslide back support and the launcher resumed, fullscreen news is left with an
            // animation.
            if (SystemPropertyUtil2.isUpslideBackSupported() && MiraFenWorkspaceManager.getInstance().isLauncherOnResume) {
                exitNewsFullScreenWithAnim()
            }
            if (!BellaVelManager.isEditState) {
                if (WidgetStoreAnimHelper.isOneShotSupported()) {
                    LauncherDragAnimHelper.cancelBlurAnimations()
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    DropSurfaceAnimHelper.getInstance().cancelTranslationAlphaAnim()
                }
                DropFakeViewAnimHelper.cancelTranslationAlphaAnim()
            }
        }
    }

    /**
     * The message's scaleX value is passed on as the new card radius.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLauncherRadiusChange(launcherRadiusChangeMessage: FloatConfig) {
        val isInit = isServiceFeedInitialized()
        if (isInit) {
            nestedScrollLayout.onCardItemRadiusChange(launcherRadiusChangeMessage.scaleX)
            MainNewsChannelManager.onLauncherRadiusChange(launcherRadiusChangeMessage.scaleX)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMenuClickedEvent(event: MenuClickedEvent) {
    }

    /**
     * Light navigation bar only while visible with the bar on; otherwise the origin style.
     */
    override fun onNavigationBarSwitchChange() {
        AppLog.debugLegacy(TAG, "navightion bar change")
        CoroutineScope(Dispatchers.Main).launch {
            if (isVisible() && isNavigationVisibleFromSp()) {
                workspace?.setNavigationLight()
            } else {
                workspace?.setNavigationOrigin()
            }
        }
    }

    /**
     * A shown toggle sets the light navigation bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewsPreChanged(event: ShowToggle) {
        AppLog.debugLegacy(TAG, "onNewsPreChanged, event = ${event.show}")
        if (event.show) {
            workspace?.setNavigationLight()
        } else if (lastAdapterIndex != -1) {
            workspace?.setNavigationOrigin()
        }
    }

    /**
     * No thread mode, so this runs on the posting thread; springScrollLayout must already exist.
     */
    @Subscribe
    fun onNewsStateChange(event: NewsStateChangeEvent) {
        updateBottomOverScrollState()
        springScrollLayout.updateOutline()
    }

    /**
     * Marks a missing card_type extra in the move broadcast and the starting value of
     * currentCardType.
     */
    const val CARD_TYPE_INVALID: Int = -10000

    private var widgetCancelLayoutOffset = 0

    private var firstLaunch = false

    /**
     * Added to the transition proxy when a card move arrives during a running transition; it hides
     * or shows the nested layout and workspace around the launcher animation and removes itself on
     * finish.
     */
    private val animListener: LaunchAnimListener = object : LaunchAnimListener {
        override fun onAnimationCallback() = onFinish()

        override fun onHideScrollLayout() {
            mServiceFeed.alpha = 1f
            headerLayout.alpha = 1f
            springScrollLayout.alpha = 1f
            nestedScrollLayout.visibility = View.VISIBLE
            workspace?.setVisibility(View.INVISIBLE)
            MainNewsController.pauseNews()
            AppLog.debugLegacy(TAG, "onHideScrollLayout:  $currentCardType")
        }

        override fun onShowScrollLayout() {
            nestedScrollLayout.visibility = View.GONE
            workspace?.setVisibility(View.VISIBLE)
            workspace?.turnOnAllChildren()
            // News resumes only when the data manager says the board is entered.
            if (MiraFenNewsDataManager.getInstance().isInMiraFen()) {
                AppLog.debugLegacy(TAG, "onShowScrollLayout:  resumeNews")
                MainNewsController.resumeNews()
            }
        }

        override fun onFinish() {
            VivoTransitionSceneProxy.removeListener(this)
        }

        override fun onStartWindow() {
            nestedScrollLayout.visibility = View.GONE
            mServiceFeed.alpha = 1f
            headerLayout.alpha = 1f
            springScrollLayout.alpha = 1f
            workspace?.setVisibility(View.VISIBLE)
            workspace?.currentPage?.alpha = 1f
        }
    }

    private const val ACTION_MOVE_TO_MIRAFEN_FROM_3RD_AD = "action_move_to_mirafen_from_third_ad"

    private const val ACTION_ADD_CARD_FROM_BANNER = "add_card_from_cardstore_banner"

    private const val MOVE_TO_MIRAFEN_BY_NEWS_KILL_BACKPROCESS = "move_to_mirafen_action_by_news_kill_backprocess"

    private const val MOVE_TO_MIRAFEN_BY_NEWS_BACKPROCESS = "move_to_mirafen_action_by_news_backprocess"

    /**
     * Main-thread dispatcher for the actions registered in registerReceivers; any exception is
     * logged.
     */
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
                    // Quick function pushes are ignored.
                    if (intent.getBooleanExtra("card_from_quick_function_push", false)) {
                        AppLog.debugLegacy(TAG, "notifyId " + intent.getLongExtra("card_notify_id", 0))
                        return
                    }
                    val moveToMirafenAction = intent.getStringExtra("move_to_mirafen_action")
                    AppLog.debugLegacy(TAG, "moveToMirafenAction: $moveToMirafenAction")
                    // The low-memory action never kills while visible.
                    if (MOVE_TO_MIRAFEN_BY_NEWS_KILL_BACKPROCESS == moveToMirafenAction) {
                        AppLog.debugLegacy(TAG, "收到低内存告警，杀掉后台的news：" + mVisible + " -- " + isPreCreating)
                        //可见或预创建时不杀news进程
                        if (!mVisible && !isPreCreating) killExtraProcess("com.vivo.mirafen:news")
                        return
                    } else if (MOVE_TO_MIRAFEN_BY_NEWS_BACKPROCESS == moveToMirafenAction) {
                        // The back-process action slides to the board only when news is not marked
                        // as in it.
                        if (!MiraFenNewsDataManager.getInstance().isInMiraFen()) {
                            slideToNegativeOne()
                            AppLog.debugLegacy(TAG, "收到返回负一屏广播，滑到负一屏")
                        }
                        return
                    }
                    // Quick application sources are ignored.
                    when (moveToMirafenAction) {
                        "card_from_quick_application",
                        "quick_service_from_quick_application",
                        "assistant_card_from_quick_application" -> return
                    }
                    if ("quick_service_from_jovi" == moveToMirafenAction) {
                        if (!MiraFenUtils.isCydaViaSwitchOn()) {
                            moveToMiraFen(true) { }
                        } else {
                            moveToMiraFen(true) { }
                        }
                        return
                    }
                    // A missing card_type slides to the board with nothing else.
                    val cardType = extras.getInt("card_type", CARD_TYPE_INVALID)
                    val fromPkg = extras.getString("from_package")
                    if (cardType == CARD_TYPE_INVALID) {
                        moveToMiraFen(true) { }
                    } else {
                        AppLog.debugLegacy(TAG, "BROADCAST_DIRECT_MOVE_TO_MIRAFEN: $cardType, fromPkg = $fromPkg")
                        // During a running or returning transition, the listener is attached and
                        // no follow-up slide runs; otherwise the callback slides to the board
                        // after positioning.
                        if (VivoTransitionSceneProxy.hasAnimatingWrapper() || VivoTransitionSceneProxy.hasReturnAnimState()) {
                            VivoTransitionSceneProxy.addListener(animListener)
                            onSelectedCard(cardType, fromPkg, null)
                        } else {
                            onSelectedCard(cardType, fromPkg) {
                                AppLog.debugLegacy(TAG, "onSelectedCard callback: $it")
                                moveToMiraFen(true) { }
                            }
                        }
                    }
                }
                // A direct move without extras just slides to the board.
                if (extras == null) {
                    moveToMiraFen(true) { }
                }

            } else if ("action_move_to_launcher_mirafen" == action) {
                // A move to the launcher board optionally refreshes operation and recommend data.
                slideToNegativeOne()
                val isShowOperationArea = intent.getBooleanExtra("isShowOperationArea", false)
                if (isShowOperationArea) {
                    refreshOperationAndRecommend()
                }
            } else if ("com.vivo.mirafen.action.push.arrived" == action) {
                val extras = intent.extras
                if (extras != null) {
                    val type = extras.getInt("push_type")
                    // Push type 0 is forwarded as AppletHeightState.
                    if (type == 0) {
                        EventBus2.getDefault().post(AppletHeightState(type))
                    }
                }
            } else if ("com.vivo.searchbox.backhiboard.top.action" == action) {
                try {
                    val scrollTop = intent.getBooleanExtra("scrollTop", false)
                    AppLog.debugLegacy(TAG, "got globalSearch scrollTop:$scrollTop")
                    // A scroll-top request from search leaves fullscreen news if shown, otherwise
                    // scrolls to the service top.
                    if (scrollTop) {
                        if (isNewsFullscreen()) {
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
                    // Returning from search resets the news scroll state.
                    MainNewsChannelManager.getPagerItem()?.onScrollStateChanged(0)
                    EventBus2.getDefault().post(ScrollStopMessage())
                    MainNewsController.setScrollState(0)
                } catch (e: Exception) { AppLog.errorWithThrowable(TAG, "error receiving broadcast from search back", e) }
            } else if ("com.vivo.searchbox.word.action" == action) {
                try {
                    intent.getStringExtra("updateWord")
                } catch (e: Exception) { AppLog.errorWithThrowable(TAG, "error receiving broadcast from search", e) }
            } else if ("vivo.smartshot.screencapture.start" == action) {
                val smartShotType = intent.getStringExtra("smartshot_type")
                // A long screenshot start marks the flag while visible.
                if (TextUtils.equals("longshot", smartShotType) && mVisible) {
                    isFilled = true
                    AppLog.debugLegacy(TAG, "ACTION_SMART_SHOT_START broadcast from search")
                }
                AppLog.debugLegacy(TAG, "onReceive: start===$smartShotType=")
            } else if ("vivo.smartshot.screencapture.finish" == action) {
                val smartShotType = intent.getStringExtra("smartshot_type")
                //如果界面可视，且是长截屏就应该恢复好进度条等界面
                if (mVisible && TextUtils.equals("longshot", smartShotType)) {
                    // A long screenshot finish resets the flag and the fullscreen progress.
                    isFilled = false
                    MainNewsUiController.resetNewsFeedFullscreenProgress()
                    AppLog.debugLegacy(TAG, "ACTION_SMART_SHOT_FINISH receiving broadcast from search")
                }
                AppLog.debugLegacy(TAG, "onReceive: finish  = $smartShotType=")
            } else if (ACTION_MOVE_TO_MIRAFEN_FROM_3RD_AD == action) {
                // With back_info the launcher slides to the board; without it no slide is done.
                if (intent.hasExtra("back_info")) {
                    moveToMiraFen(true) { }
                } else {
                    moveToMiraFen { }
                    AppLog.debugLegacy(TAG, "onReceive: back from hybrid ad")
                }
            } else if (ACTION_ADD_CARD_FROM_BANNER == action) {
                // A banner add goes to the card manager.
                MiraFenCardManager.addCardFromStore()
            }
        } catch (e: Exception) { AppLog.errorWithThrowable(TAG, "onreceive Error, ", e) }
    }

    /**
     * Sticky, so the last night mode state also arrives on registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onNightModeChangeMessage(message: NightModeChangeMessage) {
        applyNightMode()
        if (MainViewNewsManager.getInstance().isFullScreenState()) {
            updateFullscreenNightMode()
        }
    }

    /**
     * A sync after the feed exists starts a load when one is needed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuickServiceDataSycned(message: QuickServiceDataSyncedMessage?) {
        if (!isServiceFeedInitialized()) {
            AppLog.debugLegacy(TAG, "recyclerview is not initialize, return")
            return
        }
        val quickServiceManager = QuickServiceManager
        if (quickServiceManager.isNeedRefresh()) {
            quickServiceManager.startLoad("synced")
        }
    }

    /**
     * The outline is rebuilt in a post to the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRealtimeBlurChange(msg: AppletMarkedState) {
        if (::springScrollLayout.isInitialized) {
            springScrollLayout.updateOutline()
        }
        val newsViewPager = MainNewsChannelManager.getMainNewsViewPager()
        newsViewPager?.post { initNewsPagerOutline(newsViewPager) }
    }

    /**
     * A visible board reports its stay duration when the screen turns off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScreenOff(event: ScreenOffEvent) {
        AppLog.debugLegacy(TAG, "onReceive ACTION_SCREEN_OFF mVisible: $mVisible mReportVisible: $mReportVisible")
        if (mVisible) {
            reportExit(4)
        }
    }

    /**
     * While fullscreen, the stored scale is applied again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScrollStop(message: ScrollStopMessage) {
        AppLog.info(TAG, "Scroll  onScrollStop")
        if (MainViewNewsManager.getInstance().isFullScreenState) {
            restoreRecyclerViewScale()
        }
    }

    /**
     * Only the first event counts; the refresh runs 500 ms later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowOperationData(event: ShowOperationDataEvent) {
        if (firstLaunch) return
        firstLaunch = true
        mServiceFeed.postDelayed({ showOperationData() }, 500L)
    }

    /**
     * Only the news area load type is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartLoadCardArea(message: StartLoadCardAreaMessage?) {
        AppLog.debugLegacy(TAG, "onStartLoadCardArea:  " + message?.loadType)
        if (message == null) {
            return
        }
        when (message.loadType) {
            StartLoadCardAreaMessage.LoadType.START_LOAD_NEWS_AREA -> startLoadNewsArea()
            else -> {}
        }

    }

    /**
     * The title rearranges its tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSystemSimpleStyleChange(systemSimpleStyleChangeMessage: SystemSimpleStyleChangeMessage) {
        newsTitleLayout.tabContainerLayoutChange()
    }

    /**
     * After unlock, a still visible and reported board restarts its stay timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserPresent(event: UserPresentEvent) {
        AppLog.debugLegacy(TAG, "receive ACTION_USER_PRESENT, mVisible: $mVisible，" +
                " mReportVisible： $mReportVisible")
        workspace?.setScreenOff(false)
        if (mVisible && mReportVisible) {
            reportEnter(5)
        }
    }

    /**
     * Fades the title between 1 and 0.3 over 250 ms, direction from isPinned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWidgetStateChange(message: AppletDetailState) {
        inOutOfScreenTimeMode = message.isPinned

        // The interpolator follows a path built from control points (0.25, 0.1) and (0.25, 1).
        val path = BezierCurvePath.createPath(PointF(0.25f, 0.1f), PointF(0.25f, 1f))
        val interpolator = PathInterpolator(path)

        // Pinned fades down to 0.3, unpinned back to 1.
        val animator = if (message.isPinned) {
            ValueAnimator.ofFloat(1f, 0.3f)
        } else {
            ValueAnimator.ofFloat(0.3f, 1f)
        }
        animator.duration = 250
        animator.interpolator = interpolator
        // The end value is stored by WidgetStateListener when the animation ends.
        animator.addUpdateListener { onNewsAlphaUpdate(message, it) }
        animator.addListener(WidgetStateListener(message))
        animator.start()
    }

    /**
     * 有网络权限时预加载主页数据
     */
    fun startLoadMainViewData(isRamOver8: Boolean) {
        // Preloads only when the stored permission state is 1; the argument picks the preload
        // variant.
        val permissionState = SettingsStore.getInstance().getInt("mirafen_permission_state")
        AppLog.debugLegacy(TAG, "startLoadMainViewData hadNetPermission = $permissionState")
        if (permissionState == 1) {
            MirafenDataPreloaderManager.preloadData2(isRamOver8)
        }
    }

    /**
     * Leaves fullscreen news; skipped when the back-click check reports a click, before the feed
     * exists, when not fullscreen, or in carded state.
     */
    fun exitNewsFullscreen(isHomeBackToMirafenStart: Boolean = false) {
        AppLog.debugLegacy(TAG, "exitNewsFullscreen")
        if (SystemPropertyUtil2.isAppBackCheckEnabled()) {
            if (ActivityMonitorHandlerChain.instance.isAppBackClicked()) {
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

        // Stored for the next progress update's announcement.
        isFullScreenEnabled = isHomeBackToMirafenStart
        lastExitNewsTime = SystemClock.elapsedRealtime()
        val lastServiceFeedItemHeight: Int = MainNewsUiController.mLastServiceFeedItemViewHeight
        val secondPageHeight = dimenToPixelSize(context, R.dimen.second_page_top_margin)
        // Offset is the second page margin minus the last card height, floored at 0; for example
        // margin 400 and card 300 give 100.
        val itemHeight = if (lastServiceFeedItemHeight < secondPageHeight) {
            (secondPageHeight - lastServiceFeedItemHeight)
        } else {
            0
        }
        AppLog.debugLegacy(TAG, "exitNewsFullscreen: lastServiceFeedItemHeight: $lastServiceFeedItemHeight offset = $itemHeight")
        // The nested layout, the post-exit cleanup and the news manager are told in this order.
        nestedScrollLayout.exitNewsFullscreen(itemHeight)
        // The cleanup runs after the nested layout has handled the exit.
        nestedScrollLayout.post {
            onExitNewsFullscreenDone()
        }
        MainViewNewsManager.getInstance().exitNewsFullscreen()
    }

    /**
     * 启动内置的widgetStore商店
     */
    fun startWidgetStore() {
        // A successful store launch marks the board hidden.
        AppLog.debugLegacy(TAG, "start widget store when click top btn")
        if (WidgetUtil.openWidgetStore(context, 3)) {
            setVisibleState(false, "click top button")
        }
    }

    override fun removeView(removeView: View) {
        getWorkspace()?.removeView(removeView)
    }

    /**
     * 对外提供可跳转news首页的入口
     */
    override fun scrollToNewsTop() {
        // Floated: enters fullscreen and scrolls to the news top, animated unless config disables
        // it; already fullscreen: scrolls only; otherwise one fullscreen attempt.
        if (isServiceFeedInitialized()) {
            if (NewsStateType.isFloated()) {
                nestedScrollLayout.enterNewsFullscreenOnlyForFloated()
                val canAnim = !NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.newsFeedItemAnimDisabled
                MainNewsChannelManager.scrollToNewsTop(canAnim)
            } else if (isNewsFullscreen()) {
                val noAnim = NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.newsFeedItemAnimDisabled
                MainNewsChannelManager.scrollToNewsTop(!noAnim)
            } else {
                enterEasyNews()
            }
            // The frame ratio is set in all three cases.
            FrameDetector.animFrameRatio = 50
        }

    }

    /**
     * Floated news enters fullscreen before scrolling to the morning news; otherwise one
     * fullscreen attempt.
     */
    override fun scrollToNewsTopFromMorningNews() {
        if (isServiceFeedInitialized()) {
            if (NewsStateType.isFloated()) {
                //悬浮窗
                nestedScrollLayout.enterNewsFullscreenOnlyForFloated()
                MainNewsChannelManager.scrollToMorningNewsTop()
            } else {
                enterEasyNews()
            }
        }
    }

    /**
     * Resets the news first, then scrolls the cards back to the top.
     */
    override fun scrollToServiceTop() {
        AppLog.debugLegacy(TAG, "scrollToServiceTop")
        if (isServiceFeedInitialized()) {
            nestedScrollLayout.resetNewsFeedForServiceToTop()
            MainNewsChannelManager.resetNewsHeaderLayout()

            // With cards present the feed scrolls to item 0; an empty feed in classic state
            // scrolls by 40 dp instead.
            val isEmptyServiceFeed = isEmptyServiceFeed()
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
        // Unlike getNewsTitleIndex, advice items are counted here.
        return serviceFeedItemCount() + recommendServiceItemCount()
    }

    /**
     * Forwards the focus change to the news page; with focus, this thread's priority is raised
     * from API 28.
     */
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
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Process.setThreadPriority(
                    Process.THREAD_PRIORITY_VIDEO
                )
            }
        }
        // While visible, regained focus completes an unreported visit through handleEnterMode(1),
        // and the front state is told to performance utils.
        if (mVisible) {
            if (hasWindowFocus) {
                if (!mReportVisible) {
                    handleEnterMode(1)
                }
                PerformanceUtils.setAppRunFront(1)
            } else {
                PerformanceUtils.setAppRunFront(0)
            }
        }
        // Losing focus posts the app store unbind from a background coroutine.
        CoroutineScope(Dispatchers.Default).launch {
            onWindowFocusChanged(hasWindowFocus)
        }

    }

    /**
     * Registers the feed with TitleBlurHelper once it exists.
     */
    fun releaseServiceFeed() {
        if (::mServiceFeed.isInitialized) {
            TitleBlurHelper.register(mServiceFeed)
        }
    }

    fun isFilled(): Boolean = isFilled

    /**
     * Becoming visible stamps lastExitNewsTime, so an exit request in the next 1500 ms is ignored.
     */
    fun onWindowVisibilityChanged(visibility: Int) {

        if (visibility == View.VISIBLE) {
            lastExitNewsTime = SystemClock.elapsedRealtime()
        }

        CoroutineScope(Dispatchers.IO).launch {
            handleWindowVisibilityChanged(visibility)
        }
    }

    /**
     * One-shot fill of every card for one layout.
     */
    fun fillEveryCard() {
        if (fillEveryCardFlag) {
            AppLog.debugLegacy(TAG, "already fill every card")
            return
        }

        // Enabled by one-shot support or by config.
        val isFillEveryCardEnabled = if (WidgetStoreAnimHelper.isOneShotSupported()) true else
            NewsConfigManager.getInstance().currentGlobalConfig.clientTempConfig.fillEveryCardEnabled
        val addedCardCount: Int = MiraFenCardManager.countWidgetCards()
        AppLog.debugLegacy(
            TAG, "isFillEveryCardEnabled : " + isFillEveryCardEnabled +
                    " , addedCardCount : " + addedCardCount +
                    ", mSetFillEveryCardFlag : " + fillEveryCardFlag
        )
        // Only with at most 20 added cards.
        if (isFillEveryCardEnabled && 20 >= addedCardCount) {
            mLayoutManager.setFillEveryCard(true)
            fillEveryCardFlag = true
            mServiceFeed.requestLayout()
            // Fill mode is turned off again in a post queued after requestLayout.
            mServiceFeed.post { disableFillEveryCard() }
        }
    }

    /**
     * Idle when the feed and the current news list are both idle; a missing news list counts as
     * idle and a missing feed makes the result true.
     */
    fun isScrollIdle() =
        if (::mServiceFeed.isInitialized) mServiceFeed.scrollState == RecyclerView.SCROLL_STATE_IDLE
                && (MainNewsChannelManager.getCurrentRecyclerView()?.scrollState ?: RecyclerView.SCROLL_STATE_IDLE) == RecyclerView.SCROLL_STATE_IDLE else true

    /**
     * Before loadNewsAdapter the task is queued and true returned; it runs when loadNewsAdapter
     * flushes the queue. Afterwards it goes straight to mainHandler and returns that result.
     */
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

    /**
     * Same pattern keyed on a permitted workspace: queued until bindWorkspace flushes it.
     */
    fun postDelayedWhenWorkspaceReady(action: Runnable, delayMillis: Long): Boolean {
        return if (MiraFenWorkspaceManager.getInstance()
                .hasPermission() && workspace != null
        ) {
            mainHandler.postDelayed(action, delayMillis)
        } else {
            (cardContainer ?: DelayedTaskQueue()).apply {
                enqueue(action, delayMillis)
                cardContainer = this
            }
            true
        }
    }

    /**
     * Never null; the nullable type is only in the signature.
     */
    fun getConcatAdapter(): ConcatAdapter? {
        return concatAdapter
    }

    /**
     * Follows setVisibleState.
     */
    fun isVisible(): Boolean {
        return mVisible
    }

    /** The board's container for the hot pop push view; its parent hosts the highlight. */
    private val mMainContainer: ViewGroup?
        get() = if (::mFullScreenLayout.isInitialized) mFullScreenLayout else null

    /** The card page is on screen: the board is visible and the news feed is not fullscreen. */
    fun isMainPageShowing(): Boolean {
        return mVisible && !MainViewNewsManager.getInstance().isNewsFullscreen()
    }

    /**
     * Asks StackWidgetManager.
     */
    fun isDialogShowing(): Boolean {
        return StackWidgetManager.isDialogShowing()
    }

    /**
     * Called by the scroll controller when a scroll into the board starts; paused image requests
     * are resumed so the cards load while they slide in.
     */
    fun onStartMovingIn() {
        AppLog.debugLegacy(TAG, "onStartMovingIn")
        val glideRequestManager = Glide.with(context)
        if (glideRequestManager.isPaused) {
            glideRequestManager.resumeRequests()
        }
    }

    fun isLoaded2() = homeEnabled

    private var mIsActive: Boolean = false

    var miraFenWorkspace: MiraFenWorkspace? = null

    //工作区未就绪时的延迟任务队列
    var mCardContainer : DelayedTaskQueue? = null

    // Runs the one-time init chain once the object is fully constructed.
    private fun runDelayedTask() {
        // initRunnable is declared after the init block, so it is still unset when init runs;
        // posting waits until construction has finished.
        mainHandler.post {
            initRunnable.run()
            registerReceivers()
        }
    }

    // Ends a frame detection that outlived its 3000 ms watchdog.
    private fun stopFrameDetect() {
        FrameDetector.endDetect("timeout")
        PerfTraceHelper.endAndDisableAsync("mirafen_frame_detect_timeout", FrameDetector.animType)
    }

    // The news process link is up: let it prepare while the board is shown.
    private fun onVipcInit() {
        mainHandler.post(newsPrepareRunnable)
    }

    // A widget scroll requested before the feed existed is done once the feed is ready.
    private fun onServiceFeedReady() {
        // Retries a remembered move to the widget card.
        if (pendingWidgetScroll) {
            handleMoveToLauncherMirafen()
        }
    }

    /**
     * Clears the retry flag and refreshes operation data.
     */
    private fun onWidgetScrolled() {
        pendingWidgetScroll = false
        OperationManager.refreshOperationData()
    }

    /**
     * Ends the scroll frame detection.
     */
    private fun onServiceScrolled() {
        reportServiceFeedScroll()
    }

    private fun onTopScrolled() {
        reportServiceFeedScroll()
    }

    /**
     * Widget card items only.
     */
    private fun getCardCount(): Int = widgetCardAdapter?.itemCount ?: 0

    // Runs off the main thread; a process that is not running (pid -1) is left alone.
    private fun killExtraProcessTask(processName: String) {
        try {
            val pid = BaseUtils.getProcessPid(AppContextProvider.getContext(), processName)
            if (pid != -1) {
                android.os.Process.killProcess(pid)
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "killExtraProcessTask error", e)
        }
    }

    // Cards are clipped again with the current radii on entry.
    private fun clearCardCache() {
        ClipBitmapManager.clearCache()
    }

    // A window shown again gets the blur boost once the main thread is free.
    private fun handleWindowVisibilityChanged(visibility: Int) {
        if (visibility == View.VISIBLE) {
            mainHandler.post(viewRootBlurRunnable)
        }
    }

    // Set while a scroll to the news fullscreen is still wanted after the first attempt.
    val isFullScreenMode: Boolean
        get() = fullScreenFlag

    /**
     * Sets or clears the flag read by isFullScreenMode.
     */
    fun setMoveInHandled(handled: Boolean) {
        fullScreenFlag = handled
    }

    // The news feed is between its collapsed (0) and fullscreen (1) scale.
    fun isNewsAnimating(): Boolean = mLastScaleProgress > 0f && mLastScaleProgress < 1f

    // Keeps the screen-time mode used for foreground reports in step with the shown tips view.
    private fun updateScreenTimeState() {
        inOutOfScreenTimeMode = isOutOfScreenTime
    }

    /**
     * Runs the first-entry work during the feed build when the board was never entered;
     * onMiraFenMoveInFirstTime sets the flag, so it runs once.
     */
    private fun checkFirstLaunch() {
        if (!SharedPreferenceUtils.getBooleanPreference(context, "mirafen_setting_prefs", "enter_mirafen_ever")) {
            onMiraFenMoveInFirstTime()
        }
    }

    /**
     * True once nestedScrollLayout has been built.
     */
    private fun C2(): Boolean = ::nestedScrollLayout.isInitialized

    /**
     * Same as isNewsEnabled.
     */
    private fun I2(): Boolean = isNewsEnabled()

    /**
     * Same as isFloatShadowEnabled.
     */
    private fun N0(): Boolean = isFloatShadowEnabled

    /**
     * Fold change check, navigation bar margins and padding, in that order.
     */
    private fun refreshLayoutByFoldState() {
        nestedScrollLayout.checkFoldableChange()
        adjustNavigationBarHeight()
        setMainViewPadding(lastRightPadding)
    }

    /**
     * Forwards the fade to the floated container's alpha.
     */
    private fun updateFadeAlpha(animation: ValueAnimator) {
        newsFloatedAlphaUpdateListener.onAnimationUpdate(animation)
    }

    /**
     * Runs on HeavyWorkerThread after the first move away from progress 0.
     */
    private fun notifyNewsAnimationEnd() {
        notifyNewsPrepareIfVisible()
    }

    // A news switch change flagged while hidden is applied on the next move in.
    private fun switchNewsStateIfNeeded() {
        if (mIsViewInited && mPendingNewsSwitchChange) {
            mPendingNewsSwitchChange = false
            onNewsSwitchChanged()
        }
    }

    /**
     * Used for a move out without a reported visit.
     */
    private fun onMoveLauncherInHiSideOrMirafenIsForeground(outMode: Int) {
        AppLog.debugLegacy(TAG, "onMoveLauncherInHiSideOrMirafenIsForeground outMode: $outMode")
        stopCardAnimation()
    }

    private fun onMoveToStatusBar() {
        AppLog.debugLegacy(TAG, "onMoveToStatusBar")
        stopCardAnimation()
    }

    /**
     * Stops card animation and reports the stay, then posts search unbind, app store unbind and
     * news kill; the last two check visibility again when they run.
     */
    private fun onMovingOutImpl(outMode: Int) {
        AppLog.debugLegacy(TAG, "onMovingOutImpl outMode: $outMode")
        stopCardAnimation()
        reportStayDuration()
        mainHandler.post(unbindGlobalSearchRunnable)
        mainHandler.post(notifyMainProcessUnbindAppStoreRunable)
        mainHandler.post(newsKillRunnable)
    }

    // Image loading is paused while away; onStartMovingIn resumes it.
    private fun releaseMnResources2() {
        Glide.with(context).pauseRequests()
    }

    /**
     * Called for every news state type change.
     */
    private fun hideNewsMoreMask() {
        MainNewsGuidePopupController.dismissNewsPrefLayout()
    }

    /**
     * Cancels the nested layout's view animation.
     */
    private fun cancelFoldAnimation() {
        nestedScrollLayout.animate().cancel()
    }

    /**
     * Stops any running feed scroll.
     */
    private fun disconnectRecyclerViewHelper() {
        if (isServiceFeedInitialized()) {
            mServiceFeed.stopScroll()
        }
    }

    /**
     * Asks MainViewNewsManager to check news initialization.
     */
    private fun startNewsToLoadCachedContent() {
        MainViewNewsManager.getInstance().checkNewsInitialized(false, -1)
    }

    private fun rearrangeJoviDragView() {
        stopCardAnimation()
    }

    /**
     * Goes to the home screen.
     */
    private fun dragBackToLauncherWithAnim() {
        goToHome()
    }

    /**
     * Reads the navigation bar switch from NavBarManager.
     */
    private fun isNavigationVisibleFromSp(): Boolean = NavBarManager.getInstance(context).isNavBarOn()

    private fun updateFullscreenNightMode() {
        changeStatusBarColorForFullscreen()
    }

    private fun showOperationData() {
        OperationManager.refreshOperationData()
    }

    private fun startLoadNewsArea() {
        loadNewsAdapter()
    }

    /**
     * Throws before the feed exists; callers check first.
     */
    private fun isNewsFullscreen(): Boolean = mServiceFeed.isNewsFeedFullscreen

    /**
     * One attempt, without keeping fullScreenFlag.
     */
    private fun enterEasyNews() {
        serviceScrollToNewsFullscreen(true)
    }

    /**
     * Keeps fullScreenFlag set after the scroll request.
     */
    fun enterNewsFullscreen() {
        serviceScrollToNewsFullscreen(false)
    }

    // The restored feed is put straight at the news title, as a fullscreen feed.
    fun prepareNewsFeedRestore() {
        newsFeedScalePercent = 1f
        mServiceFeed.scrollToPosition(getNewsTitleIndex())
    }

    /**
     * Operation, advice and widget card items.
     */
    private fun serviceFeedItemCount(): Int =
        getOperationItemCount2() + (joviAdviceAdapter?.itemCount ?: 0) + getCardCount()

    private fun recommendServiceItemCount(): Int = getRecommendItemCount()

    /**
     * Only a focus loss posts the app store unbind.
     */
    private fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (!hasWindowFocus) {
            mainHandler.post(notifyMainProcessUnbindAppStoreRunable)
        }
    }

    /**
     * Restarts the stay timer.
     */
    private fun reportEnter(mode: Int) {
        AppLog.debugLegacy(TAG, "reportEnter mode: $mode")
        setEnterTime(SystemClock.elapsedRealtime())
    }

    /**
     * Reports the stay duration.
     */
    private fun reportExit(mode: Int) {
        AppLog.debugLegacy(TAG, "reportExit mode: $mode")
        reportStayDuration()
    }

    /**
     * The block receives the card type after the board is reached.
     */
    private fun onSelectedCard(cardType: Int, fromPkg: String?, block: ((Int) -> Unit)?) {
        moveToMiraFenAndDoWithPosition(cardType, fromPkg) { block?.invoke(it) }
    }

    /**
     * Adds scrollLength pixels to the top-snapping dy, so the scroll ends that much further on.
     */
    private class ExitNewsSmoothScroller(private val scrollLength: Int, context: Context) : TopSmoothScroller(context) {
        override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int =
            super.calculateDyToMakeVisible(view, snapPreference) + scrollLength
    }

    /**
     * Stores 0.3 or 1 as the last overlay alpha when the animation ends, matching its end value.
     */
    private class WidgetStateListener(private val message: AppletDetailState) : android.animation.AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: android.animation.Animator) {
            setLastOverlayAlpha(if (message.isPinned) 0.3f else 1f)
        }
    }
}

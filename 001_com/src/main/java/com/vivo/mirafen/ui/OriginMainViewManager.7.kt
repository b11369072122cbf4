package com.vivo.mirafen.ui

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceAdapter
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter
import com.vivo.mirafen.ktx.scrollToPositionSmoothly
import com.vivo.mirafen.news.MiraFenNewsDataManager
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.adpromotion.AdPromotionActivationManager
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.hotpoppush.NewsHotPopPushController
import com.vivo.mirafen.news.mainviewnews.MainNewsAdapter
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.mainviewnews.MainNewsController
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.mainviewnews.MainNewsStorage
import com.vivo.mirafen.news.mainviewnews.MainNewsUiController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsCallBack6
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.mainviewnews.channel.find.initDoubleColumnSDK
import com.vivo.mirafen.news.widget.NewsTitleLayout
import com.vivo.mirafen.operation.OperationAdapter
import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.servicerecommend.ui.RecommendServiceAdapter
import com.vivo.mirafen.ui.drag.DragStateManager
import com.vivo.mirafen.ui.widget.DelayedTaskQueue
import com.vivo.mirafen.ui.widget.SpringScrollLayout
import com.vivo.mirafen.ui.widget.nested.MainNewsLayout
import com.vivo.mirafen.ui.widget.nested.NestedRecyclerView
import com.vivo.mirafen.ui.widget.nested.NestedScrollLayout
import com.vivo.mirafen.ui.widget.nested.ServiceFeedRecyclerView
import com.vivo.mirafen.util.BlockList
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ScreenUtils
import app.event.FoldState
import eventbus.EventBus2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.threading.HeavyWorkerThread

/**
 * 主界面视图管理器
 *
 * 核心功能：
 * - 管理主界面视图（ServiceFeedRecyclerView等）
 * - 管理资讯卡片的展示与全屏切换
 * - 管理运营卡、智能推荐卡、小组件卡等适配器
 */
@SuppressLint("StaticFieldLeak")
object OriginMainViewManager : BroadcastReceiver(), NavBarManager.NavBarSwitchListener, MainViewNewsCallBack6 {
  private const val TAG = "OriginMainViewManager"

  private var isForceRefresh = false
  private var inOutOfScreenTimeMode = false
  private lateinit var mServiceFeed: ServiceFeedRecyclerView
  private var hasHandlerPosted = false
  private lateinit var mNewsFloatedContainer: MainNewsLayout
  private var mPendingNewsTask: DelayedTaskQueue? = null

  /**
   * 全屏资讯布局
   */
  private lateinit var mFullScreenLayout: FrameLayout
  private lateinit var mSpringScrollLayout: SpringScrollLayout
  lateinit var mNestedParent: NestedScrollLayout
  lateinit var searchLayout: NewsTitleLayout
  private var mLastScaleProgress = 0f
  lateinit var mServiceFeedTitleBlurView: View
  private lateinit var widgetCancelLayoutContainer: RelativeLayout
  private lateinit var widgetCancelLayout: LinearLayout
  private var isScrollingToTop = false
  private var operationAdapter: OperationAdapter? = null
  private var joviAdviceAdapter: JoviAdviceAdapter? = null
  private var widgetCardAdapter: WidgetCardAdapter? = null
  private var recommendServiceAdapter: RecommendServiceAdapter? = null
  private var mainNewsAdapter: MainNewsAdapter? = null
  private var lastCardType = 0
  private var currentCardType = 0
  private var isLoaded = false // APP授权
  private var isScreenShoting = false
  private var homeVisible = false
  private var lastRightPadding = 0
  private var fullScreenFlag = false
  private var lastExitNewsTime = 0L
  private var isFullScreenEnabled = false
  private var workspace: MiraFenWorkspace? = null
  private var rightPaddingView: WorkspaceRightPaddingView? = null
  private var isLauncherActive = false
  private var mInNewsPage = false
  private var isInitialized = false
  private var isAccessibilityServiceEnable = false
  private val context: Context
  private var lastConfiguration: Configuration? = null
  private var mainHandler: Handler
  private val concatAdapter: ConcatAdapter
  private var mLastOverlayAlpha = 0f
  private val cardChangeRunnable: Runnable
  private var isFirstLaunch = false
  private var lastLoadState = 0

  fun isSearchLayoutVisible(): Boolean {
    return searchLayout.visibility == View.VISIBLE
  }

  fun goToHome() {
    val intent = Intent(Intent.ACTION_MAIN)
    // A nonzero workspace scroll means the page is not at rest. The extra marks the home intent as
    // coming from the home key.
    if (workspace != null && workspace!!.getScrollX() != 0) {
      intent.putExtra("android.intent.extra.FROM_HOME_KEY", true)
    }
    // NEW_TASK is needed because the context here may not be an activity.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    intent.addCategory(Intent.CATEGORY_HOME)
    context.startActivity(intent)
  }

  /**
   * Throws if the advice adapter has not been created.
   */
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

  val isFloatShadowEnabled: Boolean
    get() = NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.floatModeShadowSwitch && !BlockList.isBlackFloatShadowModel()
  val isInNewsPage: Boolean
    get() = mInNewsPage

  fun scrollToBannerForColdStart() {
    if (AppLog.logEnabled) {
      AppLog.debug(TAG, "BROADCAST_MOVE_TO_LAUNCHER_MIRAFEN scrollToBannerForColdStart, needScrollToBanner: " + isScrollingToTop)
    }
    if (isScrollingToTop) {
      scrollToMirafenWidget()
      isScrollingToTop = false
    }
  }

  // 在IO线程中结束资讯及广告进程
  fun killNewsAndAdsProcess(forceKillNews: Boolean) {
    // Each call starts a new IO-dispatched coroutine that nothing cancels, and the caller does not
    // wait for it.
    CoroutineScope(Dispatchers.IO).launch {
      MiraFenNewsDataManager.getInstance().killNewsAndAdsProcess(forceKillNews)
    }
  }

  fun changeLayoutByFoldState(isFoldState: Boolean) {
    AppLog.debugLegacy(TAG, "changeLayoutByFoldState: isFoldState = $isFoldState")
    // Does nothing until both the service feed and the search layout exist. In full-screen state
    // the fold state decides whether full-screen mode is entered or left.
    if (isServiceFeedInited() && ::searchLayout.isInitialized) {
      EventBus2.getDefault().post(FoldState(isFoldState))
      if (MainViewNewsManager.getInstance().isFullScreenState()) {
        if (isFoldState) {
          enterFullScreenMode()
        } else {
          exitFullScreenMode()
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
    AppLog.debugLegacyWithThrowable(TAG, "loadNewsAdapter: mIsLoadNews " + hasHandlerPosted + " alpha = " + mNewsFloatedContainer.getAlpha(), Throwable())
    // 处理重复调用
    if (hasHandlerPosted) {
      return
    }
    val appContext = AppContextProvider.getContext()
    initDoubleColumnSDK(appContext)
    val controller = MainNewsSettingController
    if (controller.isNewsOpened()) {
      MainNewsChannelManager.getPagerItem().preCreateView(context)
    }
    // In the floated state news goes into the floated container with a 300 ms fade-in when
    // visible. Otherwise the news adapter is appended to the concat adapter, and only when news is
    // enabled.
    if (mNestedParent.isFloated()) {
      mNewsFloatedContainer.setVisibility(View.VISIBLE)
      if (isVisible) {
        val fadeAnimator = ValueAnimator.ofFloat(0f, 1f)
        fadeAnimator.setDuration(300)
        fadeAnimator.addUpdateListener { animation -> updateFadeAlpha(animation) }
        fadeAnimator.start()
      }
      MainNewsController.attachToFloatedWindow()
    } else if (controller.isNewsOpened()) {
      // The adapter is non-null by the time news is loaded; the !! throws otherwise.
      concatAdapter.addAdapter(mainNewsAdapter!!)
    }
    // The flag is set before flushing, so tasks queued while loading run against a loaded adapter.
    // The queue is dropped afterwards, so it runs at most once.
    hasHandlerPosted = true
    // 延迟执行挂起task
    if (mPendingNewsTask != null) {
      mPendingNewsTask!!.flush(mainHandler)
    }
    mPendingNewsTask = null
    // 有等待中的任务时延迟1000，否则延迟3000
    val delayMillis = if (MiraFenNewsDataManager.getInstance().hasWaitingRuns()) 1000L else 3000L
    mainHandler.postDelayed(cardChangeRunnable, delayMillis)
    MainNewsStorage.invokeUsingCachedHttpCallback()
  }

  fun getAdapterItemCount(): Int {
    return (operationAdapter?.itemCount ?: 0) + (widgetCardAdapter?.itemCount ?: 0)
  }

  val feedPosition: Int
    get() = lastCardType

  fun serviceScrollToNewsFullscreen(justTryOnce: Boolean) {
    val targetPosition = newsTitleIndex
    AppLog.debugLegacy(TAG, "serviceScrollToNewsFullscreen targetPosition: $targetPosition")
    if (NewsStateType.isCarded()) {
      mServiceFeed.scrollToPositionSmoothly(targetPosition)
    } else {
      mServiceFeed.scrollToPositionSmoothly(targetPosition) {
        MainViewNewsManager.getInstance().enterNewsFloatedIfInNews()
      }
    }
    // fullScreenFlag is set only when the caller wants more than a single attempt.
    if (!justTryOnce) {
      fullScreenFlag = true
    }
  }

  fun getOperationAdapter(): OperationAdapter? {
    return operationAdapter
  }

  val defaultNewsOffset: Int
    get() = 0

  fun setConfiguration(configuration: Configuration?) {
    lastConfiguration = configuration
  }

  val isAccessibilityEnabled: Boolean
    get() = isAccessibilityServiceEnable

  fun setSpringScrollAlpha(alpha: Float) {
    if (::mSpringScrollLayout.isInitialized) {
      mSpringScrollLayout.setAlpha(alpha)
    }
    if (::searchLayout.isInitialized) {
      searchLayout.setAlpha(alpha)
    }
  }

  fun getNewsTitleLayout(): NewsTitleLayout {
    return searchLayout
  }

  fun getServiceFeedView(): NestedRecyclerView {
    return mServiceFeed
  }

  fun setAfterAuthorized(alreadyLoaded: Boolean) {
    isLoaded = alreadyLoaded
  }

  /**
   * Returns 0 and logs when any of the three adapters is missing, even though only the operation
   * adapter's count is used.
   */
  val operationItemCount: Int
    get() = if (joviAdviceAdapter == null || operationAdapter == null || widgetCardAdapter == null) {
      AppLog.error(TAG, "mJoviAdviceAdapter == null || mOperationAdapter == null")
      0
    } else {
      operationAdapter!!.itemCount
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

  fun getWidgetCardAdapter(): WidgetCardAdapter? {
    return widgetCardAdapter
  }

  override fun addView(view: View) {
    val workspace: ViewGroup? = getWorkspace()
    workspace?.addView(view)
  }

  /**
   * Throws if the operation adapter has not been created; operationItemCount is the null-tolerant
   * version.
   */
  val operationAdapterCount: Int
    get() = operationAdapter!!.itemCount

  fun refreshMainViewPadding() {
    setMainViewPadding(lastRightPadding)
  }

  fun isServiceFeedInited(): Boolean {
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
    lastRightPadding = rightPadding
    CoroutineScope(Dispatchers.Main).launch {
      workspace?.setPadding(0, 0, rightPadding, 0)
    }
  }

  override fun changeRecyclerViewScaleXY(percent: Float, from: String) {
    AppLog.debugLegacy(TAG, "changeRecyclerViewScaleXY percent:$percent, mIsScreenShoting:$isScreenShoting")
    AppLog.debugLegacy(TAG, "dp::::" + context.getResources().getConfiguration().smallestScreenWidthDp)
    AppLog.debugLegacy(TAG, "screenwidth::::" + BaseUtils.getScreenSizeText(context))
    // Progress updates are dropped entirely while a screenshot is being taken, so no state or
    // alpha changes then.
    if (isScreenShoting) {
      return
    }
    val type = NewsStateType
    val isFloated = type.isFloated()
    // 非吸附态进行Clip
    if (!isFloated) {
      val clipProgress = 1 - percent
      mServiceFeed.changeBuildClipPath(clipProgress)
    }
    // Full screen means exactly 1f. Middle values of 0.8 or more call enterFullScreenMode but
    // still report not full screen to the managers.
    val isFullScreen = percent == 1f
    val enterFullScreen = isFullScreen
    val alreadyScreen = OperationManager.isNewsFeedFullscreen()
    // Push, talkback and the ad in-mirafen flag change only when full-screen state actually flips.
    // The state setters below run on every progress update whatever the direction.
    if (enterFullScreen != alreadyScreen) {
      if (enterFullScreen) {
        // 进入全屏
        NewsHotPopPushController.enterNewsFeed(false)
        if (isAccessibilityServiceEnable) {
          AccessibilityUtils.announceForAccessibilityWithArg(mServiceFeed, com.vivo.mirafen.news.R.string.enter_news_feed_page_talkback, MainNewsChannelManager.getPagerItem().pageTitle)
        }
      } else {
        // 退出全屏
        NewsHotPopPushController.outNewsFeed()
        if (isAccessibilityServiceEnable || isFullScreenEnabled) {
          AccessibilityUtils.announceForAccessibility(mServiceFeed, com.vivo.mirafen.news.R.string.enter_service_page_talkback)
        }
      }
      AdPromotionActivationManager.getInstance().setIsInMiraFen(isFullScreen)
    }
    // The one-shot talkback request for leaving full screen is always cleared once a progress
    // update has run.
    isFullScreenEnabled = false
    OperationManager.setNewsFeedFullscreen(enterFullScreen)
    MainNewsRestorer.setFullscreen(enterFullScreen)
    mServiceFeed.setNewsFeedFullscreen(enterFullScreen)
    val workspace = getWorkspace()
    workspace?.setNewsFeedFullscreen(enterFullScreen)
    MainNewsChannelManager.setFullscreenProgress(percent)
    MiraFenNewsDataManager.getInstance().setNewsFeedFullscreen(enterFullScreen)
    // The end-of-animation notice is sent off the main thread, and only on the first move away
    // from 0. Later progress values in the same gesture do not send it again.
    if (mLastScaleProgress == 0f && percent > 0f) {
      HeavyWorkerThread.getInstance().execute(object : Runnable {
        override fun run() {
          notifyNewsAnimationEnd()
        }
      })
    }
    mLastScaleProgress = percent
    try {
      if (percent == 1f) {
        AppLog.debugLegacy(TAG, "changeRecyclerViewScaleXY percent:  1f")
        enterFullScreenMode()
        isLauncherActive = false
        isFirstLaunch = true
        if (from == "from_scrolling") {
          reportAnimStyle("enter_news_fullscreen_end")
        }
      } else if (percent == 0f) {
        AppLog.debugLegacy(TAG, "changeRecyclerViewScaleXY percent:  0f")
        // isLauncherActive keeps exitFullScreenMode from running again on repeated 0f updates.
        // Entering full screen, at 1f or at 0.8 and above, clears it again.
        if (!isLauncherActive) {
          exitFullScreenMode()
          isLauncherActive = true
        }
        isInitialized = false
        isFirstLaunch = true
        reportAnimStyle("exit_news_fullscreen_end")
      } else {
        AppLog.debugLegacy(TAG, "changeRecyclerViewScaleXY middle:  $percent")
        if (percent >= 0.8f) {
          enterFullScreenMode()
          isLauncherActive = false
        }
        if (type.isClassic()) {
          val isSupportBackSlideAnim = SystemPropertyUtil2.isUpslideBackSupported()
          if (isSupportBackSlideAnim) {
            // 记录服务流末尾卡片的高度
            if (percent > 0f && percent < 0.5f) {
              if (!isInitialized) {
                // Takes the item count, then steps back two positions when there are more than one
                // item, so with 10 items the holder at position 8 is measured. With 0 or 1 items
                // the count itself is used.
                var lastPosition: Int = mServiceFeed.getAdapter()?.getItemCount() ?: 0
                if (lastPosition > 1) {
                  lastPosition -= 2
                }
                val holder: RecyclerView.ViewHolder? = mServiceFeed.findViewHolderForAdapterPosition(lastPosition)
                val serviceLastViewHeight: Int = holder?.itemView?.getHeight() ?: 0
                // The height is captured only once per upward pass. A zero height (no holder
                // attached yet) leaves isInitialized false, so a later frame below 0.5 tries
                // again.
                if (serviceLastViewHeight > 0) {
                  isInitialized = true
                }
                MainNewsUiController.setMLastServiceFeedItemViewHeight(serviceLastViewHeight)
              }
            }
            // Crossing the halfway point clears the flag, so the next pass through 0..0.5 measures
            // the tail card again.
            if (percent >= 0.5f) {
              isInitialized = false
            }
          }
        }
        // isFirstLaunch is set at both ends (0f and 1f), so only the first middle frame after an
        // end reports a start event. Above 0.5 it counts as exit, otherwise as enter.
        if (isFirstLaunch) {
          isFirstLaunch = false
          if (percent > 0.5f) {
            reportAnimStyle("exit_news_fullscreen_start")
          } else {
            reportAnimStyle("enter_news_fullscreen_start")
          }
        }
      }
      // Maps the 0..1 scale progress to a 0..255 alpha for the full-screen background: 0.5 gives
      // 127, 1.0 gives 255. The same value is also stored as the current card type.
      currentCardType = (255 * percent).toInt()
      mFullScreenLayout.getBackground()?.setAlpha(currentCardType)
      mNestedParent.setScaleProgress(percent)
    } catch (e: Exception) {
      AppLog.debugLegacy(TAG, "changeTopSearchSettingLayoutStatus:$e")
    }
  }

  fun checkMainViewPadding() {
    // On the main screen of a foldable any leftover right padding is reset to 0. A pending
    // home-visible state also restores the title blur and icon, and only once.
    if (ScreenUtils.isFoldableDevice() && ScreenUtils.isMainScreen(context)) {
      if (lastRightPadding != 0) {
        AppLog.debugLegacy(TAG, "checkMainViewPadding, set padding 0")
        setMainViewPadding(0)
      }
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
}

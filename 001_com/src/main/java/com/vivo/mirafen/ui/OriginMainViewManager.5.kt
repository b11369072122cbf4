package com.vivo.mirafen.ui

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.res.Configuration
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.CustomGridLayoutManager
import com.vivo.mirafen.R
import display.dimenToPixelSize
import feature.FeatureManager
import feed.ServiceFeedRecyclerViewBinder
import app.drag.DragFromLauncherHelper
import app.log.AppLog
import com.vivo.mirafen.anim.AppLaunchAnimHelper
import com.vivo.mirafen.basemodules.animation.HighLightHelper
import com.vivo.mirafen.basemodules.bigdata.FrameDetector
import com.vivo.mirafen.basemodules.util.DeviceUtil
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.basemodules.util.PerfTraceHelper
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceManager
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.hotpoppush.NewsHotPopPushController
import com.vivo.mirafen.news.mainviewnews.MainNewsAdapter
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.mainviewnews.MainNewsController
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.mainviewnews.MainNewsUiController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsCallBack6
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.mainviewnews.NewsAdapter
import com.vivo.mirafen.news.widget.NewsTitleLayout
import com.vivo.mirafen.operation.OperationAdapter
import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import com.vivo.mirafen.servicerecommend.ui.RecommendServiceAdapter
import com.vivo.mirafen.setting.NewsSettingStorage
import com.vivo.mirafen.ui.drag.DragStateManager
import com.vivo.mirafen.ui.widget.MirafenCardItemAnimator
import com.vivo.mirafen.ui.widget.SpringScrollLayout
import com.vivo.mirafen.ui.widget.WidgetItemDecoration
import com.vivo.mirafen.ui.widget.nested.MainNewsLayout
import com.vivo.mirafen.ui.widget.nested.NestedScrollLayout
import com.vivo.mirafen.ui.widget.nested.ServiceFeedRecyclerView
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.widgetcard.utils.StackWidgetHighLightHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
@Suppress("UNUSED_PARAMETER")

object OriginMainViewManager : BroadcastReceiver(), NavBarManager.NavBarSwitchListener, MainViewNewsCallBack6{

    private lateinit var context: Context

    private var workspace: MiraFenWorkspace? = null

    private lateinit var  serviceFeed: ServiceFeedRecyclerView

    lateinit var nestedScrollLayout: NestedScrollLayout

    lateinit var newsTitleLayout: NewsTitleLayout
    private var lastConfiguration: Configuration? = null
    private var newsContentView: View? = null
    private var fullScreenLayout: FrameLayout? = null

    private var hasHandlerPosted = false

    private var mainNewsAdapter: MainNewsAdapter? = null

    private var isPreCreating = false

    private var newsToolBarView: View? = null
    private var bindSearchTask: Runnable =
        Runnable {
    }

    private lateinit var newsFloatedContainer: MainNewsLayout

    private fun bindWidgetCardAdapter() {
        MiraFenCardManager.bindAdapter(serviceFeed, widgetCardAdapter)
    }

    private fun initNewsModule() {
        mainNewsAdapter = MainNewsChannelManager.mainNewsAdapter
        if (mainNewsAdapter != null) {
            mainNewsAdapter?.setServiceFeedRecyclerView(serviceFeed)
        }
        val newsAdapter = NewsAdapter(context, O1())
        MainViewNewsManager.getInstance().setNewsAdapter(
            newsAdapter
        )
        val newsRecyclerView = newsFloatedContainer
        MainViewNewsManager.getInstance().setRecyclerView(newsRecyclerView)
        MainNewsSettingController.setNewsChangedListener(NewsSwitchListener())
        newsToolBarView = MainNewsUiController
            .getNewsToolBar(workspace!!,true)
        workspace!!.addView(newsToolBarView)
        NewsHotPopPushController
            .setPopPushListener(PopPushListener())
        updateBottomOverScrollState()
    }

    private fun disableFrameDetector() {
        FrameDetector.setReportEnabled(false)
    }

    private fun exitNewsFullScreenWithAnim() {
        AppLog.d("OriginMainViewManager", "exitNewsFullScreenWithAnim")
        // Repeated exit requests within 1500 ms of lastExitNewsTime are ignored, so a second
        // trigger cannot restart the exit animation while the first one is still running.
        if (SystemClock.elapsedRealtime() - lastExitNewsTime < 1500L) {
            AppLog.d("OriginMainViewManager", "exitNewsFullScreenWithAnim just done exit news fullscrenn return")
            return
        }
        // A pull-refresh that is still settling is dismissed before any scroll starts, so the
        // refresh header cannot move against the exit animation.
        if (O1().getPullRefresh().p()) {
            AppLog.d("OriginMainViewManager", "exitNewsFullScreenWithAnim pullRefresh isSettling, dismiss")
            O1().getPullRefresh().d()
        }
        // Both checks must pass before the feed is touched. c1() is the same guard that
        // smoothScrollToStaticCardPositionWithOffset uses to tell whether the recycler view is
        // initialized.
        if (!(c1() && C2())) {
            return
        }
        // The carded state needs no scroll back to the services, so the method stops here.
        if (NewsStateType.isCarded()) {
            return
        }
        // On ROM 16 and later, the non-floated case takes the shared animated scroll-to-top path.
        // Everything else takes the manual smooth-scroll path below.
        if (SystemPropertyUtil2.isRomVersionAtLeast16() && !NewsStateType.isFloated()) {
            MainNewsChannelManager.animateScrollToTop(serviceFeed,
                MainNewsUiController.mLastServiceFeedItemViewHeight)
        } else {
            O1().resetNewsFeedForServiceToTop()
            MainNewsChannelManager.resetNewsHeaderLayout()
            if (!NewsStateType.isFloated()) {
                // The scroll targets the item just above the news title. coerceAtLeast(0) keeps
                // the target valid when the title index is 0 or not found: an index of 0 gives -1,
                // which is clamped to 0.
                val targetPosition = (getNewsTitleIndex() - 1).coerceAtLeast(0)
                val context = context
                var exitNewsScrollLength = 0
                val lastItemHeight = MainNewsUiController.mLastServiceFeedItemViewHeight
                // This is the part of the last service item that may stay visible after the exit.
                // The title bar height and the stack widget bottom padding add to it. The list top
                // padding, the card item space and the 80 size icon subtract from it.
                var fixedEdgeLength = dimenToPixelSize(context,R.dimen.services_title_bar_height) -
                        dimenToPixelSize(context,com.vivo.mirafen.news.R.dimen.service_list_padding_top) -
                        dimenToPixelSize(context,2131165511) -
                        dimenToPixelSize(context,R.dimen.icon_size_80) +
                        dimenToPixelSize(context,com.vivo.mirafen.news.R.dimen.stack_widget_bottom_padding)
                // Any screen other than the main one, such as a fold device's inner screen, adds
                // its own scroll offset to that visible part.
                if (!ScreenUtils.isMainScreen(context)) {
                    val expandScreenExtraOffset =
                        dimenToPixelSize(context,com.vivo.mirafen.news.R.dimen.fold_device_inner_screen_scroll_offset)
                    fixedEdgeLength += expandScreenExtraOffset
                }
                // The scroll length is only the height beyond the fixed edge and never goes
                // negative. For example, lastItemHeight 900 with fixedEdgeLength 300 gives 600,
                // while lastItemHeight 200 leaves the length at 0.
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
                // The non-touch nested scroll is started before the smooth scroll, so parent
                // nested-scroll layouts receive the programmatic scroll as well.
                serviceFeed.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH)
                serviceFeed.layoutManager?.startSmoothScroll(linearSmoothScroller)

            }
        }
    }

    private var lastExitNewsTime: Long = 0

    private var isFullScreenEnabled: Boolean  = false

    private fun updateBottomOverScrollState() {
        // Bottom overscroll is turned off only while news is enabled and expanded, when news
        // content sits below the service feed. In every other case it stays on.
        if (NewsSettingStorage.isNewsEnabled() && !NewsSettingStorage.isNewsCollapsed()) {
            setBottomOverScrollEnable(false)
        } else {
            setBottomOverScrollEnable(true)
        }
    }

    private fun initOperationAdapter() {
        operationAdapter = OperationAdapter(serviceFeed)
        // operationAdapter was assigned on the line above, so the non-null assertion holds here.
        OperationManager.setOperationAdapter(operationAdapter!!)
    }

    private fun stopPendingNewsTask() {
            // Despite the method's name, it only preloads the custom widget list, and only on
            // large screens that support drag from the launcher.
            if (DeviceUtil.isLargeScreen()) {
                if (DragFromLauncherHelper.isSupportDragFromLauncher()) {
                    DragFromLauncherHelper.loadCustomWidgetList()
                }
            }
    }

    private fun setBottomOverScrollEnable(enable: Boolean) {
        // springScrollLayout is lateinit and is set in initRecyclerView. Calling this before that
        // throws UninitializedPropertyAccessException.
        springScrollLayout.setBottomOverScrollEnable(enable)
    }

    private fun initQuickServiceManager() {
        // Referencing the object is enough to get it initialized.
        QuickServiceManager
    }

    private fun reportServiceFeedScroll() {
        val frameDetector = FrameDetector
        // The scroll is reported only when a detection is in progress, so an end without a
        // matching start is never sent.
        if (frameDetector.isDetecting) {
            frameDetector.endDetect("serviceFeedScroll")
            PerfTraceHelper.report(
                "mirafen_service_feed_scroll",
                frameDetector.animType
            )
        }
    }

    private fun initRecommendService() {
        if (RecommendServiceManager.isSupportRecommend()) {
            recommendServiceAdapter = RecommendServiceAdapter(serviceFeed)
        }
    }

    private fun releaseFeatureResources() {
        FeatureManager.release()
    }

    private fun registerBlurStyleObservers() {
        LauncherFolderBlurStyleManager.registerObservers()
    }

    private lateinit var springScrollLayout: SpringScrollLayout

    private fun initRecyclerView(layoutInflater: LayoutInflater) {
        // springScrollLayout must be found first, because serviceFeed and newsFloatedContainer are
        // looked up inside it further down.
        springScrollLayout = c2()!!.findViewById<SpringScrollLayout>(com.vivo.mirafen.news.R.id.nestedlayout)
        // The alpha view is linked only when the title layout and the full-screen layout both
        // exist. Otherwise this step is skipped.
        if (::newsTitleLayout.isInitialized && fullScreenLayout != null) {
            U1().setServiceFeedContentAlphaView(
                springScrollLayout,
                fullScreenLayout!!
            )
        }
        Z3(c2()!!.findViewById(R.id.nested_scroll_layout))

        // The spacing between cards depends on screen class: large screens use the main-screen
        // spacing and all others use the default dimension.
        O1().setCardItemSpace(

            if (DeviceUtil.isLargeScreen()) context.getResources()
                .getDimensionPixelSize(R.dimen.widget_card_item_space_maincreen)
            else context.getResources()
                .getDimensionPixelSize(2131165511)
        )

        serviceFeed = springScrollLayout.findViewById<ServiceFeedRecyclerView>(R.id.service_feed)
        ServiceFeedRecyclerViewBinder.bindServiceFeedRecyclerView(serviceFeed)
        newsFloatedContainer = springScrollLayout.findViewById<MainNewsLayout>(R.id.feed_news_floated_container)
        // MainNewsController is set up only after both serviceFeed and newsFloatedContainer have
        // been assigned, because it needs both views.
        MainNewsController.setupView(serviceFeed, newsFloatedContainer , O1())

        serviceFeed.setClipToHorizontalItemMargin(false)
        serviceFeed.addItemDecoration(WidgetItemDecoration(context))

        val scrollListener = RecyclerViewScrollListener()

        // The fling and scroll listeners are attached before the item animator. When animations
        // finish, the scroll listener is notified through dispatchScrollAnimationsFinished.
        val flingListener = FlingListener()
        serviceFeed.addOnFlingListener(flingListener)
        serviceFeed.addOnScrollListener(scrollListener)
        val itemAnimator = MirafenCardItemAnimator()
        // Change animations are off, so updating a card rebinds it in place instead of
        // cross-fading between two holders.
        itemAnimator.setSupportsChangeAnimations(false)
        itemAnimator.setOnAnimationsFinishedListener {
            dispatchScrollAnimationsFinished(scrollListener)
        }

        serviceFeed.itemAnimator = itemAnimator

        // The feed counts as floated only when I2() holds and the news state is floated. The same
        // condition is applied again to O1() below.
        val isNewsShowing = I2() && NewsStateType.isFloated()
        serviceFeed.setFloated(isNewsShowing)

        serviceFeed.setShadowSwitchOpen(N0())
        // Descendant focus is blocked, so child cards cannot take focus and make the list scroll
        // to them.
        serviceFeed.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)

        O1().apply {
            setAdjustFloatHeight(
                NewsConfigManager.getInstance().getCurrentGlobalConfig().dailyRecommendCardConfig?.adjustFloatHeight == true
            )
            setFloatDvSwitch(NewsConfigManager.getInstance().getCurrentGlobalConfig().floatDvSwitch)
            setShadowSwitchOpen(N0())
            setServiceFeed(serviceFeed)
            setNewsFeed(newsFloatedContainer)
            resetFeedClipRadius()
            setOnChildLocationChangeListener(ScrollListener())
            // Inside apply, context is the layout's own context.
            setItemViewInsetLeft(
                dimenToPixelSize(context, R.dimen.service_list_horizontal_padding) +
                        dimenToPixelSize(context, R.dimen.widget_card_item_margin_horizontal)
            )
            setItemViewInsetRight(
                dimenToPixelSize(context, R.dimen.service_list_horizontal_padding_right) +
                        dimenToPixelSize(context, R.dimen.widget_card_item_margin_right)
            )

            setFloated(I2() && NewsStateType.isFloated())
            // While no handler post has happened and news is floated, the floated container is
            // hidden and fully transparent. After a post it is shown at full alpha. If neither
            // case applies, its current state is left as it is.
            if (!hasHandlerPosted && isFloated) {
                newsFloatedContainer.visibility = View.INVISIBLE
                newsFloatedContainer.alpha = 0f
                AppLog.d("OriginMainViewManager", "!mIsLoadNews && isFloated mNewsFloatedContainer.alpha = 0f")
            } else if (hasHandlerPosted) {
                newsFloatedContainer.visibility = View.VISIBLE
                newsFloatedContainer.alpha = 1f
            }
            setSuppressStopToUnstable { false }
        }
        O1().setTriggerTranslationListener(ScrollEndListener())

        // The recycler view itself is excluded from accessibility, and its behavior is routed
        // through the custom delegate.
        serviceFeed.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        serviceFeed.accessibilityDelegate = AccessibilityDelegate()
        workspace!!.setOnDragListener(DragStateManager.getDragListener())
        HighLightHelper.setRecyclerView(serviceFeed)
        StackWidgetHighLightHelper.setRecyclerView(serviceFeed)
        AppLaunchAnimHelper.setViews(U1(), serviceFeed)
        springScrollLayout.updateOutline()
    }

    private fun smoothScrollToStaticCardPositionWithOffset(position: Int, offset: Int) {
        if (!c1()) {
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
        val layoutManager = serviceFeed.layoutManager
        if (layoutManager is CustomGridLayoutManager) {
            // The scroll is posted to the main dispatcher rather than run inline, so it runs on a
            // later main-thread pass. Each call creates a new scope that is never cancelled.
            CoroutineScope(Dispatchers.Main).launch {
                layoutManager.scrollToPositionWithOffset(position, offset)
            }
        }
    }

    private var lastVideoMovePos = 0

    private var widgetCardAdapter: WidgetCardAdapter? = null

    private var recommendServiceAdapter: RecommendServiceAdapter? = null

    private var operationAdapter: OperationAdapter? = null

    private var isScrollingToTop = false

    private var isVisible = false
    private var isActive = false
    private var isAttached = false
    private var lastLeaveTime: Long = 0
    private var isNeedPost = false

}

package com.vivo.mirafen.ui

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.CustomGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ServiceFeedRecycledViewPool
import com.vivo.mirafen.R
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.PrefsUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceManager
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceAdapter
import com.vivo.mirafen.card.cardimpl.recommandcard.anim.JoviDragAnimHelper
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.mainviewnews.MainNewsAdapter
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.mainviewnews.MainNewsController
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.mainviewnews.MainNewsUiController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsCallBack6
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.widget.NewsTitleLayout
import com.vivo.mirafen.operation.BannerContainer
import com.vivo.mirafen.operation.OperationAdapter
import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import com.vivo.mirafen.servicerecommend.ui.RecommendServiceAdapter
import com.vivo.mirafen.settings.api.ISettingModuleService
import com.vivo.mirafen.ui.drag.DragCallbackImpl
import com.vivo.mirafen.ui.drag.DragStateManager
import com.vivo.mirafen.ui.drag.stack.StackWidgetManager
import com.vivo.mirafen.ui.widget.TitleBlurHelper
import com.vivo.mirafen.ui.widget.nested.MainNewsViewPager
import com.vivo.mirafen.ui.widget.nested.ServiceFeedRecyclerView
import com.vivo.mirafen.utils.common.BlurUtils
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.util.FontSizeUtils
import app.event.AppletDetailState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.AppLog
import java.util.HashMap

@SuppressLint("StaticFieldLeak")
object OriginMainViewManager : BroadcastReceiver(),
    NavBarManager.NavBarSwitchListener, MainViewNewsCallBack6 {
    private val TAG = "OriginMainViewManager"

    private lateinit var context: Context

    private lateinit var mServiceFeed: ServiceFeedRecyclerView
    private lateinit var mLayoutManager: CustomGridLayoutManager
    private lateinit var mFullScreenLayout: FrameLayout
    lateinit var newsTitleLayout: NewsTitleLayout // 新闻标题栏
    private lateinit var widgetCancelLayoutContainer: RelativeLayout
    private lateinit var widgetCancelLayout: LinearLayout
    private val recommendAdapter = ConcatAdapter()

    private var operationAdapter: OperationAdapter? = null //运营位adapter
    private var joviAdviceAdapter: JoviAdviceAdapter? = null
    private var widgetCardAdapter: WidgetCardAdapter? = null // 挂件卡片数据提供者
    private var recommendServiceAdapter: RecommendServiceAdapter? = null
    private var mainNewsAdapter: MainNewsAdapter? = null // 新闻资讯头部Adapter

    private var mLastScaleProgress = 0f
    private var mLastOverlayAlpha = 0f
    private var lastLeaveTime: Long = 0

    private var pendingRefresh = false
    private var homeEnabled = false
    private var isNewsOpenVMLinked = false
    private var isDirectMove = false
    private var isAutoScroll = false
    private var skipSwitchDelay = false

    /**
     * Synchronized on this object, so concurrent callers initialize settings one after another.
     * isDirectMove is set only after initSettings returns without throwing.
     */
    @Synchronized
    private fun initSettings2() {
        val settingManager =
            ServiceManager2.getInstance().findService("setting") as ISettingModuleService
        settingManager.initSettings(context)
        isDirectMove = true
    }

    // Adds or removes the news adapter depending on whether news should be shown
    private fun switchNews() {
        val shouldAttach = shouldAttachNews()
        AppLog.debugLegacy(TAG, "switchNews: change adapter by $shouldAttach")
        if (shouldAttach) {
            synchronized(javaClass) {
                // Attaching waits 500 ms unless skipSwitchDelay is set. Both paths post to the
                // workspace view, so nothing runs when getWorkspace() returns null.
                val delay = if (!skipSwitchDelay) 500L else 0L
                getWorkspace()?.postDelayed({ updateNewsAdapterForFloat() }, delay)
            }
        } else {
            synchronized(javaClass) {
                getWorkspace()?.post { removeNewsAdapterAndHideLine() }
            }
        }
    }

    private fun initTitleViews(layoutInflater: LayoutInflater) {
        // Throws if the workspace or the title views are missing. Later steps rely on these
        // lateinit fields being set here.
        val layout = getWorkspace()!!
            .findViewById<NewsTitleLayout>(com.vivo.mirafen.news.R.id.news_news_detail_title_layout)
        MainNewsUiController.setNewsTitleLayout(layout!!)
        titleBlurView = getWorkspace()!!.findViewById(2131299295)
        val blurTarget = getWorkspace()!!.findViewById<View>(2131299294)
        // The blur view is shown only when blur is enabled, but it is wired to the title layout in
        // both cases.
        if (BlurUtils.isBlurEnabled()) {
            titleBlurView.visibility = View.VISIBLE
        } else {
            titleBlurView.visibility = View.GONE
        }
        newsTitleLayout = layout
        newsTitleLayout.setServiceFeedTitleBlurView(titleBlurView, blurTarget!!)
        widgetCancelLayoutContainer = getWorkspace()!!.findViewById(2131296701)
        widgetCancelLayout = getWorkspace()!!.findViewById(2131296700)
        val cancelTitle = widgetCancelLayout.findViewById<TextView>(2131296706)
        // Limits the cancel title's font level to 5 so large system fonts don't overflow it.
        FontSizeUtils.limitFontLevel(context, cancelTitle, 5)
        TitleBlurHelper.bindTitleLayout(newsTitleLayout)
    }

    private fun initWidgetCardAdapter() {
        widgetCardAdapter = WidgetCardAdapter(mServiceFeed)
        // Receives whatever joviAdviceAdapter holds at this point, which may still be null if it
        // was not created earlier.
        widgetCardAdapter!!.setJoviAdviceAdapter(joviAdviceAdapter)
        val target = widgetCardAdapter
        // The same widget adapter instance backs both stack widgets and drag callbacks.
        val callback = DragCallbackImpl(target!!)
        StackWidgetManager.setAdapter(widgetCardAdapter)
        DragStateManager.setCallback(callback)
    }

    /**
     * The full-screen layout background must be a GradientDrawable, or the cast fails. Night mode
     * picks pure black or the dark color from a system property.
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
     * Scans the whole list without stopping early, so duplicates make no difference. An empty list
     * gives false.
     */
    private fun containsMirafenPackage(lists: List<String>): Boolean {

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
     * Runs only on leaving, and only when the guide version is at least 1. It writes the banner
     * and card guide counts as 6 and the bubble flag as 1.
     */
    private fun resetGuideCountsOnExit(enterMiraFen: Boolean) {
        if (enterMiraFen) {
            return
        }
        if (BaseUtils.getGuideVersion() < 1) {
            return
        }
        PrefsUtils.putInt(
            context,
            "mirafen_setting_prefs",
            "schedule_bannner_guide_appear_count",
            6
        )
        PrefsUtils.putInt(
            context,
            "mirafen_setting_prefs",
            "schedule_bubble_guide_appear_flag",
            1
        )
        PrefsUtils.putInt(
            context,
            "mirafen_setting_prefs",
            "schedule_guide_card_appear_count",
            6
        )
    }

    /**
     * Calls requestNotificationPermission through reflection. Any failure, including the method
     * being absent, is logged and swallowed.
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

    private fun getLastUpdateTime() = lastLeaveTime

    /**
     * Gives 0 while the recommend service adapter is null.
     */
    private fun getRecommendItemCount() = recommendServiceAdapter?.itemCount ?: 0

    fun buildReportParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        val isFullScreen = MainViewNewsManager.getInstance().isFullScreenState()
        // "1" means full screen and "2" means any other state.
        params["info_status"] = if (isFullScreen) "1" else "2"
        val bannerCount = if (operationAdapter != null) operationAdapter!!.getItemCount() else 0
        params["is_gene"] = if (bannerCount > 0) "1" else "0"
        var operationContainer: BannerContainer? = null
        // Guards the lateinit field so reports can be built before the feed exists. If several
        // BannerContainer children are present, the last one wins.
        if (::mServiceFeed.isInitialized) {
            for (i in 0 until mServiceFeed.getChildCount()) {
                val view = mServiceFeed.getChildAt(i)
                if (view is BannerContainer) {
                    operationContainer = view
                }
            }
        }
        val isBannerDisplayed: Boolean? = operationContainer?.isExposed()
        // Reported as displayed only when a banner container is exposed and the operation adapter
        // has at least one item.
        params["is_display"] =
            if (isBannerDisplayed == true && bannerCount > 0) "1" else "0"
        return params
    }

    fun isHomeEnabled(): Boolean {
        return homeEnabled
    }

    /**
     * Reports initialized as the inverse of isAutoScroll.
     */
    fun isMainviewInit(): Boolean {
        AppLog.debugLegacy(TAG, "isMainviewInit: ${!isAutoScroll}")
        return !isAutoScroll
    }

    fun registerScreentimeListener() {
        CoroutineScope(Dispatchers.IO).launch {
        }
    }

    // 3: not floated, 2: floated and full screen, 1: reduced feed with more than 3 items, 0: otherwise
    fun getNewsFeedDisplayState(): Int {
        var state = 3
        if (NewsStateType.isFloated()) {
            if (MainViewNewsManager.getInstance().isFullScreenState()) {
                state = 2
            } else {
                // The item count is checked only while the feed is shorter than its maximum
                // height. More than 3 items returns 1 at once. Otherwise the state falls through
                // to 0.
                if (mServiceFeed.measuredHeight < mServiceFeed.getMaxMeasureHeightSize()) {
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
     * True only when the last scale progress is exactly 1f, so a value still mid-animation counts
     * as not in the service feed.
     */
    val isInServiceFeedState: Boolean
        get() = mLastScaleProgress == 1f

    fun isNewsProcessOpen(): Boolean {
        AppLog.debugLegacy(TAG, "isNewsProcessOpen: $isNewsOpenVMLinked")
        return isNewsOpenVMLinked
    }

    fun releaseRecycledViewPool() {
        AppLog.debugLegacy(TAG, "release recyclerView pool")
        // A ServiceFeedRecycledViewPool only drops its service feed cache. Any other pool is
        // cleared entirely. The pool of the current news page is then cleared as well.
        val viewPool = mServiceFeed.getRecycledViewPool()
        if (viewPool is ServiceFeedRecycledViewPool) {
            viewPool.clearServiceFeedCached()
        } else {
            viewPool.clear()
        }
        val currentPage = MainNewsChannelManager.getPagerItem()
        MainNewsChannelManager.postClearRecycledViewPool(currentPage)
    }

    // Maps a position in the whole ConcatAdapter to the position inside the adapter holding it
    fun ConcatAdapter.getAdapterPosition(globalPosition: Int): Int {
        var position = globalPosition
        for (item in adapters) {
            if (position < item.itemCount) {
                return position
            }
            position -= item.itemCount
        }
        // Reached when the position is at or past the total item count, or when there are no child
        // adapters.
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
        return joviAdviceAdapter!!.getCardIdAndSchemaByMatchInformation(info)
    }

    fun clearPendingRefresh() {
        pendingRefresh = false
    }

    val operationItemCount: Int
        get() = operationAdapter!!.itemCount

    val isWidgetCancelLayoutVisible: Boolean
        get() = widgetCancelLayoutContainer.visibility == View.VISIBLE

    /**
     * 获取当前卡片所在的位置
     * @param cardId 卡片id
     */
    fun getCardPosition(cardId: String): Int {
        return joviAdviceAdapter!!.getRecommendCardPosition(cardId)
    }

    private fun stopCardAnimation() {
        JoviDragAnimHelper.removeAnimView()
    }

    private fun dispatchScrollAnimationsFinished(onScrollListener: RecyclerView.OnScrollListener) {
        // A zero-distance scroll makes the listener recompute its state without moving the list.
        onScrollListener.onScrolled(mServiceFeed, 0, 0)
        MainNewsController.callbackAnimationsFinished(mServiceFeed)
    }

    private fun applyRoundedOutline(imageView: MainNewsViewPager) {
        imageView.setClipToOutline(true)
        imageView.setOutlineProvider(
            NewsOutlineProvider(
                imageView
            )
        )
    }

    private fun refreshOperationAndRecommend() {
        OperationManager.refreshOperationData()
        // Recommend services are updated only when the feature is enabled and its adapter exists.
        // Operation data is refreshed regardless.
        if (RecommendServiceManager.isRecommendServiceEnabled() && recommendServiceAdapter != null) {
            RecommendServiceManager.updateRecommendService(mServiceFeed, recommendServiceAdapter)
        }
    }

    /**
     * The title alpha follows the animation unless the message locks it, even when news is closed.
     * The overlay alpha is recorded only while news is open.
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
     * When floated, the news adapter leaves the ConcatAdapter and is attached to the floated
     * window. Otherwise it is added back inline. Nothing happens while mainNewsAdapter is null.
     */
    private fun updateNewsAdapterForFloat() {
        if (mainNewsAdapter != null) {
            if (NewsStateType.isFloated()) {
                getNestedScrollLayout().setFloated(true)
                MainNewsUiController.setInvalidedNewsFeedScalePercent(true)
                recommendAdapter.removeAdapter(mainNewsAdapter!!)
                MainNewsController.attachToFloatedWindow()
            } else {
                getNestedScrollLayout().setFloated(false)
                recommendAdapter.addAdapter(mainNewsAdapter!!)
            }
        }
    }

    private fun invalidateRecommendDecorations() {
        MainNewsChannelManager.getRecommendPagerItem()
            .invalidateItemDecorations()
    }

    private fun removeNewsAdapterAndHideLine() {
        if (mainNewsAdapter != null) {
            // removeAdapter returns false if the adapter was not attached. The scale is reset only
            // after a real removal, but the bottom line is hidden and floating is cleared either
            // way.
            if (recommendAdapter.removeAdapter(mainNewsAdapter!!)) {
                AppLog.debugLegacy(TAG, "concatAdapter remove MainNewsAdapter true")
                MainNewsUiController.dispatchNewsFeedScaleXY(0.0f, 0)
            }
            newsTitleLayout.showBottomLine(View.GONE)
            if (getNestedScrollLayout().isFloated()) {
                getNestedScrollLayout().setFloated(false)
            }
        }
    }

    private fun disableFillEveryCard() {
        mLayoutManager.setFillEveryCard(false)
    }

    /**
     * The header layout is always reset. Item decorations are invalidated only off the main
     * screen, in classic mode, and on the recommend page, after a 10 ms delay.
     */
    private fun onExitNewsFullscreenDone() {
        MainNewsChannelManager.resetNewsHeaderLayout()
        if (ScreenUtils.isMainScreen(context) ||
            !NewsStateType.isClassic() ||
            !MainNewsChannelManager.currentPagerIsRecommend()
        ) return
        getNestedScrollLayout()
            .postDelayed(
                { invalidateRecommendDecorations() }
                , 10L
            )
    }
}

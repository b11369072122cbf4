/*
 * Keeps one process-wide owner for the news channel pager, its header view and the channel pages
 * (video, recommend, find) that back MainNewsChannelAdapter. setupViewPager must run first because
 * it assigns the lateinit viewPager and newsHeader. attachToWindow then moves both views into
 * whichever MainNewsLayout is current. The fullscreenProgress setter and the news-state listener
 * registered in init add or remove channel pages and switch container heights as the layout state
 * changes. The scroll-back helpers add up recorded item heights and window-Y anchors into one
 * distance, then animate the outer service feed by that distance; EventBus scroll messages gate
 * each page's first-refresh flag.
 */
package com.vivo.mirafen.news.mainviewnews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Outline
import android.graphics.Path
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.PathInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.rootSmoothScrollBy
import com.quadedor.news.view.KNNewsStaggeredGridLayoutManager
import com.torviria.core.utils.SmoothCornerUtils
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.message.MiraFenHorizonScrollMessage
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.ktx.inflate3
import com.vivo.mirafen.ktx.smoothScrollToPosition as smoothScrollToPositionKtx
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.mainviewnews.channel.ChannelPagerItem
import com.vivo.mirafen.news.mainviewnews.channel.EmptyPagerItem
import com.vivo.mirafen.news.mainviewnews.channel.MainNewsVideoFeedManager
import com.vivo.mirafen.news.mainviewnews.channel.RecommendPagerItem
import com.vivo.mirafen.news.mainviewnews.channel.VideoPagerItem
import com.vivo.mirafen.news.mainviewnews.channel.find.FindPagerItem
import com.vivo.mirafen.news.mainviewnews.channel.find.MainViewFindManager
import com.vivo.mirafen.news.viewholder.ViewHolderHeader
import com.vivo.mirafen.news.widget.NewsHeaderLayout
import com.vivo.mirafen.ui.CardRadiusConfig
import com.vivo.mirafen.ui.widget.ClickGuard as TitleBlurHelper
import com.vivo.mirafen.ui.widget.nested.MainNewsLayout
import com.vivo.mirafen.ui.widget.nested.MainNewsViewPager
import com.vivo.mirafen.ui.widget.nested.NewsFeedHost
import com.vivo.mirafen.ui.widget.nested.firstVisiblePosition
import com.vivo.mirafen.ui.widget.nested.lastVisiblePosition
import com.vivo.mirafen.util.BlockList
import com.vivo.mirafen.utils.common.MainThreadHandler
import app.display3.dimenToPixelSize
import app.display3.dpToPx
import app.event.AppletSelectState
import app.event.AppletValueState
import app.event.ShowState
import app.log.AppLog
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

object MainNewsChannelManager : NewsFeedHost {

    /**
     * Tag used by every debug and info log call in this object.
     */
    private const val TAG = "MainNewsChannelManager"

    // 更新布局信息
    private fun updateLayoutParams(view: View?) {
        // A null view is ignored, so callers can pass the optional container before anything is
        // attached.
        view?.run {
            val newHeight = if (NewsStateType.isCarded()) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                ViewGroup.LayoutParams.MATCH_PARENT
            }
            // The height is written and relaid out only when it actually changes, which avoids a
            // layout pass on every state callback that leaves the height as it was.
            if (layoutParams.height != newHeight) {
                layoutParams.height = newHeight
                requestLayout()
            }
        }
    }

    /**
     * Applies the same carded-dependent height to the attached container and the pager. It reads
     * the lateinit viewPager, so setupViewPager must have run before this is called.
     */
    private fun updateNewsLayoutParams() {
        updateLayoutParams(attachedMainNewsLayout)
        updateLayoutParams(viewPager)
    }

    // topViewProgress 取值0-1 分别表示折叠/展开
    var fullscreenProgress: Float = 0.0f
        /**
         * The JVM name keeps this generated setter from clashing with the explicit
         * setFullscreenProgress(Float) below, because both would otherwise compile to the same
         * Java signature.
         */
        @JvmName("applyFullscreenProgress")
        set(topViewProgress) {
            // The value is stored before anything else, so isRealNewsFullscreen() read further
            // down already sees the new progress.
            field = topViewProgress
            // Before setupViewPager there is no pager, so only the value is kept and nothing else
            // is touched.
            if (!::viewPager.isInitialized) return
            viewPager.run {
                // When slideSwitch is on, swiping between channels is allowed only at exactly 1.0,
                // so a progress of 0.99 still blocks input. When it is off, input is always
                // blocked.
                if (NewsConfigManager.getInstance().getCurrentGlobalConfig().tabConfig.slideSwitch) {
                    setDisallowUserInput(!isRealNewsFullscreen())
                } else {
                    setDisallowUserInput(true)
                }
                // 折叠态
                if (field == 0.0f) {
                    // In the collapsed state, a channel rebuild is queued if the multi-channel
                    // flag disagrees with either the tablet flag or find-channel support. Posting
                    // it to the main handler runs it after this setter returns rather than inside
                    // it.
                    if (isNeedShowMultiChannels() != BlockList.isTabletDevice ||
                        isNeedShowMultiChannels() != isSupportFindPagerChannel()
                    ) {
                        mainHandler.post { handleMultiChannelChange() }
                    }
                    // Every time the state collapses, the container scroll is also reset so the
                    // header is fully shown again.
                    resetNewsHeaderLayout()
                } else if (field == 1.0f && NewsStateType.isFloated()) {
                    // 展开态
                    if (!MainNewsController.isCropItemVisible()) {
                        // In the floated state, reaching full expansion makes the crop item
                        // visible on both the controller and the current page, whatever state it
                        // was left in.
                        AppLog.debugLegacy(TAG, "Ensure isCropItemVisible is true on fullscreen")
                        MainNewsController.setCropItemVisible(true)
                        getPagerItem().setCropItemVisible(true)
                    }
                }
                // Clipping of the container is skipped only when progress is exactly 1.0. Any
                // lower value turns it back on.
                attachedMainNewsLayout?.skipClip = isRealNewsFullscreen()
            }
        }

    /**
     * This Java-facing entry point goes through the property setter above, so all of its side
     * effects still run.
     */
    fun setFullscreenProgress(topViewProgress: Float) {
        fullscreenProgress = topViewProgress
    }

    /**
     * Brings the channel set in line with the current device and state. The video page is kept
     * only on tablets outside the carded state, and the find page only when a double-column config
     * exists and the state is not carded. Each page is created or removed at most once per change,
     * because its field is checked and then cleared or assigned.
     */
    fun handleMultiChannelChange() {
        if (!::viewPager.isInitialized) return
        viewPager.run {
            if (!BlockList.isTabletDevice || NewsStateType.isCarded()) {
                videoPagerItem?.let {
                    // 重置页面选中项，避免切换到不存在的页面
                    setCurrentItem(0, false)
                    // Selection is moved to page 0 first, and the adapter removal is posted after
                    // it. The page is destroyed and its field nulled right away, so a repeated
                    // call finds nothing left to remove.
                    post {
                        channelAdapter.removeItem(it)
                        MainNewsUiController.getNewsTitleLayout()?.tabContainerLayoutChange()
                    }
                    it.onDestroyed()
                    videoPagerItem = null
                }
            } else {
                // The page is recreated only if it is missing, so calling this again on a tablet
                // does not add a second video page.
                if (videoPagerItem == null) {
                    videoPagerItem = VideoPagerItem()

                    // Inserting at index 0 puts the video page ahead of recommend, which is the
                    // same order init builds the list in.
                    channelAdapter.addItem(videoPagerItem!!, 0)
                    MainNewsUiController.getNewsTitleLayout()?.tabContainerLayoutChange()
                }
            }

            if (!isSupportFindPagerChannel() || NewsStateType.isCarded()) {
                findPagerItem?.let {
                    // 重置页面选中项
                    setCurrentItem(0, false)
                    // Unlike the video branch, this removal is queued on MainThreadHandler rather
                    // than on the pager's own post.
                    MainThreadHandler.post {
                        channelAdapter.removeItem(it)
                        MainNewsUiController.getNewsTitleLayout()?.tabContainerLayoutChange()
                    }
                    it.onDestroyed()
                    findPagerItem = null
                }
            } else {
                if (findPagerItem == null) {
                    findPagerItem = FindPagerItem()

                    // The find page is appended after the existing pages.
                    channelAdapter.addItem(findPagerItem!!)
                    MainNewsUiController.getNewsTitleLayout()?.tabContainerLayoutChange()
                }
                // The default channel is chosen again whenever find is supported, even if the page
                // already existed. This pulls the pager back to the computed default after a later
                // post.
                setDefaultChannel()
            }
        }
    }

    /**
     * Set to true when either scroll-back animation starts. It is cleared again on moving in and
     * on moving out.
     */
    var isScrollingToServiceFeed = false
    /**
     * Holds the window Y of the item at SCROLL_TOP_ITEM_LIMIT, captured in
     * animateToRecommendTabTop. The difference from recommendInitLimitY gives the offset logged
     * there.
     */
    var currentLimitY = 0
    /**
     * Assigned in setupViewPager. Code that reads it, including the adapter size callback, depends
     * on that call having happened.
     */
    lateinit var newsHeader: NewsHeaderLayout
        private set

    /**
     * This is the container that currently hosts the header and the pager. It is replaced on each
     * attachToWindow and stays null until the first one.
     */
    @SuppressLint("StaticFieldLeak")
    private var attachedMainNewsLayout: MainNewsLayout? = null
    /**
     * Created and assigned in setupViewPager. Methods that need it check isInitialized or require
     * setup to have run.
     */
    private lateinit var viewPager: MainNewsViewPager
    val mainNewsAdapter = MainNewsAdapter()

    /**
     * With exactly this many tabs the indicator is hidden, and above it the indicator is shown.
     */
    private const val SINGLE_TAB_NUMS = 1
    /**
     * This is the page list given to the adapter in init. The index lookups in
     * getDefaultChannelItem, getChannelIndex and getVideoChannelIndex are made against it.
     */
    private val channelPagerItemList = ArrayList<ChannelPagerItem>()

    @SuppressLint("StaticFieldLeak")
    val recommendPagerItem = RecommendPagerItem()
    /**
     * Main-looper handler used to defer the multi-channel rebuild and the default-channel
     * selection.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Pools are cleared 10 * 1000 ms after moving out. Moving back in before then cancels the
     * clear.
     */
    private const val RECYCLED_VIEW_POOL_CLEAR_DELAY_TIME = 10L * 1000

    /**
     * The interpolator built from this path sets the timing of both 1000 ms scroll-back
     * animations.
     */
    private val exitNewsFullScreen: Path = BezierCurvePath.createPath(PointF(0.2f, 0.9f), PointF(0.1f, 1.0f))
    private val exitNewsFullScreenPathInterpolator = PathInterpolator(exitNewsFullScreen)

    // 最小容纳双列资讯的宽度
    private const val MIN_NEWS_FEED_VIEW_WIDTH = 1080

    // 下面三个变量需要配合使用
    //初始锚点
    var recommendInitLimitY = 0

    // 累积上滑距离
    var recommendTotalScrollDistance = 0

    /**
     * Recorded item heights. animateToRecommendTabTop sums all of these values as the distance
     * when the list has scrolled past SCROLL_TOP_ITEM_LIMIT.
     */
    val recommendHeightMaps = HashMap<Int, Int>()
    var findInitLimitY = 0
    var findTotalScrollDistance = 0
    /**
     * Item heights keyed by adapter position. animateToFindTabTop subtracts them from the column
     * totals while it walks upward.
     */
    val findHeightMaps = HashMap<Int, Int>()

    /**
     * If the recommend list's first visible position is above this value, the list first jumps to
     * this position and the animation covers the recorded heights from there.
     */
    const val SCROLL_TOP_ITEM_LIMIT = 15
    /**
     * The same jump threshold for the two-column find list.
     */
    const val SCROLL_TOP_ITEM_LIMIT_FIND = 8

    // 视频频道
    @SuppressLint("StaticFieldLeak")
    private var videoPagerItem: VideoPagerItem? = null

    // 流频道
    @SuppressLint("StaticFieldLeak")
    private var findPagerItem: FindPagerItem? = null

    /**
     * Assigned once in init from channelPagerItemList.
     */
    private val channelAdapter: MainNewsChannelAdapter

    /**
     * Runs on first access of the object. It registers with EventBus so onScrollMessageMiraFen
     * receives messages, and builds the first page list: video on tablets only, then recommend,
     * then find. Find is added even when unsupported and is removed later by
     * handleMultiChannelChange.
     */
    init {
        // 注册EventBus，接收负一屏横滑消息
        EventBus2.getDefault().register(this)
        if (BlockList.isTabletDevice) {
            videoPagerItem = VideoPagerItem()
            channelPagerItemList.add(videoPagerItem!!)
        }
        // 推荐资讯
        channelPagerItemList.add(recommendPagerItem)
        findPagerItem = FindPagerItem()
        channelPagerItemList.add(findPagerItem!!)
        channelAdapter = MainNewsChannelAdapter(channelPagerItemList)
        // Sets the tab indicator height to 0 at one tab and to 4 dp above that. A size of 0 leaves
        // it unchanged. The 4 dp branch reads newsHeader.context, so it needs setupViewPager to
        // have run.
        channelAdapter.dataSizeChangeCallback = object : MainNewsChannelAdapter.DataSizeChangeCallback {
            override fun onDataSizeChanged(oldSize: Int, newSize: Int) {
                AppLog.debugLegacy(TAG, "old tabs:$oldSize, new tabs:$newSize")
                if (newSize == SINGLE_TAB_NUMS) {
                    MainNewsUiController.getNewsTitleLayout()?.viewBinding?.tabLayout?.indicatorHeight = 0
                } else if (newSize > SINGLE_TAB_NUMS) {
                    MainNewsUiController.getNewsTitleLayout()?.viewBinding?.tabLayout?.indicatorHeight =
                        BaseUtils.dp2px(newsHeader.context, 4f)
                }
            }
        }
        // On each state change, the channels are reconciled first, then the heights are updated,
        // then the header visibility, so the layout sees the new channel set.
        NewsStateType.addNewsStateTypeChangedListener(object : NewsStateType.NewsStateTypeChangedListener {
            override fun newsStateTypeChanged(newsStateType: Int) {
                handleMultiChannelChange()
                updateNewsLayoutParams()
                newsHeader.updateHeaderLayoutVisibility()
            }
        })
    }

    /**
     * True only when the current global config has a double-column config and the state is not
     * carded.
     */
    fun isSupportFindPagerChannel(): Boolean {
        return (NewsConfigManager.getInstance().getCurrentGlobalConfig().doubleColumnConfig != null) && !NewsStateType.isCarded()
    }

    fun getFindPager(): FindPagerItem? = findPagerItem

    /**
     * Exact comparison: only a progress of exactly 1.0 counts as fullscreen.
     */
    fun isRealNewsFullscreen(): Boolean = fullscreenProgress == 1.0f

    /**
     * Returns the current list's measured width, but never less than 1080. For example, 720 gives
     * 1080 and 1200 gives 1200. No list, or an unmeasured width of 0, also gives 1080.
     */
    fun getFoldMirafenContentWidth(): Int {
        val recyclerView = getCurrentRecyclerView()
        val recyclerViewWidth = (recyclerView?.measuredWidth) ?: 0
        AppLog.debugLegacy(TAG, "recyclerViewWidth = $recyclerViewWidth")
        // 宽度fallback给一个最小评估宽度
        return if (recyclerViewWidth > MIN_NEWS_FEED_VIEW_WIDTH) {
            recyclerViewWidth
        } else {
            MIN_NEWS_FEED_VIEW_WIDTH
        }
    }

    override fun isEmptyServiceFeed() = MainNewsController.isEmptyServiceFeed()

    /**
     * Builds a new pager and header and makes them the current ones, replacing any earlier pair.
     * The adapter is set, then the default channel is selected without animation, and user input
     * starts disabled until the fullscreenProgress setter allows it.
     */
    fun setupViewPager(context: Context): MainNewsViewPager {
        val viewPager = MainNewsViewPager(context)

        newsHeader = (viewPager.inflate3(R.layout.news_header_view, false) as NewsHeaderLayout)
        viewPager.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        viewPager.overScrollMode = View.OVER_SCROLL_NEVER

        viewPager.setAdapter(channelAdapter)
        // An item view cache size of 0 is set on the pager.
        viewPager.setItemViewCacheSize(0)
        viewPager.setCurrentItem(getDefaultChannelItem(), false)
        viewPager.setDisallowUserInput(true)

        // The field is assigned only after the adapter and the first item are set.
        this.viewPager = viewPager

        // 监听头部高度变化，高度不等时，需要重新修正一下NewsHeaderLayout滚出位置
        newsHeader.addOnLayoutChangeListener { view, _, _, _, _, _, oldTop, _, oldBottom ->
            val oldHeight = oldBottom - oldTop
            // The correction happens only in fullscreen when the container is scrolled by exactly
            // the old header height, meaning the header is fully scrolled out. For example, a
            // header growing from 120 to 150 with scrollY 120 is scrolled to 150 after layout, so
            // it stays hidden.
            if (oldHeight != view.height && fullscreenProgress == 1.0f &&
                attachedMainNewsLayout?.scrollY == oldHeight
            ) {
                // 按新的头部高度修正滚动位置
                attachedMainNewsLayout?.post {
                    attachedMainNewsLayout?.scrollTo(0, newsHeader.height)
                }
            }
        }
        ViewHolderHeader(newsHeader)
        updateNewsLayoutParams()

        // The provider is installed on a later main-loop turn. It reads the pager's width and
        // height each time the outline is requested, extended downward by the bottom extra space
        // dimension.
        viewPager.post {
            viewPager.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    val left = 0f
                    // With title blur on, the outline starts above the pager by the title box
                    // height minus 6 px, so the rounded top covers the title area.
                    val top = if (TitleBlurHelper.shouldBlur()) {
                        -dimenToPixelSize(viewPager.context, R.dimen.news_main_view_news_title_box_height) + 6
                    } else {
                        0
                    }
                    val right = viewPager.width.toFloat()
                    val localViewPagerHeight = viewPager.height.toFloat() + dimenToPixelSize(
                        viewPager.context,
                        R.dimen.main_view_news_feed_bottom_extra_space_height
                    )
                    AppLog.debugLegacy(
                        TAG,
                        "left = $left, top = ${top.toFloat()}, right = $right, bottom = $localViewPagerHeight"
                    )
                    // The blurred case uses a path with rounded corners from the fullscreen
                    // background radius. Without blur, a plain rectangle is used.
                    if (TitleBlurHelper.shouldBlur()) {
                        val path = Path()
                        val moveInRectPath =
                            SmoothCornerUtils.o(
                                path,
                                left,
                                top.toFloat(),
                                right,
                                localViewPagerHeight,
                                dimenToPixelSize(
                                    viewPager.context,
                                    R.dimen.news_main_view_news_fullscreen_bg_radius
                                ).toFloat(),
                                true,
                                true,
                                false,
                                false
                            )
                        // Outline.setPath exists only from API 30. On older releases, or when the
                        // path is null or empty, the outline is left as received.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R && moveInRectPath != null && !moveInRectPath.isEmpty) {
                            outline?.setPath(moveInRectPath)
                        }
                    } else {
                        outline?.setRect(left.toInt(), top, right.toInt(), localViewPagerHeight.toInt())
                    }
                }
            }
        }

        return viewPager
    }

    /**
     * Index of the starting channel. When multi-channel and find are both supported and a
     * threshold is configured, the stored channel id is used, with the default id as
     * defaultChannel + 1. For example, with a threshold of 3 days, a switch 5 days ago falls back
     * to the default and a switch 2 days ago keeps the stored id. No config or no threshold falls
     * back to the recommend page's index.
     */
    private fun getDefaultChannelItem(): Int {
        if (isSupportFindPagerChannel() && isNeedShowMultiChannels()) {
            val globalConfig = NewsConfigManager.getInstance().getCurrentGlobalConfig()
            val doubleConfig = globalConfig.doubleColumnConfig
            val index = doubleConfig?.let { config ->
                val threshold = config.channelThreshold?.toInt()
                threshold?.let {
                    // 获取上次选中的频道
                    val lastId = NewsConfigManager.getInstance().getMMKV().decodeLong("news_current_channel_id", -1L)
                    val defultChannel = config.defaultChannel
                    // 配置的默认频道+1即为频道id
                    val currentChannel = defultChannel + 1L
                    AppLog.debugLegacy(TAG, "channelId:$lastId configChannel:$currentChannel")
                    // If no id is stored, the default channel id is used.
                    if (lastId == -1L) {
                        // 第一次使用默认频道id
                        getChannelIndex(currentChannel)
                    } else if (lastId != currentChannel) {
                        // 上次选中的不是默认频道，读取切换到非默认频道的时间
                        val changeChannelTime =
                            NewsConfigManager.getInstance().getMMKV().decodeLong("news_change_to_not_default_channel_time", 0L)
                        AppLog.debugLegacy(TAG, "changeChannelTime:$changeChannelTime channelThreshold:$it")
                        // 如果差值大于配置的阈值（天）
                        val result = (abs(System.currentTimeMillis() - changeChannelTime).toFloat() / 86400000)
                        if (result > it) {
                            // 如果距上次changeChannelTime大于配置阈值，就使用默认频道
                            AppLog.debugLegacy(TAG, "getChannelIndex configChannel")
                            getChannelIndex(currentChannel)
                        } else {
                            // 阈值之内切换上次选中频道
                            getChannelIndex(lastId)
                        }
                    } else {
                        // 用户上次选择的就是默认频道
                        getChannelIndex(lastId)
                    }
                }
            } ?: channelPagerItemList.indexOf(recommendPagerItem)
            AppLog.debugLegacy(TAG, "getDefaultChannelItem channel index:$index")
            return index
        } else {
            val index = channelPagerItemList.indexOf(recommendPagerItem)
            AppLog.debugLegacy(TAG, "getDefaultChannelItem not MultiChannels channel index:$index")
            return index
        }
    }

    /**
     * Returns -1 when no page has a matching item id, because indexOf(null) finds nothing in a
     * list of non-null pages.
     */
    private fun getChannelIndex(channelId: Long): Int {
        return channelPagerItemList.firstOrNull { pager ->
            pager.getItemId() == channelId
        }.let { item ->
            channelPagerItemList.indexOf(item)
        }
    }

    /**
     * 将新闻头部布局滚动回初始位置
     */
    fun resetNewsHeaderLayout() {
        // Nothing happens when no container is attached.
        attachedMainNewsLayout?.scrollTo(0, 0)
    }

    /**
     * The selection is made on a later main-loop turn, and skipped if the pager has not been built
     * by then.
     */
    fun setDefaultChannel() {
        mainHandler.post {
            AppLog.debugLegacy(TAG, "setCurrentPage")
            if (::viewPager.isInitialized) {
                viewPager.setCurrentItem(getDefaultChannelItem(), false)
            }
        }
    }

    /**
     * Moves this object's header and pager into a new container. The controller is told about the
     * old and new container before the field is replaced. Both views must exist, so setupViewPager
     * has to have run first.
     */
    fun attachToWindow(mainNewsContainer: MainNewsLayout) {
        MainNewsController.switchMainNewsLayout(attachedMainNewsLayout, mainNewsContainer)
        mainNewsContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        mainNewsContainer.onLauncherRadiusChange(CardRadiusConfig.getWidgetRadiusValue())
        // 全屏时无需裁切滑动中的内容布局
        mainNewsContainer.skipClip = isRealNewsFullscreen()
        mainNewsContainer.pagerInterface = this
        attachedMainNewsLayout = mainNewsContainer

        // 把滚出去的newsHeaderLayout滚动回来
        resetNewsHeaderLayout()

        // 将newsHeader和viewpager重新附到新的mainNewsLayout上
        newsHeader.addViewToParent(mainNewsContainer, 0)
        // An index of -1 appends the pager after the header, which sits at index 0.
        viewPager.addViewToParent(mainNewsContainer, -1)
        updateNewsLayoutParams()
    }

    /**
     * Does nothing when the view is already in the target. Otherwise it is detached from its old
     * parent first, because ViewGroup.addView throws if the child still has a parent.
     */
    private fun View.addViewToParent(parentView: ViewGroup, targetIndex: Int) {
        val parent = parent
        if (parent != parentView) {
            if (parent is ViewGroup) {
                parent.removeView(this)
            }
            parentView.addView(this, targetIndex)
        }
    }

    override fun getMainNewsLayout() = attachedMainNewsLayout
    /**
     * This is the null-safe way to reach the pager before setup.
     */
    fun getMainNewsViewPager(): MainNewsViewPager? = if (::viewPager.isInitialized) viewPager else null
    /**
     * The JVM name avoids a signature clash with getMainNewsViewPager(), which this getter would
     * otherwise also compile to.
     */
    val mainNewsViewPager: MainNewsViewPager?
        @JvmName("mainNewsViewPagerOrNull")
        get() = getMainNewsViewPager()
    /**
     * 当前横滑通道
     */
    fun getCurrentItem() = if (::viewPager.isInitialized) viewPager.currentItem else -1
    /**
     * 根据position返回对应的pagerItem
     */
    @JvmOverloads
    fun getPagerItem(position: Int = getCurrentItem()): ChannelPagerItem =
        channelAdapter.getSafeItem(position) ?: EmptyPagerItem

    /**
     * Returns -1 when the current page is neither recommend nor find, such as video or the empty
     * page.
     */
    fun getLastVisiblePositionInAdapter(): Int {
        if (currentPagerIsRecommend()) {
            return MainViewNewsManager.getInstance().getLastVisiblePositionInAdapter()
        }
        if (currentPagerIsFind()) {
            return MainViewFindManager.getInstance().getLastVisiblePositionInAdapter()
        }
        return -1
    }

    /**
     * Both visible-position helpers return -1 when the current page has no list.
     */
    fun findFirstVisibleItemPosition() = getCurrentRecyclerView()?.firstVisiblePosition() ?: -1

    fun findLastVisibleItemPosition() = getCurrentRecyclerView()?.lastVisiblePosition() ?: -1

    override fun getCurrentRecyclerView() = getPagerItem().getRecyclerView()

    /**
     * Every page in the list is notified, not only the visible one.
     */
    fun notifyScrollPercent(percent: Float) {
        val size = channelPagerItemList.size
        for (i in 0 until size) {
            channelPagerItemList[i].scrollPercent(percent)
        }
    }

    fun currentPagerIsVideo(): Boolean { return getPagerItem() is VideoPagerItem }

    fun currentPagerIsRecommend(): Boolean { return getPagerItem() is RecommendPagerItem }

    fun currentPagerIsFind(): Boolean { return getPagerItem() is FindPagerItem }

    /**
     * Returns early when the list is empty or item 0 is attached with a top of at least 0. If item
     * 0 is scrolled out of layout, its holder is null, the position becomes -1, and the scroll
     * goes ahead. The outer service feed is stopped before the list moves.
     */
    override fun scrollToNewsTop(smoothScroll: Boolean) {
        // 滚动到顶部
        getCurrentRecyclerView()?.let { serviceFeed ->
            if ((serviceFeed.adapter?.itemCount ?: 0) <= 0) return
            // 取顶部第一个位置的item
            val topHolder = serviceFeed.findViewHolderForLayoutPosition(0)
            val position = topHolder?.itemView?.top ?: -1
            // 无需滚动到首部
            if (position >= 0) {
                AppLog.debugLegacy(TAG, "scrollToNewsTop break：news feed already top")
                return
            }
            // 停止ServiceFeed滚动
            MainNewsController.stopServiceFeedScroll()
            if (smoothScroll) {
                serviceFeed.smoothScrollToPositionKtx(0)
            } else {
                serviceFeed.scrollToPosition(0)
            }
        }
    }

    // Called right after the floated feed entered fullscreen from the morning news.
    fun scrollToMorningNewsTop() {
        scrollToNewsTop(true)
    }

    /**
     * The stop request goes to every page in the list, not only the current one.
     */
    fun stopAllFullScreenVideosIfNeeded(reason: String) {
        AppLog.debugLegacy(TAG, "stopAllFullScreenVideosIfNeeded: $reason")
        channelPagerItemList.forEach { it.onStopVideoPlay() }
    }

    /**
     * Casting to a nullable list lets indexOf take the nullable videoPagerItem. When it is null,
     * the result is -1.
     */
    @Suppress("UNCHECKED_CAST")
    fun getVideoChannelIndex() = (channelPagerItemList as ArrayList<Any?>).indexOf(videoPagerItem)

    /**
     * 负一屏横滑消息，控制首次刷新标志
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScrollMessageMiraFen(message: MiraFenHorizonScrollMessage) {
        // Messages are ignored outside the screen and in fullscreen. A start of scroll that is
        // neither a move-in nor a snap clears the current page's first-refresh flag, and an end or
        // edge-end puts it back only if it was cleared.
        if (!MainViewNewsManager.getInstance().isInMiraFen()) {
            return
        }
        AppLog.debugLegacy(
            "scroll_refresh",
            "inhiboard message state:${message.scrollState}   " +
                "isMoveIn:${message.isMoveIn}  isSnapMore:${message.isSnapMore}  getPageItem:${getPagerItem().getPageName()}"
        )
        if (MainViewNewsManager.getInstance().isFullScreenState()) {
            return
        }
        if (message.scrollState == MiraFenHorizonScrollMessage.ScrollState.START_SCROLL && !message.isMoveIn && !message.isSnapMore) {
            AppLog.error("scroll_refresh", "startsrcoll,so can not refresh")
            getPagerItem().firstRefreshFlag.value = false
        } else if (message.scrollState == MiraFenHorizonScrollMessage.ScrollState.END_SCROLL ||
            message.scrollState == MiraFenHorizonScrollMessage.ScrollState.EDGE_END_SCROLL
        ) {
            if (getPagerItem().firstRefreshFlag.value == false) {
                AppLog.error("scroll_refresh", "endscroll,so can refresh")
                getPagerItem().firstRefreshFlag.value = true
                return
            }
        }
    }

    // 移入负一屏时，取消延迟清理并恢复布局
    fun onMovingInMiraFen(message: AppletSelectState) {
        // The current page is told first. Then its pending pool clear is cancelled and its list is
        // allowed to lay out again.
        val pagerItem = getPagerItem()
        pagerItem.onMovingInMiraFen(message)
        cancelClearRecycledViewPool(pagerItem)
        pagerItem.getRecyclerView()?.suppressLayout(false)
        isScrollingToServiceFeed = false
    }
    /**
     * The flag is cleared, the current page is told, and its pool clear is scheduled after the
     * delay.
     */
    fun onMovingOutMiraFen(message: AppletValueState) {
        isScrollingToServiceFeed = false
        val pagerItem = getPagerItem()
        pagerItem.onMovingOutMiraFen(message)
        postClearRecycledViewPool(pagerItem)
    }
    // 释放视频channel
    fun releaseVideoChannelIfNecessary() {
        // Does nothing without a video page or while it is the current page. Otherwise it releases
        // its views, clears the pager's shared pool and destroys the video channel. It reads
        // viewPager, so setup must have run.
        videoPagerItem ?: return
        AppLog.debugLegacy(
            TAG,
            "release video channel when moving out mirafen, current: ${getPagerItem()}"
        )
        if (getPagerItem() != videoPagerItem) {
            videoPagerItem?.releaseViews()
            viewPager.recycledViewPool.clear()
            MainNewsVideoFeedManager.getInstance().destroyVideoChannel()
        }
    }

    /**
     * A null message or a hidden state leaves playback alone.
     */
    fun onOpWindowStateChanged(message: ShowState?) {
        if (message != null && message.isShow) {
            // 窗口显示时停止播放视频
            getPagerItem().onStopVideoPlay()
        }
    }

    /**
     * 需要刷新
     */
    fun onRefreshNeeded(type: Int) {
        // Two type codes are also reported to the expose strategy. Every type, including those
        // two, is forwarded to the current page.
        when (type) {
            4 -> // 点击刷新按钮
                MainViewNewsManager.getInstance().getExposeStrategy()?.reportClickRefreshBtn()
            11 -> // 点击了新闻tab
                MainViewNewsManager.getInstance().getExposeStrategy()?.reportClickTabBtn("10")
            else -> {
            }
        }
        getPagerItem().onRefreshNeeded(type)
    }

    // 延迟清理RecycledViewPool
    @SuppressLint("NewApi")
    fun postClearRecycledViewPool(pagerItem: ChannelPagerItem) {
        AppLog.debugLegacy(TAG, "postClearRecycledViewPool ${pagerItem.getPageName()}")
        pagerItem.getRecyclerView()?.run {
            recycledViewPool?.let {
                MainThreadHandler.postDelayed({
                    AppLog.debugLegacy(TAG, "postClearRecycledViewPool do clear $it")
                    it.clear()
                }, pagerItem, RECYCLED_VIEW_POOL_CLEAR_DELAY_TIME)
            }
        }
    }
    /**
     * Removes what was posted on MainThreadHandler with this page as the token.
     */
    fun cancelClearRecycledViewPool(pagerItem: ChannelPagerItem) {
        AppLog.debugLegacy(TAG, "cancelClearRecycledViewPool ${pagerItem.getPageName()}")
        MainThreadHandler.removeCallbacksAndMessages(pagerItem)
    }

    // 是否支持多频道
    override fun isNeedShowMultiChannels() = channelAdapter.itemCount >= 1

    // 经典布局
    override fun isClassic(): Boolean = NewsStateType.isClassic()

    // 主界面新闻可滚动的距离
    fun getMainNewsCanScrollY(): Int {
        // The pager's top minus the container's scroll. For example, a top of 300 and scrollY of
        // 120 gives 180. It needs setup to have run.
        return viewPager.top - (attachedMainNewsLayout?.scrollY ?: 0)
    }

    override fun onFullscreenScaleFactorChanged(scaleFactor: Float) {}

    /**
     * 滚动回到ServiceFeed，按当前频道的布局类型处理
     */
    fun animateScrollToTop(serviceFeed: RecyclerView, lastServiceFeedItemHeight: Int) {
        // Chooses the algorithm by the current list's layout manager: linear uses the recommend
        // path and the staggered manager uses the find path. Any other type, or no list, does
        // nothing. A settling outer feed is stopped first so the new scroll does not fight the
        // fling.
        val recyclerView = getCurrentRecyclerView()
        if (recyclerView == null) {
            return
        }
        if (serviceFeed.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            serviceFeed.stopScroll()
        }
        val layoutManager = recyclerView.layoutManager
        when (layoutManager) {
            is LinearLayoutManager -> {
                animateToRecommendTabTop(serviceFeed, lastServiceFeedItemHeight)
            }

            is KNNewsStaggeredGridLayoutManager -> {
                animateToFindTabTop(serviceFeed, lastServiceFeedItemHeight)
            }
        }
    }

    /**
     * Builds an upward distance for the outer feed. It starts as either the summed recorded
     * heights, after jumping to SCROLL_TOP_ITEM_LIMIT, or the clamped accumulated scroll. Then it
     * adds the last service item height, the widget margins and the header height. For example,
     * scroll 800, item 200, margins 24 and header 100 give 1124, animated as -1124 over 1000 ms.
     */
    private fun animateToRecommendTabTop(serviceFeed: RecyclerView, lastServiceFeedItemHeight: Int) {
        val recyclerView = getCurrentRecyclerView() ?: return
        AppLog.debugLegacy(TAG, "animateToRecommendTabTop")
        val layoutManager: LinearLayoutManager =
            recyclerView.layoutManager as LinearLayoutManager? ?: return
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        recyclerView.stopScroll()
        // 底部留白的margin
        val bottomItemMarginHeight =
            (
                (recyclerView.resources.getDimensionPixelOffset(R.dimen.widget_margin_top)) +
                    (recyclerView.resources.getDimensionPixelOffset(R.dimen.widget_margin_bottom))
                )

        // 推荐资讯已记录的总高度
        var recommendTotalHeight = 0
        for (entry in recommendHeightMaps.entries.iterator()) {
            recommendTotalHeight += entry.value
        }

        // 超过15项时，累积上滑的距离 = 当前锚点 - 初始锚点
        val offset = if (firstVisiblePosition > SCROLL_TOP_ITEM_LIMIT) {
            currentLimitY - recommendInitLimitY
        } else {
            0
        }

        AppLog.debugLegacy(
            TAG,
            "animateScrollToTop:offset = $offset, currentLimitY= $currentLimitY，recommendInitLimitY = $recommendInitLimitY "
        )

        /**
         * 推荐 这里的规则是：
         * 1.在当前资讯推荐位置小于15的时候，直接弹动到顶部。
         * 2.在当前资讯推荐位置大于15的时候，直接移动到15号位置，修改当前offset值，在弹动到顶部
         */
        var totalDistance = if (firstVisiblePosition > SCROLL_TOP_ITEM_LIMIT) {
            //如果大于一屏了，我们移动到第15个位置去
            val targetView: View? = recyclerView.getChildAt(SCROLL_TOP_ITEM_LIMIT)
            AppLog.error(
                TAG,
                "animateScrollToTop:firstVisiblePosition = $firstVisiblePosition,targetView = ${targetView?.top}"
            )
            // Jumping to position 15 limits the distance to the recorded heights instead of the
            // full scrolled length.
            recyclerView.scrollToPosition(SCROLL_TOP_ITEM_LIMIT)
            //滚动到第15个之后，recommendTotalScrollDistance该值会发生变化了。
            //固定一下15号的高度也就行了。
            recommendTotalHeight
        } else {
            //如果小于一屏 我们还留着当前值
            Math.max(recommendTotalScrollDistance, 0)
        }

        val findFirstVisibleItemPosition: Int = layoutManager.findFirstVisibleItemPosition()
        //滚动到第15个位置的是时候，我们再获取值
        if (findFirstVisibleItemPosition == SCROLL_TOP_ITEM_LIMIT) {
            val targetView = layoutManager.findViewByPosition(findFirstVisibleItemPosition)
            val locations = IntArray(2)
            targetView?.getLocationInWindow(locations)
            currentLimitY = locations[1]
        }
        isScrollingToServiceFeed = true
        AppLog.error(
            TAG,
            "firstVisiblePosition = $firstVisiblePosition,bindHeight = $recommendTotalHeight, " +
                "recommendTotalScrollDistance = $recommendTotalScrollDistance,offset = $offset，" +
                " totalDistance = $totalDistance"
        )
        totalDistance += lastServiceFeedItemHeight + bottomItemMarginHeight + newsHeader.height
        // 如果没有服务卡片，再上移一段距离
        if (lastServiceFeedItemHeight == 0) {
            // With no service card, an extra rise is added. It uses the fullscreen distance when
            // the feed has more than one item and the tile height otherwise, plus 2 dp in both
            // cases.
            totalDistance += if ((serviceFeed.adapter?.itemCount ?: 0) > 1) {
                dimenToPixelSize(
                    AppContextProvider.getContext(),
                    R.dimen.news_main_view_fullscreen_distance
                ) +
                    dpToPx(recyclerView.context, 2)
            } else {
                dimenToPixelSize(AppContextProvider.getContext(), R.dimen.news_card_tile_height) +
                    dpToPx(recyclerView.context, 2)
            }
        }
        AppLog.info(
            TAG,
            "start amin totalDistance = $totalDistance, lastServiceFeedItemHeight = $lastServiceFeedItemHeight," +
                "newsHeader.height = ${newsHeader.height} "
        )
        // The animation starts on the next main-loop turn, after the stops and jumps above.
        serviceFeed.post {
            serviceFeed.rootSmoothScrollBy(
                0,
                -totalDistance,
                exitNewsFullScreenPathInterpolator,
                1000,
                true
            )
        }
    }

    /**
     * Two-column version. Each column total starts at the top of its first visible view, or at 0
     * after jumping to position 8. Recorded heights of the earlier items are then subtracted per
     * column, and the shorter total minus the header and last-item offset becomes the scroll. For
     * example, tops -40 and -10, with items 2 (left, 200), 1 (right, 250) and 0 (300), give left
     * -540 and right -260, and -540 - 324 = -864.
     */
    private fun animateToFindTabTop(serviceFeed: RecyclerView, lastServiceFeedItemHeight: Int) {
        val recyclerView = getCurrentRecyclerView() ?: return
        AppLog.debugLegacy(TAG, "animateToFindTabTop")
        val layoutManager =
            recyclerView.layoutManager as KNNewsStaggeredGridLayoutManager? ?: return
        // The result is indexed as two columns, [0] and [1].
        var firstVisiblePositions = layoutManager.findFirstVisibleItemPositions(null)
        var maxIndex = firstVisiblePositions.max()
        recyclerView.stopScroll()
        // 底部留白的margin
        val bottomItemMarginHeight =
            (
                (recyclerView.resources.getDimensionPixelOffset(R.dimen.widget_margin_top)) +
                    (recyclerView.resources.getDimensionPixelOffset(R.dimen.widget_margin_bottom))
                )
        val lastItemOffset = lastServiceFeedItemHeight + bottomItemMarginHeight + newsHeader.height

        var leftItemTotalHeight = 0
        var rightItemTotalHeight = 0

        //防止上下跳动
        if (maxIndex > SCROLL_TOP_ITEM_LIMIT_FIND) {
            recyclerView.scrollToPosition(SCROLL_TOP_ITEM_LIMIT_FIND)
            // Setting the second entry to 9 makes the walk below start at position 8.
            firstVisiblePositions[1] = SCROLL_TOP_ITEM_LIMIT_FIND + 1
        } else {
            val leftView = layoutManager.findViewByPosition(firstVisiblePositions[0])
            leftItemTotalHeight = leftView?.top ?: 0
            val rightView = layoutManager.findViewByPosition(firstVisiblePositions[1])
            rightItemTotalHeight = rightView?.top ?: 0
        }

        AppLog.debugLegacy(
            TAG,
            "firstVisiblePositions:${firstVisiblePositions.contentToString()} leftColumnTop:" +
                "$leftItemTotalHeight rightColumnTop:$rightItemTotalHeight"
        )

        // 查找列作减法
        firstVisiblePositions.let {
            // The walk goes from the last first-visible position minus 1 down to 0.
            var currentEndPosition = it.last() - 1
            while (currentEndPosition > -1) {
                if (currentEndPosition == it[0] || currentEndPosition == it[1]) {
                    // 跳过首个可见项
                    currentEndPosition--
                    continue
                }
                // Span 0 and span 1 lower a single column. Any other value takes the else branch,
                // which lowers the column that is currently taller. Position 0 always goes to the
                // left.
                when (layoutManager.getSpan(currentEndPosition)) {
                    // 左列
                    0 -> {
                        leftItemTotalHeight -= findHeightMaps[currentEndPosition] ?: 0
                    }
                    // 右列
                    1 -> {
                        rightItemTotalHeight -= findHeightMaps[currentEndPosition] ?: 0
                    }
                    else -> {
                        // 【0】只减左列
                        if (leftItemTotalHeight <= rightItemTotalHeight && currentEndPosition != 0) {
                            // 右列减去该项高度
                            rightItemTotalHeight -= findHeightMaps[currentEndPosition] ?: 0
                        } else {
                            // 左列减去该项高度
                            leftItemTotalHeight -= findHeightMaps[currentEndPosition] ?: 0
                        }
                    }
                }
                currentEndPosition--
            }
        }
        // 解决双列偏差问题，使用短列
        var scrollDy = minOf(leftItemTotalHeight, rightItemTotalHeight) - lastItemOffset

        AppLog.debugLegacy(
            TAG,
            " scrollDy:$scrollDy lastItemOffset:$lastItemOffset"
        )
        // Without a service card, the scroll goes a further 30 dp upward.
        if (lastServiceFeedItemHeight == 0) {
            scrollDy -= dpToPx(recyclerView.context, 30)
        }
        isScrollingToServiceFeed = true
        // Unlike the recommend path, this starts immediately instead of being posted.
        serviceFeed.rootSmoothScrollBy(
            0,
            scrollDy,
            exitNewsFullScreenPathInterpolator,
            1000,
            true
        )
    }

    /**
     * Returns an empty string when the current page is neither recommend nor find, or when no
     * source id is found at that position.
     */
    fun getLastVisibleItemSourceId(): String {
        var sourceId: String = ""
        if (currentPagerIsRecommend()) {
            val findLastCompletelyVisibleItemPosition =
                MainViewNewsManager.getInstance().getLastVisiblePositionInAdapter()
            sourceId = MainViewNewsManager.getInstance().getSourceIdByPosition(findLastCompletelyVisibleItemPosition) ?: ""
            return sourceId
        } else if (currentPagerIsFind()) {
            val findLastCompletelyVisibleItemPosition =
                MainViewFindManager.getInstance().getLastVisiblePositionInAdapter()
            sourceId = MainViewFindManager.getInstance().getSourceIdByPosition(findLastCompletelyVisibleItemPosition) ?: ""
        }
        return sourceId
    }
    /**
     * Ignored when no container is attached.
     */
    fun onLauncherRadiusChange(radius: Float) {
        attachedMainNewsLayout?.onLauncherRadiusChange(radius)
    }
}

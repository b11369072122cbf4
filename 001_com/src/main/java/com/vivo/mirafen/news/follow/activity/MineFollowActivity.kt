/*
 * Shows the signed-in user's list of followed authors in a recycler view, paging through
 * QueryMineFollowTask with a cursor and offset parameters. A ConcatAdapter stacks three adapters:
 * a loader adapter for the first page's loading, empty and retry states, the follow list adapter,
 * and a load-more footer for later pages. loadData chooses which loader adapter reports progress.
 * Follow taps go through SubscribeManager, and each loaded author is registered there so later
 * sync changes repaint single rows. Night-mode changes, whether from configuration, resume or an
 * event, funnel into onSkinChanged, which skips a mode it has already applied.
 */
package com.vivo.mirafen.news.follow.activity

import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.ConcatAdapter
import app.display3.dimenToPixelSize
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent
import event.FollowNumbersChangeEvent
import app.log.AppLog
import app.scroll.ScrollbarHelper
import com.torviria.core.blur.RecyclerViewBlur
import com.torviria.core.blur.ScrollBlurCallback
import com.torviria.core.utils.DensityUtils2
import com.torviria.core.utils.StatusBarUtils
import com.torviria.widget.recyclerview.VRecyclerView
import com.torviria.widget.toolbar.VToolbar
import com.vivo.mirafen.AccountActivityProxyNew
import com.vivo.mirafen.BaseNoTitleFragmentActivity
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SystemUIUtils
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.network.exception.ResponseThrowable
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.comment.LoaderResultCallback
import com.vivo.mirafen.news.comment.detail.AdapterDataEmptyObserver
import com.vivo.mirafen.news.comment.detail.ApiLoader
import com.vivo.hiboard.news.comment.detail.LoaderAdapter
import com.vivo.hiboard.news.comment.detail.LoaderOpt
import com.vivo.hiboard.news.common.LoadMoreAdapter
import com.vivo.hiboard.news.common.LoadMoreCallback
import com.vivo.mirafen.news.follow.AuthorReportUtils
import com.vivo.hiboard.news.follow.adapter.FollowListAdapter
import com.vivo.mirafen.news.follow.adapter.OS5FollowListAdapter
import com.vivo.mirafen.news.follow.adapter.OS5G2FollowListAdapter
import com.vivo.mirafen.news.follow.bean.MineFollowListInfo
import com.vivo.mirafen.news.follow.task.QueryMineFollowTask
import com.vivo.mirafen.news.info.AuthorInfo
import com.vivo.mirafen.news.landingpage.author.SubscribeManager
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.utils.NewsDataManager
import com.vivo.mirafen.news.utils.NewsJumpUtils
import com.vivo.mirafen.util.FontSymbolHelper
import com.vivo.mirafen.util.ResponsiveGridLayoutUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.FastClickUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.utils.common.VivoActivitySplitUtils
import com.vivo.sybenix.nestedScroll.NestedScrollLayout
import com.vivo.sybenix.nestedScroll.NestedScrollListener
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.vivo.mirafen.basemodules.util.ToastUtils

/**
 * Implements ScrollBlurCallback so the blur helper can report how far content has scrolled under
 * the toolbar; see onScrollTopCalculated.
 */
class MineFollowActivity: BaseNoTitleFragmentActivity(), ScrollBlurCallback {

    private lateinit var mTitleView: VToolbar
    private lateinit var mRootView: View
    /**
     * Set by onFollowNumbersChangeEvent and consumed once in onResume, so a follow change made
     * elsewhere reloads the list when the user comes back rather than at once.
     */
    private var mUserListChangedRefresh = false

    private lateinit var nestScrollLayout: NestedScrollLayout
    private var scrollbarHelper: ScrollbarHelper? = null
    /**
     * Assigned near the end of the ROM 15+ branch of onCreate and compared in
     * onConfigurationChanged, so side padding is reapplied only when the fold state flips.
     */
    private var isInnerScreenByFoldableOS5 = false

    private var recycleViewScrollBlur: RecyclerViewBlur? = null
    private lateinit var recyclerView: VRecyclerView
    private lateinit var loaderAdapter: LoaderAdapter
    private lateinit var followListAdapter: FollowListAdapter
    private var loadMoreAdapter: LoadMoreAdapter? = null
    /**
     * Paging state from the last successful query, sent with both first-page and load-more
     * requests; only a successful result overwrites it.
     */
    private var mOffsetParams:Any? = null
    private var mNextCursor = 0
    /**
     * Night-mode bits last seen by onConfigurationChanged, used only to decide whether a
     * configuration change calls onSkinChanged.
     */
    private var uiModeNight = 0
    /**
     * Read from the launching intent with a default of 1, passed to the adapter constructors and
     * forwarded to the square screen.
     */
    private var newsPictureMode = 1
    /**
     * Main-looper handler for the delayed skin refresh; its pending callbacks are dropped in
     * onDestroy.
     */
    var mHandler = Handler(Looper.getMainLooper())
    /**
     * Night-mode bits last applied by onSkinChanged. The -1 start cannot equal a masked mode, and
     * onCreate records the real mode, so the first resume does no skin work unless the mode
     * changed.
     */
    private var mLastNightModeWhenChangeUI = -1
    private lateinit var squareIcon: ImageView

    override fun setContentView() {
        SystemUIUtils.updateStatusBar(this)
        setContentView(R.layout.news_activity_mine_follow)
    }

    override fun onResume() {
        super.onResume()
        // Reload path for a changed follow list: the empty view is skipped while the cleared list
        // refetches the first page, and the flag is reset so one event causes one reload.
        if (mUserListChangedRefresh) {
            loaderAdapter.skipEmptyView(true)
            followListAdapter.clearListAndRefreshUI()
            loadData(false)
            mUserListChangedRefresh = false
        }
        // Cheap on every resume because onSkinChanged returns when the mode matches the last
        // applied one; it only catches changes made while paused.
        onSkinChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        SystemUIUtils.setStatusBarAndNavigationBar(this)
        super.onCreate(savedInstanceState)
        // Guarded so a repeated onCreate path does not register twice; onDestroy unregisters
        // behind the same check.
        if(!EventBus2.getInstance().isListening(this)){
            EventBus2.getInstance().startListening(this)
        }
        // Recording the starting mode keeps onSkinChanged from redoing work for the mode the
        // layout was inflated with.
        mLastNightModeWhenChangeUI = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        mRootView = findViewById(R.id.root)
        ReflectUtils2.setNightMode(mRootView, 0)

        val navBarManager = NavBarManager.getInstance(this)
        navBarManager.fitLayoutToNavBar(this, mRootView, false, false)

        try {
            // A missing extra yields 1; any exception is logged and the default is kept.
            this.newsPictureMode = this.intent.getIntExtra("picture_mode", 1)
        } catch (e: Exception) {
            AppLog.e(TAG, "onCreate intent error = ", e)
        }
        this.mTitleView = this.findViewById(R.id.bbk_title_normal)
        this.mTitleView.setTitle(this.getString(R.string.mine_follow_title))
        this.mTitleView.setNavigationIcon(3859)
        this.mTitleView.setNavigationOnClickListener { finish() }
        val square = LayoutInflater.from(this).inflate(R.layout.news_toolbar_mine_follow_right_icon, null)
        this.squareIcon = square.findViewById(R.id.square_icon)
        setSymbolIcon()
        val squareMenu = this.mTitleView.addMenuView(square)
        // Rapid clicks are rejected. Only the square menu item opens the author square screen by
        // explicit class name, carrying the picture mode; false is returned in every case.
        this.mTitleView.setMenuItemClickListener { item ->
            if (FastClickUtils.isRapidClick()) {
                return@setMenuItemClickListener false
            }
            if (item.itemId == squareMenu) {
                AppLog.d(TAG, "click toSquareMenu")
                VivoDataReporter.getInstance().reportChecked(1, 0, "35|141|1|10", null)
                val intent = Intent()
                intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.follow.activity.AuthorSquareActivity")
                intent.putExtra("picture_mode", this.newsPictureMode)
                NewsDataManager.getInstance().addNewsIntentFlag(this, intent)
                NewsDataManager.getInstance().startToActivity(intent, this, -1, "")
            }
            false
        }
        // The description and Button class name let screen readers announce the square icon as a
        // button.
        val squareView = this.mTitleView.getMenuItemView(squareMenu)
        if (squareView != null) {
            squareView.contentDescription = this.applicationContext.getString(R.string.news_subscribe_more_talkback)
            AccessibilityUtils.setAccessibilityClassName(squareView, Button::class.java.name, null)
        }
        this.mTitleView.setVToolbarFitSystemBarHeight(true)

        recyclerView = findViewById(R.id.recycler_view)
        // Despite its name this holds the toolbar height; the posted block below replaces it with
        // mTitleView.measuredHeight once layout has run.
        var statusBarHeight = mTitleView.vToolbarMeasureHeight
        if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            window.statusBarColor = getColor(R.color.news_follow_activity_bg)
            window.setBackgroundDrawable(ColorDrawable(getColor(R.color.news_follow_activity_bg)))
            recyclerView.setCardStyle(true)
            recyclerView.setGridIndent(true)
            // Posted so paddings and measured heights reflect a finished layout. Side padding:
            // grid offset on a non-main screen of ROM 16+, else 20 dp on a foldable inner screen
            // whose list lacks system indent; break mode then overrides either with 20 dp.
            recyclerView.post {
                var innerMargin = recyclerView.paddingStart
                var rightPadding = recyclerView.paddingEnd
                // isInnerScreenByFoldableOS5 is assigned below before this posted block runs, so
                // the block sees the current fold state.
                if (SystemPropertyUtil2.isRomVersionAtLeast16() && !ScreenUtils.isMainScreen(this@MineFollowActivity)) {
                    innerMargin = ResponsiveGridLayoutUtils.getGridItemOffset(
                        this@MineFollowActivity, DensityUtils2.pxToDp(resources.getDimensionPixelSize(R.dimen.card_list_margin_start).toFloat()), 1, 1
                    )
                    rightPadding = innerMargin
                } else if (isInnerScreenByFoldableOS5) {
                    if (!recyclerView.isSystemIndentSupport) {
                        innerMargin = BaseUtils.dpToPx(this@MineFollowActivity, 20.0f)
                        rightPadding = innerMargin
                    }
                }
                if (VivoActivitySplitUtils.isBreakMode(this@MineFollowActivity)) {
                    innerMargin = BaseUtils.dpToPx(this@MineFollowActivity, 20.0f)
                    rightPadding = innerMargin
                }

                val titleHeight = mTitleView.measuredHeight
                AppLog.d(TAG, "statusBarHeight = $titleHeight, toolbarHeight = $statusBarHeight")
                if (titleHeight != statusBarHeight) {
                    statusBarHeight = titleHeight
                }
                // Example: a 200 px toolbar plus 12 dp at density 3 (36 px) gives 236 px; after
                // padding is applied the list is scrolled by -236 to sit at its top.
                val topPadding = statusBarHeight + BaseUtils.dpToPx(this@MineFollowActivity, 12.0f)
                recyclerView.setPadding(innerMargin, topPadding, rightPadding, 0)
                recyclerView.scrollBy(0, -topPadding)
            }
            val newConfig = resources.configuration
            isInnerScreenByFoldableOS5 = ScreenUtils.isInnerScreenByFoldable(newConfig)
        } else {
            // Older ROMs: top padding is toolbar height plus status bar height, applied at once,
            // with start and end padding kept.
            val leftPadding = recyclerView.paddingStart
            val size = statusBarHeight + getStatusBarHeight()
            recyclerView.setPadding(leftPadding, size, recyclerView.paddingEnd, 0)
        }
        // No item animator, so the row-level notifyItemChanged calls for follow state and the
        // load-more tail repaint without change animations.
        recyclerView.itemAnimator = null

        // Must run before loadData, which reads loaderAdapter and loadMoreAdapter and whose
        // callback writes into followListAdapter.
        initAdapter()
        loadData(false)
        uiModeNight = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        nestScrollLayout = findViewById(R.id.nested_scroll)
        recycleViewScrollBlur = RecyclerViewBlur()
        // Scroll changes recompute the toolbar blur; content translation applies blur and moves
        // the fast scroller, which stays null until a first page is shown.
        nestScrollLayout.setNestedListener(object : NestedScrollListener {
            override fun OnScrollChange(target: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                recycleViewScrollBlur?.calculateScrollLegacy(recyclerView, mTitleView, null, false, this@MineFollowActivity)
            }

            override fun OnTransContent(value: Float) {
                recycleViewScrollBlur?.applyBlur(value, nestScrollLayout.getChildBottomPadding(), this@MineFollowActivity)
                scrollbarHelper?.onScrollChanged(value)
            }

            override fun OnUserInterruptScroll() {
            }

            override fun OnFlingOverScrollStart() {
            }

            override fun OnFlingOverScrollEnd() {
            }

        })
    }

    /**
     * Tint follows NightModeManager rather than the configuration; called in onCreate and on each
     * applied skin change.
     */
    private fun setSymbolIcon() {
        val colorRes = if (NightModeManager.getInstance().isNightMode) R.color.color_E6FFFFFF else R.color.color_333333
        FontSymbolHelper.setSymbolImageWithPadding(squareIcon, FontSymbolHelper.AUTHOR_SQUARE_SYMBOL, getColor(colorRes), 500, 18, 4, R.drawable.news_to_follow_author_square)
    }

    /**
     * Any positive percent shows the divider; percent drives blur alpha when the toolbar blur
     * succeeded, otherwise divider alpha.
     */
    override fun onScrollTopCalculated(percent: Float) {
        if (mTitleView.isBlurSuccess) {
            mTitleView.setVToolbarBlureAlpha(percent)
        } else {
            mTitleView.setTitleDividerAlpha(percent)
        }
        mTitleView.setTitleDividerVisibility(percent > 0)
    }

    override fun onScrollBottomCalculated(percent: Float) {
    }

    private fun initAdapter() {
        val followAdapter = createAdapterByOSVersion()
        followAdapter.setOnItemClickListener(object : FollowListAdapter.OnUpItemClickListener {
                // A subscribed author is sent with 1, and its gray flag is cleared if status is 1;
                // an unsubscribed author with status 1 gets a toast and no request; any other is
                // sent with 0.
                override fun onFollowBtnClicked(clickAuthor: AuthorInfo?, position: Int) {
                    if (clickAuthor == null) {
                        return
                    }
                    if (clickAuthor.isSubscribe) {
                        if (clickAuthor.mAuthorStatus == 1) {
                            clickAuthor.setFollowButtonGray = false
                        }
                        SubscribeManager.sInstance.followUpOrCancel(1, this@MineFollowActivity, clickAuthor, 5, null)
                    } else {
                        if (clickAuthor.mAuthorStatus == 1) {
                            ToastUtils.show(this@MineFollowActivity, this@MineFollowActivity.getString(R.string.news_account_been_banned_follow_failed), Toast.LENGTH_SHORT)
                            // Checked so repeated taps on a blocked author repaint the row only
                            // the first time.
                            if (!clickAuthor.setFollowButtonGray) {
                                clickAuthor.setFollowButtonGray = true
                                followListAdapter.notifyItemChanged(position)
                            }
                            return
                        }
                        SubscribeManager.sInstance.followUpOrCancel(0, this@MineFollowActivity, clickAuthor, 5, null)
                    }
                }

                override fun onUpInfoClicked(authorInfo: AuthorInfo?) {
                    if (authorInfo != null) {
                        // Status 1 blocks the homepage with a toast; otherwise it jumps there and
                        // reports the click with the same source value 5 used for follow calls.
                        if (authorInfo.mAuthorStatus == 1) {
                            ToastUtils.show(this@MineFollowActivity, this@MineFollowActivity.getString(R.string.account_been_banned_unable_view_homepage), Toast.LENGTH_SHORT)
                            return
                        }
                        NewsJumpUtils.jumpToAuthorMainPageActivity(this@MineFollowActivity, authorInfo, followAdapter.pictureMode, 0, "", "")
                        AuthorReportUtils.reportAuthorNameOrIconClick(
                            5, authorInfo.authorId, authorInfo.name)
                    }
                }
            })

        // The listener reads followListAdapter only when clicked, so assigning the field after
        // attaching the listener is enough.
        followListAdapter = followAdapter

        val emptyLoaderOption = object : LoaderOpt {
            override fun onClickEmptyView() {
            }
            override fun onRetry() {
                // Retry always reloads the first page.
                loadData(false)
            }
        }

        loaderAdapter = LoaderAdapter(emptyLoaderOption)
        loaderAdapter.setLoadingConfig(R.layout.news_follow_list_loading, SystemPropertyUtil2.isRomVersionAtLeast15())
        loaderAdapter.setEmptyConfig(R.string.news_mine_empty, loaderAdapter.getIconResource(6))

        val loadMoreCallback = object : LoadMoreCallback {
            override fun onLoadMore() {
                loadData(true)
            }
        }

        // Its callback requests the next page through loadData(true).
        loadMoreAdapter = LoadMoreAdapter(recyclerView, loadMoreCallback, 5)

        // 添加数据空观察者
        val resultDataEmptyObserver = AdapterDataEmptyObserver(followListAdapter)
        // Both loader adapters share one observer built on followListAdapter.
        loaderAdapter.observeReplyDataEmptyObserver(resultDataEmptyObserver)
        loadMoreAdapter?.observeReplyDataEmptyObserver(resultDataEmptyObserver)

        // Order fixes the layout: loader states on top, then the author rows, then the load-more
        // footer.
        recyclerView.adapter = ConcatAdapter(loaderAdapter, followListAdapter, loadMoreAdapter)
    }

    /**
     * ROM 15+ with G2 support uses OS5G2FollowListAdapter, other ROM 15+ uses
     * OS5FollowListAdapter, and older ROMs the base adapter.
     */
    private fun createAdapterByOSVersion(): FollowListAdapter {
        if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            return if (SystemPropertyUtil2.isSupportG2()) {
                OS5G2FollowListAdapter(this, newsPictureMode, null)
            } else {
                OS5FollowListAdapter(this, newsPictureMode, null)
            }
        }
        return FollowListAdapter(this, newsPictureMode, null)
    }

    /**
     * Falls back to the dp_36 dimension when StatusBarUtils throws.
     */
    private fun getStatusBarHeight(): Int {
        val finalHeight: Int
        try {
            finalHeight = StatusBarUtils.getStatusBarHeight(applicationContext)
        } catch (e: Exception) {
            AppLog.e(TAG, "getStatusBarHeight:  e = ", e)
            return applicationContext.dimenToPixelSize(R.dimen.dp_36)
        }
        return finalHeight
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLog.d(TAG, "onConfigurationChanged: ")
        val newNightMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // onSkinChanged runs only on a real night-mode change; uiModeNight is updated after every
        // call either way.
        if (uiModeNight != newNightMode) {
            onSkinChanged()
        }
        uiModeNight = newNightMode

        scrollbarHelper?.onConfigurationChanged(newConfig)

        // 折叠屏展开、折叠
        var isInnerScreenByFoldableOS5 = false
        // Reads resources.configuration rather than newConfig, and only on ROM 15+; older ROMs
        // leave the local fold state false.
        if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            val newConfig = resources.configuration
            isInnerScreenByFoldableOS5 = ScreenUtils.isInnerScreenByFoldable(newConfig)
        }
        val isLaunchOs6 = SystemPropertyUtil2.isRomVersionAtLeast16()
        // Non-main screens of ROM 16+ always get grid-offset padding. Otherwise padding changes
        // only when the fold state flipped, and then only to 20 dp if the list lacks system indent
        // and a side padding is zero.
        if (isLaunchOs6 && !ScreenUtils.isMainScreen(this)) {
            recyclerView.post {
                val padding = ResponsiveGridLayoutUtils.getGridItemOffset(
                    this, DensityUtils2.pxToDp(resources.getDimensionPixelSize(R.dimen.card_list_margin_start).toFloat()), 1, 1
                )
                recyclerView.setPadding(padding, recyclerView.paddingTop, padding, recyclerView.paddingBottom)
            }
        } else if (this.isInnerScreenByFoldableOS5 != isInnerScreenByFoldableOS5) {
            this.isInnerScreenByFoldableOS5 = isInnerScreenByFoldableOS5
            recyclerView.post {
                if (!recyclerView.isSystemIndentSupport) {
                    if (recyclerView.paddingStart == 0 || recyclerView.paddingEnd == 0) {
                        val padding = BaseUtils.dpToPx(this, 20.0f)
                        recyclerView.setPadding(padding, recyclerView.paddingTop, padding, recyclerView.paddingBottom)
                    }
                }
            }
        }

        // Posted after the branch above, so on the main looper this 20 dp padding runs later and
        // wins in break mode.
        if (VivoActivitySplitUtils.isBreakMode(this)) {
            recyclerView.post {
                val padding = BaseUtils.dpToPx(this, 20.0f)
                recyclerView.setPadding(padding, recyclerView.paddingTop, padding, recyclerView.paddingBottom)
            }
        }
    }

    private fun onSkinChanged() {
        AppLog.d(TAG, "skinChange")
        // Skipped once the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) {
            return
        }
        val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        AppLog.d(TAG, "changeDayNightModeUI currentNightMode: " + currentNightMode + ",mLastIsNightModeWhenChangeUI:" + mLastNightModeWhenChangeUI)
        // Filters repeat calls from onResume, onConfigurationChanged and the delayed event for the
        // same mode.
        if (mLastNightModeWhenChangeUI == currentNightMode) {
            AppLog.w(TAG, "changeDayNightModeUI mode not change, filter repeat invoke")
            return
        }
        mLastNightModeWhenChangeUI = currentNightMode
        val curList = followListAdapter.getList()
        // The loader's state views are refreshed only for an empty, non-null list.
        if (curList != null && curList.isEmpty()) {
            loaderAdapter.updateNightMode()
        }
        setSymbolIcon()
        // Notifying the ConcatAdapter repaints loader, rows and footer in the new colors.
        recyclerView.adapter?.notifyDataSetChanged()
        if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            window.statusBarColor = getColor(R.color.news_follow_activity_bg)
            window.setBackgroundDrawable(ColorDrawable(getColor(R.color.news_follow_activity_bg)))
            mRootView.setBackgroundColor(getColor(R.color.news_follow_activity_bg))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowNumbersChangeEvent(message: FollowNumbersChangeEvent) {
        // Only flags the change; the reload waits for onResume.
        mUserListChangedRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNightModeChange(message: NightModeChangeEvent?) {
        AppLog.d(TAG, "onNightModeChange")
        // Delayed 500 ms; onSkinChanged's mode check drops it if the configuration path already
        // applied the mode.
        mHandler.postDelayed({ onSkinChanged() }, 500)
    }

    fun loadData(isLoadMore: Boolean) {
        // First-page progress goes through loaderAdapter, later pages through loadMoreAdapter,
        // which is null after onDestroy.
        val loader: ApiLoader? = if (!isLoadMore) loaderAdapter else loadMoreAdapter
        val callback: LoaderResultCallback<MineFollowListInfo> = object : LoaderResultCallback<MineFollowListInfo>(loader) {
            public override fun success(result: MineFollowListInfo) {
                // The footer shows "no more" or returns to idle based on hasMore.
                if (!result.hasMore) {
                    loadMoreAdapter?.showNoMore()
                } else {
                    loadMoreAdapter?.showIdle()
                }
                // Paging state is saved before the empty check, so an empty page still advances
                // the cursor.
                mNextCursor = result.cursor
                mOffsetParams = result.offsetParams
                if (!result.subscribeUpList.isNullOrEmpty()) {
                    if (!isLoadMore) {
                        followListAdapter.setDataList(result.subscribeUpList)
                        showFastScroller()
                    } else {
                        // Example: with 20 rows shown and 10 added, on ROM 15+ the row at index
                        // 19, the previous last row, is repainted.
                        var listSize = followListAdapter.itemCount
                        followListAdapter.insertData(result.subscribeUpList)
                        if (SystemPropertyUtil2.isRomVersionAtLeast15() && listSize > 0) {
                            followListAdapter.notifyItemChanged(--listSize)
                        }
                    }
                } else {
                    // An empty first page clears the list; the empty view appears only if no rows
                    // remain, so an empty later page keeps existing rows.
                    if (!isLoadMore) {
                        followListAdapter.setDataList(null)
                    }
                    if (followListAdapter.itemCount == 0) {
                        loaderAdapter.showEmpty()
                    }
                }
                // Runs after every success so newly loaded authors join sync tracking.
                registerOrAddSyncDataToCache()
            }

            public override fun fail(e: ResponseThrowable?) {
                super.fail(e)
                // A missing code becomes an empty string, matching neither value. For the two
                // listed codes a login popup is tried first, with accountLogin used when the popup
                // returns false.
                val errorCode = e?.code ?: ""
                if (TextUtils.equals(errorCode, "20002") || TextUtils.equals(errorCode, "20000")) {
                    if (!AccountManager.getInstance().accountLoginPopupWin(
                            AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()),
                            "com.vivo.mirafen",
                            "mirafen_homepage",
                            1,
                            null, null)) {
                        AccountManager.getInstance().accountLogin(
                            "com.vivo.mirafen", "mirafen_homepage", "1",
                            AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication())
                        )
                    }
                }
                // A failed first page clears the list; a failed later page keeps the rows already
                // shown.
                if (!isLoadMore) {
                    followListAdapter.setDataList(null)
                }
            }
        }

        val task = QueryMineFollowTask(callback)
        task.bindLifecycle(task)
        // Both the cursor and offset are sent even for a first-page load.
        task.exe(isLoadMore, mNextCursor, mOffsetParams)
    }

    /**
     * Returns for a null or empty list. Old observers for this activity are removed first so
     * reloads don't stack registrations. Each author's callback copies isSubscribe and repaints
     * only that row with the "update_follow" payload; it does nothing if the list is empty or the
     * author is gone from it.
     */
    private fun registerOrAddSyncDataToCache() {
        val followList = followListAdapter.getList() ?: return
        if (followList.isEmpty()) {
            return
        }
        SubscribeManager.sInstance.removeObserver(this)
        for (followInfo in followListAdapter.getList()) {
            SubscribeManager.sInstance.registerOrAddSyncDataToCache(followInfo, this) { syncData ->
                followInfo?.isSubscribe = syncData.isSubscribe
                if (followListAdapter.list == null || followListAdapter.list.isEmpty()) {
                    return@registerOrAddSyncDataToCache
                }
                val position = followListAdapter.list.indexOf(followInfo)
                if (position != -1) {
                    followListAdapter.notifyItemChanged(position, "update_follow")
                }
            }
        }
    }

    /**
     * Created lazily on the first page, then attached again after each first-page success.
     */
    private fun showFastScroller() {
        if (scrollbarHelper == null) {
            scrollbarHelper = ScrollbarHelper()
        }
        scrollbarHelper?.attachRecyclerView(recyclerView)
    }

    override fun onHomeBtnClicked() {
        finish()
    }

    /**
     * Order of release: the load-more adapter is destroyed and nulled, pending skin refreshes
     * dropped, the event bus listener removed, then the scrollbar helper released.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadMoreAdapter?.onDestroy()
        loadMoreAdapter = null
        mHandler.removeCallbacksAndMessages(null)
        if (EventBus2.getInstance().isListening(this)) {
            EventBus2.getInstance().stopListening(this)
        }
        scrollbarHelper?.release()
        scrollbarHelper = null
    }

    companion object {
        const val TAG = "MineFollowActivity"
    }

}

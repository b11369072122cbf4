/*
 * Builds the author square screen: a tab list of author categories and a paged list of authors
 * whose follow state stays in sync with SubscribeManager. The first request, with an empty
 * category, returns both the tab names and the first page of the recommend tab; every later
 * request fetches one page for one tab by cursor. Per-tab data is kept in maps keyed by tab name
 * (cached author lists, next cursors, saved scroll positions), while each NavigationItemBean keeps
 * its tab's has-more and load-more-error flags. The content list is a ConcatAdapter of a loader
 * adapter (first-page state), the author adapter and a load-more footer, and responses reach the
 * screen only if they belong to the tab that is selected at that moment.
 */
package com.vivo.mirafen.news.follow.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import app.scroll.ScrollbarHelper
import com.torviria.core.blur.RecyclerViewBlur
import com.torviria.widget.recyclerview.VRecyclerView
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.basemodules.util.ThemeManager2
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.loading.LoadingView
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
import com.vivo.mirafen.news.follow.activity.AuthorSquareActivity
import com.vivo.hiboard.news.follow.adapter.FollowListAdapter
import com.vivo.mirafen.news.follow.adapter.FollowSquareAuthorListAdapter
import com.vivo.mirafen.news.follow.adapter.FollowSquareNavigationAdapter
import com.vivo.mirafen.news.follow.bean.FollowSquareListInfo
import com.vivo.mirafen.news.follow.bean.NavigationItemBean
import com.vivo.mirafen.news.follow.bean.NavigationItemPos
import com.vivo.mirafen.news.follow.task.QueryFollowSquareTask
import com.vivo.mirafen.news.info.AuthorInfo
import com.vivo.mirafen.news.landingpage.author.SubscribeManager
import com.vivo.mirafen.news.utils.NewsJumpUtils
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout
import com.vivo.sybenix.nestedScroll.NestedScrollLayout
import com.vivo.sybenix.nestedScroll.NestedScrollListener

class AuthorSquareMainFragment : Fragment() {
    private lateinit var rvTab: RecyclerView
    private lateinit var flTab: FrameLayout

    private lateinit var rvContent: VRecyclerView
    private lateinit var horizontalLine: View
    private lateinit var verticalLine: View
    private var recycleViewScrollBlur: RecyclerViewBlur? = null
    private var scrollbarHelper: ScrollbarHelper? = null
    private var mNetErrorView: NetWorkErrorLayout? = null
    private var mLoadingView: LoadingView? = null
    private lateinit var mViewStubNetError: ViewStub
    private lateinit var mViewStubLoading: ViewStub
    private var mCurrentPosition = 0
    private lateinit var nestedScrollLayout: NestedScrollLayout
    private var mActivity: AuthorSquareActivity? = null
    /**
     * Picture mode taken from the arguments, defaulting to 1; it is handed to the author adapter
     * and to author page jumps.
     */
    private var newsPictureMode = 1
    /**
     * Name of the first tab; responses to the empty-category first request are stored under this
     * name.
     */
    private val recommendTabText = BaseModuleApplication.getApplication().getString(R.string.no_translateable_recommend)
    private lateinit var mNavigationAdapter: FollowSquareNavigationAdapter
    /**
     * Tab beans in display order; it is replaced as a whole when the tabs arrive, and index 0 is
     * always the recommend tab.
     */
    private var mNavigationList = mutableListOf<NavigationItemBean>()
    /**
     * Name of the selected tab; it stays empty until the first response sets it to the recommend
     * tab name.
     */
    private var mCurrentItem = ""
    /**
     * Saved scroll positions per tab name, written when the user leaves a tab and read when the
     * tab is opened again.
     */
    private val navigationItemPosMap = mutableMapOf<String, NavigationItemPos>()
    /**
     * The top offset and adapter position of the first visible child, captured when the scroll
     * state changes; mIsScrolled marks that they are newer than the value saved for the current
     * tab.
     */
    private var mOffset = 0
    private var mOffPosition = 0
    private var mIsScrolled = false
    /**
     * Cached author lists per tab name; the first page is stored as returned and later pages are
     * appended to it.
     */
    private val mListMap = mutableMapOf<String, MutableList<AuthorInfo>?>()
    /**
     * Next page cursor per tab name, as returned by the server.
     */
    private val mCursorMap = mutableMapOf<String, Int>()
    private lateinit var followListAdapter: FollowSquareAuthorListAdapter
    private lateinit var loaderAdapter: LoaderAdapter
    private var loadMoreAdapter: LoadMoreAdapter? = null
    private lateinit var content: View

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mActivity stays null under any other host, so the blur padding, follow clicks and scroll
        // blur then do nothing.
        if (activity is AuthorSquareActivity) {
            mActivity = activity as AuthorSquareActivity?
        }
    }

    @Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.news_fragment_author_square_main, container, false)
        arguments?.let {
            newsPictureMode = it.getInt("picture_mode", 1)
        }
        // The views must be bound before initAdapter, because the load-more footer needs
        // rvContent, and both must run before the first request.
        initView(view)
        initAdapter()
        requestFirstData()
        return view
    }

    private fun initView(view: View) {
        content = view.findViewById(R.id.content)
        mViewStubNetError = view.findViewById(R.id.view_stub_error)
        mViewStubLoading = view.findViewById(R.id.view_stub_loading)
        rvTab = view.findViewById(R.id.rv_tab)
        flTab = view.findViewById(R.id.fl_tab)
        horizontalLine = view.findViewById(R.id.divider_under_search_bar)
        verticalLine = view.findViewById(R.id.navigation_divider)
        rvContent = view.findViewById(R.id.rv_content)
        rvContent.itemAnimator = null
        nestedScrollLayout = view.findViewById(R.id.nested_scroll_layout)
        recycleViewScrollBlur = RecyclerViewBlur()
        // Posted to rvContent, so the top padding is applied after layout, once the search bar
        // height can be read.
        refreshListUI()
        // Records the first visible child every time the scroll state changes; for example, a
        // child at position 12 whose top is -40 gives mOffPosition 12 and mOffset -40.
        rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (recyclerView.layoutManager is LinearLayoutManager) {
                    val childAt =
                        (recyclerView.layoutManager as LinearLayoutManager).getChildAt(0)
                    if (childAt != null) {
                        mOffset = childAt.top
                        mOffPosition =
                            (recyclerView.layoutManager as LinearLayoutManager?)!!.getPosition(childAt)
                        mIsScrolled = true
                    }
                }
            }
        })
        mNavigationAdapter = FollowSquareNavigationAdapter(context)
        mNavigationAdapter.setItemClickListener(object :
            FollowSquareNavigationAdapter.OnNavigationItemClick {
            override fun onNavigationItemClick(position: Int) {
                // Stops any fling before the position is saved, so a running scroll cannot move
                // the list after the tab has been switched.
                rvContent.stopScroll()
                if (mIsScrolled) {
                    // Saved under the old tab name because mCurrentItem is overwritten just below;
                    // the example above stores NavigationItemPos(-40, 12), which is restored as
                    // scrollToPositionWithOffset(12, -40) when the user returns.
                    navigationItemPosMap[mCurrentItem] = NavigationItemPos(mOffset, mOffPosition)
                    mIsScrolled = false
                }
                mCurrentItem = mNavigationList[position].name
                mCurrentPosition = position
                // A tab with a cached list is shown from memory without a request, at its saved
                // position or at the top.
                if (mListMap.containsKey(mCurrentItem) && mListMap[mCurrentItem] != null) {
                    mListMap[mCurrentItem]?.let { list ->
                        followListAdapter.setDataList(list)
                        if (rvContent.layoutManager is LinearLayoutManager) {
                            navigationItemPosMap[mCurrentItem]?.let {
                                (rvContent.layoutManager as LinearLayoutManager)
                                        .scrollToPositionWithOffset(it.offPosition, it.offset)
                            } ?: (rvContent.layoutManager as LinearLayoutManager)
                                    .scrollToPositionWithOffset(0, 0)
                        }
                        // The footer is rebuilt from the tab's own flags, so a tab whose load-more
                        // failed shows the error state again instead of idle.
                        if (mNavigationList[position].isLoadMoreError) {
                            loadMoreAdapter?.showError()
                        } else if (!mNavigationList[position].isHasMore) {
                            loadMoreAdapter?.showNoMore()
                        } else {
                            loadMoreAdapter?.showIdle()
                        }
                    }
                } else {
                    // An uncached tab starts at the top with an empty list, and only its first
                    // page is requested; the empty view is skipped so it does not flash while the
                    // request is running.
                    if (rvContent.layoutManager is LinearLayoutManager) {
                        (rvContent.layoutManager as LinearLayoutManager?)!!.scrollToPositionWithOffset(0, 0)
                    }
                    loaderAdapter.skipEmptyView(true)
                    followListAdapter.clearListAndRefreshUI()
                    loadData(mCurrentItem, false)
                }
            }
        })
        rvTab.adapter = mNavigationAdapter
        // Nested scroll changes update the blur under the search bar, and content translation
        // updates the blur and the fast scroller.
        nestedScrollLayout.setNestedListener(object : NestedScrollListener {
            override fun OnScrollChange(view: View?, i: Int, i2: Int, i3: Int, i4: Int) {
                calculateScroll(mActivity)
            }

            override fun OnTransContent(f: Float) {
                recycleViewScrollBlur?.applyBlur(f, 0, mActivity)
                scrollbarHelper?.onScrollChanged(f);
            }

            override fun OnFlingOverScrollStart() {}
            override fun OnFlingOverScrollEnd() {}
            override fun OnUserInterruptScroll() {}
        })
    }

    private fun initAdapter() {
        // init follow adapter
        followListAdapter = FollowSquareAuthorListAdapter(
            AppContextHolder.getContext(), newsPictureMode,
            null
        )
        followListAdapter.setOnItemClickListener(object : FollowListAdapter.OnUpItemClickListener {
            override fun onFollowBtnClicked(clickAuthor: AuthorInfo?, position: Int) {
                clickAuthor?.let {
                    // Ignores the click once the host activity is missing or finishing, since
                    // SubscribeManager needs a live activity.
                    if (mActivity == null || mActivity!!.isFinishing) return

                    // Passes 1 for an author who is already followed and 0 otherwise, so the
                    // button toggles the current state.
                    if (it.isSubscribe) {
                        SubscribeManager.sInstance.followUpOrCancel(
                            1,
                            mActivity!!,
                            clickAuthor,
                            6,
                            null
                        )
                    } else {
                        SubscribeManager.sInstance.followUpOrCancel(
                            0,
                            mActivity!!,
                            clickAuthor,
                            6,
                            null
                        )
                    }
                }
            }

            override fun onUpInfoClicked(authorInfo: AuthorInfo?) {
                if (authorInfo == null) return
                // Opens the author page first and then reports the click on the name or icon.
                NewsJumpUtils.jumpToAuthorMainPageActivity(
                    activity, authorInfo, newsPictureMode,
                    0, "", ""
                )
                AuthorReportUtils.reportAuthorNameOrIconClick(
                    6,
                    authorInfo.authorId, authorInfo.name)
             }
        })
        // Retry from the loader adapter reloads the selected tab's first page.
        val loaderOpt: LoaderOpt = object : LoaderOpt {
            override fun onRetry() {
                loadData(mCurrentItem, false)
            }

            override fun onClickEmptyView() {}
        }
        loaderAdapter = LoaderAdapter(loaderOpt)
        loaderAdapter.setLoadingConfig(R.layout.news_follow_list_loading)
        loaderAdapter.setEmptyConfig(R.string.news_feeds_follow_square_no_data_for_other_tips,
                loaderAdapter.getIconResource(6)
        )
        val loadMoreCallback: LoadMoreCallback = object : LoadMoreCallback {
            override fun onLoadMore() {
                loadData(mCurrentItem, true)
            }
        }
        // Load-more triggers request the next page of whichever tab is selected when the callback
        // fires.
        loadMoreAdapter = LoadMoreAdapter(rvContent, loadMoreCallback, 0x05)
        loadMoreAdapter!!.setNoMoreText(getString(R.string.news_feeds_follow_square_no_more_author))

        // One observer watching the author adapter is registered with both the loader and the
        // load-more adapter.
        val replyDataEmptyObserver = AdapterDataEmptyObserver(followListAdapter, true)
        loaderAdapter.observeReplyDataEmptyObserver(replyDataEmptyObserver)
        loadMoreAdapter!!.observeReplyDataEmptyObserver(replyDataEmptyObserver)
        // The loader adapter sits above the authors and the load-more footer below them.
        rvContent.adapter = ConcatAdapter(loaderAdapter, followListAdapter, loadMoreAdapter)
    }

    /**
     * Requests one page for a tab; an empty category means the initial request, which also returns
     * the tab list.
     */
    private fun loadData(category: String, isLoadMore: Boolean) {
        // Results are stored under name, so responses to the empty category land under the
        // recommend tab's entries.
        val name = if (TextUtils.isEmpty(category)) recommendTabText else category
        // The cursor is looked up under the raw category while success stores it under name, so
        // the empty-category request always starts at "0"; later requests for the recommend tab
        // use its stored name and find the saved cursor.
        val cursor = if (mCursorMap.containsKey(category)) mCursorMap[category].toString() else "0"
        // Load-more results report to the footer, and first-page results report to the loader
        // adapter.
        val loader: ApiLoader? = if (isLoadMore) loadMoreAdapter else loaderAdapter

        val task = QueryFollowSquareTask(object :
                LoaderResultCallback<FollowSquareListInfo>(loader) {
            override fun success(result: FollowSquareListInfo) {
                var isNeedToBlankPage = false
                // Only the initial request controls the full-screen loading view and rebuilds the
                // tabs.
                if (TextUtils.isEmpty(category) && !isLoadMore) {
                    showLoadingView(false)
                    content.visibility = View.VISIBLE

                    result.authorTabTypeList.let {
                        // With no tab types returned, the screen falls back to the recommend tab
                        // alone.
                        if (it.isNullOrEmpty()) {
                            setDefaultNav()
                        } else {
                            if (activity != null && activity!!.isFinishing) return
                            if (activity != null && activity!!.isDestroyed) return
                            // The tab list is built locally and assigned in one step, with the
                            // recommend tab first, so getPositionByName finds it at index 0.
                            var mNavigationList = mutableListOf<NavigationItemBean>()
                            mNavigationList.add(NavigationItemBean(recommendTabText))
                            it.forEach { tabTypeData ->
                                mNavigationList.add(NavigationItemBean(tabTypeData))
                            }
                            this@AuthorSquareMainFragment.mNavigationList = mNavigationList as MutableList<NavigationItemBean>
                            mNavigationAdapter.setDataList(this@AuthorSquareMainFragment.mNavigationList)
                            mCurrentItem = recommendTabText
                        }
                    }
                }

                // The flags are written to the tab that made the request, which may no longer be
                // the selected one.
                mNavigationList[getPositionByName(name)].isHasMore = result.hasMore
                mNavigationList[getPositionByName(name)].isLoadMoreError = false
                mCursorMap[name] = result.cursor
                result.recommendUpList?.let { upList ->
                    if (upList.isEmpty()) {
                        isNeedToBlankPage = false
                    } else {
                        isNeedToBlankPage = true
                        upList.forEach {
                            val localAuthor = it
                            // Each author is registered with SubscribeManager; when its follow
                            // state changes, the row is found with indexOf and redrawn with the
                            // "update_follow" payload instead of a full rebind.
                            SubscribeManager.sInstance.registerOrAddSyncDataToCache(it, this@AuthorSquareMainFragment) { bean ->
                                localAuthor.isSubscribe = bean.isSubscribe
                                followListAdapter.list?.let {
                                    if (followListAdapter.list!!.isNotEmpty()) {
                                        val index = followListAdapter.list!!.indexOf(localAuthor)
                                        if (index != -1) {
                                            followListAdapter.notifyItemChanged(
                                                index,
                                                "update_follow"
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        // Caching runs whatever tab is selected, so a page that arrives after the
                        // user switches away is still shown when that tab is opened again.
                        if (mListMap.contains(name) && mListMap[name] != null) {
                            val newList = mListMap[name]!!
                            newList.addAll(upList)
                            mListMap[name] = newList
                        } else {
                            mListMap[name] = upList as MutableList<AuthorInfo>
                        }
                    }
                }

                // 当前加载栏对应的数据(刷新/加载更多)回来时更新。用户可能会点击不同tab页
                if (TextUtils.equals(mCurrentItem, name)) {
                    // The footer reflects this response's hasMore flag.
                    if (result.hasMore) loadMoreAdapter?.showIdle() else loadMoreAdapter?.showNoMore()

                    result.recommendUpList?.let {
                        if (it.isNotEmpty()) {
                            followListAdapter.insertData(it)
                            showFastScroller()
                        }
                    }
                    // isNeedToBlankPage is false when the page has no authors, and the empty view
                    // is shown only if the list on screen is also empty.
                    if (!isNeedToBlankPage) {
                        if (followListAdapter.itemCount == 0) {
                            loaderAdapter.showEmpty()
                        }
                    }
                }
            }

            override fun fail(responseThrowable: ResponseThrowable?) {
                super.fail(responseThrowable)
                // Saving the failure on the bean lets a later visit to this tab show the footer's
                // error state.
                if (isLoadMore) mNavigationList[getPositionByName(name)].isLoadMoreError = true
                // A failed initial request replaces the whole content area with the network error
                // view.
                if (TextUtils.isEmpty(category) && !isLoadMore) {
                    showLoadingView(false)
                    showErrorView()
                    content.visibility = View.GONE
                }
                // A failed first page of the selected tab leaves the footer in the no-more state
                // so it cannot trigger load-more.
                if (TextUtils.equals(mCurrentItem, name)) {
                    if (!isLoadMore) loadMoreAdapter?.showNoMore()
                }
            }

        })
        task.bindLifecycle(task)
        task.exe(category, cursor)
    }

    private fun refreshListUI() {
        // Reads the search bar height from the host activity, for example 200 px.
        rvContent.post {
            mActivity?.let { it ->
                val blurHeight = it.searchBarMeasureHeight
                AppLog.debugLegacy(TAG, "blurHeight = $blurHeight")
                // With clipToPadding off and a top padding of 200, rows start below the search bar
                // but still scroll under it, where the blur is drawn.
                rvContent.clipToPadding = false
                val paddingStart = rvContent.paddingStart
                val paddingEnd = rvContent.paddingEnd
                rvContent.setPadding(paddingStart, blurHeight, paddingEnd, rvContent.paddingBottom)
                // keep the visible content in place after adding the top padding
                rvContent.scrollBy(0, -blurHeight)
                setMarginTopParams(horizontalLine, blurHeight)
                // With a height of 200, the divider gets a top margin of 200 and the tab list 201,
                // so the tab list sits one pixel lower.
                setMarginTopParams(flTab, blurHeight + 1)
                setMarginTopParams(verticalLine, (flTab.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
            }
        }
    }

    /**
     * Shows the full-screen loading view before the initial request; the error view's refresh uses
     * this path as well.
     */
    private fun requestFirstData() {
        showLoadingView(true)
        loadData("", false)
    }

    private fun getPositionByName(name: String): Int {
        for ((index, bean) in mNavigationList.withIndex()) {
            if (bean.name == name) return index
        }
        // Unknown names fall back to index 0, the recommend tab.
        return 0
    }

    /**
     * Builds the one-tab list used when the server returns no tab types.
     */
    private fun setDefaultNav() {
        val mNavigationList = mutableListOf<NavigationItemBean>()
        mNavigationList.add(NavigationItemBean(recommendTabText))
        this@AuthorSquareMainFragment.mNavigationList = mNavigationList
        mCurrentItem = recommendTabText
        mNavigationAdapter.setDataList(mNavigationList)
    }

    private fun setMarginTopParams(view: View?, topMargin: Int) {
        val params = view?.layoutParams
        // Only MarginLayoutParams are changed; reassigning the params makes the view lay out again
        // with the new margin.
        if (params is ViewGroup.MarginLayoutParams) {
            params.topMargin = topMargin
            view?.layoutParams = params
        }
    }

    private fun showErrorView() {
        // A ViewStub can be inflated only once, so the error view is inflated on first use and
        // reused afterwards.
        if (mNetErrorView == null) {
            val errorView = mViewStubNetError.inflate()
            // The error view starts at the same top offset as the tab list, below the search bar.
            setMarginTopParams(errorView, (flTab.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
            mNetErrorView = errorView
                .findViewById(R.id.network_error_layout_fullscreen)
            mNetErrorView?.setShowPlace(NetWorkErrorLayout.SHOW_PLACE_NEWS)
            mNetErrorView?.showNetErrorStatusLayout()
            mNetErrorView?.setRefreshListener { requestFirstData() }
        }
        // Later calls only make the cached error view visible again.
        mNetErrorView!!.visibility = View.VISIBLE
    }

    private fun showFastScroller() {
        if (scrollbarHelper == null) {
            scrollbarHelper = ScrollbarHelper()
        }
        scrollbarHelper?.attachRecyclerView(rvContent);
    }

    private fun showLoadingView(isShow: Boolean) {
        // The loading stub is also inflated on a hide call if it has never been inflated.
        if (mLoadingView == null) {
            val viewImpl = mViewStubLoading.inflate()
            mLoadingView = viewImpl.findViewById(R.id.base_lv)
        }
        mLoadingView?.let {
            if (isShow) {
                // Text color follows night mode at the time it is shown.
                it.setTvColor(if (ThemeManager2.getInstance().isNightMode) R.color.white_color else R.color.black_color)
                mLoadingView!!.showLoadingLayout()
            } else mLoadingView!!.hideLoadingLayout()
        }
    }

    /**
     * Called on nested scroll changes; it measures rvContent against the activity's blur layout.
     */
    fun calculateScroll(activity: AuthorSquareActivity?) {
        recycleViewScrollBlur?.calculateScroll(rvContent, activity?.vBlurLinearLayout, null,
                activity);
    }

    /**
     * Rebinds both lists so their rows pick up the new theme colors.
     */
    fun nightModeChanged() {
        horizontalLine.setBackgroundColor(ContextCompat.getColor(AppContextHolder.getContext(),
                R.color.news_follow_square_divider_color)
        )
        verticalLine.setBackgroundColor(ContextCompat.getColor(AppContextHolder.getContext(),
                R.color.news_follow_square_divider_color)
        )
        rvTab.adapter?.notifyDataSetChanged()
        rvContent.adapter?.notifyDataSetChanged()
        // Only a visible error view is redrawn for the new mode.
        if (mNetErrorView != null && mNetErrorView!!.visibility == View.VISIBLE) {
            mNetErrorView!!.updateBlackView(true)
        }
    }

    @Override
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets the fast scroller adjust to the new configuration.
        scrollbarHelper?.onConfigurationChanged(newConfig)
    }

    @Override
    override fun onDestroyView() {
        super.onDestroyView()
        loadMoreAdapter?.onDestroy()
        // Fields are nulled so that the safe calls elsewhere do nothing after the view is gone.
        loadMoreAdapter = null
        scrollbarHelper?.release()
        scrollbarHelper = null
    }

    companion object {
        private const val TAG = "AuthorSquareActivity"
    }
}

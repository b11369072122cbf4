/*
 * Shows author search results for a keyword in one list built from three adapters joined in order:
 * a loading and empty status view, the author rows, and a load-more footer. onCreateView reads the
 * keyword, picture mode and search-button flag from the arguments, then builds the views, then the
 * adapters, then starts the first load. loadData runs a QuerySearchAuthorTask whose callback
 * reports progress to the status adapter for a first page or to the footer for later pages, and
 * then either replaces or appends the rows. After each successful load, every listed author is
 * registered with SubscribeManager so that follow-state changes refresh the matching row. Nested
 * scroll events drive the blur and the scrollbar through the host activity.
 */
package com.vivo.mirafen.news.follow.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager

import app.log.AppLog
import app.scroll.ScrollbarHelper

import com.torviria.core.blur.RecyclerViewBlur
import com.torviria.widget.recyclerview.VRecyclerView
import com.vivo.mirafen.basemodules.util.AppContextProvider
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
import com.vivo.mirafen.news.follow.adapter.SearchAuthorListAdapter
import com.vivo.mirafen.news.follow.bean.AuthorSearchListInfo
import com.vivo.mirafen.news.follow.task.QuerySearchAuthorTask
import com.vivo.mirafen.news.info.AuthorInfo
import com.vivo.mirafen.news.landingpage.author.SubscribeManager
import com.vivo.mirafen.news.utils.NewsJumpUtils
import com.vivo.sybenix.nestedScroll.NestedScrollLayout
import com.vivo.sybenix.nestedScroll.NestedScrollListener

class AuthorSearchFragment : Fragment() {
    private lateinit var recyclerView: VRecyclerView
    private lateinit var loaderAdapter: LoaderAdapter
    private lateinit var followListAdapter: SearchAuthorListAdapter
    /**
     * Stays null unless the host is an AuthorSquareActivity, and then follow clicks, blur and the
     * top padding are skipped.
     */
    private var mActivity: AuthorSquareActivity? = null
    /**
     * Keyword and flag are kept so that retry and load-more repeat the last query without the
     * caller passing it again.
     */
    private var mKeyWord = "" //搜索关键词
    private var mIsSearchButton = false //是否点击搜索按钮，弹键盘或者搜索按钮
    private var loadMoreAdapter: LoadMoreAdapter? = null
    private var scrollbarHelper: ScrollbarHelper? = null
    private lateinit var nestedScrollLayout: NestedScrollLayout
    private lateinit var recycleViewScrollBlur: RecyclerViewBlur

    /**
     * Defaults to 1 and is overwritten from the "picture_mode" argument before initAdapter reads
     * it.
     */
    private var newsPictureMode = 1

    companion object {
        const val PARAM_KEY_KEYWORD = "keyWord"
        const val PARAM_KEY_IS_SEARCHBUTTON = "isSearchButton"
    }

    /**
     * recyclerView must already be assigned, because LoadMoreAdapter is built around it;
     * ConcatAdapter order puts the status view above the rows and the footer below them.
     */
    private fun initAdapter() {
        followListAdapter = SearchAuthorListAdapter(AppContextProvider.getContext(), newsPictureMode, null)
        followListAdapter.setOnItemClickListener(object : FollowListAdapter.OnUpItemClickListener {
            // The follow button is ignored when there is no author, or when the host activity is
            // missing or finishing.
            override fun onFollowBtnClicked(clickAuthor: AuthorInfo?, position: Int) {
                if (clickAuthor == null) {
                    return
                }
                mActivity?.run {
                    if (!this.isFinishing) {
                        // The first argument is 1 when the author is already subscribed and 0
                        // otherwise, so the call is chosen from the author's current state.
                        if (clickAuthor.isSubscribe) {
                            SubscribeManager.sInstance.followUpOrCancel(1, mActivity!!, clickAuthor, 7, null)
                        } else {
                            SubscribeManager.sInstance.followUpOrCancel(0, mActivity!!, clickAuthor, 7, null)
                        }
                    }
                }
            }

            override fun onUpInfoClicked(authorInfo: AuthorInfo?) {
                authorInfo?.let { authorInfo ->
                    NewsJumpUtils.jumpToAuthorMainPageActivity(this@AuthorSearchFragment.activity, authorInfo, followListAdapter.pictureMode, 0, "", "")
                    AuthorReportUtils.reportAuthorNameOrIconClick(7, authorInfo.authorId, authorInfo.name)
                }
            }
        })
        // Clicks on the empty view do nothing; retry reloads the first page with the stored
        // keyword and flag.
        loaderAdapter = LoaderAdapter(object : LoaderOpt{
            override fun onClickEmptyView() {

            }

            override fun onRetry() {
                loadData(mKeyWord, false, mIsSearchButton)
            }
        })
        loaderAdapter.setLoadingConfig(R.layout.news_follow_list_loading)
        loaderAdapter.setEmptyConfig(R.string.news_mine_search_no_result, loaderAdapter.getIconResource(8))
        // The footer asks for the next page through loadData with isLoadMore set to true.
        loadMoreAdapter = LoadMoreAdapter(recyclerView, callback = object : LoadMoreCallback{
            override fun onLoadMore() {
                loadData(mKeyWord, true, mIsSearchButton)
            }
        }, preloadNumber = 5)
        loadMoreAdapter?.setNoMoreText(getString(R.string.news_feeds_follow_square_no_more_author))
        // The same observer, built around the author list adapter, is handed to both status
        // adapters.
        val replyDataEmptyObserver = AdapterDataEmptyObserver(followListAdapter)
        loaderAdapter.observeReplyDataEmptyObserver(replyDataEmptyObserver)
        loadMoreAdapter?.observeReplyDataEmptyObserver(replyDataEmptyObserver)
        recyclerView.adapter = ConcatAdapter(loaderAdapter, followListAdapter, loadMoreAdapter)
    }

    private fun initView(rootView: View) {
        recyclerView = rootView.findViewById(R.id.recycler_view)
        recyclerView.itemAnimator = null
        recycleViewScrollBlur = RecyclerViewBlur()
        refreshListUI()
        nestedScrollLayout = rootView.findViewById(R.id.nested_scroll_layout)
        nestedScrollLayout.setNestedListener(object : NestedScrollListener {
            override fun OnUserInterruptScroll() {
            }

            // Each scroll change recomputes the blur against the activity's blur layout.
            override fun OnScrollChange(v: View?, scrollX: Int, scrollY: Int, lastX: Int, lastY: Int) {
                recycleViewScrollBlur.calculateScroll(recyclerView, mActivity?.vBlurLinearLayout, null, mActivity)
            }

            override fun OnFlingOverScrollStart() {
            }

            // The content offset drives both the blur amount and the scrollbar position.
            override fun OnTransContent(offset: Float) {
                recycleViewScrollBlur.applyBlur(offset, 0, mActivity)
                scrollbarHelper?.onScrollChanged(offset)
            }

            override fun OnFlingOverScrollEnd() {
            }
        })
    }

    private fun refreshListUI() {
        // Posted so that it runs after layout, when the search bar height is known. With a 120 px
        // bar, the top padding becomes 120 and the list scrolls by -120. clipToPadding false lets
        // rows scroll beneath the bar. Nothing changes when there is no host activity.
        recyclerView.post {
            val blurHeight = mActivity?.searchBarMeasureHeight ?: return@post
            AppLog.debugLegacy("AuthorSquareActivity", "blurHeight = $blurHeight")
            //改变list高度
            recyclerView.clipToPadding = false
            recyclerView.setPadding(recyclerView.paddingStart, blurHeight, recyclerView.paddingEnd, recyclerView.paddingBottom)
            recyclerView.scrollBy(0, -blurHeight)
        }
    }

    /**
     * 订阅数据，同步缓存
     */
    private fun registerOrAddSyncDataToCache() {
        // Returns early on a null or empty list, so no registrations are made.
        if (followListAdapter.list.isNullOrEmpty()) {
            return
        }
        SubscribeManager.sInstance.removeObserver(this)
        for (authorInfo in followListAdapter.list) {
            // Each callback copies the synced subscription flag into the listed author and rebinds
            // only that row with the "update_follow" payload; an index of -1 means the author has
            // left the list, so nothing is refreshed.
            SubscribeManager.sInstance.registerOrAddSyncDataToCache(authorInfo, this) { authorInfoSync ->
                authorInfo?.isSubscribe = authorInfoSync.isSubscribe
                if (followListAdapter.list.isNullOrEmpty()) {
                    return@registerOrAddSyncDataToCache
                }
                val indexOf = followListAdapter.list.indexOf(authorInfo)
                if (indexOf != -1) {
                    followListAdapter.notifyItemChanged(indexOf, "update_follow")
                }
            }
        }
    }

    /**
     * 数据填充完毕，显示fastscroller
     */
    private fun showFastScroller() {
        // Created once and attached again on each new first page.
        if (scrollbarHelper == null) {
            scrollbarHelper = ScrollbarHelper()
        }
        scrollbarHelper?.attachRecyclerView(recyclerView)
    }

    /**
     * The keyword and flag are stored before the blank check, so a blank keyword still updates the
     * state used by retry and load-more but sends no request and leaves the list as it is.
     */
    fun loadData(keyWord: String, isLoadMore : Boolean, isSearchButton: Boolean) {
        mKeyWord = keyWord
        mIsSearchButton = isSearchButton
        followListAdapter.setIsSearchButton(isSearchButton)
        // First pages report through the status adapter, and later pages through the footer.
        val loader = (if (!isLoadMore) loaderAdapter else loadMoreAdapter) as ApiLoader?
        if (TextUtils.isEmpty(mKeyWord)) {
            return
        }
        // A new search clears the rows and hides the empty view; the next line then allows the
        // empty view only for a search-button query.
        if (!isLoadMore) {
            loaderAdapter.skipEmptyView(true)
            followListAdapter.clearListAndRefreshUI()
        }
        // For example, a typed query (false) gives skipEmptyView(true), so no empty page is shown
        // while the user types.
        loaderAdapter.skipEmptyView(!isSearchButton)
        val task = QuerySearchAuthorTask(object : LoaderResultCallback<AuthorSearchListInfo>(loader) {
            override fun success(resultData: AuthorSearchListInfo) {
                // Only a new search jumps back to the top; appended pages keep the scroll
                // position.
                if (!isLoadMore) {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        //滚动到顶部
                        layoutManager.scrollToPositionWithOffset(0, 0)
                    }
                }
                // hasMore decides whether the footer offers another page or shows the no-more
                // text.
                if (!resultData.hasMore) {
                    loadMoreAdapter?.showNoMore()
                } else {
                    loadMoreAdapter?.showIdle()
                }
                // An empty page clears the list only on a first load. With zero rows, a
                // search-button query shows the empty page, and a typed query hides the status
                // view instead.
                if (resultData.recommendUpList.isNullOrEmpty()) {
                    if (!isLoadMore) {
                        followListAdapter.setDataList(null)
                    }
                    if (isSearchButton) {//true展示空页面
                        if (followListAdapter.itemCount == 0) {
                            loaderAdapter.showEmpty()
                        }
                    } else {//false保留当前状态
                        if (followListAdapter.itemCount == 0) {
                            loaderAdapter.hideView()
                        }
                    }
                } else {
                    // The first page replaces the rows and attaches the scrollbar; later pages are
                    // appended.
                    if (!isLoadMore) {
                        followListAdapter.setDataList(resultData.recommendUpList)
                        showFastScroller()
                    } else {
                        followListAdapter.insertData(resultData.recommendUpList)
                    }
                }
                // Runs after every success, so appended authors are synced as well.
                registerOrAddSyncDataToCache()
            }

            // super.fail passes the error to the chosen loader; a failed first page also empties
            // the list.
            override fun fail(exception: ResponseThrowable?) {
                super.fail(exception)
                if (!isLoadMore) {
                    followListAdapter.setDataList(null)
                }
            }
        })
        task.bindLifecycle(task)
        // The isLoadMore flag is passed to the task along with the keyword.
        task.exe(keyWord, isLoadMore)
    }

    /**
     * Rebinds every section; the status view is refreshed only when the list is non-null and
     * empty, that is, while it is showing.
     */
    fun nightModeChanged() {
        recyclerView.adapter?.notifyDataSetChanged() // 刷新
        if (followListAdapter.list?.isEmpty() == true) {
            loaderAdapter.updateNightMode()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        scrollbarHelper?.onConfigurationChanged(newConfig)
    }

    /**
     * Captured here so that it is ready before onCreateView builds the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parent = activity
        if (parent is AuthorSquareActivity) {
            mActivity = parent
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.news_fragment_author_search, container, false)
        // Without arguments the keyword stays empty, so the first loadData sends no request.
        var isSearchButton = false
        //初始化参数
        var keyWord = ""
        val argBundle = arguments
        if (argBundle != null) {
            newsPictureMode = argBundle.getInt("picture_mode", 1)
            keyWord = argBundle.getString(PARAM_KEY_KEYWORD) ?: ""
            isSearchButton = argBundle.getBoolean(PARAM_KEY_IS_SEARCHBUTTON)
        }
        // initView must run before initAdapter, which needs recyclerView, and both must run before
        // loadData.
        initView(inflate)
        initAdapter()
        loadData(keyWord, false, isSearchButton)
        return inflate
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both are cleared so that a new view gets a fresh footer from initAdapter and a fresh
        // scrollbar from showFastScroller.
        loadMoreAdapter?.onDestroy()
        loadMoreAdapter = null
        scrollbarHelper?.release()
        scrollbarHelper = null
    }
}

/*
 * Abstract base for one tab of a search result page: it fills a SearchResultInput from the
 * fragment arguments and current stats state, and drives a SearchViewModel through new searches,
 * reloads and load-more requests. Results come back through loadCallback, which passes them to the
 * subclass and switches between the result list, blank view, error page and loading placeholder.
 * readIntentData supplies the query and keys. initContentView binds the views and installs the
 * scroll handling that moves the header background and feeds the blur helper. initData creates the
 * input, view model and preload window, registers the callback and stores the view model in
 * SearchCacheManager; onDestroyView unregisters it.
 */
package com.quadedor.vv.search.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.ErrorPage;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeCallback;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.baselibrary.view.os.CommonOriginVNetErrorPageView;
import com.quadedor.vv.baselibrary.view.os.CommonVBlankView;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.UgcSupportFragment;
import com.quadedor.vv.online.widget.recyclerview.VerticalOnlineVideoRecyclerView;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.net.input.SearchResultInput;
import com.quadedor.vv.search.net.output.SearchResultOutput;
import com.quadedor.vv.search.report.SearchListReportBean;
import com.quadedor.vv.search.viewmodel.SearchViewModel;
import com.quadedor.vv.search.widget.UgcAppBarLayout;
import com.quadedor.vv.search.widget.SearchRefreshHelper;
import com.torviria.core.blur.ScrollBlurCallback;
import com.torviria.core.blur.RecyclerViewBlur;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.moduletab.VModuleTabLayout;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playengine.preload.CacheSlidingWindow;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import util.BlurAlphaUtils;
import utils.ResourceUtils;
import utils.ScreenUtils;
import utils.ViewUtils;

import bus.MessageBus;

import provider.ContextProvider;

import helper.BlurRegistry;
import helper.LikeAnimationUtils;
import helper.SearchReporter;
import helper.ThemeRefresher;

import algreport.AlgReportManager;

import stat.MediaStatManager;
import stat.SearchCacheManager;

import event.EndFocusEvent;
import event.OriginalQueryEvent;
import event.PageStateEvent;
import event.TagClickEvent;

import callback.SearchLoadCallback;

import listener.SearchUserListener;

import preload.PreloadVideoProvider;
import preload.PreloadVideoSource;


import java.util.List;
import java.util.UUID;

/**
 * description ：UGC search result expose fragment
 *
 */
public abstract class UgcSearchExposeFragment<T extends BaseVideo> extends UgcSupportFragment
        implements
        DefaultLoadMoreWrapper.OnLoadMoreListener,
        ExposeCallback<UgcSearchResultBean>,
        SwipeToLoadLayout.OnRefreshListener,
        SearchRefreshHelper.Callback {

    /**
     * The network error page, shown by showErrorView and hidden by hideErrorView; its refresh
     * button starts searchAgain. The code casts it to both CommonVNetErrorPageView and VBlankView,
     * so the layout view must be compatible with both.
     */
    protected CommonOriginVNetErrorPageView errorPageView;

    /**
     * Loading placeholder; showEmptyView shows it only while the adapter holds no data, and
     * onRequestFinished hides it again.
     */
    protected View refreshPageView;

    protected RecyclerView recyclerView;

    /**
     * Request parameters handed to the SearchViewModel constructor; searchAgain and
     * reloadMissingPage rewrite its fields before each search. It is created lazily by initData,
     * searchAgain or loadPage, whichever runs first.
     */
    protected SearchResultInput searchInput;

    protected RecyclerViewBlur blurHelper;

    protected SwipeToLoadLayout refreshLayout;

    protected DefaultLoadMoreWrapper loadMoreWrapper;

    /**
     * Empty or null (a missing argument yields null) makes searchAgain and reloadMissingPage
     * return early, because TextUtils.isEmpty treats both alike.
     */
    protected String searchQuery = "";

    /**
     * Recomputed on every successful load; it gates both the correction header added by
     * addCorrectHeader and the correction report in reportSearchShow.
     */
    protected boolean showCorrectedQuery = true;

    /**
     * Keeps its previous value when a later response carries no correction; only
     * showCorrectedQuery is cleared in that case.
     */
    protected String correctedQuery = "";

    /**
     * Combined with the search type in getExposeKey, e.g. "abc" and "data_video" give
     * "abc_data_video".
     */
    protected String externalKey = "";

    protected String streamPageFrom;

    /**
     * Copied into searchInput.offset for new searches and compared by hasPendingOffset; this class
     * only reads it.
     */
    protected int pageOffset = 1;

    /**
     * Cleared by onNoMoreData once the view model reports the list is exhausted.
     */
    protected boolean hasMore = true;

    protected LinearLayout headerLayout;

    protected SearchViewModel searchViewModel;

    protected ScrollBlurCallback blurScrollListener;

    protected ContextProvider presenter = new ContextProvider(this);

    /**
     * Index of the correction header recorded by refreshHeaderItems when the page is not visible;
     * -1 means nothing is pending.
     */
    protected int pendingItemPosition = -1;

    protected boolean pageVisible = false;

    protected boolean tabVisible = false;

    /**
     * Set to 1 each time reportSearchList sends a report for a first page.
     */
    protected int pageNum = 0;

    protected View dividerView;

    /**
     * Read from the arguments, but it reaches the request only if needGameCardEnabled also returns
     * true, which it does not by default.
     */
    private boolean needGameCard;

    /**
     * Sent as searchInput.commentVersion with each new search.
     */
    private String commentVersion = "commentV1";

    private CommonVBlankView blackView;

    protected SearchUserListener exposeCallback;

    SearchLoadCallback loadCallback;

    private VProgressBar loadingProgressBar;

    protected NestedScrollLayout nestedScrollLayout;

    private View topBgView;

    private View statusBgView;

    private RelativeLayout searchLayout;

    /**
     * Set when the error page is shown; the next successful load plays an animation on the result
     * container and clears it, so the animation runs once per recovery.
     */
    private boolean errorShown = false;

    /**
     * Status bar height plus 96dp, computed in initContentView; it is the largest value
     * updateHeaderOffset ever applies to the top background.
     */
    private int headerOffset = 0;

    /**
     * Stops adapter exposure; posted 1500 ms after each successful load.
     */
    private final Runnable deferredExposeTask = () -> notifyDataChanged();

    /**
     * Supplies the view model's video list to the sliding window, and only when hasPreloadData
     * returns true.
     */
    private PreloadVideoProvider exposeCache;

    /**
     * Null when no PlayContext exists for the module, which is why every use of it is
     * null-checked.
     */
    private CacheSlidingWindow slidingWindow;

    protected VModuleTabLayout tabLayout;

    protected int searchTabIndex;

    protected UgcAppBarLayout appBarLayout;

    /**
     * May be null; the load callbacks check it before stopping or finishing the loading state.
     */
    protected SearchRefreshHelper loadStateListener;

    /**
     * From the arguments; it selects a 48dp instead of a 96dp top padding in setupRecyclerPadding.
     */
    protected boolean hideTab;


    /**
     * Only builds the two listeners; they touch views when invoked, and onLoadSuccess dereferences
     * recyclerView without a check, so results must not arrive before initContentView has run.
     */
    public UgcSearchExposeFragment() {
        exposeCallback = new SearchUserListener() {
            @Override
            public void onUserClick(UgcSearchResultBean data, int position) {
                // The click is reported under the report source currently held by
                // AlgReportManager, copied into MediaStatManager first.
                MediaStatManager.getInstance().setReportSource(AlgReportManager.getInstance().getReportSource());
                Videos.User user = data.user;
                SearchReporter.reportUserClick("", user.userId,
                        user.source, position, "1", "0", "1", "3", "null");
            }
            @Override
            public void onUserExpose(Videos.User user, int videoPosition, int itemPostion) {
                // Page tab comes from getPageTab, which returns "1" unless overridden; the type is
                // "1" for data_multiple and "3" for any other search type.
                SearchReporter.reportUserExpose(getPageTab(videoPosition), getSearchType().equals("data_multiple")
                        ? "1" : "3", videoPosition, itemPostion, user.userId, user.source);
            }
        };

        loadCallback = new SearchLoadCallback() {
            @Override
            public void onLoadSuccess(SearchResultOutput output, int from) {

                // Source 4 is the same one onLoadFailed handles by stopping the loading state, so
                // success and failure both end it.
                if (from == 4) {
                    if (refreshLayout != null && loadStateListener != null) {
                        loadStateListener.stopLoading();
                    }
                }
                // A correction is shown only when the server returns non-empty corrected text and
                // the user has not chosen to search the original query.
                if (output.getQueryCorrect() != null && !TextUtils.isEmpty(output.getQueryCorrect())
                        && !MediaStatManager.getInstance().isUseOriginalQuery()) {
                    showCorrectedQuery = true;
                    correctedQuery = output.getQueryCorrect();
                } else {
                    showCorrectedQuery = false;
                }
                // The subclass consumes the output first; the sliding window is then told that
                // exposed data changed, so preloading sees the new list.
                onSearchResult(output, from);
                reportSearchList(true);
                notifyCacheDataChanged();
                // Removing before posting leaves at most one pending task, so only the 1500 ms
                // after the latest success counts.
                recyclerView.removeCallbacks(deferredExposeTask);
                recyclerView.postDelayed(deferredExposeTask, 1500);
                // Uses the nested scroll container when present, otherwise the list itself.
                if (errorShown) {
                    errorShown = false;
                    View exposeTargetView =
                            nestedScrollLayout != null ? nestedScrollLayout : recyclerView;
                    LikeAnimationUtils.playAnimation(exposeTargetView);
                }
            }

            @Override
            public void onRequestError(int from, String errMsg) {
                onSearchError(from, errMsg);
            }

            @Override
            public void onNoMoreData() {
                // Marks the list exhausted, puts the no-more text in the footer and lets the
                // subclass react through onDataLoaded.
                hasMore = false;
                loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.kxk_sdk_load_more_no_more));
                onDataLoaded();
            }

            @Override
            public void onEmptyResult() {
                // An empty result shows the blank view and sends the first-page list report, with
                // pageNum reset to 1.
                showBlankView();
                reportSearchList(false);
            }

            @Override
            public void onLoadComplete() {
                onSearchEmpty();
            }

            @Override
            public void onLoadFailed(int loadStrategy, NetException e) {
                // Strategy 2 marks only the load-more footer as failed, 0 replaces the page with
                // the error view, 4 stops the loading state; every other value is ignored.
                switch (loadStrategy) {
                    case 2:
                        if (loadMoreWrapper != null) {
                            loadMoreWrapper.showLoadFailed();
                        }
                        break;
                    case 0:
                        showErrorView();
                        break;
                    case 4:
                        if (loadStateListener != null) {
                            loadStateListener.stopLoading();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRequestFinished() {
                // Runs after a request, whatever its outcome: it hides the placeholder and lets
                // the refresh helper finish loading.
                if (refreshPageView != null) {
                    refreshPageView.setVisibility(View.GONE);
                }
                if (loadStateListener != null) {
                    loadStateListener.finishLoading();
                }
            }

            @Override
            public void onRequestStart(int loadStrategy) {
                if (loadStateListener != null) {
                    loadStateListener.stopLoading();
                }
            }
        };
    }

    /**
     * Example with headerOffset 300: scrollY 120 applies min(180, 300) = 180, scrollY 350 applies
     * 0, and scrollY -50 gives 350, capped to 300. Nothing is applied while the top background is
     * not visible.
     */
    private void updateHeaderOffset(int scrollY) {
        int defaultOffset = headerOffset - scrollY;
        if (topBgView != null && topBgView.getVisibility() == View.VISIBLE) {
            if (scrollY > headerOffset) {
                VViewUtils.z0(topBgView, 0);
            } else {
                VViewUtils.z0(topBgView, Math.min(defaultOffset, headerOffset));
            }
        }
    }

    /**
     * Posting to the view's queue lets getHeight read a laid-out size instead of 0 before layout.
     */
    private void postStatusBgUpdate() {
        if (statusBgView == null) {
            return;
        }
        statusBgView.post(() -> updateStatusBgHeight());
    }

    /**
     * Runs on every scroll; the computed top alpha comes back through blurScrollListener and ends
     * in onScrollTop.
     */
    private void applyBlur() {
        if (blurHelper != null) {
            blurHelper.calculateNestedScroll(recyclerView, ResourceUtils.dp2px(12.0F),
                    0, headerLayout, null, blurScrollListener);
        }
    }

    /**
     * Touching the list hides the soft keyboard and moves focus to the list; returning false
     * leaves the touch to the RecyclerView, so scrolling still works.
     */
    private boolean onTouchRequestFocus(View view, MotionEvent event) {
        hideSoftInput(view.getContext(), view);
        view.requestFocus();
        return false;
    }

    /**
     * Despite its name, this stops exposure tracking on the current adapter; it is the body of
     * deferredExposeTask.
     */
    private void notifyDataChanged() {
        CommonExposeAdapter<UgcSearchResultBean> adapter = getAdapter();
        if (adapter != null) {
            adapter.stopExpose();
        }
    }

    private void updateStatusBgHeight() {
        VViewUtils.r0(statusBgView, statusBgView.getHeight() + ScreenUtils.getStatusBarHeight());
    }


    private void notifyCacheDataChanged() {
        if (slidingWindow != null) {
            slidingWindow.exposedDataChanged();
        }
    }


    /**
     * Only a false argument builds a report; true sends nothing. The page tab is "1", "2" or "3"
     * for data_multiple, data_video and data_uploader, and stays unset for any other search type.
     */
    private void reportSearchList(boolean isLoadMoreData) {
        if (!isLoadMoreData) {
            pageNum = 1;
            SearchListReportBean mSearchListReportBean = new SearchListReportBean();
            mSearchListReportBean.mRequestId = MediaStatManager.getInstance().getRequestId();
            mSearchListReportBean.mSearchEntryFrom = MediaStatManager.getInstance().getEntryFrom();
            if ("data_multiple".equals(getSearchType())) {
                mSearchListReportBean.mSearchResultPageTab = "1";
            }
            if ("data_video".equals(getSearchType())) {
                mSearchListReportBean.mSearchResultPageTab = "2";
            }
            if ("data_uploader".equals(getSearchType())) {
                mSearchListReportBean.mSearchResultPageTab = "3";
            }
            mSearchListReportBean.mSearchWord = searchQuery;
            mSearchListReportBean.mSearchType = MediaStatManager.getInstance().getSearchType();
            mSearchListReportBean.mIsSearchResult = "0";
            mSearchListReportBean.docNum = 0;
            mSearchListReportBean.pageNum = pageNum;
            SearchReporter.reportSearchList(mSearchListReportBean);
        }
    }

    protected abstract void setupContent();

    protected abstract void onScrollStateIdle();

    protected void onSearchReset() {
    }

    /**
     * Pull-to-refresh reloads with source 0, without resetting the subclass or showing the
     * placeholder.
     */
    @Override
    public void onRefresh(int trigger) {
        loadPage(false, false, 0);
    }

    protected void onSearchError(int loadStrategy, String errMsg) {
    }

    /**
     * Top padding is the status bar height plus 96dp, or plus 48dp when the tab row is hidden.
     */
    public void setupRecyclerPadding() {
        if (recyclerView == null) {
            return;
        }
        VViewUtils.j0(recyclerView, false);
        int paddingDp = hideTab ? 48 : 96;
        VViewUtils.Q0(recyclerView, ScreenUtils.getStatusBarHeight() + ResourceUtils.dp2px(paddingDp));
    }

    public abstract void onScrollStateChanged2(@NonNull RecyclerView recyclerView, int newState);

    public abstract void onScrolled2(@NonNull RecyclerView recyclerView, int dx, int dy);

    public abstract void onScrollTop(float topAlpha);

    /**
     * Has effect only when the list is a VerticalOnlineVideoRecyclerView; otherwise the listener
     * is dropped.
     */
    public void setVerticalScrollListener2(VerticalOnlineVideoRecyclerView.VerticalScrollListener listener) {
        if (recyclerView != null && recyclerView instanceof VerticalOnlineVideoRecyclerView) {
            ((VerticalOnlineVideoRecyclerView) recyclerView).setVerticalScrollListener(listener);
        }
    }

    /**
     * Same type check as above; initContentView sets the range to 30 to 90.
     */
    public void setScrollDegreeRange2(double minScrollDegree, double maxSCrollDegree) {
        if (recyclerView != null && recyclerView instanceof VerticalOnlineVideoRecyclerView) {
            ((VerticalOnlineVideoRecyclerView) recyclerView).setScrollDegreeRange(minScrollDegree,
                    maxSCrollDegree);
        }
    }

    public void setSearchQuery(String query) {
        searchQuery = query;
    }

    /**
     * Entry point for SearchRefreshHelper; reloads with the caller's source and no reset.
     */
    @Override
    public void reloadPage(int from) {
        loadPage(false, false, from);
    }

    protected abstract CommonExposeAdapter<UgcSearchResultBean> getAdapter();

    protected abstract void onSearchResult(SearchResultOutput output, int from);

    protected abstract String getSearchType();

    protected abstract int getSearchSource();

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_ugc_search_result_expose;
    }


    /**
     * The blank view lives inside searchLayout, so that layout is shown while the results and the
     * error page are hidden.
     */
    protected void showBlankView() {
        if (searchLayout != null) {
            searchLayout.setVisibility(View.VISIBLE);
        }
        if (blackView != null) {
            blackView.setVisibility(View.VISIBLE);
            blackView.show();
        }
        if (nestedScrollLayout != null) {
            nestedScrollLayout.setVisibility(View.GONE);
        }

        if (errorPageView != null) {
            errorPageView.setVisibility(View.GONE);
        }
    }


    /**
     * The cast requires the adapter to be a MultiItemTypeAdapter; with no adapter or with existing
     * data nothing changes.
     */
    protected void showEmptyView() {
        if (getAdapter() != null && ((MultiItemTypeAdapter) getAdapter()).getDataList()
                .isEmpty()) {
            if (refreshPageView != null) {
                refreshPageView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void showTabLayout() {
        if (tabVisible && tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }


    protected void onSearchRefreshed() {
    }

    /**
     * With no arguments the defaults stay; a missing string key sets the field to null.
     */
    @Override
    protected void readIntentData() {
        super.readIntentData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            searchQuery = bundle.getString("key_search_input");
            externalKey = bundle.getString("key_search_external_key");
            streamPageFrom = bundle.getString("search_result_stream_page_from");
            needGameCard = bundle.getBoolean("searchNeedGameCard", false);
            searchTabIndex = bundle.getInt("searchTabIndex");
            hideTab = bundle.getBoolean("searchIsHideTab", false);
        }
    }

    protected void onDataLoaded() {
    }

    /**
     * Inserts at index 0 a bean of view type 12 carrying both the typed query and the correction;
     * refreshHeaderItems later finds it by that type.
     */
    protected void addCorrectHeader(List<UgcSearchResultBean> list) {
        if (list != null && showCorrectedQuery) {
            UgcSearchResultBean correctHeader = new UgcSearchResultBean();
            correctHeader.viewType = 12;
            correctHeader.input = searchQuery;
            correctHeader.correctWords = correctedQuery;
            list.add(0, correctHeader);
        }
    }

    protected void onAdapterReady() {
    }

    protected String getPageTab(int videoPosition) {
        return "1";
    }

    /**
     * The new UUID is stored in MediaStatManager, and searchAgain reads the request id from there,
     * so calling this first makes the next search carry the same id as this report.
     */
    protected void reportSearchEvent(String from) {
        MessageBus.getInstance().post(new OriginalQueryEvent(searchQuery));
        String requestId = String.valueOf(UUID.randomUUID());
        MediaStatManager.getInstance().setRequestId(requestId);
        SearchReporter.reportOriginalQuery(requestId, from, correctedQuery);
    }

    public void onItemRangeChanged(final int positionStart, final int itemCount) {
    }

    /**
     * Starts a fresh first-page search. The EndFocusEvent is posted even when the query is empty
     * and the search is skipped.
     */
    public void searchAgain() {
        MessageBus.getInstance().post(new EndFocusEvent());
        if (TextUtils.isEmpty(searchQuery)) {
            return;
        }
        //重试后消失
        hideErrorView();
        onSearchReset();
        if (searchInput == null) {
            searchInput = new SearchResultInput(getSearchSource());
        }
        if (searchViewModel == null) {
            searchViewModel = new SearchViewModel(searchInput);
        }
        searchInput.query = searchQuery;
        searchInput.offset = pageOffset;
        searchInput.useOriginalQuery = MediaStatManager.getInstance().isUseOriginalQuery();
        searchInput.commentVersion = commentVersion;
        searchInput.querySource = ThemeRefresher.getQuerySource();
        searchInput.searchRequestId = MediaStatManager.getInstance().getRequestId();
        // In multi-tag mode the stats tag is sent, and a TagClickEvent is posted unless the tag
        // matches the "all" tag string; otherwise the tab row is hidden and the tag cleared.
        if (isMultiTagSearch()) {
            searchInput.queryTag = MediaStatManager.getInstance().getQueryTag();
            if (!searchInput.queryTag.equals(getString(R.string.ugc_search_tag_all))) {
                MessageBus.getInstance().post(new TagClickEvent(searchInput.query + " " + searchInput.queryTag));
            }
        } else {
            hideTabLayout();
            searchInput.queryTag = "";
        }
        showEmptyView();
        searchViewModel.setSearchSource(getSearchSource());
        searchViewModel.search(getActivity());
    }

    /**
     * Reloads through the view model with the current searchInput unchanged. onSearchReset runs
     * only for an explicit refresh, and the placeholder is shown only when hide is true.
     */
    public void loadPage(boolean hide, boolean isRefresh, int from) {
        hideErrorView();
        if (isRefresh) {
            onSearchReset();
        }
        if (searchInput == null) {
            searchInput = new SearchResultInput(getSearchSource());
        }
        if (searchViewModel == null) {
            searchViewModel = new SearchViewModel(searchInput);
        }
        if (hide) {
            showEmptyView();
        }
        searchViewModel.reload(from);
    }

    /**
     * Re-runs a search only when hasPendingOffset is true. Unlike searchAgain it skips
     * onSearchReset and keeps the current tag in multi-tag mode; it reuses the existing view
     * model.
     */
    public void reloadMissingPage() {
        MessageBus.getInstance().post(new EndFocusEvent());
        if (TextUtils.isEmpty(searchQuery)) {
            return;
        }
        if (hasPendingOffset()) {
            //重试后消失
            hideErrorView();
            searchInput.query = searchQuery;
            searchInput.offset = pageOffset;
            searchInput.useOriginalQuery = MediaStatManager.getInstance().isUseOriginalQuery();
            searchInput.commentVersion = commentVersion;
            searchInput.querySource = ThemeRefresher.getQuerySource();
            searchInput.searchRequestId = MediaStatManager.getInstance().getRequestId();
            showEmptyView();
            if (!isMultiTagSearch()) {
                hideTabLayout();
                searchInput.queryTag = "";
            }
            searchViewModel.setSearchSource(getSearchSource());
            searchViewModel.search(getActivity());
        }
    }

    /**
     * Reports an exposed position so the preload window can follow the user; ignored without a
     * window.
     */
    public void notifyItemExposed(int position) {
        if (slidingWindow != null) {
            slidingWindow.exposedItem(position);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initContentView() {
        // Order matters: views are bound and the header offset applied before initBlur, then
        // onAdapterReady and setupContent run before the scroll listeners are attached.
        super.initContentView();
        errorPageView = (CommonOriginVNetErrorPageView) findContentViewById(R.id.error_page);
        refreshPageView = findContentViewById(R.id.refresh_page);
        dividerView = findContentViewById(R.id.line);
        ViewUtils.setupDivider(dividerView);
        recyclerView = (RecyclerView) findContentViewById(R.id.recycler);
        nestedScrollLayout = (NestedScrollLayout) findContentViewById(R.id.nested_layout);
        searchLayout = (RelativeLayout) findContentViewById(R.id.ugc_search_layout);
        blackView = (CommonVBlankView) findContentViewById(R.id.search_black_view);
        ((CommonVNetErrorPageView) errorPageView).setOnRefreshListener(
                new ErrorPage.RefreshButtonListener() {
                    @Override
                    public void onRefreshBtnClick() {
                        searchAgain();
                    }
                });
        tabLayout = (VModuleTabLayout) findContentViewById(R.id.search_multi_tag_recycler);
        appBarLayout = (UgcAppBarLayout) findContentViewById(R.id.search_multi_app_bar_layout);
        topBgView = findContentViewById(R.id.top_bg);
        statusBgView = findContentViewById(R.id.fragment_search_result_status_bg);
        // E.g. a 72px status bar plus 96dp at density 3 (288px) gives 360.
        headerOffset = ScreenUtils.getStatusBarHeight() + ResourceUtils.dp2px(96.0F);
        VViewUtils.z0(topBgView, headerOffset);
        postStatusBgUpdate();
        initBlur();
        onAdapterReady();
        setupContent();
        recyclerView.setOnTouchListener(
                (view, event) -> onTouchRequestFocus(view,
                        event));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of dy since the listener was added: scrolling down 100 and back up 40
            // leaves 60, which is passed to updateHeaderOffset.
            int totalScrollY = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx,
                                   int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onScrolled2(recyclerView, dx, dy);
                applyBlur();
                totalScrollY += dy;
                updateHeaderOffset(totalScrollY);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onScrollStateChanged2(recyclerView, newState);
                // When scrolling stops, the subclass is told and the header offset is applied once
                // more from the accumulated total.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onScrollStateIdle();
                    updateHeaderOffset(totalScrollY);
                }
            }
        });
        setScrollDegreeRange2(30.0, 90.0);
        setupRecyclerPadding();
        // The shared blur layout starts fully transparent; onScrollTop receives later alpha
        // values.
        View blurView = BlurRegistry.getInstance().getBlurLayout(mActivity);
        BlurAlphaUtils.setBlurAlpha(blurView, 0.0f);
        VViewUtils.k1(topBgView, View.VISIBLE);
        loadingProgressBar = (VProgressBar) findContentViewById(R.id.lottie_view);
        if (loadingProgressBar != null) {
            loadingProgressBar.setFollowSystemColor(true);
        }
    }


    @Override
    protected void initData() {
        // Because searchInput is created before the view model, the view model wraps this same
        // input object, which is why later writes to searchInput reach its requests.
        super.initData();
        initViewModel();
        if (searchInput == null) {
            searchInput = new SearchResultInput(getSearchSource());
        }
        if (needGameCard && needGameCardEnabled()) {
            searchInput.needGameCard = true;
        }
        if (searchViewModel == null) {
            searchViewModel = new SearchViewModel(searchInput);
        }

        exposeCache = new PreloadVideoProvider(new PreloadVideoSource() {
            @Override
            public List<OnlineVideo> getVideos() {
                // Returns null when hasPreloadData is false, which is its default.
                if (hasPreloadData()) {
                    return searchViewModel.getVideoList();
                }
                return null;
            }
        });

        PlayContext playContext = PlayContext.getCtxByModule("com.kaixinkan.ugc.video");

        if (playContext != null) {
            slidingWindow = CacheControlFactory.create(playContext, exposeCache);
        }
        // Registering the callback last means results cannot arrive before the sliding window is
        // set up.
        searchViewModel.addCallback(loadCallback);
        // Stored under getExposeKey, so each external key and search type pair maps to one view
        // model.
        SearchCacheManager.getInstance().put(getExposeKey(), searchViewModel);
    }

    protected boolean needGameCardEnabled() {
        return false;
    }

    /** Sets up the page's view models when its data is set up; subclasses add theirs. */
    protected void initViewModel() {
    }

    @Override
    public boolean canBindLifecycle() {
        return false;
    }

    /**
     * All three must hold: a non-empty stats query tag, stats search type "11", and this tab being
     * data_multiple.
     */
    public boolean isMultiTagSearch() {
        return !TextUtils.isEmpty(MediaStatManager.getInstance().getQueryTag())
                && "11".equals(MediaStatManager.getInstance().getSearchType())
                && "data_multiple".equals(getSearchType());
    }

    /**
     * If the original-query preference now differs from the one used for the last request, the
     * correction header is refreshed, which may search again; a PageStateEvent with the visibility
     * flag is posted in either case.
     */
    @Override
    public void onSupportDestroyView() {
        if (searchInput == null) {
            return;
        }
        if (MediaStatManager.getInstance().isUseOriginalQuery() != searchInput.useOriginalQuery) {
            refreshHeaderItems();
        }
        MessageBus.getInstance().post(new PageStateEvent(pageVisible));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * String.format writes a null externalKey as "null".
     */
    public String getExposeKey() {
        return String.format("%s_%s", externalKey, getSearchType());
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSupportCreateView(@Nullable Bundle savedInstanceState) {
        super.onSupportCreateView(savedInstanceState);
    }

    /**
     * Drops every scroll listener, including the one added in initContentView, and releases the
     * preload provider.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
        if (exposeCache != null) {
            exposeCache.release();
        }
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    /**
     * Unregisters the load callback and cancels the pending exposure task, so neither reaches
     * views after they are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (searchViewModel != null) {
            searchViewModel.removeCallback(loadCallback);
        }
        if (recyclerView != null) {
            recyclerView.removeCallbacks(deferredExposeTask);
        }
    }

    /**
     * Hides the search layout that hosts the blank view and shows the nested result container.
     */
    protected void showResultView() {
        if (searchLayout != null) {
            searchLayout.setVisibility(View.GONE);
        }
        if (nestedScrollLayout != null) {
            nestedScrollLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void hideTabLayout() {
        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the blank and error pages but does not reveal the result container; showResultView
     * does that.
     */
    protected void hideErrorView() {
        if (searchLayout != null) {
            searchLayout.setVisibility(View.GONE);
        }
        if (errorPageView != null) {
            errorPageView.setVisibility(View.GONE);
        }
    }


    /**
     * headerLayout is the same shared blur layout used elsewhere; only the top alpha is forwarded,
     * and the bottom alpha is ignored.
     */
    protected void initBlur() {
        headerLayout = BlurRegistry.getInstance().getBlurLayout(mActivity);
        blurHelper = new RecyclerViewBlur();
        blurScrollListener = new ScrollBlurCallback() {
            @Override
            public void onScrollTopCalculated(float alpha) {
                onScrollTop(alpha);
            }

            @Override
            public void onScrollBottomCalculated(float alpha) {
            }
        };
    }

    /**
     * Uses searchInput and searchViewModel without checks, so it depends on initData having run;
     * the tag is refreshed because the stats tag may change between pages.
     */
    @Override
    public void onLoadMoreRequested(int from) {
        if (isMultiTagSearch()) {
            searchInput.queryTag = MediaStatManager.getInstance().getQueryTag();
        } else {
            searchInput.queryTag = ""; // 非多标签
        }
        searchViewModel.loadMoreData();
    }

    public boolean hasPreloadData() {
        return false;
    }

    /**
     * E.g. a last request offset of 1 with pageOffset 2 gives true, while equal offsets give
     * false.
     */
    public boolean hasPendingOffset() {
        return searchViewModel != null && searchViewModel.requestInput != null
                && searchViewModel.requestInput.offset < pageOffset;
    }


    /**
     * True when the item's top lies within 0 and the list height, inclusive: with height 1000, top
     * 1000 counts and top 1001 or -1 do not.
     */
    protected boolean isTopVisible(View item) {
        if (recyclerView == null) {
            return false;
        }
        if (item == null) {
            return false;
        }
        return !(item.getTop() > recyclerView.getHeight() || item.getTop() < 0);
    }

    protected void onSearchEmpty() {
    }

    /**
     * Sets errorShown so the next successful load can animate the return of the results.
     */
    protected void showErrorView() {
        if (searchLayout != null) {
            searchLayout.setVisibility(View.GONE);
        }
        if (nestedScrollLayout != null) {
            nestedScrollLayout.setVisibility(View.GONE);
        }
        if (errorPageView != null) {
            errorShown = true;
            errorPageView.setVisibility(View.VISIBLE);
            ((VBlankView) errorPageView).show();
        }
    }

    /**
     * True only when the whole item fits: its top is at least 0 and its bottom is no greater than
     * the list height.
     */
    protected boolean isBottomVisible(View item) {
        if (recyclerView == null) {
            return false;
        }
        if (item == null) {
            return false;
        }
        return !(item.getBottom() > recyclerView.getHeight() || item.getTop() < 0);
    }


    /**
     * Scans the inner adapter for the first correction header and stops there; a visible page
     * searches again at once, otherwise the header's index is stored in pendingItemPosition.
     */
    protected void refreshHeaderItems() {
        if (loadMoreWrapper == null) {
            return;
        }
        MultiItemTypeAdapter adapter = loadMoreWrapper.getInnerAdapter();
        if (adapter == null) {
            return;
        }
        int adapterSize = adapter.getItemCount();
        for (int i = 0; i < adapterSize; i++) {
            Object data = adapter.getItem(i);
            if (!(data instanceof UgcSearchResultBean)) {
                continue;
            }
            UgcSearchResultBean resultBean = (UgcSearchResultBean) data;
            // view type 12 is the query-correction header
            if (resultBean.viewType == 12) {
                if (isVisibleFlagged()) {
                    searchAgain();
                } else {
                    pendingItemPosition = i;
                }
                break;
            }
        }
    }

    /**
     * The correction show event is sent only while a correction is being displayed.
     */
    protected void reportSearchShow(String from) {
        if (showCorrectedQuery) {
            SearchReporter.reportCorrectShow(MediaStatManager.getInstance().getRequestId(), from, correctedQuery);
        }
    }
}

/*
 * Shows the video tab of search results as a staggered grid with two columns, or three on wide
 * screens. onSearchResult turns each page of search output into UgcSearchResultBean rows. It feeds
 * them to a load-more wrapper around a lazily built adapter, and reports list, show and exposure
 * statistics. setupContent must run first: it creates the wrapper and layout manager, which the ad
 * controller (rebuilt by searchAgain and reloadMissingPage), the scroll callbacks and the event
 * handlers all reuse. onLocateItem records the visible range that onSearchError later reads to
 * decide whether to scroll.
 */
package com.quadedor.vv.search.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.search.SearchStaggeredGridLayoutManager;
import com.quadedor.vv.search.ad.SearchAdController;
import com.quadedor.vv.search.ad.AdUtils;
import com.quadedor.vv.search.adapter.UgcSearchVideosAdapter;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.net.output.SearchResultOutput;
import com.quadedor.vv.search.net.output.SearchVideos;
import com.quadedor.vv.search.report.SearchListReportBean;
import com.quadedor.vv.search.utils.VideoTabItemDecoration;

import utils.ResourceUtils;
import utils.ListUtils;
import utils.StringUtils2;

import report.ListScrollHelper;
import helper.SearchReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stat.MediaStatManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import clickreport.ClickReporter;

import zd.ExposeListener;

import stats.SearchStats;

import event.ScrollEvent;

import like.LikeRefreshEvent;

import b8.FeedbackEvent;

import rd.ExposeItemReporter;

/**
 * 搜索结果页视频tab页
 */

public class VideoResultFragment
        extends UgcSearchExposeFragment<UgcSearchResultBean>
        implements ExposeListener, SearchAdController.Listener {

    /**
     * Built once by getAdapter and wrapped by loadMoreWrapper in setupContent; onScrollStateIdle
     * casts it to CommonExposeAdapter to stop exposure.
     */
    private UgcSearchVideosAdapter videosAdapter;
    /**
     * Beans from every page since the last fresh search; cleared only when loadMoreCount is 0.
     * onSearchRefreshed reads its size as docNum, and onExpose takes indexOf on it as the reported
     * position.
     */
    private List<UgcSearchResultBean> resultList = new ArrayList<>();

    /**
     * Counts beans built since the last fresh search; it is reported as docNum only on the
     * fresh-page path.
     */
    private int itemCount = 0;
    /**
     * 上次定位到的item位置，-1表示尚未定位
     */
    private int cachedVideoId = -1;

    /**
     * 搜索广告控制
     */
    private SearchAdController adManager;

    /**
     * 记录recylerview滑动距离
     */
    private int scrollOffset;

    /**
     * Created in setupContent with 2 or 3 spans; onWindowInsets changes its span count later, and
     * the ad controller receives this instance.
     */
    private SearchStaggeredGridLayoutManager layoutManager;
    /**
     * Written only by onLocateItem and read by onSearchError; both stay 0 until onLocateItem runs,
     * and become -1 when the manager reports fewer than two spans.
     */
    private int firstVisibleEdge;
    private int lastVisibleEdge;
    /**
     * 页面是否为宽屏，用于切换LayoutManager和更新AdapterData
     */
    private boolean isWideScreen = WindowUtils.isWideScreen(appcontext.AppContextHolder.getContext());
    /**
     * Kept as one instance so the fresh-page path can cancel a pending run with removeCallbacks
     * before posting it again.
     */
    private Runnable stopExposeTask = () -> stopAdapterExpose();

    /**
     * 查找videoID对应的item Position
     *
     * @param videoID       videoId
     * @param defaultItemId 默认item id
     * @return itemPosition
     */
    private int findItemPosition(String videoID, int defaultItemId) {
        // Scans the wrapper data in order and returns the first index whose bean's video id equals
        // videoID. Non-bean entries are skipped but still count toward the index, so the result is
        // a wrapper position; a null id or empty list returns the fallback.
        if (videoID == null) {
            return defaultItemId;
        }

        if (ListUtils.isEmpty(loadMoreWrapper.getDataList())) {
            return defaultItemId;
        }

        for (int i = 0; i < loadMoreWrapper.getDataList().size(); i++) {
            Object item = loadMoreWrapper.getDataList().get(i);
            if (item instanceof UgcSearchResultBean) {
                UgcSearchResultBean searchResultBean = (UgcSearchResultBean) item;
                if (searchResultBean.onlineVideo != null) {
                    if (videoID.equals(searchResultBean.onlineVideo.getVideoId())) {
                        return i;
                    }
                }
            }
        }
        return defaultItemId;
    }

    /**
     * Re-checks the width on every insets dispatch. Only when the wide-screen state flips, and
     * both the layout manager and adapter exist, are the spans switched (3 wide, 2 narrow) and a
     * full rebind posted. The flag updates only inside that branch, so a flip seen before
     * setupContent is retried on the next dispatch; insets are passed through unchanged.
     */
    private WindowInsetsCompat onWindowInsets(View v, WindowInsetsCompat insets) {
        boolean isWide = WindowUtils.isWideScreen(v.getContext());
        if (isWide != isWideScreen && layoutManager != null && videosAdapter != null) {
            layoutManager.setSpanCount(isWide? 3: 2);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreWrapper.notifyDataSetChanged();
                }
            });
            isWideScreen = isWide;
        }
        return insets;
    }

    private void stopAdapterExpose() {
        if (loadMoreWrapper == null) {
            return;
        }
        // The cast holds because setupContent wraps the adapter returned by getAdapter.
        CommonExposeAdapter adapter = (CommonExposeAdapter) loadMoreWrapper.getInnerAdapter();
        adapter.stopExpose();
    }


    private void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Each span reports its own first and last visible position, so sorting gives the overall
     * range. Example: first {4,3} and last {9,10} sort to 3 and 10, so positions 3 to 10 are
     * checked. Each position whose view has its top visible is reported; other layout managers
     * report nothing.
     */
    private void reportVisibleItems() {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) manager;
            int[] first = layoutManager.findFirstVisibleItemPositions(null);
            int[] last = layoutManager.findLastVisibleItemPositions(null);

            if (first == null || last == null || first.length == 0 || last.length == 0) {
                return;
            }

            Arrays.sort(first);
            Arrays.sort(last);

            int f = first[0];
            int l = last[last.length - 1];

            for (int i = f; i <= l; i++) {
                if (isTopVisible(manager.findViewByPosition(i))) {
                    if (loadMoreWrapper != null) {
                        ExposeItemReporter.report(i, loadMoreWrapper.getItem(i));
                    }
                }
            }
        }
    }

    /**
     * Keeps input order. It drops results that have none of video, horizontalVideo or aggregation,
     * and results whose mOnlineVideo is null, so the returned list never holds null.
     */
    private List<OnlineVideo> toOnlineVideos(List<SearchVideos> searchVideos) {
        List<OnlineVideo> onlineVideos = new ArrayList<>();
        for (SearchVideos videos : searchVideos) {
            // 跳过没有任何视频内容的结果
            if (videos.video == null && videos.horizontalVideo == null && videos.aggregation == null) {
                continue;
            }
            OnlineVideo onlineVideo = videos.mOnlineVideo;
            if (onlineVideo != null) {
                onlineVideos.add(onlineVideo);
            }
        }
        return onlineVideos;
    }

    /**
     * searchVideoType 6 takes priority over videoType 12, and anything else gets view type 9.
     * Example: searchVideoType 6 with videoType 12 yields 6. onSearchResult never passes null, so
     * it always gets a bean back.
     */
    private UgcSearchResultBean bindViewType(OnlineVideo onlineVideo, UgcSearchResultBean resultBean) {
        if (onlineVideo == null) {
            return null;
        }
        if (onlineVideo.searchVideoType == 6) {
            resultBean.viewType = 6;
        } else if (onlineVideo.videoType == 12) {
            resultBean.viewType = 12;
        } else {
            resultBean.viewType = 9;
        }
        return resultBean;
    }

    /**
     * After the base reload, a new ad controller is built and starts loading ads when an offset is
     * pending or none exists yet. It is bound to the current wrapper and layout manager, so it
     * needs setupContent to have run.
     */
    @Override
    public void reloadMissingPage() {
        super.reloadMissingPage();
        if (hasPendingOffset() || adManager == null) {
            adManager = new SearchAdController(searchQuery, getContext(),
                    loadMoreWrapper, layoutManager, this);
            adManager.loadAds();
        }
    }

    @Override
    protected void onSearchReset() {
        super.onSearchReset();
        if (loadMoreWrapper != null) {
            loadMoreWrapper.clearData();
            loadMoreWrapper.notifyDataSetChanged();
        }
    }

    /**
     * Uses errorDesc as a video id and errorCode as the fallback position. When the position
     * matches the last one handled, it returns early and skips both the stat update and the
     * scroll.
     */
    @Override
    protected void onSearchError(int errorCode, String errorDesc) {
        int index = findItemPosition(errorDesc, errorCode);

        if (cachedVideoId == index) {
            return;
        }

        cachedVideoId = index;
        MediaStatManager.getInstance().updatePlayPosition(errorDesc, index);

        // Scrolls only when the target lies outside the range recorded by onLocateItem; the offset
        // of 0 aligns the item with the top of the list.
        if (index < firstVisibleEdge || index > lastVisibleEdge) {
            recyclerView.scrollToPosition(index);
            StaggeredGridLayoutManager layoutManager =
                    ((StaggeredGridLayoutManager) recyclerView.getLayoutManager());
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(index, 0);
            }
        }
    }

    @Override
    public void onItemClickReport() {
        reportSearchEvent("2");
    }

    @Override
    public void onScrollTop(float currentPageOffset) {
        eventbus.EventBus.c().l(new ScrollEvent(currentPageOffset, pageOffset, mActivity.hashCode()));
    }

    @Override
    public void onDisableScroll() {
        setLayoutScrollEnabled(false);
    }

    /**
     * Does nothing until onSearchResult has set pageNum to 1 on a fresh page. Otherwise it
     * advances the page number and reports list stats with docNum covering all pages in
     * resultList, then syncs the top divider with the last scroll offset.
     */
    @Override
    public void onSearchRefreshed() {
        if (pageNum == 0) {
            return;
        }
        pageNum++;

        SearchListReportBean reportBean = new SearchListReportBean();
        reportBean.mRequestId = MediaStatManager.getInstance().getRequestId();
        reportBean.mSearchEntryFrom = MediaStatManager.getInstance().getSearchEntryFrom();
        reportBean.mSearchResultPageTab = "2";
        reportBean.mSearchWord = searchQuery;
        reportBean.mSearchType = MediaStatManager.getInstance().getSearchType();
        reportBean.docNum = ListUtils.isEmpty(resultList) ? 0 : resultList.size();
        reportBean.mIsSearchResult = ListUtils.isEmpty(resultList) ? "0" : "1";
        reportBean.pageNum = pageNum;
        SearchReporter.reportSearchList(reportBean);

        // 控制顶端 dividerView
        if (scrollOffset > 0) {
            if (dividerView.getVisibility() != View.VISIBLE) {
                dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (dividerView.getVisibility() != View.GONE) {
                dividerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Order matters: the wrapper and layout manager are created before an existing ad controller
     * is rebound to them, and the adapter is attached last, after the layout manager.
     */
    @Override
    protected void setupContent() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        recyclerView.setPadding(ResourceUtils.dp2px(3.0f), 0,
            ResourceUtils.dp2px(3.0f), 0);
        recyclerView.setLayoutParams(layoutParams);
        loadMoreWrapper = new DefaultLoadMoreWrapper(getActivity(), getAdapter(), presenter);
        loadMoreWrapper.setMarginTop(ResourceUtils.dp2px(6.3f));
        layoutManager = new SearchStaggeredGridLayoutManager(isWideScreen? 3: 2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new VideoTabItemDecoration());
        // With GAP_HANDLING_NONE the grid never moves items between spans to fill gaps, so items
        // stay in their columns.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // A controller left from an earlier search still points at the old wrapper and manager, so
        // it is rebound here.
        if (adManager != null) {
            adManager.bindList(loadMoreWrapper, layoutManager);
        }
        loadMoreWrapper.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(loadMoreWrapper);
    }

    /**
     * Ignored unless the tab is visible to the user, so only the visible tab removes the reported
     * item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedbackEvent(FeedbackEvent event) {
        if (!getUserVisiableInternal()) {
            return;
        }

        if (event == null) {
            return;
        }

        if (StringUtils2.isEmpty(event.id)) {
            return;
        }

        removeFeedbackItem(event.id, event.position);
    }

    /**
     * After the guards (including an early return when isVisibleFlagged is true), it copies the
     * like count and liked state to the first bean with the event's video id. Only that row is
     * rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeRefresh(LikeRefreshEvent event) {
        if (loadMoreWrapper == null) {
            return;
        }
        if (StringUtils2.isEmpty(event.videoId)) {
            return;
        }
        if (loadMoreWrapper.getDataList() == null || loadMoreWrapper.getDataList().size() == 0) {
            return;
        }
        if (ListUtils.isEmpty(loadMoreWrapper.getDataList())) {
            return;
        }
        if (isVisibleFlagged()) {
            return;
        }
        for (int i = 0; i < loadMoreWrapper.getDataList().size(); i++) {
            Object item = loadMoreWrapper.getDataList().get(i);
            if (item instanceof UgcSearchResultBean) {
                UgcSearchResultBean ugcSearchResultBean = (UgcSearchResultBean) item;
                OnlineVideo onlineVideo = ugcSearchResultBean.onlineVideo;
                if (onlineVideo != null && event.videoId.equals(onlineVideo.getVideoId())) {
                    ugcSearchResultBean.onlineVideo.setLikedCount(event.likedCount);
                    ugcSearchResultBean.onlineVideo.setUserLiked(event.userLiked);
                    loadMoreWrapper.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * itemId is a wrapper position. The row is removed only when its bean's ad id equals videoID,
     * and the ad controller is told before the wrapper drops the row.
     */
    public void removeFeedbackItem(String videoID, int itemId) {
        if (loadMoreWrapper == null) {
            return;
        }

        if (StringUtils2.isEmpty(videoID)) {
            return;
        }

        if (loadMoreWrapper.getDataList() == null || loadMoreWrapper.getDataList().size() == 0) {
            return;
        }

        // Positions at or past the end of the list are ignored.
        if (loadMoreWrapper.getDataList().size() <= itemId) {
            return;
        }

        Object item = loadMoreWrapper.getDataList().get(itemId);

        if (!(item instanceof UgcSearchResultBean)) {
            return;
        }

        UgcSearchResultBean value = (UgcSearchResultBean) item;
        if (TextUtils.equals(videoID, AdUtils.getAdId(value))) {
            if (adManager != null) {
                adManager.onItemRemoved(itemId);
            }

            // Positions after the removed row shift up, so the whole list is refreshed and the
            // visible items are reported again 500 ms later.
            loadMoreWrapper.removeItemAt(itemId);
            loadMoreWrapper.refreshAll();
            // 删除item后延迟重新上报可见item
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportVisibleItems();
                }
            }, 500L);
        }
    }

    /**
     * Each new search gets a fresh ad controller built with the current query, replacing any
     * earlier one.
     */
    @Override
    public void searchAgain() {
        super.searchAgain();
        adManager = new SearchAdController(searchQuery, getContext(),
                loadMoreWrapper, layoutManager, this);
        adManager.loadAds();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // The insets listener lets the column count follow width changes without recreating the
        // view.
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView, (v, insets) ->
                onWindowInsets(v, insets));
    }

    @Override
    protected int getSearchSource() {
        return 9;
    }

    @Override
    protected void onScrollStateIdle() {
        CommonExposeAdapter adapter = (CommonExposeAdapter) videosAdapter;
        adapter.stopExpose();
    }

    @Override
    public void onLocateItem(int index, int size) {
        if (layoutManager == null) {
            return;
        }
        // Takes the smaller of the first two spans' first completely visible positions and the
        // larger of their last visible positions. Example: {5,4} and {11,12} give 4 and 12; a
        // third span in wide mode is not read.
        int[] firstArr = layoutManager.findFirstCompletelyVisibleItemPositions(null);
        int[] lastArr = layoutManager.findLastVisibleItemPositions(null);
        int first = firstArr != null && firstArr.length > 1 ? Math.min(firstArr[0], firstArr[1]) : -1;
        int last = lastArr != null && lastArr.length > 1 ? Math.max(lastArr[0], lastArr[1]) : -1;

        firstVisibleEdge = first;
        lastVisibleEdge = last;

        // A negative size means locate by item index; otherwise size is treated as a scroll
        // offset.
        if (size < 0) {
            if (recyclerView != null) {
                ListScrollHelper.locateByPosition(recyclerView, index);
            }
        } else {
            ListScrollHelper.locateByOffset(recyclerView, size);
        }
    }

    @Override
    protected CommonExposeAdapter<UgcSearchResultBean> getAdapter() {
        // Created once, with this fragment as both the listener and the expose callback; later
        // calls return the same instance.
        if (videosAdapter == null) {
            videosAdapter = new UgcSearchVideosAdapter(getActivity(), presenter,
                    searchQuery, getExposeKey(), this);
            videosAdapter.setExposeCallback(this);
        }
        return videosAdapter;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!eventbus.EventBus.c().j(this)) {
            eventbus.EventBus.c().q(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!eventbus.EventBus.c().j(this)) {
            eventbus.EventBus.c().q(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (eventbus.EventBus.c().j(this)) {
            eventbus.EventBus.c().s(this);
        }
    }

    /**
     * Each non-null bean with a video is reported twice: once as a video expose and once as an
     * items expose. Its index comes from resultList.indexOf, which is -1 when absent, and the item
     * type is "20" for image sets and "4" otherwise.
     */
    @Override
    public void onExpose(List<UgcSearchResultBean> list) {
        for (int i = 0; i < list.size(); i++) {
            UgcSearchResultBean resultBean = list.get(i);
            if (resultBean != null && resultBean.onlineVideo != null) {
                int index = resultList.indexOf(resultBean);
                OnlineVideo onlineVideo = resultBean.onlineVideo;
                SearchReporter.reportVideoExpose(0, index, onlineVideo.source, onlineVideo.videoId,
                        onlineVideo.userId, "2", "null", "null", 0, onlineVideo.videoType);
                List<String> userIds = new ArrayList<>();
                List<String> sources = new ArrayList<>();
                userIds.add(onlineVideo.userId);
                sources.add(onlineVideo.source);
                List<String> videoIds = new ArrayList<>();
                videoIds.add(onlineVideo.videoId);
                SearchReporter.reportItemsExpose(index, userIds, onlineVideo.isImageSet ? "20" : "4", "2",
                        videoIds, -1, sources);
            }
        }
    }

    @Override
    protected String getSearchType() {
        return "data_video";
    }

    @Override
    public void onExposeCheck() {
        reportVisibleItems();
    }

    /**
     * @return 当前请求的offset，最小为1
     */
    @Override
    public int getRefreshCount() {
        // Clamps the offset to at least 1, for example 0 becomes 1 and 20 stays 20; with no input
        // it returns 1.
        if (searchInput != null) {
            return searchInput.offset < 1 ? 1 : searchInput.offset;
        }

        return 1;
    }

    @Override
    public void onEnableScroll() {
        setLayoutScrollEnabled(true);
    }

    /**
     * Before setupContent the manager is null, so scroll toggles are dropped.
     */
    private void setLayoutScrollEnabled(boolean enabled) {
        if (layoutManager != null) {
            layoutManager.setScrollEnabled(enabled);
        }
    }

    @Override
    public void onAdsFail() {

    }

    @Override
    public void onImgLoadingComplete() {

    }

    /**
     * An empty result releases the player and clears the last clicked video.
     */
    @Override
    protected void onSearchEmpty() {
        PlayerManager.getInstance().releasePlayer(true);
        ClickReporter.setLastVideo(null);
    }

    @Override
    public void onScrollStateChanged2(@NonNull RecyclerView recyclerView, int i) {
        reportVisibleItems();
        // Sized 3 to fit wide mode's three spans; when layoutManager is null the array stays all
        // zero, so the idle check below never matches.
        int[] firstCompletelyVisibleItemPositions = new int[3];
        if (layoutManager != null) {
            layoutManager.findFirstCompletelyVisibleItemPositions(firstCompletelyVisibleItemPositions);
        }
        if (i == RecyclerView.SCROLL_STATE_IDLE) {
            // When scrolling stops and span 0 or 1 starts with position 1 fully visible, item
            // decorations are recomputed.
            if (firstCompletelyVisibleItemPositions[0] == 1 || firstCompletelyVisibleItemPositions[1] == 1) {
                recyclerView.invalidateItemDecorations();
            }
        }
    }

    @Override
    public void onScrolled2(@NonNull RecyclerView recyclerView, int dx, int dy) {
        reportVisibleItems();
        // 控制顶端 dividerView
        if (this.recyclerView != null) {
            // scrollOffset is shared with onSearchRefreshed, which uses it for the same divider
            // check.
            scrollOffset = this.recyclerView.computeVerticalScrollOffset();
        }

        if (scrollOffset > 0) {
            if (dividerView != null && dividerView.getVisibility() != View.VISIBLE) {
                dividerView.setVisibility(View.VISIBLE);
            }
            // The ad controller hears about scrolls only while the fragment is resumed and the
            // list is away from the top.
            if (adManager != null && isResumed()) {
                adManager.onListScrolled();
            }
        } else {
            if (dividerView != null && dividerView.getVisibility() != View.GONE) {
                dividerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onSearchResult(SearchResultOutput searchResultOutput, int loadMoreCount) {
        SearchListReportBean reportBean = new SearchListReportBean();
        reportBean.mRequestId = MediaStatManager.getInstance().getRequestId();
        reportBean.mSearchEntryFrom = MediaStatManager.getInstance().getSearchEntryFrom();
        reportBean.mSearchResultPageTab = "2";
        reportBean.mSearchWord = searchQuery;
        reportBean.mSearchType = MediaStatManager.getInstance().getSearchType();
        reportBean.pageNum = pageNum;

        // An empty fresh page clears the list, an empty load-more page only ends loading; both
        // report no results.
        if (ListUtils.isEmpty(searchResultOutput.getData())) {
            if (loadMoreCount == 0) {
                showBlankView();
                loadMoreWrapper.clearData();
            } else {
                loadMoreWrapper.showLoadFinished(null);
            }

            reportBean.mIsSearchResult = "0";
            reportBean.docNum = 0;
            SearchReporter.reportSearchList(reportBean);
            return;
        } else {
            showResultView();
        }

        List<OnlineVideo> newOnlineVideos = toOnlineVideos(searchResultOutput.getData());

        List<UgcSearchResultBean> dataInWrapper = new ArrayList<>();
        // 重新搜索的情况
        if (loadMoreCount == 0) {
            // A fresh search restarts the item count and forgets the last position handled by
            // onSearchError.
            itemCount = 0;
            cachedVideoId = -1;
        }

        for (OnlineVideo onlineVideo : newOnlineVideos) {
            UgcSearchResultBean ugcSearchResultBean = new UgcSearchResultBean();
            ugcSearchResultBean.onlineVideo = onlineVideo;

            ugcSearchResultBean = bindViewType(onlineVideo, ugcSearchResultBean);
            // Every bean carries the current corrected-query flag for the adapter.
            ugcSearchResultBean.ifShowErrorCorrectView = showCorrectedQuery;
            dataInWrapper.add(ugcSearchResultBean);
            itemCount++;
        }

        if (!ListUtils.isEmpty(dataInWrapper)) {
            SearchStats.getInstance().resultCount = dataInWrapper.size();
            SearchStats.getInstance().reportShow("2");
        }

        // On a fresh page the page number restarts at 1, resultList is emptied, and the wrapper
        // data is replaced. stopExposeTask is re-posted 1 s later, cancelling any pending run, and
        // the scroll to top is posted to a later message.
        if (loadMoreCount == 0) {
            pageNum = 1;
            reportBean.pageNum = 1;
            // 重新拉取时清空results
            resultList.clear();
            addCorrectHeader(dataInWrapper);
            loadMoreWrapper.resetData(dataInWrapper);
            if (recyclerView != null) {
                recyclerView.removeCallbacks(stopExposeTask);
                recyclerView.postDelayed(stopExposeTask, 1000L);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToTop();
                    }
                });
            }
            reportBean.docNum = itemCount;
            reportBean.mIsSearchResult = "1";
            SearchReporter.reportSearchList(reportBean);
            // 上报当前可见的item
            reportVisibleItems();
        } else {
            // On the load-more path only this page's beans go to replaceAllTimed, loading is
            // marked finished, and pageNum is left unchanged.
            loadMoreWrapper.replaceAllTimed(dataInWrapper);
            loadMoreWrapper.showLoadFinished(null);
        }

        // Both paths append this page, so resultList holds every page since the last fresh search.
        resultList.addAll(dataInWrapper);
        reportSearchShow("2");
        if (adManager != null) {
            // Each page that reaches this point marks results as ready for the ad controller.
            adManager.setResultReady(true);
        }
    }
}

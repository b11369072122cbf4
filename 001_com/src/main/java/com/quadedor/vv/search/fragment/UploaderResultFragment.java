/*
 * Shows uploader search results as a paged list of user rows and keeps each row's follow state
 * current. onSearchResult flattens the user lists of every response item into beans, replacing the
 * list on a fresh search (type 0) or appending on a later page, and mirrors them in results for
 * reporting. setupContent must run before any response arrives, because it builds the
 * loadMoreWrapper that onSearchResult uses without a null check. onInterestChanged, a main-thread
 * event handler, updates the matching row, and the scroll callbacks track the offset that shows or
 * hides the divider.
 */
package com.quadedor.vv.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.search.adapter.UgcSearchUserViewAdapter;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.net.output.SearchResultOutput;
import com.quadedor.vv.search.net.output.SearchVideos;
import com.quadedor.vv.search.report.SearchListReportBean;

import utils.ListUtils;
import utils.ResourceUtils;

import helper.SearchReporter;

import java.util.ArrayList;
import java.util.List;

import stat.MediaStatManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import interest.FollowChangedEvent;
import stats.SearchStats;
import event.ScrollEvent;

import zd.ExposeListener;

public class UploaderResultFragment extends UgcSearchExposeFragment<UgcSearchResultBean> implements ExposeListener {

    /**
     * Created once by getAdapter and reused, so the same instance becomes the inner adapter of
     * loadMoreWrapper.
     */
    private UgcSearchUserViewAdapter userAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Copy of the beans shown, used for report document counts and as the position source in
     * onExpose; cleared by a fresh search and by an empty fresh response.
     */
    private List<UgcSearchResultBean> results = new ArrayList<>();
    /**
     * Last vertical scroll offset in pixels; a positive value means the list has moved off the
     * top, which shows the divider.
     */
    private int scrollOffset;
    /**
     * Posted one second after a fresh result is shown to stop exposure tracking on the inner
     * adapter; returns quietly if the wrapper was never built.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (null == loadMoreWrapper) {
                return;
            }
            CommonExposeAdapter exposeAdapter = (CommonExposeAdapter) loadMoreWrapper.getInnerAdapter();
            exposeAdapter.stopExpose();
        }
    };

    /**
     * Keeps response order and skips items with an empty user list; for example, items holding 2,
     * 0 and 3 users give 5 users.
     */
    private List<Videos.User> collectUsers(List<SearchVideos> list) {
        List<Videos.User> collectUsers = new ArrayList<>();
        for (SearchVideos searchVideos : list) {
            if (ListUtils.isEmpty(searchVideos.userList)) {
                continue;
            }
            collectUsers.addAll(searchVideos.userList);
        }
        return collectUsers;
    }

    /**
     * notifyDataSetChanged is needed so the RecyclerView drops views bound to the cleared rows;
     * results is not cleared here.
     */
    @Override
    protected void onSearchReset() {
        super.onSearchReset();
        if (null != loadMoreWrapper) {
            loadMoreWrapper.clearData();
            loadMoreWrapper.notifyDataSetChanged();
        }
    }

    @Override
    protected void onScrollStateIdle() {
    }

    public void reloadTab() {
        reportSearchEvent("3");
    }

    @Override
    protected String getPageTab(int index) {
        return "1";
    }

    @Override
    public void onScrollTop(float alpha) {
        eventbus.EventBus.c().l(new ScrollEvent(alpha, searchTabIndex, ((Object) mActivity).hashCode()));
    }

    /**
     * Returns while pageNum is still 0, that is, before a fresh result has set it to 1. Otherwise
     * it counts one more page (1 becomes 2), reports the current results size, and syncs the
     * divider to the stored offset.
     */
    @Override
    public void onSearchRefreshed() {
        if (pageNum == 0) {
            return;
        }
        pageNum = pageNum + 1;
        SearchListReportBean reportBean = new SearchListReportBean();
        reportBean.mRequestId = MediaStatManager.getInstance().getRequestId();
        reportBean.mSearchEntryFrom = MediaStatManager.getInstance().getSearchEntryFrom();
        reportBean.mSearchResultPageTab = "3";
        reportBean.mSearchWord = searchQuery;
        reportBean.mSearchType = MediaStatManager.getInstance().getSearchType();
        reportBean.docNum = ListUtils.isEmpty(results) ? 0 : results.size();
        reportBean.mIsSearchResult = ListUtils.isEmpty(results) ? "0" : "1";
        reportBean.pageNum = pageNum;
        SearchReporter.reportSearchList(reportBean);
        if (scrollOffset > 0) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupContent() {
        // The wrapper wraps the adapter from getAdapter, and this fragment handles its load-more
        // requests.
        loadMoreWrapper = new DefaultLoadMoreWrapper(getActivity(), getAdapter(), presenter);
        loadMoreWrapper.setMarginTop(ResourceUtils.dpToPx(16.7f));
        layoutManager = new CommonLinearLayoutManager(getContext());
        loadMoreWrapper.setOnLoadMoreListener(this);
        if (null != recyclerView) {
            recyclerView.setAnimation(null);
            recyclerView.setLayoutManager(layoutManager);
            // Change animations are turned off so notifyItemChanged after a follow change redraws
            // the row in place without a cross-fade.
            if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
                SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
                if (animator != null) {
                    animator.setSupportsChangeAnimations(false);
                }
            }
            recyclerView.setAdapter(loadMoreWrapper);
        }
    }

    @Override
    protected CommonExposeAdapter<UgcSearchResultBean> getAdapter() {
        if (userAdapter == null) {
            // The fragment is also set as expose callback, so onExpose receives the beans the
            // adapter reports as exposed.
            userAdapter = new UgcSearchUserViewAdapter(getActivity(), presenter, exposeCallback, "3", this);
            userAdapter.setExposeCallback(this);
        }
        return userAdapter;
    }

    @Override
    protected String getSearchType() {
        return "data_uploader";
    }

    @Override
    protected int getSearchSource() {
        return 10;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!eventbus.EventBus.c().j(this)) {
            eventbus.EventBus.c().q(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventbus.EventBus.c().j(this)) {
            eventbus.EventBus.c().s(this);
        }
    }

    /**
     * Each exposed bean is reported on its own with one user id and source, and its position is
     * looked up in results (-1 if absent). A bean without a user returns from the whole method, so
     * later beans in the same batch are not reported.
     */
    @Override
    public void onExpose(List<UgcSearchResultBean> models) {
        for (UgcSearchResultBean model : models) {
            List<String> ids = new ArrayList<>();
            List<String> searchIds = new ArrayList<>();
            if (model.user == null) {
                return;
            }
            ArrayList<String> docIdList = new ArrayList<>();
            ids.add(model.user.userId);
            searchIds.add(model.user.source);
            SearchReporter.reportItemsExpose(
                    results.indexOf(model),
                    ids,
                    "1",
                    "3",
                    docIdList,
                    -1,
                    searchIds);
        }
    }

    @Override
    public void onScrollStateChanged2(@NonNull RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled2(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Reads the offset from the fragment's own list, not the parameter; if that list is null,
        // the previous offset is kept.
        if (null != this.recyclerView) {
            scrollOffset = this.recyclerView.computeVerticalScrollOffset();
        }
        if (null != dividerView && scrollOffset > 0) {
            dividerView.setVisibility(View.VISIBLE);
        } else if (null != dividerView) {
            dividerView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterestChanged(FollowChangedEvent event) {
        if (!event.success) {
            return;
        }
        if (null == loadMoreWrapper) {
            return;
        }
        MultiItemTypeAdapter adapter = loadMoreWrapper.getInnerAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            Object o = adapter.getItem(i);
            if (!(o instanceof UgcSearchResultBean)) {
                continue;
            }
            UgcSearchResultBean bean = (UgcSearchResultBean) o;
            if (bean.user == null) {
                continue;
            }
            String uploaderId = bean.user.userId;
            if (TextUtils.equals(event.userId, uploaderId)) {
                // Set the follow state from the event and move the follower count only when the
                // state changes
                switch (bean.user.followType) {
                    case 0:
                        if (event.followed) {
                            bean.user.followType = 1;
                            bean.user.followers = bean.user.followers + 1;
                        }
                        break;
                    case 1:
                        if (!event.followed) {
                            bean.user.followType = 0;
                            bean.user.followers = Math.max(bean.user.followers - 1, 0);
                        }
                        break;
                    case 2:
                        if (!event.followed) {
                            bean.user.followType = 3;
                            bean.user.followers = Math.max(bean.user.followers - 1, 0);
                        }
                        break;
                    case 3:
                        if (event.followed) {
                            bean.user.followType = 2;
                            bean.user.followers = bean.user.followers + 1;
                        }
                        break;
                    default:
                        break;
                }
                // When this tab is not visible, the row is not redrawn; its position is stored
                // instead, and a later change overwrites an earlier one.
                boolean isCurrentTab = isVisibleFlagged();
                if (isCurrentTab) {
                    loadMoreWrapper.notifyItemChanged(i);
                } else {
                    pendingItemPosition = i;
                }
                break;
            }
        }
    }

    @Override
    protected void onSearchResult(SearchResultOutput output, int type) {
        SearchListReportBean reportBean = new SearchListReportBean();
        reportBean.mRequestId = MediaStatManager.getInstance().getRequestId();
        reportBean.mSearchEntryFrom = MediaStatManager.getInstance().getSearchEntryFrom();
        reportBean.mSearchResultPageTab = "3";
        reportBean.mSearchWord = searchQuery;
        reportBean.mSearchType = MediaStatManager.getInstance().getSearchType();
        // An empty fresh-search response clears earlier rows; any empty response reports zero
        // documents and skips reportSearchShow.
        if (ListUtils.isEmpty(output.getData())) {
            if (type == 0) {
                showBlankView();
                loadMoreWrapper.clearData();
                results.clear();
            } else {
                loadMoreWrapper.showLoadFinished(null);
            }
            reportBean.mIsSearchResult = "0";
            reportBean.docNum = 0;
            SearchReporter.reportSearchList(reportBean);
            return;
        }
        showResultView();
        // Every flattened user becomes a row of view type 7.
        List<Videos.User> userList = collectUsers(output.getData());
        List<UgcSearchResultBean> bannerList = new ArrayList<>();
        for (Videos.User user : userList) {
            UgcSearchResultBean bean = new UgcSearchResultBean();
            bean.viewType = 7;
            bean.user = user;
            bannerList.add(bean);
        }
        reportBean.docNum = bannerList.size();
        // The stored result count is this response's size, not the running total.
        SearchStats.getInstance().resultCount = bannerList.size();
        SearchStats.getInstance().setPageTab("3");
        if (type == 0) {
            // Resetting pageNum to 1 lets onSearchRefreshed count the pages that follow.
            pageNum = 1;
            reportBean.pageNum = 1;
            // Runs before resetData and before results.addAll, so any change it makes to
            // bannerList reaches both the display and results.
            addCorrectHeader(bannerList);
            results.clear();
            loadMoreWrapper.resetData(bannerList);
            if (null != recyclerView) {
                recyclerView.scrollToPosition(0);
                // Removing the pending task first keeps a single one, so exposure stops 1000 ms
                // after the latest fresh result, not after an earlier one.
                recyclerView.removeCallbacks(refreshTask);
                recyclerView.postDelayed(refreshTask, 1000L);
            }
            reportBean.mIsSearchResult = "1";
            SearchReporter.reportSearchList(reportBean);
        } else {
            // Appended pages are not reported with reportSearchList here; only fresh and empty
            // responses are.
            loadMoreWrapper.addData(bannerList);
            loadMoreWrapper.showLoadFinished(null);
        }
        results.addAll(bannerList);
        // Reached only for non-empty responses, on both fresh and appended pages.
        reportSearchShow("3");
    }
}

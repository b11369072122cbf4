/*
 * Shows one ranked hot-search list in a RecyclerView. The list comes either from data passed in
 * the arguments at creation or, when none was passed, from a SearchHotRankViewModel, which answers
 * through the HotListView methods onHotListLoaded and clearHotList. bindData rewrites the shared
 * events list in place, numbers each entry, refreshes the adapter, reports exposure and asks the
 * ad helper to insert ads. initContentView relies on onCreate having read listType and any
 * preloaded list first. Visibility callbacks report ad entries as they scroll into view.
 */
package com.quadedor.vv.search.fragment;

import searchcontract.HotListView;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.net.NetErrorPageView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.LayoutCallback;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.util.UgcSupportFragment;
import com.quadedor.vv.report.trace.PageTracer;
import com.quadedor.vv.search.ad.KxkSdkSearchHotAdHelper;
import com.quadedor.vv.search.adapter.SearchRankAdapter;
import com.quadedor.vv.search.model.HotEvent;
import com.quadedor.vv.search.net.output.SearchTopEventListOutput;
import com.quadedor.vv.search.viewmodel.SearchHotRankViewModel;

import utils.ResourceUtils;
import utils.StringUtils2;
import utils.ListUtils;
import util.ViewRadiusUtils;
import util.RecyclerViewVisibilityUtils;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import sdksearch.SdkSearchUtil;

import statistics.SearchStatistics;

public class SearchHotRankFragment extends UgcSupportFragment implements HotListView {

    private static final String TAG = "SearchHotRankFragment";

    private final static String HOT_LIST_TYPE_KEY = "hot_list_type";

    private final static String HOT_LIST_KEY = "hot_list_bean";

    private RecyclerView recyclerView;

    private NetErrorPageView errorPageView;

    private SearchRankAdapter adapter;

    private RelativeLayout emptyLayout;

    /**
     * One list instance is shared with the adapter and the ad helper. It is only cleared and
     * refilled in place, never reassigned, so both keep seeing the current entries.
     */
    private List<HotEvent> events = new ArrayList<>();

    /**
     * Holds the preloaded list from the arguments. It is null after newInstance, and
     * initContentView then creates a view model instead of binding.
     */
    private SearchTopEventListOutput hotListBean;

    /**
     * Created only when no list was preloaded, so onExposeResume can reload only in that case.
     */
    private SearchHotRankViewModel viewModel;

    private int listType;

    private int defaultIndex = 0;

    KxkSdkSearchHotAdHelper adHelper;

    private void onErrorRefresh2() {
        onErrorRefresh();
    }

    /**
     * Hides the keyboard and moves focus to the list on any touch. Returning false leaves the
     * event to the RecyclerView, so scrolling still works.
     */
    private boolean onRecyclerTouch(View v, MotionEvent event) {
        hideSoftInput(v.getContext(), v);
        v.requestFocus();
        return false;
    }

    private void onItemVisible(boolean visible, int position) {
        Logger.debug(TAG + "", "recyclerView item visible position:" + position);
        // Positions at or past the end are ignored: with 5 entries, a callback for position 5
        // reports nothing.
        if (events.size() > position) {
            HotEvent hotEvent = events.get(position);
            if (hotEvent.onlineVideo != null && hotEvent.onlineVideo.isAdsType()) {
                SdkSearchUtil.reportAdItemVisible(position, hotEvent);
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_search_host_list;
    }

    public static SearchHotRankFragment newInstance(int type) {
        SearchHotRankFragment fragment = new SearchHotRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString(HOT_LIST_TYPE_KEY, String.valueOf(type));
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SearchHotRankFragment newInstanceWithData(int type, SearchTopEventListOutput hotListBean) {
        SearchHotRankFragment fragment = new SearchHotRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString(HOT_LIST_TYPE_KEY, String.valueOf(type));
        // Storing the list as Serializable lets the fragment bind it without making any request.
        bundle.putSerializable(HOT_LIST_KEY, hotListBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void notifyExposeChanged(boolean isCurrentTab) {
        if (isCurrentTab) {
            Logger.debug(TAG, "notifyExpose " + this.listType + " onExposeResume ");
            onExposeResume();
        }  else {
            Logger.debug(TAG, "notifyExpose " + this.listType + " onExposePause " );
            onExposePause();
        }
    }

    public void onExposeResume() {
        // 列表为空时重新请求热榜
        if (this.viewModel != null && ListUtils.isEmpty(events)) {
            // Requests the list again when the tab becomes current while nothing is shown, for
            // example after an empty load or a clearHotList. Fragments created with data have no
            // view model, so they never reload here.
            viewModel.loadHotList(listType);
        }
    }

    public void onExposePause() {

    }

    @Override
    public void onFragmentVisibleLog() {

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initContentView() {
        super.initContentView();
        emptyLayout = (RelativeLayout) findContentViewById(R.id.fragment_search_host_list_recycler_rl);
        ViewRadiusUtils.setRadius(emptyLayout, ResourceUtils.getDimensionPixelSize(R.dimen.vv_base_radius_10));
        recyclerView = (RecyclerView) findContentViewById(R.id.ugc_search_history_recommend_recyclerView);
        recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_sdk_transparent));
        errorPageView = (NetErrorPageView) findContentViewById(R.id.error_pager_view);
        errorPageView.setOnRefreshListener(() -> onErrorRefresh2());
        // The adapter receives the shared events list and listType, so listType must already have
        // been read by onCreate.
        adapter = new SearchRankAdapter(getContext(), events, listType);
        recyclerView.setLayoutManager(new CommonLinearLayoutManager(getContext(),
                new LayoutCallback() {
                    @Override
                    public void completed() {
                        PageTracer.getInstance().reportPageLoadEnd("search_mid_page");
                    }
                }));
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.setOnTouchListener(this::onRecyclerTouch);
        // Preloaded data is bound at once. adHelper is still null at this point, so this first
        // bindData inserts no ads.
        if (hotListBean == null) {
            viewModel = new SearchHotRankViewModel(this);
        } else {
            bindData(hotListBean);
        }
        adHelper = new KxkSdkSearchHotAdHelper(0, getContext(), events, adapter);
        RecyclerViewVisibilityUtils.setOnItemVisibleListener(recyclerView, this::onItemVisible);
    }

    @Override
    public void clearHotList() {
        // Clears in place and hides the container without notifying the adapter.
        this.events.clear();
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHotListLoaded(SearchTopEventListOutput hotListBean) {
        bindData(hotListBean);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String type = bundle.getString(HOT_LIST_TYPE_KEY, "");
        // A missing or empty type becomes 0. Otherwise the string written by the factory methods
        // is parsed back, so "2" becomes 2.
        this.listType = StringUtils2.isEmpty(type) ? 0 : Integer.parseInt(type);
        this.hotListBean = (SearchTopEventListOutput)bundle.getSerializable(HOT_LIST_KEY);
    }

    private void bindData(SearchTopEventListOutput hotListBean) {
        // Clears first so that a new load replaces the previous entries instead of appending to
        // them.
        this.events.clear();
        if (!ListUtils.isEmpty(hotListBean.list)) {
            List<HotEvent> temp = new ArrayList<>();
            for (int i = 0; i < hotListBean.list.size(); i++) {
                HotEvent event = hotListBean.list.get(i);
                // Each entry is tagged with type 1 and given a 1-based rank, so the third item
                // gets seq 3.
                event.type = 1;
                event.seq = i + 1;
                temp.add(event);
            }
            this.events.addAll(temp);
        }
        if (!ListUtils.isEmpty(this.events)) {
            adapter.notifyDataSetChanged();
            // Exposure is reported on a copy, so later in-place changes to events do not alter the
            // list handed to reporting.
            ArrayList<HotEvent> sugListTemp = new ArrayList<>(this.events);
            // 曝光统计上报
            SearchStatistics.reportHotListExpose(listType, sugListTemp);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        // Null during the first bind of preloaded data. On later binds, ads are inserted after the
        // hot events are in place.
        if (adHelper != null) {
            adHelper.insertHotAds();
        }
    }

}

/*
 * Shows a two-column grid of small videos that supports pull-to-refresh, loading more pages, and a
 * per-item negative-feedback panel. initContentView builds the views and shows a placeholder
 * loading adapter. initData then creates the data source and asks it for entry data. The data
 * source reports back through onDataLoaded, onLoadError and onEmptyState, which swap the
 * placeholder for preLoadMoreWrapper (wrapping smallVideoAdapter) and stop the refresh animation.
 * Event-bus handlers, registered in onCreate and unregistered in onDestroy, patch like and comment
 * counts, drop disliked videos, cancel requests and reload the list. select and remove share
 * selectedPosition and feedbackShowing so at most one item shows its feedback panel.
 */
package com.quadedor.vv.small.videocontainer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import events.AccountChangedEvent;
import events.CommentRefreshEvent;
import events.LikeRefreshEvent;
import events.TabDoubleClickEvent;

import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.ui.fragment.BaseTabFragment;
import com.quadedor.vv.baselibrary.ui.view.EarStatusBarAdapterView;
import com.quadedor.vv.baselibrary.ui.view.EarStatusBarBgView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonGridLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultPreLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeCallback;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.baselibrary.utils.ClassType;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.utils.ReportClassDescription;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.model.ListItemHelper;
import com.quadedor.vv.online.smallvideo.ISmallTab;
import com.quadedor.vv.online.smallvideo.ISmallVideoConstant$SmallVideoLoadType;
import com.quadedor.vv.online.smallvideo.SmallVideoDataProvider;
import com.quadedor.vv.online.smallvideo.SmallVideoDataSource;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.VideoRefreshHeaderLayout;
import com.quadedor.vv.online.widget.recyclerview.OnlineVideoRecyclerView;
import com.quadedor.vv.online.widget.recyclerview.VideoLoadingAdapter;
import com.quadedor.vv.small.videocontainer.recyclerview.SmallListItemDecoration;
import com.quadedor.vv.small.videocontainer.recyclerview.SmallVideoAdapter;

import utils.DeviceUtils;
import utils.ListUtils;
import utils.ResourceUtils;
import utils.StatusBarUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.ToastUtils2;
import utils.ViewUtils2;

import provider.ContextProvider;

import callback.CommentUpdater;
import callback.ItemUpdater;
import callback.LikeUpdater;
import callback.TabCallback;

import java.util.List;

import log.Logger;

import ugc.UgcFinishEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import eventbus.EventHub;

import datasource.DefaultSmallVideoDataSource;

import expose.ExposeReporter;

import netstate.NetStateManager;

import pagestate.PageStateManager;

import request.CancelNetRequestEvent;

/**
 * Acts as its own refresh listener, expose callback and data-source callback, so every load result
 * and refresh hook lands back on this instance.
 */
@ReportClassDescription(classType = ClassType.FRAGMENT, description = "小视频tab页")
public class SmallVideoTabFragment extends BaseTabFragment
        implements ISmallTab, SwipeToLoadLayout.OnRefreshListener, ExposeCallback<OnlineVideo>, SmallVideoDataProvider {
    /**
     * Used for log lines and also handed to ExposeReporter when locating a feedback position.
     */
    private static final String TAG = "SmallVideoTabFragment";

    protected EarStatusBarAdapterView earStatusBar;
    protected View bottomPaddingView;
    /**
     * Placeholder adapter attached first; it is replaced by preLoadMoreWrapper once data arrives
     * or once refreshTabList finds data already cached.
     */
    protected VideoLoadingAdapter loadingAdapter;
    protected SmallVideoAdapter smallVideoAdapter;
    /**
     * Wraps smallVideoAdapter and may add header rows, so adapter positions are data-list
     * positions plus getHeaderCount().
     */
    protected DefaultPreLoadMoreWrapper preLoadMoreWrapper;
    protected SwipeToLoadLayout refreshLayout;
    protected VideoRefreshHeaderLayout refreshHeaderLayout;
    protected OnlineVideoRecyclerView recyclerView;
    protected EarStatusBarBgView earStatusBarBgView;
    protected CommonVNetErrorPageView errorPageView;
    protected View refreshShadowView;
    /**
     * Assigned in initData. Its callback is set back to this fragment before each refresh or
     * load-more, because another screen can take it over, as the from == 1 branch of
     * onCancelNetRequest shows.
     */
    protected SmallVideoDataSource tabDataSource;
    /**
     * Only set when the host activity implements TabCallback, so it may stay null; callers check
     * it before canRefresh or requestRefresh.
     */
    protected TabCallback tabCallback;
    /**
     * Passed to the data source in initData before loadEntry, so a subclass must change it before
     * initData runs for the new size to apply.
     */
    protected int pageSize = 100;
    protected CommonGridLayoutManager gridLayoutManager;
    /**
     * Kept in a field so onDestroy can remove the same listener instance.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private boolean hasPendingState;
    // The last time the tab became visible to the user.
    private long lastResumeTime;
    // Is currently visible to the user.
    protected boolean isUserVisible;

    // 正在展示反馈的item位置
    private int selectedPosition = -1;
    /**
     * True between select and remove; remove returns at once while it is false, so the scroll
     * listener does no work when no panel is open.
     */
    protected boolean feedbackShowing;

    /**
     * Read from the "extra_from_type" argument; it is 0 when there are no arguments or the key is
     * missing.
     */
    protected int fromType = 0;

    @Override
    protected int getContentLayoutId() {
        return R.layout.ugc_fragment_small_tab;
    }

    /**
     * Subclass hook for another data source; initData stores the result and registers this
     * fragment as its callback.
     */
    protected SmallVideoDataSource createDataSource() {
        return DefaultSmallVideoDataSource.getInstance();
    }

    /**
     * Called once from initContentView. The result becomes the inner adapter of
     * preLoadMoreWrapper, and refreshRunnable later casts that inner adapter to
     * CommonExposeAdapter.
     */
    protected SmallVideoAdapter createAdapter(ContextProvider contextProvider) {
        return new SmallVideoAdapter(getActivity(), contextProvider, 0, this);
    }

    /**
     * Dereferences tabCallback without a check; autoRefreshIfNeeded only calls it when tabCallback
     * is non-null.
     */
    protected boolean canRefresh() {
        return tabCallback.needRefresh();
    }

    /**
     * Dereferences refreshLayout, so it must run after that view is looked up in initContentView.
     */
    protected void initRefreshLayout() {
        refreshLayout.setSwipeStyle(3);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.findTargetView();
    }

    @Override
    public boolean isResumedState() {
        return isResumed();
    }

    /**
     * Turns off the adapter's reporting while the tab is hidden; onUserVisibleLoad turns it back
     * on.
     */
    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        if (smallVideoAdapter != null) {
            smallVideoAdapter.setReportEnable(false);
        }
    }

    /**
     * Each time the tab becomes visible, records the time and re-syncs the list from the data
     * source without scrolling, then re-enables reporting.
     */
    @Override
    protected void onUserVisibleLoad() {
        super.onUserVisibleLoad();
        PageStateManager.getInstance().onPageVisible();
        lastResumeTime = System.currentTimeMillis();
        refreshTabList(false);
        if (smallVideoAdapter != null) {
            smallVideoAdapter.setReportEnable(true);
        }
    }

    /**
     * Returns early with no activity. When not resumed it only stops a running refresh animation.
     * Otherwise it notifies the host, reclaims the data-source callback and requests page data;
     * the results come back through onDataLoaded, onLoadError or onEmptyState. The from argument
     * is not read.
     */
    @Override
    public void onTabClick(int from) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (!isResumed()) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefresh(false, null);
            }
            return;
        }
        if (tabCallback != null) {
            tabCallback.onTabRefresh();
        }
        tabDataSource.setCallback(this);
        tabDataSource.refresh(activity, 0, getPageLink());
    }

    /**
     * Empty hook that loadMore calls after every load-more request, even when no request was sent.
     */
    protected void onTabSelected() {
        // 供子类扩展
    }

    /**
     * Forwards to tabCallback without a null check; both callers check tabCallback first.
     */
    protected void requestRefresh(boolean needViewExpose) {
        tabCallback.updateRefreshState(needViewExpose);
    }

    /**
     * Order matters here: refreshHeaderLayout must be found before applyStatusBarMode reads it,
     * and refreshLayout before initRefreshLayout uses it. The list starts on loadingAdapter;
     * preLoadMoreWrapper is only built here and is attached later.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        earStatusBar = (EarStatusBarAdapterView) findContentViewById(R.id.ear_bar);
        // 更新状态栏是否显示
        Bundle arguments = getArguments();
        // With arguments present, a missing key shows the bar (default true); with no arguments at
        // all it is hidden.
        boolean showStatus = arguments != null && arguments.getBoolean("extra_show_status", true);
        ViewUtils2.setVisibility(earStatusBar, showStatus ? View.VISIBLE : View.GONE);

        // 更新tab来源
        fromType = arguments == null ? 0 : arguments.getInt("extra_from_type");

        bottomPaddingView = findContentViewById(R.id.small_list_bottom_padding);
        earStatusBarBgView = (EarStatusBarBgView) findContentViewById(R.id.ear_bar_bg);
        errorPageView = (CommonVNetErrorPageView) findContentViewById(R.id.error_page);
        errorPageView.setOnRefreshListener(this::onErrorRefresh);

        refreshShadowView = findContentViewById(R.id.refresh_shadow_view);

        errorPageView.setOnRefreshListener(this::onErrorRefresh);
        recyclerView = (OnlineVideoRecyclerView) findContentViewById(R.id.swipe_target);
        // Two spans, so items sit two per row.
        gridLayoutManager = new CommonGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        loadingAdapter = new VideoLoadingAdapter(getContext(), ListItemHelper.getInstance().getLoadingCount());
        recyclerView.setAdapter(loadingAdapter);
        recyclerView.addItemDecoration(new SmallListItemDecoration());
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        loadingAdapter.notifyDataSetChanged();
        ContextProvider contextProvider = new ContextProvider(this);
        smallVideoAdapter = createAdapter(contextProvider);
        smallVideoAdapter.setExposeCallback(this);
        preLoadMoreWrapper = new DefaultPreLoadMoreWrapper(getContext(), smallVideoAdapter, contextProvider);
        // Load-more requests from the wrapper are routed into loadMore on this fragment.
        preLoadMoreWrapper.setOnPreLoadMoreListener(observeFooter -> loadMore(observeFooter));
        refreshLayout = (SwipeToLoadLayout) findContentViewById(R.id.refresh_layout);
        refreshHeaderLayout = (VideoRefreshHeaderLayout) findContentViewById(R.id.swipe_refresh_header);
        applyStatusBarMode();

        initRefreshLayout();

        hideBottomPadding();

        // Any scroll-state change closes an open feedback panel through remove.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                remove();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Creates the data source, sets its callback and page size, then asks for entry data; without
     * an activity the load is skipped but the source is still set up.
     */
    @Override
    protected void initData() {
        super.initData();
        tabDataSource = createDataSource();
        tabDataSource.setCallback(this);
        FragmentActivity activity = getActivity();
        tabDataSource.setPageSize(pageSize);
        if (activity != null) {
            tabDataSource.loadEntry(activity, getPageLink());
        }
    }

    /**
     * When the status bar is hidden, hides the refresh shadow and the ear background. Otherwise it
     * shifts the refreshing area down by the status-bar height so the header animation is not
     * drawn under the bar. This relies on that view's params being FrameLayout.LayoutParams.
     */
    public void applyStatusBarMode() {
        if (DeviceUtils.isStatusBarHidden()) {
            setRefreshShadowVisible(false);
            setEarStatusBarVisible(false);
        } else {
            // 兼容状态栏高度的处理
            View refreshingAreaView = refreshHeaderLayout.findViewById(R.id.refreshing_area);
            FrameLayout.LayoutParams refreshingAreaParams = (FrameLayout.LayoutParams) refreshingAreaView.getLayoutParams();
            int statusBarHeight = StatusBarUtils.getStatusBarHeight();
            if (refreshingAreaParams != null) {
                refreshingAreaParams.setMargins(0, statusBarHeight, 0, 0);
                refreshingAreaView.setLayoutParams(refreshingAreaParams);
            }
            setRefreshShadowVisible(true);
            setEarStatusBarVisible(true);
        }
    }

    /**
     * The extends fragment can override the method.
     */
    @Override
    public void refreshData(String tabSsoid, int commentCount) {

    }

    /**
     * Load types 0 and 1 replace the whole list, stop the refresh animation, scroll to the top and
     * schedule an expose check. Type 0 may then start an auto refresh, while type 1 asks the host
     * to update its refresh state. Type 2 appends a page, and type 3 only redraws.
     */
    @Override
    public void onDataLoaded(List<OnlineVideo> dataList, @ISmallVideoConstant$SmallVideoLoadType int loadType) {
        switch (loadType) {
            case 0: {
                if (dataList != null && dataList.size() != 0) {
                    // Only the final element is flagged; the flags on earlier elements are left as
                    // they are.
                    dataList.get(dataList.size() - 1).mIsLastItem = true;
                }
                updateList(dataList);
                showContent();
                refreshLayout.setRefresh(false, null);
                recyclerView.scrollToPosition(0);
                // The delivered list is already on screen; autoRefreshIfNeeded decides whether to
                // also start a refresh.
                autoRefreshIfNeeded();
                postExposeCheck();
            }
            break;

            case 1: {
                if (dataList != null && dataList.size() != 0) {
                    dataList.get(dataList.size() - 1).mIsLastItem = true;
                }
                if (recyclerView.getAdapter() == loadingAdapter) {
                    recyclerView.setAdapter(preLoadMoreWrapper);
                }
                updateList(dataList);
                showContent();
                refreshLayout.setRefresh(false, null);
                recyclerView.scrollToPosition(0);
                // Only called when a host callback exists, since requestRefresh dereferences it.
                if (tabCallback != null) {
                    requestRefresh(false);
                }
                postExposeCheck();
            }
            break;

            case 2: {
                // Clears the flag on the old tail before appending and sets it on the new tail
                // afterwards. For example, 20 items plus a page of 10: item 19 is cleared and item
                // 29 is flagged.
                List<OnlineVideo> videoList = smallVideoAdapter.getDataList();
                if (videoList != null && videoList.size() > 0) {
                    videoList.get(videoList.size() - 1).mIsLastItem = false;
                }
                preLoadMoreWrapper.appendData(dataList, getString(R.string.kxk_sdk_load_more_footer_success), false);
                videoList = smallVideoAdapter.getDataList();
                if (videoList != null && videoList.size() > 0) {
                    videoList.get(videoList.size() - 1).mIsLastItem = true;
                }
                preLoadMoreWrapper.notifyDataSetChanged();
            }
            break;

            case 3: {
                // The list is unchanged; the wrapper is only redrawn.
                preLoadMoreWrapper.notifyDataSetChanged();
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onExpose(List<OnlineVideo> exposeList) {
    }

    /**
     * Every error type uses the no-network text, whatever the exception says. Type 0 always
     * replaces the list with the error page. Type 1 shows it only when the wrapper has no items,
     * so existing content stays visible. Type 2 turns the footer into a retry prompt. Toasts
     * appear only while resumed.
     */
    @Override
    public void onLoadError(@ISmallVideoConstant$SmallVideoLoadType int loadType, NetException exception) {
        String errorStr = NetStateManager.getInstance().getNoNetworkString();
        switch (loadType) {
            case 0:
                showErrorView();
                refreshLayout.setRefresh(false, errorStr);
                if (isResumedState()) {
                    ToastUtils2.show(errorStr);
                }
                break;

            case 1: {
                if (preLoadMoreWrapper == null || preLoadMoreWrapper.getInnerItemCount() == 0) {
                    showErrorView();
                }
                refreshLayout.setRefresh(false, errorStr);
                if (isResumedState()) {
                    ToastUtils2.show(errorStr);
                }
            }
            break;

            case 2:
                preLoadMoreWrapper.showLoadFailedWithRetry();
                break;

            default:
                break;
        }
    }

    /**
     * For types 0 and 1, stops the refresh animation with the no-data text and toasts it only
     * while isUserVisible is set. Type 2 shows that text in the load-more footer, and type 3 just
     * redraws.
     */
    @Override
    public void onEmptyState(int loadType) {
        String emptyStr = ResourceUtils.getString(R.string.kxk_sdk_pull_to_refresh_header_no_data);
        switch (loadType) {
            case 0:
            case 1: {
                if (isUserVisible) {
                    ToastUtils2.show(emptyStr);
                }
                refreshLayout.setRefresh(false, emptyStr);
            }
            break;

            case 2: {
                preLoadMoreWrapper.showNoMoreData(emptyStr);
            }
            break;

            case 3: {
                preLoadMoreWrapper.notifyDataSetChanged();
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onItemUpdated(String id, int commentCount, int likeStatus) {
    }

    @Override
    public void onItemClick(OnlineVideo onlineVideo) {
    }

    /**
     * Only starts the refresh animation; triggerState is not read.
     */
    @Override
    public void onRefreshTriggered(int triggerState) {
        refreshLayout.setRefresh(true, null);
    }

    /**
     * Wired to the error page's refresh action; after the base handling it tries an auto refresh,
     * and only when the network is connected.
     */
    @Override
    protected void onErrorRefresh() {
        Logger.info(TAG, "onErrorRefresh:");
        super.onErrorRefresh();
        if (NetworkUtils.isNetworkConnected()) {
            autoRefreshIfNeeded();
        }
    }

    /**
     * Jumps to the top and starts the refresh animation so the list reloads for the new account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChanged(AccountChangedEvent event) {
        recyclerView.scrollToPosition(0);
        refreshLayout.setRefresh(true, null);
    }

    /**
     * The callback comes only from a host context that implements TabCallback; in any other case
     * tabCallback keeps its previous value.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TabCallback) {
            tabCallback = (TabCallback) context;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelNetRequest(CancelNetRequestEvent event) {
        // The event's from value picks the branch, as the inline comments say: 0 cancels this
        // tab's work, 1 hands the data source back to this tab after the detail page.
        if (event.from == 0) {
            Logger.debug(TAG, "Cancel the request from tab page.");
            // 取消本页面tab的网络请求
            tabDataSource.cancelRequest(this);
            // 取消刷新的动画
            if (!SwipeToLoadLayout.Status.isDefault(refreshLayout.getStatus())) {
                Logger.debug(TAG, "Cancel the refresh animate.");
                // A forced reset is used only when the layout is not in its default state, so an
                // idle layout is left untouched.
                refreshLayout.resetForced();
            }
            // 重置加载更多
            if (preLoadMoreWrapper != null) {
                Logger.debug(TAG, "mSmallVideoAdapter reset");
                preLoadMoreWrapper.resetLoadMore();
            }
        } else if (event.from == 1) {
            Logger.debug(TAG, "Cancel the request from detail page.");
            // 将回调重新设置到本页面，并刷新列表
            tabDataSource.setCallback(this);
            // Passing true scrolls to the data source's current position, so the list lines up
            // with where the detail page left off.
            refreshTabList(true);
        }
    }

    /**
     * The isRegistered guard means a repeated onCreate does not register this instance twice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventHub.get().isRegistered(this)) {
            EventHub.get().register(this);
        }
    }

    /**
     * No thread mode is declared, so this runs under the event library's default mode rather than
     * on the main thread like the other handlers.
     */
    @Subscribe
    public void onDataUpdate(UgcFinishEvent updateData) {
        // 刷新tab列表
        refreshTabList(true);
    }

    /**
     * Undoes the setup: unregisters from the bus, cancels pending requests, detaches the expose
     * callback, and removes both the scroll listener and any queued refreshRunnable so nothing
     * runs after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventHub.get().isRegistered(this)) {
            EventHub.get().unregister(this);
        }
        if (tabDataSource != null) {
            tabDataSource.cancelRequest(this);
        }

        if (smallVideoAdapter != null) {
            smallVideoAdapter.setExposeCallback(null);
        }

        if (hasPendingState) {
            hasPendingState = false;
        }

        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }

        View view = recyclerView;
        if (view != null) {
            view.removeCallbacks(refreshRunnable);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallTabCommentRefresh(CommentRefreshEvent event) {
        // Patches only the matching item's comment count through updateItemState, instead of
        // reloading the list.
        updateItemState(event.videoId, event.sourceType, new CommentUpdater(event.commentCount));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallTabLikeRefresh(LikeRefreshEvent event) {
        if (event.fullUpdate) {
            // A full update goes through updateLikeItem and skips the per-item path below.
            ListItemHelper.updateLikeItem(event, recyclerView, preLoadMoreWrapper);
            return;
        }
        updateItemState(event.videoId, event.sourceType, new LikeUpdater(event.liked, event.likeCount));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabDoubleClick(TabDoubleClickEvent event) {
        String action = event.tabType;
        // Only double clicks on the "online_small_tab" tab are handled; any other tab type is
        // ignored.
        if (!"online_small_tab".equals(action)) {
            return;
        }
        // Acts only when this tab is both visible and resumed, so a hidden instance does not start
        // refreshing.
        if (getUserVisibleHint() && isResumed()) {
            recyclerView.scrollToPosition(0);
            refreshLayout.setRefresh(true, null);
        }
    }

    /**
     * 将不感兴趣的视频从视频列表中移除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoFeedback(@NonNull NegativeFeedbackEvent event) {
        if (preLoadMoreWrapper == null) {
            return;
        }
        // The returned position is checked against the wrapper's item count; a negative or
        // too-large value ends the handler with no change.
        int position = ExposeReporter.findFeedbackPosition(event, recyclerView, preLoadMoreWrapper, TAG);
        if (position < 0 || position >= preLoadMoreWrapper.getItemCount()) {
            return;
        }
        // The item is read before removal so the same object can also be dropped from the data
        // source, keeping both lists in step.
        OnlineVideo data = (OnlineVideo) preLoadMoreWrapper.getItem(position);
        preLoadMoreWrapper.removeData(position);
        tabDataSource.removeVideo(data);
        // 剩余数量小于5，加载更多数据
        List<OnlineVideo> list = preLoadMoreWrapper.getDataList();
        // For example, with 5 items left, removing one leaves 4, which is below 5 and triggers a
        // load-more.
        if (list != null && list.size() < 5) {
            tabDataSource.loadMore(getFrom(), getPageLink());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Mirrors the visibility flag that onEmptyState reads before showing a toast.
        isUserVisible = isVisibleToUser;
    }

    // 数据加载后延迟处理列表曝光
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (preLoadMoreWrapper == null) {
                return;
            }
            // Casts the wrapper's inner adapter and calls stopExpose on it; does nothing if the
            // wrapper is missing.
            CommonExposeAdapter<OnlineVideo> commonExposeAdapter = ((CommonExposeAdapter) preLoadMoreWrapper.getInnerAdapter());
            commonExposeAdapter.stopExpose();
        }
    };

    /**
     * Removing the pending run first means several loads within one second lead to a single run,
     * 1000 ms after the last load.
     */
    private void postExposeCheck() {
        View view = recyclerView;
        if (view != null) {
            view.removeCallbacks(refreshRunnable);
            recyclerView.postDelayed(refreshRunnable, 1000L);
        }
    }

    /**
     * Starts a refresh when online, not already loading and resumed, and when at least one trigger
     * holds: never refreshed, data older than the interval, an empty list, or canRefresh. Without
     * a tabCallback, canRefresh stays true, so that trigger always holds.
     */
    private void autoRefreshIfNeeded() {
        boolean canRefresh = true;
        if (tabCallback != null) {
            canRefresh = canRefresh();
        }

        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }

        if (tabDataSource != null && tabDataSource.isLoading()) {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        long lastRefreshTime = 0;
        if (tabDataSource != null) {
            lastRefreshTime = tabDataSource.getLastRefreshTime();
        }
        Logger.info(TAG, "Last refresh time is " + lastRefreshTime);

        // 10800000 ms is three hours.
        final long autoRefreshInterval = ConfigReader.getInt(KxkGlobalConfig.autoRefreshInterval,
                10800000);

        // Example: lastRefreshTime 1,000 and interval 10,800,000 give 10,801,000; at now =
        // 10,801,001 that sum is smaller, so the data counts as stale and the refresh starts.
        if ((lastRefreshTime == 0 || (lastRefreshTime + autoRefreshInterval < currentTimeMillis)) || preLoadMoreWrapper.getItemCount() == 0 ||
                canRefresh) {
            Logger.info(TAG, "Start auto refresh now.");
            // The "Start auto refresh" log line is written even when this resumed check then
            // returns without refreshing.
            if (!isResumed()) {
                return;
            }
            // Posted to the refresh layout's queue, so the animation starts after the current UI
            // work finishes rather than inside it.
            refreshLayout.post(() -> startRefresh());
            if (tabCallback == null) {
                return;
            }
            requestRefresh(false);
        }
    }

    /**
     * Skipped when there is no activity or the fragment is detached; otherwise the matching row is
     * updated in place by ListItemHelper.
     */
    private void updateItemState(String sourceId, int actionType, ItemUpdater operator) {
        FragmentActivity activity = getActivity();
        if (activity == null || isDetached()) {
            return;
        }
        ListItemHelper.updateItem(sourceId, actionType, operator, recyclerView, preLoadMoreWrapper);
    }

    private void setRefreshShadowVisible(boolean visible) {
        if (refreshShadowView == null) {
            return;
        }
        ViewUtils2.setVisibility(refreshShadowView, visible ? View.VISIBLE : View.GONE);
    }

    private void setEarStatusBarVisible(boolean visible) {
        if (earStatusBarBgView == null) {
            return;
        }
        ViewUtils2.setVisibility(earStatusBarBgView, visible ? View.VISIBLE : View.GONE);
    }

    private void showErrorView() {
        // The -1 code is ignored by this class's showErrorPage.
        showErrorPage(-1);
    }

    /**
     * Shows the list and hides the error page; showErrorPage does the opposite, so only one of the
     * two is visible at a time.
     */
    @Override
    protected void showContent() {
        ViewUtils2.setVisibility(recyclerView, View.VISIBLE);
        ViewUtils2.setVisibility(errorPageView, View.GONE);
    }

    @Override
    protected void showErrorPage(int errorCode) {
        ViewUtils2.setVisibility(recyclerView, View.GONE);
        ViewUtils2.setVisibility(errorPageView, View.VISIBLE);
    }

    /**
     * Subclass hook passed to the data source on every load-more request; the default is 0.
     */
    protected int getFrom() {
        return 0;
    }

    private void startRefresh() {
        refreshLayout.setRefresh(true, null);
    }

    /**
     * Reclaims the data-source callback before requesting the next page. The observeIndex argument
     * is not read, and onTabSelected runs even when there is no activity.
     */
    private void loadMore(int observeIndex) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            tabDataSource.setCallback(this);
            tabDataSource.loadMore(getFrom(), getPageLink());
        }
        onTabSelected();
    }

    @Override
    public void remove() {
        // A cheap exit for scroll events when no feedback panel is open.
        if (!feedbackShowing || preLoadMoreWrapper == null) {
            return;
        }
        if (tabDataSource == null) {
            return;
        }
        List<OnlineVideo> dataList = tabDataSource.getVideoList();
        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        // selectedPosition indexes the data source's list, so the header count is added for the
        // wrapper position: with one header and selection 3, row 4 is redrawn.
        if (selectedPosition != -1 && selectedPosition < dataList.size()) {
            OnlineVideo onlineVideo = dataList.get(selectedPosition);
            onlineVideo.setSmallFeedbackShowing(false);
            int headerCount = preLoadMoreWrapper.getHeaderCount();
            preLoadMoreWrapper.notifyItemChanged(selectedPosition + headerCount);
            selectedPosition = -1;
        }
        // Cleared even when the stored position was out of range, so an unmatched panel is not
        // retried.
        feedbackShowing = false;
    }

    /**
     * Closes any panel that is already open, then flags the new item and redraws its row at header
     * count plus itemPosition. With an out-of-range position no item is flagged, but
     * feedbackShowing is still set to true.
     */
    @Override
    public void select(int itemPosition) {
        if (preLoadMoreWrapper == null) {
            return;
        }
        if (tabDataSource == null) {
            return;
        }
        List<OnlineVideo> dataList = tabDataSource.getVideoList();
        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        // 先隐藏其他item正在展示的反馈
        remove();
        if (itemPosition != -1 && itemPosition < dataList.size()) {
            OnlineVideo onlineVideo = dataList.get(itemPosition);
            onlineVideo.setSmallFeedbackShowing(true);
            int headerCount = preLoadMoreWrapper.getHeaderCount();
            preLoadMoreWrapper.notifyItemChanged(headerCount + itemPosition);
            selectedPosition = itemPosition;
        }
        feedbackShowing = true;
    }

    /**
     * 隐藏list最后一项的padding
     */
    private void hideBottomPadding() {
        if (bottomPaddingView != null) {
            ViewUtils2.setVisibility(bottomPaddingView, View.GONE);
        }
    }

    private void updateList(List dataList) {
        if (preLoadMoreWrapper == null) {
            return;
        }
        // The total count is updated only for a non-empty list, so an empty or null result keeps
        // the previous total.
        if (dataList != null && dataList.size() != 0) {
            preLoadMoreWrapper.setTotalCount(dataList.size());
        }
        // Attaches the wrapper the first time real data arrives, replacing the loading
        // placeholder.
        if (recyclerView.getAdapter() != preLoadMoreWrapper) {
            recyclerView.setAdapter(preLoadMoreWrapper);
        }
        preLoadMoreWrapper.resetData(dataList);
    }

    /**
     * 刷新tab页面的列表
     */
    public void refreshTabList(boolean scrollToSelectedPosition) {
        Logger.debug(TAG, "Update tab list data.");
        // Returns early before the wrapper exists or while it has no list, so calls made before
        // setup do nothing.
        if (preLoadMoreWrapper == null || preLoadMoreWrapper.getDataList() == null) {
            return;
        }

        // Leaves the placeholder in place until the wrapper already holds items.
        if (recyclerView.getAdapter() == loadingAdapter && preLoadMoreWrapper.getDataList().size() != 0) {
            recyclerView.setAdapter(preLoadMoreWrapper);
        }
        // Reloads from the data source's list, which may have changed while another screen owned
        // the callback.
        preLoadMoreWrapper.resetData(tabDataSource.getVideoList());

        if (scrollToSelectedPosition) {
            int currentIndex = tabDataSource.getCurrentPosition();
            // A current position of -1 means no stored position, so no scroll is done; otherwise
            // the item is brought to the top with zero offset.
            if (currentIndex != -1) {
                recyclerView.scrollToPosition(currentIndex);
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(currentIndex, 0);
            }
        }
    }

}

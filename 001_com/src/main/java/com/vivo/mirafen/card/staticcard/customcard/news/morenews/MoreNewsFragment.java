/*
 * Shows one tab of a news list, either tab 1 or tab 2, where tab 2 is the one with video playback,
 * inside a pull-to-refresh RecyclerView. onCreate reads the tab from the arguments and registers
 * the fragment with the activity's shared view model. It then either schedules the first load or
 * leaves it for onResume. onCreateView sets up the header and loading animation, and
 * initRecyclerView builds the model, whose request address depends on the tab, and links it with
 * the adapter, reporter and list. Loads go out through the list's loadMoreNews, and results come
 * back through refreshListener, which fills the adapter, sets the header's result text and reports
 * exposure. One Handler runs every delayed step, and both refreshNews and onDestroy clear it.
 */
package com.vivo.mirafen.card.staticcard.customcard.news.morenews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import refresh.RefreshContainer;
import refresh.RefreshFooterComponent;
import refresh.RefreshHeaderComponent;

import com.airbnb.lottie.LottieAnimationView;
import app.http.NetworkManager;
import app.log.AppLog;
import app.scroll.ScrollbarHelper;
import app.threading.HeavyWorkerThread;
import com.torviria.core.blur.RecyclerViewBlurHelper;
import com.torviria.widget.button.VShadowLayout;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.header.VClassicsHeader;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.ktx.ActivityTopKtKt;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.feedback.FeedbackRemoveNewsManager;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.RemovedNewsinfo;
import com.vivo.hiboard.news.mainviewnews.NewsDataRefreshListener;
import com.vivo.hiboard.card.staticcard.customcard.news.morenews.MoreNewsAdapter;
import com.vivo.mirafen.news.utils.NewsAnimUtils;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;

import ui.refresh.listener.RefreshMotionListener;

import morenews.MoreNewsContract;
import morenews.MoreNewsLoadListener;
import morenews.MoreNewsModel;
import morenews.MoreNewsPresenter;
import morenews.MoreNewsReporter;

import java.util.ArrayList;

/**
 * 更多新闻列表页Fragment
 */
public class MoreNewsFragment extends Fragment {

    private static final String TAG = "MoreNewsFragment";
    /**
     * Argument key written by newInstance and read back in onCreate to pick the tab.
     */
    public static final String KEY_CURRENT_TAB = "current_tab";
    /**
     * Saved-state key holding the view model's selected position; onCreate compares it with this
     * tab to decide whether to load now or on resume.
     */
    private static final String KEY_LAST_TAB = "last_tab";
    /**
     * Delay in ms before the first load in onCreate, and before the header finishes on a tab other
     * than 2.
     */
    public static final int AUTO_LOAD_MORE_DELAY_TIME = 300;
    /**
     * Delay in ms that delayShowDelayTime returns when the list is scrolled far, giving the scroll
     * back to the top time to finish.
     */
    private static final int DELAY_TIME = 500;

    private MoreNewsActivity activity;
    private MoreNewsActivity.MoreNewsViewModel viewModel;
    private MoreNewsReporter exposeStrategy;
    private MoreNewsContract newsLoader;
    private VSmartRefreshLayout refreshLayout;
    private View rootView;
    private MoreNewsRecyclerView recyclerView;
    private LottieAnimationView loadingView;
    private MoreNewsAdapter adapter;
    private VClassicsHeader refreshHeader;
    private RecyclerView.OnScrollListener scrollListener;
    private RecyclerViewBlurHelper topBlurHelper;
    private ScrollbarHelper fastScroller;
    /**
     * True when this tab was not the selected one at save time; onResume then runs the first load
     * once and clears the flag.
     */
    private boolean pendingLoad;
    /**
     * Starts at 1 and is replaced by the argument in onCreate; 2 turns on the video paths.
     */
    private int currentTab = 1;
    private LinearLayoutManager layoutManager;
    private MoreNewsModel newsModel;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment.
     */
    private Handler handler = new Handler();

    /**
     * Maps the tab to a page index for updateAlpha: tab 1 gives 0, and any other value, such as 2,
     * gives 1.
     */
    private int getTabPosition() {
        return currentTab == 1 ? 0 : 1;
    }

    /**
     * Picks the wait between scrolling to the top and starting a refresh: 500 ms when the list is
     * deep or at its end, otherwise 0. For example, 30 items with the last visible at 12 gives
     * 500, and 8 items with 6 children shown from position 2 gives 2 + 6 >= 8, so 500.
     */
    private int delayShowDelayTime() {
        if (recyclerView != null && adapter != null) {
            // An empty adapter, or a layout manager that is not linear, falls through to 0.
            if (adapter.getItemCount() >= 1 && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = llm.getItemCount();
                int lastVisibleItemPosition = llm.findLastVisibleItemPosition();
                AppLog.debugLegacy(TAG, "isDelayShowTopLoading totalItemCount = " + totalItemCount + ", lastVisibleItemPosition = " + lastVisibleItemPosition);
                // 判断是否已滚动到列表较靠后的位置
                if (lastVisibleItemPosition > 10 && totalItemCount > 20) {
                    return DELAY_TIME;
                }
                int visibleItemCount = llm.getChildCount();
                int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
                AppLog.debugLegacy(TAG, "isDelayShowTopLoading visibleItemCount = " + visibleItemCount
                        + ", firstVisibleItemPosition = " + firstVisibleItemPosition);
                // 判断是否已滚动到列表底部
                if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount) && firstVisibleItemPosition >= 0) {
                    // Counts the bottom case only when the layout manager's item count is at least
                    // the adapter's count.
                    if (totalItemCount >= adapter.getItemCount()) {
                        return DELAY_TIME;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Finishes the header and then the layout with no delay; showRefreshResult posts this for tabs
     * other than 2.
     */
    private void finishRefreshAnimation(boolean success) {
        refreshHeader.onFinish(refreshLayout, success, true);
        refreshLayout.finishRefresh(0, success, false, true);
    }

    /**
     * Runs posted from initRecyclerView, so the blur group has been measured. It shifts the header
     * inset and the top padding of the list and the loading view by that height, then scrolls the
     * list back toward its start by the same amount.
     */
    private void applyTopBlurPadding() {
        if (activity != null && activity.getTopBlurViewGroup() != null) {
            int viewGroupHeight = activity.getTopBlurViewGroup().getMeasuredHeight();
            refreshLayout.setHeaderInsetStartPx(viewGroupHeight);
            recyclerView.setPadding(recyclerView.getPaddingStart(), viewGroupHeight, recyclerView.getPaddingEnd(),
                    recyclerView.getPaddingBottom());
            loadingView.setPadding(loadingView.getPaddingStart(), viewGroupHeight, loadingView.getPaddingEnd(),
                    loadingView.getPaddingBottom());
            recyclerView.scrollBy(0, -viewGroupHeight);
        }
    }

    /**
     * Posted by refreshNews after the scroll to the top; it plays the header refresh animation and
     * then asks the list to load with the given type.
     */
    private void autoRefreshAndLoad(int refreshType) {
        if (refreshLayout != null) {
            refreshLayout.autoRefreshAnimationOnly();
        }
        recyclerView.loadMoreNews(refreshType);
    }

    /**
     * 新建Fragment
     *
     * @param tabType 当前类型（1:新闻 2:视频）
     *
     * @return MoreNewsFragment
     */
    public static MoreNewsFragment newInstance(int tabType) {
        // Putting the tab in the arguments lets it survive re-creation, because onCreate reads it
        // from there.
        MoreNewsFragment fragment = new MoreNewsFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CURRENT_TAB, tabType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A repeat count of 10 makes the Lottie animation play eleven times unless onRequestFinished
     * or onDetach hides it first.
     */
    private void showLoadingAnimation() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setRepeatCount(10);
            loadingView.playAnimation();
        }
    }

    /**
     * Does nothing unless the view is visible, so calling it twice is harmless.
     */
    private void hideLoadingAnimation() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.cancelAnimation();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 回调刷新文案
     * @param loadSize 刷新数量
     */
    private void showRefreshResultText(int loadSize) {
        // A count above zero counts as success; for example, 0 shows the no_more_news text as a
        // failure.
        showRefreshResult(loadSize > 0, loadSize, R.string.no_more_news);
    }

    /**
     * Needs topBlurHelper from onCreate; runs on scroll, on resume and after the view state is
     * restored, and does nothing without the activity.
     */
    private void calculateScroll() {
        if (activity != null) {
            topBlurHelper.c(recyclerView, activity.getTopBlurViewGroup(), null, activity);
        }
    }

    /**
     * Looks up removed articles in the adapter on a worker thread, then removes them through the
     * handler at each article's stored position. The manager's list is cleared only after those
     * removals; a null or empty list posts nothing and leaves the manager as it was.
     */
    private void checkFeedbackRemoveNewsInfo() {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<RemovedNewsinfo> list = FeedbackRemoveNewsManager.getInstance().getRemovedNewsInfoList();
                if (list != null && !list.isEmpty()) {
                    final ArrayList<NewsInfo> newsInfos = new ArrayList<>();
                    for (RemovedNewsinfo info : list) {
                        AppLog.debugLegacy(TAG, "video removedNewsinfo: " + info.getNewsArticleNo());
                        NewsInfo newsInfo = adapter.getNewsInfoById(info.getNewsArticleNo());
                        if (newsInfo != null) {
                            newsInfos.add(newsInfo);
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (NewsInfo newsInfo : newsInfos) {
                                adapter.removeInfo(newsInfo.getPosition(), newsInfo);
                            }
                            FeedbackRemoveNewsManager.getInstance().clearAll();
                        }
                    });
                }
            }
        });
    }

    /**
     * Creates the scrollbar helper once and attaches it again after every refresh that brings
     * data.
     */
    private void showFastScroller() {
        if (fastScroller == null) {
            fastScroller = new ScrollbarHelper(true);
        }
        fastScroller.attachRecyclerView(recyclerView, -1);
    }

    /**
     * 刷新回调文案
     * @param madeEnough true大于0，false等于0
     * @param loadSize 刷新数量
     * @param failureStringId 错误文案
     */
    public void showRefreshResult(boolean madeEnough, int loadSize, int failureStringId) {
        if (refreshLayout != null) {
            if (refreshHeader != null) {
                Context context = refreshHeader.getContext();
                if (madeEnough) {
                    String text = context.getResources().getQuantityString(R.plurals.refresh_result_text, loadSize,
                            loadSize);
                    refreshHeader.setTextFinish(text);
                } else {
                    String text = context.getResources().getString(failureStringId);
                    refreshHeader.setTextFailed(text);
                }
                if (currentTab == 2) {
                    refreshHeader.onFinish(refreshLayout, madeEnough, true);
                    refreshLayout.finishRefresh(0, madeEnough, false, true);
                } else {
                    // A new refreshNews clears the handler, which drops this pending finish if a
                    // refresh starts within the delay.
                    handler.postDelayed(() -> finishRefreshAnimation(madeEnough), AUTO_LOAD_MORE_DELAY_TIME);
                }
            } else {
                refreshLayout.finishRefresh(madeEnough);
            }
        }
    }

    /**
     * 初始化recyclerview
     */
    public void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.morenews_fragment_recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The model reports results to refreshListener and gets its request address from the tab:
        // tab 1 uses one endpoint and every other tab uses the second.
        newsModel = new MoreNewsModel(refreshListener, currentTab);
        newsModel.setRequestUrl(currentTab == 1
                ? "https://news-feed.example/articlecore/recommend/quickNews"
                : "https://news-feed.example/articlecore/recommend/withadvert/main");
        adapter = new MoreNewsAdapter(getContext(), recyclerView);
        adapter.setNewsExposeStrategy(exposeStrategy);
        adapter.setMoreNewsModel(newsModel);
        adapter.setTab(currentTab);
        adapter.notifyItemChanged(0);
        recyclerView.setAdapter(adapter);
        recyclerView.setNewsModel(newsModel);
        recyclerView.setExposeStrategy(exposeStrategy);
        recyclerView.setCurrentTab(currentTab);
        // A full refresh hides the refresh layout behind the loading animation until the request
        // ends, while load-more only shows the adapter's footer loading row.
        newsModel.setListener(new MoreNewsLoadListener() {
            @Override
            public void onRefreshStart() {
                if (refreshLayout != null) {
                    refreshLayout.setVisibility(View.GONE);
                    showLoadingAnimation();
                }
            }

            @Override
            public void onRequestFinished() {
                if (refreshLayout != null) {
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                hideLoadingAnimation();
            }

            @Override
            public void onLoadMoreStart() {
                if (adapter != null) {
                    adapter.showFooterLoadingLayout();
                }
            }
        });

        // Among these callbacks, only the refresh start and the header release do work; all the
        // others are left empty.
        refreshLayout.setOnMultiListener(new RefreshMotionListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onStateChanged(@NonNull RefreshContainer refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            }

            @Override
            public void onHeaderStart(RefreshHeaderComponent header, int headerHeight, int extendHeight) {
            }

            @Override
            public void onRefreshStart(@NonNull RefreshContainer refreshLayout) {
                // A pull gesture uses type 7, which refreshNews loads at once, with no scroll to
                // the top and no delay.
                refreshNews(7, MoreNewsFragment.this.refreshLayout);
            }

            @Override
            public void onHeaderPulling(RefreshHeaderComponent header, boolean isDragging) {
            }

            @Override
            public void onHeaderReleasing(RefreshHeaderComponent header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // The blur is updated only while the fragment is resumed, but the page alpha and
                // the scrollbar offset follow every header movement.
                if (activity != null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    topBlurHelper.a(offset, 0, activity);
                }
                if (activity != null && activity.getPageHelper() != null) {
                    activity.getPageHelper().updateAlpha(getTabPosition(),
                            topBlurHelper.j());
                }
                if (fastScroller != null) {
                    fastScroller.onScrollChanged(offset);
                }
            }

            @Override
            public void onHeaderFinish(RefreshHeaderComponent header, int headerHeight, int extendHeight) {
            }

            @Override
            public void onInitialized(@NonNull RefreshContainer refreshLayout) {
            }

            @Override
            public void onFooterStartAnimator(RefreshFooterComponent footer, int headerHeight, int extendHeight) {
            }

            @Override
            public void onFooterPulling(RefreshFooterComponent footer, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
            }

            @Override
            public void onFooterNoMoreData(RefreshFooterComponent footer, boolean isNoMoreData) {
            }

            @Override
            public void onFooterFinish(RefreshFooterComponent footer, int footerHeight, int extendHeight) {
            }
        });
        // Keeps the top blur and the page alpha in step with list scrolling; the blur is
        // recalculated only while resumed.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    calculateScroll();
                }
                if (activity != null && activity.getPageHelper() != null) {
                    activity.getPageHelper().updateAlpha(getTabPosition(),
                            topBlurHelper.j());
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // Posted so it runs after layout, once the blur group's measured height is known.
        recyclerView.post(() -> applyTopBlurPadding());
    }

    public boolean isFewItems() {
        // False when there is no list or adapter; true for fewer than 5 adapter items, for example
        // 4.
        return recyclerView != null && recyclerView.getAdapter() != null
                && recyclerView.getAdapter().getItemCount() < 5;
    }

    /**
     * 刷新列表
     *
     * @param refreshType 刷新方式
     * @param view 动画view
     */
    public void refreshNews(int refreshType, View view) {
        if (BaseUtils.isThrottled(500)) {
            AppLog.debugLegacy(TAG, "Click too quickly and return.");
            return;
        }
        NetworkManager.getInstance().updateNetworkState(null);
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            showRefreshResult(false, 0, R.string.no_network_toast);
            // Fragment.getResources throws when the fragment is not attached, so the toast is
            // skipped then.
            if (isAdded()) {
                ToastUtils.showToastText(getContext(), getResources().getString(R.string.no_network_toast), Toast.LENGTH_SHORT);
            }
        } else {
            AppLog.debugLegacy(TAG, "mMoreNewsRecyclerView = " + recyclerView + ", mSmartRefreshLayout = " + refreshLayout);
            if (recyclerView == null) {
                return;
            }
            handler.removeCallbacksAndMessages(null);
            if (view instanceof VShadowLayout) {
                NewsAnimUtils.playNewsRefreshAnim(view);
            }
            if (refreshType == 7) {
                if (refreshLayout != null) {
                    refreshLayout.autoRefreshAnimationOnly();
                }
                recyclerView.loadMoreNews(refreshType);
            } else {
                if (refreshLayout != null) {
                    refreshLayout.closeHeaderOrFooter();
                }
                clearAdapterScrollState();
                handler.postDelayed(() -> autoRefreshAndLoad(refreshType), delayShowDelayTime());
            }
        }
    }

    /**
     * Only tab 2 plays video; onPause calls this.
     */
    public void pauseVideoPlayback() {
        AppLog.debugLegacy(TAG, "pausePlayVideo: currentTab = " + currentTab);
        if (currentTab == 2) {
            AppLog.debugLegacy(TAG, "pausePlayVideo: playingVideoId: " + VideoPlayerManager.getInstance().getCurrentPlayingVideoId());
            VideoPlayerManager.getInstance().pausePlayVideo();
        }
    }

    /**
     * 加载更多
     * @param refreshType 刷新类型
     */
    public void loadMoreNews(int refreshType) {
        if (recyclerView != null) {
            recyclerView.loadMoreNews(refreshType);
        }
    }

    /**
     * Works only for tab 2 with its activity on top. It updates the list's playing-video info and
     * applies feedback removals. If autoPlay is set and the adapter reports the video feed
     * opening, it resets that flag instead of resuming a video; otherwise it resumes the saved
     * video. onResume passes true.
     */
    public void resumeVideoPlayback(boolean autoPlay) {
        AppLog.debugLegacy(TAG, "resumePlayVideo: mCurrentTab = " + currentTab);
        if (currentTab == 2) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                AppLog.warn(TAG, "Activity is null and return.");
                return;
            }
            if (ActivityTopKtKt.isActivityOnTop(activity)) {
                recyclerView.updatePlayingVideoInfo();
                checkFeedbackRemoveNewsInfo();
                if (autoPlay && adapter.isVideoFeedOpening()) {
                    adapter.resetVideoFeedOpening();
                } else {
                    resumeTempPlayingVideo();
                }
            }
        }
    }

    /**
     * Prefers the id saved on the list and falls back to the manager's current id. It resumes only
     * if the adapter holds that video, then clears the saved id so the next resume uses the
     * manager's id. An id the adapter does not have stays saved.
     */
    public void resumeTempPlayingVideo() {
        String videoId;
        if (!TextUtils.isEmpty(recyclerView.getTempPlayingVideoId())) {
            videoId = recyclerView.getTempPlayingVideoId();
        } else {
            videoId = VideoPlayerManager.getInstance().getCurrentPlayingVideoId();
        }
        AppLog.debugLegacy(TAG, "resumePlayVideo: currentPlayingVideoId = " +
                VideoPlayerManager.getInstance().getCurrentPlayingVideoId() + ", tempPlayingVideoId = " + recyclerView.getTempPlayingVideoId());
        if (adapter.hasVideoInfo(videoId)) {
            VideoPlayerManager.getInstance().resumePlayVideo(videoId);
            recyclerView.saveTempPlayingVideoId(null);
        }
    }

    /**
     * Replaces the presenter that onCreate creates.
     */
    public void setLoader(MoreNewsContract loader) {
        this.newsLoader = loader;
    }

    // 回到顶部
    public void clearAdapterScrollState() {
        // Does nothing before the adapter exists.
        if (adapter != null) {
            adapter.scrollToPosition(recyclerView, 0);
        }
    }

    /**
     * Receives every model result; the refresh type decides which part of the interface is
     * updated.
     */
    private NewsDataRefreshListener refreshListener = new NewsDataRefreshListener() {
        @Override
        public void onNewsRefreshFail(int errorCode, int RefreshType) {
            AppLog.error(TAG, "onNewsRefreshFail, errorCode: " + errorCode + ", refreshType: " + RefreshType);
            // Types 1 and 8 refresh the preparing layout after 300 ms. Types 2, 3, 4, 5 and 7 show
            // the no-network text in the header, whatever the errorCode. Type 6 passes the code to
            // the footer, or, with no adapter, shows a toast chosen by network state. Any other
            // type is only logged.
            switch (RefreshType) {
                case 1:
                case 8:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.refreshPreparingNewsLayout(false, true);
                            }
                        }
                    }, 300);
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 7:
                    showRefreshResult(false, 0, R.string.no_network_toast);
                    break;
                case 6:
                    if (adapter != null) {
                        adapter.hideFooterLoadingLayout(errorCode);
                    } else {
                        if (NetworkManager.getInstance().isNetworkAvailable()) {
                            ToastUtils.showToast(AppContextProvider.getContext(), R.string.load_more_failure_tip, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.showToast(AppContextProvider.getContext(), R.string.no_network_toast, Toast.LENGTH_SHORT);
                        }

                    }
                default:
                    break;
            }
        }

        @Override
        public void onNewsUpdateSuccess(ArrayList<NewsInfo> data, int refreshType) {
            AppLog.debugLegacy(TAG, "onNewsUpdateSuccess, size: " + data.size() + ", refreshType: " + refreshType);
            if (refreshType == 7
                    || refreshType == 2 || refreshType == 3
                    || refreshType == 4
                    || refreshType == 5) {
                showRefreshResultText(data.size());
            }
            if (adapter != null) {
                if (refreshType == 6) {
                    adapter.setPullMoreLoading(false);
                    if (SystemPropertyUtil2.isRomVersionAtLeast15() && data.isEmpty()) {
                        adapter.showFooterNoMoreView();
                    }
                }
                if (!data.isEmpty()) {
                    adapter.updateData(data);
                }
            }
            if (exposeStrategy != null) {
                exposeStrategy.reportTabLoad(currentTab, refreshType);
            }
        }

        // Gives the list an idle scroll state; it is posted after initData on tab 2 so it runs
        // once the new items are laid out.
        private void resetScrollState() {
            recyclerView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        }

        @Override
        public void onNewsRefreshSuccess(ArrayList<NewsInfo> data, int size, int refreshType) {
            AppLog.debugLegacy(TAG, "onNewsRefreshSuccess, refreshSize: " + size + ", refreshType: " + refreshType);
            if (refreshType == 7 || refreshType == 2
                    || refreshType == 3
                    || refreshType == 4
                    || refreshType == 5) {
                showRefreshResultText(size);
            }
            if (data != null && size > 0) {
                if (adapter != null) {
                    adapter.initData(data);
                    if (MoreNewsFragment.this.currentTab == 2 && recyclerView != null) {
                        recyclerView.post(() -> resetScrollState());
                    }
                    showFastScroller();
                }
                if (exposeStrategy != null) {
                    if (refreshType == 1) {
                        exposeStrategy.reportExposure(currentTab, 0, data.size() -1, data);
                    }
                    exposeStrategy.reportTabLoad(currentTab, refreshType);
                }
            } else {
                if (adapter != null && refreshType == 6) {
                    adapter.hideFooterLoadingLayout(512);
                }
            }
        }
    };

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (fastScroller != null) {
            fastScroller.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(KEY_CURRENT_TAB)) {
            currentTab = getArguments().getInt(KEY_CURRENT_TAB);
        }
        topBlurHelper = new RecyclerViewBlurHelper();
        if (getActivity() instanceof MoreNewsActivity) {
            activity = (MoreNewsActivity) getActivity();
        }
        int lastSelectedPosition = savedInstanceState != null ? savedInstanceState.getInt(KEY_LAST_TAB, currentTab) : currentTab;
        exposeStrategy = new MoreNewsReporter();
        newsLoader = new MoreNewsPresenter(getContext(), this);
        viewModel = new ViewModelProvider(getActivity()).get(MoreNewsActivity.MoreNewsViewModel.class);
        viewModel.putFragment(currentTab, this);
        if (lastSelectedPosition == currentTab) {
            pendingLoad = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.loadMoreNews(1);
                    }
                }
            }, AUTO_LOAD_MORE_DELAY_TIME);
        } else {
            pendingLoad = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.morenews_fragment, null);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        if (refreshLayout.getRefreshHeader() instanceof MoreNewsClassicsHeader) {
            MoreNewsClassicsHeader header = (MoreNewsClassicsHeader) refreshLayout.getRefreshHeader();
            refreshHeader = header;
            if (refreshHeader != null) {
                header.setNewsProgressBarColor();
                refreshHeader.setFinishDuration((int) (SystemPropertyUtil2.isRomVersionAtLeast15() ? 2000 : 500));
            }
        }
        loadingView = (LottieAnimationView) rootView.findViewById(R.id.loading_progress);
        initRecyclerView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.setFinished(true);
            adapter.handlerRelease();
        }

        if (fastScroller != null) {
            fastScroller.release();
            fastScroller = null;
        }
        if (recyclerView != null && scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
        if (currentTab == 2) {
            VideoPlayerManager.getInstance().stopPlayCurrentVideo();
            AssistPlayer.get().destroy();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hideLoadingAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideoPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        calculateScroll();
        if (activity != null && activity.getPageHelper() != null) {
            activity.getPageHelper().updateAlpha(getTabPosition(),
                    topBlurHelper.j());
        }
        resumeVideoPlayback(true);
        if (pendingLoad) {
            pendingLoad = false;
            if (recyclerView != null) {
                recyclerView.loadMoreNews(1);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (viewModel != null) {
            int currentPosition = viewModel.getCurrentPosition();
            outState.putInt(KEY_LAST_TAB, currentPosition);
            AppLog.debugLegacy(TAG, "onSaveInstanceState lastTab = " + currentPosition + " mCurrentTab = " + currentTab);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (recyclerView != null) {
            // 两次post后再计算顶部模糊
            recyclerView.post(() -> recyclerView.post(() -> {
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    calculateScroll();
                }
            }));
        }
    }
}

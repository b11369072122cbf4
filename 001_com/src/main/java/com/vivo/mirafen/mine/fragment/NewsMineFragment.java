/*
 * Base fragment for one tab of a list of the user's saved, liked, shared, viewed or commented
 * items. It builds a side-slip RecyclerView of news rows followed by a footer, asks a presenter on
 * a worker thread for data, and shows the result as a list, an empty state or a no-network state.
 * Results go through handleNewsResult, which posts to the main thread, stores the list in the
 * activity-scoped NewsMineViewModel, and switches the visible layout. The activity drives the tab
 * through integer actions on the view model's count LiveData: edit mode, select all, delete and
 * scroll to top. Subclasses supply the tab type, the footer adapter, the presenter and the hook
 * methods, and onCreate must run before onCreateView because the views need activity and
 * blurHelper.
 */
package com.vivo.mirafen.mine.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.core.blur.RecyclerViewBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.sideslip.SlipRecyclerView;
import com.torviria.widget.sideslip.EditControl;
import com.torviria.widget.sideslip.SlipListCallbacks;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MainThreadUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.mine.NewsMineActivity;
import com.vivo.mirafen.mine.NewsMineViewModel;
import com.vivo.mirafen.mine.TabType;
import com.vivo.mirafen.mine.WrapperNewsInfo;
import com.vivo.mirafen.mine.adapter.NewsMineRecyclerViewAdapter;
import com.vivo.hiboard.mine.presenter.BaseNewsMinePresenter;
import com.vivo.mirafen.news.MiraFenNewsDataManager;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.datacenter.NewsMineLikeStateSyncManager;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.mainviewnews.DetailPagesPreloadKt;
import com.vivo.hiboard.news.newsmessage.NewsMessageFooterAdapter;
import com.vivo.mirafen.news.plugin.PluginLightLoader;
import com.vivo.ugc.UgcJumpHelperCommand;
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils;
import com.vivo.mirafen.news.utils.NewsDataReportHelper;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;
import com.vivo.mirafen.util.ResponsiveGridLayoutUtils;
import com.vivo.mirafen.utils.common.DeviceStateUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.mirafen.utils.common.VivoActivitySplitUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import app.display3.DimensionsKtKt;
import app.log.AppLog;
import app.scroll.ScrollbarHelper;
import app.threading.HeavyWorkerThread;

import java.util.ArrayList;
import java.util.List;

public abstract class NewsMineFragment extends Fragment {
    protected static final String TAG = "NewsMineFragment";
    protected final static String DEFAULT_PACKAGE_NAME = "com.vivo.mirafen";
    protected final static String EXTRA_NEWS_PICTURE_MODE = "picture_mode";
    /**
     * Passed to the Lottie view as its repeat count, so one showLoadingAnim call plays the loading
     * animation at most seven times in all.
     */
    protected final static int ANIMATION_MAX_REPEAT_COUNT = 6;
    /**
     * Keeps showLoadingAnim from restarting an animation that is already running; stopLoadingAnim
     * clears it.
     */
    protected boolean loadingAnimPlaying = false;
    /**
     * When true, onResume hides the error layout and reloads the tab. handleNewsResult resets it
     * to false after each result it shows.
     */
    protected boolean needFreshData = false;
    /**
     * Set in initViewModel from the opening package. It picks which index getIndex(boolean)
     * returns for this tab, for the view model slot and the current-tab checks.
     */
    protected boolean isWeatherSource;
    /**
     * Set by showNoData when the empty state appears on a tab that is not selected; onResume uses
     * it to refresh the empty-state icon once.
     */
    protected boolean needRefresh;
    /**
     * Makes sure the empty-state icon refresh in onResume happens at most once for each fragment
     * instance.
     */
    private boolean blurRefreshed;
    /**
     * Row count of the last list shown, or 0 after an empty or no-network result. updateEditImage
     * hides the activity's edit icon when it is 0.
     */
    protected int loadedCount = 0;
    /**
     * Read from the arguments (default 1), then handed to the row adapter and to the detail page
     * intent.
     */
    protected int pictureMode = 1;
    /**
     * This tab's position from the "position" argument, or -1. It is passed with the blur state to
     * the activity's blur helper.
     */
    protected int position = -1;
    /**
     * Row to toggle when a side-slip animation ends. Any value of 0 or more is consumed once and
     * then set back to -1.
     */
    protected int pendingPosition = -1;
    /**
     * Built once: initViews does nothing if it is already set, so a recreated view returns the
     * same tree and keeps its adapter and data.
     */
    protected View rootView;
    protected NewsMineActivity activity;
    protected SlipRecyclerView recyclerView;
    protected NestedScrollLayout nestedScrollLayout;
    protected NetWorkErrorLayout errorLayout;
    protected LinearLayoutManager layoutManager;
    protected RecyclerViewBlurHelper blurHelper;
    protected ConcatAdapter concatAdapter;
    protected NewsMineRecyclerViewAdapter newsAdapter;
    protected NewsMessageFooterAdapter footerAdapter;
    protected NewsMineViewModel viewModel;
    protected LottieAnimationView loadingView;
    protected SlipListCallbacks slipCallbacks;
    protected BaseNewsMinePresenter presenter;
    /**
     * Cubic Bezier ease with control points (0.33, 0) and (0.67, 1), used by fadeIn.
     */
    private PathInterpolator interpolator;
    protected ContentObserver contentObserver;
    /**
     * True on ROM 15 or later when the configuration reports the inner screen of a foldable. It
     * selects the padding branch in updatePadding and updateRecyclerPadding.
     */
    private boolean isWideScreen;
    /**
     * Created lazily by showFastScroller after the first non-empty result, fed scroll offsets by
     * dispatchScroll, and released in onDestroyView.
     */
    private ScrollbarHelper scrollbarHelper;

    /**
     * Builds the view tree, the adapters, the side-slip callbacks and all listeners, then starts
     * the first load. It reads activity and pictureMode, so onCreate must already have run.
     */
    private void initViews(LayoutInflater inflater, ViewGroup container) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.news_mine_fragment_layout, container, false);
            recyclerView = rootView.findViewById(R.id.news_mine_recycler_view);
            // Applies the ROM-dependent side padding before the first layout. updatePadding later
            // adds the top inset once the blur bar has been measured.
            setupRecyclerPadding(recyclerView);
            nestedScrollLayout = rootView.findViewById(R.id.nested_scroll_layout);
            errorLayout = rootView.findViewById(R.id.network_error_layout_view);
            errorLayout.setShowPlace(NetWorkErrorLayout.SHOW_PLACE_NEWS);
            // The retry button on the error layout reloads the whole tab through loadData.
            errorLayout.setRefreshListener(this::loadData);
            recyclerView.setItemViewCacheSize(-1);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            slipCallbacks = new SlipListCallbacks(activity);
            slipCallbacks.setFollowSystemColor(false);
            slipCallbacks.setRomLimit(false);
            // The checkbox colour comes from the system colour; the 0 is passed through as the
            // second colour argument.
            slipCallbacks.setCheckColors(NewsBackgroundButtonUtils.getSystemColor(getContext()) , 0);
            recyclerView.setListAnimatorManager(slipCallbacks);
            newsAdapter = new NewsMineRecyclerViewAdapter(activity, pictureMode);
            newsAdapter.setSideslipCallback(slipCallbacks);
            newsAdapter.setCurrentTab(getTabType());
            footerAdapter = createFooterAdapter();
            // The news rows come first, so positions 0 to n-1 of the concat adapter equal the news
            // adapter's positions. Index-based calls such as toggleItem depend on this; the footer
            // row sits at index n.
            concatAdapter = new ConcatAdapter(newsAdapter, footerAdapter);
            recyclerView.setAdapter(concatAdapter);
            nestedScrollLayout.setNestedListener(new com.vivo.sybenix.nestedScroll.NestedScrollListenerAdapter() {
                @Override
                public void OnTransContent(float v) {
                    AppLog.debugLegacy(TAG, "OnTransContent scrollY\uff1a" + v);
                    int childViewBottomPadding = nestedScrollLayout.getChildBottomPadding();
                    AppLog.debugLegacy(TAG, "OnTransContent childViewBottomPadding" + "\uff1a" + childViewBottomPadding);
                    // The offset reaches this fragment's blur helper only while the fragment is
                    // resumed. The activity's helper is still given this tab's position and blur
                    // state on every callback.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        blurHelper.a(v, childViewBottomPadding, activity);
                    }
                    if (activity != null && activity.getBlurHelper() != null) {
                        activity.getBlurHelper().p(position, blurHelper.j());
                    }
                    // Also forwards the offset to the fast scroller, if one exists.
                    dispatchScroll(v);
                }

                @Override
                public void OnScrollChange(View view, int i, int i1, int i2, int i3) {
                    AppLog.debugLegacy(TAG, "OnScrollChange i: " + i);
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        // Same resumed-only rule as in OnTransContent, with the RecyclerView and
                        // the activity's top blur container as inputs.
                        blurHelper.d(recyclerView, activity.getTopBlurViewGroup(), null, false, activity);
                    }
                    if (activity != null && activity.getBlurHelper() != null) {
                        activity.getBlurHelper().p(position, blurHelper.j());
                    }
                }

                @Override
                public void OnFlingOverScrollStart() {
                }

                @Override
                public void OnFlingOverScrollEnd() {
                }

                @Override
                public void OnUserInterruptScroll() {

                }
            });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Exposure is reported once, when scrolling settles, rather than on every
                    // scrolled frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        reportExposure();
                    }
                }
            });
            slipCallbacks.setListViewListener(new SlipListCallbacks.ListViewListener() {
                @Override
                public void onAnimationProgress(float v, boolean b) {

                }

                @Override
                public void onAnimationStart(boolean b) {

                }

                @Override
                public void onAnimationEnd(boolean b) {
                    // A pending toggle runs only when the animation ends with a true flag. It is
                    // posted to the main thread and then cleared, so it fires once; for example,
                    // pendingPosition 4 toggles row 4 and goes back to -1.
                    if (b && pendingPosition >= 0) {
                        MainThreadUtils.post2(new Runnable() {
                            @Override
                            public void run() {
                                slipCallbacks.toggleItem(pendingPosition);
                                pendingPosition = -1;
                            }
                        });
                    }
                }

                @Override
                public void onItemBound(EditControl indicator, View view) {
                    // The edit checkbox moves the row's title layout aside instead of the whole
                    // row, with no extra left padding.
                    indicator.addTargetView(view.findViewById(R.id.news_mine_title_text_layout));
                    indicator.setPaddingLeft(0);
                }
            });
            slipCallbacks.setMultiSelectionEnabled(true);
            slipCallbacks.setSelectionChangeListener(new SlipListCallbacks.SelectionChangeListener() {
                @Override
                public void onSelectionChanged(List<Integer> list, boolean b) {
                    ArrayList<WrapperNewsInfo> newsList = newsAdapter.getData();
                    for (int item : list) {
                        if (item >= 0 && item < newsList.size()) {
                            WrapperNewsInfo current = newsList.get(item);
                            current.setSelected(b);
                            newsAdapter.updateCheckedState(item);
                        }
                    }
                    updateSelectedCount();
                }
            });

            newsAdapter.setItemClickListener(new NewsMineRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(WrapperNewsInfo info, int position) {
                    // Rows of view type 1 do nothing when clicked; the selection methods also
                    // treat this type as not selectable.
                    if (info.getNewsMineViewType() == 1) {
                        return;
                    }
                    TabType tabType = getTabType();
                    // COMMENT and any other tab keep an empty source string.
                    String source = "";
                    switch (tabType) {
                        case COLLECTION:
                            source = "ENTRANCE_MIRAFEN_READING_SAVE";
                            break;
                        case LIKE:
                            source = "ENTRANCE_MIRAFEN_READING_LIKE";
                            break;
                        case SHARE:
                            source = "ENTRANCE_MIRAFEN_READING_SHARE";
                            break;
                        case HISTORY:
                            source = "ENTRANCE_MIRAFEN_READING_HISTORY";
                            break;
                    }
                    // UGC video player route. It applies when the item is a video, either with a
                    // recSource other than 1 or with content from "stvideo", when it has UGC video
                    // info, when the tab is not COMMENT, and when the plugin has initialised.
                    // Otherwise the next branches are tried.
                    if (info.isVideo() && (info.getRecSource() != 1 || TextUtils.equals(info.getContentFrom(), "stvideo"))
                            && info.getUgcVideoInfo() != null && tabType != TabType.COMMENT && PluginLightLoader.INSTANCE.isKxkSuccessInitialized()) {
                        String id = info.getNewsArticlrNo();
                        NewsInfo videoInfo = UgcJumpHelperCommand.transfer(info);
                        // Playlets report click type "5". On HISTORY and COLLECTION the playlet's
                        // video id replaces the article number, both in the report and in the
                        // transferred info. Other videos report "3".
                        if (info.isPlayletType()) {
                            if (info.getPlayletBean() != null && (tabType == TabType.HISTORY || tabType == TabType.COLLECTION)) {
                                id = info.getPlayletBean().getVideoId();
                                if (videoInfo != null) {
                                    videoInfo.setNewsArticlrNo(id);
                                }
                            }
                            if (videoInfo != null) {
                                videoInfo.setFindPlayletCard(true);
                            }
                            NewsDataReportHelper.INSTANCE.reportNewsMineNewsClick(getTabType().getvCode(), id, "5");
                        } else {
                            NewsDataReportHelper.INSTANCE.reportNewsMineNewsClick(getTabType().getvCode(), id, "3");
                        }
                        UgcJumpHelperCommand.jumpUgcVideo(getContext(), videoInfo, 3, source, false);
                    } else if (info.getNewsBody() == 10 && info.getNoteBO() != null && tabType != TabType.COMMENT && PluginLightLoader.INSTANCE.isKxkSuccessInitialized()) {
                        NewsDataReportHelper.INSTANCE.reportNewsMineNewsClick(getTabType().getvCode(), info.getNewsArticlrNo(), "7");
                        UgcJumpHelperCommand.jumpUgcNotePage(getContext(), UgcJumpHelperCommand.transfer(info), 3, source);
                    } else {
                        jumpToDetail(info);
                    }
                    // After every click on a tab other than HISTORY, the shared edit-mode LiveData
                    // is set to true. handleNewsResult sets it back to false on HISTORY.
                    if (tabType != TabType.HISTORY) {
                        viewModel.getEditModeLiveData().setValue(true);
                    }
                    // Waits 350 ms, which gives the opened page time to start, before running the
                    // subclass hook with the clicked position, so any list reordering is not
                    // visible on screen.
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onItemClickDelayed(position);
                        }
                    }, 350);
                }
            });
            // Finds the Lottie loading view and passes it, in the same expression, to the
            // night-mode reflection call with argument 0.
            ReflectUtils2.setNightMode(loadingView = rootView.findViewById(R.id.lottie_loading), 0);
            // Posted padding update, then the first data request. The request ends on the main
            // thread through handleNewsResult, so initViewModel has set viewModel by the time the
            // result is shown.
            refreshListUI();
            loadData();
        }
    }

    /**
     * Shows the loading animation, then on the shared worker thread resets the presenter's paging
     * and requests page one. Results come back through handleNewsResult.
     */
    public void loadData() {
        AppLog.debugLegacy(TAG, "[mine] initData tab = " + getTabType().toString());
        showLoadingAnim();
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.resetPage();
                    presenter.requestNetNews();
                } else {
                    if (rootView != null) {
                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                stopLoadingAnim();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Recomputes the side padding and adds the blur bar's height as top padding. It runs posted
     * after layout because it reads the bar's measured height.
     */
    private void updatePadding() {
        int paddingStart = recyclerView.getPaddingStart();
        int paddingEnd = recyclerView.getPaddingEnd();
        // ROM 16 or later, not on the main screen and not in split-break mode: both sides get the
        // same responsive grid offset. On a wide screen without system indent, the fixed dimension
        // paddings are used. Otherwise the current padding stays.
        if (SystemPropertyUtil2.isRomVersionAtLeast16() && !DeviceStateUtils.INSTANCE.isMainScreen(activity) && !VivoActivitySplitUtils.isBreakMode(activity)) {
            paddingStart = ResponsiveGridLayoutUtils.getGridItemOffset(activity, com.torviria.core.utils.VDensityUtils.c(getResources().getDimensionPixelSize(R.dimen.card_list_margin_start)), 1, 1);
            paddingEnd = paddingStart;
        } else if (isWideScreen && !recyclerView.isSystemIndentSupport()) {
            paddingStart = DimensionsKtKt.viewDimenToPixelSize(recyclerView, R.dimen.news_activity_news_recyclerview_padding_left);
            paddingEnd = DimensionsKtKt.viewDimenToPixelSize(recyclerView, R.dimen.news_activity_news_recyclerview_padding_right);
        }
        int blurTop = 0;
        if (activity.getTopBlurViewGroup() != null) {
            blurTop = activity.getTopBlurViewGroup().getMeasuredHeight();
            AppLog.debugLegacy(TAG, "blurtop:" + blurTop);
            // With clipToPadding off, rows can scroll under the blur bar while the first row still
            // starts below it. The list is then scrolled up by the same height.
            recyclerView.setClipToPadding(false);
            recyclerView.setPadding(paddingStart, blurTop, paddingEnd, recyclerView.getPaddingBottom());
            recyclerView.scrollBy(0, -blurTop);
        } else {
            recyclerView.setPadding(paddingStart, recyclerView.getPaddingTop(), paddingEnd, recyclerView.getPaddingBottom());
        }

        // The loading and error views get the same side insets, and blurTop is added to their
        // current top padding, so each call adds it again.
        updatePlaceHolderViewPadding(recyclerView.getPaddingStart(), recyclerView.getPaddingRight(), blurTop);
    }

    /**
     * The view model is scoped to the activity, so every tab shares it. Each tab observes only its
     * own index, with the view's lifecycle, so the observer is registered again each time the view
     * is created.
     */
    protected void initViewModel() {
        isWeatherSource = TextUtils.equals("com.vivo.weather", activity.getSourcePkg());
        viewModel = new ViewModelProvider(activity).get(NewsMineViewModel.class);
        viewModel.getCountLiveData(getTabType().getIndex(isWeatherSource)).observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer action) {
                // Action codes from the activity: 1 enters edit mode (and reports the edit icon),
                // 2 leaves it, 3 selects all, 4 clears the selection, 5 reports exposure, 6
                // deletes the selection, 7 scrolls to the top, 8 deletes everything. Other values
                // are ignored.
                switch (action) {
                    case 1:
                        NewsDataReportHelper.INSTANCE.reportNewsMineEditIcon(getTabType().getvCode());
                        enterSelectMode();
                        break;
                    case 2:
                        exitSelectMode();
                        break;
                    case 3:
                        selectAllItems();
                        break;
                    case 4:
                        cancelAllSelection();
                        break;
                    case 5:
                        reportExposure();
                        break;
                    case 6:
                        deleteSelected();
                        break;
                    case 7:
                        if (recyclerView != null) {
                            recyclerView.smoothScrollToPosition(0);
                        }
                        break;
                    case 8:
                        deleteAll();
                        break;
                }
            }
        });
        observeLiveData();
    }

    // Hook for subclasses: further LiveData of the shared view model to observe, with the view's
    // lifecycle (called each time the view is created).
    protected void observeLiveData() {
    }

    private int getTargetTab() {
        // Falls back to tab 0 when no activity is attached.
        return activity != null ? activity.getTargetTabIndex() : 0;
    }

    // Extras for the detail page opened from a list item; by default the tab's source extra.
    protected void configIntent(Intent intentParam) {
        addSourceExtra(intentParam);
    }

    // Shows a list loaded for this tab as a plain reload (result type 0); subclasses may add work
    // after it.
    protected void loadData(ArrayList<WrapperNewsInfo> list) {
        handleNewsResult(list, 0);
    }

    // Hook for subclasses: the "source_mirafen_page" extra naming the tab that opened the detail.
    protected void addSourceExtra(Intent intent) {
    }

    // Hook for subclasses: registers contentObserver on the tab's table so a change marks the list
    // for refresh; unregistered when the view is destroyed.
    protected void registerContentObserver() {
    }

    // Hook for subclasses, called each time the view is created.
    protected void onInitCustom() {
    }

    /**
     * Bulk delete on the worker thread through a single presenter call. deleteAll uses it after
     * the list has already been cleared on screen.
     */
    protected void deleteNews(ArrayList<WrapperNewsInfo> newsInfoList) {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppLog.debugLegacy(TAG, "[mine] deleteNewsInfo tab = " + getTabType().toString());
                presenter.deleteNewsList(newsInfoList);
            }
        });
    }

    // Hook for subclasses, run shortly after an item was clicked: by default moves the item to the
    // top where the tab keeps a most-recent-first order.
    protected void onItemClickDelayed(int position) {
        moveItemToTop(position);
    }

    // Hook for subclasses: put the clicked item first (history); other tabs keep their order.
    protected void moveItemToTop(int clickPosition) {
    }

    // Hook for subclasses: prepares a loaded page before it is shown (history groups it by date).
    protected void showData(ArrayList<WrapperNewsInfo> dataList, int page) {
        updateDataList(dataList, page);
    }

    // Shows a prepared list with the result type of handleNewsResult.
    protected void updateDataList(ArrayList<WrapperNewsInfo> dataList, int page) {
        handleNewsResult(dataList, page);
    }

    /**
     * Deletes item by item on the worker thread, one presenter call per entry. deleteSelected uses
     * it after the rows are already gone from the screen.
     */
    protected void deleteCollectionNews(ArrayList<WrapperNewsInfo> newsInfoList) {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (WrapperNewsInfo info : newsInfoList) {
                    AppLog.debugLegacy(TAG, "[mine] deleteNewsInfo tab = " + getTabType().toString() + " newsInfo = " + info.toString());
                    presenter.deleteNewsItem(info);
                }
            }
        });
    }

    /**
     * Drives the view model index, the report codes, the entrance source strings and the
     * tab-specific branches across this class.
     */
    public abstract TabType getTabType();

    /**
     * Compares the plain getIndex() with the activity's current tab. A null tab type gives -1 and
     * never matches; a missing activity counts as tab 0.
     */
    protected boolean isCurrentTabSelected() {
        int tabIndex = getTabType() != null ? getTabType().getIndex() : -1;
        int currentTab = activity != null ? activity.getCurrentTab() : 0;
        return tabIndex == currentTab;
    }

    public boolean isNeedFresh() {
        return this.needFreshData;
    }

    /**
     * Reports the visible rows of the current tab as one exposure event and queues detail-page
     * preloads for the eligible rows. It does nothing when views or data are missing, when another
     * tab is current, or when nothing is visible.
     */
    public void reportExposure() {
        if (layoutManager == null || newsAdapter == null || newsAdapter.getNewsList() == null) {
            return;
        }
        AppLog.debugLegacy(TAG, "reportNewsExposed tab = " + getTabType() + "; index = " + activity.getCurrentTab());
        if (activity.getCurrentTab() != getTabType().getIndex(isWeatherSource)) {
            return;
        }

        int firstPos = layoutManager.findFirstVisibleItemPosition();
        int lastPos = layoutManager.findLastVisibleItemPosition();
        if (firstPos == -1 || lastPos == -1 || newsAdapter.getNewsList().size() == 0) {
            return;
        }
        ArrayList<String> uelList = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        StringBuilder styleBuilder = new StringBuilder();
        TabType tabType = getTabType();
        // The loop is also bounded by the list size, so footer positions are skipped. For example,
        // visible positions 3 to 7 with 6 rows report rows 3, 4 and 5.
        for (int i = firstPos; i <= lastPos && i < newsAdapter.getNewsList().size(); i++) {
            WrapperNewsInfo info = (WrapperNewsInfo) newsAdapter.getNewsList().get(i);
            // Rows without an article number are left out of both the id string and the style
            // string, which keeps the two strings aligned.
            if (TextUtils.isEmpty(info.getNewsArticlrNo())) {
                continue;
            }

            // Only tagged mirafen news that are not from toutiao get their detail page preloaded
            if (!TextUtils.isEmpty(info.getNewsOriginalUrl()) && info.getNewsOriginalUrl().contains("vivoBusiness=hiboardnews")
                    && !TextUtils.equals("toutiao", info.getSource())) {
                NewsInfo itemInfo = new NewsInfo();
                itemInfo.setNewsArticlrNo(info.getNewsArticlrNo());
                itemInfo.setNewsOriginalUrl(info.getNewsOriginalUrl());
                itemInfo.setSource(info.getSource());
                itemInfo.setVideoUrl(info.getVideoUrl());
                uelList.add(DetailPagesPreloadKt.handlePreLoadNewsUrl(itemInfo, DEFAULT_PACKAGE_NAME, false));
            }
            String articleNo = info.getNewsArticlrNo();
            // Same id swap as on click: playlets on HISTORY and COLLECTION report their video id.
            if (info.isPlayletType()) {
                if (info.getPlayletBean() != null && (tabType == TabType.HISTORY || tabType == TabType.COLLECTION)) {
                    articleNo = info.getPlayletBean().getVideoId();
                }
            }
            // Ids are joined with "|". Ids a, b and c give "a|b|c"; the style string is built the
            // same way.
            if (builder.length() == 0) {
                builder.append(articleNo);
            } else {
                builder.append("|");
                builder.append(articleNo);
            }

            // The playlet check comes first. Otherwise news body 10 maps to "7", 0 to "1", 1 to
            // "2", and anything else stays "3". For example, a playlet with body 0 reports "5".
            String type = "3";
            if (info.isPlayletType()) {
                type = "5";
            } else if (info.getNewsBody() == 10) {
                type = "7";
            } else if (info.getNewsBody() == 0) {
                type = "1";
            } else if (info.getNewsBody() == 1) {
                type = "2";
            }
            if (styleBuilder.length() == 0) {
                styleBuilder.append(type);
            } else {
                styleBuilder.append("|");
                styleBuilder.append(type);
            }
        }
        int origin = activity.getOrigin();
        // On COMMENT the exposure event is still sent, with empty id and style strings, and the
        // preload list is still passed on.
        if (getTabType() == TabType.COMMENT) {
            builder = new StringBuilder();
            styleBuilder = new StringBuilder();
        }

        NewsDataReportHelper.INSTANCE.reportNewsMineNewsExposed(getTabType().getvCode(), builder.toString(), origin, styleBuilder.toString());
        MiraFenNewsDataManager.getInstance().notifyNewsProcessToInit(uelList, "mineNews", false);
    }

    /**
     * Counts selected rows of view types 0 and 2 only. The activity's delete menu gets true when
     * the count is above zero, then shows the count. It returns early on a null or empty list.
     */
    protected void updateSelectedCount() {
        if (newsAdapter.getNewsList() == null || newsAdapter.getNewsList().size() == 0) {
            return;
        }
        ArrayList<WrapperNewsInfo> newsList = newsAdapter.getNewsList();
        int count = 0;
        for (WrapperNewsInfo news : newsList) {
            if (news.getNewsMineViewType() == 0 || news.getNewsMineViewType() == 2) {
                if (news.isSelected()) {
                    count++;
                }
            }
        }
        if (count > 0) {
            activity.getDeleteMenu().v(true);
        } else {
            activity.getDeleteMenu().v(false);
        }
        activity.updateSelectedCount(count);
    }

    /**
     * Opens the in-app detail activity in the default package for a plain article, video or note.
     * Any exception, including one from a missing presenter, is logged and the click has no
     * effect.
     */
    protected void jumpToDetail(WrapperNewsInfo newsInfo) {
        try {
            String tabType;
            // Click report type: "7" for a note with a note object, "2" for videos, "1" otherwise.
            if (newsInfo.getNewsBody() == 10 && newsInfo.getNoteBO() != null) {
                tabType = "7";
            } else {
                tabType = newsInfo.isVideo() ? "2" : "1";
            }
            NewsDataReportHelper.INSTANCE.reportNewsMineNewsClick(getTabType().getvCode(), newsInfo.getNewsArticlrNo(), tabType);
            if (newsInfo.isVideo()) {
                // Set before the info is put into the intent, so both the object extra and the
                // JSON extra carry news type 2.
                newsInfo.setNewsType(2);
            }
            newsInfo.setRequestId(presenter.getRequestId());
            AppLog.debugLegacy(TAG, "[mine] jumpToNewsDetailActivity newsInfo = " + newsInfo.toString());
            Intent intent = new Intent();
            intent.putExtra("single_news_info", newsInfo);
            intent.putExtra("news_info_json", newsInfo.toJson());
            intent.putExtra(EXTRA_NEWS_PICTURE_MODE, pictureMode);
            intent.putExtra("package_name", activity == null ? DEFAULT_PACKAGE_NAME : activity.getSourcePkg());
            intent.putExtra("extra_news_from_history", true);
            // In multi-window mode away from the main screen, the detail page starts in a new task
            // that clears any old one.
            if (activity != null && !DeviceStateUtils.INSTANCE.isMainScreen(activity) && activity.isInMultiWindowMode()){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            // Runs after the default extras, so a subclass can add extras or overwrite them.
            configIntent(intent);
            intent.setClassName(DEFAULT_PACKAGE_NAME, "com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity");
            startActivity(intent);
            BaseUtils.applyOpenAnimation(activity);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "onClick item start activity error", e);
        }
    }

    /**
     * Type-1 rows are only unflagged. Other selected rows are unflagged and toggled in the
     * side-slip view so its checkboxes follow the data. The menu and counter are then reset to
     * zero.
     */
    public void cancelAllSelection() {
        if (newsAdapter.getNewsList() == null || newsAdapter.getNewsList().size() == 0) {
            return;
        }

        ArrayList<WrapperNewsInfo> newsList = newsAdapter.getNewsList();
        for (int i = 0; i < newsList.size(); i++) {
            WrapperNewsInfo newsInfo = newsList.get(i);
            if (newsInfo.getNewsMineViewType() == 1) {
                newsInfo.setSelected(false);
                continue;
            }
            if (newsInfo.isSelected()) {
                newsInfo.setSelected(false);
                slipCallbacks.toggleItem(i);
            }
        }
        activity.getDeleteMenu().v(false);

        activity.updateSelectedCount(0);
    }

    /**
     * Selects every row except type-1 rows and toggles only rows that were not selected yet. The
     * count shown is the row count minus the type-1 rows: 10 rows with 2 of type 1 give 8.
     */
    public void selectAllItems() {
        if (newsAdapter.getNewsList() == null || newsAdapter.getNewsList().size() == 0) {
            return;
        }

        ArrayList<WrapperNewsInfo> newsList = newsAdapter.getNewsList();
        int noSelectCount = 0;
        for (int i = 0; i < newsList.size(); i++) {
            WrapperNewsInfo newsInfo = newsList.get(i);
            if (newsInfo.getNewsMineViewType() == 1) {
                newsInfo.setSelected(false);
                noSelectCount++;
                continue;
            }
            if (!newsInfo.isSelected()) {
                newsInfo.setSelected(true);
                slipCallbacks.toggleItem(i);
            }
        }
        activity.getDeleteMenu().v(true);
        activity.updateSelectedCount(newsList.size() - noSelectCount);
    }

    /**
     * Posted to the root view so presenters can call it from worker threads. Type 1 shows the
     * no-network state. Every other type, including 2 and 3 from deletions, shows either the list
     * or the empty state depending on the list.
     */
    public void handleNewsResult(final ArrayList<WrapperNewsInfo> list, final int type) {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // Stores the list in this tab's view model slot first, even when it is null or
                // when no network is shown.
                viewModel.setListValue(getTabType().getIndex(isWeatherSource), list);
                stopLoadingAnim();
                if (type == 1) {
                    AppLog.debugLegacy(TAG, "[mine] result list no net");
                    loadedCount = 0;
                    recyclerView.setVisibility(View.GONE);
                    showNoNetwork();
                } else {
                    if (list == null || list.isEmpty()) {
                        AppLog.debugLegacy(TAG, "[mine] result list is null, tab = " + getTabType().toString());
                        loadedCount = 0;
                        recyclerView.setVisibility(View.GONE);
                        showNoData();
                    } else {
                        loadedCount = list.size();
                        errorLayout.setVisibility(View.GONE);
                        // Fades the list in only when it was hidden, so a refresh of a list
                        // already on screen does not flash.
                        if (recyclerView.getVisibility() == View.GONE) {
                            recyclerView.setVisibility(View.VISIBLE);
                            fadeIn(recyclerView);
                        }
                        newsAdapter.setData(list);
                        footerAdapter.updateState(1);
                        // Posted so exposure and the fast scroller see the layout that uses the
                        // new data.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                reportExposure();
                                showFastScroller();
                            }
                        });
                    }
                }
                updateEditImage();
                needFreshData = false;
                // On HISTORY the shared edit-mode value goes back to false after each result.
                if (viewModel != null && getTabType() == TabType.HISTORY) {
                    viewModel.getEditModeLiveData().setValue(false);
                }
            }
        });
    }

    /**
     * Clears only this tab's view model slot and updates the edit icon. The adapter keeps its
     * rows.
     */
    public void clearNews() {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                viewModel.setListValue(getTabType().getIndex(isWeatherSource), new ArrayList<>());
                updateEditImage();
            }
        });
    }

    /**
     * Hides the list only when the adapter is empty, so rows already loaded stay visible during a
     * reload. The background follows night mode.
     */
    public void showLoadingAnim() {
        if (recyclerView != null && newsAdapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        if (NightModeManager.getInstance().isNightMode()) {
            loadingView.setBackgroundColor(getResources().getColor(R.color.black_color, null));
        } else {
            loadingView.setBackgroundColor(getResources().getColor(R.color.white_color, null));
        }

        if (loadingView == null || loadingAnimPlaying) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setRepeatCount(ANIMATION_MAX_REPEAT_COUNT);
        loadingView.playAnimation();
        loadingAnimPlaying = true;
    }

    /**
     * 150 ms alpha fade from 0 to 1, with the shared Bezier interpolator.
     */
    protected void fadeIn(View view) {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        alphaAnim.setInterpolator(interpolator);
        alphaAnim.setDuration(150);
        alphaAnim.start();
    }

    public void showNoNetwork() {
        if (errorLayout == null) {
            return;
        }
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.showNoNetworkLayout();
    }

    /**
     * Posted, so it can be called from a worker thread.
     */
    public void showLogOut() {
        errorLayout.post(new Runnable() {
            @Override
            public void run() {
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorLayout.showAccountLogOutLayout();
                }
            }
        });
    }

    public void showNoData() {
        if (errorLayout == null) {
            return;
        }
        // If the empty state appears on a tab that is not selected, onResume refreshes its icon
        // later.
        needRefresh = !isCurrentTabSelected();
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.showNoDataLayout(errorLayout.getIconResource(6), R.string.news_mine_empty);
    }

    /**
     * Only the current tab updates the activity's edit icon. It is posted, and loadedCount is read
     * when the post runs, so the last result wins.
     */
    public void updateEditImage() {
        if (activity == null || activity.getCurrentTab() != getTabType().getIndex(isWeatherSource)) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (loadedCount == 0) {
                    activity.hideEditImage();
                } else {
                    activity.showEditImage();
                }
            }
        });
    }

    public void stopLoadingAnim() {
        AppLog.debugLegacy(TAG, "stopLoadingAnim: mIsLoadingAnimPlaying = " + loadingAnimPlaying);
        if (loadingView != null && loadingAnimPlaying) {
            loadingView.setVisibility(View.GONE);
            loadingView.cancelAnimation();
            loadingAnimPlaying = false;
        }
    }
    /**
     * The post means a call from a worker thread still stops the animation on the main thread.
     */
    public void stopLoadingAnimDelayed() {
        loadingView.post(new Runnable() {
            @Override
            public void run() {
                stopLoadingAnim();
            }
        });
    }

    /**
     * Stops any fling, marks every row as in select mode and rebinds each row with payload 1 so
     * only the changed part redraws. Then the side-slip view switches to edit mode.
     */
    public void enterSelectMode() {
        AppLog.debugLegacy(TAG, "[mine] enterSelectMode tab = " + getTabType().toString());
        if (activity == null) {
            AppLog.debugLegacy(TAG, "enterSelectMode: activity is null!!!");
            return;
        }
        activity.enterSelectMode();

        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
        if (newsAdapter != null) {
            ArrayList<WrapperNewsInfo> list = newsAdapter.getNewsList();
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelectMode(true);
                // Update through payloads
                newsAdapter.notifyItemChanged(i, 1);
            }
        }

        slipCallbacks.switchToEditMode();

    }

    /**
     * Only rows of types 0 and 2 leave select mode and lose their selection, rebound with payload
     * 2. Then the side-slip view returns to normal mode.
     */
    public void exitSelectMode() {
        AppLog.debugLegacy(TAG, "[mine] exitSelectMode" + getTabType().toString());
        if (activity == null) {
            AppLog.debugLegacy(TAG, "enterSelectMode: activity is null!!!");
            return;
        }
        activity.exitSelectMode();

        if (newsAdapter != null) {
            ArrayList<WrapperNewsInfo> list = newsAdapter.getNewsList();
            for (int i = 0; i < list.size(); i++) {
                WrapperNewsInfo info = list.get(i);
                if (info.getNewsMineViewType() == 0 || info.getNewsMineViewType() == 2) {
                    info.setSelectMode(false);
                    info.setSelected(false);
                    newsAdapter.notifyItemChanged(i, 2);
                }
            }
        }
        slipCallbacks.switchToNormal();
    }

    /**
     * Removes the selected rows in place from the adapter's own list, shows the shorter list
     * (result type 2), and only then deletes them in storage on the worker thread. Rows that stay
     * leave select mode.
     */
    public void deleteSelected() {
        slipCallbacks.switchToNormal();
        AppLog.debugLegacy(TAG, "[mine] deleteNewsInfo tab = " + getTabType().toString());
        ArrayList<WrapperNewsInfo> sourceList = newsAdapter.getNewsList();
        ArrayList<WrapperNewsInfo> removeList = new ArrayList<>();
        for (WrapperNewsInfo news : sourceList) {
            if (news.isSelected()) {
                removeList.add(news);
            } else {
                news.setSelectMode(false);
            }
        }

        if (!removeList.isEmpty()) {
            // Removed likes are synced to the other pages
            if (getTabType() == TabType.LIKE) {
                NewsMineLikeStateSyncManager.getInstance().addList(removeList);
            }
            // COMMENT removes by the selected flag. The other tabs use removeAll, which compares
            // with equals, so any row equal to a removed one goes too.
            if (getTabType() == TabType.COMMENT) {
                sourceList.removeIf(item -> item.isSelected());
            } else {
                sourceList.removeAll(removeList);
            }
            onListLoaded(sourceList, 2);

            deleteCollectionNews(removeList);
        } else {
            // With nothing selected, the unchanged list is shown again as a plain reload.
            AppLog.debugLegacy(TAG, "removeList.size() = 0 tab = " + getTabType().toString());
            handleNewsResult(sourceList, 0);
        }
    }

    public void deleteAll() {
        slipCallbacks.switchToNormal();
        AppLog.debugLegacy(TAG, "[mine] deleteAllNewsInfo tab = " + getTabType().toString());
        ArrayList<WrapperNewsInfo> sourceList = newsAdapter.getNewsList();
        // Copied before clear, because sourceList is the adapter's own list and clearing it
        // empties what the worker would delete.
        ArrayList<WrapperNewsInfo> removeList = new ArrayList<>(sourceList);
        if (!removeList.isEmpty()) {
            sourceList.clear();
            onListLoaded(sourceList, 3);
            deleteNews(removeList);
        } else {
            AppLog.debugLegacy(TAG, "removeList.size() = 0 tab = " + getTabType().toString());
            handleNewsResult(sourceList, 0);
        }
    }

    public abstract NewsMessageFooterAdapter createFooterAdapter();

    /**
     * Hook for subclasses between a local change and handleNewsResult; the type is passed through
     * unchanged.
     */
    protected void onListLoaded(ArrayList<WrapperNewsInfo> data, int type) {
        handleNewsResult(data, type);
    }

    /**
     * Posted so the blur bar has been measured when updatePadding reads its height.
     */
    protected void refreshListUI() {
        recyclerView.post(() -> updatePadding());
    }

    protected void setupRecyclerPadding(SlipRecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // From ROM 15 the list uses its built-in grid indent and no card style. Older ROMs get the
        // fixed left and right dimension paddings.
        if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            recyclerView.setCardStyle(false);
            recyclerView.setGridIndent(true);
        } else {
            int paddingLeft = DimensionsKtKt.viewDimenToPixelSize(recyclerView, R.dimen.news_activity_news_recyclerview_padding_left);
            int paddingRight = DimensionsKtKt.viewDimenToPixelSize(recyclerView, R.dimen.news_activity_news_recyclerview_padding_right);
            recyclerView.setPadding(paddingLeft, recyclerView.getPaddingTop(), paddingRight, recyclerView.getPaddingBottom());
        }
    }

    private void updatePlaceHolderViewPadding(int left, int right, int top) {
        if (loadingView != null) {
            loadingView.setPadding(left, loadingView.getPaddingTop() + top, right, loadingView.getPaddingBottom());
        }
        if (errorLayout != null) {
            errorLayout.setPadding(left, errorLayout.getPaddingTop() + top, right, errorLayout.getPaddingBottom());
        }
    }

    /**
     * Unregisters only when an observer exists and a context is attached, then drops it, so
     * onCreateView registers a new one.
     */
    private void unregisterObserver() {
        if (contentObserver != null && getContext() != null) {
            getContext().getContentResolver().unregisterContentObserver(contentObserver);
            contentObserver = null;
        }
    }

    private void calculateScroll() {
        if (activity != null) {
            AppLog.debugLegacy(TAG, getLifecycle().getCurrentState() + " position:" + position);
            blurHelper.c(recyclerView, activity.getTopBlurViewGroup(), null, activity);
        }
    }

    /**
     * Used after a configuration change. On ROM 16 or later, wide and not in split-break mode,
     * both sides get the grid offset. Otherwise, without system indent, the dimension paddings are
     * restored only if one side is 0.
     */
    private void updateRecyclerPadding(boolean isWideScreen) {
        if (SystemPropertyUtil2.isRomVersionAtLeast16() && isWideScreen && !VivoActivitySplitUtils.isBreakMode(activity)) {
            int padding = ResponsiveGridLayoutUtils.getGridItemOffset(activity, com.torviria.core.utils.VDensityUtils.c(getResources().getDimensionPixelSize(R.dimen.card_list_margin_start)), 1, 1);
            recyclerView.setPadding(padding, recyclerView.getPaddingTop(), padding, recyclerView.getPaddingBottom());
        } else if (!recyclerView.isSystemIndentSupport() && (recyclerView.getPaddingStart() == 0 || recyclerView.getPaddingEnd() == 0)) {
            int paddingLeft = DimensionsKtKt.viewDimenToPixelSize(recyclerView, R.dimen.news_activity_news_recyclerview_padding_left);
            int paddingRight = DimensionsKtKt.viewDimenToPixelSize(recyclerView, R.dimen.news_activity_news_recyclerview_padding_right);
            recyclerView.setPadding(paddingLeft, recyclerView.getPaddingTop(), paddingRight, recyclerView.getPaddingBottom());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a NewsMineActivity; any other host makes this cast throw.
        activity = (NewsMineActivity) getActivity();
        interpolator = new PathInterpolator(BezierCurvePath.createPath(new PointF(0.33f, 0.0f), new PointF(0.67f, 1.0f)));
        if (getArguments() != null) {
            pictureMode = getArguments().getInt(EXTRA_NEWS_PICTURE_MODE, 1);
            position = getArguments().getInt("position", -1);
        }
        blurHelper = new RecyclerViewBlurHelper();
        // Computed the same way as in onConfigurationChanged, so the two agree on the first
        // change.
        isWideScreen = SystemPropertyUtil2.isRomVersionAtLeast15() && DeviceStateUtils.INSTANCE.isInnerScreenByFoldable(getResources().getConfiguration());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initViews(inflater, container);
        onInitCustom();
        if (contentObserver == null) {
            registerContentObserver();
        }
        initViewModel();
        return rootView;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    public void onResume() {
        super.onResume();
        AppLog.debugLegacy(TAG, "[mine] onResume tab = " + getTabType().toString() + "; isNeedFresh = " + isNeedFresh());

        // Refresh the blurred empty-state icon once when it is shown on a tab that was not selected
        if (!blurRefreshed && errorLayout != null && errorLayout.getVisibility() == View.VISIBLE &&
                (needRefresh||getTabType().getIndex() != getTargetTab())){
            if (VBlurUtils.isBlurEnabled(activity)){
                errorLayout.refreshBlackViewIcon();
                blurRefreshed = true;
                needRefresh = false;
            }
        }
        // A pending reload hides any error layout first, so loadData starts from a clean state.
        if (isNeedFresh()) {
            if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
                errorLayout.setVisibility(View.GONE);
            }
            loadData();
        }
        // Hands this tab's blur state to the activity on every resume, then recalculates the blur
        // from the current scroll.
        if (activity != null && activity.getBlurHelper() != null) {
            activity.getBlurHelper().p(position, blurHelper.j());
        }
        calculateScroll();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterObserver();
        if (scrollbarHelper != null) {
            scrollbarHelper.release();
            scrollbarHelper = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void dispatchScroll(float scrollY) {
        if (scrollbarHelper != null) {
            scrollbarHelper.onScrollChanged(scrollY);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (scrollbarHelper != null) {
            scrollbarHelper.onConfigurationChanged(newConfig);
        }
        // Padding is recomputed only when the wide-screen state flips, posted so the new size has
        // been laid out.
        boolean tempIsWideScreen = SystemPropertyUtil2.isRomVersionAtLeast15() && DeviceStateUtils.INSTANCE.isInnerScreenByFoldable(newConfig);
        if (isWideScreen != tempIsWideScreen) {
            isWideScreen = tempIsWideScreen;
            recyclerView.post(() -> updateRecyclerPadding(tempIsWideScreen));
        }
    }

    /**
     * The helper is created once and attached again after every non-empty result; -1 is passed as
     * its second argument.
     */
    protected void showFastScroller() {
        if (scrollbarHelper == null) {
            scrollbarHelper = new ScrollbarHelper(true);
        }
        scrollbarHelper.attachRecyclerView(recyclerView, -1);
    }
}

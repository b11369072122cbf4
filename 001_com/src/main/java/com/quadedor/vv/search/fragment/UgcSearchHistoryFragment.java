/*
 * Drives the search landing page: a foldable, editable search-history list, a two-column grid of
 * hot search words, and a tab/pager of hot rank lists. History is read from and written to
 * SearchHistoryStore on ThreadUtils2's background executor, then applied to `historyList` and its
 * adapter on the main thread. Hot words come from RankViewModel at startup and from
 * HotWordsViewModel when the change button is tapped; results are cached in AllSearchingStore, and
 * that cache fills the grid when a request returns no data or fails. A footer entry with viewtype
 * 1 sits at the end of `historyList` while it is shown and is stripped before saving or
 * rebuilding. Item and keyword actions from both adapters come back through the listener
 * interfaces and are forwarded to the SearchHost activity.
 */
package com.quadedor.vv.search.fragment;

import listener.HistoryItemListener;
import listener.SearchActionListener;
import listener.ClickGuard;
import callback.SearchHost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import hotword.HotWordCallback;

import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonGridLayoutManager;
import com.quadedor.vv.baselibrary.utils.CommonDialog;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.util.UgcSupportFragment;
import ui.common.BezierInterpolator;
import com.quadedor.vv.search.activity.UgcSearchActivity;
import com.quadedor.vv.search.adapter.SearchHotRankTabAdapter;
import com.quadedor.vv.search.adapter.UgcAllSearchingAdapter;
import com.quadedor.vv.search.adapter.UgcSearchHistoryAdapter;
import com.quadedor.vv.search.model.HotRankTabConfigBean;
import com.quadedor.vv.search.net.output.SearchHotWordInfo;
import com.quadedor.vv.search.net.output.SearchTopEventListOutput;
import com.quadedor.vv.search.storage.AllSearchingBean;
import com.quadedor.vv.search.storage.SearchHistoryBean;
import com.quadedor.vv.search.utils.SearchHistoryLayoutManager;
import com.quadedor.vv.search.viewmodel.HotWordsViewModel;
import com.quadedor.vv.search.viewmodel.RankViewModel;
import com.quadedor.vv.search.widget.AllSearchingItemDecoration;
import com.torviria.core.blur.ScrollBlurCallback;
import com.torviria.core.blur.NestedScrollViewBlur;
import com.torviria.core.utils.VViewUtils;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import com.quadedor.news.base.utils.AccessibilityUtils2;
import utils.ListUtils;
import utils.ResourceUtils;
import utils.ScreenUtils;
import utils.StringUtils2;
import util.ThemeColorUtils;
import util.ThemeIconUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.ToastUtils2;
import utils.ViewUtils;
import utils.ViewUtils2;

import eventbus.AppEventBus;

import helper.BlurRegistry;
import helper.SearchReporter;

import storage.AllSearchingStore;
import storage.SearchHistoryStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ClearSearchEvent;
import event.ExposeStateEvent;
import event.SearchVisibilityEvent;

import manager.SearchManager;
import manager.SearchManagerFactory;

import listener.OnViewClickListener;

import stat.MediaStatManager;
import statistics.ExposeTracker;

import utils.EventTracker;

import theme.ColorUtils2;

/**
 * Both adapters receive this fragment as their listener, so history toggles, deletions and keyword
 * picks from list rows arrive in the overridden interface methods below.
 */
public class UgcSearchHistoryFragment extends UgcSupportFragment implements SearchActionListener, HistoryItemListener {
    private LinearLayout historyContainer;
    private RecyclerView allSearchingRecyclerView;
    private RecyclerView historyRecyclerView;
    private LinearLayout clearAllLayout;
    private ImageView clearAllIcon;
    private ImageView changeViewImage;
    private TextView historyTagView;
    private TextView hotTagView;
    private TextView clearAllText;
    private FrameLayout deleteEnterView;
    private FrameLayout finishViewContainer;
    private TextView finishButton;
    private FrameLayout changeViewContainer;
    private ImageView deleteEnterIcon;
    private LinearLayout editLayout;
    private SearchHost callback;
    /**
     * Text for the search box hint. It is set from the first cached word when falling back to the
     * database, or from the callback's second value after a network load; updateSearchKeywordHint
     * sends an empty hint when this is null or empty.
     */
    private String currentKeyword;
    private HotWordsViewModel hotWordsViewModel;
    private RankViewModel rankViewModel;
    private ViewPager2 hotRankPager;
    private VTabLayout hotRankTabs;
    private SearchHotRankTabAdapter hotRankAdapter;
    private UgcSearchHistoryAdapter historyAdapter;
    private UgcAllSearchingAdapter allSearchingAdapter;
    private SearchHistoryLayoutManager historyLayoutManager;
    /**
     * Shared with historyAdapter through setData. While the section is shown it may end with one
     * footer entry (viewtype 1), which removeFoldItems strips before persisting or rebuilding.
     */
    private List<SearchHistoryBean> historyList = new ArrayList<>();
    /**
     * Replaced as a whole on each load rather than edited in place, so a posted refresh always
     * reads one complete list.
     */
    private List<SearchHotWordInfo> allSearchingList = new ArrayList<>();
    private SearchManager searchManager;
    private NestedScrollView searchNestedScroll;
    /**
     * Index of the hot rank page now shown, kept in step by onPageSelected and selectHotRankTab.
     */
    private int currentTabIndex;
    /**
     * Set to true when the user taps the change button. It makes an empty hot-word response show a
     * no-network toast instead of silently falling back to cached words; onSupportDestroyView
     * resets it to false.
     */
    private boolean hotWordRefreshRequested = false;
    /**
     * True means the history layout is limited to its folded size. It is forced to false in edit
     * mode and is copied into each new footer's isFold.
     */
    private boolean isHistoryFolded = true;
    /**
     * Tab id, not a page index, that setupHotRankTabs asks the adapter to resolve; it is only read
     * in this class.
     */
    private int selectedTabId = 0;

    /**
     * Walks with an explicit Iterator so entries can be removed during the loop. Every footer
     * entry (viewtype 1) is dropped and real history entries keep their order.
     */
    private void removeFoldItems() {
        for (Iterator<SearchHistoryBean> it = historyList.iterator(); it.hasNext(); ) {
            SearchHistoryBean b = it.next();
            if (b.viewtype == 1) {
                it.remove();
            }
        }
    }

    /**
     * 查询全部搜索列表数据
     */
    private void loadAllSearchingAsync() {
        // The database query runs on the background executor; loadAllSearchingFromDb posts any UI
        // change back through the grid view.
        ThreadUtils2.getExecutor().execute(() -> loadAllSearchingFromDb());
    }

    /**
     * Callback for the change-button refresh through HotWordsViewModel; data goes through the same
     * save-and-show path as the initial rank load.
     */
    private HotWordCallback hotWordCallback = new HotWordCallback() {
        @Override
        public void onSuccess(List<SearchHotWordInfo> data, String weMediaH5Url) {
            onHotWordsLoaded(data, weMediaH5Url);
        }

        @Override
        public void onNoData() {
            // 没有数据
            Logger.info("UgcSearchRecommendFragment", "response no data");
            // Only an explicit user refresh reports failure. Otherwise the grid is filled from the
            // last cached word list.
            if (hotWordRefreshRequested) {
                ToastUtils2.showToast(ResourceUtils.getString(R.string.all_searching_no_net));
            } else {
                loadAllSearchingAsync();
            }
        }
    };
    /**
     * Callback for the initial load through RankViewModel. Words and rank tabs are handled
     * separately: a non-empty word list is saved and shown on its own, and the rank pager is built
     * only when both the tab configs and the hot event are present.
     */
    private ClickGuard rankCallback = new ClickGuard() {
        @Override
        public void onSuccess(List<SearchHotWordInfo> data,
                            String weMediaH5Url,
                            List<HotRankTabConfigBean> tabConfigList,
                            SearchTopEventListOutput hotEvent) {
            // An empty word list leaves the grid and the cache untouched, even when the rank tabs
            // below still get built.
            if (!ListUtils.isEmpty(data)) {
                onHotWordsLoaded(data, weMediaH5Url);
            }
            // 榜单 Tab 列表
            if (!ListUtils.isEmpty(tabConfigList) && hotEvent != null) {
                showAllSearchingView();
                setupHotRankTabs(tabConfigList, hotEvent);
            }
        }
        @Override
        public void onNoData() {
            // 没有数据
            loadAllSearchingAsync();
        }
        @Override
        public void onFail() {
            loadAllSearchingAsync();
        }
    };

    /**
     * Keeps the keyboard hidden while swiping rank pages and keeps tab accessibility labels in
     * step with the selected page.
     */
    ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            // Hides the keyboard as soon as a drag starts, not when the page settles.
            if (state == ViewPager2.SCROLL_STATE_DRAGGING && hotRankTabs != null) {
                hideSoftInput(hotRankTabs.getContext(), hotRankTabs);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentTabIndex = position;
            // Exposure is recalculated on every page change so that only the newly selected page
            // reports itself as shown.
            updateHotRankFragments(position, isMenuVisibleFlag());
            // Expects child 0 of the tab layout to be a strip holding one ViewGroup per tab, each
            // with the tab view as its first child. Any other shape ends the loop early and leaves
            // the labels as they are.
            View tabStrip = hotRankTabs.getChildAt(0);
            if (!(tabStrip instanceof ViewGroup)) {
                return;
            }
            ViewGroup group = (ViewGroup) tabStrip;
            int childCount = group.getChildCount();
            for (int index = 0; index < childCount; index++) {
                if (!(group.getChildAt(index) instanceof ViewGroup)) {
                    return;
                }
                View tabView = ((ViewGroup) group.getChildAt(index)).getChildAt(0);
                if (tabView == null) {
                    return;
                }
                // An empty title stops labelling the remaining tabs rather than giving them blank
                // descriptions.
                if (hotRankAdapter == null || StringUtils2.isEmpty(hotRankAdapter.getTitle(index))) {
                    break;
                }
                // 选中的 Tab 播报选中状态
                if (index == position) {
                    // The selected tab gets the "checked" talkback string built around its title,
                    // plus a click action; each other tab is labelled with its bare title.
                    AccessibilityUtils2.setContentDescription(tabView,
                            ResourceUtils.getString(R.string.kxk_hot_tab_checked_talk_back,
                                    hotRankAdapter.getTitle(index)));
                    AccessibilityUtils2.setAccessibilityAction(tabView,
                            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                } else {
                    AccessibilityUtils2.setContentDescription(tabView, hotRankAdapter.getTitle(index));
                }
            }
        }
    };

    /**
     * Plain factory with no arguments; all state is loaded later in the lifecycle.
     */
    public static UgcSearchHistoryFragment newInstance() {
        return new UgcSearchHistoryFragment();
    }

    /**
     * The grid container is made visible only once rank data with tabs arrives.
     */
    private void showAllSearchingView() {
        View all = findContentViewById(R.id.all_searching_view);
        if (all != null) {
            all.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupHotRankTabs(List<HotRankTabConfigBean> tabConfigList, SearchTopEventListOutput hotEvent) {
        // Returns without touching views or creating the adapter when the callback arrives while
        // the fragment is not added.
        if (!isAdded()) return;
        ViewUtils2.setVisibility(hotTagView, View.VISIBLE);
        hotRankTabs = findContentViewById(R.id.search_hot_rank_tabs_scroll_view);
        // Blur off, transparent background and focus in touch mode let the tab row sit over the
        // page and take focus away from the search input when it is touched.
        hotRankTabs.setBlurEnable(false);
        hotRankTabs.setBackgroundColorResId(android.R.color.transparent);
        hotRankTabs.setFocusableInTouchMode(true);
        // The listener hides the keyboard and returns false, so tab clicks and scrolling still
        // work.
        hotRankTabs.setOnTouchListener((view, motionEvent) -> onHotRankTouch(view, motionEvent));

        hotRankPager = findContentViewById(R.id.search_hot_rank_view_pager);
        hotRankPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // The page callback is registered before the adapter is set, so selecting the first page
        // also runs the accessibility labelling.
        hotRankPager.registerOnPageChangeCallback(pageChangeCallback);

        hotRankAdapter = new SearchHotRankTabAdapter(this, tabConfigList, hotEvent);
        hotRankPager.setAdapter(hotRankAdapter);

        // Keeps every page alive offscreen, with a floor of 1. For example, 3 tabs give a limit of
        // 3, and 0 tabs still give 1, because ViewPager2 rejects a limit of 0.
        int offsetPageCount = hotRankAdapter.getItemCount() > 0 ? hotRankAdapter.getItemCount() : 1;
        hotRankPager.setOffscreenPageLimit(offsetPageCount);
        // With a single page, which includes the zero-tab case above, swiping is turned off and
        // the tab row is hidden, since there is nothing to switch between.
        if (offsetPageCount == 1) {
            hotRankPager.setUserInputEnabled(false);
            hotRankTabs.setVisibility(View.GONE);
        }

        // Order matters: the tabs are attached through the mediator before selectHotRankTab sets
        // the selected tab and the pager position, and the pager's top margin is set last from the
        // same page count.
        hotRankAdapter.notifyDataSetChanged();
        setupTabMediator(tabConfigList);
        selectHotRankTab(selectedTabId);
        setHotRankMarginTop(offsetPageCount);
    }

    /**
     * 帮助类完全管理了 ViewPager2 和 TabLayout 之间的同步。
     */
    private void setupTabMediator(List<HotRankTabConfigBean> tabConfigList) {
        // Explicit tab items and tab mode 1 are set only for two or more configs, but the mediator
        // below is attached for any count.
        if (tabConfigList != null && tabConfigList.size() > 1) {
            hotRankTabs.setTabMode(1);
            for (int index = 0; index < tabConfigList.size(); index++) {
                HotRankTabConfigBean model = tabConfigList.get(index);
                hotRankTabs.addTabItem(model.list, false);
            }
        }

        // The mediator keeps tab selection and pager position in sync and calls
        // configureHotRankTab once for each page index.
        new com.torviria.widget.tabs.internal.TabMediator(hotRankTabs, hotRankPager,
                (tab, index) -> configureHotRankTab(tabConfigList, tab, index)).attach();
    }

    /**
     * Static and free of view state, so it can run on the background executor after the item has
     * already left the list.
     */
    private static void deleteHistoryBean(SearchHistoryBean bean) {
        SearchHistoryStore.getInstance().delete(bean);
    }

    /**
     * Used for the cached-word fallback. It differs from refreshAllSearchingAndReport only in that
     * it sends no exposure report.
     */
    private void refreshAllSearchingList() {
        allSearchingAdapter.setData( allSearchingList);
        allSearchingAdapter.notifyDataSetChanged();
        updateSearchKeywordHint();
    }

    /**
     * 从数据库加载全部搜索数据
     */
    private void loadAllSearchingFromDb() {
        // Runs on the background executor. A null or empty result returns without posting, so the
        // grid keeps whatever it already shows.
        List<AllSearchingBean> allSearchingBeans = AllSearchingStore.getInstance().queryAll();
        if (!ListUtils.isEmpty(allSearchingBeans)) {
            List<SearchHotWordInfo> infoList = new ArrayList<>();
            // Each cached bean is copied field by field into a SearchHotWordInfo; the stored time
            // field is not carried over.
            for (AllSearchingBean bean : allSearchingBeans) {
                SearchHotWordInfo info = new SearchHotWordInfo();
                info.word = bean.word;
                info.category = bean.category;
                info.score = bean.score;
                info.source = bean.source;
                infoList.add(info);
            }

            if (!ListUtils.isEmpty( infoList)
                    && infoList.get(0) != null) {
                // The first cached word becomes the hint, unlike the network path, which uses the
                // callback's second value.
                currentKeyword = infoList.get(0).word;
            }
            // The list swap and adapter refresh are posted to the grid view, so they happen on the
            // main thread.
            allSearchingRecyclerView.post(() -> {
                allSearchingList = infoList;
                refreshAllSearchingList();
            });
        }
    }

    /**
     * Replaces the list contents in place, so the field and the adapter keep sharing one list
     * object. Unlike applyHistoryList, no footer is added and no visibility changes.
     */
    private void replaceHistoryList(List list){
        historyList.clear();
        historyList.addAll(list);
        historyAdapter.setData(historyList);
        historyAdapter.notifyDataSetChanged();
    }

    private void loadHistoryFromDb() {
        // A null result leaves the in-memory history untouched. The list itself is swapped on the
        // main executor, and the adapter is notified there.
        List<SearchHistoryBean> historyBeans = SearchHistoryStore.getInstance().queryAll();
        if (historyBeans == null) {
            return;
        }
        ThreadUtils2.getMainExecutor().execute(() -> replaceHistoryList(historyBeans));
    }


    /**
     * All four touch handlers below do the same thing: they hide the keyboard, move focus onto the
     * touched view (made focusable in touch mode where each listener is set), and return false so
     * scrolling and clicks go on as usual.
     */
    private boolean onHistoryRecyclerTouch(View view, MotionEvent event) {
        hideSoftInput(view.getContext(), view);
        view.requestFocus();
        return false;
    }

    private boolean onAllSearchingTouch(View view, MotionEvent event) {
        hideSoftInput(view.getContext(), view);
        view.requestFocus();
        return false;
    }

    private boolean onRecommendTouch(View view, MotionEvent event) {
        hideSoftInput(view.getContext(), view);
        view.requestFocus();
        return false;
    }

    private boolean onHotRankTouch(View view, MotionEvent event) {
        hideSoftInput(view.getContext(), view);
        view.requestFocus();
        return false;
    }

    /**
     * The mediator's page index maps straight into tabConfigList, so the list must have an entry
     * for every adapter page.
     */
    private void configureHotRankTab(List<HotRankTabConfigBean> tabConfigList, VTabLayoutInternal.Tab tab, int index) {
        hotRankTabs.onConfigureTab(tab, tabConfigList.get(index).list, false);
    }

    /**
     * Unlike loadHistoryFromDb, a null query result is passed on, and applyHistoryList treats it
     * like an empty store by hiding the history section.
     */
    private void loadHistoryAndRefresh() {
        List<SearchHistoryBean> historyBeans = SearchHistoryStore.getInstance().queryAll();
        ThreadUtils2.getMainExecutor().execute(() -> applyHistoryList(historyBeans));
    }

    /**
     * Builds the visible history state from a fresh query; it is always called on the main
     * executor.
     */
    private void applyHistoryList(List<SearchHistoryBean> beans) {
        // Empty or null input clears the list and hides both the container and its title, then
        // shrinks the grid's top margin so the grid moves up.
        if (ListUtils.isEmpty(beans)) {
            historyList.clear();
            historyContainer.setVisibility(View.GONE);
            historyTagView.setVisibility(View.GONE);
            setAllSearchingMargin(false);
        } else {
            // Exposure is reported only when there is history to show.
            SearchReporter.reportHistoryExpose();
            for (SearchHistoryBean bean : beans) {
                // Fresh entries start folded and without item animation; animation is enabled only
                // by edit-mode transitions in clickListener.
                bean.needFold = true;
            }
            historyList.clear();
            historyList.addAll(beans);
            for (SearchHistoryBean bean : historyList) {
                bean.isShowAnimator = false;
            }
            // UI更新
            historyLayoutManager.setLimited(isHistoryFolded);
            // The limit follows the current fold state instead of being reset, so a reload keeps
            // the user's folded or expanded choice.
            historyLayoutManager.setShowMore(true);
            historyContainer.setVisibility(View.VISIBLE);
            historyTagView.setVisibility(View.VISIBLE);
            setAllSearchingMargin(true);
            // setData runs before ensureFoldFooter because that method reads
            // historyAdapter.getItemCount() to find the last entry.
            historyAdapter.setData(historyList);
            ensureFoldFooter();
            historyAdapter.notifyDataSetChanged();
        }
    }

    private void saveHistoryToDb() {
        // Replaces the whole store. The old rows are deleted first, footer entries are stripped
        // from historyList, and only real entries are written back; an empty list leaves the store
        // empty.
        SearchHistoryStore.getInstance().deleteAll();
        removeFoldItems();
        // Inserts a snapshot copy rather than historyList itself.
        List<SearchHistoryBean> copyList = new ArrayList<>(historyList);
        if (!ListUtils.isEmpty(copyList)) {
            SearchHistoryStore.getInstance().insertAll(copyList);
        }
    }

    /**
     * Network path for the grid: refreshes the adapter and hint, then reports exposure of the new
     * word list.
     */
    private void refreshAllSearchingAndReport() {
        allSearchingAdapter.setData( allSearchingList);
        allSearchingAdapter.notifyDataSetChanged();
        updateSearchKeywordHint();
        SearchReporter.reportHotWordsExpose( allSearchingList);
    }

    /**
     * Runs on the background executor through onHotWordsLoaded. An empty list returns early, so
     * the previous grid contents and cache stay as they are.
     */
    private void saveAllSearchingResults(List<SearchHotWordInfo> data, String weMediaH5Url) {
        if (data.size() == 0) { // 没有数据
            return;
        }
        allSearchingList = data;
        // The second callback value (the dark word) becomes the hint text shown by
        // updateSearchKeywordHint.
        currentKeyword = weMediaH5Url;
        // The UI refresh is posted to the grid view before the cache is rewritten, so the display
        // does not wait for the database writes.
        allSearchingRecyclerView.post(() ->refreshAllSearchingAndReport());
        // The cache is cleared and refilled one row at a time, with each row stamped with the
        // current time when it is inserted.
        AllSearchingStore.getInstance().deleteAll();
        for (SearchHotWordInfo info : data) {
            AllSearchingBean allSearchingBean = new AllSearchingBean();
            allSearchingBean.word = info.word;
            allSearchingBean.category = info.category;
            allSearchingBean.score = info.score;
            allSearchingBean.source = info.source;
            allSearchingBean.time = System.currentTimeMillis();
            AllSearchingStore.getInstance().insert(allSearchingBean);
        }
    }

    /**
     * Creates the view model once, bound to hotWordCallback. The request is sent only after
     * onSupportDestroyView has assigned searchManager; before that, the change button runs only
     * its animation.
     */
    private void requestHotWords(int paramEnum) {
        if (hotWordsViewModel == null) {
            hotWordsViewModel = new HotWordsViewModel(hotWordCallback);
        }
        if (searchManager != null) {
            searchManager.loadHotWords(hotWordsViewModel, paramEnum);
        }
    }

    /**
     * Background query followed by applyHistoryList on the main executor, through
     * loadHistoryAndRefresh.
     */
    private void loadHistoryAsync() {
        ThreadUtils2.getExecutor().execute(() -> loadHistoryAndRefresh());
    }

    /**
     * Tells each rank page whether it counts as exposed. Only the page at `position` gets true,
     * and only while the menu is visible; for example, with 3 pages, position 1 and a visible menu
     * give false, true, false.
     */
    private void updateHotRankFragments(int position, boolean isMenuVisible) {
        if (hotRankPager == null || hotRankAdapter == null) {
            return;
        }
        int hotRankSize = hotRankAdapter.getItemCount();
        for (int index = 0; index < hotRankSize; index++) {
            // Each index is looked up through createFragment; only SearchHotRankFragment results
            // are notified.
            Fragment fragment = hotRankAdapter.createFragment(index);
            if (fragment instanceof SearchHotRankFragment) {
                boolean isMenuTrue = (index == position) && isMenuVisible;
                ((SearchHotRankFragment) fragment).notifyExposeChanged(isMenuTrue);
            }
        }
    }

    /**
     * Database writes stay off the main thread; saveHistoryToDb also strips footer entries from
     * historyList on that thread.
     */
    private void saveHistoryAsync() {
        ThreadUtils2.getExecutor().execute(() -> saveHistoryToDb());
    }

    /**
     * Dispatches every click by view id after hiding the keyboard. The ids match the containers
     * that initContentView wires to this listener.
     */
    private OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onSingleClick(View view) {
            hideSoftInput(view.getContext(), view);
            // 清空全部历史搜索
            if (view.getId() == R.id.ugc_search_history_clear_all) {
                showClearAllDialog();
            } else if (view.getId() == R.id.change_view) {// 搜索发现换一换
                EventTracker.onUserClick();
                SearchReporter.reportPageShow();
                SearchReporter.reportChangeClick();
                hotWordRefreshRequested = true;
                requestHotWords(1);
                ObjectAnimator rotation =
                        ObjectAnimator.ofFloat(
                                changeViewImage, "rotation", 0, 360);
                rotation.setDuration(250).start();
            } else if (view.getId() == R.id.history_delete_enter) { // 开启历史搜索删除
                EventTracker.onUserClick();
                SearchReporter.reportSearchClick(MediaStatManager.getInstance().getPageId(), "null", "3", "null");
                isHistoryFolded = false;
                setHistoryEditMode(true, true);
                removeFoldItems();
                historyLayoutManager.setShowMore(false);
                historyLayoutManager.setLimited(isHistoryFolded);
                for (SearchHistoryBean bean : historyList) {
                    bean.needFold = false;
                    bean.isShowAnimator = true;
                }
                historyAdapter.setData(historyList);
                historyAdapter.notifyDataSetChanged();

                // 删除历史搜索超出部分记录
                historyRecyclerView.post(
                        () -> {
                            // Runs after the next layout. History is cut down to the rows the
                            // layout manager has laid out and then persisted; for example, 12
                            // entries with 8 child views become the first 8 entries, and the other
                            // 4 are removed from the store.
                            int visibleCount = historyLayoutManager.getChildCount();
                            if (visibleCount < 0) {
                                return;
                            }
                            int keepCount = Math.min(visibleCount, historyList.size());
                            // subList gives a view backed by the previous list, so historyList now
                            // refers to that view.
                            historyList = historyList.subList(0, keepCount);
                            historyAdapter.setData( historyList);
                            historyAdapter.notifyDataSetChanged();
                            saveHistoryAsync();
                        });
            }  else if (view.getId() == R.id.search_history_finish_view) { // 结束历史搜索删除
                SearchReporter.reportSearchClick(MediaStatManager.getInstance().getPageId(), "null", "7", "null");
                isHistoryFolded = true;
                setHistoryEditMode(false, true);
                for (SearchHistoryBean bean : historyList) {
                    bean.needFold = true;
                    bean.isShowAnimator = true;
                }
                ensureFoldFooter();
                historyLayoutManager.setLimited(isHistoryFolded);
                historyLayoutManager.setShowMore(true);
                historyAdapter.setData( historyList);
                historyAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The non-fade path checks each view for null because it also runs during view setup and view
     * teardown. The fade path animates the edit layout only on entry; leaving edit mode just swaps
     * visibility.
     */
    private void setHistoryEditMode(boolean inEditMode, boolean isFade) {
        if (!isFade) {
            if (editLayout != null) editLayout.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
            if (deleteEnterView != null) deleteEnterView.setVisibility(inEditMode ? View.GONE : View.VISIBLE);
        } else {
            if (inEditMode) {
                deleteEnterView.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                animateHistoryIn(editLayout);
            } else {
                editLayout.setVisibility(View.GONE);
                deleteEnterView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Undoes the clear-all animation's alpha, scale and fixed height, so that if the container is
     * shown again it comes back at full size instead of collapsed.
     */
    private void resetHistoryContainer() {
        if (historyContainer == null) {
            return;
        }
        historyContainer.setAlpha(1f);
        historyContainer.setScaleY(1f);
        if (historyContainer.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) historyContainer.getLayoutParams()).height =
                    LinearLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Both notify helpers do nothing when the host activity does not implement SearchHost.
     */
    private void notifySearchKeyword(String keyword) {
        if (callback != null) {
            callback.searchWithText(keyword);
        }
    }

    private void notifySearchKeywordWithType(String keyword, int type) {
        if (callback != null) {
            callback.searchWithSource(keyword, type);
        }
    }

    /**
     * The view model is created once; load is sent again on every call.
     */
    private void initHotRankViewModel() {
        if (rankViewModel == null) {
            rankViewModel = new RankViewModel(rankCallback);
        }
        rankViewModel.load();
    }

    /**
     * Chooses between two margin sizes depending on whether the history section sits above the
     * grid. The margin is applied only when the grid's parent uses RelativeLayout params.
     */
    private void setAllSearchingMargin(boolean addMargin) {
        ConstraintLayout rl = findContentViewById(R.id.all_searching_view);
        ViewGroup.LayoutParams layoutParams = rl.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).topMargin =
                    addMargin
                            ? ResourceUtils.getDimensionPixelSize(R.dimen.search_all_searching_margin)
                            : ResourceUtils.getDimensionPixelSize(R.dimen.search_all_searching_gone_margin);
            rl.setLayoutParams(layoutParams);
        }
    }

    /**
     * Maps a tab id to a page index through the adapter; a negative index, meaning no match,
     * leaves the current selection unchanged.
     */
    private void selectHotRankTab(int tabId) {
        if (hotRankPager == null || hotRankAdapter == null) {
            return;
        }
        int targetIndex = hotRankAdapter.getTabPosition(tabId);
        if (targetIndex >= 0) {
            currentTabIndex = targetIndex;
            hotRankTabs.setSelectTab(targetIndex);
            hotRankPager.setCurrentItem(targetIndex);
        }
    }

    /**
     * Called at setup and on configuration changes, so the icons follow theme switches. Nothing
     * happens until all three icon views are bound.
     */
    private void updateIconTints() {
        if (deleteEnterIcon == null || clearAllIcon == null || changeViewImage == null) {
            return;
        }
        int deleteRes = ViewUtils.isDefaultTheme()
                ? R.drawable.kxk_icon_text_delete
                : R.drawable.kxk_icon_text_delete_dark;
        int rotateRes = ViewUtils.isDefaultTheme()
                ? R.drawable.kxk_icon_text_rotate
                : R.drawable.kxk_icon_text_rotate_dark;

        // 特殊处理 SVG 图标等需跟随主题色渲染的图标
        List<Integer> list = new ArrayList<>();
        // The same two integers are passed as symbol ids to setSymbolIcon below; support for them
        // decides which rendering path is taken.
        list.add(1062161);
        list.add(1060956);
        if (!ThemeIconUtils.isSymbolSupported(list)) {
            // Fallback path: plain theme-specific drawables, each resized to 16 by 16 dp.
            deleteEnterIcon.setImageDrawable(ResourceUtils.getDrawable(deleteRes));
            clearAllIcon.setImageDrawable(ResourceUtils.getDrawable(deleteRes));
            changeViewImage.setImageDrawable(ResourceUtils.getDrawable(rotateRes));
            VViewUtils.m1(deleteEnterIcon, ResourceUtils.dp2px(16.00f), ResourceUtils.dp2px(16.00f));
            VViewUtils.m1(clearAllIcon, ResourceUtils.dp2px(16.00f), ResourceUtils.dp2px(16.00f));
            VViewUtils.m1(changeViewImage, ResourceUtils.dp2px(16.00f), ResourceUtils.dp2px(16.00f));
        } else {
            // Symbol path: each icon is drawn from its symbol id in the current symbol color, with
            // the theme drawable passed as the last argument.
            ThemeIconUtils.setSymbolIcon(deleteEnterIcon, SymbolType.VLISTHEADING_ARROW, 1060956, ThemeColorUtils.getSymbolColor(), deleteRes);
            ThemeIconUtils.setSymbolIcon(clearAllIcon, SymbolType.VLISTHEADING_ARROW, 1060956, ThemeColorUtils.getSymbolColor(), deleteRes);
            ThemeIconUtils.setSymbolIcon(changeViewImage, SymbolType.VLISTHEADING_ARROW, 1062161, ThemeColorUtils.getSymbolColor(), rotateRes);
        }
    }

    /**
     * With a single page the tab row is hidden, so the pager needs no top gap; otherwise the gap
     * makes room for the tabs.
     */
    private void setHotRankMarginTop(int size) {
        if (hotRankPager == null) {
            return;
        }
        if (hotRankPager.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) hotRankPager.getLayoutParams();
            if (size == 1) {
                p.topMargin = 0;
            } else {
                p.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.search_hot_rank_margin_top);
            }
            hotRankPager.setLayoutParams(p);
        }
    }

    /**
     * Always pushes a hint, so a missing keyword clears any earlier hint rather than leaving it in
     * place.
     */
    private void updateSearchKeywordHint() {
        if (!TextUtils.isEmpty(currentKeyword)) {
            callback.updateSearchHint(currentKeyword);
        } else {
            callback.updateSearchHint("");
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_ugc_search_recommend;
    }

    /**
     * Reports "2" when expanding from folded and "6" when folding, then flips the state. The
     * footer is rebuilt so its isFold matches; for example, true becomes false and the new footer
     * gets isFold false.
     */
    @Override
    public void onHistoryToggle() {
        SearchReporter.reportSearchClick(
                MediaStatManager.getInstance().getPageId(),
                "null",
                isHistoryFolded ? "2" : "6",
                "null");
        isHistoryFolded = !isHistoryFolded;
        historyLayoutManager.setLimited(isHistoryFolded);
        for (SearchHistoryBean bean : historyList) {
            // Item animation is turned off so toggling does not replay the edit-mode animations.
            bean.isShowAnimator = false;
        }
        removeFoldItems();
        ensureFoldFooter();
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the work to the background executor because saving also rewrites the word cache in the
     * database.
     */
    private void onHotWordsLoaded(List<SearchHotWordInfo> data, String
            weMediaH5Url) {
        ThreadUtils2.getExecutor().execute(() -> saveAllSearchingResults(data, weMediaH5Url));
    }

    /**
     * 历史搜索区域出现的动画
     */
    private void animateHistoryIn(View target) {
        // Slides the view in from the right, starting its measured width plus 16 dp away, and
        // fades it from 0 to 1 over 250 ms. For example, a 200 px wide layout starts at 200 px
        // plus 16 dp.
        if (target == null) {
            return;
        }
        float startX = target.getMeasuredWidth() + ResourceUtils.dp2px(16f);
        ObjectAnimator translationAnimator =
                ObjectAnimator.ofFloat(
                        target, View.TRANSLATION_X, startX, 0f);
        translationAnimator.setInterpolator(
                new BezierInterpolator(0.25f, 0, 0.57f, 1));
        ObjectAnimator alphaAnimator =
                ObjectAnimator.ofFloat(
                        target, View.ALPHA, 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationAnimator, alphaAnimator);
        animatorSet.setDuration(250);
        animatorSet.start();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initContentView() {
        // Registers with the event bus only once, so ClearSearchEvent handlers are not added twice
        // when the view is rebuilt.
        super.initContentView();
        if (!AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().register(this);
        }
        hotTagView = findContentViewById(R.id.search_hot_tag);
        historyContainer = findContentViewById(R.id.ugc_search_history_view);
        historyRecyclerView = findContentViewById(R.id.ugc_search_history_recycler_view);
        historyTagView = findContentViewById(R.id.search_history_tag);
        clearAllLayout = findContentViewById(R.id.ugc_search_history_clear_all);
        clearAllText = findContentViewById(R.id.ugc_search_history_clear_all_text);
        deleteEnterView = findContentViewById(R.id.history_delete_enter);
        deleteEnterIcon = findContentViewById(R.id.history_delete_enter_iv);
        clearAllIcon = findContentViewById(R.id.ugc_search_history_clear_all_iv);
        finishViewContainer = findContentViewById(R.id.search_history_finish_view);
        finishButton = findContentViewById(R.id.search_history_finish_button);
        finishButton.setTextColor(ColorUtils2.getThemeColor());
        editLayout = findContentViewById(R.id.history_edit_layout);
        // Uses the non-fade path, because the views were only just found and need no animation.
        setHistoryEditMode(false, false);
        allSearchingRecyclerView = findContentViewById(R.id.all_searching_recycler_view);
        changeViewContainer = findContentViewById(R.id.change_view);
        changeViewImage = findContentViewById(R.id.change_view_image);
        updateIconTints();
        ViewUtils2.setClickWithMantle(changeViewContainer, changeViewImage, clickListener);
        ViewUtils2.setClickWithMantle(clearAllLayout, clearAllLayout, clickListener);
        ViewUtils2.setClickWithMantle(deleteEnterView, deleteEnterView, clickListener);
        ViewUtils2.setClickWithMantle(finishViewContainer, finishButton, clickListener);
        // The history list uses its own layout manager, whose limited and show-more flags control
        // folding.
        historyLayoutManager = new SearchHistoryLayoutManager();
        historyRecyclerView.setLayoutManager(historyLayoutManager);

        // 全部搜索初始化
        this.allSearchingAdapter = new UgcAllSearchingAdapter(getContext(), allSearchingList, this);
        // Hot words are laid out in a two-column grid.
        CommonGridLayoutManager layoutManager = new CommonGridLayoutManager(getContext(), 2);
        allSearchingRecyclerView.addItemDecoration(new AllSearchingItemDecoration());
        allSearchingRecyclerView.setLayoutManager(layoutManager);
        allSearchingRecyclerView.setAdapter(allSearchingAdapter);
        TextView allSearchText = findContentViewById(R.id.all_searching_tab);
        FontTypeFaceUtils.setFontWeight(clearAllText, FontTypeFaceUtils.FontWeight.MEDIUM_500);
        FontTypeFaceUtils.setFontWeight(finishButton, FontTypeFaceUtils.FontWeight.MEDIUM_500);
        FontTypeFaceUtils.setFontWeight(allSearchText, FontTypeFaceUtils.FontWeight.MEDIUM_500);
        FontTypeFaceUtils.setFontWeight(hotTagView, FontTypeFaceUtils.FontWeight.MEDIUM_500);
        FontTypeFaceUtils.setFontWeight(historyTagView, FontTypeFaceUtils.FontWeight.MEDIUM_500);

        historyAdapter = new UgcSearchHistoryAdapter(getContext(), historyList, this);
        historyRecyclerView.setAdapter(historyAdapter);
        historyRecyclerView.setFocusableInTouchMode(true);
        historyRecyclerView.setOnTouchListener((view, motionEvent) -> onHistoryRecyclerTouch(view, motionEvent));
        allSearchingRecyclerView.setFocusableInTouchMode(true);
        allSearchingRecyclerView.setOnTouchListener((view, motionEvent) -> onAllSearchingTouch(view, motionEvent));
        // 顶部留出搜索栏区域的高度
        CoordinatorLayout layout1 = findContentViewById(R.id.rl_ugc_search_recommend);
        layout1.setPadding(0, (int) (ScreenUtils.getStatusBarHeight() + ResourceUtils.getDimension(R.dimen.ugc_search_view_height)), 0, 0);
        layout1.setFocusableInTouchMode(true);
        layout1.setOnTouchListener((view, motionEvent) -> onRecommendTouch(view, motionEvent));

        // Rank and hot-word loading starts only outside basic network mode; otherwise the grid
        // stays hidden.
        if (!NetWorkManager.getInstance().isBasicMode()) {
            initHotRankViewModel();
        }
        searchNestedScroll = findContentViewById(R.id.search_nested_scroll);
        // Nested scrolling is off, so this scroll view handles its own scrolling.
        searchNestedScroll.setNestedScrollingEnabled(false);
        VDivider divider = findContentViewById(R.id.v_divider_tab);
        NestedScrollViewBlur blurHelper = new NestedScrollViewBlur();
        LinearLayout blurView = BlurRegistry.getInstance().getBlurView();
        // Only the top offset matters here: it is forwarded to the host so the header can respond,
        // and the bottom callback is ignored.
        ScrollBlurCallback blurListener = new ScrollBlurCallback() {
            @Override
            public void onScrollBottomCalculated(float f) {

            }

            @Override
            public void onScrollTopCalculated(float f) {
                if (callback != null) {
                    callback.onHeaderOffset(f);
                }
            }
        };
        searchNestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The divider under the tabs shows only when the page is scrolled away from the
                // top, and visibility is set only when it changes.
                if (v.getScrollY() > 0) {
                    if (divider != null && divider.getVisibility() != View.VISIBLE) {
                        divider.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (divider != null && divider.getVisibility() != View.GONE) {
                        divider.setVisibility(View.GONE);
                    }
                }
                // The blur is recalculated on every scroll step, from the shared blur view in
                // BlurRegistry.
                blurHelper.calculateScroll(searchNestedScroll, 0, 0, blurView, null, blurListener);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onSupportDestroyView() {
        // Gets the search manager and binds it to the page root; requestHotWords can send requests
        // only after this point.
        searchManager = SearchManagerFactory.getSearchManager();
        searchManager.bindView((findContentViewById(R.id.rl_ugc_search_recommend)));
        // Resets the history to folded and out of edit mode, then reloads it from the store.
        isHistoryFolded = true;
        setHistoryEditMode(false, false);
        loadHistoryAsync();
        SearchReporter.reportPageShow();
        hotWordRefreshRequested = false;
        // Posts a visibility event with false and an expose event with null, then asks the host
        // activity to reapply its theme when it is a UgcSearchActivity.
        AppEventBus.getDefault().post(new SearchVisibilityEvent(false));
        AppEventBus.getDefault().post(new ExposeStateEvent(null));
        if (getActivity() != null && getActivity() instanceof UgcSearchActivity) {
            UgcSearchActivity activity = (UgcSearchActivity) getActivity();
            if (activity != null) {
                activity.onThemeChange();
            }
        }
    }

    /**
     * Runs on the main thread. History is reloaded only when the event's context hash matches this
     * fragment's context, or when the fragment has no context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchPreLoadHistoryEvent(ClearSearchEvent event) {
        if (event == null) return;
        Context ctx = getContext();
        if (ctx == null || ctx.hashCode() == event.contextHash) {
            // Goes through loadHistoryFromDb, which replaces the list without rebuilding the
            // footer or changing visibility.
            ThreadUtils2.getExecutor().execute(() -> loadHistoryFromDb());
        }
    }

    @Override
    public void onSearchSubmit(String keyword, int searchFrom, String pageSearchType) {
        // Creates and stores a page id for the keyword and sets the stats state before reporting,
        // so the report and later events share that id.
        String pageId = MediaStatManager.getInstance().createPageId(keyword);
        MediaStatManager.getInstance().setSearchFrom("4");
        MediaStatManager.getInstance().setSearchIndex(0);
        MediaStatManager.getInstance().setPageId(pageId);
        MediaStatManager.getInstance().setKeyword(keyword);
        SearchReporter.reportSearchSubmit(pageId, keyword, searchFrom, pageSearchType);
        ExposeTracker.getInstance().record(keyword, 4);
        // Forwarded to the host with type 0 through searchWithSource.
        notifySearchKeywordWithType(keyword, 0);
    }

    @Override
    public void onSearchTextChanged(String keyword) {

    }

    @Override
    public void onKeywordSelected(String keyword, int position) {
        // Keyword picked from a list: it sets stats the same way as a typed search, but reports
        // the item's position and forwards through searchWithText.
        String pageId = MediaStatManager.getInstance().createPageId(keyword);
        MediaStatManager.getInstance().setSearchFrom("1");
        MediaStatManager.getInstance().setSearchIndex( 0);
        MediaStatManager.getInstance().setPageId( pageId);
        SearchReporter.reportSearchClick(pageId, keyword, "1", String.valueOf(position));
        ExposeTracker.getInstance().record(keyword, 3);
        notifySearchKeyword(keyword);
    }

    /**
     * Exposes isMenuVisible so the page callback can tell whether rank pages count as shown.
     */
    @SuppressLint("RestrictedApi")
    public boolean isMenuVisibleFlag() {
        return isMenuVisible();
    }

    @Override
    protected boolean allowCustomBackStackChanged() {
        return false;
    }

    /**
     * Finishes the host with no enter animation and a fade-out exit, and returns true to consume
     * the back press.
     */
    @Override
    public boolean onBackPressedSupport() {
        ((Activity) mActivity).finish();
        ((Activity) mActivity).overridePendingTransition(0, ResourceUtils.getAnimId("news_kxk_search_fade_out"));
        return true;
    }

    /**
     * The callback is set only when the host implements SearchHost; otherwise it stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SearchHost) {
            callback = (SearchHost) context;
        }
    }

    /**
     * Rebinds both adapters and the icons so colors and drawables follow the new configuration.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (allSearchingAdapter != null) {
            allSearchingAdapter.notifyDataSetChanged();
        }
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
        updateIconTints();
    }

    /**
     * Unregisters from the event bus and sets the shared page id to the string "null".
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().unregister(this);
        }
        MediaStatManager.getInstance().setPageId("null");
    }

    /**
     * Deletes one history entry. Rows with no bean or empty text are ignored; otherwise the click
     * is reported with the position, the store row is deleted in the background, and the row is
     * removed from the list.
     */
    @Override
    public void onHistoryItemDelete(int position) {
        if (historyAdapter != null) {
            SearchHistoryBean historyBean = historyAdapter.getItem(position);
            String key = historyBean == null ? null : historyBean.history;
            if (TextUtils.isEmpty(key)) {
                return;
            }
            SearchReporter.reportSearchClick(
                    MediaStatManager.getInstance().getPageId(),
                    key,
                    "4",
                    String.valueOf(position));
            ThreadUtils2.getExecutor()
                    .execute(() -> deleteHistoryBean(historyBean));

            // Removed from the shared list by index, then only that one row is animated out.
            historyList.remove(position);
            historyAdapter.notifyItemRangeRemoved(position, 1);
            // When the adapter's list becomes empty, the container is hidden and the grid margin
            // shrinks.
            if (historyAdapter.getDataList().size() == 0
                    && historyContainer.getVisibility() == View.VISIBLE) {
                historyContainer.setVisibility(View.GONE);
                setAllSearchingMargin(false);
            }
        }
    }

    /**
     * 确保历史搜索最后有折叠项，需在加载/增删后调用
     */
    private void ensureFoldFooter() {
        // Reads the last entry; if it is already a footer nothing changes. Otherwise a footer is
        // appended, for example [a, b, c] becomes [a, b, c, footer], with isFold copied from the
        // current fold state.
        int count = historyAdapter.getItemCount();
        SearchHistoryBean lastBean = historyList.get(count - 1);
        if (lastBean.viewtype == 1) {
            return;
        }
        SearchHistoryBean b = new SearchHistoryBean();
        b.viewtype = 1;
        b.isFold = isHistoryFolded;
        historyList.add(b);
        historyLayoutManager.setShowMore(true);
    }

    /**
     * The confirm dialog is shown only for a UgcSearchActivity host that is not finishing or
     * destroyed.
     */
    public void showClearAllDialog() {
        Activity activity = getActivity();
        if (!(activity instanceof UgcSearchActivity)) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        CommonDialog.showConfirmDialog(
                activity,
                R.string.search_clean_title,
                new CommonDialog.DialogCallback() {
                    @Override
                    public void onCancel() {
                        // Cancel only reports "1"; history is left as it is.
                        SearchReporter.reportClearDialog("1");
                    }

                    @Override
                    public void onConfirm() {
                        // Collapses the history section and then wipes it. The fade lasts 150 ms
                        // and the vertical shrink 200 ms; they play together, so the set ends
                        // after 200 ms.
                        if (historyContainer != null) {
                            // 1. 记录原始高度
                            int originalHeight = historyContainer.getHeight();

                            // 2. Alpha 动画 (Fade Out)
                            ObjectAnimator alphaAnim =
                                    ObjectAnimator.ofFloat(historyContainer, "alpha",
                                            1.0f, 0.0f);
                            alphaAnim.setDuration(150);
                            alphaAnim.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1f));

                            // 3. 纵向收缩动画 (Scale Y)
                            ObjectAnimator scaleYAnim =
                                    ObjectAnimator.ofFloat(historyContainer, "scaleY",
                                            1.0f, 0.0f);
                            scaleYAnim.setDuration(200);
                            scaleYAnim.setInterpolator(new PathInterpolator(0.25f, 0.1f,
                                    0.25f, 1f));

                            // 4. 组合动画
                            AnimatorSet animatorSet = new AnimatorSet();
                            // The end listener runs once, after both animations finish.
                            animatorSet.playTogether(alphaAnim, scaleYAnim);

                            animatorSet.addListener(
                                    new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(
                                                @NonNull Animator animation,
                                                boolean isReverse) {
                                            // 动画结束后的逻辑
                                            SearchHistoryStore.getInstance().deleteAll();
                                            // After the store is wiped, the reload finds no rows,
                                            // so applyHistoryList also hides the history title.
                                            loadHistoryAsync(); // 刷新数据
                                            SearchReporter.reportClearDialog("2");

                                            // 5. 将 View 从界面移除 (GONE)
                                            if (historyContainer != null
                                                    && historyContainer.getVisibility() == View.VISIBLE) {
                                                // The container is hidden and its animated alpha,
                                                // scale and height are reset, so a later history
                                                // load shows it at normal size.
                                                historyContainer.setVisibility(View.GONE);
                                                setAllSearchingMargin(false);
                                                resetHistoryContainer();
                                            }
                                        }
                                    });

                            // 6. 处理高度更新
                            scaleYAnim.addUpdateListener(
                                    animation -> {
                                        if (historyContainer == null) {
                                            return;
                                        }
                                        LinearLayout.LayoutParams
                                                params =
                                                (LinearLayout
                                                        .LayoutParams)
                                                        historyContainer
                                                                .getLayoutParams();
                                        if (params != null
                                                && animation.getAnimatedValue()
                                                instanceof Float) {
                                            float value = (float) animation.getAnimatedValue();
                                            // The layout height follows the shrink value. For
                                            // example, an original height of 400 px at value 0.5
                                            // gives 200 px, so views below move up as the section
                                            // shrinks.
                                            params.height = (int) (originalHeight * value);
                                            historyContainer.setLayoutParams(params);
                                        }
                                    });

                            // Nothing changes in the data until the animation ends; the store is
                            // wiped in the end listener.
                            animatorSet.start();
                        }
                    }
                });
    }
}

/*
 * Runs the search screen: a search bar above one fragment container that moves between a history
 * page, an associate-suggestion page and result pages. Launch data comes from intent extras and
 * then from a search-page deep-link URI, which can override the extras. That data decides whether
 * the screen opens on history or goes straight to results. Shared search statistics (keyword,
 * search id, session id, search source, word position) live in the MediaStatManager singleton, and
 * this activity writes and restores them. Fragments and other screens drive it through SearchHost
 * calls, a ViewModel word stream and event-bus events. Back handling depends on which fragment is
 * on top.
 */
package com.quadedor.vv.search.activity;

import callback.PageSelectListener;
import callback.SearchHost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import event.UiModeChangeEvent;

import com.quadedor.vv.baselibrary.asyncview.AsyncView;
import com.quadedor.vv.baselibrary.ui.view.AspectRatioLayout;
import com.quadedor.vv.baselibrary.utils.CommonDialog;
import com.quadedor.vv.baselibrary.view.UgcCustomLottieAnimationView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.util.UgcSupportActivity;
import com.quadedor.vv.search.fragment.UgcSearchAssociateFragment;
import com.quadedor.vv.search.fragment.UgcSearchHistoryFragment;
import com.quadedor.vv.search.fragment.UgcSearchResultFragment;
import com.quadedor.vv.search.viewmodel.SearchWordViewModel;
import com.quadedor.vv.search.widget.CommonVSearchView2;
import com.quadedor.vv.small.SmallVideoManager;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.widget.search.VSearchView2;
import com.torviria.widget.search.SearchViewCallbacks;

import util.BlurAlphaUtils;
import utils.FloatUtils;
import util.FoldScreenUtils;
import utils.KeyboardUtils;
import utils.ResourceUtils;
import utils.ScreenUtils;
import utils.StringUtils2;
import utils.UriParamUtils;
import util.InsetsUtils;
import utils.ViewUtils;
import utils.ViewUtils2;

import algreport.AlgReportManager;

import statistics.ExposeTracker;
import statistics.SearchStatistics;

import helper.BlurRegistry;
import helper.SearchReporter;
import helper.SearchStateUtils;
import helper.ThemeRefresher;

import java.util.ArrayList;
import java.util.UUID;

import log.Logger;

import me.yokeyword.fragmentation.ISupportFragment;

import stat.MediaStatManager;
import stat.SearchCacheManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import asyncview.AsyncViewManager;

import event.AssociateShowEvent;
import event.ClearSearchEvent;
import event.EndFocusEvent;
import event.ExposeStateEvent;
import event.OriginalQueryEvent;
import event.ShowAlphaEvent;
import event.TagClickEvent;
import event.WeexHotClickEvent;

import word.SearchManager;
import word.SearchManagerFactory;

public class UgcSearchActivity extends UgcSupportActivity implements SearchHost, PageSelectListener {
    private static final String TAG = "UgcSearchActivity";

    /**
     * Last header scroll offset from onHeaderOffset. Clear and back paths reuse it to restore the
     * blur alpha and the divider, which is shown only while the offset is above 0.
     */
    private float headerOffset = 0f;
    private VBlurLinearLayout blurLayout;
    private UgcSearchResultFragment resultFragment;
    private CommonVSearchView2 searchView;

    private View dividerView;

    /**
     * hotWord is read from AlgReportManager in initContentView. lastSearchId and searchSessionId
     * are local copies that onResume writes back into MediaStatManager if another screen changed
     * them. relateSearch comes from an extra or the deep link.
     */
    private String hotWord, lastSearchId, searchSessionId, relateSearch;
    /**
     * When skipRefresh is true, onConfigurationChanged skips the status bar colour update.
     * skipAssociate lets handleSearchAssociateShowEvent ignore exactly one event, and only for
     * associate or feed launches.
     */
    private boolean skipRefresh = false, skipAssociate = true;
    /**
     * Set and cleared by globalLayoutListener, and passed to SearchStateUtils.consumeBack when
     * back is pressed.
     */
    private boolean keyboardShown = false;
    private SearchManager searchManager;
    /**
     * Passed to every saveWord call so that all word saves from this activity share one monitor
     * object.
     */
    private final Object lock = new Object();

    /**
     * While true, onSearchInput requests associate suggestions. doSearch and showSearchResult set
     * it to false just before they write text into the box, so the text change that follows skips
     * one request; onSearchInput then sets it back to true.
     */
    private boolean suppressAssociate = true;

    private String searchKeyword;
    /**
     * Read from the launch bundle and used only by the first doSearch in initContentView.
     */
    private boolean needGameCard;
    /**
     * Passed into each new result fragment. It changes through setSearchSource and
     * searchWithPageFrom.
     */
    private int searchSource = 0;
    /**
     * Static, so it is resolved once when the class loads. It serves as the default hint, and
     * resolveSearchText uses it to tell a real hint word from the empty-box placeholder.
     */
    private static final String noKeywordsHint = ResourceUtils.getString(R.string.search_no_keywords);
    /**
     * The window's android.R.id.content view, set in initLayoutListener and used to watch layout
     * changes for the keyboard.
     */
    private View activityContentView;
    private SearchWordViewModel searchWordViewModel;
    private String streamPageFrom;
    /**
     * Set in onCreate and used to report the stay time in whole seconds when history is closed
     * with back.
     */
    private long startTimeMillis;

    private ImageView searchHeadBg;
    private AspectRatioLayout animRatioLayout;
    private UgcCustomLottieAnimationView queryAnimView;

    /**
     * Keyboard detector that compares the visible frame with the root view height. When the
     * keyboard goes from shown to hidden, it removes itself. Only initLayoutListener adds it, so
     * it tracks one show-and-hide cycle.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            activityContentView.getWindowVisibleDisplayFrame(r);
            int screenHeight = activityContentView.getRootView().getHeight();
            // Example: with a root height of 2400 and a visible bottom of 1500, the difference is
            // 900, which is above 360 (15%), so the keyboard counts as shown.
            int heightDiffer = screenHeight - r.bottom;
            // 可见区域被遮挡超过屏幕高度的15%时视为键盘弹出
            if (heightDiffer > screenHeight * 0.15) {
                if (!keyboardShown) {
                    keyboardShown = true;
                }
            } else if (keyboardShown) {
                keyboardShown = false;
                removeLayoutListener();
            }
        }
    };

    /**
     * Receives callbacks from the search bar widget and decides between showing history,
     * requesting suggestions, and submitting a search.
     */
    private SearchViewCallbacks.SearchListener searchViewListener = new SearchViewCallbacks.SearchListener() {

        // Puts the bar into its editing state and then asks the input method to show the keyboard
        // for the edit field.
        private void focusSearchWithKeyboard() {
            ((VSearchView2) searchView).enterSearchStatus();
            showKeyboard(UgcSearchActivity.this, ((VSearchView2) searchView).getSearchEdit());
        }

        @Override
        public void onSearchTextChanged(String text) {
            LogUtils2.b(TAG, text);
            // Checks the box's current text, not only the argument. When both are empty, it
            // returns to history, sets the page-from to "3", and restores the blur and divider.
            // When the box has text, it requests suggestions. When the box is empty but the
            // argument is not, it does nothing.
            if (TextUtils.isEmpty(((VSearchView2) searchView).getSearchText())) {
                if (TextUtils.isEmpty(text)) {
                    MediaStatManager.getInstance().setPageFrom("3");
                    SearchReporter.setPageFrom("3");
                    showHistoryFragment();
                    if (blurLayout != null) {
                        BlurAlphaUtils.updateAlpha(blurLayout, headerOffset);
                    }
                    ViewUtils2.setVisibility(dividerView, headerOffset > 0 ? View.VISIBLE : View.GONE);
                }
            } else {
                onSearchInput();
                // The activity's hashCode goes with the event so that receivers can tell which
                // search screen sent it.
                eventbus.EventBus.c().l(new ClearSearchEvent(UgcSearchActivity.this.hashCode()));
            }
        }

        @Override
        public void onSearchButtonClick() {
            // A trace id of 1 marks the on-screen search button and 2 marks the keyboard's search
            // action; both go to SearchReporter.reportSearch.
            submitSearch(1);
        }

        @Override
        public void onClick() {
            LogUtils2.b(TAG, "onClick");
        }

        @Override
        public void onClearButtonClick() {
            LogUtils2.b(TAG, "onClearButtonClick");
            // The text itself is not cleared here. Listeners of ClearSearchEvent are told, and the
            // header look is restored from the stored offset.
            eventbus.EventBus.c().l(new ClearSearchEvent(UgcSearchActivity.this.hashCode()));
            if (blurLayout != null) {
                BlurAlphaUtils.updateAlpha(blurLayout, headerOffset);
            }
            ViewUtils2.setVisibility(dividerView, headerOffset > 0 ? View.VISIBLE : View.GONE);
            View v = (View) searchView;
            // The 50 ms post lets the clear click finish before the bar re-enters editing and the
            // keyboard is requested.
            v.postDelayed(() -> focusSearchWithKeyboard(), 50);
        }

        @Override
        public boolean onLongClick() {
            LogUtils2.b(TAG, "onLongClick");
            // Returning false leaves the long press unconsumed, so the widget's default handling
            // still runs.
            return false;
        }
    };

    private int searchPageFrom = -1;

    @Override
    public void setSearchText(String text) {
        searchView.setSearchText(text);
    }

    public void onThemeChange() {
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupSearchEdit() {
        // Every hook in this method needs the edit field, so nothing is attached when the widget
        // has none.
        if (((VSearchView2) searchView).getSearchEdit() != null) {
            ((VSearchView2) searchView).getSearchEdit().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent e) {
                    // A press on an edit field that already holds text asks for suggestions again.
                    // If the field is not yet focused, the current text is passed to setSelection.
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        if (UgcSearchActivity.this.searchView != null &&
                                !TextUtils.isEmpty(((VSearchView2) searchView).getSearchText())) {
                            onSearchInput();
                            if (!((VSearchView2) searchView).getSearchEdit().isFocused()) {
                                searchView.setSelection(((VSearchView2) searchView).getSearchText());
                            }
                        }
                    }
                    // Returning false lets the edit field still handle the touch itself, such as
                    // gaining focus and placing the cursor.
                    return false;
                }
            });

            ((VSearchView2) searchView).getSearchEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int i, KeyEvent event) {
                    // Only the keyboard's search action submits. Other editor actions return false
                    // so the default handling applies.
                    if (i == EditorInfo.IME_ACTION_SEARCH) {
                        submitSearch(2);
                        return true;
                    }
                    return false;
                }
            });

            VViewUtils.j(((VSearchView2) searchView).getSearchBackImage(), 30, 30, 30, 30);
        }
    }

    /**
     * Runs delayed from handleUgcSearchEndFouseEvent. It drops focus, marks the bar as not
     * focusable and hides the keyboard.
     */
    private void clearSearchFocus() {
        ((View) searchView).clearFocus();
        ((View) searchView).setFocusable(false);
        hideKeyboard(this, searchView);
    }

    /**
     * Requests the soft keyboard for the given view with no flags. If the input method service is
     * unavailable, it does nothing.
     */
    public void showKeyboard(Context context, View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(v, 0);
        }
    }

    private void enterSearchStatus2() {
        ((VSearchView2) searchView).enterSearchStatus();
    }

    @Override
    public void onHeaderOffset(float offset) {
        headerOffset = offset;
        BlurAlphaUtils.updateAlpha(blurLayout, offset);
        ViewUtils2.setVisibility(dividerView, offset > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts on the key-up of back only. SearchStateUtils gets the first chance to consume it;
        // after that, a bar in editing state is handled by onBackPressedSearch, and everything
        // else falls through to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (SearchStateUtils.consumeBack(keyboardShown, searchView)) {
                return true;
            }
            if (((VSearchView2) searchView).isInSearch()) {
                onBackPressedSearch(searchView);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void addLayoutListener() {
        if (activityContentView != null && globalLayoutListener != null) {
            activityContentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    private void removeLayoutListener() {
        if (activityContentView != null && globalLayoutListener != null) {
            activityContentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Screens launched with a keyword or a related search close straight away with a fade.
     * Otherwise the top fragment decides: history closes the screen after reporting the stay time,
     * associate returns to history, and a result page clears the box and goes back to editing.
     * Each branch reports its own back code (3, 6 or 7).
     */
    private void onBackPressedSearch(View view) {
        if (!TextUtils.isEmpty(searchKeyword) || SearchStateUtils.isRelateSearch(relateSearch)) {
            if (SearchStateUtils.consumeBack(keyboardShown, searchView)) {
                return;
            }
            SearchReporter.reportBack(3);
            finish();
            overridePendingTransition(0, ResourceUtils.getAnimId("news_kxk_search_fade_out"));

        } else {
            ISupportFragment current = getTopFragment();
            if (current instanceof UgcSearchHistoryFragment) {
                SearchReporter.reportBack(6);
                // Example: back pressed 12,500 ms after onCreate gives a stay time of 12 seconds,
                // since integer division truncates.
                long pageExp = (System.currentTimeMillis() - startTimeMillis) / 1000;
                // Source 8 reports as 3 and any other source as 15, the same mapping that
                // getIntentData and submitSearch use.
                int pageSource = searchPageFrom != 8 ? 15 : 3;
                SearchStatistics.reportStayTime(pageSource, pageExp);
                hideKeyboard(this, view);
                finish();
                overridePendingTransition(0, ResourceUtils.getAnimId("news_kxk_search_fade_out"));
            } else if (current instanceof UgcSearchAssociateFragment) {
                SearchReporter.reportBack(7);
                hideKeyboard(this, view);
                showHistoryFragment();
            } else {
                SearchReporter.reportBack(3);
                searchView.setSearchText("");
                eventbus.EventBus.c().l(new ClearSearchEvent(hashCode()));
                // Re-entering editing is posted 50 ms later so it runs after this back event has
                // been handled.
                postEnterSearch();
                if (blurLayout != null) {
                    BlurAlphaUtils.updateAlpha(blurLayout, headerOffset);
                }
                ViewUtils2.setVisibility(dividerView, headerOffset > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void showHistoryFragment() {
        // Passing false to popTo pops the fragments above the history fragment and keeps history
        // itself.
        popTo(UgcSearchHistoryFragment.class, false);
    }

    /**
     * Used for an input carried in the launch intent. It marks the query as not original, saves
     * the word, fills the box without triggering suggestions, and loads the result fragment as the
     * container's root rather than pushing it as doSearch does.
     */
    private void showSearchResult(String searchKey) {
        MediaStatManager.getInstance().setOriginalQuery(false);
        MediaStatManager.getInstance().setKeyword(searchKey);
        saveSearchWord(searchKey);
        suppressAssociate = false;
        searchView.setSearchText(searchKey);
        ((View) searchView).clearFocus();
        hideKeyboard(this, searchView);
        resultFragment = UgcSearchResultFragment.newInstance(searchKey, hotWord, searchSource, streamPageFrom, false);
        resultFragment.setPageSelectListener(this);
        if (resultFragment != null) {
            loadRootFragment(R.id.ugc_search_container, resultFragment);
        }
    }

    /**
     * Reads the extras first and then lets handleIntent override keyword, source and relate values
     * from a deep link. The page-from statistic is set only when a source was found, with 8 mapped
     * to "3" and anything else to "15".
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        if (getIntent() != null) {
            Intent intent = getIntent();
            try {
                if (intent.getExtras() != null) {
                    relateSearch = intent.getStringExtra("relate_search");
                    searchPageFrom = intent.getIntExtra("search_page_from", -1);
                    streamPageFrom = intent.getStringExtra("search_result_stream_page_from");
                }
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    searchKeyword = bundle.getString("searchKey");
                    needGameCard = bundle.getBoolean("searchNeedGameCard", false);
                }
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
            handleIntent(intent);
            if (searchPageFrom != -1) {
                MediaStatManager.getInstance().setPageFrom(String.valueOf(searchPageFrom == 8 ? 3 : 15));
                SearchReporter.setPageFrom(String.valueOf(searchPageFrom == 8 ? 3 : 15));
            }
        }
    }

    /**
     * Fixed-result source checks. Because isFromDefaultEntry returns true, the source condition in
     * initContentView always holds, and the expose code falls through to 10 for any launch other
     * than page 7.
     */
    private boolean isFromHotRank() {
        return false;
    }

    private boolean isFromAssociate() {
        return false;
    }

    private boolean isFromPage8() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            try {
                // The source is accepted either as a string extra or as an int extra, the form
                // getIntentData reads.
                return "8".equals(intent.getStringExtra("search_page_from"))
                        || intent.getIntExtra("search_page_from", -1) == 8;
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
        return false;
    }

    private boolean isFromFeedSearch() {
        return false;
    }

    /**
     * The same string-or-int check as isFromPage8, applied to source 7. A Bundle read with the
     * wrong type returns the default instead of matching.
     */
    private boolean isFromPage7() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            try {
                return "7".equals(intent.getStringExtra("search_page_from"))
                        || intent.getIntExtra("search_page_from", -1) == 7;
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
        return false;
    }

    /**
     * The same check for source 6.
     */
    private boolean isFromPage6() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            try {
                return "6".equals(intent.getStringExtra("search_page_from"))
                        || intent.getIntExtra("search_page_from", -1) == 6;
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
        return false;
    }

    private boolean isFromDefaultEntry() {
        return true;
    }

    private boolean isFromVoice() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ugc_search;
    }

    @Override
    protected boolean isUiModeAware() {
        return true;
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        updateStatusBarColor();

        initSearchView();
        blurLayout = findViewById(R.id.blur_layout);
        blurLayout.setJudgeNightModeBySettings(true);
        BlurRegistry.getInstance().register(blurLayout);
        updateBackgroundColor();
        ViewUtils.adaptNightMode(findViewById(R.id.ugc_search_root_view));
        searchSessionId = MediaStatManager.getInstance().getSessionId();

        hotWord = AlgReportManager.getInstance().getHotWord();

        dividerView = findViewById(R.id.activity_search_divider);
        // With no keyword, it only shows the keyboard. With one, it puts the hot word into the
        // box, asks for suggestions on the resolved text, reuses the current search id or creates
        // one from the keyword, and searches the keyword.
        if (StringUtils2.isEmpty(searchKeyword)) {
            KeyboardUtils.showKeyboard(searchView);
        } else {
            searchView.setSearchText(hotWord);
            // The manager has to exist here because doSearch calls cancelAssociate on it without a
            // null check.
            if (searchManager == null) {
                searchManager = SearchManagerFactory.create();
            }
            searchManager.requestAssociate(fragmentActivity, resolveSearchText(), ((VSearchView2) searchView).getSearchEdit());
            if (TextUtils.isEmpty(MediaStatManager.getInstance().getSearchId())) {
                lastSearchId = MediaStatManager.getInstance().createSearchId(searchKeyword);
            } else {
                lastSearchId = MediaStatManager.getInstance().getSearchId();
            }
            MediaStatManager.getInstance().setSearchId(lastSearchId);
            doSearch(searchKeyword, needGameCard);
        }

        searchHeadBg = findViewById(R.id.iv_search_head_bg);
        ViewUtils.adaptNightMode(searchHeadBg);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchHeadBg.getLayoutParams();
        // Example: an 80 px status bar at density 3 gives 80 + 354 = 434 px for the header
        // background.
        layoutParams.height = ScreenUtils.getStatusBarHeight() + ResourceUtils.dp2px(118f);
        searchHeadBg.setLayoutParams(layoutParams);
        queryAnimView = findViewById(R.id.search_query_anim_view);
        animRatioLayout = findViewById(R.id.search_anim_retio_layout);


        initLayoutListener();
        // Because isFromDefaultEntry returns true, the else branch at the end of this block is
        // never reached.
        if (isFromPage6() || isFromPage7() || isFromPage8() || isFromHotRank() || isFromVoice() || isFromFeedSearch() || isFromDefaultEntry()) {
            if (isFromPage6() || isFromPage8()) {
                // 复用已有的搜索会话ID，没有则新建
                String searchId = MediaStatManager.getInstance().getSessionId();
                if (TextUtils.isEmpty(searchId)) {
                    searchId = String.valueOf(UUID.randomUUID());
                    searchSessionId = searchId;
                    MediaStatManager.getInstance().setSessionId(searchSessionId);
                } else {
                    searchSessionId = searchId;
                }
            }
            Intent intent = getIntent();
            if (intent != null) {
                String searchKey = null;
                try {
                    // The input extra is decoded, and the decoded form replaces the raw value only
                    // when it is non-empty. Page 7 is checked first and records expose source 7;
                    // every other launch records 10, since the feed and voice checks return false.
                    if (intent.hasExtra("key_search_input")) {
                        searchKey = intent.getStringExtra("key_search_input");
                        String handleUrl = UriParamUtils.decode(searchKey);
                        if (!TextUtils.isEmpty(handleUrl)) {
                            searchKey = handleUrl;
                        }
                        if (isFromPage7()) {
                            ExposeTracker.getInstance().record(searchKey, 7);
                        } else if (isFromFeedSearch()) {
                            ExposeTracker.getInstance().record(searchKey, 9);
                        } else if (isFromVoice()) {
                            ExposeTracker.getInstance().record(searchKey, 8);
                        } else if (isFromDefaultEntry()) {
                            ExposeTracker.getInstance().record(searchKey, 10);
                        }
                    }
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
                // A missing or empty input shows history. Otherwise, launches from pages 6 or 8
                // get a fresh search id before the results load.
                if (TextUtils.isEmpty(searchKey)) {
                    showHistory();
                } else {
                    if (isFromPage6() || isFromPage8()) {
                        lastSearchId = MediaStatManager.getInstance().createSearchId(searchKey);
                        MediaStatManager.getInstance().setSearchId(lastSearchId);
                    }
                    showSearchResult(searchKey);
                }
            } else {
                showHistory();
            }

        } else {
            showHistory();
        }

        scheduleFlush();
    }

    /**
     * Asks AsyncViewManager to preload history, searching and hot-rank item layouts at low
     * priority before super.onCreate. onDestroy releases these layouts.
     */
    private void preloadViews() {
        ArrayList<AsyncView> asyncViews = new ArrayList<>();
        asyncViews.add(new AsyncView(4, 4, R.layout.layout_ugc_search_history_item_view, AsyncView.AsyncViewPriority.LOW));

        asyncViews.add(new AsyncView(6, 6, R.layout.all_searching_item, AsyncView.AsyncViewPriority.LOW));

        asyncViews.add(new AsyncView(16, 16, R.layout.search_hot_rank_item, AsyncView.AsyncViewPriority.LOW));

        AsyncViewManager.getInstance().preload(asyncViews);
    }

    /**
     * A solid day or night page colour is used only when blur is off; otherwise the blur layout
     * supplies the background.
     */
    private void updateBackgroundColor() {
        if (blurLayout != null && !BlurAlphaUtils.isBlurEnabled(this)) {
            blurLayout.setBackgroundColor(ResourceUtils.getColor(ViewUtils.isNightMode() ? R.color.kxk_color_bg_page_primary_dark :
                    R.color.kxk_color_bg_page_primary_light));
        }
    }

    /**
     * Only the history page has its blur alpha restored from the stored header offset.
     */
    private void refreshBlurBackground() {
        ISupportFragment fragment = getTopFragment();
        if (fragment != null && fragment instanceof UgcSearchHistoryFragment) {
            BlurAlphaUtils.updateAlpha(blurLayout, headerOffset);
        }
    }

    private void refreshBlurLater() {
        if (blurLayout == null) {
            return;
        }
        // Posting delays the restore until after the blur layout has processed the change that
        // triggered this call.
        blurLayout.post(() -> refreshBlurBackground());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (blurLayout != null) {
            blurLayout.refreshView();
        }
        onThemeChange();
        if (!skipRefresh) {
            updateStatusBarColor();
        }
        InsetsUtils.update(this);
        refreshBlurLater();
        updateBackgroundColor();
        eventbus.EventBus.c().l(new UiModeChangeEvent(uiMode));
        CommonDialog.refreshAll();

        ThemeRefresher.refresh(this);
    }

    /**
     * Acts only on URIs that begin with the search-page scheme prefix. Each parameter overrides
     * its field only when non-empty, and a source that is not a number parses to -1.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        if (!uri.toString().startsWith("kxksdkvideo://kxk_search_page")) {
            return;
        }
        String searchKey = UriParamUtils.getParam(uri, "searchKey", null);
        if (!StringUtils2.isEmpty(searchKey)) {
            searchKeyword = searchKey;
        }
        String page = UriParamUtils.getParam(uri, "search_page_from", null);
        if (!StringUtils2.isEmpty(page)) {
            searchPageFrom = FloatUtils.parseInt(page, -1);
        }
        String from = UriParamUtils.getParam(uri, "relate_search", null);
        if (!StringUtils2.isEmpty(from)) {
            relateSearch = from;
        }
    }

    private void initLayoutListener() {
        // Without the content view there is nothing to observe, so keyboard tracking stays off and
        // keyboardShown stays false.
        activityContentView = findViewById(android.R.id.content);
        if (activityContentView == null) {
            return;
        }
        addLayoutListener();
    }

    private void postEnterSearch() {
        if (searchView == null) {
            return;
        }
        // The 50 ms delay gives earlier view changes time to settle before the bar re-enters
        // editing.
        searchView.postDelayed(() -> enterSearchStatus2(), 50);
    }

    /**
     * An existing result fragment that is attached but hidden is told it is visible again before a
     * new result page is started.
     */
    public void refreshResultFragment() {
        UgcSearchResultFragment searchResultFragment = findFragment(UgcSearchResultFragment.class);
        if (searchResultFragment != null && searchResultFragment.isAdded()
                && !searchResultFragment.isVisible()) {
            searchResultFragment.onSupportVisible();
        }
    }

    @Override
    public boolean isAdPage() {
        return true;
    }

    /**
     * Sets up the bar: status-bar top offset, listener, a hint that is either the launch keyword
     * or the default, and content margins of 24 dp and 45 dp. It also opens editing when there is
     * no keyword or the related-search value is "14", and routes the back image to
     * onBackPressedSearch.
     */
    private void initSearchView() {
        searchView = findViewById(R.id.search_view);
        int marginTop = ScreenUtils.getStatusBarHeight();
        VViewUtils.z0(searchView, marginTop);
        searchView.setSearchListener(searchViewListener);
        searchView.setSearchHint(searchKeyword == null ? noKeywordsHint : searchKeyword);
        searchView.bringToFront();
        ((VSearchView2) searchView).setSearchContentMarginStart(ResourceUtils.dp2px(24f));
        ((VSearchView2) searchView).setSearchContentMarginEnd(ResourceUtils.dp2px(45f));
        setupSearchEdit();
        ((VSearchView2) searchView).setBlurEnable(true);
        if (TextUtils.isEmpty(searchKeyword) || TextUtils.equals(relateSearch, "14")) {
            ((VSearchView2) searchView).enterSearchStatus();
        }

        ((VSearchView2) searchView).setClearIcon(ResourceUtils.getDrawable(ViewUtils.isNightMode() ? R.drawable.kxk_vsearch_clean_icon_dark : R.drawable.kxk_vsearch_clean_icon_light));
        ((CommonVSearchView2) searchView).setSearchBackImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressedSearch(view);
            }
        });
    }

    private void searchWithPageFrom(String searchText, int pageFrom) {
        // The source is set before doSearch because doSearch reads it when it builds the result
        // fragment.
        searchSource = pageFrom;
        doSearch(searchText, false);
    }

    /**
     * Needs searchManager to be non-null. It cancels pending suggestions, saves the word, fills
     * the box without a suggestion request, moves the cursor to the start, hides the keyboard, and
     * pushes a new result fragment with launch mode 2, hiding the divider.
     */
    private void doSearch(String searchText, boolean needGameCard) {
        lastSearchId = MediaStatManager.getInstance().getSearchId();
        searchManager.cancelAssociate();
        MediaStatManager.getInstance().setKeyword(searchText);
        saveSearchWord(searchText);
        suppressAssociate = false;
        searchView.setSearchText(searchText);
        ((VSearchView2) searchView).enterSearchStatus();
        if (((VSearchView2) searchView).getSearchEdit() != null) {
            ((VSearchView2) searchView).getSearchEdit().setSelection(0);
        }
        ((View) searchView).clearFocus();
        hideKeyboard(this, searchView);
        refreshResultFragment();
        resultFragment = UgcSearchResultFragment.newInstance(searchText, hotWord, searchSource, streamPageFrom, needGameCard);
        resultFragment.setPageSelectListener(this);
        startFragment(resultFragment, 2);
        ViewUtils2.setVisibility(dividerView, View.GONE);
    }

    @Override
    public void searchWithSource(String searchText, int pageFrom) {
        searchWithPageFrom(searchText, pageFrom);
    }

    @Override
    public void searchWithText(String searchText) {
        doSearch(searchText, false);
    }

    @Override
    public void updateSearchHint(String hint) {
        if (hint != null && hint.length() != 0) {
            ((VSearchView2) searchView).setSearchHint(hint);
            SearchReporter.reportHint(hint);
        } else {
            ((VSearchView2) searchView).setSearchHint(noKeywordsHint);
        }
    }

    @Override
    public void setSearchSource(int source) {
        searchSource = source;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        cleanupAsync();
        setTheme(R.style.UgcTransParentTheme);
        startTimeMillis = System.currentTimeMillis();
        preloadViews();
        super.onCreate(savedInstanceState);
        setTheme(R.style.LibAppTheme);
        if (!eventbus.EventBus.c().j(this)) {
            eventbus.EventBus.c().q(this);
        }
        if (searchWordViewModel == null) {
            searchWordViewModel = new ViewModelProvider(this).get(SearchWordViewModel.class);
            searchWordViewModel.getWord().observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    doSearch(s, false);
                }
            });
        }
        SmallVideoManager.getInstance().checkAutoPlayValue();
    }

    @Override
    protected void onDestroy() {
        // Clears the cached results for the hot word and resets keyword and word position. It then
        // unregisters from the bus and the ViewModel, releases five preloaded layouts, unregisters
        // the blur and drops the keyboard listener.
        super.onDestroy();

        SearchCacheManager.getInstance().remove(hotWord);
        MediaStatManager.getInstance().setKeyword("");
        MediaStatManager.getInstance().setWordPosition(0);
        if (eventbus.EventBus.c().j(this)) {
            eventbus.EventBus.c().s(this);
        }
        if (searchWordViewModel != null) {
            searchWordViewModel.getWord().removeObservers(this);
        }
        AsyncViewManager.getInstance().release(R.layout.all_searching_item);
        AsyncViewManager.getInstance().release(R.layout.search_hot_rank_item);
        AsyncViewManager.getInstance().release(R.layout.layout_ugc_search_history_item_view);
        AsyncViewManager.getInstance().release(R.layout.layout_user_and_autopaly_video_item_view);
        AsyncViewManager.getInstance().release(R.layout.player_search_video_control_view);
        BlurRegistry.getInstance().unregister(this);
        removeLayoutListener();
        if (globalLayoutListener != null) {
            globalLayoutListener = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // A new search manager is created on every resume. The search and session ids are written
        // back if another screen changed them, the root view receives the bottom inset only on
        // fold screens, and the box background is set after layout for day or night.
        super.onResume();

        if (searchView != null) {
            ((CommonVSearchView2)searchView).applyResource();
        }
        searchManager = SearchManagerFactory.create();
        if (!TextUtils.isEmpty(lastSearchId) && !lastSearchId.equals(MediaStatManager.getInstance().getSearchId())) {
            MediaStatManager.getInstance().setSearchId(lastSearchId);
        }
        if (!TextUtils.isEmpty(searchSessionId) && !searchSessionId.equals(MediaStatManager.getInstance().getSessionId())) {
            MediaStatManager.getInstance().setSessionId(searchSessionId);
        }
        InsetsUtils.observe(this, findViewById(android.R.id.content), new InsetsUtils.Callback() {
            @Override
            public void onInsetsChanged(int bottomHeight, boolean realInset, View decorView) {
                if (realInset) {
                    VViewUtils.M0(findViewById(R.id.ugc_search_root_view), !FoldScreenUtils.isFoldScreen(UgcSearchActivity.this) ? 0 : bottomHeight);
                }
            }
        }, false);
        ThemeRefresher.refresh(this);
        if (contentView != null) {
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    if (searchView != null) {
                        ((VSearchView2) searchView).setSearchContentBackground(ResourceUtils.getDrawable(ViewUtils.isNightMode() ? R.drawable.kxk_search_content_bg_dark :
                                R.drawable.kxk_search_content_bg_light));
                    }
                }
            });
        }
    }

    /**
     * Creates the manager on demand, because the event handlers can save words before a search has
     * run.
     */
    private void saveSearchWord(String word) {
        if (searchManager == null) {
            searchManager = SearchManagerFactory.create();
        }
        searchManager.saveWord(word, lock);
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        if (isFromPage6() || isFromPage8() || isFromAssociate() || isFromFeedSearch()) {
            finish();
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The request is repeated with HIDE_NOT_ALWAYS only when the first hide call returns true.
        if (imm.hideSoftInputFromWindow(v.getWindowToken(), 0)) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Runs when the box has text, and requests suggestions unless the preceding text change came
     * from a programmatic fill.
     */
    private void onSearchInput() {
        if (suppressAssociate) {
            if (searchManager == null) {
                searchManager = SearchManagerFactory.create();
            }
            searchManager.requestAssociate(fragmentActivity, resolveSearchText(), ((VSearchView2) searchView).getSearchEdit());
        }
        suppressAssociate = true;
    }

    /**
     * Typed text wins and marks the search source as "3". An empty box falls back to a hint other
     * than the default and marks "7". Otherwise it returns null. The word position is reset to 0,
     * and the source is written only while the source is not fixed. The edit field must have a
     * hint, because getHint() is dereferenced.
     */
    private String resolveSearchText() {
        String text = ((VSearchView2) searchView).getSearchText();
        String placeholder = ((VSearchView2) searchView).getSearchEdit().getHint().toString().trim();
        if (text.length() != 0) {
            // Example: 60 typed characters are cut to the first 49 characters.
            if (text.length() > 50) {
                text = text.substring(0, 49);
            }
            MediaStatManager.getInstance().setWordPosition(0);
            if (!MediaStatManager.getInstance().isSourceFixed()) {
                MediaStatManager.getInstance().setSearchFrom("3");
                MediaStatManager.getInstance().setSourceFixed(false);
            }
        } else if (!TextUtils.isEmpty(placeholder) && !placeholder.equals(noKeywordsHint)) {
            text = placeholder;
            MediaStatManager.getInstance().setWordPosition(0);
            if (!MediaStatManager.getInstance().isSourceFixed()) {
                MediaStatManager.getInstance().setSearchFrom("7");
                MediaStatManager.getInstance().setSourceFixed(false);
            }
        } else {
            text = null;
        }
        return text;
    }

    /**
     * Does nothing when resolveSearchText returns null. Otherwise it creates and stores a new
     * search id, reports the search with the mapped page source and trace id, records expose
     * source 2, and runs the search.
     */
    private void submitSearch(int traceId) {
        String text = resolveSearchText();
        if (text != null) {
            lastSearchId = MediaStatManager.getInstance().createSearchId(text);
            MediaStatManager.getInstance().setSearchId(lastSearchId);
            SearchReporter.reportSearch(text, MediaStatManager.getInstance().getSearchId(), String.valueOf(searchPageFrom == 8 ? 3 : 15), traceId);
            ExposeTracker.getInstance().record(text, 2);
            doSearch(text, false);
        }
    }

    /**
     * Loads history as the container root only when no history fragment exists. Editing opens only
     * when there is no launch keyword.
     */
    private void showHistory() {
        UgcSearchHistoryFragment fragment = findFragment(UgcSearchHistoryFragment.class);
        if (fragment == null) {
            loadRootFragment(R.id.ugc_search_container, UgcSearchHistoryFragment.newInstance());
        }
        if (TextUtils.isEmpty(searchKeyword)) {
            ((VSearchView2) searchView).enterSearchStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleQueryAnimEvent(ExposeStateEvent event) {
        // The event is ignored before the animation views have been found.
        if (queryAnimView == null || animRatioLayout == null) {
            return;
        }
        // An empty URL stops the animation, hides its container and removes every animator
        // listener, including those added by earlier events.
        if (TextUtils.isEmpty(event.animationUrl)) {
            queryAnimView.pauseAnimation();
            animRatioLayout.setVisibility(View.GONE);
            queryAnimView.removeAllAnimatorListeners();
            return;
        }
        animRatioLayout.setVisibility(View.VISIBLE);
        queryAnimView.setAnimationFromUrl(event.animationUrl);

        // The container hides when a run ends, so each animation shows once.
        queryAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animRatioLayout.setVisibility(View.GONE);
            }
        });
        queryAnimView.playAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchAssociateShowEvent(AssociateShowEvent event) {
        // The first event is swallowed for associate or feed launches; both checks return false
        // here.
        if (skipAssociate && (isFromAssociate() || isFromFeedSearch())) {
            skipAssociate = false;
            return;
        }
        ((View) searchView).clearFocus();
        // With a launch keyword, focus is dropped but the keyboard and editing state are not
        // restored.
        if (!TextUtils.isEmpty(searchKeyword)) {
            return;
        }
        showKeyboard(UgcSearchActivity.this, searchView);
        postEnterSearch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchOriginalQueryEvent(OriginalQueryEvent event) {
        MediaStatManager.getInstance().setOriginalQuery(true);
        MediaStatManager.getInstance().setKeyword(event.getQuery());
        saveSearchWord(event.getQuery());
        hideKeyboard(UgcSearchActivity.this, searchView);
        resultFragment = UgcSearchResultFragment.newInstance(event.getQuery(), hotWord, searchSource, streamPageFrom, false);
        resultFragment.setPageSelectListener(this);
        startFragment(resultFragment, 2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchTagClickEvent(TagClickEvent event) {
        // Saves the clicked tag to search history; an empty or missing tag is skipped.
        if (event != null && !TextUtils.isEmpty(event.tag)) {
            saveSearchWord(event.tag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchWeexHotClickEvent(WeexHotClickEvent event) {
        if (TextUtils.isEmpty(event.word)) {
            return;
        }
        if (!isResumed()) {
            Logger.d(TAG, "not visible return");
            return;
        }
        lastSearchId = MediaStatManager.getInstance().createSearchId(event.word);
        if (event.position >= 0) {
            MediaStatManager.getInstance().setSearchId(lastSearchId);
            MediaStatManager.getInstance().setSearchFrom("5");
            MediaStatManager.getInstance().setWordPosition(event.position);
        }
        ExposeTracker.getInstance().record(event.word, 5);
        searchWithPageFrom(event.word, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUgcSearchEndFouseEvent(EndFocusEvent event) {
        if (searchView == null) {
            return;
        }
        View v = (View) searchView;
        v.postDelayed(() -> clearSearchFocus(), 50);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowAlphaEvent(ShowAlphaEvent event) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 1.0F;
            window.setAttributes(lp);
        }
    }
}

/*
 * Runs a news search screen. On creation it reads a hint text and a picture mode from the
 * launching intent, then asks SearchNewsActivityPresenter for search history and recommended
 * keywords. The presenter reports back through refreshRecommendList and refreshSearchResult, which
 * move onto the UI thread and switch between four states: the initial keyword layout, a result
 * list inside a nested scroll layout, an empty-result view, and a network error layout. Clearing
 * the search box, pressing back while a result state is showing, or a network recovery event each
 * move the screen to another state. Exposure of visible result items is reported whenever the list
 * comes to rest.
 */
package com.vivo.mirafen.news.search;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.search.SearchViewCallbacks;
import com.vivo.mirafen.BaseNoTitleActivity;
import android.animation.AnimatorListenerAdapter;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemUIUtils;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils;
import com.vivo.mirafen.news.widget.NewsFlowLayout;
import com.vivo.mirafen.news.widget.NewsSearchView;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import app.log.AppLog;

import swipeback.WindowInsetsFitter;

import java.lang.reflect.Method;
import java.util.ArrayList;

import app.http.NetworkChangeMessage;

import eventbus.EventBus2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for SearchNewsActivityPresenter, reading the recommendation and result lists
 * back from it. It also implements ForceFitProvider and answers false.
 */
public class SearchNewsActivity extends BaseNoTitleActivity implements WindowInsetsFitter.ForceFitProvider,
        View.OnClickListener {
    private static final String TAG = "SearchNewsActivity";
    /**
     * Kept as a field so reportNewsExposed can ask it for the first and last visible positions.
     */
    private LinearLayoutManager mFastScrollLinearLayoutManager;
    private NestedScrollLayout mNSLView;
    private NetWorkErrorLayout mNetworkErrorLayout;
    private NewsFlowLayout mRecommendFlowView;
    private View mNewsInitLayout;
    private TextView mRecommendTextView;
    private NewsSearchView mSearchView;
    private View mSearchLayout;
    private RecyclerView mNewsSearchResultList;
    private View mNewsSearchResultEmpty;
    private ImageView mNewsSearchResultEmptyImage;
    private NewsSearchResultRecyclerViewAdapter mNewsSearchResultListAdapter;
    private SearchNewsActivityPresenter mPresenter;
    /**
     * Hint taken from the intent; it becomes the query when the search button is pressed with an
     * empty box.
     */
    private String mDefaultSearchText;
    //插值器用于显示隐藏
    private PathInterpolator mSearchResultPathInterpolator;
    //图片模式，传给结果列表适配器
    private int mPictureMode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps after super have an order: initViews must run before initData, because
        // initDefaultSearchText writes the hint into mSearchView.
        super.onCreate(savedInstanceState);
        SystemUIUtils.setStatusBarTransparent(this);
        overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
        EventBus2.getDefault().register(this);
        mPresenter = new SearchNewsActivityPresenter(this);
        initViews();
        initData();
        NightModeManager.getInstance().updateNightModeState(true);
        // Control points (0.33, 0) and (0.67, 1) give an ease-in-out curve that all three fade
        // helpers share.
        mSearchResultPathInterpolator = new PathInterpolator(BezierCurvePath.createPath(
                new PointF(0.33f, 0.00f), new PointF(0.67f, 1.00f)));
    }

    /**
     * 检索详情布局隐藏动画
     * @param view
     */
    private void hideNormalViewWithAnim(View view) {
        // Fades alpha from 1 to 0 over 150 ms but leaves visibility unchanged;
        // showSearchResultWithAnim later brings alpha back to 1.
        ObjectAnimator headFadeOutAlphaAnimator = ObjectAnimator.ofFloat(view,
                "alpha", 1f, 0f);
        headFadeOutAlphaAnimator.setInterpolator(mSearchResultPathInterpolator);
        headFadeOutAlphaAnimator.setDuration(150);
        headFadeOutAlphaAnimator.start();
    }

    /**
     * Fades a result view out, then resets the screen; the faded view keeps alpha 0 and is shown
     * with a fresh fade-in next time.
     */
    private void hideSearchResultWithAnim(View view) {
        ObjectAnimator headFadeOutAlphaAnimator = ObjectAnimator.ofFloat(view,
                "alpha", 1f, 0f);
        headFadeOutAlphaAnimator.setInterpolator(mSearchResultPathInterpolator);
        headFadeOutAlphaAnimator.setDuration(150);
        headFadeOutAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // showInitLayout sets the faded view to GONE, so it only leaves the layout once
                // the fade has finished.
                showInitLayout();
            }
        });
        headFadeOutAlphaAnimator.start();
    }

    /**
     * The recommendation request answers later through refreshRecommendList, not through a return
     * value.
     */
    private void initData() {
        initDefaultSearchText();
        mPresenter.initSearchHistory();
        mPresenter.requestSearchRecommend();
    }

    /**
     * 初始化搜索框文案
     */
    private void initDefaultSearchText() {
        Intent intent = getIntent();
        if (intent != null) {
            // Reset before reading, so a failed read leaves an empty hint rather than an earlier
            // value.
            mDefaultSearchText = "";
            try {
                mDefaultSearchText = intent.getStringExtra("default_search_text");
                // Falls back to picture mode 1 when the extra is absent; the value is passed on to
                // the result adapter.
                mPictureMode = intent.getIntExtra("picture_mode", 1);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "initDefaultSearchText intent error = ", e);
            }
            mSearchView.setSearchHint(mDefaultSearchText);
        }
    }

    private void initViews() {
        TextView searchResultTextView = findViewById(R.id.news_search_result_tv);
        searchResultTextView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));

        mSearchLayout = findViewById(R.id.news_search_activity_layout);
        // The activity is registered as the click listener here, but its onClick does nothing.
        mSearchLayout.setOnClickListener(this);

        mSearchView = findViewById(R.id.news_search_view);
        mSearchView.setBlurEnable(false);
        mSearchView.setSearchButtonTextColor(NewsBackgroundButtonUtils.getSystemColorStateList(this));
        // 设置光标颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mSearchView.getSearchEdit().getTextCursorDrawable().setColorFilter(new PorterDuffColorFilter(
                    NewsBackgroundButtonUtils.getSystemColor(this), PorterDuff.Mode.SRC_ATOP));
        }
        mSearchView.setSearchListener(new SearchViewCallbacks.SearchListener() {
            @Override
            public void onSearchButtonClick() {
                // Goes through the private helper, which chooses between typed text and the
                // default hint.
                requestNewsSearchResult();
            }
            @Override
            public void onClick() {

            }
            @Override
            public void onSearchTextChanged(String text) {
                // 搜索框清空时重置页面
                if (TextUtils.isEmpty(mSearchView.getSearchText().trim())) {
                    if (mNSLView.getVisibility() == View.VISIBLE) {
                        hideSearchResultWithAnim(mNSLView);
                    } else if (mNewsSearchResultEmpty.getVisibility() == View.VISIBLE) {
                        hideSearchResultWithAnim(mNewsSearchResultEmpty);
                    } else {
                        showInitLayout();
                    }
                    // Runs at the same time as the fade-out. For example, after a result list was
                    // shown, the list fades out over 150 ms and is then set GONE, while the
                    // initial layout fades back in from the alpha 0 left by
                    // hideNormalViewWithAnim.
                    showSearchResultWithAnim(mNewsInitLayout);
                }
            }
            @Override
            public void onClearButtonClick() {

            }
            @Override
            public boolean onLongClick() {
                return false;
            }
        });

        mNewsInitLayout = findViewById(R.id.news_search_init_layout);

        mRecommendTextView = findViewById(R.id.news_search_suggestion_title_text);
        mRecommendTextView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));

        mRecommendFlowView = findViewById(R.id.news_search_layout_recommend_flow);
        mRecommendFlowView.setOnRecommendItemClickListener(new NewsFlowLayout.OnRecommendItemClickListener() {
            @Override
            public void onItemClickListener(String value) {
                // Reports the click and requests with switchTopic 1, then writes the keyword into
                // the box so the result state shows it.
                DataReportHelper2.getInstance().reportRecommendKeywordClick(value);
                mPresenter.requestNewsSearchResult(value, 1);
                inputSearchText(value);
            }
        });

        mNSLView = findViewById(R.id.news_search_nsl_view);
        mNewsSearchResultList = findViewById(R.id.news_search_result_list);
        // Overscroll glow is off for the result list.
        mNewsSearchResultList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mFastScrollLinearLayoutManager = new LinearLayoutManager(this);
        mNewsSearchResultList.setLayoutManager(mFastScrollLinearLayoutManager);
        mNewsSearchResultListAdapter  = new NewsSearchResultRecyclerViewAdapter(this);
        mNewsSearchResultList.setAdapter(mNewsSearchResultListAdapter);
        mNewsSearchResultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is reported only when scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportNewsExposed();
                }
            }
        });

        mNewsSearchResultEmpty = findViewById(R.id.news_search_result_empty);
        // 暂不支持暗黑模式
        ReflectUtils2.setNightMode(mNewsSearchResultEmpty, 0);
        mNewsSearchResultEmptyImage = findViewById(R.id.news_search_result_empty_image);
        ReflectUtils2.setNightMode(mNewsSearchResultEmptyImage, 0);

        mNetworkErrorLayout = findViewById(R.id.network_error_layout_view);
        // Tells the shared error layout it is placed on a news page.
        mNetworkErrorLayout.setShowPlace(NetWorkErrorLayout.SHOW_PLACE_NEWS);
        mNetworkErrorLayout.setRefreshListener(new NetWorkErrorLayout.RefreshListener() {
            @Override
            public void refresh() {
                // Retries with the trimmed box text and switchTopic -1; when the box is empty it
                // only hides the error layout.
                mNetworkErrorLayout.hide();
                String newsSearchKey = mSearchView.getSearchText().trim();
                if (!TextUtils.isEmpty(newsSearchKey)) {
                    mPresenter.requestNewsSearchResult(newsSearchKey,
                            -1);
                }
            }
        });
    }

    /**
     * 设置搜索框文本
     * @param value
     */
    private void inputSearchText(String value) {
        mSearchView.setSearchText(value);
    }

    /**
     * 初始化默认显示的界面
     */
    private void showInitLayout() {
        // Restores the initial state. Alpha is not touched here, so callers handle fades
        // themselves.
        mNewsInitLayout.setVisibility(View.VISIBLE);
        mRecommendFlowView.setVisibility(View.VISIBLE);
        mNSLView.setVisibility(View.GONE);
        mNewsSearchResultEmpty.setVisibility(View.GONE);
        hideNetErrorLayout();
    }

    /**
     * Changes only alpha; callers set the view VISIBLE first or rely on it already being visible.
     */
    private void showSearchResultWithAnim(View view) {
        ObjectAnimator headFadeOutAlphaAnimator = ObjectAnimator.ofFloat(view,
                "alpha", 0f, 1f);
        headFadeOutAlphaAnimator.setInterpolator(mSearchResultPathInterpolator);
        headFadeOutAlphaAnimator.setDuration(150);
        headFadeOutAlphaAnimator.start();
    }

    /**
     * 隐藏无网络显示界面
     */
    public void hideNetErrorLayout() {
        mNetworkErrorLayout.hide();
    }

    /**
     * 显示无网络
     */
    public void showNoNetLayout() {
        mNetworkErrorLayout.showNoNetworkLayout();
    }

    /**
     * 显示网络异常布局
     */
    public void showNetExceptLayout() {
        mNetworkErrorLayout.showNetWorkErrorLayout();
    }

    /**
     * 更新推荐搜索词界面
     */
    public void refreshRecommendList() {
        // Posted to the UI thread because the presenter may call this from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPresenter.getSearchRecommendList() != null) {
                    ArrayList<String> mSearchRecommendList = mPresenter.getSearchRecommendList();
                    // Shows up to 3 rows of keywords when ScreenUtils reports the app is not on
                    // the main screen, and 2 rows when it is.
                    if (!ScreenUtils.INSTANCE.isMainScreen(getApplicationContext())) {
                        mRecommendFlowView.setLineMaxCount(3);
                    } else {
                        mRecommendFlowView.setLineMaxCount(2);
                    }
                    mRecommendFlowView.setFlowData(mSearchRecommendList);
                    if (mSearchRecommendList.size() > 0) {
                        mRecommendTextView.setVisibility((View.VISIBLE));
                        StringBuilder recommend = new StringBuilder();
                        for (String recommendText : mSearchRecommendList) {
                            // Each keyword is followed by "|". For example, ["a", "b"] is reported
                            // as "a|b|".
                            recommend.append(recommendText).append("|");
                        }
                        AppLog.d(TAG, "[recommend] recommend text :" + recommend);
                        DataReportHelper2.getInstance().reportRecommendKeywordExpose(recommend.toString());
                    } else {
                        mRecommendTextView.setVisibility((View.GONE));
                    }
                } else {
                    // The suggestion title stays hidden when the presenter has no list or an empty
                    // one.
                    mRecommendTextView.setVisibility((View.GONE));
                }
            }
        });
    }

    /**
     * 根据请求返回结果更新界面
     * @param searchText
     * @param showType
     */
    public void refreshSearchResult(String searchText, int showType) {
        // showType 1 means no network, 2 means a network error, and any other value means a result
        // list is ready in the presenter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Puts the searched text in the box, fades out the initial layout and closes the
                // keyboard, whatever the outcome.
                inputSearchText(searchText);
                hideNormalViewWithAnim(mNewsInitLayout);
                hideInputLayout();
                if (showType == 1) {
                    mNewsSearchResultEmpty.setVisibility(View.GONE);
                    mNSLView.setVisibility(View.GONE);
                    showNoNetLayout();
                } else if (showType == 2) {
                    mNewsSearchResultEmpty.setVisibility(View.GONE);
                    mNSLView.setVisibility(View.GONE);
                    showNetExceptLayout();
                } else {
                    hideNetErrorLayout();
                    // A size of 0 selects the empty view.
                    if (mPresenter.getSearchResultList().size() == 0) {
                        AppLog.d(TAG, "[history] result list is null");
                        mNSLView.setVisibility(View.GONE);
                        mNewsSearchResultEmpty.setVisibility(View.VISIBLE);
                        // Picks the animated empty-state drawable to match the current night mode.
                        if (NightModeManager.getInstance().isNightMode()) {
                            playAnimatedDrawable(getResources().
                                    getDrawable(R.drawable.news_search_result_empty_os_dark, null));
                        } else {
                            playAnimatedDrawable(getResources().
                                    getDrawable(R.drawable.news_search_result_empty_os_default, null));
                        }
                        showSearchResultWithAnim(mNewsSearchResultEmpty);
                    } else {
                        mNewsSearchResultEmpty.setVisibility(View.GONE);
                        mNSLView.setVisibility(View.VISIBLE);
                        showSearchResultWithAnim(mNSLView);
                        // searchText is passed in as the adapter's highlight string, which
                        // reportNewsExposed reads back.
                        mNewsSearchResultListAdapter.setData(mPresenter.getSearchResultList(),
                                searchText, mPictureMode);
                        // Each new result set starts at the top of the list.
                        mNewsSearchResultList.scrollToPosition(0);
                        // Posted so the list has been laid out before exposure is read; before
                        // layout the visible positions would be -1.
                        mNewsSearchResultList.post(new Runnable() {
                            @Override
                            public void run() {
                                reportNewsExposed();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 收起软键盘
     */
    public void hideInputLayout() {
        // Only acts when some view has focus, because that view's window token is needed to close
        // the keyboard.
        View view = getCurrentFocus();
        if (view != null){
            InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            if(imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Delivered on the main thread, so views can be touched directly; a lost connection is ignored
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetworkStatus(NetworkChangeMessage event){
        AppLog.d(TAG, "NetworkChangeMessage isNetworkAvailable（） = " + event.isNetworkAvailable());
        if (event.isNetworkAvailable()) {
            mNetworkErrorLayout.hide();
            String newsSearchKey = mSearchView.getSearchText().trim();
            if (!TextUtils.isEmpty(newsSearchKey)) {
                // 重新请求搜索
                mPresenter.requestNewsSearchResult(newsSearchKey, -1);
            }
        }

    }

    @Override
    public void onBackPressed() {
        AppLog.error(TAG, "onBackPressed()");
        // While any result, empty or error view is visible, back clears the search box instead of
        // closing the screen.
        if (mNSLView.getVisibility() == View.VISIBLE
                || mNetworkErrorLayout.getVisibility() == View.VISIBLE
                || mNewsSearchResultEmpty.getVisibility() == View.VISIBLE) {
            mSearchView.setSearchText("");
            AppLog.error(TAG, "getVisibility() == VISIBLE onBackPressed()");
        } else {
            // The hidden Activity method is called before the normal back handling.
            convertFromTranslucent(this);
            super.onBackPressed();
        }
    }

    /**
     * 获取系统api
     * @param activity
     */
    protected void convertFromTranslucent(Activity activity) {
        // Reaches the hidden convertFromTranslucent through reflection; any failure is logged and
        // ignored, so closing still goes ahead.
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "convertFromTranslucent: error", e);
        }
    }

    @Override
    public boolean forceFit() {
        // Answers false to WindowInsetsFitter's force-fit query.
        return false;
    }

    @Override
    public void setContentView() {
        // Supplies the layout resource through the base activity's setContentView hook.
        setContentView(R.layout.news_activity_search_news_layout);
    }

    @Override
    protected void onDestroy() {
        // Unregistering is guarded by isRegistered, so calling it when not registered does not
        // throw.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onActivityDestroyed();
        }
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit animation replaces the default one; no enter
        // animation is played.
        overridePendingTransition(0, R.anim.news_search_activity_exit_anim);
    }

    @Override
    protected void onHomeBtnClicked() {
        // Same exit path as back, but without the check for result views.
        convertFromTranslucent(this);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the keyboard closed when coming back to a results list.
        if (mNSLView.getVisibility() == View.VISIBLE) {
            hideInputLayout();
        }
    }

    /**
     * 播放搜索无结果动画效果
     * @param drawable 动画drawable
     */
    private void playAnimatedDrawable(Drawable drawable) {
        // Only AnimatedVectorDrawable instances are set and started; any other drawable leaves the
        // image unchanged.
        if (drawable instanceof AnimatedVectorDrawable) {
            mNewsSearchResultEmptyImage.setImageDrawable(drawable);
            AnimatedVectorDrawable emptyImgVectorDrawable = (AnimatedVectorDrawable) drawable;
            emptyImgVectorDrawable.start();
        }
    }

    /**
     * 上报曝光
     */
    private void reportNewsExposed() {
        if (mFastScrollLinearLayoutManager != null
                && mNewsSearchResultListAdapter != null
                && mNewsSearchResultListAdapter.getResultList() != null) {
            int firstVisibleItemPosition = mFastScrollLinearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = mFastScrollLinearLayoutManager.findLastVisibleItemPosition();
            // Either position is -1 when no item is visible, so nothing is reported.
            if (firstVisibleItemPosition == -1 || lastVisibleItemPosition == -1) {
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            // Also bounded by the list size. For example, visible positions 2 to 5 with 4 results
            // report only indices 2 and 3, as "no2|no3|".
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition
                    && i < mNewsSearchResultListAdapter.getResultList().size(); i++) {
                stringBuilder.append(mNewsSearchResultListAdapter.getResultList().get(i).getNewsArticlrNo()).append("|");
            }
            // Reports using the adapter's highlight string as the keyword.
            DataReportHelper2.getInstance().reportKeywordNewsExpose(mNewsSearchResultListAdapter.getHighLightString(), stringBuilder.toString());
        }

    }

    /**
     * 处理按钮搜索点击
     */
    private void requestNewsSearchResult() {
        int switchTopic = 0;
        String newsSearchKey;
        // An empty box falls back to the intent hint with switchTopic 2 and no typed-keyword
        // report. Typed text is sent untrimmed with switchTopic 0.
        if (TextUtils.isEmpty(mSearchView.getSearchText().trim())) {
            newsSearchKey = mDefaultSearchText;
            switchTopic = 2;
        } else {
            newsSearchKey = mSearchView.getSearchText();
            DataReportHelper2.getInstance().reportEnterKeyword(newsSearchKey);
        }
        // Nothing is requested when both the box and the hint are empty.
        if (!TextUtils.isEmpty(newsSearchKey)) {
            mPresenter.requestNewsSearchResult(newsSearchKey, switchTopic);
        }
    }
}

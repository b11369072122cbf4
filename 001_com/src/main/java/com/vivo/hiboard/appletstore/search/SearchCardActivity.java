/*
 * Runs the card search screen: each edit in the search box stores the keyword in SearchDataManager
 * and requests a search. Results come back either through the AppletOrientationState bus event,
 * which calls refreshResults, or through the UpdateListener callback. refreshResults then switches
 * the visible area between the initial history/suggestion layout, the result list, the no-result
 * tip and the network error view. History and suggestion tags are loaded by SearchCardPresenter
 * and handed back through setHistoricList and setSuggestionList, which apply them on the UI
 * thread. An enter animation is posted after the first layout, finish is overridden to play a
 * matching exit animation, and onDestroy undoes every registration made in onCreate.
 */
package com.vivo.hiboard.appletstore.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.card.CardDataManager;
import app.card.CardRecommendAdapter;
import app.card.UpdateListener;
import app.display3.DimensionsKtKt;
import app.event.AppletCardSlotA;
import app.event.AppletCardSlotQ;
import app.event.AppletOrientationState;
import app.http.NetworkChangeMessage;
import app.http.NetworkManager;
import app.log.AppLog;
import app.scroll.ScrollbarHelper;

import card.CardRecommendInfo;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.vivo.mirafen.BaseNoTitleActivity;
import com.vivo.hiboard.appletstore.search.widget.FlowTagLayout;
import com.vivo.hiboard.appletstore.search.widget.SearchResultListView;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils;
import com.vivo.mirafen.basemodules.util.CardBackgroundUtils;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import app.utils.DeviceIdentifierHelper;
import com.vivo.mirafen.basemodules.util.SystemUIUtils;
import com.vivo.hiboard.cardstore.R;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontSymbolHelper;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.torviria.core.utils.CanvasUtils;

import eventbus.EventBus2;

import search.ui.SearchCardPresenter;
import search.ui.SearchDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Search activity that handles its own clicks and receives CardDataManager change notifications
 * through update(). It keeps the history and suggestion lists aligned by index with the tags shown
 * in the two flow layouts.
 */
public class SearchCardActivity extends BaseNoTitleActivity implements View.OnClickListener, UpdateListener {
    private static final String TAG = "Mirafen.SearchCardActivity";
    /**
     * Duration in milliseconds of the enter slide, the default exit slide and the scale animation;
     * the from-position exit uses a fixed 150 ms instead.
     */
    private static final long ANIMATION_DURATION = 400L;
    /**
     * Control points of the cubic Bezier easing curve used by the shared interpolator, for both
     * the enter and the exit animations.
     */
    private static final float BEZIER_X1 = 0.3f;
    private static final float BEZIER_Y1 = 0.977f;
    private static final float BEZIER_X2 = 0.32f;
    private static final float BEZIER_Y2 = 1.0f;
    /**
     * Fade-in length for the cancel text and the initial layout on enter; ALPHA_DURATION_TIME_EXIT
     * is the fade-out length used on exit.
     */
    private static final long ALPHA_DURATION_TIME_ENTER = 200L;
    private static final long ALPHA_DURATION_TIME_EXIT = 100L;
    /**
     * Delay passed to AnimatorSet.Builder.after, so the initial layout starts fading in 100 ms
     * after the enter set begins. In the shown code it delays that layout's fade, not the cancel
     * text.
     */
    private static final long ANIMATION_DELAY_CANCEL_TEXT = 100L;
    /**
     * Intent extra key read in startEnterAnimation; a value of 1 selects the grow-from-position
     * animation, and any other value, including a missing extra, selects the slide-down animation.
     */
    public static String animationTypeExtra = "animation_type";
    public static int animationTypeDefault = 0;
    public static int animationTypeFromPosition = 1;

    private SearchCardPresenter searchPresenter;
    private LinearLayout editBoxLayout;  // 搜索框布局
    private EditText editText;
    private TextView cancelText;
    private ImageView searchIcon;
    private ImageView deleteContentImage;  // 输入框后的清除图标
    /**
     * Bottom padding applied to contentLayout when a navigation bar is present; it is set in
     * adjustListViewPadding.
     */
    private int navBarPadding = 0;
    /**
     * Registered in registerOpObserver and unregistered in onDestroy; while the activity lives,
     * each change to the operation-card URI triggers a reload of operation status.
     */
    private ContentObserver opDbObserver;
    private NetWorkErrorLayout networkErrorLayout;

    // ------- 搜索记录及推荐卡片flow布局 --------
    private FrameLayout contentLayout;  // 内容布局
    private LinearLayout initLayout;  // 搜索页初始布局
    private FlowTagLayout historicFlowLayout;
    private FlowTagLayout suggestionFlowLayout;
    /**
     * Newest entry first (see addToHistory); setHistoricList replaces the reference, so the list
     * passed in becomes the one that later edits change.
     */
    private ArrayList<String> historicList = new ArrayList<>();
    /**
     * Index i here is the tag at position i in suggestionFlowLayout, because refreshSuggestionFlow
     * builds the tags in list order; tag clicks rely on this.
     */
    private ArrayList<CardRecommendInfo> suggestionList = new ArrayList<>();
    private TextView suggestionTitleText;
    private LinearLayout historicTitleLayout;
    private ImageView historicDeleteButton;

    // ------- 搜索结果列表及无结果界面 --------
    private LinearLayout noResultLayout;
    private SearchResultListView resultListView;
    private CardRecommendAdapter searchAdapter;

    /**
     * Updated on every text change; an empty value means the initial layout is shown and no search
     * is pending.
     */
    private String currentKeyword;
    private InputMethodManager inputMethodManager;

    /**
     * Only ever set to true, by showResultList and showNoResult; onPause reports the result list
     * only when it is true.
     */
    private boolean searchListShown = false;  // 记录当前是否展示了结果列表

    /**
     * The three values below are read from the launching intent in startEnterAnimation and reused
     * by finish to animate back to the same spot.
     */
    private int animationType = animationTypeDefault;
    private int locationX = 0;
    private int startWidth = 0;

    /**
     * Created eagerly and filled in finish; enterAnimatorSet stays null until the posted enter
     * runnable runs, which is why finish checks it for null.
     */
    private AnimatorSet exitAnimatorSet = new AnimatorSet();
    private AnimatorSet enterAnimatorSet = null;
    private Path interpolatorPath = BezierCurvePath.createPath(new PointF(BEZIER_X1, BEZIER_Y1),
            new PointF(BEZIER_X2, BEZIER_Y2));
    private PathInterpolator interpolator = new PathInterpolator(interpolatorPath);
    /**
     * Main-thread handler for the delayed keyboard, report and history refresh tasks; onDestroy
     * removes all of its callbacks so none run after the activity is gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper());  // 主线程handler

    /**
     * Used as the top margin of the result list so the list starts below the search box;
     * noResultTipsHeight adds space for the no-result tip.
     */
    private int editLayoutHeight;  // 搜索框高度
    private int noResultTipsHeight;  // 无搜索结果提示文字高度
    /**
     * The down position, the no-slip height and the touch slop are used together in
     * dispatchTouchEvent to decide when a drag should hide the keyboard.
     */
    private float touchDownX;  // 按下时的x坐标
    private float touchDownY;  // 按下时的y坐标
    private int noSlipAreaTopHeight;   // 不可滑动区域（顶部区域）的高度
    private float touchSlop;  // 系统认为是移动的最小距离

    /**
     * Falls back to a fixed 36dp dimension when the real status bar height cannot be read, so
     * updateNoSlipArea always gets a usable value.
     */
    private int getStatusBarHeight() {
        try {
            return BaseUtils.getRealStatusBarHeight(this);
        } catch (Exception e) {
            AppLog.warnWithThrowable(TAG, "getStatusBarHeight:  e = ", e);
            return DimensionsKtKt.dimenToPixelSize(getApplicationContext(), R.dimen.dp_36);
        }
    }

    /**
     * No-argument override that inflates the search layout; the views read in initViews come from
     * this layout.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.store_search_card_activity_layout);
    }

    /**
     * Bound as a method reference to the back icon in applyThemeStyle; it goes through the
     * overridden finish, so the exit animation still plays.
     */
    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already false when the base class's
        // onCreate runs.
        mPerformAnim = false;
        super.onCreate(savedInstanceState);
        SystemUIUtils.setStatusBarTransparent(this);
        searchPresenter = new SearchCardPresenter(this);
        EventBus2.getDefault().register(this);
        CardDataManager.getInstance().refreshCardStatus(this);
        initViews();
        bindEditListeners();
        // Posting defers the animation until contentLayout has been laid out; run directly,
        // getWidth and getLocationOnScreen would still return zeros.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                startEnterAnimation(getIntent());
            }
        });
        registerOpObserver();
        // The presenter answers these two loads through setHistoricList and setSuggestionList,
        // which fill the flow layouts.
        searchPresenter.loadHistoryRecords();
        searchPresenter.loadUnsubscribedCards();
        editLayoutHeight = getResources().getDimensionPixelOffset(R.dimen.search_card_edit_layout_height);
        noResultTipsHeight = getResources().getDimensionPixelOffset(R.dimen.no_search_card_tips_height);
        updateStatusBarColor();
    }

    /**
     * Height of the top strip, made of the search box and the status bar, where drags do not hide
     * the keyboard. For example, a 120 px box and an 80 px status bar give 200, so only moves
     * below y = 200 count. It is called from a post in initViews, after the box has a height.
     */
    private void updateNoSlipArea() {
        noSlipAreaTopHeight = editBoxLayout.getHeight() + getStatusBarHeight();
        AppLog.debugLegacy(TAG, "mNoSlipAreaTopHeight = " + noSlipAreaTopHeight);
    }

    /**
     * The size check ignores positions past the end, for example after removeSuggestionAt has
     * shortened the list. Source code 18 marks a suggestion tap, whereas 17 marks a result-list
     * tap. The title is then added to history while the search text is kept.
     */
    private void onSuggestionClicked(int position) {
        AppLog.debugLegacy(TAG, "onCLickItemSuggestionsFlow position:" + position);
        if (suggestionList.size() > position) {
            searchPresenter.startCardDetail(suggestionList.get(position).getCardType(), 18,
                    suggestionList.get(position).getDownloadStatus(), suggestionList.get(position).getPriority());
            search(suggestionList.get(position).getTitle(), false);
            Map<String, String> params = new HashMap<>();
            params.put("type", "1");
            params.put("keywords", suggestionList.get(position).getTitle());
            VivoDataReporter.getInstance().reportEntrance(1, 0,
                    "045|006|01|035", params);
        }
    }

    /**
     * Setting the text fires the TextWatcher, which requests the search, so a history tap searches
     * without calling search() directly; empty entries are skipped.
     */
    private void onHistoricClicked(int position) {
        if (historicList.size() > position) {
            if (!TextUtils.isEmpty(historicList.get(position))) {
                editText.setText(historicList.get(position));
                // Puts the cursor at the end of the inserted keyword.
                editText.setSelection(historicList.get(position).length());
                Map<String, String> params = new HashMap<>();
                params.put("type", "2");
                params.put("keywords", historicList.get(position));
                VivoDataReporter.getInstance().reportEntrance(1, 0,
                        "045|006|01|035", params);
                // The keyboard is hidden so the results for the tapped entry are not covered.
                hideKeyboard();
            }
        }
    }

    /**
     * Registers two sources of change. CardDataManager calls back through update(), and the
     * ContentObserver, whose Handler uses the calling thread's looper (the main thread, since
     * onCreate calls this), reloads operation status. Both are removed in onDestroy.
     */
    private void registerOpObserver() {
        CardDataManager.getInstance().addListener(this);
        opDbObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                AppLog.debugLegacy(TAG, "onChange: OP DB change");
                searchPresenter.loadOperationStatus();
            }
        };
        getContentResolver().registerContentObserver(
                ProviderUris.OPERATION_CARD_URI, true, opDbObserver);
    }

    /**
     * Joins every suggestion title with a trailing separator, so titles "A" and "B" give "A|B|"
     * and an empty list gives an empty string. It runs on every resume, through the delayed task
     * in onResume.
     */
    private void reportKeywords() {
        StringBuilder keywords = new StringBuilder();
        for (CardRecommendInfo info : suggestionList) {
            keywords.append(info.getTitle());
            keywords.append("|");
        }
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keywords.toString());
        VivoDataReporter.getInstance().reportEntrance(1, 0,
                "045|006|02|035", params);
    }

    /**
     * Focus is set first because showSoftInput only opens the keyboard for the view that has
     * focus; the input manager is looked up once and then cached.
     */
    private void showKeyboard() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText,
                    0);
        }
    }

    /**
     * Reads the animation type, the starting x position and the width of the source search box
     * from the intent, then builds and starts the enter animation set.
     */
    private void startEnterAnimation(Intent intent) {
        animationType = intent.getIntExtra(animationTypeExtra, 0);
        locationX = intent.getIntExtra("locationX", 0);
        startWidth = intent.getIntExtra("start_width", 0);
        AppLog.debugLegacy(TAG, "start animation type:" + animationType + "  locationX:"
                + locationX + "  startBoxWidth:" + startWidth);
        enterAnimatorSet = new AnimatorSet();
        // Hiding initLayout at the start keeps it invisible during the 100 ms before its delayed
        // fade-in begins.
        enterAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 隐藏其他元素
                initLayout.setAlpha(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        if (animationType == animationTypeFromPosition) {
            cancelText.setAlpha(0);
            int[] editBoxLocation = new int[2];
            editBoxLayout.getLocationOnScreen(editBoxLocation);
            // Offset from the box's laid-out centre to the source centre. For example, locationX
            // 100 and startWidth 200 give a source centre of 200; a box on screen at x 40 and 1000
            // px wide has its centre at 540, so originX is -340 and the box slides from there back
            // to its current translation. startWidth / 2 uses integer division.
            float originX = locationX + startWidth / 2 - (editBoxLocation[0]
                    + editBoxLayout.getWidth() / 2);
            float translateX = editBoxLayout.getTranslationX();
            ObjectAnimator positionAnimator = ObjectAnimator.ofFloat(editBoxLayout,
                    "translationX", originX, translateX);
            positionAnimator.setDuration(ANIMATION_DURATION);
            positionAnimator.setInterpolator(interpolator);
            // Both widths must be positive, because the scale divides by the box width and a zero
            // start width would collapse the box. With 200 and 1000 the box grows from scaleX 0.2
            // to 1.
            if (startWidth > 0 && editBoxLayout.getWidth() > 0) {
                float originScaleX = startWidth / (float) editBoxLayout.getWidth();
                ObjectAnimator sizeAnimator = ObjectAnimator.ofFloat(editBoxLayout,
                        "scaleX", originScaleX, 1.0f);
                sizeAnimator.setDuration(ANIMATION_DURATION);
                sizeAnimator.setInterpolator(interpolator);
                enterAnimatorSet.play(sizeAnimator);
            }
            // 渐显cancel文字
            ObjectAnimator cancelAnimator = ObjectAnimator.ofFloat(cancelText,
                    "alpha", 0, 1);
            cancelAnimator.setDuration(ALPHA_DURATION_TIME_ENTER);
            // 渐显其余元素
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(initLayout,
                    "alpha", 0, 1);
            alphaAnimator.setDuration(ALPHA_DURATION_TIME_ENTER);
            // The slide and the cancel-text fade start together, and initLayout fades in 100 ms
            // later.
            enterAnimatorSet.play(positionAnimator)
                    .with(cancelAnimator);
            enterAnimatorSet.play(alphaAnimator).after(ANIMATION_DELAY_CANCEL_TEXT);
        } else {
            // In this path only the content slides, so the cancel text is shown at full opacity at
            // once.
            cancelText.setAlpha(1);
            // 整体下滑进入效果
            float originTransY = contentLayout.getTranslationY() - getResources()
                    .getDimensionPixelOffset(R.dimen.search_card_activity_from_translation_y);
            float translateTransY = contentLayout.getTranslationY();
            ObjectAnimator positionAnimator = ObjectAnimator.ofFloat(contentLayout,
                    "translationY", originTransY, translateTransY);
            positionAnimator.setDuration(ANIMATION_DURATION);
            positionAnimator.setInterpolator(interpolator);
            // 渐显其余元素
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(initLayout,
                    "alpha", 0, 1);
            alphaAnimator.setDuration(ALPHA_DURATION_TIME_ENTER);
            enterAnimatorSet.play(positionAnimator);
            enterAnimatorSet.play(alphaAnimator).after(ANIMATION_DELAY_CANCEL_TEXT);
        }
        enterAnimatorSet.start();
    }

    private void initViews() {
        // 调整localLayout距离导航条距离
        contentLayout = findViewById(R.id.content_layout);
        // Gives the content layout room for the navigation bar; adjustListViewPadding later sets
        // the bottom padding explicitly.
        NavBarManager.getInstance(this).fitLayoutToNavBar(this,
                contentLayout, false, false);

        initLayout = findViewById(R.id.search_init_layout);
        editBoxLayout = findViewById(R.id.search_card_edit_box_layout);
        ReflectUtils2.setNightMode(editBoxLayout, 0);

        editText = findViewById(R.id.search_edit_text);
        searchIcon = findViewById(R.id.search_icon);
        // These colours apply only in the older UI style; in the new style applyThemeStyle sets
        // the text, hint and icon colours instead.
        if (!CanvasUtils.isNewUiStyle()) {
            if (NightModeManager.getInstance().isNightMode()) {
                editText.setTextColor(getResources().getColor(R.color.white_color, null));
                editText.setHintTextColor(getResources().getColor(R.color.search_box_hint_text_color_night, null));
                searchIcon.setImageResource(R.drawable.search_icon_in_store_night);
            } else {
                editText.setTextColor(getResources().getColor(R.color.black_color, null));
                editText.setHintTextColor(getResources().getColor(R.color.search_box_hint_text_color, null));
                searchIcon.setImageResource(R.drawable.search_icon_in_store);
            }
        }
        deleteContentImage = findViewById(R.id.delete_edit_content_image);
        deleteContentImage.setOnClickListener(this);
        ReflectUtils2.setNightMode(deleteContentImage, 0);

        cancelText = findViewById(R.id.cancel_search_text);
        cancelText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        AccessibilityUtils.INSTANCE.setAccessibilityClassName(cancelText, Button.class.getName(),
                null);
        cancelText.setOnClickListener(this);
        cancelText.setTextColor(ButtonBackgroundUtils.getAccentThemeColor(this));

        // 搜索框背景圆角半径
        float cornerRadius = 15;
        if (VThemeIconUtils.u() == 0) {
            cornerRadius = 15.0f;
        } else {
            cornerRadius = 48f;
        }
        int searchBoxBgColor = NightModeManager.getInstance().isNightMode()
                ? R.color.search_box_bg_card_store_night : R.color.search_box_bg_card_store;
        if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            // The cast requires getSearchBoxCornerBackground to return a GradientDrawable on these
            // ROM versions.
            GradientDrawable searchBoxDrawable =
                    (GradientDrawable) CardBackgroundUtils
                            .getSearchBoxCornerBackground(BaseModuleApplication.getApplication(),
                                    NightModeManager.getInstance().isNightMode());
            if (!SystemPropertyUtil2.isRomVersionAtLeast16()) {
                searchBoxDrawable.setCornerRadius(cornerRadius);
            }
            editBoxLayout.setBackground(searchBoxDrawable);
        } else {
            editBoxLayout.setBackground(CardBackgroundUtils.createRoundedBackground(
                    this, searchBoxBgColor));
        }

        suggestionFlowLayout = findViewById(R.id.search_suggestion_flow_tag_layout);
        // Tag clicks pass a position that is looked up in suggestionList, so the tags must be
        // rebuilt whenever the list changes.
        suggestionFlowLayout.setTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                onSuggestionClicked(position);
            }
        });
        suggestionFlowLayout.setCurrentNightMode(NightModeManager.getInstance().isNightMode());

        historicFlowLayout = findViewById(R.id.historic_records_flow_tag_layout);
        // Same position-based lookup, here into historicList.
        historicFlowLayout.setTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                onHistoricClicked(position);
            }
        });
        historicFlowLayout.setCurrentNightMode(NightModeManager.getInstance().isNightMode());

        historicTitleLayout = findViewById(R.id.historic_records_title_layout);
        TextView historicTitleText = findViewById(R.id.historic_records_title_text);
        historicTitleText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));

        suggestionTitleText = findViewById(R.id.search_suggestion_title_text);
        suggestionTitleText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));

        historicDeleteButton = findViewById(R.id.historic_records_title_delete_btn);
        historicDeleteButton.setContentDescription(getResources().getString(R.string.talkback_card_store_clear_history));
        historicDeleteButton.setOnClickListener(this);
        int iconColor;
        if (NightModeManager.getInstance().isNightMode()) {
            iconColor = getColor(R.color.color_E6FFFFFF);
        } else {
            iconColor = getColor(R.color.color_333333);
        }
        // Draws the delete glyph in the night or day icon colour; delete_search is the drawable
        // passed for when the glyph is not used.
        FontSymbolHelper.setSymbolImage(historicDeleteButton,
                FontSymbolHelper.SYMBOL_DELETE, iconColor, 400,
                16, R.drawable.delete_search);

        resultListView = findViewById(R.id.search_result_list);
        resultListView.setDivider(null);
        // Taps on results go through itemClickListener, which checks the position against the
        // adapter's items first.
        resultListView.setOnItemClickListener(itemClickListener);
        // 开启回弹效果
        resultListView.setEdgeEffect(false);
        resultListView.setSpringEffect(true);

        // 关闭长按模式
        if (!DeviceIdentifierHelper.isVivoDevice()) {
            try {
                resultListView.setHoldingModeEnabled(false);
            } catch (Exception exception) {
                // 忽略接口不支持的异常
            }
        }

        // The adapter gets the presenter and this activity; results reach it later through
        // refreshResults or update().
        searchAdapter = new CardRecommendAdapter(this, searchPresenter);
        searchAdapter.setActivity(SearchCardActivity.this);
        resultListView.setAdapter(searchAdapter);
        ScrollbarHelper mScrollbarHelper = new ScrollbarHelper(true);
        mScrollbarHelper.attachListView(resultListView);

        networkErrorLayout = findViewById(R.id.network_error_layout_view);
        // Retry hides the error view and re-requests with the search word already stored in
        // SearchDataManager; the result comes back through searchResultCallBack.
        networkErrorLayout.setRefreshListener(new NetWorkErrorLayout.RefreshListener() {
            @Override
            public void refresh() {
                networkErrorLayout.hide();
                SearchDataManager.getInstance().requestSearch();
            }
        });

        noResultLayout = findViewById(R.id.no_search_result_layout);
        adjustListViewPadding();
        noResultLayout.setBackgroundColor(getColor(NightModeManager.getInstance().isNightMode() ?
                R.color.color_373737 : R.color.color_E6E6E6));
        TextView noResultText = findViewById(R.id.no_search_tips);
        noResultText.setTextColor(getColor(NightModeManager.getInstance().isNightMode() ?
                R.color.color_80FFFFFF : R.color.color_78000000));
        ImageView noResultIcon = findViewById(R.id.no_search_icon);
        noResultIcon.setImageResource(NightModeManager.getInstance().isNightMode() ? R.drawable.no_search_tips_arrow_night : R.drawable.no_search_tips_arrow);
        // Runs after the legacy colours and backgrounds above, so in the new UI style it overrides
        // them.
        applyThemeStyle();
        touchSlop = ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop();
        // Posted because the edit box has no height until it has been laid out.
        editBoxLayout.post(() -> updateNoSlipArea());
    }

    /**
     * 按新版样式设置返回图标、搜索框、文字的颜色和背景
     */
    private void applyThemeStyle() {
        // Works only in the new UI style and when the layout has a back icon; otherwise nothing is
        // restyled, including on a night-mode change event.
        if (!CanvasUtils.isNewUiStyle()) {
            return;
        }

        ImageView backIcon = findViewById(R.id.back_icon);

        if (backIcon == null) {
            return;
        }
        backIcon.setOnClickListener(this::onBackClicked);
        boolean isNightMode = NightModeManager.getInstance().isNightMode();
        int noMirrorStatus = 0;
        ReflectUtils2.setNightMode(backIcon, noMirrorStatus);
        backIcon.setVisibility(View.VISIBLE);
        int backIconColor = getResources()
                .getColor(isNightMode ? R.color.color_CCFFFFFF : R.color.color_CC000000, null);
        Object backTypeface = FontSymbolHelper.setSymbolImageWithPadding(backIcon,
                FontSymbolHelper.SYMBOL_BACK,
                backIconColor, 500, 18, 5, R.drawable.ic_title_back_arrow_white_os4);

        // A null return means the symbol glyph was not applied, so the icon is tinted with a
        // colour filter instead; when a glyph typeface is returned it is set to mirror
        // automatically.
        if (backTypeface != null) {
            FontSymbolHelper.setAutoMirrored(backTypeface, true);
        } else {
            backIcon.setColorFilter(backIconColor, PorterDuff.Mode.SRC_IN);
        }
        int searchIconColor = getResources()
                .getColor(isNightMode ? R.color.color_66FFFFFF : R.color.color_66000000, null);
        Object searchIconTypeface = FontSymbolHelper.setSymbolImageWithPadding(searchIcon,
                FontSymbolHelper.SYMBOL_SEARCH,
                searchIconColor, 500, 15, 5, R.drawable.search_icon_in_store_os6);

        if (searchIconTypeface == null) {
            searchIcon.setColorFilter(searchIconColor, PorterDuff.Mode.SRC_IN);
        } else {
            // At system font levels up to 5 the glyph icon gets an explicit 16 by 16 layout size.
            if (FontSizeUtils.getSystemLevel(this) <= 5) {
                VViewUtils.setLayoutSize(searchIcon, com.torviria.core.utils.VDensityUtils.a(16.0f), com.torviria.core.utils.VDensityUtils.a(16.0f));
            }
        }
        editText.setTextColor(getResources().getColor(isNightMode ?
                R.color.color_E6FFFFFF : R.color.color_E6000000, null));
        editText.setHintTextColor(getResources().getColor(isNightMode ?
                R.color.color_80FFFFFF : R.color.color_78000000, null));
        FontSizeUtils.limitFontSize(this, editText, 5);
        cancelText
                .setTextColor(getResources().getColor(isNightMode ?
                        R.color.color_FF2785FF : R.color.color_FF0F77FF, null));
        // Replaces the background set in initViews and then tints the new drawable for day or
        // night mode.
        editBoxLayout.setBackgroundResource(R.drawable.card_recommend_search_box_bg_os6);
        editBoxLayout.getBackground().setColorFilter(new PorterDuffColorFilter(getResources().getColor(isNightMode ? R.color.color_26FFFFFF :
                R.color.color_0D000000, null), PorterDuff.Mode.SRC_IN));
        suggestionTitleText.setTextColor(getColor(isNightMode ? R.color.color_A6FFFFFF :
                R.color.color_000000));
        TextView historicTitleText = findViewById(R.id.historic_records_title_text);
        historicTitleText.setTextColor(getColor(isNightMode ? R.color.color_A6FFFFFF :
                R.color.color_000000));
    }

    private void bindEditListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Every edit stores the keyword and requests a search, so typing "ab" makes two
            // requests. Clearing the text shows the initial layout and sends no request. The
            // delete button, history taps and search(..., true) all arrive here through setText.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                AppLog.debugLegacy(TAG, "onTextChanged" + editText.getText());
                currentKeyword = charSequence.toString();
                SearchDataManager.getInstance().setSearchWord(currentKeyword);
                if (TextUtils.isEmpty(editText.getText())) {
                    deleteContentImage.setVisibility(View.GONE);
                    showInitLayout();
                } else {
                    deleteContentImage.setVisibility(View.VISIBLE);
                    SearchDataManager.getInstance().requestSearch();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // With an empty box and the default hint, the action does nothing. With an empty
                // box and a custom hint, the hint becomes the query; for example, hint "weather"
                // is set as the text, the watcher requests the search, and search() adds "weather"
                // to history.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppLog.debugLegacy(TAG, "onEditorAction IME_ACTION_SEARCH");
                    String query = editText.getText().toString();
                    String hint = editText.getHint().toString();
                    String defaultHint = getResources().getString(R.string.search_card);
                    if (TextUtils.isEmpty(query) && TextUtils.equals(hint, defaultHint)) {
                        return true;
                    } else if (TextUtils.isEmpty(query)) {
                        query = hint;
                        editText.setText(hint);
                        editText.setSelection(query.length());
                    }
                    search(query, false);
                }
                // Returning true for every action, not only search, consumes all editor actions.
                return true;
            }
        });
    }

    /**
     * Moves an existing entry to the front instead of duplicating it: ["b","a"] plus "a" gives
     * ["a","b"]. Only the first match is removed, and the list is not capped here.
     */
    private void addToHistory(String text) {
        for (int i = 0; i < historicList.size(); i++) {
            if (TextUtils.equals(text, historicList.get(i))) {
                historicList.remove(i);
                break;
            }
        }
        historicList.add(0, text);
    }

    /**
     * When the network becomes available again and a keyword is present, the search is re-sent so
     * a stale error view can be replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetworkStatus(NetworkChangeMessage networkChangeMessage) {
        AppLog.debugLegacy(TAG, "NetworkChangeMessage isNetworkAvailable（） = " + networkChangeMessage.isNetworkAvailable());
        if (networkChangeMessage.isNetworkAvailable() && !TextUtils.isEmpty(currentKeyword)) {
            SearchDataManager.getInstance().requestSearch();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard and the keyword report run 100 ms after resume on the main handler;
        // onDestroy removes the task if it is still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
                reportKeywords();
            }
        }, 100);
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    /**
     * After results have been shown, reports three parallel lists, each entry ended with a
     * separator. For example, two results with card types 5 and 9 and download statuses 2 and 0
     * give card_id "5|9|", listpos "1|2|" and button "2|1|". Status 2 maps to "2" and any other
     * status to "1".
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (searchListShown) {
            Map<String, String> params = new HashMap<>();
            params.put("keywords", currentKeyword);
            StringBuilder cardList = new StringBuilder();
            StringBuilder showButtonList = new StringBuilder();
            StringBuilder listPosList = new StringBuilder();
            List<CardRecommendInfo> resultList = SearchDataManager.getInstance().getResultsCopy();
            for (int i = 0; i < resultList.size(); i++) {
                cardList.append(resultList.get(i).getCardType());
                cardList.append("|");
                listPosList.append(String.valueOf(i + 1));
                listPosList.append("|");
                if (resultList.get(i).getDownloadStatus() == 2) {
                    showButtonList.append("2");
                    showButtonList.append("|");
                } else {
                    showButtonList.append("1");
                    showButtonList.append("|");
                }
            }
            params.put("card_id", cardList.toString());
            params.put("button", showButtonList.toString());
            params.put("listpos", listPosList.toString());
            VivoDataReporter.getInstance().reportEntrance(1, 0,
                    "045|007|02|035", params);
        }
    }

    private boolean isNavBarOn() {
        NavBarManager navBarManager = NavBarManager
                .getInstance(BaseModuleApplication.getApplication());
        return navBarManager.isNavBarOn();
    }

    /**
     * Sets the bottom padding to the cached navigation bar height, or 0 when there is no bar, and
     * keeps the other three paddings as they are.
     */
    private void adjustListViewPadding() {
        boolean navIsOn = isNavBarOn();
        if (navIsOn) {
            NavBarManager navBarManager = NavBarManager
                    .getInstance(BaseModuleApplication.getApplication());
            navBarPadding = navBarManager.getCachedNavBarHeight();
            contentLayout.setPadding(contentLayout.getPaddingLeft(),
                    contentLayout.getPaddingTop(), contentLayout.getPaddingRight(), navBarPadding);
            AppLog.debugLegacy(TAG, "adjustListViewForBlur,nav on paddingBottom =="
                    + navBarPadding);
        } else {
            contentLayout.setPadding(contentLayout.getPaddingLeft(),
                    contentLayout.getPaddingTop(), contentLayout.getPaddingRight(), 0);
            AppLog.debugLegacy(TAG, "adjustListViewForBlur,nav off, paddingBottom==0");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickCheckCardMessage(AppletCardSlotA rAddCardToDesktopMessage) {
        searchPresenter.closeActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchResultCallBack(AppletOrientationState serviceVersionChangedMessage) {
        AppLog.debugLegacy(TAG, "ServiceVersionChangedMessage isSuccess: "
                + serviceVersionChangedMessage.isLandscape());
        if (serviceVersionChangedMessage.isLandscape()) {
            refreshResults(serviceVersionChangedMessage.isCompact());
        } else {
            showNetworkErrorLayout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(AppletCardSlotQ nightModeChangedMessage) {
        applyThemeStyle();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_search_text) {
            finish();
        } else if (id == R.id.delete_edit_content_image) {
            // Clearing the text goes through the TextWatcher, which hides the delete icon and
            // shows the initial layout.
            editText.setText("");
        } else if (id == R.id.historic_records_title_delete_btn) {
            // 删除本地数据库历史搜索记录
            for (String s : historicList) {
                searchPresenter.deleteHistoryRecord(s);
            }
            // 清空historiclist
            historicList.clear();
            // 刷新视图
            refreshHistoricFlow();
        }
    }

    /**
     * Stores the keyword and moves it to the front of history at once, but rebuilds the tags 100
     * ms later. When differentCard is true the text is then cleared, which returns the screen to
     * the initial layout through the watcher. The callers shown here pass false.
     */
    public void search(String keyWord, boolean differentCard) {
        // 保存数据库搜索记录
        searchPresenter.saveHistoryRecord(keyWord);
        // 添加到列表中，并刷新UI
        addToHistory(keyWord);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshHistoricFlow();
                if (differentCard) {
                    editText.setText("");
                }
            }
        }, 100);
    }

    /**
     * Changes only the list; the caller must rebuild the tags with refreshSuggestionFlow.
     * Positions at or past the end are ignored.
     */
    public void removeSuggestionAt(int position) {
        if (suggestionList.size() > position) {
            if (suggestionList.get(position) != null) {
                AppLog.debugLegacy(TAG, "removeFromSuggestionsList text:" +
                        suggestionList.get(position).getTitle());
                suggestionList.remove(position);
            }
        }
    }

    /**
     * Changes only the list; the caller must rebuild the tags with refreshHistoricFlow. Positions
     * at or past the end are ignored.
     */
    public void removeHistoricAt(int position) {
        if (historicList.size() > position) {
            AppLog.debugLegacy(TAG, "removeFromHistoricList text:" +
                    historicList.get(position));
            historicList.remove(position);
        }
    }

    /**
     * 判断给定视图是否为历史记录流式布局。
     */
    public boolean isHistoricFlow(View view) {
        // Compares view ids, so the answer depends on the two flow layouts having different ids.
        return view.getId() == historicFlowLayout.getId();
    }


    /**
     * Can be called from any thread. The list is swapped and the tags are rebuilt together on the
     * UI thread, so tag clicks never see a list of another length.
     */
    public void setHistoricList(ArrayList<String> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                historicList = list;
                refreshHistoricFlow();
            }
        });
    }

    /**
     * Can be called from any thread. The list is swapped and the tags are rebuilt on the UI
     * thread, which keeps tag positions aligned with suggestionList.
     */
    public void setSuggestionList(ArrayList<CardRecommendInfo> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                suggestionList = list;
                refreshSuggestionFlow();
            }
        });
    }

    /**
     * Rebuilds every tag from the current list and hides the title row, including its delete
     * button, when the list is empty.
     */
    public void refreshHistoricFlow() {
        AppLog.debugLegacy(TAG, "refreshHistoricRecordsFlow list size:" + historicList.size());
        historicFlowLayout.addTags(historicList, searchPresenter);
        if (historicList.size() == 0) {
            historicTitleLayout.setVisibility(View.GONE);
        } else {
            historicTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    public void refreshSuggestionFlow() {
        AppLog.debugLegacy(TAG, "refreshSearchSuggestionsFlow list size:" + suggestionList.size());
        // Titles are copied in list order, so tag position equals suggestion index.
        ArrayList<String> stringList = new ArrayList<>();
        for (CardRecommendInfo info : suggestionList) {
            stringList.add(info.getTitle());
        }
        suggestionFlowLayout.addTags(stringList, searchPresenter);
        if (suggestionList.size() == 0) {
            suggestionTitleText.setVisibility(View.GONE);
        } else {
            suggestionTitleText.setVisibility(View.VISIBLE);
        }
    }

    public String getKeyword() {
        return editText.getText().toString();
    }

    /**
     * Acts only while the box has focus, and clears the focus afterwards. Repeated calls from
     * dispatchTouchEvent during a drag therefore do nothing after the first.
     */
    public void hideKeyboard() {
        if (editText != null && editText.hasFocus()) {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), 0);
                editText.clearFocus();
                AppLog.debugLegacy(TAG, "hideSoftInput success in card store page.");
            }
        }
    }

    /**
     * The adapter is always updated, but an empty keyword still shows the initial layout, for
     * example when results arrive after the box was cleared. Otherwise nameChange true shows the
     * list and false shows the no-result tip.
     */
    public void refreshResults(boolean nameChange) {
        searchAdapter.setItems(SearchDataManager.getInstance().getResultsCopy());
        searchAdapter.notifyDataSetChanged();
        if (TextUtils.isEmpty(currentKeyword)) {
            showInitLayout();
        } else {
            if (nameChange) {
                showResultList();
            } else {
                showNoResult();
            }
        }
    }

    public void showInitLayout() {
        AppLog.debugLegacy(TAG, "showInitLayout");
        initLayout.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        networkErrorLayout.hide();
    }

    /**
     * The list sits directly below the search box. The margin is changed in place on the existing
     * layout params.
     */
    public void showResultList() {
        AppLog.debugLegacy(TAG, "showSearchListView");
        searchListShown = true;
        resultListView.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) resultListView.getLayoutParams();
        params.topMargin = editLayoutHeight;
        initLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        networkErrorLayout.hide();
    }

    /**
     * The list stays visible and moves down by the tip height as well; for example, a 120 px box
     * and a 60 px tip give a 180 px top margin.
     */
    public void showNoResult() {
        AppLog.debugLegacy(TAG, "showNoSearchResultLayout");
        searchListShown = true;
        noResultLayout.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) resultListView.getLayoutParams();
        params.topMargin = editLayoutHeight + noResultTipsHeight;
        initLayout.setVisibility(View.GONE);
        networkErrorLayout.hide();
    }

    /**
     * With no keyword the initial layout is shown and the error view hidden. Otherwise the error
     * view shows the generic error when the network is up and the no-network state when it is
     * down.
     */
    public void showNetworkErrorLayout() {
        AppLog.debugLegacy(TAG, "showNetworkErrorLayout");
        resultListView.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(currentKeyword)) {
            initLayout.setVisibility(View.VISIBLE);
            networkErrorLayout.hide();
        } else {
            if (NetworkManager.getInstance().isNetworkAvailable()) {
                initLayout.setVisibility(View.GONE);
                networkErrorLayout.showNetWorkErrorLayout();
            } else {
                initLayout.setVisibility(View.GONE);
                networkErrorLayout.showNoNetworkLayout();
            }
        }
    }

    /**
     * Day mode sets the light-status-bar flag so the status bar icons are dark; night mode clears
     * it. -(F + 1) equals ~F in two's complement, so the AND clears only that bit. Failures are
     * logged and ignored.
     */
    private void updateStatusBarColor() {
        try {
            Window window = getWindow();
            View view = window.getDecorView();
            int systemUi = view.getSystemUiVisibility();
            if (!NightModeManager.getInstance().isNightMode()) {
                systemUi |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                view.setSystemUiVisibility(systemUi);
            } else {
                systemUi &= -(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR + 1);
                view.setSystemUiVisibility(systemUi);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "changeStatusBarColor fail", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running exit animation so its listener does not call finish again on a destroyed
        // activity.
        if (exitAnimatorSet != null && exitAnimatorSet.isRunning()) {
            exitAnimatorSet.cancel();
        }
        // Clears the shared search results so a later search screen does not start with them.
        SearchDataManager.getInstance().clearResults();
        handler.removeCallbacksAndMessages(null);
        // Unregistering is wrapped so that one failure is logged without stopping the presenter
        // from being detached below.
        try {
            if (EventBus2.getDefault().isRegistered(this)) {
                EventBus2.getDefault().unregister(this);
            }
            CardDataManager.getInstance().removeListener(this);
            if (opDbObserver != null) {
                getContentResolver().unregisterContentObserver(opDbObserver);
            }
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "onDestroy unregister error, ", e);
        }
        searchPresenter.detachView();
    }

    @Override
    public void finish() {
        // Stops the enter animation so the two sets do not animate the same properties at once.
        if (enterAnimatorSet != null && enterAnimatorSet.isRunning()) {
            enterAnimatorSet.pause();
            enterAnimatorSet.cancel();
        }
        // 设置动画回退
        if (animationType == animationTypeFromPosition) {
            // In the from-position exit the box loses its background and slides back until its
            // left edge reaches locationX. For example, a box at screen x 40 with translation 0
            // and locationX 100 moves from 0 to 60.
            editBoxLayout.setBackground(null);
            // X轴回弹到最初位置
            int[] editBoxLocation = new int[2];
            editBoxLayout.getLocationOnScreen(editBoxLocation);
            float originX = editBoxLayout.getTranslationX();
            float translateX = locationX - editBoxLocation[0];
            ObjectAnimator backAnimator = ObjectAnimator.ofFloat(editBoxLayout,
                    "translationX", originX, translateX);
            backAnimator.setDuration(150L);
            backAnimator.setInterpolator(interpolator);
            // 渐隐cancel文字
            ObjectAnimator cancelAnimator = ObjectAnimator.ofFloat(cancelText,
                    "alpha", 1, 0);
            cancelAnimator.setDuration(ALPHA_DURATION_TIME_EXIT);
            // 渐隐其余元素
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(initLayout,
                    "alpha", 1, 0);
            alphaAnimator.setDuration(150L);
            cancelAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationEnd(animation);
                    SearchCardActivity.super.finish();
                    overridePendingTransition(R.anim.finish_in_anim, R.anim.finish_out_anim);
                }
            });
            // If the result list is visible it fades out together with the rest of the exit
            // animation.
            if (resultListView.getVisibility() == View.VISIBLE) {
                // 结果列表渐隐
                ObjectAnimator resultAlphaAnimator = ObjectAnimator.ofFloat(resultListView,
                        "alpha", 1, 0);
                resultAlphaAnimator.setDuration(150L);
                exitAnimatorSet.play(resultAlphaAnimator);
            }
            exitAnimatorSet.play(backAnimator)
                    .with(cancelAnimator)
                    .with(alphaAnimator);
        } else {
            // The content slides up by the same offset it entered with, and the activity really
            // finishes when the 100 ms initLayout fade ends.
            float originTransY = contentLayout.getTranslationY();
            float translateTransY = contentLayout.getTranslationY() - getResources()
                    .getDimensionPixelOffset(R.dimen.search_card_activity_from_translation_y);
            ObjectAnimator positionAnimator = ObjectAnimator.ofFloat(contentLayout,
                    "translationY", originTransY, translateTransY);
            positionAnimator.setDuration(ANIMATION_DURATION);
            positionAnimator.setInterpolator(interpolator);
            // 渐隐其余元素
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(initLayout,
                    "alpha", 1, 0);
            alphaAnimator.setDuration(ALPHA_DURATION_TIME_EXIT);
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    SearchCardActivity.super.finish();
                    overridePendingTransition(R.anim.finish_in_anim, R.anim.finish_out_anim);
                }
            });
            if (resultListView.getVisibility() == View.VISIBLE) {
                // 结果列表渐隐
                ObjectAnimator resultAlphaAnimator = ObjectAnimator.ofFloat(resultListView,
                        "alpha", 1, 0);
                resultAlphaAnimator.setDuration(150L);
                exitAnimatorSet.play(resultAlphaAnimator);
            }
            exitAnimatorSet.play(positionAnimator)
                    .with(alphaAnimator);
        }
        exitAnimatorSet.start();
    }

    @Override
    public void update() {
        searchAdapter.setItems(SearchDataManager.getInstance().getResultsCopy());
        searchAdapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Taps past the end of the adapter's items are logged and ignored.
            if (position >= searchAdapter.getItems().size()) {
                AppLog.error(TAG, "adapter does not have position data, position: "
                        + position + ", size: " + searchAdapter.getItems().size());
                return;
            }
            // Source code 17 marks a result-list tap. The current box text is then saved to
            // history.
            searchPresenter.startCardDetail(searchAdapter.getItems()
                            .get(position).getCardType(), 17,
                    searchAdapter.getItems().get(position).getDownloadStatus(), searchAdapter.getItems().get(position).getPriority());
            search(editText.getText().toString(), false);

            Map<String, String> params = new HashMap<>();
            params.put("type", "4");
            params.put("card_id", String.valueOf(searchAdapter.getItems().get(position).getCardType()));
            VivoDataReporter.getInstance().reportEntrance(1, 0,
                    "045|007|01|035", params);
        }
    };


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
            touchDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (ev.getY() > noSlipAreaTopHeight) {
                if (Math.abs(touchDownX - ev.getX()) > touchSlop ||
                        (Math.abs(touchDownY - ev.getY()) > touchSlop)) {
                    hideKeyboard();
                } else {
                    AppLog.debugLegacy(TAG, "It's click and not move");
                }
            }
        }
        return result;
    }
}

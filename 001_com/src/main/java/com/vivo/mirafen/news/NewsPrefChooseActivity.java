/*
 * Screen for choosing news preferences: a scrolling NewsPrefChooseLayout under a card-style
 * toolbar that blurs, with a save button area at the bottom. onCreate finds the views, then
 * initToolbar pads the content to fit the toolbar. After layout it starts the blur setup, which
 * keeps the toolbar alpha and the bottom divider in step with scrolling through the
 * ScrollBlurCallback methods. fitConfigurationChanged and updateButtonBottomMargin adjust the
 * button width, side padding and bottom margins when a foldable changes screens, on configuration
 * changes and on resume. An AppletHiddenState event on the EventBus marks the save as done and
 * closes the screen.
 */
package com.vivo.mirafen.news;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.torviria.core.blur.NestedScrollViewBlur;
import com.torviria.core.blur.ScrollBlurCallback;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.StatusBarUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.ActionBarActivity;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemUIUtils;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemvvm.HomeClickReceiver;
import com.vivo.hiboard.news.newspreference.NewsPrefChooseLayout;
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils;
import com.vivo.mirafen.util.ResponsiveGridLayoutUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.utils.common.RomVersionUtils;
import com.vivo.mirafen.utils.common.VivoActivitySplitUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollListener;

import app.scroll.ScrollbarHelper;

import app.log.AppLog;

import app.display3.DimensionsKtKt;

import app.event.AppletHiddenState;

import eventbus.EventBus2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsPrefChooseActivity extends ActionBarActivity implements ScrollBlurCallback {
    private static final String TAG = "NewsPrefChooseActivity";

    private VToolbar mVToolbar;
    private NestedScrollViewBlur mNestScrollViewScrollBlur;
    private NestedScrollLayout mNestedScrollLayout;
    /**
     * Bottom offset passed to every blur calculation; refreshMarginBottomValue sets it from the
     * gap between the button area and the choose layout.
     */
    private int mCalculateScrollMarginBottom;
    private ViewGroup mButtonLayout;
    private View mDivider;
    /**
     * Read once in onCreate; while it is set, fold changes leave the button width and the grid
     * padding alone.
     */
    private boolean mIsBreakMode;
    private VButton mSaveBtn;
    private NewsPrefChooseLayout mChooseLayout;
    private ScrollbarHelper mScrollbarHelper;
    private VFastNestedScrollView mNestedScrollView;
    /**
     * Last known foldable screen state; it starts false.
     */
    private boolean mIsInnerScreenByFoldable;

    /**
     * Acts only on foldables, and only when the inner/outer state flips; the button bottom margin
     * is updated on every call. isDelay is false from onCreate and true from
     * onConfigurationChanged. Passing false here keeps updateButtonBottomMargin from posting on
     * mNestedScrollLayout, which initBlur has not yet looked up at that point.
     */
    private void fitConfigurationChanged(Configuration configuration, boolean isDelay) {
        ViewGroup.LayoutParams buttonLp = mSaveBtn.getLayoutParams();
        if (ScreenUtils.INSTANCE.isFoldableDevice()) {
            boolean tmpIsInnerScreenByFoldable = ScreenUtils.INSTANCE.isInnerScreenByFoldable(configuration);
            if (mIsInnerScreenByFoldable != tmpIsInnerScreenByFoldable) {
                mIsInnerScreenByFoldable = tmpIsInnerScreenByFoldable;
                if (!mIsBreakMode) {
                    if (mIsInnerScreenByFoldable) {
                        buttonLp.width = DimensionsKtKt.dimenToPixelSize(getApplicationContext(),
                                R.dimen.fold_inner_screen_os_xl_button_width);
                    } else {
                        // -1 is MATCH_PARENT, so outside the inner screen the button spans the
                        // full width.
                        buttonLp.width = -1;
                    }
                }
                // On newer ROMs, on the inner screen, the side padding comes from the responsive
                // grid offset after layout, using the card list start margin converted to dp.
                if (RomVersionUtils.isRomVersionAtLeast16() && mIsInnerScreenByFoldable && !mIsBreakMode) {
                    mNestedScrollView.post(() -> {
                        int gridItemOffset = ResponsiveGridLayoutUtils.getGridItemOffset(NewsPrefChooseActivity.this, DensityUtils2.pxToDp(getResources()
                                .getDimensionPixelSize(R.dimen.card_list_margin_start)), 1, 1);
                        mNestedScrollView.setPadding(gridItemOffset, mNestedScrollView.getPaddingTop(),
                                gridItemOffset, mNestedScrollView.getPaddingBottom());
                    });
                } else if (isDelay && RomVersionUtils.isRomVersionAtLeast15()) {
                    mNestedScrollView.post(() -> {
                        boolean isSystemIndentSupport = mNestedScrollView.isSystemIndentSupport();
                        if (!mIsInnerScreenByFoldable
                                || isSystemIndentSupport
                                || mNestedScrollView.getPaddingStart() <= 0
                                || mNestedScrollView.getPaddingEnd() <= 0) {
                            mChooseLayout.setContainerEdgeMargin(isSystemIndentSupport, true, true);
                        } else {
                            AppLog.debugLegacy(TAG, "padding is available and return.");
                        }
                    });
                }
                // Recomputes the blur shortly after the width change; the null check covers calls
                // made before initBlur has created the blur helper.
                mNestedScrollView.postDelayed(() -> {
                    if (mNestScrollViewScrollBlur != null) {
                        mNestScrollViewScrollBlur.calculateScroll(mNestedScrollView,
                                0, mCalculateScrollMarginBottom, mVToolbar, mButtonLayout, NewsPrefChooseActivity.this);
                    }
                }, 10);
            }
        }
        updateButtonBottomMargin(buttonLp, false);
    }

    private int getStatusBarHeight() {
        Context appContext = getApplicationContext();
        int statusHeight;
        try {
            statusHeight = StatusBarUtils.getStatusBarHeight(appContext);
        } catch (Exception e) {
            // Fallback if the status bar utility throws: a fixed 36dp resource.
            statusHeight = DimensionsKtKt.dimenToPixelSize(appContext, R.dimen.dp_36);
        }
        return statusHeight;
    }

    /**
     * Runs from the toolbar's posted callback, so the views are already laid out. Both the
     * nested-scroll transform (by degree) and plain scroll changes recompute the blur.
     */
    private void initBlur() {
        mNestScrollViewScrollBlur = new NestedScrollViewBlur();
        mNestedScrollLayout = findViewById(R.id.nested_scroll_layout);
        mNestedScrollLayout.setAllowedListenOutOfChild(true);
        mNestedScrollLayout.setNestedListener(new NestedScrollListener() {
            @Override
            public void OnTransContent(float degree) {
                mNestScrollViewScrollBlur.calculateNestedScroll(mNestedScrollView,
                        0, mCalculateScrollMarginBottom, mVToolbar, mButtonLayout, degree, NewsPrefChooseActivity.this);
                // mScrollbarHelper is assigned in the same posted block right after initBlur
                // returns.
                mScrollbarHelper.onScrollChanged(degree);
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

            @Override
            public void OnScrollChange(View target, int newX, int newY, int oldX, int oldY) {
                mNestScrollViewScrollBlur.calculateScroll(mNestedScrollView, 0,
                        mCalculateScrollMarginBottom, mVToolbar, mButtonLayout, NewsPrefChooseActivity.this);
            }
        });
        // Posted so that refreshMarginBottomValue reads getTop and getBottom from the finished
        // layout.
        mNestedScrollLayout.post(() -> {
            refreshMarginBottomValue();
            mNestScrollViewScrollBlur.calculateScroll(mNestedScrollView,
                    0, mCalculateScrollMarginBottom, mVToolbar, mButtonLayout, NewsPrefChooseActivity.this);
            AppLog.debugLegacy(TAG, "Do calculateScroll.");
        });
    }

    /**
     * Pads the content below an estimated toolbar height (measured toolbar height plus status
     * bar), then corrects it once layout is done.
     */
    private void initToolbar() {
        mVToolbar = findViewById(R.id.pref_vtoolbar);
        mVToolbar.setNavigationIcon(3859);
        mVToolbar.setTitle(getString(R.string.news_pref_choose_setting_title));
        mVToolbar.setNavigationOnClickListener(view -> finish());

        mVToolbar.bringToFront();
        //传0，代表card是透明，然后在滑动时，再调用setVToolbarBlureAlpha()逐渐显示出来
        mVToolbar.setVToolbarBlureAlpha(0f);
        mVToolbar.setCardStyle(true);

        // Estimate only; the posted block below compares it with the real measured height.
        final int toolbarHeight = mVToolbar.getVToolbarMeasureHeight() + getStatusBarHeight();

        final ViewGroup contentContainer = findViewById(R.id.content_container);
        contentContainer.setPadding(contentContainer.getPaddingStart(), toolbarHeight,
                contentContainer.getPaddingEnd(), contentContainer.getPaddingBottom());

        mVToolbar.post(() -> {
            int realToolbarHeight = mVToolbar.getMeasuredHeight();
            int buttonLayoutHeight = mButtonLayout.getMeasuredHeight();
            AppLog.debugLegacy(TAG, "toolbarHeight = " + toolbarHeight
                    + ", statusBarHeight = " + realToolbarHeight + ", blurBottomHeight = " + buttonLayoutHeight);
            // The measured height wins when it differs; for example an estimate of 240px against a
            // measured 264px sets the top padding to 264. In both cases the bottom padding becomes
            // the button area's height so the last items are not hidden behind it.
            if (toolbarHeight != realToolbarHeight) {
                contentContainer.setPadding(contentContainer.getPaddingStart(), realToolbarHeight,
                        contentContainer.getPaddingEnd(), buttonLayoutHeight);
            } else {
                contentContainer.setPadding(contentContainer.getPaddingStart(), contentContainer.getPaddingTop(),
                        contentContainer.getPaddingEnd(), buttonLayoutHeight);
            }
            // The blur and scrollbar are set up only here because both need the final padding; the
            // scrollbar takes the final top padding as its offset.
            initBlur();
            mScrollbarHelper = new ScrollbarHelper(true);
            mScrollbarHelper.attachNestedScrollView(mNestedScrollView, contentContainer.getPaddingTop());
        });
    }

    /**
     * If the button area starts below the choose layout, the margin is that gap plus 6dp; for
     * example a top of 2000 and a bottom of 1800 give 200px + 6dp. If the two touch or overlap, a
     * fixed 38dp is used.
     */
    private void refreshMarginBottomValue() {
        int buttonLayoutTop = mButtonLayout.getTop();
        int chooseLayoutBottom = mChooseLayout.getBottom();
        if (buttonLayoutTop > chooseLayoutBottom) {
            mCalculateScrollMarginBottom = buttonLayoutTop - chooseLayoutBottom
                    + DimensionsKtKt.dimenToPixelSize(getApplicationContext(), R.dimen.dp_6);
        } else {
            mCalculateScrollMarginBottom = DimensionsKtKt.dimenToPixelSize(getApplicationContext(), R.dimen.dp_38);
        }
        AppLog.debugLegacy(TAG, "refreshMarginBottomValue buttonLayoutTop = " + buttonLayoutTop
                + ", chooseLayoutBottom = " + chooseLayoutBottom);
    }

    /**
     * With a navigation bar shown, the margin is 48dp minus the cached bar height, otherwise 28dp;
     * for example at density 3 with a 144px bar it is 144 - 144 = 0. Nothing happens when the
     * margin already matches. Only with isDelay true is the blur bottom value refreshed after the
     * next layout pass.
     */
    private void updateButtonBottomMargin(ViewGroup.LayoutParams buttonLp, boolean isDelay) {
        if (buttonLp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams buttonParams = (ViewGroup.MarginLayoutParams) buttonLp;
            int buttonMargin;
            if (NavBarManager.getInstance(this).isNavBarOn()) {
                buttonMargin = BaseUtils.dpToPx(this, 48) - NavBarManager.getInstance(this).getCachedNavBarHeight();
            } else {
                buttonMargin = BaseUtils.dpToPx(this, 28);
            }
            AppLog.debugLegacy(TAG, "buttonMargin = " + buttonMargin + ", buttonParams.bottomMargin = " + buttonParams.bottomMargin);
            if (buttonMargin != buttonParams.bottomMargin) {
                buttonParams.bottomMargin = buttonMargin;
                if (isDelay) {
                    mNestedScrollLayout.post(() -> refreshMarginBottomValue());
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the close animation applies to this finish.
        BaseUtils.applyCloseAnimation(this);
    }

    @Override
    protected boolean isNeedActionbar() {
        // The layout's own VToolbar replaces the action bar.
        return false;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fitConfigurationChanged(newConfig, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SystemUIUtils.setStatusBarAndNavigationBar(this);
        super.onCreate(savedInstanceState);
        SystemUIUtils.updateStatusBar(this);
        setContentView(R.layout.news_preference_choose_activity);
        // Unregistered in onDestroy; while registered, onNewsPrefChooseSaved can close the screen.
        EventBus2.getDefault().register(this);
        AppLog.debugLegacy(TAG, "onCreate()");
        getLifecycle().addObserver(new HomeClickReceiver(null));
        mSaveBtn = findViewById(R.id.tv_save);
        mSaveBtn.setOnClickListener(v -> mChooseLayout.saveReport());
        mIsBreakMode = VivoActivitySplitUtils.isBreakMode(this);
        mNestedScrollView = findViewById(R.id.nested_scroll_view);
        mButtonLayout = findViewById(R.id.fl_button);
        setToolbarNavBarHeight(mButtonLayout, false);
        mDivider = findViewById(R.id.divider);

        ReflectUtils2.setNightMode(mDivider, 0);
        ReflectUtils2.setNightMode(mButtonLayout, 0);

        // Because mIsInnerScreenByFoldable starts false, this first call changes the layout only
        // when the screen opens on an inner foldable screen.
        fitConfigurationChanged(getResources().getConfiguration(), false);

        // Reset on every launch; the save event sets it back to true.
        NewsPrefChooseLayout.Companion.setSaveFinished(false);
        mChooseLayout = findViewById(R.id.news_pref_choose_layout);
        // Save stays enabled only while at least one item is selected.
        mChooseLayout.setSelectChangedCallback((size) -> mSaveBtn.setEnabled(size > 0));
        initToolbar();

        // Newer ROMs get the card background, the indent container and the grid indent on the
        // scroll view; older ones only get a plain background on the button area.
        if (RomVersionUtils.isRomVersionAtLeast15()) {
            mSaveBtn.setStrokeColor(NewsBackgroundButtonUtils
                    .getSystemColor(getApplicationContext()));
            View decorView = getWindow().getDecorView();
            Resources resources = getResources();
            decorView.setBackgroundColor(resources.getColor(
                    R.color.preference_card_background_rom15_0, null));
            SystemUIUtils.setLightStatusBarWithThemeColor(this);
            mButtonLayout.setBackgroundColor(getResources().getColor(
                    R.color.preference_card_background_rom15_0, null));
            mNestedScrollView.bindIndentContainer(true);
            mNestedScrollView.setCardStyle(true);
            mNestedScrollView.setGridIndent(true);
            // The edge margin is set after layout, once system indent support can be read.
            if (mIsInnerScreenByFoldable) {
                mNestedScrollView.post(() -> {
                    mChooseLayout.setContainerEdgeMargin(mNestedScrollView.isSystemIndentSupport(), true, true);
                });
            }
        } else {
            mButtonLayout.setBackgroundColor(getResources().getColor(R.color.news_color_ffffffff_ff1e1e1e, null));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsPrefChooseSaved(AppletHiddenState event) {
        NewsPrefChooseLayout.Companion.setSaveFinished(true);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume; passing true lets a changed margin also refresh the blur
        // bottom value after layout.
        updateButtonBottomMargin(mSaveBtn.getLayoutParams(), true);
    }

    @Override
    public void onScrollBottomCalculated(float progress) {
        // INVISIBLE rather than GONE, so hiding the divider does not shift the layout.
        mDivider.setVisibility(progress > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onScrollTopCalculated(float progress) {
        // When the blur worked, the toolbar background fades in with progress; otherwise only the
        // title divider's alpha follows it.
        if (mVToolbar.isBlurSuccess()) {
            mVToolbar.setVToolbarBlureAlpha(progress);
        } else {
            mVToolbar.setTitleDividerAlpha(progress);
        }
        mVToolbar.setTitleDividerVisibility(progress > 0);
    }
}

/*
 * Builds a row of selectable tabs that either share the width equally (MODE_WEIGHT) or sit side by
 * side at their natural width inside a horizontal scroll view (MODE_SCROLLABLE). Each Tab is
 * paired with a TabView, which shows either a custom view or an inflated container with text and
 * optional left and right icons. Callers create tabs with newTab(), add them with addTab or
 * addTabItem, and select them by click or with selectTab. Selection moves through the private
 * selectTab, which fades background and text colors, scrolls the chosen tab to the centre in
 * scroll mode and notifies the OnTabSelectedListener. Selected colors and corner radius come from
 * the system theme through checkFollowColorAndRadius, which runs again whenever night mode changes
 * or the view becomes visible.
 */
package com.torviria.widget.moduletab;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.core.widget.TextViewCompat;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.TextViewUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResUtils;
import com.torviria.widget.vmoduletab.R;
import com.vivo.sybenix.nestedScroll.NestedScrollHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import vivo.util.VLog;

/**
 * 该控件为模块tab两种样式模块:
 * 1.等分均分布局
 * 2.滑动tab。
 */
public class VModuleTabLayout extends FrameLayout {

    /**
     * Upper bound passed to TextViewUtils.limitFontSize by every default tab text view in
     * applyFontScale.
     */
    private static final int FONT_SIZE_TAB_TEXT_MAX_LEVEL = 5;

    private static final String TAG = "VModuleTabLayout";

    /**
     * Default style used by the four-argument constructor when defStyleRes is 0 or negative.
     */
    private static final int DEF_STYLE_RES = R.style.Vigour_Widget_VModuleTabLayout;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @IntDef(value = {MODE_SCROLLABLE, MODE_WEIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    /**
     * 模式: 滑动摸式
     */
    public static final int MODE_SCROLLABLE = 0;
    /**
     * 模式: 均分摸式(默认此模式)
     */
    public static final int MODE_WEIGHT = 1;

    /**
     * Horizontal row that holds one TabView per tab; a child's index always equals its Tab's
     * position, because addTab inserts at tab.getPosition() and removeTabViewAt removes by the
     * same index. setMode replaces this instance, so it must not be cached elsewhere.
     */
    @NonNull
    LinearLayout mModuleTabLayoutInternal;

    /**
     * Height given to the tab row's layout params in both modes, and updated later by
     * setTabLayoutHeight.
     */
    private int mTabLayoutHeight;
    private int mTabTextUnSelectColor;
    private int mTabTextSelectColor;
    private int mTabSelectColor;
    private int mTabUnSelectColor;
    /**
     * Color resource id rather than a color value; -1 means none is set, and every place that
     * picks the selected background checks for -1 before resolving it with
     * getResources().getColor.
     */
    @ColorRes
    private int mCustomTabSelectColor = -1;
    /**
     * mTabHeight sizes the colored background container inside a tab, while mTabClickableHeight
     * sizes the whole TabView, so the touch area can be taller than the visible block.
     */
    private int mTabHeight;
    private int mTabClickableHeight;
    private int mTabPaddingTop;
    private int mTabPaddingEnd;
    private int mTabPaddingStart;
    private int mTabPaddingBottom;
    /**
     * Horizontal padding of the tab row; setInnerPadding subtracts each tab's start padding from
     * it.
     */
    private int mInnerPadding;
    private int mTabContainerPadding;
    private float mTabBgCornerRadius;
    /**
     * Both flags are handed to the theme helper: isFollowColor to VThemeIconUtils.setSystemColor,
     * isFollowRadius to checkFollowRadius.
     */
    private boolean isFollowColor;
    private boolean isFollowRadius;

    /**
     * Final because it is only read once, when initScrollAbleLayout configures the scroll view's
     * fading edges.
     */
    private final int mFadingEdgeLength;

    /**
     * Tabs in display order; every Tab's position field must match its index here, which
     * configureTab and removeTabAt keep up to date after each insert or removal.
     */
    private final ArrayList<Tab> mTabs = new ArrayList<>();
    private int mTabTextAppearance;
    /**
     * -1 in either value means no explicit size was set, so bindTab leaves the text appearance's
     * size in place.
     */
    private int mTabTextViewSizeUnit = -1;
    private float mTabTextSize = -1f;

    @Mode
    private int mMode;

    private int mCurrentUiMode;

    /**
     * Base theme color and base radius; the selected colors and mTabBgCornerRadius are derived
     * from these, so changing them alone does nothing until checkFollowColorAndRadius or
     * checkFollowRadius runs.
     */
    private int mMainThemeColor;
    private float mMainThemeRadius;

    /**
     * Once true, theme refreshes keep the caller's unselected text and background colors instead
     * of resetting them to the resource defaults.
     */
    private boolean mUnSelectColorCustom = false;

    /**
     * Created only in scroll mode and null in weight mode; several methods use that null check to
     * tell the modes apart.
     */
    private VInnerScrollView mScrollModeLayout;
    /**
     * Drives the horizontal scroll that centres a selected tab; its update listener is removed on
     * detach and added back on attach.
     */
    private ValueAnimator mValueAnimator;
    private View.OnLayoutChangeListener mScrollViewLayoutChangeListener;
    private ValueAnimator.AnimatorUpdateListener mScrollAnimatorUpdateListener;

    /**
     * Latest color animators started by stateContainerAmina and stateTextAmina; they are shared by
     * all tabs so that TabView.updateColors can cancel any running fade before painting final
     * colors.
     */
    private ValueAnimator mStateSelectTabAnima;
    private ValueAnimator mStateUnSelectTabAnima;
    private ValueAnimator mStateSelectTextAnima;
    private ValueAnimator mStateUnSelectTextAnima;
    /**
     * One interpolator shared by all color fades, which is possible because the selection
     * animations only read from it.
     */
    private static final Interpolator sInterpolator = new PathInterpolator(0.25f, 0.45f, 0.30f, 1.00f);

    //版本
    private final float mRomVersion = CanvasUtils.getRomVersion();

    /**
     * 提供用户获取tab下标{@link #mSelectedTab}.getPosition()准确选中位置信息
     */
    @Nullable
    private Tab mSelectedTab;

    /**
     * 选中和取消的监听接口
     */
    private OnTabSelectedListener mSelectedListener;

    /**
     * Tab选择已更改时的回调接口
     */
    @SuppressWarnings("unused")
    public interface OnTabSelectedListener {

        /**
         * 当 tab 被选择时调用
         */
        void onTabSelected(Tab tab);

        /**
         * 当 tab 被取消选择时调用
         */
        void onTabUnselected(Tab tab);

        /**
         * 当 tab 被重新选择时调用
         */
        void onTabReselected(Tab tab);
    }

    /**
     * ModuleTabLayout滑动停止的监听接口
     */
    @SuppressWarnings("unused")
    public interface OnScrollStopListener {
    }

    /**
     * Code-only constructor; all values come from the default style.
     */
    public VModuleTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public VModuleTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VModuleTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Reads sizes, colors, mode and follow flags from attributes, then builds the tab row and
     * applies theme colors. The order matters: start padding must be set before setInnerPadding
     * subtracts it, the typed array is recycled only after the last read, and setMode runs last
     * among the layout steps because it creates the row using mTabLayoutHeight and
     * mFadingEdgeLength. With no tabs yet, the closing theme and font calls only update fields.
     */
    @SuppressWarnings("all")
    public VModuleTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // An explicit positive defStyleRes wins; otherwise DEF_STYLE_RES supplies the fallback
        // values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VModuleTabLayout, defStyleAttr, defStyleRes > 0 ? defStyleRes : DEF_STYLE_RES);
        mTabLayoutHeight = (int) typedArray.getDimension(R.styleable.VModuleTabLayout_vModuleTabLayoutHeight, getResources().getDimension(R.dimen.torviria_vmoduletablyaout_height));
        mTabHeight = (int) typedArray.getDimension(R.styleable.VModuleTabLayout_vModuleTabHeight, getResources().getDimension(R.dimen.torviria_vmoduletab_height));
        mTabClickableHeight = (int) typedArray.getDimension(R.styleable.VModuleTabLayout_vModuleTabClickableHeight, getResources().getDimension(R.dimen.torviria_vmoduletab_clickable_height));
        int mode = typedArray.getInt(R.styleable.VModuleTabLayout_vModuleTabMode, MODE_WEIGHT);
        //TextAppearance
        mTabTextAppearance = typedArray.getResourceId(R.styleable.VModuleTabLayout_vModuleTabTextAppearance, -1);
        //内外边距
        mTabPaddingStart = mTabPaddingEnd = ResUtils.dp2Px(4);
        // Horizontal start and end padding of each TabView is fixed at 4dp here, and mInnerPadding
        // is later reduced by it in setInnerPadding.
        mInnerPadding = (int) typedArray.getDimension(R.styleable.VModuleTabLayout_vModuleTabHorizontalPadding, getResources().getDimension(R.dimen.torviria_vmoduletablayout_horizontal_padding));
        //uiMode
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        //VThemeIconUtils
        mMainThemeColor = VThemeIconUtils.getThemeMainColor(getContext());//当前系统设置的主题色
        mTabTextSelectColor = mMainThemeColor;//选中tab字体颜色，系统控制
        mTabTextUnSelectColor = typedArray.getColor(R.styleable.VModuleTabLayout_vModuleTabUnSelectedTextColor, ResUtils.getColor(context, R.color.torviria_moduletab_tab_text_unSelect));
        // Selected background starts as the theme color with 26 passed as the alpha
        // (Math.round(25.5f) rounds up); checkFollowColorAndRadius may replace it right after.
        mTabSelectColor = ResUtils.getColorWithAlpha(mMainThemeColor, Math.round(25.5f));//选中tab背景颜色，系统控制
        mTabUnSelectColor = typedArray.getColor(R.styleable.VModuleTabLayout_vModuleTabUnSelectColor, ResUtils.getColor(context, R.color.torviria_moduletab_tab_unSelect));//未选中tab背景颜色，业务用户控制
        // Comparing against the resource defaults tells whether either unselected color came from
        // attributes; if so, later theme refreshes leave them untouched.
        if (mTabUnSelectColor != ResUtils.getColor(context, R.color.torviria_moduletab_tab_unSelect) || mTabTextUnSelectColor != ResUtils.getColor(context, R.color.torviria_moduletab_tab_text_unSelect)) {
            mUnSelectColorCustom = true;//未选中颜色被业务用户自定义了。
        }
        mTabBgCornerRadius = typedArray.getDimension(R.styleable.VModuleTabLayout_vModuleTabBgCornerRadius, getResources().getDimension(R.dimen.torviria_vmoduletablayout_tab_radius));
        // The attribute radius also becomes the base from which checkFollowRadius derives the
        // radius actually drawn.
        mMainThemeRadius = mTabBgCornerRadius;
        isFollowColor = typedArray.getBoolean(R.styleable.VModuleTabLayout_vModuleTabFollowColor, VThemeIconUtils.getFollowSystemColor());
        isFollowRadius = typedArray.getBoolean(R.styleable.VModuleTabLayout_vModuleTabFollowRadius, VThemeIconUtils.getFollowSystemRadius());
        //Internal
        mModuleTabLayoutInternal = new LinearLayout(getContext());
        mModuleTabLayoutInternal.setOrientation(LinearLayout.HORIZONTAL);
        // Called here for the first row; setMode throws that row away and builds a new one,
        // calling setInnerPadding again.
        setInnerPadding();
        //边缘淡化长度
        mFadingEdgeLength = (int) typedArray.getDimension(R.styleable.VModuleTabLayout_vModuleTabFadingEdgeLength, getResources().getDimension(R.dimen.torviria_vmoduletablayout_fadingedge_length));
        typedArray.recycle();
        // Used only when a scroll-mode container is inflated in bindTab or changed through
        // setTabInnerPaddingStartEnd.
        mTabContainerPadding = ResUtils.dp2Px(10);//滑动tab的容器内边距
        setMode(mode);
        checkFollowColorAndRadius();
        updateFontSize();
    }

    /**
     * 更新跟随系统的最新状态
     */
    private void checkFollowColorAndRadius() {
        // Below ROM 14 the selected colors come straight from mMainThemeColor: text at about 90%
        // alpha with a background at 20% of that (alpha 51) in night mode, or full text with a
        // background of alpha 26 in day mode. Corner radius is not recomputed on this path.
        if (mRomVersion < 14.0f) {
            int originalTextSelectColor = mTabTextSelectColor;
            if (VThemeIconUtils.isNightMode(getContext())) {
                mTabTextSelectColor = ResUtils.getColorWithAlpha(mMainThemeColor, Math.round(255 * 0.9f));//字体选中颜色
                mTabSelectColor = ResUtils.getColorWithAlpha(mTabTextSelectColor, Math.round(255 * 0.2f));//块体（背景）选中颜色
            } else {
                mTabTextSelectColor = mMainThemeColor;
                mTabSelectColor = ResUtils.getColorWithAlpha(mTabTextSelectColor, Math.round(255 * 0.1f));
            }
            int originalTabTextUnselectedColor = mTabTextUnSelectColor;
            int originalTabUnSelectedColor = mTabUnSelectColor;
            // Unless the caller customized them, unselected colors are reset to the resource
            // defaults, which may differ between night and day resources.
            if (!mUnSelectColorCustom) {
                mTabTextUnSelectColor = ResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_text_unSelect);
                mTabUnSelectColor = ResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_unSelect);
            }
            // Tabs are repainted only if one of the three tracked colors actually changed;
            // mTabSelectColor is not part of the comparison.
            boolean changeColor = originalTextSelectColor != mTabTextSelectColor ||
                    originalTabTextUnselectedColor != mTabTextUnSelectColor || originalTabUnSelectedColor != mTabUnSelectColor;
            updateAllTabColorAndRadius(changeColor, false);
        } else {
            // From ROM 14 on, VThemeIconUtils.setSystemColor decides which callback runs; each
            // callback recomputes colors, checks the radius and repaints only what changed. The
            // callback for ROM 13 and lower does nothing here because that case is handled by the
            // branch above.
            VThemeIconUtils.setSystemColor(getContext(), isFollowColor, new VThemeIconUtils.ISystemColorRom14() {

                @Override
                public void setSystemColorRom13AndLess(float grade) {

                }

                @Override
                public void setSystemColorNightModeRom14(int[] color) {
                    // The night palette must have at least three entries: index 2 becomes the
                    // selected text color and the selected background is that color at alpha 51. A
                    // shorter or null array leaves every color and the radius unchanged.
                    int originalTextSelectColor = mTabTextSelectColor;
                    if (color != null && color.length > 2) {
                        mTabTextSelectColor = color[2];//字体选中颜色
                        mTabSelectColor = ResUtils.getColorWithAlpha(mTabTextSelectColor, Math.round(255 * 0.2f));//块体（背景）选中颜色
                        int originalTabTextUnselectedColor = mTabTextUnSelectColor;
                        int originalTabUnSelectedColor = mTabUnSelectColor;
                        if (!mUnSelectColorCustom) {
                            mTabTextUnSelectColor = ResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_text_unSelect);
                            mTabUnSelectColor = ResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_unSelect);
                        }
                        boolean changeColor = originalTextSelectColor != mTabTextSelectColor ||
                                originalTabTextUnselectedColor != mTabTextUnSelectColor || originalTabUnSelectedColor != mTabUnSelectColor;
                        boolean changeRadius = checkFollowRadius();
                        updateAllTabColorAndRadius(changeColor, changeRadius);
                    }
                }

                @Override
                public void setSystemColorByDayModeRom14(int[] color) {
                    int originalTextSelectColor = mTabTextSelectColor;
                    // The day palette must have at least five entries, since index 2 gives the
                    // selected text color and index 4 the selected background directly; otherwise
                    // nothing is changed.
                    if (color != null && color.length > 4) {
                        mTabTextSelectColor = color[2];//字体选中颜色
                        mTabSelectColor = color[4];//块体（背景）选中颜色
                        int originalTabTextUnselectedColor = mTabTextUnSelectColor;
                        int originalTabUnSelectedColor = mTabUnSelectColor;
                        if (!mUnSelectColorCustom) {
                            mTabTextUnSelectColor = ResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_text_unSelect);
                            mTabUnSelectColor = ResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_unSelect);
                        }
                        boolean changeColor = originalTextSelectColor != mTabTextSelectColor ||
                                originalTabTextUnselectedColor != mTabTextUnSelectColor || originalTabUnSelectedColor != mTabUnSelectColor;
                        boolean changeRadius = checkFollowRadius();
                        updateAllTabColorAndRadius(changeColor, changeRadius);
                    }
                }

                @Override
                public void setViewDefaultColor() {
                    // Same night and day derivation from mMainThemeColor as the pre-ROM-14 branch,
                    // but this path also re-evaluates the corner radius.
                    int originalTextSelectColor = mTabTextSelectColor;
                    if (VThemeIconUtils.isNightMode(getContext())) {
                        mTabTextSelectColor = ResUtils.getColorWithAlpha(mMainThemeColor, Math.round(255 * 0.9f));//字体选中颜色
                        mTabSelectColor = ResUtils.getColorWithAlpha(mTabTextSelectColor, Math.round(255 * 0.2f));//块体（背景）选中颜色
                    } else {
                        mTabTextSelectColor = mMainThemeColor;
                        mTabSelectColor = ResUtils.getColorWithAlpha(mTabTextSelectColor, Math.round(255 * 0.1f));
                    }
                    int originalTabTextUnselectedColor = mTabTextUnSelectColor;
                    int originalTabUnSelectedColor = mTabUnSelectColor;
                    if (!mUnSelectColorCustom) {
                        mTabTextUnSelectColor = ResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_text_unSelect);
                        mTabUnSelectColor = ResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_unSelect);
                    }
                    boolean changeColor = originalTextSelectColor != mTabTextSelectColor ||
                            originalTabTextUnselectedColor != mTabTextUnSelectColor || originalTabUnSelectedColor != mTabUnSelectColor;
                    boolean changeRadius = checkFollowRadius();
                    updateAllTabColorAndRadius(changeColor, changeRadius);
                }
            });
        }
    }

    /**
     * 添加 tab
     *
     * @param tab            需要添加的tab
     * @param selectingAfter 是否选中该tab
     */
    public void addTab(@NonNull Tab tab, final boolean selectingAfter) {
        // We need to add the new tab as position N
        configureTab(tab, mTabs.size());
        // Selected and activated state is set before the view is attached so its first draw
        // already uses the right state; select then paints the colors.
        TabView tabView = tab.view;
        tabView.setSelected(selectingAfter);
        tabView.setActivated(selectingAfter);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mTabClickableHeight);
        lp.gravity = Gravity.CENTER;
        if (mMode == MODE_WEIGHT) {
            lp.width = 0;
            lp.weight = 1;
        } else {
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.weight = 0f;
        }
        // Inserting at the tab's position keeps the child index equal to the index in mTabs.
        mModuleTabLayoutInternal.addView(tabView, tab.getPosition(), lp);
        // Selection is applied without animation, and any previously selected tab is unselected
        // and reported to the listener through the usual selectTab path.
        if (selectingAfter) {
            tab.select(false);
        }
    }

    /**
     * 添加文字tab，当前没有tab时将其选中
     *
     * @param text tab上文字内容
     */
    public void addTabItem(CharSequence text) {
        // The first tab added this way becomes selected; later ones are added unselected.
        addTabItem(text, mTabs.size() == 0);
    }

    /**
     * 添加文字tab
     *
     * @param text       tab上文字内容
     * @param isSelected 是否选中tab
     */
    public void addTabItem(CharSequence text, boolean isSelected) {
        // newTab() already binds an empty tab; setText binds it again so the text container
        // becomes visible before the tab is added.
        addTab(newTab().setText(text), isSelected);
    }

    /***
     * 设置选中tab的下标位置
     * @param tab tab
     */
    public void selectTab(@Nullable final Tab tab) {
        // Public selection always animates the color change; passing null unselects the current
        // tab.
        selectTab(tab, true);
    }

    /**
     * 获取选中tab的下标
     *
     * @return 返回选中的下标, 默认 -1 AS tab为null的情况
     */
    public int getSelectedTabPosition() {
        // Returns -1 when nothing is selected, for example after removeAllTabs or after the last
        // tab was removed.
        return mSelectedTab != null ? mSelectedTab.getPosition() : -1;
    }

    /**
     * 获取tab
     *
     * @param index 返回对应下标的信息
     * @return 返回tab
     */
    @Nullable
    public Tab getTabAt(int index) {
        // Out-of-range indexes return null instead of throwing.
        return (index >= 0 && index < getTabCount()) ? mTabs.get(index) : null;
    }

    /**
     * 获取当前数量
     *
     * @return 返回当前tab数量
     */
    public int getTabCount() {
        return mTabs.size();
    }

    /**
     * 创建新的tab
     *
     * @return 返回新的tab
     */
    @NonNull
    public final Tab newTab() {
        Tab tab = new Tab(new TabView(getContext()));
        tab.parent = this;
        tab.view.setTab(tab);
        tab.view.setFocusable(true);
        tab.view.setLayoutDirection(getLayoutDirection());
        // On a fresh tab both text and contentDescription are still null, so the description
        // starts empty and Tab.setText fills it in later.
        if (TextUtils.isEmpty(tab.contentDescription)) {
            tab.view.setContentDescription(tab.text);
        } else {
            tab.view.setContentDescription(tab.contentDescription);
        }
        return tab;
    }

    /**
     * Only a change in the night bits triggers a theme refresh; other configuration changes are
     * ignored here.
     */
    @Override
    protected void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        //跟随配置变化
        if (mCurrentUiMode != newUiMode) {
            mCurrentUiMode = newUiMode;
            checkFollowColorAndRadius();
        }
    }

    /**
     * Restores the listeners taken off in onDetachedFromWindow. Removing before adding prevents a
     * second registration when the view is attached for the first time and the listeners are still
     * present.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mScrollModeLayout != null && mScrollViewLayoutChangeListener != null) {
            mScrollModeLayout.removeOnLayoutChangeListener(mScrollViewLayoutChangeListener);
            mScrollModeLayout.addOnLayoutChangeListener(mScrollViewLayoutChangeListener);
        }
        if (mValueAnimator != null && mScrollAnimatorUpdateListener != null) {
            mValueAnimator.removeUpdateListener(mScrollAnimatorUpdateListener);
            mValueAnimator.addUpdateListener(mScrollAnimatorUpdateListener);
        }
    }

    /**
     * Cancels any running scroll and clears its listeners so that no scrollTo calls reach a
     * detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mScrollModeLayout != null && mScrollViewLayoutChangeListener != null) {
            mScrollModeLayout.removeOnLayoutChangeListener(mScrollViewLayoutChangeListener);
        }
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator.removeAllUpdateListeners();
        }
    }

    /**
     * Theme color, radius and font scale may have changed while the view was hidden, so they are
     * re-read each time it becomes visible.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            //重新获取主题色
            checkFollowColorAndRadius();
            updateFontSize();
        }
    }

    /**
     * 删除所有的tab
     */
    public void removeAllTabs() {
        // Remove all the views
        mModuleTabLayoutInternal.removeAllViews();
        mTabs.clear();
        mSelectedTab = null;
    }

    /**
     * 删除指定tab
     *
     * @param tab 要删除的选项卡。 如果选项卡不属于此TabLayout，则不进行任何操作
     */
    public void removeTab(@NonNull VModuleTabLayout.Tab tab) {
        // Tabs created by another layout, or never linked to one, are ignored.
        if (tab.parent != this) {
            return;
        }

        removeTabAt(tab.getPosition());
    }

    /**
     * 根据下标删除指定的tab
     * 如果删除的是选中的tab，将重新选择其他tab
     *
     * @param position 要删除的选项卡的位置
     */
    public void removeTabAt(int position) {
        // Out-of-range positions are ignored.
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        // With no selection, 0 is assumed, so removing the tab at position 0 then selects the new
        // first tab.
        final int selectedTabPosition = mSelectedTab != null ? mSelectedTab.getPosition() : 0;
        removeTabViewAt(position);
        mTabs.remove(position);
        final int newTabCount = mTabs.size();
        // Tabs after the removed one move down by one. For example, removing position 1 from four
        // tabs renumbers the old positions 2 and 3 to 1 and 2.
        for (int i = position; i < newTabCount; i++) {
            mTabs.get(i).setPosition(i);
        }
        // Removing the selected tab selects its left neighbour, or the new first tab when position
        // 0 was removed, without animation; removing the last remaining tab selects null, which
        // only unselects.
        if (selectedTabPosition == position) {
            final Tab newTab = mTabs.isEmpty() ? null : mTabs.get(Math.max(0, position - 1));
            selectTab(newTab, false);
        }
    }

    /**
     * 设置选中tab的背景颜色
     *
     * @param customTabSelectColor 设置值 AS R.color.xxx 的color颜色
     */
    public void setCustomTabSelectColor(@ColorRes int customTabSelectColor) {
        // Repaints all tabs so the custom color appears on the currently selected tab right away.
        mCustomTabSelectColor = customTabSelectColor;
        updateAllTabColorAndRadius(true, false);
    }

    /**
     * @param isFollowColor  设置跟随颜色
     * @param isFollowRadius 设置跟随圆角
     */
    public void setFollowColorRadius(boolean isFollowColor, boolean isFollowRadius) {
        this.isFollowColor = isFollowColor;
        this.isFollowRadius = isFollowRadius;
        // Both flags take effect only through the next theme refresh started here.
        checkFollowColorAndRadius();
    }

    /***
     * 设置跟随主题色
     * @param mainThemeColor 颜色值
     */
    public void setMainThemeColor(@ColorInt int mainThemeColor) {
        this.mMainThemeColor = mainThemeColor;
        // Derived colors are recomputed from the new base color immediately.
        checkFollowColorAndRadius();
    }

    /**
     * 该接口要在tab集合为空的情况下才能被使用
     *
     * @param mode 初始化设置模式,此时集合中不能含有tab
     */
    public void setMode(@Mode int mode) {
        // Refuses to switch once tabs exist, because their views were laid out and padded for the
        // old mode.
        if (mTabs.size() > 0) {
            VLog.d(TAG, "cannot change mode after add tabs");
            return;
        }
        mMode = mode;
        // Tears down the scroll animator and scroll view of a previous scroll mode so that no
        // stale listener keeps a reference to them.
        if (mValueAnimator != null) {
            if (mValueAnimator.isRunning()) {
                mValueAnimator.cancel();
            }
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator = null;
        }
        if (mScrollModeLayout != null) {
            mScrollModeLayout.removeOnLayoutChangeListener(mScrollViewLayoutChangeListener);
            mScrollViewLayoutChangeListener = null;
            super.removeView(mScrollModeLayout);
            mScrollModeLayout = null;
        }
        super.removeView(mModuleTabLayoutInternal);
        // Both branches build a fresh tab row. In scroll mode it lives inside the scroll view,
        // which is placed at index 0 of this layout; in weight mode the row is added directly with
        // mTabLayoutHeight.
        if (mMode == MODE_SCROLLABLE) {
            initScrollAbleLayout();
            super.addView(mScrollModeLayout, 0, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } else {
            mModuleTabLayoutInternal = new LinearLayout(getContext());
            mModuleTabLayoutInternal.setOrientation(LinearLayout.HORIZONTAL);
            setInnerPadding();
            super.addView(mModuleTabLayoutInternal, 0, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, mTabLayoutHeight));
        }
    }

    /**
     * @param onScrollStopListener 滑动停止的监听，仅滑动模式下生效
     */
    public void setOnScrollStopListener(OnScrollStopListener onScrollStopListener) {
        // Has no effect in weight mode, or when called before the scroll view exists.
        if (mScrollModeLayout != null) {
            mScrollModeLayout.setOnScrollStopListener(onScrollStopListener);
        }
    }

    /***
     *  设置 Tab 高度-tab的高度会影响背景颜色
     * @param tabHeight 块体高度值 AS height
     * @param tabClickableHeight 触发背景块的高度(自定义布局情况用户自己控制)
     */
    public void setTabHeight(int tabHeight, int tabClickableHeight) {
        // Each TabView gets the clickable height and its background container gets the block
        // height. The base radius becomes half the block height; for example 36 gives 18, and if
        // radius following is on and the system fillet level is 0, checkFollowRadius turns that
        // into 6.
        mTabHeight = tabHeight;
        mTabClickableHeight = tabClickableHeight;
        for (Tab mTab : mTabs) {
            //tab视图
            ViewGroup.LayoutParams lp = mTab.view.getLayoutParams();
            if (lp != null) {
                lp.height = mTabClickableHeight;
                mTab.view.setLayoutParams(lp);
            }
            //背景容器
            View container = mTab.view.container;
            if (container != null) {
                ViewGroup.LayoutParams lpContainer = container.getLayoutParams();
                if (lpContainer != null) {
                    lpContainer.height = mTabHeight;
                    container.setLayoutParams(lpContainer);
                }
            }
        }
        mMainThemeRadius = mTabHeight / 2f;
        // Only the radius is refreshed here; colors stay as they are.
        updateAllTabColorAndRadius(false, checkFollowRadius());
    }

    /**
     * 设置tab容器的内部左右padding
     *
     * @param tabContainerPadding px值
     */
    public void setTabInnerPaddingStartEnd(int tabContainerPadding) {
        // Applies only to default containers; tabs with a custom view have no container.
        mTabContainerPadding = tabContainerPadding;
        for (Tab mTab : mTabs) {
            View container = mTab.view.container;
            if (container != null) {
                container.setPadding(mTabContainerPadding, 0, mTabContainerPadding, 0);
            }
        }
    }

    /**
     * 设置tab所在LinearLayout布局高度
     *
     * @param tabLayoutHeight tab布局的高度值
     */
    public void setTabLayoutHeight(int tabLayoutHeight) {
        mTabLayoutHeight = tabLayoutHeight;
        // The row's layout params exist once setMode has added it, so the null check guards only
        // unusual call orders.
        ViewGroup.LayoutParams lp = mModuleTabLayoutInternal.getLayoutParams();
        if (lp != null) {
            lp.height = mTabLayoutHeight;
            mModuleTabLayoutInternal.setLayoutParams(lp);
        }
    }

    /**
     * 模块外padding 只生效当前模块的（当前模块左右调用tab生效）
     *
     * @param tabPaddingStartEnd 值
     */
    public void setTabOutPaddingStartEnd(int tabPaddingStartEnd) {
        // Inner row padding depends on the tab start padding, so it is recomputed before each
        // TabView is padded again.
        mTabPaddingStart = mTabPaddingEnd = tabPaddingStartEnd;
        setInnerPadding();
        for (Tab mTab : mTabs) {
            ViewCompat.setPaddingRelative(mTab.view, mTabPaddingStart, mTabPaddingTop, mTabPaddingEnd, mTabPaddingBottom);
        }
    }

    /**
     * 设置Tab选中监听器
     *
     * @param selectedListener 监听的回调接口
     */
    public void setTabSelectListener(OnTabSelectedListener selectedListener) {
        // One listener at a time; a new call replaces the old one, and null stops callbacks.
        mSelectedListener = selectedListener;
    }

    /**
     * 设置tab文字字号
     *
     * @param unit 设置TypedValue.xx
     * @param size 字号 AS 16
     */
    public void setTabTextViewSize(int unit, float size) {
        // Stored so tabs bound later also get the size, and applied now to existing default text
        // views.
        mTabTextViewSizeUnit = unit;
        mTabTextSize = size;
        for (Tab mTab : mTabs) {
            mTab.view.applyTextSize();
        }
    }

    /**
     * 设置 未被选中 tab块体背景颜色和文字颜色(被选中块体颜色系统控制)
     *
     * @param unSelectColor     color值
     * @param textUnSelectColor color值
     */
    public void updateUnSelectColor(@ColorInt int unSelectColor, @ColorInt int textUnSelectColor) {
        // Marks the colors as custom so later theme refreshes keep them, then repaints every tab.
        mTabUnSelectColor = unSelectColor;
        mTabTextUnSelectColor = textUnSelectColor;
        mUnSelectColorCustom = true;
        updateAllTabColorAndRadius(true, false);
    }

    /**
     * 删除指定位置的 Tab 视图。
     */
    private void removeTabViewAt(int position) {
        // Index check mirrors the one in removeTabAt so a mismatched row cannot throw here.
        if (position >= 0 && position < mModuleTabLayoutInternal.getChildCount()) {
            mModuleTabLayoutInternal.removeViewAt(position);
            requestLayout();
        }
    }

    /**
     * 计算使tab居中所需的滚动位置
     *
     * @param position       当前选中tab
     * @param positionOffset 向下一个tab偏移的比例，取值[0,1]
     */
    private int calculateScrollXForTab(int position, float positionOffset) {
        // Returns the scrollX that puts the middle of the tab at the middle of the scroll view.
        // Example: a tab with left 300 and width 100 in a 400-wide scroll view gives 300 + 50 -
        // 200 = 150. positionOffset shifts the target toward the next tab by half of both widths;
        // the only caller passes 0, so the offset is 0.
        final View selectedChild = mModuleTabLayoutInternal.getChildAt(position);
        if (selectedChild == null) {
            return 0;
        }
        final View nextChild = position + 1 < mModuleTabLayoutInternal.getChildCount()
                ? mModuleTabLayoutInternal.getChildAt(position + 1) : null;
        final int selectedWidth = selectedChild.getWidth();
        final int nextWidth = nextChild != null ? nextChild.getWidth() : 0;
        int scrollBase = selectedChild.getLeft() + selectedWidth / 2 - mScrollModeLayout.getWidth() / 2;
        int scrollOffset = (int) ((selectedWidth + nextWidth) * 0.5f * positionOffset);
        // For right-to-left layouts the offset is subtracted, so the shift still points toward the
        // next tab.
        if (ViewCompat.getLayoutDirection(mScrollModeLayout) == ViewCompat.LAYOUT_DIRECTION_LTR) {
            return scrollBase + scrollOffset;
        } else {
            return scrollBase - scrollOffset;
        }
    }

    /**
     * 选中tab并回调监听
     *
     * @param updateIndicator 是否以动画切换颜色
     */
    private void selectTab(@Nullable final Tab tab, boolean updateIndicator) {
        final VModuleTabLayout.Tab currentTab = mSelectedTab;
        boolean hasCustomView = tab != null && tab.getCustomView() != null;

        if (tab != null) {
            tab.view.setSelected(true);
            tab.view.setActivated(true);
            scrollToViewCenter(tab.view, tab.getPosition());
        }

        // Choosing the already selected tab changes no colors and only fires onTabReselected.
        if (currentTab == tab) {
            if (currentTab != null) {
                if (mSelectedListener != null) {
                    mSelectedListener.onTabReselected(tab);
                }
            }
        } else {
            // mSelectedTab is updated before any listener runs, so getSelectedTabPosition already
            // returns the new position inside onTabUnselected and onTabSelected.
            mSelectedTab = tab;
            if (currentTab != null) {
                currentTab.view.setSelected(false);
                currentTab.view.setActivated(false);
                if (!hasCustomView) {
                    // A custom selected color resource takes priority over the theme-derived one;
                    // the same rule is used in setTabBackground.
                    int tabSelectColor = mCustomTabSelectColor != -1 ? getResources().getColor(mCustomTabSelectColor) : mTabSelectColor;
                    stateContainerAmina(currentTab.view.container, tabSelectColor, mTabUnSelectColor, false, updateIndicator);
                    stateTextAmina(currentTab.view.textView, mTabTextSelectColor, mTabTextUnSelectColor, false, updateIndicator);
                }
                if (mSelectedListener != null) {
                    mSelectedListener.onTabUnselected(currentTab);
                }
            }
            if (tab != null) {
                if (!hasCustomView) {
                    int tabSelectColor = mCustomTabSelectColor != -1 ? getResources().getColor(mCustomTabSelectColor) : mTabSelectColor;
                    stateContainerAmina(tab.view.container, mTabUnSelectColor, tabSelectColor, true, updateIndicator);
                    stateTextAmina(tab.view.textView, mTabTextUnSelectColor, mTabTextSelectColor, true, updateIndicator);
                }
                if (mSelectedListener != null) {
                    mSelectedListener.onTabSelected(tab);
                }
            }
        }
    }

    /**
     * Only works in scroll mode, where the animator exists. Any running scroll is cancelled and a
     * new one starts from the current scrollX, so quick successive selections do not conflict.
     */
    final void scrollToViewCenter(@NonNull final View newSelectedView, int position) {
        if (mMode == MODE_SCROLLABLE && mScrollModeLayout != null) {
            if (mValueAnimator != null) {
                if (mValueAnimator.isRunning()) {
                    mValueAnimator.cancel();
                }

                //视图尚未测量时退回到前一个tab
                int newWidth = newSelectedView.getWidth();
                // A tab that was just added has not been measured and has width 0, so the target
                // is computed for the tab before it; for position 0 this stays at 0.
                if (newWidth == 0) {
                    position -= 1;
                    position = Math.max(0, position);
                }
                final int newTargetScrollX = calculateScrollXForTab(position, 0f);
                final int startScrollX = mScrollModeLayout.getScrollX();
                // No animation is started when the view is already at the target.
                if (startScrollX != newTargetScrollX) {
                    mValueAnimator.setIntValues(startScrollX, newTargetScrollX);
                    mValueAnimator.start();
                }
            }
        }
    }

    /**
     * Inserts at the given index and renumbers all later tabs; addTab always passes mTabs.size(),
     * so this loop runs only for a middle insert.
     */
    private void configureTab(Tab tab, int position) {
        tab.setPosition(position);
        mTabs.add(position, tab);

        final int count = mTabs.size();
        for (int i = position + 1; i < count; i++) {
            mTabs.get(i).setPosition(i);
        }
    }

    /***
     * 更新 tab 的颜色和圆角
     * @param onlyChangeColor 颜色是否发生变化
     * @param radiusChange 圆角是否发生变化
     */
    private void updateAllTabColorAndRadius(boolean onlyChangeColor, boolean radiusChange) {
        // Skips the loop when nothing changed. Otherwise each TabView cancels running fades and
        // repaints from the current fields.
        if (onlyChangeColor || radiusChange) {
            for (Tab tab : mTabs) {
                tab.view.updateColors(onlyChangeColor, radiusChange);
            }
        }
    }

    /**
     * 更新字号
     */
    private void updateFontSize() {
        // Reapplies the font size limit to every default text view, for example after the system
        // font scale changed while the view was hidden.
        for (Tab tab : mTabs) {
            tab.view.applyFontScale();
        }
    }

    /**
     * 判断系统状态
     */
    private boolean checkFollowRadius() {
        boolean changeRadius;
        float originalTabBgCornerRadius = mTabBgCornerRadius;
        float tempRadius = mMainThemeRadius;
        if (isFollowRadius) {
            if (VThemeIconUtils.getSystemFilletLevel() == 0) {
                tempRadius = mMainThemeRadius / 3;
            }
        }
        if (originalTabBgCornerRadius != tempRadius) {
            changeRadius = true;
            mTabBgCornerRadius = tempRadius;
        } else {
            changeRadius = false;
        }
        return changeRadius;
    }

    /**
     * 自定义tab位置的padding值
     */
    private void setInnerPadding() {
        // The tab start padding is subtracted so that tab edges line up with mInnerPadding. For
        // example, 16 inner and 12 start leaves 4 on each side; if the inner padding is smaller
        // than the start padding it is used unchanged.
        int innerPadding = mInnerPadding;
        if (innerPadding >= mTabPaddingStart) {
            innerPadding -= mTabPaddingStart;
        }
        mModuleTabLayoutInternal.setPadding(innerPadding, 0, innerPadding, 0);
    }

    /**
     * 初始化滑动摸式的一些状态值
     */
    private void initScrollAbleLayout() {
        // Builds the scroll container, its listeners, a new tab row and the 300 ms scroll
        // animator; setMode then adds the scroll view to this layout.
        mScrollModeLayout = new VInnerScrollView(getContext());
        NestedScrollHelper.setSpringEffect(getContext(), mScrollModeLayout, true);
        // After every layout the spring effect is switched on only if the content can scroll in
        // either direction, so a row that fits on screen does not bounce. The helper is called by
        // reflection with the class and method names given here.
        mScrollViewLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                boolean canScroll = mScrollModeLayout.canScrollHorizontally(1) || mScrollModeLayout.canScrollHorizontally(-1);
                CanvasUtils.invokeStaticMethod("com.vivo.sybenix.nestedScroll.SpringEffectHelper", "setSpringEffect",
                        new Class[]{Context.class, android.widget.HorizontalScrollView.class, boolean.class},
                        new Object[]{getContext(), mScrollModeLayout, canScroll});
            }
        };
        mScrollModeLayout.addOnLayoutChangeListener(mScrollViewLayoutChangeListener);
        mScrollModeLayout.setFadingEdgeLength(mFadingEdgeLength);
        mScrollModeLayout.setHorizontalFadingEdgeEnabled(true);
        mScrollModeLayout.setHorizontalScrollBarEnabled(false);
        mModuleTabLayoutInternal = new LinearLayout(getContext());
        mModuleTabLayoutInternal.setOrientation(LinearLayout.HORIZONTAL);
        setInnerPadding();
        mScrollModeLayout.addView(mModuleTabLayoutInternal, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTabLayoutHeight));
        mValueAnimator = new ValueAnimator();
        Interpolator interpolator = PathInterpolatorCompat.create(0.28f, 0.4f, 0.2f, 1f);
        mValueAnimator.setInterpolator(interpolator);
        mValueAnimator.setDuration(300);
        mScrollAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Each animation frame moves the scroll view to the interpolated scrollX.
                mScrollModeLayout.scrollTo((Integer) animator.getAnimatedValue(), 0);
            }
        };
        mValueAnimator.addUpdateListener(mScrollAnimatorUpdateListener);
    }

    /**
     * ColorStateList returns the color of the first matching state set, so the unselected entry,
     * listed first, is used whenever state_selected is absent.
     */
    private ColorStateList getTabTextColor() {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected}
        };
        int[] tintColor = new int[]{
                mTabTextUnSelectColor, mTabTextSelectColor
        };
        return new ColorStateList(states, tintColor);
    }

    /***
     * 容器动画
     * @param isSelectTab 是不是选中tab
     */
    private void stateContainerAmina(View container, int colorFrom, int colorTo, boolean isSelectTab, final boolean updateIndicator) {
        if (updateIndicator) {
            ValueAnimator valueAnimator = ValueAnimator.ofArgb(colorFrom, colorTo);
            valueAnimator.setDuration(200);
            valueAnimator.setInterpolator(sInterpolator);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int animatedValue = (int) animator.getAnimatedValue();
                    setTabBackground(container, animatedValue);
                }
            });
            if (isSelectTab) {
                mStateSelectTabAnima = valueAnimator;
            } else {
                mStateUnSelectTabAnima = valueAnimator;
            }
            valueAnimator.start();
        } else {
            //状态切换主要影响颜色控制
            setTabBackground(container, colorTo);
        }
    }

    /**
     * Text counterpart of stateContainerAmina, with the same 200 ms fade, the same interpolator
     * and the same cancel hooks.
     */
    private void stateTextAmina(TextView textView, int colorFrom, int colorTo, boolean isSelectTab, final boolean updateIndicator) {
        if (updateIndicator) {
            ValueAnimator valueAnimator = ValueAnimator.ofArgb(colorFrom, colorTo);
            valueAnimator.setDuration(200);
            valueAnimator.setInterpolator(sInterpolator);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int animatedValue = (int) animator.getAnimatedValue();
                    setTextColor(textView, animatedValue);

                }
            });
            if (isSelectTab) {
                mStateSelectTextAnima = valueAnimator;
            } else {
                mStateUnSelectTextAnima = valueAnimator;
            }
            valueAnimator.start();
        } else {
            //状态切换主要影响颜色控制
            setTextColor(textView, colorTo);
        }
    }

    /**
     * Replaces any background that is not a GradientDrawable, so a custom background on the
     * container would be lost here.
     */
    private void setTabBackground(View view, int color) {
        Drawable drawable = view.getBackground();
        if (!(drawable instanceof GradientDrawable)) {
            drawable = new GradientDrawable();
            view.setBackground(drawable);
        }
        ((GradientDrawable) drawable).setColor(color);
    }

    private void setTextColor(TextView view, int color) {
        view.setTextColor(color);
    }

    /**
     * Paints the final background from the view's own selected state and also applies
     * mTabBgCornerRadius; this is the path used for theme and radius refreshes, unlike the
     * color-only animation overload.
     */
    private void setTabBackground(View view) {
        Drawable drawable = view.getBackground();
        if (!(drawable instanceof GradientDrawable)) {
            drawable = new GradientDrawable();
            view.setBackground(drawable);
        }
        int tabSelectColor = mCustomTabSelectColor != -1 ? getResources().getColor(mCustomTabSelectColor) : mTabSelectColor;
        ((GradientDrawable) drawable).setColor(view.isSelected() ? tabSelectColor : mTabUnSelectColor);
        ((GradientDrawable) drawable).setCornerRadius(mTabBgCornerRadius);
    }

    /**
     * Reads the selected state of the text view itself, which TabView.setSelected keeps in sync
     * through the container.
     */
    private void setTextColor(TextView view) {
        view.setTextColor(view.isSelected() ? mTabTextSelectColor : mTabTextUnSelectColor);
    }

    /**
     * Skips null entries, since each shared animator stays null until the first animated
     * selection.
     */
    private void cancelAllStateAnima(ValueAnimator... objectAnimators) {
        for (ValueAnimator objectAnimator : objectAnimators) {
            if (objectAnimator != null) {
                if (objectAnimator.isRunning()) {
                    objectAnimator.cancel();
                }
            }
        }
    }

    /**
     * 绑定tab对象
     */
    public static class Tab {

        /**
         * Set by newTab; removeTab ignores tabs whose parent is a different layout, and select
         * throws when it is null.
         */
        @Nullable
        public VModuleTabLayout parent;

        @NonNull
        private final VModuleTabLayout.TabView view;

        /**
         * Read by bindTab and updateColors, which show the icons and tint them with the text color
         * list.
         */
        @Nullable
        private Drawable rightIcon;

        @Nullable
        private Drawable leftIcon;

        /**
         * 作为tab需要展示的文字内容
         */
        @Nullable
        private CharSequence text;

        /**
         * 第三方自定义布局，传入自定义的View
         */
        @Nullable
        private View customView;

        /**
         * tab描述
         */
        @Nullable
        private CharSequence contentDescription;

        /**
         * tab下标
         */
        private int position = -1;

        private int tag = -1;

        /**
         * onSelected
         *
         * @param updateIndicator 是否以动画切换颜色
         */
        private void select(boolean updateIndicator) {
            // Tabs must come from newTab(), which sets parent; otherwise selecting throws
            // IllegalArgumentException.
            if (parent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            parent.selectTab(this, updateIndicator);
        }

        /**
         * 返回第三方自定义的布局。
         */
        @Nullable
        public View getCustomView() {
            return customView;
        }

        /**
         * 获取该tab的下标
         *
         * @return 返回tab下标
         */
        public int getPosition() {
            return position;
        }

        /**
         * @return 返回tab上文字内容
         */
        @Nullable
        public CharSequence getText() {
            return text;
        }

        /**
         * 创建Tab对象
         */
        private Tab(@NonNull VModuleTabLayout.TabView tabView) {
            view = tabView;
        }

        /**
         * 设置下标
         */
        void setPosition(int position) {
            this.position = position;
        }

        /**
         * 自定义tab上文字内容
         */
        @NonNull
        public Tab setText(@Nullable CharSequence text) {
            // The text becomes the content description only when no explicit description exists
            // and the text is not empty.
            if (TextUtils.isEmpty(contentDescription) && !TextUtils.isEmpty(text)) {
                view.setContentDescription(text);
            }
            this.text = text;
            // Rebinding shows or hides the default container according to the new text and
            // repaints its colors.
            view.bindTab();
            return this;
        }

    }

    /**
     * TabView管理和维护一个Tab视图的所有信息，每个tab item就是一个TabView
     * 存在自定义视图时显示自定义视图，否则使用TextView和ImageView组成的容器
     */
    final class TabView extends FrameLayout {

        /*********************第三方传入视图绑定*************************/
        @Nullable
        private View customView;

        /*********************第三方传入绑定的Tab信息*************************/
        private Tab tab;

        /*********************系统默认的显示视图*************************/
        private ViewGroup container;
        private ImageView leftImageView;
        private ImageView rightImageView;
        private TextView textView;

        public TabView(@NonNull Context context) {
            super(context);
            // Uses the layout's paddings at creation time; later changes reach existing views only
            // through setTabOutPaddingStartEnd.
            ViewCompat.setPaddingRelative(this, mTabPaddingStart, mTabPaddingTop, mTabPaddingEnd, mTabPaddingBottom);
            setClickable(true);
        }

        private Drawable tintDrawable(Drawable drawable, ColorStateList color) {
            // mutate() gives this view its own drawable state, so tinting does not change other
            // users of the same icon drawable; SRC_IN keeps the icon's shape and replaces its
            // color.
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTintList(drawable, color);
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
            return drawable;
        }

        /**
         * 绑定Tab
         */
        private void bindTab() {
            // Shows a custom view when the tab has one, otherwise the default container, inflated
            // once and reused on later binds. Empty text hides the container, and icons are shown
            // only when set. The closing updateColors(true, true) paints colors and radius from
            // the current selected state.
            final Tab tab = this.tab;
            final View custom = tab != null ? tab.getCustomView() : null;
            // 如果有自定义视图，让它来显示，否则显示默认视图。
            if (custom != null) {
                // A custom view still attached to another parent is moved into this tab, because a
                // view can have only one parent.
                final ViewParent customParent = custom.getParent();
                if (customParent != this) {
                    if (customParent != null) {
                        ((ViewGroup) customParent).removeView(custom);
                    }
                    addView(custom);
                    setVisibility(VISIBLE);
                }
                customView = custom;
                if (container != null) {
                    container.setVisibility(GONE);
                }
            } else {
                if (container == null) {
                    container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.torviria_moduletab_container, this, false);
                    textView = container.findViewById(R.id.textView);
                    leftImageView = container.findViewById(R.id.leftImageView);
                    rightImageView = container.findViewById(R.id.rightImageView);
                    CanvasUtils.setViewMode(textView, 0);
                    LayoutParams lpContainer;
                    // In scroll mode the container wraps its content with side padding; in weight
                    // mode it fills the tab's share of the width with no padding.
                    if (mMode == MODE_SCROLLABLE) {
                        container.setPadding(mTabContainerPadding, 0, mTabContainerPadding, 0);
                        lpContainer = new LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                mTabHeight
                        );
                    } else {
                        container.setPadding(0, 0, 0, 0);
                        lpContainer = new LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                mTabHeight
                        );
                    }
                    lpContainer.gravity = Gravity.CENTER;
                    addView(container, lpContainer);
                    TextViewCompat.setTextAppearance(textView, mTabTextAppearance);
                    // An explicit size from setTabTextViewSize overrides the size from the text
                    // appearance applied just before.
                    if (mTabTextViewSizeUnit != -1 && mTabTextSize != -1) {
                        applyTextSize();
                    }
                }
                final CharSequence text = tab != null ? tab.getText() : null;
                // Set the text using the layouts TextView
                if (!TextUtils.isEmpty(text)) {
                    textView.setText(text);
                    container.setVisibility(VISIBLE);
                    setVisibility(VISIBLE);
                    applyFontScale();
                } else {
                    container.setVisibility(GONE);
                    textView.setText(null);
                }
                Drawable leftIcon = tab != null ? tab.leftIcon : null;
                Drawable rightIcon = tab != null ? tab.rightIcon : null;
                // 左侧图标
                if (leftIcon != null) {
                    leftImageView.setBackground(leftIcon);
                    leftImageView.setVisibility(VISIBLE);
                } else {
                    leftImageView.setImageDrawable(null);
                    leftImageView.setVisibility(GONE);
                }
                // 右侧图标
                if (rightIcon != null) {
                    rightImageView.setBackground(rightIcon);
                    rightImageView.setVisibility(VISIBLE);
                } else {
                    rightImageView.setImageDrawable(null);
                    rightImageView.setVisibility(GONE);
                }
                // A tab created unselected gets the unselected colors here; addTab's later select
                // call then repaints it when it is selected.
                updateColors(true, true);
            }
        }

        /**
         * 设置Tab
         */
        void setTab(@Nullable final VModuleTabLayout.Tab tab) {
            // Rebinding happens only when the tab actually changes, so repeated calls with the
            // same tab cost nothing.
            if (tab != this.tab) {
                this.tab = tab;
                bindTab();
            }
        }

        /**
         * 取消状态动画并更新颜色和圆角
         */
        void updateColors(boolean onlyChangeColor, boolean radiusChange) {
            // Custom views are left to their owner and are never recolored. Before painting, all
            // shared fade animators are cancelled so a running fade cannot overwrite the final
            // color. A radius-only change repaints the background but leaves text and icon colors
            // alone.
            VModuleTabLayout.Tab tab = this.tab;
            final View custom = tab != null ? tab.getCustomView() : null;
            if (custom != null) {
                return;
            }
            cancelAllStateAnima(mStateSelectTabAnima, mStateUnSelectTabAnima, mStateSelectTextAnima, mStateUnSelectTextAnima);
            if (container != null && (onlyChangeColor | radiusChange)) {
                setTabBackground(container);
            }
            if (textView != null && onlyChangeColor) {
                setTextColor(textView);
            }
            // Icons use the same selected and unselected colors as the text, through the state
            // list built by getTabTextColor.
            ColorStateList tabTextColor = getTabTextColor();
            if (leftImageView != null && tab != null && onlyChangeColor) {
                Drawable mTabIconDrawable = tab.leftIcon;
                if (mTabIconDrawable != null) {
                    leftImageView.setBackground(tintDrawable(mTabIconDrawable, tabTextColor));
                }
            }
            if (rightImageView != null && tab != null && onlyChangeColor) {
                Drawable rigIcon = tab.rightIcon;
                if (rigIcon != null) {
                    rightImageView.setBackground(tintDrawable(rigIcon, tabTextColor));
                }
            }
        }

        /**
         * 按系统字体大小限制tab文字字号
         */
        void applyFontScale() {
            // Custom views manage their own text sizes; only the default text view is limited.
            VModuleTabLayout.Tab tab = this.tab;
            final View custom = tab != null ? tab.getCustomView() : null;
            if (custom != null) {
                return;
            }
            if (textView != null) {
                TextViewUtils.limitFontSize(getContext(), textView, FONT_SIZE_TAB_TEXT_MAX_LEVEL);
            }
        }

        /**
         * Custom views are skipped; the default text view gets the unit and size stored by
         * setTabTextViewSize.
         */
        void applyTextSize() {
            VModuleTabLayout.Tab tab = this.tab;
            final View custom = tab != null ? tab.getCustomView() : null;
            if (custom != null) {
                return;
            }
            if (textView != null) {
                textView.setTextSize(mTabTextViewSizeUnit, mTabTextSize);
            }
        }

        @Override
        public boolean performClick() {
            // super.performClick plays the click sound only when an OnClickListener handled the
            // click, so the sound is played here otherwise to give one sound per click.
            final boolean handled = super.performClick();
            if (this.tab != null) {
                if (!handled) {
                    playSoundEffect(SoundEffectConstants.CLICK);
                }
                // Every click on a bound tab selects it with an animated color change and counts
                // as handled, including clicks on a tab that is already selected, which fire
                // onTabReselected.
                this.tab.select(true);
                return true;
            } else {
                return handled;
            }
        }

        /**
         * 同步容器和自定义视图的选中状态，并更新文字字重
         *
         * @param selected 是否选中
         */
        @Override
        public void setSelected(boolean selected) {
            // Passes the state on to the container so the text view and the icons see the selected
            // state for their colors. The container is null until the first bind, which is why it
            // is checked.
            super.setSelected(selected);
            if (container != null) {
                container.setSelected(selected);
                TextStyleUtils.setTextWeight(textView, selected ? 65 : 55);
            }
            if (customView != null) {//自定义界面改变状态
                customView.setSelected(selected);
            }
        }

    }

}

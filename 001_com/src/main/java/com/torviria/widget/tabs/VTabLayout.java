/*
 * Provides a tab strip that extends VTabLayoutInternal and adds styled tab items, animated text
 * scaling and colour changes, system theme colours, blur backgrounds and window-inset handling.
 * Tabs run in one of two move types: TYPE_MOVE_CONTINUOUS uses TextView custom views and the
 * shared sliding indicator, while TYPE_START_OVER keeps TabItemStyle views in mTabItems, which
 * receive indicator, colour, size and animation settings one by one. The constructor reads
 * attributes, settles text sizes through setFontScaleLevel and then hands the TypedArray to
 * initDomestic or initOverSeas, which recycle it. Selection changes reach animateColor and
 * animateSize through mCustomTabSelectedListener. Configuration, visibility and inset callbacks
 * later call updateIndicatorColor and updateTabLayoutParams to refresh colours and spacing.
 */
package com.torviria.widget.tabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import app.animation3.PowerInterpolator;

import com.torviria.core.blur.BlurCallback;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.InterpolationUtils;
import com.torviria.core.utils.LayoutManagerDescriber;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.StatusBarUtils;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.TextViewUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VStyleUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.ResponsiveStateManager;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VTabLayout extends VTabLayoutInternal implements TabLayoutHost {
    /**
     * Duration in milliseconds of the size animation given to the first tab when it is added with
     * animation enabled; it is shorter than the 250 ms default so the first tab settles almost at
     * once.
     */
    private static int ADD_TAB_ANIMATOR_DURATION = 25;
    /**
     * Upper bound of the font scale level; it is the default level whenever isOriginOs is false.
     */
    private static final int FONT_SCALE_LEVEL_MAX_LIMIT = 7;
    private static final String TAG = "vtablayout_6.0.1.9";
    /**
     * 通过反射调用TextView的setEnableFLayout方法将其关闭。
     * 该方法默认不在sdk开放，所以需要反射获取。
     */
    private static Method sDisableFLayoutMethod;
    /**
     * tab布局属性设置：
     * 滑动方式：
     * {@link #TYPE_MOVE_CONTINUOUS}为指示器连续移动
     * {@link #TYPE_START_OVER}为分别拥有独属的指示器
     */
    public static final int TYPE_MOVE_CONTINUOUS = 0;
    public static final int TYPE_START_OVER = 1;


    /**
     * tab布局属性设置：
     * 选中颜色：
     * {@link #TYPE_SCALE_AND_COLOR}tab文字同时进行选中颜色的渐变和大小的改变
     * {@link #TYPE_COLOR}tab文字只进行选中颜色的渐变
     */
    public static final int TYPE_SCALE_AND_COLOR = 0;
    public static final int TYPE_COLOR = 1;
    /**
     * Easing curve used only by lerpVarOverStartEnd when it reshapes a positive collapse fraction.
     */
    public static final TimeInterpolator LINEAR_OUT_SLOW_IN_INTERPOLATOR = new PowerInterpolator();
    /**
     * When false, onTouchEvent consumes touches without passing them to the base class, so the
     * strip cannot be scrolled by the user; setEnabled and setScroll both write it.
     */
    private boolean scroll = true;
    private int mMoveType = TYPE_MOVE_CONTINUOUS;//设置滑动方式（指示器跟手、分区拥有各自的独立的选择框）
    private int mAnimationType = TYPE_SCALE_AND_COLOR;//设置动画的效果（文字大小、选中颜色渐变、指示器拉伸、膨大收缩）

    //滑动方式为分区拥有各自的独立的选择框时，各tab的自定义视图
    private final List<TabItemStyle> mTabItems = new ArrayList<>();
    // Custom implementation call TextView.setTextSize will cause layout changes and requestLayout,
    // if using getScale to scale it (only correspond to drawing) for animation.
    private int mAnimatorDuration = 250;//设置动画的时长
    /**
     * Cubic Bezier easing with control points (0.33, 0) and (0.67, 1), used by the text colour and
     * text size animators.
     */
    private final Interpolator mInterpolator = PathInterpolatorCompat.create(0.33f, 0, 0.67f, 1);
    /**
     * Font scale level passed to TextViewUtils when computing tab text sizes; the constructor
     * replaces it with 3, 4 or 5 depending on the system checks before any size is computed.
     */
    private int mDefaultFontScaleLevel = FONT_SCALE_LEVEL_MAX_LIMIT;
    /**
     * Font scale level applied instead of mDefaultFontScaleLevel to right-to-left text in type 11
     * layouts on rom version 14 or later.
     */
    private int mDefaultRLTFontScaleLevel = 6;
    /**
     * Portrait layout height; -1 means no height was configured, and setDefaultHeight is then not
     * called by the init methods.
     */
    private int mTabLayoutHeight = -1;
    /**
     * Landscape layout height; initDomestic defaults it to the portrait value when the landscape
     * attribute is absent, while initOverSeas leaves it at -1.
     */
    private int mTabLayoutHeightLandScape = -1;
    /**
     * Field initialisers run after the super constructor returns, so getContext() is usable here;
     * the attribute read in the constructor can still override this default.
     */
    private boolean mIsBlurEnable = VBlurUtils.isBlurAvailable(getContext()) && VBlurUtils.isGlobalViewBlurEnabled();

    /**
     * Colour resource painted into the background layer; setCardStyle and initDomestic switch it
     * between the card and the plain background colour.
     */
    private int mDefaultBackgroundColorResId;
    /**
     * Layer drawable loaded as the background when the current background is not already a
     * LayerDrawable; it must contain a GradientDrawable layer with id
     * vtablayout_background_drawable.
     */
    private int mDefaultBackgroundDrawableResId;
    private boolean mFollowSystemBackgroundColor;//是否使用系统自定义的背景颜色
    /**
     * When false, updateBackgroundDrawableColor returns early and the fill colour is never
     * changed; the constructor sets it from the attribute, defaulting to true.
     */
    private boolean mUseDefaultBgSolidcolor = false;
    /**
     * When true, a night mode change skips the blur and text colour refresh in
     * onConfigurationChanged, though changeMode is still called.
     */
    private boolean mDisableUIModeChange = false;
    /**
     * Whether the card background colour is in use; requires card style plus rom version 15 or
     * later (or a special device in setCardStyle).
     */
    private boolean mShowCardStyleBg = false;
    private boolean mIsCardStyle = false;
    /**
     * Cleared when blur succeeds; setDividerAlpha then paints the fill transparent and
     * setCardStyle stops reacting.
     */
    private boolean mNeedShowBackground = true;
    /**
     * Stroke width in pixels of the divider drawn on the background layer; it only takes effect
     * the next time setDividerAlpha runs.
     */
    private float mDividerHeight = 0;
    /**
     * When true, tab text takes both selected and unselected colours from the system palette in
     * setTabDynamicColor.
     */
    private boolean mTabTextFollowSystemColor = true;
    /**
     * Consulted only when mTabTextFollowSystemColor is false: false means only the selected colour
     * follows the system, true means neither does.
     */
    private boolean mUnSelectTabTabTextFollowSystemColor = true;
    /**
     * Uses mContext from the super constructor, which has already run when field initialisers
     * execute.
     */
    private ResponsiveState mResponsiveState = ResponsiveStateManager.getResponsiveState(mContext);
    /**
     * Only the night bits of uiMode are kept, so onConfigurationChanged reacts only to day/night
     * switches and not to other uiMode changes.
     */
    private int mCurrentUIMode;
    /**
     * Holds the SCREENLAYOUT_LONG_MASK bits of screenLayout; isFoldStatusChange compares against
     * and updates it.
     */
    private int mCurrentFoldState;
    /**
     * Listener attached to the base class for custom TextView tabs; both init methods assign it,
     * so it is non-null once construction finishes.
     */
    private VTabLayoutInternal.TabSelectedListener mCustomTabSelectedListener;
    private ScrollDurationListener mScrollDurationListener;
    /**
     * Vertical indicator offset re-applied through setIndicatorOffsetY after every tab is added or
     * configured.
     */
    private int mCustomIndicatorOffset;//指示器与文字之间的间距
    private int mDividerColorResId;
    /**
     * Indicator height reached when setCoordinatorOffsetChanged receives an offset of -1.
     */
    private float minIndicatorHeight;//不展开高度
    /**
     * Indicator height used at offset 0 or above in setCoordinatorOffsetChanged.
     */
    private float maxIndicatorHeight;//默认高度
    /**
     * Right navigation bar inset captured by the inset listener while a side cutout is present;
     * used as one candidate margin for type 12 in landscape.
     */
    private int mNavigationBarHeight;
    /**
     * Last seen left and right safe cutout insets; the inset listener compares new values against
     * these to decide whether layout parameters must be refreshed.
     */
    private int cutoutInsetRectLeft;
    private int cutoutInsetRectRight;
    /**
     * True while the latest insets report a left or right cutout; it gates the cutout-aware margin
     * in updateTabLayoutParams.
     */
    private boolean isDisplayCutout;

    /**
     * Each shorter constructor forwards with null attributes or zero style values down to the
     * four-argument constructor.
     */
    public VTabLayout(Context context) {
        this(context, null);
    }

    public VTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The super constructor must run first: it sets mContext, mIsOverSeas and the other
        // inherited fields read below.
        super(context, attrs, defStyleAttr, defStyleRes);
        // Created before anything else because onInterceptTouchEvent and onTouchEvent use it for
        // type 12 layouts.
        mTabSlideHelper = new TabSlideHelper(this, mContext);

        if (mIsOverSeas) {
            //海外版布局方向跟随系统语言
            setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
            // Only the night bits are kept; orientation and fold state for this path are recorded
            // later in initOverSeas.
            mCurrentUIMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        } else {
            /*
             * 初始化样式版本和布局方向状态
             */
            //设置控件样式版本
            VStyleUtils.setStyleVersion(this, "6.0.1.9");
            // Orientation, fold bits and night mode are recorded now so onConfigurationChanged can
            // detect later changes by comparison.
            Configuration config = mContext.getResources().getConfiguration();
            mCurrentOrientation = config.orientation;
            mCurrentFoldState = config.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
            mCurrentUIMode = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        }


        // Get the data from our theme attribute
        final TypedArray a = ResMapManager.obtainTypedArray(mContext, attrs, R.styleable.VTabLayout, 0,
                defStyleRes);

        // Layout type defaults to 10 and controls most branches below; it must be read before the
        // font level, heights and text weights are chosen.
        mTabLayoutType = a.getInt(R.styleable.VTabLayout_tabLayoutType, 10);
        // 适老化模式
        mTabLayoutArea = a.getInt(R.styleable.VTabLayout_vArea, 100);

        // 大字号0-7 建议设置不超过扩展字号等级4
        if (OsVersionUtils.isOriginOs(mContext)) {
            // The font scale level must be settled before initCoordinatorSize and
            // setFontScaleLevel, since both compute sizes from it.
            mDefaultFontScaleLevel = OsVersionUtils.isRomSpecialVersion() ? 3 : 4;
        } else {
            mDefaultFontScaleLevel = FONT_SCALE_LEVEL_MAX_LIMIT;
        }
        // Type 11 gets one level more than the value picked above, 4 or 5 instead of 3 or 4.
        if (OsVersionUtils.isOriginOs(mContext) && mTabLayoutType == 11) {
            mDefaultFontScaleLevel = OsVersionUtils.isRomSpecialVersion() ? 4 : 5;
        }

        // Computes the collapse text sizes and indicator heights with the font level chosen above,
        // so it cannot move earlier.
        initCoordinatorSize();
        // OriginOs下的适老化直接在代码中处理
        if (OsVersionUtils.isOriginOs(mContext)) {
            // Overrides any vArea attribute value read above on this path.
            mTabLayoutArea = 100;
        }

        mMoveType = a.getInt(R.styleable.VTabLayout_vIndicatorMoveType, TYPE_MOVE_CONTINUOUS);
        // Falls back to the dimension resource when the attribute is absent.
        mCustomIndicatorOffset = a.getDimensionPixelSize(R.styleable.VTabLayout_customIndicatorOffset, ColorUtils2.getDimensionPx(mContext, R.dimen.torviria_vtablayout_item_indicator_offset));
        // OriginOs下修改指示器与底部间距
        if (OsVersionUtils.isOriginOs(mContext)) {
            mCustomIndicatorOffset = ColorUtils2.getDimensionPx(mContext, TabIndicatorResources.getIndicatorOffset());
        }

        // Only an indicator height already set by the base class is replaced, and only for type 10
        // on the isOriginOs path; a zero height is left untouched.
        if (tabIndicatorHeight > 0 && mTabLayoutType == 10 && OsVersionUtils.isOriginOs(mContext)) {
            //如果初始化设置了指示器高度，就按照16的处理
            tabIndicatorHeight = ColorUtils2.getDimensionPx(context, R.dimen.torviria_vtablayout_item_indicator_expand_height_rom_16_0);
            setIndicatorHeight(tabIndicatorHeight);
        }

        // These pixel sizes are converted to SP values just below and then recomputed by
        // setFontScaleLevel, so for layouts other than type 12 the final sizes come from the SP
        // values and the font scale level.
        mNormalSize = a.getDimensionPixelSize(R.styleable.VTabLayout_tabNormalTextSize, ColorUtils2.getDimensionPx(mContext, R.dimen.torviria_vtablayout_item_normal_text_size_rom15_0));
        mSelectSize = a.getDimensionPixelSize(R.styleable.VTabLayout_tabSelectedTextSize, ColorUtils2.getDimensionPx(mContext, R.dimen.torviria_vtablayout_item_select_text_size_rom15_0));
        // An explicit vblurEnable attribute overrides the device-derived default from the field
        // initialiser.
        mIsBlurEnable = a.getBoolean(R.styleable.VTabLayout_vblurEnable, mIsBlurEnable);
        mUseDefaultBgSolidcolor = a.getBoolean(R.styleable.VTabLayout_vuseDefaultBgSolidcolor, true);

        // The SP values are the inputs setFontScaleLevel scales; initDomestic may replace them for
        // type 10 on rom version 14 or later.
        mNormalSizeSPValue = ColorUtils2.toSpValue(mContext, (int) mNormalSize);
        mSelectSizeSPValue = ColorUtils2.toSpValue(mContext, (int) mSelectSize);
        // -1 means no weight attribute; the init methods may substitute a rom-specific default.
        mTabTextWeight = a.getInt(R.styleable.VTabLayout_tabTextWeight, -1);

        // Resolves the divider colour, picking a themed resource when mIsGlobalTheme is set.
        mDividerColorResId = ResourceIdUtils.getThemedColorId(mContext, R.color.torviria_vtablayout_divider_color_rom13_0, mIsGlobalTheme, "vigour_tmbsel_text_color_light", "color", "vivo");
        // Pads use their own divider thickness resource.
        mDividerHeight = FeatureUtils.isPad() ? ColorUtils2.getDimensionPx(mContext, R.dimen.torviria_vtablayout_divider_height_pad_rom15_0)
                : ColorUtils2.getDimensionPx(mContext, R.dimen.torviria_vtablayout_divider_height_rom13_5);

        // -1 when the attribute is absent; the inherited start inset is passed along unchanged.
        defaultContentInsetEnd = a.getDimensionPixelSize(R.styleable.VTabLayout_tabContentEnd, -1);
        setContentInsetStartEnd(defaultContentInsetStart, defaultContentInsetEnd);

        // Both init methods recycle the TypedArray, so nothing after this branch may read from it.
        if (mIsOverSeas && !OsVersionUtils.isOriginOs(mContext)) {
            initOverSeas(a);
        } else {
            initDomestic(a);
        }

        // Turns the SP sizes into the pixel sizes mNormalSize and mSelectSize; it has no effect
        // for type 12.
        setFontScaleLevel(mDefaultFontScaleLevel);
        initMaxTextWidth();
        createTabTextColorsForSegment();
        clipBackgroundForSegment();

        // Both branches call initEffect; the only difference is that the inset listener is
        // installed for type 12 when isOriginOs is true, the device is a fold device, or the
        // responsive window mode is 4.
        if (!(OsVersionUtils.isOriginOs(getContext()) || FeatureUtils.isFoldDevice()) && (mResponsiveState == null || mResponsiveState.windowMode != 4)) {
            initEffect();
        } else {
            if (mTabLayoutType == 12) {
                setWindowInsetListener(this);
            }
            initEffect();
        }
    }

    /**
     * 初始化折叠状态下使用的文字大小与指示器高度
     */
    private void initCoordinatorSize() {
        // Reads the three base text sizes for the collapsing header: the collapsed minimum, the
        // expanded selected size and the expanded unselected size.
        int textSize = (int) ColorUtils2.getDimension(mContext, R.dimen.torviria_vtablayout_item_title_normal_text_min_size_rom16_0);
        int selectTextSize = (int) ColorUtils2.getDimension(mContext, R.dimen.torviria_vtablayout_item_title_select_text_size_rom16_0);
        int normalTextSize = (int) ColorUtils2.getDimension(mContext, R.dimen.torviria_vtablayout_item_title_normal_text_size_rom16_0);

        // Each size is first scaled by the current font scale level and then passed through
        // scaleTextSize, the same two steps setFontScaleLevel uses for the regular sizes.
        minTextSize = TextViewUtils.calculateTextSize(mContext, textSize, mDefaultFontScaleLevel);
        selectMaxTextSize = TextViewUtils.calculateTextSize(mContext, selectTextSize, mDefaultFontScaleLevel);
        unSelectMaxTextSize = TextViewUtils.calculateTextSize(mContext, normalTextSize, mDefaultFontScaleLevel);
        // Collapsed and expanded indicator heights; setCoordinatorOffsetChanged moves between them
        // using calculateMiddleValue.
        minIndicatorHeight = ColorUtils2.getDimensionPx(mContext, R.dimen.torviria_vtablayout_item_indicator_collapse_height_rom_16_0);
        maxIndicatorHeight = ColorUtils2.getDimensionPx(mContext, R.dimen.torviria_vtablayout_item_indicator_expand_height_rom_16_0);

        minTextSize = ColorUtils2.scaleTextSize(mContext, minTextSize);
        selectMaxTextSize = ColorUtils2.scaleTextSize(mContext, selectMaxTextSize);
        unSelectMaxTextSize = ColorUtils2.scaleTextSize(mContext, unSelectMaxTextSize);
    }

    private void initDomestic(TypedArray a) {
        // Configures the default styling path: background and card colours, rom-specific text
        // sizes and weights, layout height, button style for type 11, the tab selection listener,
        // blur and the initial divider; the TypedArray is recycled partway through.
        mDefaultBackgroundDrawableResId = R.drawable.torviria_vtablayout_background_rom13_0;
        // Card style only changes when the attribute is present; its background also needs rom
        // version 15 or later.
        if (a.hasValue(R.styleable.VTabLayout_vIsCardStyle)) {
            mIsCardStyle = a.getBoolean(R.styleable.VTabLayout_vIsCardStyle, false);
            mShowCardStyleBg = mIsCardStyle && OsVersionUtils.getRomVersion(mContext) >= 15;
        }

        // Chooses the colour resource that later blur and background refreshes paint.
        mDefaultBackgroundColorResId = mShowCardStyleBg ? R.color.torviria_vtablayout_bg_card_color_rom13_0 : R.color.torviria_vtablayout_bg_color_rom13_0;
        // Under a global theme the fill comes from a named system colour resource and not from the
        // resource chosen above.
        if (mIsGlobalTheme) {
            updateBackgroundDrawableColor(ColorUtils2.getColor(mContext, ResourceIdUtils.getIdentifier(mContext, "vivo_window_statusbar_bg_color", "color", "vivo")));
        }

        //-图标字体属性设置
        boolean isRom14 = OsVersionUtils.getRomVersion(mContext) >= 14;
        // Type 10 on rom version 14 or later replaces the SP sizes from the constructor;
        // isOriginOs then swaps them for the rom 16 sizes, and setFontScaleLevel later converts
        // whichever pair is left.
        if (isRom14 && mTabLayoutType == 10) {//rom14适老化字体设置
            mSelectSizeSPValue = ColorUtils2.getDimension(mContext, R.dimen.torviria_vtablayout_item_title_select_text_size_rom14_0);
            mNormalSizeSPValue = ColorUtils2.getDimension(mContext, R.dimen.torviria_vtablayout_item_title_normal_text_size_rom14_0);
            if (OsVersionUtils.isOriginOs(mContext)) {
                mSelectSizeSPValue = ColorUtils2.getDimension(mContext, R.dimen.torviria_vtablayout_item_title_select_text_size_rom16_0);
                mNormalSizeSPValue = ColorUtils2.getDimension(mContext, R.dimen.torviria_vtablayout_item_title_normal_text_size_rom16_0);
            }
        }

        //未在xml中设置字体weight时rom14设置适老化用户选中默认字重
        if (isRom14 && mTabLayoutType == 10 && a.getResourceId(R.styleable.VTabLayout_tabTextWeight, 0) == R.integer.tab_main_text_weight_rom13_0) {
            // Swaps in the rom 14 weight only when the attribute points to the rom 13 weight
            // resource; a literal weight or another resource is kept.
            mTabTextWeight = getResources().getInteger(R.integer.tab_main_text_weight_rom14_0);
        }

        //-高度属性设置
        mTabLayoutHeight = a.getInt(R.styleable.VTabLayout_layoutHeight, -1);
        // Layout height read as an integer attribute, then overridden for pads and on the
        // isOriginOs path according to type, collapsing mode and isVos7.
        if (FeatureUtils.isPad() && mTabLayoutType == 10) {
            mTabLayoutHeight = ColorUtils2.getDimensionPxInteger(mContext, R.integer.tab_main_height_pad);
        }
        //rom16高度
        if (OsVersionUtils.isOriginOs(mContext)) {
            // Type 10 picks a different height when the layout collapses than when it is kept
            // expanded.
            if (mTabLayoutType == 10) {
                if (isCollapsingTabLayout) {
                    mTabLayoutHeight = ColorUtils2.getDimensionPxInteger(mContext, CanvasUtils.isVos7() ? R.integer.tab_main_height_vos7_0 : R.integer.tab_main_height_rom16_0);
                } else {
                    mTabLayoutHeight = ColorUtils2.getDimensionPxInteger(mContext, CanvasUtils.isVos7() ? R.integer.tab_main_height_forced_expanded_vos7_0 : R.integer.tab_main_height_forced_expanded_rom16_0);
                }
            }
            if (mTabLayoutType == 11 && mIsGlobalTheme) {
                mTabLayoutHeight = ColorUtils2.getDimensionPxInteger(mContext, CanvasUtils.isVos7() ? R.integer.tab_sub_height_vos7_0 : R.integer.tab_sub_height_rom16_0);
            }
        }

        /*
         * 分段控制器样式适配
         */
        boolean showButtonStyleForRom15 = a.getBoolean(R.styleable.VTabLayout_showButtonStyleForRom15, false);
        // Falls back to the portrait height, so landscape uses the same height unless set
        // separately.
        mTabLayoutHeightLandScape = a.getInt(R.styleable.VTabLayout_layoutHeight_landscape, mTabLayoutHeight);

        // Recycled here; every attribute this path needs has been read above.
        a.recycle();

        // -1 leaves the base class height untouched.
        if (mTabLayoutHeight != -1) {
            setDefaultHeight(mTabLayoutHeight);
        }
        // Button style needs the attribute, type 11, and rom version 15 or later or isOriginOs;
        // TabLayoutHelper then adjusts the layout once.
        mShowButtonStyle = showButtonStyleForRom15 && (mTabLayoutType == 11) && (((OsVersionUtils.getRomVersion(mContext) >= 15) || OsVersionUtils.isOriginOs(mContext)));
        if (mShowButtonStyle) {
            TabLayoutHelper.initLayout(mContext, this);
        }

        // Drives the text styling of TextView tabs on selection changes. A blocked tab skips
        // styling once and its flag is cleared, so only that one change goes unanimated. The
        // content description switches between the selected-state string and the plain tab text
        // for accessibility.
        mCustomTabSelectedListener = new VTabLayoutInternal.TabSelectedListener() {
            @Override
            public void onTabSelected(Tab currentTab) {
                //如果代码设置选中，不需要动画，如下拉框选择等
                if (!currentTab.isSelectBlocked()) {
                    // Animates only when tab animations are enabled and the change is not driven
                    // by page scrolling; otherwise the selected style is applied at once, without
                    // animation.
                    if (isEnableTabAnim() && !isPageScroll) {
                        animateColor(currentTab.getCustomView(), true);
                        animateSize(currentTab.getCustomView(), true);
                    } else if (currentTab.getCustomView() instanceof TextView) {
                        setTextSelected((TextView) currentTab.getCustomView(), true);
                    }
                } else {
                    // Clearing the flag here makes the block cover exactly one selection event.
                    currentTab.setSelectBlocked(false);
                }
                //无障碍点击状态
                currentTab.tabView.setContentDescription(ColorUtils2.getString(mContext, com.torviria.widget.button.R.string.torviria_accessibility_selection_select_state));
            }

            @Override
            public void onTabUnselected(Tab currentTab) {
                //如果代码设置选中，不需要动画，如下拉框选择等
                if (!currentTab.isSelectBlocked()) {
                    if (isEnableTabAnim() && !isPageScroll) {
                        animateColor(currentTab.getCustomView(), false);
                        animateSize(currentTab.getCustomView(), false);
                    } else if (currentTab.getCustomView() instanceof TextView) {
                        setTextSelected((TextView) currentTab.getCustomView(), false);
                    }
                } else {
                    currentTab.setSelectBlocked(false);
                }
                //无障碍
                currentTab.tabView.setContentDescription(currentTab.getTabText());
            }

            @Override
            public void onTabReselected(Tab tab) {
                //已经选中
            }
        };
        // Starts the blur request; its callback decides whether the solid background is shown.
        setBlurEnable(mIsBlurEnable);
        // The divider stroke starts in the background colour at full alpha.
        setDividerAlpha(1f, ColorUtils2.getColor(mContext, mDefaultBackgroundColorResId));
        CanvasUtils.setViewStyle(this, 0);
    }

    private void initOverSeas(TypedArray a) {
        // Configures the alternative path: a different background drawable, the layout height, the
        // same tab selection listener as initDomestic, and the initial orientation and fold state.
        mDefaultBackgroundDrawableResId = R.drawable.torviria_vtablayout_background_vos5_0;
        //高度属性设置
        mTabLayoutHeight = a.getInt(R.styleable.VTabLayout_layoutHeight, -1);
        // Recycled right after the height is read; nothing below reads the array.
        a.recycle();
        if (OsVersionUtils.isOriginOs(mContext) && mTabLayoutType == 10) {
            mTabLayoutHeight = ColorUtils2.getDimensionPxInteger(mContext, CanvasUtils.isVos7() ? R.integer.tab_main_height_vos7_0 : R.integer.tab_main_height_rom16_0);
        }

        if (mTabLayoutHeight != -1) {
            setDefaultHeight(mTabLayoutHeight);
        }

        // Same behaviour as the listener built in initDomestic: animate or directly style TextView
        // tabs, honour a one-shot select block and update the content description.
        mCustomTabSelectedListener = new VTabLayoutInternal.TabSelectedListener() {
            @Override
            public void onTabSelected(Tab currentTab) {
                //如果代码设置选中，不需要动画，如下拉框选择等
                if (!currentTab.isSelectBlocked()) {
                    if (isEnableTabAnim() && !isPageScroll) {
                        animateColor(currentTab.getCustomView(), true);
                        animateSize(currentTab.getCustomView(), true);
                    } else if (currentTab.getCustomView() instanceof TextView) {
                        setTextSelected((TextView) currentTab.getCustomView(), true);
                    }
                } else {
                    currentTab.setSelectBlocked(false);
                }
                //无障碍点击状态
                currentTab.tabView.setContentDescription(ColorUtils2.getString(mContext, com.torviria.widget.button.R.string.torviria_accessibility_selection_select_state));
            }

            @Override
            public void onTabUnselected(Tab currentTab) {
                //如果代码设置选中，不需要动画，如下拉框选择等
                if (!currentTab.isSelectBlocked()) {
                    if (isEnableTabAnim() && !isPageScroll) {
                        animateColor(currentTab.getCustomView(), false);
                        animateSize(currentTab.getCustomView(), false);
                    } else if (currentTab.getCustomView() instanceof TextView) {
                        setTextSelected((TextView) currentTab.getCustomView(), false);
                    }
                } else {
                    currentTab.setSelectBlocked(false);
                }
                //无障碍
                currentTab.tabView.setContentDescription(currentTab.getTabText());
            }

            @Override
            public void onTabReselected(Tab tab) {
                //已经选中
            }
        };

        //初始化状态参数，屏幕方向与折叠状态
        Configuration config = mContext.getResources().getConfiguration();
        // Recorded here because the constructor only stored the night mode on this path.
        mCurrentOrientation = config.orientation;
        mCurrentFoldState = config.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
    }

    private boolean isFoldStatusChange(Configuration config) {
        //设备是否为折叠屏和是否处于折叠屏展开状态改变
        int curFoldState = config.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
        if (curFoldState != mCurrentFoldState) {
            mCurrentFoldState = curFoldState;
            return true;
        }
        return false;
    }

    /**
     * @return : true freeForm | false normal
     */
    public static boolean isInFreeFormMode(Context context) {
        // Reads a system setting where 1 means free-form; a missing setting gives 0, and any
        // exception is treated as not free-form.
        try {
            return Settings.System.getInt(context.getContentResolver(),
                "smartmultiwindow_freeform", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    private static float lerpVarOverStartEnd(float startValue, float endValue, float fraction, boolean clamps) {
        // Expects fraction from 0 down to -1, the input range given to lerpClamped. Non-positive
        // fractions pass through unchanged. A positive fraction is first multiplied by 0.08
        // (capped at 1) and then eased over 0 to 0.08 with LINEAR_OUT_SLOW_IN_INTERPOLATOR, so for
        // example 0.5 becomes 0.04 before easing and moves the value only slightly beyond the
        // start.
        float interpolatedFraction;
        if (fraction > 0) {
            float tempFraction = 0.08f;
            float fractionMinmusBaseUnit = 1 + tempFraction;//1.08
            float fractionMinmus = fraction * (fractionMinmusBaseUnit - 1);
            fractionMinmus = Math.min(fractionMinmus, 1);
            interpolatedFraction = InterpolationUtils.interpolate(0, fractionMinmusBaseUnit - 1, fractionMinmus, LINEAR_OUT_SLOW_IN_INTERPOLATOR);
            LogUtils2.info(TAG, "lerpVarOverStartEnd: [collapsingPercent,fractionMinmus,fraction] = 【" + fraction + ", " + fractionMinmus + ", " + interpolatedFraction + "】;");
        } else {
            interpolatedFraction = fraction;
        }

        return InterpolationUtils.lerpClamped(startValue, endValue, 0, -1, interpolatedFraction, clamps);
    }

    public float calculateMiddleValue(float f, float f2, double d) {
        // Positive d is clamped to 0; the result is f2 + (f2 - f) * d. With f = 4, f2 = 8: d = 0
        // or 0.3 gives 8, d = -0.5 gives 6, and d = -1 gives 4, so f2 is the expanded value and f
        // the collapsed one.
        if (d > 0.0d) {
            d = 0.0d;
        }
        return ((float) ((f2 - f) * d)) + f2;
    }

    private void onlySetIndicatorColor(int color) {
        // Sets the shared sliding indicator colour; in start-over mode each item also draws its
        // own indicator, so every item in mTabItems gets the same colour.
        setSelectedTabIndicatorColor(color);
        //change hand over style's indicator color here
        if (mMoveType == TYPE_START_OVER) {
            for (TabItemStyle item : mTabItems) {
                item.setIndicatorColor(color);
            }
        }
    }

    private void resetUnselect(int position) {
        // Applies the unselected style to every tab other than position, used after a non-animated
        // selection so earlier selected styles do not linger.
        for (int i = 0; i < getTabCount(); i++) {
            if (i != position) {
                TextView tv = null;
                final Tab tab = getTabAt(i);
                if (tab.getCustomView() instanceof TextView) {
                    tv = (TextView) tab.getCustomView();
                }
                if (tv != null) {
                    setTextSelected(tv, false);
                }
            }
        }
    }

    /**
     * 代码动态设置颜色
     *
     * @param selectColor
     * @param normalColor
     */
    private void setTabDynamicColor(int selectColor, int normalColor) {
        // Three cases: following the system uses both system colours; otherwise, with
        // mUnSelectTabTabTextFollowSystemColor false, the system selected colour is paired with
        // the current normal colour; else both current colours are kept. setTabItemColors then
        // re-caches mSelectColor and mNormalColor.
        if (mTabTextFollowSystemColor) {
            setTabItemColors(createColorStateList(normalColor, selectColor));
        } else if (!mUnSelectTabTabTextFollowSystemColor) {
            setTabItemColors(createColorStateList(mNormalColor, selectColor));
        } else {
            setTabItemColors(createColorStateList(mNormalColor, mSelectColor));
        }
    }

    /**
     * 根据选中进度计算并设置当前文本缩放和宽度
     *
     * @param textView      你的文本控件
     * @param suggestWidth  未选中时文本的宽度
     * @param maxTextSize   选中时文本的宽度
     * @param percentOffset 选中进度（0~1）
     */
    private void setTextSizeSelectPercent(TextView textView, float suggestWidth, float maxTextSize, float percentOffset) {
        //百分比(带正负号)
        float percent = (mSelectSize - mNormalSize) / mNormalSize * percentOffset;
        // Scale grows with the size ratio; with normal 40 px, selected 48 px and offset 0.5,
        // percent is 8 / 40 * 0.5 = 0.1 and scale 1.1.
        float scale = 1 + percent;
        // Normal and selected sizes both 0 give 0 / 0 = NaN, and the view is then left untouched.
        if (Float.isNaN(scale)) {
            return;
        }
        // The minimum width moves linearly from the unselected width to the selected width, so at
        // offset 0.5 it sits halfway between them.
        float textSetPx = suggestWidth + (maxTextSize - suggestWidth) * percentOffset; //1. 文本宽度平滑的变化。
        // Scaling keeps the start edge fixed: pivot 0 for left-to-right text, and the computed
        // width for right-to-left text.
        textView.setPivotX(isTextRtl(textView) ? textSetPx : 0); //2.如果左对齐，那么左边的坐标是固定的。
        float baseline = textView.getBaseline();
        // Before the first layout the baseline is not yet known, so the pivot is set just before
        // the next draw instead.
        if (baseline > 0) {
            textView.setPivotY(baseline);
        } else {
            VViewUtils.addOnPreDrawListenerOnce(textView, new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    float baseline = textView.getBaseline();
                    if (baseline > 0) {
                        textView.setPivotY(baseline);
                    }
                    // Returning false cancels the current drawing pass, so the frame is redrawn
                    // once the pivot is in place.
                    return false;
                }
            });
        }

        //动画主要位置
        textView.setScaleX(scale);
        textView.setScaleY(scale);
        //下面属性单独设置不需要请求布局，如果设置 requestLayout 性能消耗很大
        if (textSetPx > maxTabTitleWidth && isCanChangeTextLength) {
            textSetPx = maxTabTitleWidth;
        }
        // Only the minimum width changes; the clamp above limits it to maxTabTitleWidth once
        // changeTabText has enabled text length changes.
        textView.setMinWidth((int) textSetPx);
        if (LogUtils2.isDebug) {
            LogUtils2.info(TAG, "setTextSizeSelectPercent width:" + textSetPx);
        }
    }

    //添加窗口insets监听器
    private void setWindowInsetListener(View view) {
        // The Rect fields belong to this listener and are reused on each dispatch to avoid
        // allocating.
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            private Rect cutoutRect = new Rect();
            private Rect statusBarRect = new Rect();
            private Rect navigationBarRect = new Rect();

            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // Before API 30 the typed inset queries below do not exist, so insets pass through
                // unchanged.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    return insets;
                }

                StringBuffer sb = new StringBuffer();
                sb.append("view = " + LayoutManagerDescriber.describe(v) + ("-" + ColorUtils2.getViewIdentifier(v)) + "@" + v.hashCode() + ";");
                DisplayCutout cutout = insets.getDisplayCutout();

                if (cutout == null) {
                    cutoutRect.setEmpty();
                } else {
                    cutoutRect.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                            cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
                }
                sb.append("cutoutInsetRect  = " + cutoutRect + ";");
                Insets sys = insets.getInsets(WindowInsets.Type.statusBars());
                statusBarRect.set(sys.left, sys.top, sys.right, sys.bottom);
                sb.append("statusBarInsetRect  = " + statusBarRect + ";");
                Insets sys1 = insets.getInsets(WindowInsets.Type.navigationBars());
                navigationBarRect.set(sys1.left, sys1.top, sys1.right, sys1.bottom);
                sb.append("navigationBarInsetRect  = " + navigationBarRect + ";");

                // A left or right safe inset marks a side cutout; the right navigation bar inset
                // is captured only in that case.
                if (cutoutRect.left != 0 || cutoutRect.right != 0) {
                    isDisplayCutout = true;
                    mNavigationBarHeight = navigationBarRect.right;
                } else {
                    isDisplayCutout = false;
                }
                // Layout is refreshed while a side cutout exists and once more when it disappears,
                // because the stored insets then differ from the new zero values.
                if (cutoutRect.left != 0 || cutoutRect.right != 0 || cutoutInsetRectLeft != cutoutRect.left || cutoutInsetRectRight != cutoutRect.right) {
                    updateTabLayoutParams();
                }
                cutoutInsetRectLeft = cutoutRect.left;
                cutoutInsetRectRight = cutoutRect.right;

                LogUtils2.info(TAG, " onApplyWindowInsets: sb = " + sb);
                // Hands the insets to the view's own handling so the normal inset behaviour still
                // applies.
                return v.onApplyWindowInsets(insets);
            }
        });
    }

    private void updateBackgroundDrawableColor(int newColor) {
        if (LogUtils2.isDebug) {
            LogUtils2.info(TAG, "updateBackgroundDrawableColor: #" + Integer.toHexString(newColor));
        }
        // Nothing changes unless default solid backgrounds are enabled, which the attribute allows
        // by default.
        if (!mUseDefaultBgSolidcolor) {
            return;
        }
        LayerDrawable layerDrawable;
        // Reuses the current layer drawable when there is one so other layers keep their state;
        // otherwise loads the default drawable.
        if (getBackground() instanceof LayerDrawable) {
            layerDrawable = (LayerDrawable) getBackground();
        } else {
            layerDrawable = (LayerDrawable) ColorUtils2.getDrawable(mContext, mDefaultBackgroundDrawableResId);
        }
        // The fill is the GradientDrawable layer with this id; setDividerAlpha draws the divider
        // as that same layer's stroke.
        GradientDrawable bgGradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.vtablayout_background_drawable);
        bgGradientDrawable.setColor(newColor);
        setBackground(layerDrawable);
    }

    private void updateCornerRadius() {
        // Resolves the corner radius from the system setting, honouring mFollowSystemFillet.
        mCornerRadius = VThemeIconUtils.getSystemCornerRadius(getContext(), 101, mFollowSystemFillet);
    }

    public void animateColor(View customView, boolean isEnlarge) {
        // Uses mAnimatorDuration, which setAnimationDuration changes.
        animateColor(customView, isEnlarge, mAnimatorDuration);
    }

    private void animateColor(View customView, boolean isEnlarge, long duration) {
        int normalColor = mNormalColor;
        int selectColor = mSelectColor;
        // Nothing to animate when both colours match; the colours come from the last
        // setTabItemColors or system colour update.
        if (normalColor == selectColor) {
            return;
        }
        TextView textView;
        if (customView instanceof TextView) {
            textView = (TextView) customView;
            // Animates the textColor property between the cached colours; isEnlarge true runs
            // normal to selected.
            ValueAnimator colorAnim = ObjectAnimator.ofInt(textView, "textColor", isEnlarge ? normalColor : selectColor,
                    isEnlarge ? selectColor : normalColor);
            // ArgbEvaluator blends each colour channel on its own; plain int interpolation of
            // packed ARGB values would pass through unrelated colours.
            colorAnim.setEvaluator(new ArgbEvaluator());
            colorAnim.setDuration(duration);
            colorAnim.setInterpolator(mInterpolator);
            colorAnim.start();
        }
    }

    public void animateSize(View customView, boolean isEnlarge) {
        // Uses mAnimatorDuration for both the selection listener and external callers.
        animateSize(customView, isEnlarge, mAnimatorDuration);
    }

    private void animateSize(View customView, boolean isEnlarge, long duration) {
        // Position -1 marks a call that is not tied to a tab index.
        animateSize(customView, isEnlarge, duration, -1);
    }

    private void animateSize(View customView, boolean isEnlarge, long duration, int position) {
        if (customView instanceof TextView) {
            // Static flag shared by every instance once any tab size animation runs.
            VTabLayoutInternal.isCustomStyle = true;
            TextView textView = (TextView) customView;
            float begin;
            float end;
            // With different sizes the change is animated by scale and minimum width; with equal
            // sizes the final size is set directly.
            if (mNormalSize != mSelectSize) {
                setTextWeightRom16(textView, isEnlarge);
                begin = isEnlarge ? 0F : 1F;
                end = isEnlarge ? 1F : 0F;

                // Element 1 is passed as the unselected width and element 0 as the selected width,
                // matching setTextSizeSelectPercent's parameter order.
                float[] textWidth = getTextWidth(textView, mNormalSize, mSelectSize);
                ValueAnimator scaleAnim = ValueAnimator.ofFloat(begin, end);
                scaleAnim.setDuration(duration);
                scaleAnim.setInterpolator(mInterpolator);
                scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        setTextSizeSelectPercent(textView, textWidth[1], textWidth[0], (Float) animation.getAnimatedValue());
                    }
                });
                // Ellipsizing is re-applied after both cancel and end, since the last animated
                // width may differ from the resting width.
                scaleAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        if (textView.getParent() instanceof Tab) {
                            setTextViewEllipsize((Tab) textView.getParent());
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (textView.getParent() instanceof Tab) {
                            setTextViewEllipsize((Tab) textView.getParent());
                        }
                    }
                });
                scaleAnim.start();
            } else {
                // Weight 60 is applied only for type 10 above rom version 15 when
                // isRomSpecialVersion is false.
                if (OsVersionUtils.getRomVersion(mContext) > 15 && mTabLayoutType == 10 && !OsVersionUtils.isRomSpecialVersion()) {
                    TextStyleUtils.setTextWeightRom14(textView, 60);
                }
                // A collapsing layout may have left a scale and width from an earlier animation;
                // these are reset to the unscaled state before the size is set.
                if (isCollapsingTabLayout) {
                    textView.setScaleX(1f);
                    textView.setScaleY(1f);
                    //赋值入字体大小值，该值在赋值单位后，是会有小数点位数的，会导致计算文本宽度有偏差，计算后，比真实文本宽度小一点，导致算出来的最小宽度，出现文本换行的问题。这里利用在setTextSizeSelectPercent内重新计算最小宽度，解决文本换行问题
                    float[] textWidth = getTextWidth(textView, mNormalSize, mNormalSize);
                    //由于setTextSize会导致requestLayout，该方法内包含了动画中进行的绘制效果
                    setTextSizeSelectPercent(textView, textWidth[1], textWidth[0], 0f);
                }
                //不需要执行动画属性改变，直接设置最终大小即可。要不然会有动画执行的中间大小变化的异常出现
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalSize);
                // Re-ellipsizes right away because no animation listener will do it on this path.
                if (textView.getParent() instanceof Tab) {
                    setTextViewEllipsize((Tab) textView.getParent());
                }
            }
        }
    }

    public void resetDefaultRes(Context context) {
        // Global themes keep their colours; otherwise the default colours are reloaded from
        // TabIndicatorResources and the system colours refreshed.
        if (!mIsGlobalTheme) {
            mSelectColor = ContextCompat.getColor(context, TabIndicatorResources.getSelectColor());
            mNormalColor = ContextCompat.getColor(context, TabIndicatorResources.getNormalColor());
            updateIndicatorColor();
        }
    }

    private void setDividerAlpha(float alpha, int color) {
        // Reuses or loads the layer drawable the same way as updateBackgroundDrawableColor.
        LayerDrawable layerDrawable;
        if (getBackground() instanceof LayerDrawable) {
            layerDrawable = (LayerDrawable) getBackground();
        } else {
            layerDrawable = (LayerDrawable) ColorUtils2.getDrawable(mContext, mDefaultBackgroundDrawableResId);
        }
        GradientDrawable bgGradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.vtablayout_background_drawable);
        // When blur is active (mNeedShowBackground false) the fill is made transparent and the
        // tint cleared so the blur shows through.
        if (mUseDefaultBgSolidcolor && !mNeedShowBackground) {
            bgGradientDrawable.setColor(Color.TRANSPARENT);
            setBackgroundTintList(null);
        }
        // The divider is the layer's stroke: mDividerHeight wide, in the given colour with alpha
        // applied, so alpha 0 hides it.
        bgGradientDrawable.setStroke((int) mDividerHeight, VViewUtils.applyAlphaToColor(color, alpha));
        setBackground(layerDrawable);
        if (LogUtils2.isDebug) {
            LogUtils2.info(TAG, "setDividerAlpha:" + alpha + " mNeedShowBackground:" + mNeedShowBackground + " dividerColor:" + Integer.toHexString(VViewUtils.applyAlphaToColor(color, alpha)) + " mDividerHeight:" + mDividerHeight);
        }
    }

    private void updateTabLayoutParams() {
        // Type 10 and tab mode 0 adjust each tab's padding, plus height and content insets by
        // orientation; pads always use the portrait values.
        if (mTabLayoutType == 10 || getTabMode() == 0) {
            for (int index = 0; index < getTabCount(); index++) {
                updateTabPadding(getTabAt(index));
            }
            // Phone landscape uses the landscape height for type 10 and a dedicated horizontal
            // content padding.
            if (!FeatureUtils.isPad() && mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (mTabLayoutType == 10) {
                    setDefaultHeight(mTabLayoutHeightLandScape);
                }
                int childrenPaddingHorizontal = ColorUtils2.getDimensionPx(mContext, R.dimen.torviria_vtablayout_4_content_padding_landscape);
                setContentInsetStartEnd(childrenPaddingHorizontal, childrenPaddingHorizontal);
            } else {
                if (mTabLayoutType == 10) {
                    setDefaultHeight(mTabLayoutHeight);
                }
                setContentInsetStartEnd(defaultContentInsetStart, defaultContentInsetEnd);
            }
        } else if (mTabLayoutType == 12) {
            // Type 12 uses margins instead of content insets: the start inset in portrait or on
            // pads.
            int paddingHorizontalMin = defaultContentInsetStart;
            if (!FeatureUtils.isPad() && mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Phone landscape margin is 26 dp when isVos7 is true and 24 dp otherwise.
                int margin = DensityUtils2.dpToPx(CanvasUtils.isVos7() ? 26f : 24f);
                if (isDisplayCutout) {
                    if (mResponsiveState != null && (mResponsiveState.deviceType == 16 || mResponsiveState.getLayoutInfo().getScreenType() == 4)) {
                        // With a side cutout and a matching responsive state, the margin becomes
                        // the larger of the right navigation bar inset and a small dp value plus
                        // the status bar height, for example max(0, 30 + 80) = 110 px.
                        margin = Math.max(mNavigationBarHeight, (CanvasUtils.isVos7() ? DensityUtils2.dpToPx(11f) : DensityUtils2.dpToPxWithContext(mContext, 10f))
                                + StatusBarUtils.getStatusBarHeight(mContext));
                    }
                }
                paddingHorizontalMin = margin;
            }
            setMarginLeftRight(paddingHorizontalMin, paddingHorizontalMin);
        }
    }

    public void setSelectTab(int tabIndex) {
        // Selects with animation.
        setSelectTab(tabIndex, true);
    }

    /**
     * 通过索引设置tablayout选中tab
     *
     * @param tabIndex
     * @param isEnableAnim is use animation
     */
    public void setSelectTab(final int tabIndex, boolean isEnableAnim) {
        // Indexes outside 0 to tabCount - 1 are ignored.
        int tabCount = getTabCount();
        if (tabIndex >= 0 && tabIndex < tabCount) {
            final Tab tab = getTabAt(tabIndex);
            if (tab != null) {
                // Without animation, styling waits for the next layout because text sizes cannot
                // be applied before layout is done.
                if (!isEnableAnim && tabIndex != 0) {
                    //布局还未完成就获取选中项，会导致设置字号失败，因此等待布局完成后处理
                    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed first so the callback runs once.
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // The tab list may have changed before layout; the work is skipped if
                            // another tab now sits at this index.
                            if (tab != getTabAt(tabIndex)) {
                                return;
                            }
                            // Moves the indicator to the tab without animation, then applies the
                            // selected size with zero duration.
                            setScrollPosition(tabIndex, 0, false, false);
                            if (tab.getCustomView() != null) {
                                animateSize(tab.getCustomView(), true, 0, tabIndex);
                            }
                            enableTabAnim(true);
                        }
                    });
                } else {
                    // Tab 0 is selected automatically by the base class, so after layout its
                    // colour and size are re-applied with zero duration.
                    selectTab(tab);
                    enableTabAnim(true);
                    if (tabIndex == 0) {
                        // 因为tablayout中index0的tab会自动选中，在布局完成后再对齐其选中样式
                        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                if (tab != getTabAt(tabIndex)) {
                                    return;
                                }
                                animateColor(tab.getCustomView(), true, 0);
                                animateSize(tab.getCustomView(), true, 0);
                            }
                        });
                    }
                }
            }
            // A non-animated selection also resets the unselected style on every other tab.
            if (!isEnableAnim) {
                resetUnselect(tabIndex);
            }
        }
    }

    public void addTabItem(CharSequence content) {
        // Adds with animation enabled.
        addTabItem(content, true);
    }

    /**
     * //常用设置Tab样式
     *
     * @param content
     * @param isEnableAnim 是够开启动画默认开启
     */
    public void addTabItem(CharSequence content, boolean isEnableAnim) {
        // Stores the animation flag before addTab so the base class sees it.
        enableTabAnim(isEnableAnim);
        VTabLayoutInternal.Tab tab = newTab().setText(content);
        // Only the first tab is selected on insertion, and only when animations are enabled.
        addTab(tab, getTabCount() == 0 && isEnableAnim);
        if (tab.tabView != null && tab.tabView.getTextView() != null) {
            setTextWeightAndFontScaleLevel(tab.tabView.getTextView());
        }
        // Re-applied after every tab so new start-over items also get the offset.
        setIndicatorOffsetY(mCustomIndicatorOffset);
        // Type 12 tabs are ellipsized right away.
        if (mTabLayoutType == 12) {
            updateTextViewEllipsize(tab);
        }
    }

    public void addCustomTabItem(CharSequence name) {
        // Adds with animation enabled.
        addCustomTabItem(name, true);
    }

    /**
     * 自定义View
     *
     * @param content
     * @param isEnableAnim
     */
    public void addCustomTabItem(CharSequence content, boolean isEnableAnim) {
        enableTabAnim(isEnableAnim);
        isUseVivoCustom = true;
        boolean custom = true;
        // Continuous mode uses an inflated TextView as the custom view; start-over mode builds a
        // TabItemStyle that is also tracked in mTabItems.
        if (mMoveType == TYPE_MOVE_CONTINUOUS) {
            VTabLayoutInternal.Tab tab = newTab();
            TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.torviria_vtablayout_move_continuous_tab_item, tab.tabView, false);
            if (!mIsOverSeas) {
                // Turns off the TextView's hidden layout option through reflection; see
                // disableFLayout.
                disableFLayout(mContext, textView);
            }
            textView.setText(content);
            setTextWeightAndFontScaleLevel(textView);
            textView.setLayoutDirection(getLayoutDirection());
            boolean isFirst = getTabCount() == 0;
            // The first tab is styled as selected before it is added; with animation it also runs
            // the short ADD_TAB_ANIMATOR_DURATION size animation.
            setTextSelected(textView, isFirst);
            if (isFirst && isEnableAnim) {
                animateSize(textView, true, ADD_TAB_ANIMATOR_DURATION);
            }
            addTab(tab.setCustomView(textView), isFirst);
            // skipInLayout is set and the selection listener attached so later selections animate
            // the text.
            skipInLayout = true;
            addOnTabSelectedListener(mCustomTabSelectedListener);
        } else {
            VTabLayoutInternal.Tab tab = newTab();
            // Button style uses TabLayoutHelper items and updates margins after each addition.
            if (mShowButtonStyle) {
                TabItemStyle item = TabLayoutHelper.createButton(mContext, tab);
                item.setText(content);
                item.setSize(mNormalSize, mSelectSize);
                item.setTabLayoutArea(mTabLayoutArea);
                addTab(tab.setCustomView((View) item), getTabCount() == 0 && custom);
                // mTabItems is appended in the same order as the tabs, which removeTabItem relies
                // on when it removes by index.
                mTabItems.add(item);
                TabLayoutHelper.updateMargins(this);
            } else {
                // Each start-over item receives the ambient light, border drawables, indicator
                // colour, sizes and animation type, since it draws its own selection state.
                VTabItemStartOverImpl item = (VTabItemStartOverImpl) LayoutInflater.from(mContext).inflate(R.layout.torviria_vtablayout_start_over_tab_item, tab.tabView, false);
                item.setLayoutDirection(getLayoutDirection());
                item.setTabLayoutAmbientLightId(effectLightId);
                item.setTabLayoutAmbientDrawable(mTabLayoutAmbientDrawable);
                item.setTabLayoutBorderDrawable(mTabLayoutBorderDrawable);
                item.setInnerBorderEffectColors(arrayColor);
                item.setText(content);
                if (!isCollapsingTabLayout && OsVersionUtils.isOriginOs(mContext) && mTabLayoutType == 10) {
                    item.setCollapsingTabLayout(isCollapsingTabLayout);
                }
                item.setIndicatorColor(tabSelectedIndicatorColor);
                setTextWeightAndFontScaleLevel(item.getTextView());
                item.setSize(mNormalSize, mSelectSize);
                item.setAnimType(mAnimationType);
                item.setTabLayoutArea(mTabLayoutArea);
                addTab(tab.setCustomView(item), getTabCount() == 0 && custom);
                mTabItems.add(item);
            }
        }
        setIndicatorOffsetY(mCustomIndicatorOffset);
    }

    public void addCustomSubTitleTabItem(TabItemStyle item, boolean isEnableAnim) {
        // Adds a caller-built TabItemStyle as the custom view without tracking it in mTabItems, so
        // start-over setters that loop over that list do not reach it.
        enableTabAnim(isEnableAnim);
        boolean custom = true;
        isUseVivoCustom = true;
        isCustomSubTitleTabItem = true;
        VTabLayoutInternal.Tab tab = newTab();
        tab.setCustomView((View) item);
        if (item.getTextView() != null) {
            setTextWeightAndFontScaleLevel(item.getTextView());
        }
        // Only the first tab is selected on insertion, and only when animations are enabled.
        addTab(tab, getTabCount() == 0 && isEnableAnim && custom);
    }

    public void changeTabText(Tab tab, String text) {
        if (tab != null && tab.tabView != null) {
            // Enables the width clamp in setTextSizeSelectPercent and resets the maximum tab width
            // before the text changes.
            isCanChangeTextLength = true;
            setTabMaxWidth(maxTabLayoutWidth);
            if (tab.getCustomView() instanceof TextView) {
                ((TextView) tab.getCustomView()).setText(text);
                tab.getCustomView().invalidate();
                tab.getCustomView().requestLayout();
                // Setting the same custom view again makes the tab refresh its view state.
                tab.setCustomView(tab.getCustomView());
            } else if (tab.getCustomView() instanceof TabItemStyle) {
                ((TabItemStyle) tab.getCustomView()).getTextView().setText(text);
                ((TabItemStyle) tab.getCustomView()).getTextView().invalidate();
                ((TabItemStyle) tab.getCustomView()).getTextView().requestLayout();
            } else {
                tab.setText(text);
                if (tab.tabView.getTextView() != null) {
                    tab.tabView.getTextView().invalidate();
                    tab.tabView.getTextView().requestLayout();
                }
            }
            // Re-ellipsizes and relayouts the whole strip, since the new text may change tab
            // widths.
            setTextViewEllipsize(tab);
            invalidate();
            requestLayout();
        }
    }

    public void setTabText(int tabIndex, CharSequence text) {
        // Sets plain tab text only; custom views and ellipsizing are not updated here.
        int tabCount = getTabCount();
        if (tabIndex >= 0 && tabIndex < tabCount) {
            final Tab tab = getTabAt(tabIndex);
            if (tab == null) {
                return;
            }
            tab.setText(text);
        }
    }

    public void removeTabItem(int tabIndex) {
        //deal with custom view
        removeTabAt(tabIndex);
        if (tabIndex < mTabItems.size()) {
            mTabItems.remove(tabIndex);
        }
    }

    public void setButtonStylePaddingAndBottom(int padding, int bottom) {
        // Only button-style start-over items have button padding; in other modes this does
        // nothing.
        if (mMoveType == TYPE_START_OVER && mShowButtonStyle) {
            for (TabItemStyle item : mTabItems) {
                item.setButtonPaddingTopAndBottom(padding, bottom);
            }
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        // Stored so setViewDefaultColor can restore it after theme changes.
        this.mDefaultIndicatorColor = indicatorColor;
        onlySetIndicatorColor(mDefaultIndicatorColor);
    }

    public void setTabItemColors(ColorStateList colors) {
        // Continuous mode colours text through the base class; start-over items get the list
        // directly.
        if (mMoveType == TYPE_MOVE_CONTINUOUS) {
            setTabTextColors(colors);
        } else {
            for (TabItemStyle item : mTabItems) {
                item.setColors(colors);
            }
        }
        // Caches the enabled-selected and enabled colours, with resource fallbacks, for
        // animateColor and later refreshes.
        mSelectColor = colors.getColorForState(ENABLED_SELECTED_STATE_SET, ContextCompat.getColor(mContext, R.color.torviria_vtablayout_item_select_color_rom13_0));
        mNormalColor = colors.getColorForState(ENABLED_STATE_SET, ContextCompat.getColor(mContext, R.color.torviria_vtablayout_item_normal_color_rom13_0));
    }

    public void setTabItemColorsButtonStyle(int normalTextColor, int selectTextColor, int normalBackColor, int selectBackColor) {
        // Only button-style start-over items are affected.
        if (mMoveType == TYPE_START_OVER && mShowButtonStyle) {
            for (TabItemStyle item : mTabItems) {
                item.setButtonStyleColors(normalTextColor, selectTextColor, normalBackColor, selectBackColor);
            }
        }
    }

    public void setFollowNightSystemColor(boolean isFollow) {
        // Only button-style start-over items are affected.
        if (mMoveType == TYPE_START_OVER && mShowButtonStyle) {
            for (TabItemStyle item : mTabItems) {
                item.setFollowNightSystemColor(isFollow);
            }
        }
    }

    public void setAnimationType(int animationType) {
        // Start-over items get the new type immediately; in both modes it is stored for items
        // created later.
        if (mMoveType != TYPE_MOVE_CONTINUOUS) {
            for (TabItemStyle item : mTabItems) {
                item.setAnimType(animationType);
                item.setTabLayoutArea(mTabLayoutArea);
            }
        }
        this.mAnimationType = animationType;
    }

    public void setMoveType(int moveType) {
        // Nothing happens when the type is unchanged.
        if (mMoveType == moveType) {
            return;
        }
        mMoveType = moveType;
        final int tabCount = getTabCount();
        // Start-over hides the shared indicator and bottom padding, then wraps each tab's text in
        // a new start-over item.
        if (mMoveType == TYPE_START_OVER) {
            setIndicatorHeight(0);
            setTabPaddingBottom(0);
            for (int index = 0; index < tabCount; index++) {
                final Tab tab = getTabAt(index);
                if (tab != null) {
                    // Inflated without a parent since the tab attaches it through setCustomView.
                    VTabItemStartOverImpl item = (VTabItemStartOverImpl) LayoutInflater.from(mContext).inflate(R.layout.torviria_vtablayout_start_over_tab_item, null);
                    item.setLayoutDirection(getLayoutDirection());
                    item.setText(tab.getTabText());
                    item.setAnimType(mAnimationType);
                    item.setTabLayoutArea(mTabLayoutArea);
                    tab.setCustomView(item);
                    mTabItems.add(item);
                }
            }
        } else {
            // Going back to continuous mode moves each start-over item's text onto the tab and
            // drops the custom view and its list entry.
            for (int index = 0; index < tabCount; index++) {
                final Tab tab = getTabAt(index);
                if (tab != null) {
                    View view = tab.getCustomView();
                    if (view instanceof VTabItemStartOverImpl) {
                        VTabItemStartOverImpl item = (VTabItemStartOverImpl) view;
                        tab.setText(item.getTextView().getText());
                        tab.setCustomView(null);
                        mTabItems.remove(item);
                    }
                }
            }
        }
    }

    public void setAnimationDuration(int duration) {
        // Continuous mode sets the shared indicator duration; start-over items take it directly.
        // mAnimatorDuration, used for text colour and size, is updated in both cases.
        if (mMoveType == TYPE_MOVE_CONTINUOUS) {
            this.tabIndicatorAnimationDuration = duration;
        } else {
            for (TabItemStyle item : mTabItems) {
                item.setAnimationDuration(duration);
            }
        }
        mAnimatorDuration = duration;
    }

    /**
     * 设置tab未选中与选中时的文字大小，该方法需要在所有tab添加后调用
     *
     * @param minWidth
     * @param maxWidth
     */
    @Deprecated
    public void setTabItemSize(float minWidth, float maxWidth) {
        // In continuous mode the new sizes are applied to every tab at once with zero duration,
        // selected tabs enlarged; a null tab stops the loop.
        if (mMoveType == TYPE_MOVE_CONTINUOUS) {
            mNormalSize = minWidth;
            mSelectSize = maxWidth;
            final int tabCount = getTabCount();
            for (int i = 0; i < tabCount; i++) {
                final Tab tab = getTabAt(i);
                if (tab == null) {
                    return;
                }
                animateSize(tab.getCustomView(), i == getSelectedTabPosition(), 0);
            }
        } else {
            // Start-over items store the sizes themselves.
            for (TabItemStyle item : mTabItems) {
                item.setSize(minWidth, maxWidth);
            }
        }
    }

    public void setCoordinatorOffsetChanged(float offset) {
        // Only collapsing layouts react to header offset changes.
        if (!isCollapsingTabLayout) {
            LogUtils2.info(TAG, "setCoordinatorOffsetChanged vCollapsingTabLayout = false");
            return;
        }
        // Text sizes move from their expanded values toward the shared minimum as the offset falls
        // toward -1; see lerpVarOverStartEnd.
        float selectTextSize = lerpVarOverStartEnd(selectMaxTextSize, minTextSize, offset, false);
        float normalTextSize = lerpVarOverStartEnd(unSelectMaxTextSize, minTextSize, offset, false);
        // Indicator height and corner radius use calculateMiddleValue, reaching their expanded
        // values at offset 0 or above.
        float indicatorHeight = calculateMiddleValue(minIndicatorHeight, maxIndicatorHeight, offset);
        float indicatorRadius = calculateMiddleValue(tabIndicatorCornerRadius, tabIndicatorCornerMaxRadius, offset);
        setTabItemSize(normalTextSize, selectTextSize);
        setIndicatorHeight((int) indicatorHeight);
        // A negative base radius leaves the indicator radius alone.
        if (tabIndicatorCornerRadius >= 0) {
            slidingTabIndicator.setSelectedIndicatorRadius(indicatorRadius);
        }
    }

    public int getIndicatorHeight() {
        return tabIndicatorHeight;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        // Continuous mode sets the shared indicator height; start-over items set their own.
        if (mMoveType == TYPE_MOVE_CONTINUOUS) {
            setSelectedTabIndicatorHeight(indicatorHeight);
        } else {
            for (TabItemStyle item : mTabItems) {
                item.setIndicatorHeight(indicatorHeight);
            }
        }
    }

    public void setIndicatorOffsetY(int y) {
        // Continuous mode stores the offset and requests layout; start-over items apply it
        // directly.
        if (mMoveType == TYPE_MOVE_CONTINUOUS) {
            this.tabOffsetY = y;
            requestLayout();
        } else {
            for (TabItemStyle item : mTabItems) {
                item.setIndicatorOffsetY(y);
            }
        }
    }

    public void setBackgroundColorResId(int backgroundColorResId) {
        // The id is always stored, but painting happens only without a global theme and without
        // blur; the blur callback calls this again when blur fails.
        this.mDefaultBackgroundColorResId = backgroundColorResId;
        if (!mIsGlobalTheme && !mIsBlurEnable) {//开启模糊，不处理背景颜色
            updateBackgroundDrawableColor(ColorUtils2.getColor(mContext, mDefaultBackgroundColorResId));
        } else {
            if (LogUtils2.isDebug) {
                LogUtils2.info(TAG, "setBackgroundColorResId mIsBlurEnable:" + mIsBlurEnable + " mIsGlobalTheme:" + mIsGlobalTheme);
            }
        }
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        // Only a real change refreshes; start-over items are told as well.
        if (this.mFollowSystemColor != followSystemColor) {
            this.mFollowSystemColor = followSystemColor;
            if (mMoveType == TYPE_START_OVER) {
                for (TabItemStyle item : mTabItems) {
                    item.setFollowSystemColor(followSystemColor);
                }
            }
            updateIndicatorColor();
        }
    }

    public void setFollowSystemBackgroundColor(boolean followSystemBackgroundColor) {
        // Only a change refreshes; setMyDynamicColor and setViewDefaultColor read this flag.
        if (followSystemBackgroundColor != mFollowSystemBackgroundColor) {
            mFollowSystemBackgroundColor = followSystemBackgroundColor;
            updateIndicatorColor();
        }
    }

    public void setFollowSystemFillet(boolean followSystemFillet) {
        // Only a change recomputes the corner radius.
        if (this.mFollowSystemFillet != followSystemFillet) {
            this.mFollowSystemFillet = followSystemFillet;
            updateCornerRadius();
        }
    }

    public void disableUIModeChange(boolean disableUIModeChange) {
        // Read by onConfigurationChanged when night mode switches.
        this.mDisableUIModeChange = disableUIModeChange;
    }

    public void disableDivider(float dividerAlpha, boolean changeToBackgroundColor) {
        // Divider colour is either the background colour, which blends the divider into the fill,
        // or the divider colour resource.
        setDividerAlpha(dividerAlpha, ColorUtils2.getColor(mContext, changeToBackgroundColor ? mDefaultBackgroundColorResId : mDividerColorResId));
    }

    public void setDividerAlpha(float dividerAlpha) {
        // Uses the divider colour resource.
        setDividerAlpha(dividerAlpha, ColorUtils2.getColor(mContext, mDividerColorResId));
    }

    public void setDividerHeight(float dividerHeight) {
        // Stored only; call setDividerAlpha afterwards to redraw the stroke.
        this.mDividerHeight = dividerHeight;
    }

    public void setBlurEnable(final boolean isEnable) {
        // The callback reports whether blur took effect, and the solid background follows that
        // result.
        this.mIsBlurEnable = isEnable;
        VBlurUtils.setBlurEffectWithoutParams(this, 2, false, isEnable, mIsGlobalTheme, false, 1, new BlurCallback() {
            @Override
            public void isBlurSuccess(boolean isBlur) {
                // A successful blur hides the solid background; a failed one repaints it unless a
                // global theme is active.
                mNeedShowBackground = !isBlur;
                if (!isBlur && !mIsGlobalTheme) {
                    setBackgroundColorResId(mDefaultBackgroundColorResId);
                }
            }
        });
    }

    @Deprecated
    public void isCardStyle(boolean isCardStyle) {
        setCardStyle(isCardStyle);
    }

    public void setCardStyle(boolean isCardStyle) {
        // Ignored while the background is hidden by blur or when the value is unchanged.
        if (LogUtils2.isDebug) {
            LogUtils2.info(TAG, "setCardStyle:" + isCardStyle + " mNeedShowBackground:" + mNeedShowBackground);
        }
        if (mNeedShowBackground && this.mIsCardStyle != isCardStyle) {
            this.mIsCardStyle = isCardStyle;
            // Card colour needs rom version 15 or later, or a special device.
            mShowCardStyleBg = isCardStyle && (OsVersionUtils.getRomVersion(mContext) >= 15 || OsVersionUtils.isSpecialDevice(mContext));
            mDefaultBackgroundColorResId = mShowCardStyleBg ? R.color.torviria_vtablayout_bg_card_color_rom13_0 : R.color.torviria_vtablayout_bg_color_rom13_0;
            setBackgroundColorResId(mDefaultBackgroundColorResId);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A null tab ends the loop and the method early.
        super.setEnabled(enabled);
        int tabCount = getTabCount();
        for (int i = 0; i < tabCount; i++) {
            Tab tab = getTabAt(i);
            if (tab == null) {
                return;
            }
            tab.tabView.setEnabled(enabled);
        }
        // Disabling also blocks touch scrolling; alpha is 0.4 in night mode and 0.3 otherwise, and
        // 1 when enabled.
        this.scroll = enabled;
        if (VThemeIconUtils.isNightMode(mContext)) {
            setAlpha(!enabled ? 0.4f : 1f);
        } else {
            setAlpha(!enabled ? 0.3f : 1f);
        }
    }

    @Override
    public void setLayoutDirection(int layoutDirection) {
        // Every existing tab follows the new direction; tabs added later get it from
        // getLayoutDirection.
        super.setLayoutDirection(layoutDirection);
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                tab.setLayoutDirection(layoutDirection);
            }
        }
    }

    @Override
    public boolean isLightEffectEnable() {
        // Start-over mode reports the first item's state, or false when there are no items.
        if (mMoveType == TYPE_MOVE_CONTINUOUS) {
            return super.isLightEffectEnable();
        } else {
            for (TabItemStyle item : mTabItems) {
                return item.isLightEffectEnable();
            }
        }
        return false;
    }

    @Override
    public void setLightEffectEnable(boolean isLightEffectEnable) {
        // Only isOriginOs systems support the effect; elsewhere the call does nothing.
        if (!OsVersionUtils.isOriginOs(mContext)) {
            return;
        }
        if (mMoveType == TYPE_MOVE_CONTINUOUS) {
            super.setLightEffectEnable(isLightEffectEnable);
        } else {
            for (TabItemStyle item : mTabItems) {
                item.setLightEffectEnable(isLightEffectEnable);
            }
        }
    }

    public void setScroll(boolean scroll) {
        // See the scroll field; this does not change the enabled state.
        this.scroll = scroll;
    }

    @Override
    public void setTabLayoutPaddingEnd(int end) {
        // Delegates to the base class unchanged.
        super.setTabLayoutPaddingEnd(end);
    }

    public void setFontScaleLevel(int fontScaleLevel) {
        // Type 12 keeps its sizes.
        if (mTabLayoutType == 12) {
            return;
        }
        this.mDefaultFontScaleLevel = fontScaleLevel;
        // Selected and normal sizes are recomputed from their SP values at the given level and
        // then passed through scaleTextSize; existing tabs are not restyled here.
        mSelectSize = TextViewUtils.calculateTextSize(mContext, mSelectSizeSPValue, mDefaultFontScaleLevel);
        mNormalSize = TextViewUtils.calculateTextSize(mContext, mNormalSizeSPValue, mDefaultFontScaleLevel);
        mSelectSize = ColorUtils2.scaleTextSize(mContext, mSelectSize);
        mNormalSize = ColorUtils2.scaleTextSize(mContext, mNormalSize);
    }

    public String getAllTabText() {
        // Joins tab texts with a trailing space each, so tabs A and B give "A B ".
        StringBuilder value = new StringBuilder();
        int tabCount = getTabCount();
        if (tabCount < 0) {
            return value.toString();
        }
        for (int i = 0; i < tabCount; i++) {
            CharSequence nowText = getTabAt(i).getTabText();
            value.append(nowText).append(" ");
        }
        return value.toString();
    }

    public void onConfigureTab(Tab tab, CharSequence text) {
        // Configures with animation enabled.
        onConfigureTab(tab, text, true);
    }

    public void onConfigureTab(Tab tab, CharSequence text, boolean isEnableAnim) {
        // Stores the animation flag, sets the text and applies weight and font scaling to the
        // tab's own TextView.
        enableTabAnim(isEnableAnim);
        tab.setText(text);
        setTextWeightAndFontScaleLevel(tab.tabView.getTextView());
        setIndicatorOffsetY(mCustomIndicatorOffset);
    }

    public void onConfigureCustomTab(Tab tab, String name) {
        // Configures with animation enabled.
        onConfigureCustomTab(tab, name, true);
    }

    public void onConfigureCustomTab(Tab tab, CharSequence name, boolean isEnableAnim) {
        // Fills in an existing tab: unlike addCustomTabItem, the continuous and plain start-over
        // paths do not call addTab, while the button-style path does.
        enableTabAnim(isEnableAnim);
        if (mMoveType == TYPE_MOVE_CONTINUOUS) {
            TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.torviria_vtablayout_move_continuous_tab_item, tab.tabView, false);
            if (!mIsOverSeas) {
                disableFLayout(mContext, textView);
            }
            textView.setText(name);
            textView.setLayoutDirection(getLayoutDirection());
            setTextWeightAndFontScaleLevel(textView);
            // The tab counts as selected only when no tabs exist yet.
            boolean isSelected = getTabCount() == 0;
            setTextSelected(textView, isSelected);
            if (isSelected && isEnableAnim) {
                // A non-collapsing type 10 layout on the isOriginOs path also gets the rom 16
                // bottom padding before the first size animation.
                if (OsVersionUtils.isOriginOs(mContext) && !isCollapsingTabLayout && mTabLayoutType == 10) {
                    setTabPaddingBottom(ColorUtils2.getDimensionPx(mContext, R.dimen.torviria_vtablayout_title_bottom_padding_rom16_0));
                }
                animateSize(textView, true, ADD_TAB_ANIMATOR_DURATION);
            }
            tab.setCustomView(textView);
            skipInLayout = true;
            addOnTabSelectedListener(mCustomTabSelectedListener);
        } else {
            if (mShowButtonStyle) {
                TabItemStyle item = TabLayoutHelper.createButton(mContext, tab);
                item.setText(name);
                item.setTabLayoutArea(mTabLayoutArea);
                addTab(tab.setCustomView((View) item), getTabCount() == 0);
                mTabItems.add(item);
                TabLayoutHelper.updateMargins(this);
            } else {
                VTabItemStartOverImpl item = (VTabItemStartOverImpl) LayoutInflater.from(mContext).inflate(R.layout.torviria_vtablayout_start_over_tab_item, tab.tabView, false);
                item.setLayoutDirection(getLayoutDirection());
                item.setTabLayoutAmbientLightId(effectLightId);
                item.setTabLayoutAmbientDrawable(mTabLayoutAmbientDrawable);
                item.setTabLayoutBorderDrawable(mTabLayoutBorderDrawable);
                item.setInnerBorderEffectColors(arrayColor);
                item.setText(name);
                setTextWeightAndFontScaleLevel(item.getTextView());
                item.setIndicatorColor(tabSelectedIndicatorColor);
                if (!isCollapsingTabLayout && OsVersionUtils.isOriginOs(mContext) && mTabLayoutType == 10) {
                    item.setCollapsingTabLayout(isCollapsingTabLayout);
                }
                item.setSize(mNormalSize, mSelectSize);
                item.setAnimType(mAnimationType);
                item.setTabLayoutArea(mTabLayoutArea);
                tab.setCustomView(item);
                mTabItems.add(item);
            }
        }
        setIndicatorOffsetY(mCustomIndicatorOffset);
    }

    @Override
    public int getTabLayoutType() {
        return mTabLayoutType;
    }

    @Override
    protected void onConfigurationChanged(Configuration config) {
        // Refreshes the responsive state so later inset and margin code sees the new window.
        super.onConfigurationChanged(config);
        mResponsiveState = ResponsiveStateManager.getResponsiveState(mContext);
        // In free-form windows the colours are refreshed on every configuration change.
        if (isInFreeFormMode(mContext)) {//小窗模式，update颜色
            updateIndicatorColor();
        }
        int newUiMode = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Only a switch of the night bits triggers the colour refresh below.
        if (mCurrentUIMode != newUiMode) {
            mCurrentUIMode = newUiMode;
            // Re-running the blur setup repaints the background for the new mode.
            if (!mDisableUIModeChange) {
                //实时更新白天夜晚背景色变化
                setBlurEnable(mIsBlurEnable);
                // Type 12 refreshes its colours and returns here, so changeMode and the
                // orientation and fold handling below are skipped for this call.
                if (mTabLayoutType == 12) {
                    updateIndicatorColor();
                    return;
                }
                //实时更新白天夜晚标题标签字体颜色
                if (!mIsGlobalTheme) {
                    // Without a global theme, the text colours are reloaded from resources that
                    // resolve per mode.
                    mSelectColor = ContextCompat.getColor(getContext(), R.color.torviria_vtablayout_item_select_color_rom13_0);
                    mNormalColor = ContextCompat.getColor(getContext(), R.color.torviria_vtablayout_item_normal_color_rom13_0);
                    if (mIsOverSeas) {
                        updateIndicatorColor();
                    } else {
                        setTabItemColors(createColorStateList(mNormalColor, mSelectColor));
                    }
                }
            }
            // Runs even when UI mode handling is disabled.
            changeMode(mCurrentUIMode);
        }

        // The fold check runs only when orientation is unchanged, so an orientation change does
        // not update the stored fold state in the same call.
        if (mCurrentOrientation != config.orientation || isFoldStatusChange(config) || isInFreeFormMode(mContext)) {
            //宽度、对齐和四周边缘效果绘制更新
            Tab currentTab = getTabAt(getSelectedTabPosition());
            if (currentTab != null && currentTab.tabView != null) {
                TabView currentTabView = currentTab.tabView;
                // Waits for the next layout of the selected tab, since widths and positions are
                // only valid then.
                currentTabView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        TabView targetView = currentTabView;
                        // Removed first so this runs once.
                        targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        //小窗下重新定位到选中Tab，否则直接滚动到选中位置
                        if (isInFreeFormMode(mContext)) {
                            // Free-form windows animate to the selected tab and redo margins;
                            // otherwise the strip jumps there without animation.
                            animateToTab(getSelectedTabPosition());
                            updateTabLayoutParams();
                        } else {
                            setScrollPosition(getSelectedTabPosition(), 0, false, false);
                        }
                        // Re-applies the selected text style so weights stay as they were after
                        // the colour change.
                        if (!(OsVersionUtils.isRomSpecialVersion() || mShowButtonStyle) || mTabLayoutType == 10) {
                            setTextSelected(targetView.getTextView(), true);//避免随着颜色变化设定粗体字字重样式变化
                        }
                    }
                });
            }
            //方向变化时更新布局参数
            if (mCurrentOrientation != config.orientation) {
                // Stores the orientation before updating layout parameters, which read it.
                mCurrentOrientation = config.orientation;
                updateTabLayoutParams();
            }

            // Window mode 4 installs the inset listener and mode 8 removes it; other modes leave
            // it alone.
            if (mResponsiveState != null) {
                if (mResponsiveState.windowMode == 4) {
                    setWindowInsetListener(this);
                } else if (mResponsiveState.windowMode == 8) {
                    setOnApplyWindowInsetsListener(null);
                }
            }

            // Recomputes tab text widths for the new size.
            updateAllTabTextMaxWidth();
        }
    }

    @Override
    //clear the helper group list & clear current obj's list
    public void removeAllTabs() {
        // mTabItems is cleared as well so it stays aligned with the tab list.
        super.removeAllTabs();
        mTabItems.clear();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Colours are refreshed each time the view becomes visible, picking up system colour
        // changes made while hidden.
        if (visibility == View.VISIBLE) {
            updateIndicatorColor();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Becoming visible in the window also refreshes the corner radius.
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            updateIndicatorColor();
            updateCornerRadius();
        }
    }

    private void updateIndicatorColor() {
        // VThemeIconUtils picks which callback runs for the current system state. Type 12 derives
        // indicator, text and tab background colours from the theme in each callback; other types
        // mostly change the indicator and pass text colours to setTabDynamicColor.
        VThemeIconUtils.updateSystemColor(mContext, mFollowSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColorNightMode() {
                // Type 12 uses one colour for both text states plus a translucent tab background
                // made from it.
                if (mTabLayoutType == 12) {
                    tabIndicatorColor = VThemeIconUtils.getSystemColor(mContext,
                            VThemeIconUtils.GROUP_BASE, VThemeIconUtils.COLOR_PRIMARY);
                    onlySetIndicatorColor(tabIndicatorColor);

                    mSelectColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.GROUP_BASE, VThemeIconUtils.COLOR_PRIMARY_NIGHT);
                    mNormalColor = mSelectColor;
                    setTabBackgroundColor(ColorUtils2.applyAlpha(mSelectColor, 38));
                    setTabItemColors(createColorStateList(mNormalColor, mSelectColor));
                    return;
                }

                int indicatorColor = VThemeIconUtils.getSystemColor(mContext,
                        VThemeIconUtils.GROUP_INDICATOR, VThemeIconUtils.COLOR_INDICATOR_NIGHT);
                onlySetIndicatorColor(indicatorColor);
                int selectColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.GROUP_BASE, VThemeIconUtils.COLOR_PRIMARY_NIGHT);
                int normalColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.GROUP_BASE, VThemeIconUtils.COLOR_SECONDARY_NIGHT);
                setTabDynamicColor(selectColor, normalColor);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                if (mTabLayoutType == 12) {
                    setViewDefaultColor();
                    return;
                }

                // The third array entry is the indicator colour, converted for night mode.
                int indicatorColor = VThemeIconUtils.toNightModeColor(colors[2]);
                onlySetIndicatorColor(indicatorColor);
            }

            @Override
            public void setMyDynamicColor() {
                if (mTabLayoutType == 12) {
                    tabIndicatorColor = VThemeIconUtils.getSystemColor(mContext,
                            VThemeIconUtils.GROUP_BASE, VThemeIconUtils.COLOR_MAIN);
                    onlySetIndicatorColor(tabIndicatorColor);

                    mSelectColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.GROUP_BASE, VThemeIconUtils.COLOR_PRIMARY);
                    mNormalColor = mSelectColor;
                    setTabBackgroundColor(ColorUtils2.applyAlpha(mSelectColor, 13));
                    setTabItemColors(createColorStateList(mNormalColor, mSelectColor));
                    return;
                }

                int indicatorColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.GROUP_INDICATOR, VThemeIconUtils.COLOR_INDICATOR);
                onlySetIndicatorColor(indicatorColor);
                int selectColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.GROUP_BASE, VThemeIconUtils.COLOR_PRIMARY);
                int normalColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.GROUP_BASE, VThemeIconUtils.COLOR_SECONDARY);
                setTabDynamicColor(selectColor, normalColor);
                // Only with mFollowSystemBackgroundColor set is the fill repainted, using the card
                // background colour when card style is shown.
                if (mFollowSystemBackgroundColor) {
                    int color = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.GROUP_BASE, VThemeIconUtils.COLOR_MAIN);
                    int cardBgColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.GROUP_BASE, VThemeIconUtils.COLOR_CARD_BACKGROUND);
                    color = mShowCardStyleBg ? cardBgColor : color;
                    updateBackgroundDrawableColor(color);
                }
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                if (mTabLayoutType == 12) {
                    setViewDefaultColor();
                    return;
                }

                onlySetIndicatorColor(colors[2]);
            }

            @Override
            public void setSystemColorRom13AndLess(float elegantTextSwitcher) {
                if (mTabLayoutType == 12) {
                    setViewDefaultColor();
                    return;
                }

                // -1 means no legacy colour, and the indicator is left alone.
                int defaultColor = VThemeIconUtils.getLegacySystemColor();
                if (defaultColor != -1) {
                    onlySetIndicatorColor(defaultColor);
                }
            }

            @Override
            public void setViewDefaultColor() {
                if (mTabLayoutType == 12) {
                    tabIndicatorColor = ColorUtils2.getColor(mContext, R.color.torviria_vtablayout_item_segment_indicator_color_rom13_0);
                    onlySetIndicatorColor(tabIndicatorColor);
                    setTabBackgroundColor(getResources().getColor(R.color.torviria_vtablayout_segment_back_color_rom13_0));
                    mSelectColor = getResources().getColor(R.color.torviria_vtablayout_segment_item_select_color_rom15_0);
                    mNormalColor = getResources().getColor(R.color.torviria_vtablayout_segment_item_normal_color_rom15_0);
                    setTabItemColors(createColorStateList(mNormalColor, mSelectColor));
                    return;
                }

                // Global themes take a named system colour; otherwise the colour from
                // setIndicatorColor is restored.
                mDefaultIndicatorColor = mIsGlobalTheme ? ColorUtils2.getColor(mContext, ResourceIdUtils.getIdentifier(mContext, "title_btn_text_defualt_normal_light", "color", "vivo")) : mDefaultIndicatorColor;
                onlySetIndicatorColor(mDefaultIndicatorColor);
                // Text colours and background are reapplied only when following the system
                // background and a colour id is set.
                if (mFollowSystemBackgroundColor && mDefaultBackgroundColorResId != 0) {
                    setTabItemColors(createColorStateList(mNormalColor, mSelectColor));
                    setBackgroundColorResId(mDefaultBackgroundColorResId);
                }
            }

        });
    }

    @Override
    protected void refreshTabLayout() {
        //避免重复设置
        if (isChangeRefrshedTab) {
            // Runs once per instance, because the flag is never cleared here.
            return;
        }
        // Only tabs whose ellipsize has not been set yet are processed.
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null && !tab.isEllipsizeSet()) {
                setTextViewEllipsize(tab);
            }
        }
        //优化大字号下，多计算一次问题
        isChangeRefrshedTab = true;
    }

    void requestEndFocus() {
        // Does nothing without tabs or without a tab view for the last tab.
        int itemCount = getTabCount() - 1;
        if (itemCount < 0) return;

        Tab lastTab = getTabAt(itemCount);
        TabView lastTabView = lastTab != null ? lastTab.tabView : null;
        if (lastTabView == null) {
            return;
        }
        // Scrolls the last tab into view, then moves accessibility focus to it about 10 ms later
        // from the view's queue.
        scrollToPosition(itemCount);
        lastTabView.postDelayed(new Runnable() {
            @Override
            public void run() {
                lastTabView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
            }
        }, 10);
        LogUtils2.info(TAG, "requestEndFocus()");
    }

    @Override
    protected void dispatchScrollDurationChange() {
        // Delegates to the base class unchanged.
        super.dispatchScrollDurationChange();
    }

    /**
     * Callback receiving a scroll duration in milliseconds.
     */
    public interface ScrollDurationListener {
        void onScrollDurationChanged(long duration);
    }

    public void setScrollDurationChangeListener(ScrollDurationListener listener) {
        // Reports the current duration once right away; the listener is not kept for later
        // changes.
        if (listener != null) {
            listener.onScrollDurationChanged(getScrollDuration());
        }
    }

    static void disableFLayout(Context c, TextView view) {
        // Only rom version 14 or later is handled; older versions return without change.
        if (OsVersionUtils.getRomVersion(c) >= 14) {
            try {
                // The method is looked up once from the first view's class and cached for all
                // later calls.
                if (sDisableFLayoutMethod == null) {
                    sDisableFLayoutMethod = view.getClass().getDeclaredMethod("setEnableFLayout", boolean.class);
                    sDisableFLayoutMethod.setAccessible(true);
                }
                // Any reflection failure is logged and the view is left as is.
                sDisableFLayoutMethod.invoke(view, false);
            } catch (Exception e) {
                LogUtils2.error(TAG, "disableFLayout() error:" + e.getMessage());
            }
        }
    }

    public int getTabLayoutHeight(int orientation) {
        // Returns -1 when the height for that orientation was never set.
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? mTabLayoutHeightLandScape : mTabLayoutHeight;
    }

    public void setTabFollowSystemColor(boolean tabTextFollowSystemColor) {
        // A change refreshes colours through setTabDynamicColor.
        if (mTabTextFollowSystemColor != tabTextFollowSystemColor) {
            mTabTextFollowSystemColor = tabTextFollowSystemColor;
            updateIndicatorColor();
        }
    }

    public void setUnSelectTabFollowSystemColor(boolean unSelectTabTabTextFollowSystemColor) {
        // Only matters while mTabTextFollowSystemColor is false; see setTabDynamicColor.
        if (mUnSelectTabTabTextFollowSystemColor != unSelectTabTabTextFollowSystemColor) {
            mUnSelectTabTabTextFollowSystemColor = unSelectTabTabTextFollowSystemColor;
            updateIndicatorColor();
        }
    }

    @Override
    protected void setTextSelected(TextView textView, boolean isSelected) {
        // Null views are logged and ignored.
        if (textView == null) {
            LogUtils2.error(TAG, "textView: is null");
            return;
        }
        // Type 12 marks selection by weight only: 600 or 500 under isRomSpecialVersion, otherwise
        // bold or normal.
        if (mTabLayoutType == 12) {
            if (OsVersionUtils.isRomSpecialVersion()) {
                TextStyleUtils.setTextWeight(textView, isSelected ? 600 : 500);
            } else if (isSelected) {
                TextStyleUtils.setBoldText(textView);
            } else {
                TextStyleUtils.setNormalText(textView);
            }
            return;
        }
        // Type 11 re-applies weight and font scaling each time.
        if (mTabLayoutType == 11) {
            setTextWeightAndFontScaleLevel(textView);
        }
        // Button style sizes its own text, so no size is set here.
        if (mShowButtonStyle) {
            LogUtils2.info(TAG, "Tab mode is button, Do not set textSize");
            return;
        }
        // Equal sizes use the normal size and the type-specific weight, with no scaling.
        if (mNormalSize == mSelectSize) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalSize);
            setSubTabLayoutWeight(textView);
            return;
        }
        // The view keeps the normal size; selection is shown by scale 1 or 0 in
        // setTextSizeSelectPercent, which avoids a new layout for each change.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalSize);
        float[] textWidth = getTextWidth(textView, mNormalSize, mSelectSize);
        // Colours come from the current tab text colour list.
        setTextSizeSelectPercent(textView, textWidth[1], textWidth[0], isSelected ? 1f : 0f);
        textView.setTextColor(getTabTextColors());
    }

    public void setTextWeightAndFontScaleLevel(TextView textView) {
        // Null views are logged and ignored.
        if (textView == null) {
            LogUtils2.error(TAG, "textView is null");
            return;
        }
        // Applies the font scale level on the isOriginOs path; right-to-left type 11 text on rom
        // version 14 or later then gets level 6.
        if (OsVersionUtils.isOriginOs(mContext)) {
            TextViewUtils.applyFontScaleLevel(mContext, textView, mDefaultFontScaleLevel);
        }

        //rlt 大字体设置
        if (OsVersionUtils.getRomVersion(mContext) >= 14 && mTabLayoutType == 11 && isTextRtl(textView)) {
            TextViewUtils.applyFontScaleLevel(mContext, textView, mDefaultRLTFontScaleLevel);
        }

        if (mTabLayoutType == 11 && !mShowButtonStyle) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalSize);
        }
        //-字重设置
        if (OsVersionUtils.getRomVersion(mContext) >= 14 && mTabLayoutType == 10) {
            TextStyleUtils.setTextWeightRom14(textView, mTabTextWeight);
        } else {
            TextStyleUtils.setTextWeight(textView, mTabTextWeight);
        }
        //分段控制器主动设置字重
        if (mTabLayoutType == 11) {
            // Type 11 keeps the configured weight under isRomSpecialVersion and uses normal text
            // otherwise.
            if (OsVersionUtils.isRomSpecialVersion()) {
                TextStyleUtils.setTextWeight(textView, mTabTextWeight);
            } else {
                TextStyleUtils.setNormalText(textView);
            }
        }

        if (mTabLayoutType == 12) {
            if (OsVersionUtils.isRomSpecialVersion()) {
                TextStyleUtils.setTextWeight(textView, 500);
            } else {
                TextStyleUtils.setNormalText(textView);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Type 12 lets TabSlideHelper claim touches before the base class sees them.
        if ((mTabLayoutType == 12) && mTabSlideHelper.shouldInterceptTouch(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Type 12 hands every touch to TabSlideHelper and consumes it.
        if (mTabLayoutType == 12) {
            mTabSlideHelper.handleTouchEvent(ev);
        } else {
            // With scroll disabled touches are consumed unhandled; exceptions from the base class
            // are swallowed and the touch counts as consumed.
            if (scroll) {
                try {
                    return super.onTouchEvent(ev);
                } catch (Exception e) {
                    return true;
                }
            } else {
                return true;
            }
        }
        return true;
    }

    protected boolean isShowCardStyleBg() {
        // Read by subclasses or the package to know whether the card colour is active.
        return mShowCardStyleBg;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Margins, insets and text widths are computed against the current configuration once
        // attached.
        updateTabLayoutParams();
        updateAllTabTextMaxWidth();
    }

    public boolean isCollapsingTabLayout() {
        // Set in the base class; switches collapsing sizes and heights used throughout this class.
        return isCollapsingTabLayout;
    }

    /** Gives every tab a hover target the size of its view (in dp), with a corner value of 8. */
    public void setHoverEffect(com.vivo.widget.hover.HoverEffect hoverEffect) {
        // Nothing happens without hover support or without an effect object.
        if (!FeatureUtils.isHoverSupported() || hoverEffect == null) {
            return;
        }
        // Converts each tab's pixel size to dp with rounding: a 300 px tab at density 2.75 gives
        // 109.09 + 0.5, truncated to 109.
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getTabCount(); i++) {
            View tabView = getTabViewAt(i);
            if (tabView == null) {
                continue;
            }
            int widthDp = (int) (tabView.getWidth() / density + 0.5f);
            int heightDp = (int) (tabView.getHeight() / density + 0.5f);
            // Tabs not yet measured (0 dp) get no target, but their position is still updated.
            if (widthDp > 0 && heightDp > 0) {
                hoverEffect.addHoverTarget(tabView, new com.vivo.widget.hover.scene.SingleScene(), widthDp, heightDp, 8);
            }
            hoverEffect.updateTargetsPosition(tabView);
        }
    }
}

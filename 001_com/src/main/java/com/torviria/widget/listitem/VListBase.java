/*
 * Abstract list-row ViewGroup holding a title, optional subtitle, summary, icon and badge, plus
 * one trailing widget (arrow, switch or custom view), with a bottom divider and card-style
 * corners. Many methods first call isDomesticStyle: when it is false the call goes to
 * mVListBaseCompatEX, otherwise the work is done here on the shared m* fields. On the domestic
 * path the constructor reads dimensions into fields, several of them static and so shared by all
 * instances. It then prepares the divider paint and card bleed, and calls the subclass initView,
 * which creates the child views the rest of the class uses. Subclasses measure and lay out the
 * children with childMeasure, the width helpers and initLineParams, and onDraw paints the divider
 * from the coordinates initLineParams stored.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import accessibility.AccessHighTextManager;
import com.torviria.core.utils.ColorGrayUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ComponentVersionUtils;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VStyleUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.grid.container.GridContainerRegistry;
import com.torviria.widget.vclickdrawable.ClickDrawableConfig;
import com.torviria.widget.vclickdrawable.ClickFeedbackDrawable;
import gridrule.GridResponsive;
import gridrule.GridRule;
import symbol.ImageLoader;

import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class VListBase extends ViewGroup implements DragItemInfo, GridResponsive {
    /**
     * Radius in pixels given to a ClickFeedbackDrawable background. It is set by setCornerRadius
     * and updateCornerRadius, and truncated to int when applied.
     */
    protected float mCurrentRadius;

    //主题跟随系统
    protected boolean mFollowSystemColor = VThemeIconUtils.getDefaultFollowSystemColor();
    protected boolean mFollowSystemRadius = VThemeIconUtils.getDefaultFollowSystemRadius();

    protected TextView mTitleView, mSubtitleView;
    protected TextView mSummaryView;
    protected CharSequence mSummaryStr;
    protected ImageView mIconView, mBadgeView;
    protected ProgressBar mLoadingView;
    //右侧部件类型：无、箭头、开关、自定义
    public static final int WIDGET_NONE = 1;//与箭头区分的默认值
    public static final int WIDGET_ARROW_RIGHT = 2;
    public static final int WIDGET_SWITCH = 3;
    public static final int WIDGET_CUSTOM = 4;
    protected int mWidgetType = WIDGET_NONE;

    //是否是全局主题
    protected boolean mIsGlobalTheme = false;

    protected ImageView mArrowView;

    /**
     * When true, a disabled row also fades its custom widget (or that widget's children) through
     * setViewAlpha. The enabled state is changed either way.
     */
    private boolean mEnableCustomWidgetAlpha = true;
    protected View mCustomWidget, mSwitchView, mDivider;

    /**
     * Whether the divider is shown. initDividerParams sets the starting value from the OS version,
     * and showDividerLine or setCardStyle overwrite it later.
     */
    protected boolean mShowDividerLine = false;
    /**
     * True draws the divider only from the title (or subtitle) edge to the far side. False spans
     * the full width.
     */
    private boolean mHalfDividerLine = true;

    //辅助类
    protected VListBaseCompat mVListBaseCompatEX;

    protected VListContentCompat mVListContentCompatEx;

    //分组标题辅助类
    protected VListHeadingCompat mVListHeadingCompatEx;

    //分割线相关
    protected Paint mPaint;
    /**
     * Divider rectangle in this view's own coordinates. initLineParams fills it and onDraw paints
     * it.
     */
    protected float mLineStartX, mLineStartY, mLineEndX, mLineEndY;

    protected int mDefaultTitleResId;
    protected int mDefaultSubTitleResId;
    protected int mDefaultSummaryResId;
    protected int mDefaultArrowResId;
    protected int mDefaultArrowColorTintResId;

    //分割线高度
    protected float mDefaultCardRadius = mCurrentRadius;
    /**
     * Divider thickness in pixels, which may be fractional. It is the paint stroke width and also
     * the height of the painted rectangle.
     */
    protected float mDividerLineHeight;
    /**
     * Set only when a global theme supplies a divider drawable. That drawable becomes the
     * background of the inflated divider view.
     */
    protected Drawable mDividerLineThemeDrawable;
    /**
     * Colour resource for the painted divider, replaced by setDividerLineColor.
     */
    protected int mDividerLineColorResId = R.color.torviria_vlistitem_divider_color;


    /**
     * Set to true on every night-mode change in onConfigurationChanged. It starts true and nothing
     * in this class clears it.
     */
    protected boolean mUIModeChanged = true;

    /**
     * When true, onConfigurationChanged still records the new night mode but skips
     * resetDefaultRes.
     */
    protected boolean mDisableUIModeChange = false;

    /**
     * Gray level of the title colour, with -1 meaning not yet computed. setViewAlpha computes it
     * once and then reuses it, so later title colour changes do not alter the chosen alpha.
     */
    private int mTitleColorGray = -1;
    private final int arrowUp = R.drawable.torviria_vlistitem_icon_arrow_up_normal_rom14_0;
    private final int arrowDown = R.drawable.torviria_vlistitem_icon_arrow_down_normal_rom14_0;
    private final int arrowBlue = R.drawable.torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0;


    //TAG
    protected static final String TAG = "vlistitem_6.0.1.1";
    protected static final boolean LIST_DEBUG = LogUtils2.DEBUG;

    /**
     * Extra top and bottom padding recorded by increasePaddingTop and increasePaddingBottom; the
     * card styles use the bleed value here. These fields are only stored in this class.
     */
    protected int mItemIncreasePaddingTop;
    protected int mItemIncreasePaddingBottom;

    /**
     * Horizontal insets of the row content. initMarginStartEnd sets them from dimensions, and the
     * setMargin* methods change them; the end-margin setters also keep mSwitchMarginEnd in step.
     */
    protected int mItemMarginStart;
    protected int mItemMarginEnd;

    /**
     * These are static, so each domestic construction overwrites the values for every instance.
     * The other path fills only the 23 and 26 values, copied from VListBaseCompat.
     */
    public static int MARGIN_START_END_24;
    public static int MARGIN_START_END_26;
    public static int MARGIN_START_END_30;
    public static int MARGIN_START_END_23;
    protected int SUMMARY_WIDGET_MARGIN_10;
    protected int MIDDLE_MARGIN;
    /**
     * End margin for the switch: the item end margin minus mSwitchAdjustSpace. For example, 24 - 4
     * = 20 px.
     */
    protected int mSwitchMarginEnd;

    protected static final float MAX_WIDTH_RATIO = 0.35f;

    protected static final int CORNER_RADIUS_SMALL_LEVEL = 0;
    protected static final int CORNER_RADIUS_MEDIUM_LEVEL = 2;
    protected static final int CORNER_RADIUS_LARGE_LEVEL = 3;

    protected static final int CORNER_RADIUS_SMALL = 4;
    protected static final int CORNER_RADIUS_MEDIUM = 17;
    protected static final int CORNER_RADIUS_LARGE = 24;

    protected static final int CORNER_RADIUS_DEFAULT = 12;

    /**
     * Card positions for setCardStyle. Only EXCLUSIVE, TOP and BOTTOM have their own branches.
     * NONE, MIDDLE, HEADING and any other value take the default branch.
     */
    public static final int CARD_HEADING = 500;
    public static final int CARD_NONE = 0;
    public static final int CARD_EXCLUSIVE = 1;
    public static final int CARD_TOP = 2;
    public static final int CARD_BOTTOM = 3;
    public static final int CARD_MIDDLE = 4;
    protected int mCardStyle = CARD_NONE;
    /**
     * Guards the one-time margin and selector set-up in setCardStyle. Whichever branch runs first
     * sets it, so the other branch's margin set-up never runs afterwards.
     */
    private boolean hasInitCardStyleParams = false;
    /**
     * Which corners get mCurrentRadius when updateDrawableRadius applies it to a
     * ClickFeedbackDrawable.
     */
    private boolean mLeftTopCorner, mRightTopCorner, mRightBottomCorner, mLeftBottomCorner;
    /**
     * Card bleed in pixels, read by initCardStyleParams. The outer card rows use it as extra top
     * or bottom padding.
     */
    private int mDefaultBleed = 0;
    protected int mDefaultItemMargin = 0;
    /**
     * 判断是否是rom14及以上版本
     */
    protected static boolean sIsRom14 = false;

    /**
     * Static like sIsRom14 and set in the constructor from FeatureUtils.isPad. When true, pad
     * dimensions are used for margins, the middle margin and the divider height.
     */
    protected static boolean sIsPad = false;
    //标题badge
    protected int mTitleBadgeMargin = 0;
    /**
     * The badge dimension read in the constructor. getBageWidth adds mTitleBadgeMargin to the
     * badge's measured width rather than using this value.
     */
    protected int mBadgeSize = 0;
    protected int mMarginIconTitle12;

    //自定义字符unicode
    public static final int UNICODE_LIST_ARROW = 0x106528;
    public static final int UNICODE_HEADING_ARROW = 0x100528;
    public static final int UNICODE_HEADING_ARROW_DOWN = 0x10052A;
    public static final int UNICODE_HEADING_ARROW_UP = 0x100529;
    public static final int UNICODE_HEADING_ARROW_BLUE = 0x100137;

    /**
     * Context returned by ResMapManager.byRomVer. Most resource lookups here go through it instead
     * of getContext().
     */
    protected Context mContext;
    /**
     * Night-mode bits of the configuration (uiMode & UI_MODE_NIGHT_MASK), compared in
     * onConfigurationChanged.
     */
    protected int mCurrentUIMode;

    /**
     * Cached meta-data result of isNativeID. Only a cached true value short-circuits later calls.
     */
    private boolean mIsNativeID;
    protected boolean mNativeId = false;

    /**
     * Subclasses create mSummaryView on demand here. setSummary and getSummaryView call this
     * before touching that field.
     */
    protected abstract void addSummaryView();

    /**
     * The default does nothing, so getSubtitleView returns whatever mSubtitleView already holds
     * unless a subclass overrides this.
     */
    protected void addSubtitleView() {
    }

    /**
     * Called after the title text or visibility changes, so subclasses can reposition views that
     * depend on the title.
     */
    protected abstract void updateTitlePosition();

    /**
     * Called only from the domestic constructor path, after margins, divider and card params are
     * ready. setTitle and setTitleAndColor use mTitleView without a null check, so the title view
     * needs to exist once this returns.
     */
    protected abstract void initView();

    public VListBase(Context context) {
        this(context, null);
    }

    public VListBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListBase(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Field initialisers, including isVOS70 and mSwitchAdjustSpace declared further down, run
     * before this body, so the values assigned here are not overwritten. On the domestic path the
     * order matters: the static margins, sIsPad and mSwitchAdjustSpace must be read before
     * initMarginStartEnd, and mIsGlobalTheme before initDividerParams. All of them must be ready
     * before initView. setWillNotDraw(false) is needed because a ViewGroup skips onDraw by
     * default, and onDraw paints the divider.
     */
    public VListBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Resource reads below go through this wrapped context, while getContext() still returns
        // the context passed to super.
        this.mContext = ResMapManager.byRomVer(context);
        if (isDomesticStyle(context)) {
            mIsGlobalTheme = ResourceIdUtils.isGlobalTheme(mContext);
            isVOS70 = OsVersionUtils.isVos70(mContext);
            ComponentVersionUtils.setVersion(this, "6.0.1.1");
            mMarginIconTitle12 = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_icon_title_margin_rom13_5);
            MARGIN_START_END_24 = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_margin_start_end_rom13_5);
            MARGIN_START_END_30 = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_margin_start_end_pad_rom13_5);
            // Static and shared by all instances. It is true when the ROM version is 14 or higher,
            // or when the domestic check passes for mContext, and it switches measureTextWidth to
            // the reflective path.
            sIsRom14 = (OsVersionUtils.getRomVersion(context) >= 14) || isDomesticStyle(mContext);
            sIsPad = FeatureUtils.isPad();
            // A pad uses its own middle margin. Otherwise OS 6 (isOS6_0) selects its own
            // dimension, and every other case uses the default one.
            MIDDLE_MARGIN = ColorUtils2.getDimensionPixelSize(mContext, sIsPad ? R.dimen.torviria_vlistitem_middle_margin_pad_rom13_5 : (isOS6_0(mContext) ? R.dimen.torviria_vlistitem_middle_margin_rom16 : R.dimen.torviria_vlistitem_middle_margin_rom13_5));
            SUMMARY_WIDGET_MARGIN_10 = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_summary_margin_end_rom13_5);
            mSwitchAdjustSpace = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_switch_adjust_rom13_5);
            mTitleBadgeMargin = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_title_badge_margin_rom13_5);
            mBadgeSize = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_badge_size_rom13_5);
            initMarginStartEnd();
            initDividerParams();
            initCardStyleParams();
            initView();
            setWillNotDraw(false);
            // Records the starting night mode, so onConfigurationChanged reacts only to a real
            // change.
            mCurrentUIMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            VStyleUtils.setViewNightMode(this, 0);
            gridAttrParse(attrs, defStyleAttr, defStyleRes);
            LogUtils2.logInfo("VListBase", TAG);
        } else {
            // Only these two statics are filled on this path. No views are created and initView is
            // not called here.
            MARGIN_START_END_23 = VListBaseCompat.MARGIN_START_END_23;
            MARGIN_START_END_26 = VListBaseCompat.MARGIN_START_END_26;
        }
    }

    private int mSwitchAdjustSpace;

    private boolean isVOS70 = false;

    /**
     * Phone example: if MARGIN_START_END_24 is 24 px and mSwitchAdjustSpace is 4 px, start and end
     * become 24 and the switch end margin becomes 20. The start value is also kept as
     * mDefaultItemMargin, which setCardStyle restores when card style is off.
     */
    private void initMarginStartEnd() {
        if (isDomesticStyle(mContext)) {
            if (sIsPad) {
                mItemMarginStart = MARGIN_START_END_30;
                mItemMarginEnd = MARGIN_START_END_30;
                mSwitchMarginEnd = MARGIN_START_END_30 - mSwitchAdjustSpace;
            } else {
                mItemMarginStart = MARGIN_START_END_24;
                mItemMarginEnd = MARGIN_START_END_24;
                mSwitchMarginEnd = MARGIN_START_END_24 - mSwitchAdjustSpace;
            }
            mDefaultItemMargin = mItemMarginStart;
        } else {
            mVListBaseCompatEX.initMarginStartEnd();
        }
    }

    /**
     * Reflective methods cached statically across all instances by measureTextWidth. Once found,
     * they are reused instead of being looked up on every measure.
     */
    private static Method sMeasureTextMethod = null;
    private static Method sIsSolvedMeasureTextNE = null;

    /**
     * The grid methods hand this view to the GridContainerRegistry singleton, which keeps the rule
     * and the container for each view.
     */
    @Override
    public void bindGridRule(GridRule gridRule) {
        GridContainerRegistry.getInstance().bindGridRule(getView(), gridRule, true);
    }

    @Override
    public GridRule getGridRule() {
        return GridContainerRegistry.getInstance().getGridRule(getView());
    }

    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridContainerRegistry.getInstance().parseGridAttrs(getView(), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Convenience overload that takes the configuration from this view's context and the
     * responsive state from its registered container. It passes null as the extra object and
     * returns true whatever the container does.
     */
    public boolean filterBreakPoint(int windowSmallestWidth) {
        filterBreakPoint(windowSmallestWidth, getView().getContext().getResources().getConfiguration(), GridContainerRegistry.getInstance().getGridContainer(getView()).getResponsiveState(), null);
        return true;
    }

    @Override
    public boolean filterBreakPoint(int windowSmallestWidth, Configuration config, ResponsiveState state, Object object) {
        GridContainerRegistry.getInstance().getGridContainer(getView()).filterBreakPoint(windowSmallestWidth, config, state, object);
        return true;
    }

    public View getView() {
        return this;
    }

    public static boolean enableShowCardStyle(Context context) {
        return OsVersionUtils.isCardStyleEnabled(context);
    }

    /**
     * The bleed is read only on the domestic path; otherwise mDefaultBleed stays 0.
     */
    private void initCardStyleParams() {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        mDefaultBleed = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_card_style_bleed);
    }

    /**
     * Builds the divider state, and mShowDividerLine starts true only on ROM 15 or newer, or when
     * isVos70 reports true. For a global theme whose named drawable exists, a real divider view is
     * inflated and added as a child. onDraw then skips the painted rectangle, and initLineParams
     * lays out this view instead. A failed drawable load is only logged, and the divider view
     * stays added without the themed background.
     */
    private void initDividerParams() {
        if (isDomesticStyle(mContext)) {
            mShowDividerLine = OsVersionUtils.getRomVersion(mContext) >= 15 || OsVersionUtils.isVos70(mContext);
            mDividerLineHeight = sIsPad ? mContext.getResources().getDimension(R.dimen.torviria_vlistitem_divider_line_height_pad_rom15_0) : mContext.getResources().getDimension(R.dimen.torviria_vlistitem_divider_line_height_rom13_5);
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (mIsGlobalTheme) {
                //适配全局主题
                int resId = ResourceIdUtils.getIdentifier(mContext, "vigour_linear_view_divider_light", "drawable", "vivo");
                // getIdentifier returns 0 for a missing name, and in that case no divider view is
                // created.
                if (resId != 0) {
                    mDivider = LayoutInflater.from(mContext).inflate(R.layout.torviria_card_theme_divider_rom15_0, null);
                    addView(mDivider);
                    try {
                        mDividerLineThemeDrawable = ColorUtils2.getDrawable(getContext(), resId);
                        if (null != mDividerLineThemeDrawable) {
                            mDivider.findViewById(R.id.card_divider).setBackground(mDividerLineThemeDrawable);
                        }
                    } catch (Exception e) {
                        LogUtils2.logError(TAG, "GlobalTheme getDrawable error:", e);
                    }
                }
            }
            mPaint.setColor(ColorUtils2.getColor(mContext, mDividerLineColorResId));
            mPaint.setStrokeWidth(mDividerLineHeight);
            mPaint.setStyle(Paint.Style.FILL);
            // Anti-aliasing ends up off despite the constructor flag, so the thin rectangle is
            // drawn with hard pixel edges.
            mPaint.setAntiAlias(false);
        } else {
            mVListBaseCompatEX.initDividerParams();
        }

    }

    @Override
    public void setFollowFillet(boolean enable) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setFollowFillet(enable);
        }
    }

    @Override
    public void setFollowSystemColor(boolean FollowSystemColor) {
        // Only a real change triggers work. The new flag recolours the views through updateColor
        // and is passed on to an existing switch.
        if (isDomesticStyle(mContext)) {
            if (mFollowSystemColor != FollowSystemColor) {
                mFollowSystemColor = FollowSystemColor;
                updateColor();
                if (mSwitchView != null) {
                    LoadingTextWidgetFactory.setSwitchFollowSystemColor(mSwitchView, mFollowSystemColor);
                }
            }
        } else {
            mVListBaseCompatEX.setFollowSystemColor(FollowSystemColor);
        }
    }

    /**
     * After the compat call, control continues to the overseas check. On a device that is not
     * overseas nothing more happens. Otherwise mFollowSystemColor and the three callbacks below go
     * to VThemeIconUtils.applySystemColor, which decides which of them to call.
     */
    protected void updateColor() {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.updateColor();
        }
        if (!VStyleUtils.isOverseas()) {
            return;
        }
        VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                if (mTitleView != null) {
                    mTitleView.setTextColor(VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_SCHEME, VThemeIconUtils.PRIMARY_COLOR_DAY));
                }
                if (mSubtitleView != null) {
                    mSubtitleView.setTextColor(VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_SCHEME, VThemeIconUtils.SECONDARY_COLOR_DAY));
                }
                if (mSummaryView != null) {
                    mSummaryView.setTextColor(VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_SCHEME, VThemeIconUtils.SECONDARY_COLOR_DAY));
                }
                if (mArrowView != null && !mIsGlobalTheme) {
                    int arrowDrawableColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_SCHEME, VThemeIconUtils.SECONDARY_COLOR_DAY);
                    Drawable drawable = ColorUtils2.getDrawable(mContext, mDefaultArrowResId);
                    // The map is cleared and refilled each time, so it holds exactly one
                    // ARROW_RIGHT_NORMAL entry with the current colour.
                    if (arrowFillMap != null) {
                        arrowFillMap.clear();
                        arrowFillMap.put(ARROW_RIGHT_NORMAL, arrowDrawableColor);
                    }
                    Drawable vectorDrawable = VSvgColorUtils.applyFillColors(drawable, arrowFillMap);
                    mArrowView.setImageDrawable(vectorDrawable);
                }
                if (mPaint != null) {
                    //分割线
                    int colorPrimary = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_SCHEME, VThemeIconUtils.PRIMARY_COLOR_DAY);
                    // The divider uses the primary colour at alpha 255*15/100, which integer
                    // division makes 38 out of 255.
                    mPaint.setColor(ColorUtils2.withAlpha(colorPrimary, 255 * 15 / 100));
                }
            }

            @Override
            public void setMyDynamicColorNightMode() {
                if (mTitleView != null) {
                    mTitleView.setTextColor(VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_SCHEME, VThemeIconUtils.PRIMARY_COLOR_NIGHT));
                }
                if (mSubtitleView != null) {
                    mSubtitleView.setTextColor(VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_SCHEME, VThemeIconUtils.SECONDARY_COLOR_NIGHT));
                }
                if (mSummaryView != null) {
                    mSummaryView.setTextColor(VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_SCHEME, VThemeIconUtils.SECONDARY_COLOR_NIGHT));
                }
                if (mArrowView != null && !mIsGlobalTheme) {
                    int arrowDrawableColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_SCHEME, VThemeIconUtils.SECONDARY_COLOR_NIGHT);
                    Drawable drawable = ColorUtils2.getDrawable(mContext, mDefaultArrowResId);
                    if (arrowFillMap != null) {
                        arrowFillMap.clear();
                        arrowFillMap.put(ARROW_RIGHT_NORMAL, arrowDrawableColor);
                    }
                    Drawable vectorDrawable = VSvgColorUtils.applyFillColors(drawable, arrowFillMap);
                    mArrowView.setImageDrawable(vectorDrawable);
                }
                if (mPaint != null) {
                    //分割线
                    int colorPrimary = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_SCHEME, VThemeIconUtils.PRIMARY_COLOR_NIGHT);
                    // The night divider alpha is 255*20/100 = 51, a little stronger than the day
                    // value of 38.
                    mPaint.setColor(ColorUtils2.withAlpha(colorPrimary, 255 * 20 / 100));
                }
            }

            @Override
            public void setViewDefaultColor() {
                try {
                    if (mTitleView != null && mDefaultTitleResId != -1) {
                        mTitleView.setTextColor(mContext.getResources().getColor(mDefaultTitleResId));
                    }
                    if (mSubtitleView != null && mDefaultSubTitleResId != -1) {
                        mSubtitleView.setTextColor(mContext.getResources().getColor(mDefaultSubTitleResId));
                    }
                    if (mSummaryView != null && mDefaultSummaryResId != 0) {
                        mSummaryView.setTextColor(mContext.getResources().getColor(mDefaultSummaryResId));
                    }
                    // The arrow is refreshed only while it is visible.
                    if (mArrowView != null && mArrowView.getVisibility() == View.VISIBLE) {
                        Drawable drawable = ColorUtils2.getDrawable(mContext, mDefaultArrowResId);
                        AccessHighTextManager manager = AccessHighTextManager.getInstance();
                        boolean isHighText = manager.isHighTextOpen(mContext);
                        // The accessibility arrow colour is chosen only when both isVOS70 and
                        // high-contrast text are on.
                        mDefaultArrowColorTintResId =
                                (isVOS70 && isHighText) ? R.color.torviria_vlistitem_arrow_color_accessbility_vos7_0 : R.color.torviria_vlistitem_arrow_color_rom13_0;
                        if (!mIsGlobalTheme) {
                            Drawable oldDrawable;
                            //VOS7.0特殊处理
                            if (isVOS70) {
                                if (arrowFillMap != null) {
                                    arrowFillMap.clear();
                                    arrowFillMap.put(ARROW_RIGHT_NORMAL, mContext.getResources().getColor(mDefaultArrowColorTintResId));
                                }
                                oldDrawable = VSvgColorUtils.applyFillColors(drawable, arrowFillMap);
                            } else {
                                oldDrawable = VViewUtils.tintDrawable(drawable, ColorStateList.valueOf(ColorUtils2.getColor(mContext, mDefaultArrowColorTintResId)), PorterDuff.Mode.SRC_IN);
                            }
                            // The arrow is loaded through ImageLoader as a symbol request
                            // (UNICODE_LIST_ARROW, ColorType.ICON_G6), carrying the tinted
                            // drawable as its default drawable.
                            ImageLoader.getInstance().load(mArrowView, new ImageLoader.ImageRequestBuilder().setUnicode(UNICODE_LIST_ARROW).setSymbolType(SymbolType.VLISTITEM_ARROW).setColorType(ColorType.ICON_G6).setTintEnabled(true).setSymbolEnabled(true).setDefaultDrawable(oldDrawable));
                        } else {
                            mArrowView.setImageDrawable(drawable);
                        }
                    }
                } catch (Exception e) {
                    LogUtils2.logInfo(TAG, "setViewDefaultColor failed");
                }
            }
        });
    }

    private static final String ARROW_RIGHT_NORMAL = "ARROW_RIGHT_NORMAL";
    /**
     * Per-instance scratch map of fill colours keyed by path name. Each recolour clears it first,
     * so only the latest colour is kept.
     */
    private HashMap<String, Integer> arrowFillMap = new HashMap<>();

    public int getWidgetType() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getWidgetType();
        }
        return mWidgetType;
    }

    /**
     * Horizontal space the trailing widget needs, including its margin. A GONE view counts as 0,
     * but an INVISIBLE one still counts. Example: a visible switch 52 px wide with
     * mSwitchMarginEnd of 20 gives 72. Measured widths are read, so the widget must be measured
     * first. WIDGET_NONE and unknown types give 0.
     */
    protected int getWidgetWidth() {
        int extraSize;
        if (!isDomesticStyle(mContext)) {
            extraSize = mVListBaseCompatEX.getWidgetWidth();
        } else {
            switch (mWidgetType) {
                case WIDGET_SWITCH:
                    extraSize = (mSwitchView == null || mSwitchView.getVisibility() == View.GONE) ? 0 : mSwitchMarginEnd + mSwitchView.getMeasuredWidth();
                    break;
                case WIDGET_ARROW_RIGHT:
                    extraSize = (mArrowView == null || mArrowView.getVisibility() == View.GONE) ? 0 : mItemMarginEnd + mArrowView.getMeasuredWidth();
                    break;
                case WIDGET_CUSTOM:
                    extraSize = (mCustomWidget == null || mCustomWidget.getVisibility() == View.GONE) ? 0 : mItemMarginEnd + mCustomWidget.getMeasuredWidth();
                    break;
                default:
                    extraSize = 0;
            }
        }
        return extraSize;
    }

    //获取标题Badge宽度
    protected int getBageWidth() {
        // Unlike getWidgetWidth, only a VISIBLE badge counts, so an INVISIBLE badge also gives 0.
        // Example: a 4 px margin and an 8 px badge give 12.
        int extraSize = (mBadgeView != null && mBadgeView.getVisibility() == View.VISIBLE) ? mTitleBadgeMargin + mBadgeView.getMeasuredWidth() : 0;
        return extraSize;
    }

    protected int getIconWidth() {
        // Icon width plus the start margin before it, for example 24 + 40 = 64. Only a VISIBLE
        // icon counts.
        int extraSize = (mIconView != null && mIconView.getVisibility() == View.VISIBLE) ? mItemMarginStart + mIconView.getMeasuredWidth() : 0;
        return extraSize;
    }

    protected int getTitleWidgetWidth() {
        // Sum of the icon and badge widths, computed inline the same way as getIconWidth and
        // getBageWidth, for example 64 + 12 = 76.
        int iconWidth = (mIconView != null && mIconView.getVisibility() == View.VISIBLE) ? mItemMarginStart + mIconView.getMeasuredWidth() : 0;
        int badgeWidth = (mBadgeView != null && mBadgeView.getVisibility() == View.VISIBLE) ? mTitleBadgeMargin + mBadgeView.getMeasuredWidth() : 0;
        return (iconWidth + badgeWidth);
    }

    /**
     * Applies the stored radius and corner flags only to a ClickFeedbackDrawable, and returns
     * whether it did. Any other drawable passes through unchanged. The float radius is truncated,
     * so 12.7 becomes 12.
     */
    private boolean updateDrawableRadius(Drawable background) {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.updateDrawableRadius(background);
        }
        if (background instanceof ClickFeedbackDrawable) {
            ClickFeedbackDrawable clickFeedbackDrawable = (ClickFeedbackDrawable) background;
            clickFeedbackDrawable.setRadius((int) (mCurrentRadius), mLeftTopCorner, mRightTopCorner, mRightBottomCorner, mLeftBottomCorner);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the drawable's own result for a ClickFeedbackDrawable background, and false for any
     * other background or none.
     */
    public boolean highlightBackgroundInternal() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.highlightBackgroundInternal();
        }
        Drawable background = getBackground();
        if (background instanceof ClickFeedbackDrawable) {
            return ((ClickFeedbackDrawable) background).highlightBackground();
        }
        return false;
    }

    /**
     * The radius goes into the drawable before the base class stores it, so a newly set background
     * carries the current corners.
     */
    @Override
    public void setBackground(Drawable background) {
        if (!isDomesticStyle(mContext)) {
            super.setBackground(background);
            return;
        }
        updateDrawableRadius(background);
        super.setBackground(background);
    }

    /**
     * Same radius step for the deprecated setter.
     */
    @Override
    public void setBackgroundDrawable(Drawable d) {
        if (!isDomesticStyle(mContext)) {
            super.setBackgroundDrawable(d);
            return;
        }
        updateDrawableRadius(d);
        super.setBackgroundDrawable(d);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.onConfigurationChanged(newConfig);
            return;
        }
        // Only the night bits are compared, so other configuration changes such as rotation or
        // locale do nothing here.
        int uiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode != mCurrentUIMode) {
            mCurrentUIMode = uiMode;
            mUIModeChanged = true;
            if (!mDisableUIModeChange) {
                resetDefaultRes();
            }
        }
    }

    /**
     * Re-reads the stored colour ids after a night-mode switch, so the resources resolve for the
     * new mode. Hidden views are skipped and keep their old colour.
     */
    private void resetDefaultRes() {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.resetDefaultRes();
            return;
        }
        if (mTitleView != null && mTitleView.getVisibility() == View.VISIBLE) {
            mTitleView.setTextColor(ColorUtils2.getColor(mContext, mDefaultTitleResId));
        }
        if (mSubtitleView != null && mSubtitleView.getVisibility() == View.VISIBLE) {
            mSubtitleView.setTextColor(ColorUtils2.getColor(mContext, mDefaultSubTitleResId));
        }
        if (mSummaryView != null && mSummaryView.getVisibility() == View.VISIBLE) {
            mSummaryView.setTextColor(ColorUtils2.getColor(mContext, mDefaultSummaryResId));
        }
        if (mArrowView != null && mArrowView.getVisibility() == View.VISIBLE) {
            Drawable drawable = ColorUtils2.getDrawable(mContext, mDefaultArrowResId);
            if (!mIsGlobalTheme) {
                // Unlike setViewDefaultColor, OS 6 gets the drawable untinted here. Other versions
                // tint it with mDefaultArrowColorTintResId as it was last chosen.
                Drawable tintedDrawable = !OsVersionUtils.isOs6(mContext)
                        ? VViewUtils.tintDrawable(drawable, ColorStateList.valueOf(ColorUtils2.getColor(mContext, mDefaultArrowColorTintResId)), PorterDuff.Mode.SRC_IN)
                        : drawable;
                ImageLoader.getInstance().load(mArrowView, new ImageLoader.ImageRequestBuilder().setUnicode(UNICODE_LIST_ARROW).setSymbolType(SymbolType.VLISTITEM_ARROW).setColorType(ColorType.ICON_G6).setTintEnabled(true).setSymbolEnabled(true).setDefaultDrawable(tintedDrawable));
            } else {
                mArrowView.setImageDrawable(drawable);
            }
        }
    }

    public boolean isDomesticStyle(Context context) {
        // True unless the device is overseas, and also true for overseas devices where
        // OsVersionUtils.isVos70 reports true. It is recomputed on every call rather than cached.
        return !VStyleUtils.isOverseas() || OsVersionUtils.isVos70(context);
    }

    public boolean isOS6_0(Context context) {
        return OsVersionUtils.isOs6(context);
    }

    /**
     * 读取应用meta-data中的originui.listitem.nativeId配置，读到true后缓存
     */
    protected boolean isNativeID(Context context) {
        // A cached true is returned at once. A false result is not cached, so later calls read the
        // meta-data again. Boolean.parseBoolean counts only the text true, in any letter case, and
        // any other non-empty text gives false. Errors such as a missing package are caught and
        // logged in debug builds, and the current value is returned.
        if (mIsNativeID) {
            return mIsNativeID;
        }
        try {
            BaseBundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                Object value = metaData.get("torviria.listitem.nativeId");
                if (value != null) {
                    String text = value.toString();
                    if (!TextUtils.isEmpty(text)) {
                        mIsNativeID = Boolean.parseBoolean(text);
                        LogUtils2.log("getIsNativeID mIsNativeID : " + mIsNativeID);
                        return mIsNativeID;
                    }
                }
            }
        } catch (Exception e) {
            if (LogUtils2.DEBUG) {
                LogUtils2.logError(TAG, "getIsNativeID error = ", e);
            }
        }
        return mIsNativeID;
    }

    protected void measureTextView(TextView textView, int maxWidth) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.measureTextView(textView, maxWidth);
            return;
        }
        // Width is capped at maxWidth (AT_MOST) while height is unbounded, so the text view takes
        // its natural height for that width.
        textView.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    protected float measureTextWidth(TextView textView) {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.measureTextWidth(textView);
        }
        // Returns the text advance width plus any left and right compound drawables. With sIsRom14
        // set, it tries the reflective Paint measureTextUseFLayout and falls back to
        // Paint.measureText on any exception. Otherwise it uses measureText directly.
        Paint paint = textView.getPaint();
        float textWidth;
        String ss = textView.getText().toString();
        if (sIsRom14) {
            try {
                // On API 33 the reflective measure is looked up only when the TextView's hidden
                // check returns true. If the check returns false and nothing is cached yet, the
                // invoke below throws and the catch falls back to measureText. If an earlier call
                // already cached the method, it is used.
                if (Build.VERSION.SDK_INT == 33) {
                    if (sIsSolvedMeasureTextNE == null) {
                        sIsSolvedMeasureTextNE = TextView.class.getDeclaredMethod("isSolvedMeasureTextUseFLayoutNE");
                        sIsSolvedMeasureTextNE.setAccessible(true);
                    }
                    boolean bIsSolved = (boolean) sIsSolvedMeasureTextNE.invoke(textView);
                    if (bIsSolved) {
                        if (sMeasureTextMethod == null) {
                            Class<?>[] mParameterTypes = new Class<?>[1];
                            mParameterTypes[0] = String.class;
                            sMeasureTextMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", mParameterTypes);
                            sMeasureTextMethod.setAccessible(true);
                        }
                    }
                } else {
                    if (sMeasureTextMethod == null) {
                        Class<?>[] mParameterTypes = new Class<?>[1];
                        mParameterTypes[0] = String.class;
                        sMeasureTextMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", mParameterTypes);
                        sMeasureTextMethod.setAccessible(true);
                    }
                }
                // The reflective result is converted to a float through its string form.
                textWidth = Float.parseFloat(sMeasureTextMethod.invoke(paint, ss).toString());
            } catch (Exception e) {
                textWidth = paint.measureText(ss);
                if (LIST_DEBUG) {
                    LogUtils2.logDebug("VListBase", "measureTextUseFLayout error:" + e.getMessage());
                }
            }
        } else {
            textWidth = paint.measureText(ss);
        }

        // getCompoundDrawables returns left, top, right and bottom, so indexes 0 and 2 are the
        // horizontal ones. Example: 100 px of text with a 24 px left drawable and 8 px padding
        // gives 132.
        Drawable[] drawables = textView.getCompoundDrawables();
        int drawblePadding = textView.getCompoundDrawablePadding();
        if (drawables[0] != null) {
            textWidth += drawables[0].getIntrinsicWidth() + drawblePadding;
        }
        if (drawables[2] != null) {
            textWidth += drawables[2].getIntrinsicWidth() + drawblePadding;
        }
        return textWidth;
    }

    /**
     * 分割线相关逻辑
     */
    protected void initLineParams() {
        // Must run after the children are laid out, because it reads their left and right edges.
        // In LTR the line runs from the title's left edge (or the subtitle's) to the full width.
        // In RTL it runs from 0 to the title's right edge. With no visible title or subtitle, the
        // previous start or end value is kept, which is 0 on first use.
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.initLineParams();
            return;
        }
        //分割线
        if (isLayoutRtl()) {
            mLineStartX = 0;
            if (mHalfDividerLine) {
                if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
                    mLineEndX = mTitleView.getRight();
                } else {
                    if (mSubtitleView != null && mSubtitleView.getVisibility() != View.GONE) {
                        mLineEndX = mSubtitleView.getRight();
                    }
                }
            } else {
                mLineEndX = getMeasuredWidth();
            }
        } else {
            mLineEndX = getMeasuredWidth();
            if (mHalfDividerLine) {
                if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
                    mLineStartX = mTitleView.getLeft();
                } else {
                    if (mSubtitleView != null && mSubtitleView.getVisibility() != View.GONE) {
                        mLineStartX = mSubtitleView.getLeft();
                    }
                }
            } else {
                mLineStartX = 0;
            }
        }
        // The line is a strip along the bottom: for a 60 px row and a 1.5 px line, it spans y 58.5
        // to 60.
        mLineStartY = getMeasuredHeight() - mDividerLineHeight;
        mLineEndY = getMeasuredHeight();
        // A divider view exists only in the global theme case. It is laid out over the same
        // horizontal span, and clipping to padding is turned off so it can sit inside the bottom
        // padding.
        if (mShowDividerLine && mDivider != null) {
            setClipToPadding(false);
            mDivider.setVisibility(View.VISIBLE);
            mDivider.layout((int) mLineStartX, getMeasuredHeight() - mDivider.getMeasuredHeight(), (int) mLineEndX, getMeasuredHeight());
        } else {
            if (mDivider != null) {
                setClipToPadding(true);
                mDivider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.onDraw(canvas);
            return;
        }
        // The painted rectangle is skipped under a global theme; there, the divider view, if one
        // was created, is drawn as a child instead. VStyleUtils.setCanvasNightMode is applied to
        // the canvas before drawing.
        if (mShowDividerLine && (!mIsGlobalTheme)) {
            VStyleUtils.setCanvasNightMode(canvas, 0);
            canvas.drawRect(mLineStartX, mLineStartY, mLineEndX, mLineEndY, mPaint);
        }
    }

    /**
     * 自定义摘要颜色
     */
    public void setSummaryColorResId(int summaryColor) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setSummaryColorResId(summaryColor);
            return;
        }
        // The id is stored only when the view exists, so a colour set before the summary view is
        // created is dropped. The ColorStateList keeps per-state colours, while resetDefaultRes
        // later reads the stored id with ColorUtils2.getColor.
        if (mSummaryView != null) {
            mDefaultSummaryResId = summaryColor;
            mSummaryView.setTextColor(ColorUtils2.getColorStateList(mContext, summaryColor));
        } else {
            if (LogUtils2.DEBUG) {
                LogUtils2.logInfo(TAG, "setSummaryColorResId mSummaryView is null");
            }
        }
    }

    /**
     * 自定义副标题颜色
     */
    public void setSubTitleColorResId(int subTitleColor) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setSubTitleColorResId(subTitleColor);
            return;
        }
        // Same store-then-apply rule as the summary setter: with no subtitle view, the id is not
        // kept.
        if (mSubtitleView != null) {
            mDefaultSubTitleResId = subTitleColor;
            mSubtitleView.setTextColor(ColorUtils2.getColorStateList(mContext, subTitleColor));
        } else {
            if (LogUtils2.DEBUG) {
                LogUtils2.logInfo(TAG, "setSubTitleColorResId mSubtitleView is null");
            }
        }
    }

    /**
     * 自定义主标题颜色
     */
    public void setTitleColorResId(int titleColor) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setTitleColorResId(titleColor);
            return;
        }
        // The stored id is what resetDefaultRes and setViewDefaultColor reapply later; with no
        // title view, it is not kept.
        if (mTitleView != null) {
            mDefaultTitleResId = titleColor;
            mTitleView.setTextColor(ColorUtils2.getColorStateList(mContext, titleColor));
        } else {
            if (LogUtils2.DEBUG) {
                LogUtils2.logInfo(TAG, "setTitleColorResId mTitleView is null");
            }
        }
    }

    protected void addBadgeView() {
        // On the domestic path nothing is added here, so getBadgeView returns whatever mBadgeView
        // already holds unless a subclass overrides this.
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.addBadgeView();
            return;
        }
    }

    /**
     * 添加左侧，icon，一般只初始化一次即可
     */
    protected void addIconView() {
        // On the domestic path nothing is added here, so getIconView returns whatever mIconView
        // already holds unless a subclass overrides this.
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.addIconView();
            return;
        }
    }

    /**
     * 添加右侧部件view，自定义部件，按需添加
     */
    private void addCustomWidget(int id) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.addCustomWidget(id);
            return;
        }
        // Does nothing until mCustomWidget is set. The widget is first detached from any parent,
        // because addView rejects a child that already has one. It then gets the id and its own
        // layout params, or default ones when it has none.
        if (mCustomWidget == null) {
            return;
        }
        if (mCustomWidget.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCustomWidget.getParent()).removeView(mCustomWidget);
        }
        mCustomWidget.setId(id);
        ViewGroup.LayoutParams lp = mCustomWidget.getLayoutParams() != null ? mCustomWidget.getLayoutParams() : generateDefaultLayoutParams();
        addView(mCustomWidget, lp);
    }

    /**
     * 添加右侧部件view，开关
     */
    private void addSwitchView() {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.addSwitchView();
            return;
        }
        // Creates the switch only once, and later calls keep the same view. It starts GONE so that
        // setWidgetType decides its visibility, and it inherits the row's disabled state and
        // system-colour flag.
        if (mSwitchView == null) {
            mSwitchView = LoadingTextWidgetFactory.createSwitchView(mContext);
            if (!isEnabled()) {
                mSwitchView.setEnabled(false);
            }
            LoadingTextWidgetFactory.setSwitchFollowSystemColor(mSwitchView, mFollowSystemColor);
            mSwitchView.setId(R.id.switch_btn);
            mSwitchView.setVisibility(GONE);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(mSwitchView, lp);
        }
    }

    public void disableUIModeChange(boolean disable) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.disableUIModeChange(disable);
            return;
        }
        // Only sets the flag, which takes effect at the next night-mode change.
        mDisableUIModeChange = disable;
    }

    @Override
    public void enableCustomWidgetAlpha(boolean enableCustomWidgetAlpha) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.enableCustomWidgetAlpha(enableCustomWidgetAlpha);
            return;
        }
        mEnableCustomWidgetAlpha = enableCustomWidgetAlpha;
    }

    @Override
    public void setWidgetType(int type, View customView) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setWidgetType(type, customView);
            return;
        }
        // WIDGET_CUSTOM without a view throws before any state changes.
        if (type == WIDGET_CUSTOM && customView == null) {
            throw new IllegalArgumentException("custom view can't be null");
        }
        // Work is skipped when the type is unchanged, except for WIDGET_CUSTOM, so a new custom
        // view can replace the old one. All three trailing views start GONE and only the chosen
        // one becomes VISIBLE. Views of other types stay children, just hidden. mWidgetType stores
        // any int, and an unknown value hides all three.
        if (mWidgetType != type || type == WIDGET_CUSTOM) {
            mWidgetType = type;

            int showSwitch = View.GONE;
            int showArrow = View.GONE;
            int showCustomWidget = View.GONE;
            switch (type) {
                case WIDGET_NONE:
                    break;
                case WIDGET_ARROW_RIGHT:
                    showArrow = View.VISIBLE;
                    break;
                case WIDGET_SWITCH:
                    addSwitchView();
                    showSwitch = View.VISIBLE;
                    break;
                case WIDGET_CUSTOM:
                    // The old custom widget is removed from its parent before the reference is
                    // replaced, so it does not remain as a hidden child.
                    if (mCustomWidget != null) {
                        if (mCustomWidget.getParent() instanceof ViewGroup) {
                            ((ViewGroup) mCustomWidget.getParent()).removeView(mCustomWidget);
                        }
                    }
                    mCustomWidget = customView;
                    // A widget added to an already disabled row is disabled too, and also dimmed
                    // when custom widget alpha is enabled.
                    if (!isEnabled()) {
                        if (mEnableCustomWidgetAlpha) {
                            setViewAlpha(mCustomWidget, false);
                        }
                        mCustomWidget.setEnabled(false);
                    }
                    // The widget keeps its own id, and a widget without one gets R.id.widget.
                    addCustomWidget((mCustomWidget.getId() != View.NO_ID) ? mCustomWidget.getId() : R.id.widget);
                    showCustomWidget = View.VISIBLE;
                    break;
            }
            if (mSwitchView != null) {
                mSwitchView.setVisibility(showSwitch);
            }
            if (mArrowView != null) {
                mArrowView.setVisibility(showArrow);
            }
            if (mCustomWidget != null) {
                mCustomWidget.setVisibility(showCustomWidget);
            }
        }
    }

    @Override
    public void setWidgetType(int type) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setWidgetType(type);
            return;
        }
        // Only the built-in types are allowed here, because WIDGET_CUSTOM needs a view.
        if (type == WIDGET_CUSTOM) {
            throw new IllegalArgumentException("this interface can only pass default types");
        }
        setWidgetType(type, null);
    }

    /**
     * 设置自定义部件，会自动置为类型WIDGET_CUSTOM
     *
     * @param customView
     */
    public void setCustomWidgetView(View customView) {
        setWidgetType(WIDGET_CUSTOM, customView);
    }

    /**
     * 设置自定义部件，会自动置为类型WIDGET_CUSTOM
     *
     * @param layoutId
     */
    public void setCustomWidgetView(int layoutId) {
        setWidgetType(WIDGET_CUSTOM, layoutId);
    }

    @Override
    public void setWidgetType(int type, int id) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setWidgetType(type, id);
            return;
        }
        // Inflating without a parent drops the layout's root params, so addCustomWidget falls back
        // to default params. The view is passed on whatever the type is, and for a non-custom type
        // it goes unused.
        View mCustomView = LayoutInflater.from(mContext).inflate(id, null);
        if (mCustomView == null) {
            return;
        }
        setWidgetType(type, mCustomView);
    }

    @Override
    @Deprecated
    public void setTitleAndColor(CharSequence title, ColorStateList colors) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setTitleAndColor(title, colors);
            return;
        }
        // Null or empty text hides the title. mTitleView is used without a null check, so it must
        // already exist.
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTitleView.setText(title);
        mTitleView.setTextColor(colors);
        updateTitlePosition();
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setTitle(title);
            return;
        }
        // Null or empty text hides the title, and updateTitlePosition then lets the subclass react
        // to the change.
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTitleView.setText(title);
        updateTitlePosition();
    }

    @Override
    public void setSummary(CharSequence summary) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setSummary(summary);
            return;
        }
        // A summary view is created only for non-empty text. Empty text hides an existing view and
        // never creates one.
        if (!TextUtils.isEmpty(summary)) {
            addSummaryView();
        }
        if (mSummaryView != null) {
            mSummaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
            mSummaryView.setText(summary);
        }
    }

    @Override
    public ImageView getIconView() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getIconView();
        }
        // addIconView runs first, so a subclass override can create the icon before it is
        // returned.
        addIconView();
        return mIconView;
    }

    @Override
    public ImageView getBadgeView() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getBadgeView();
        }
        addBadgeView();
        return mBadgeView;
    }

    @Override
    public TextView getTitleView() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getTitleView();
        }
        return mTitleView;
    }

    @Override
    public TextView getSummaryView() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getSummaryView();
        }
        // The summary view is created on demand before being returned, so this getter can add a
        // child view.
        addSummaryView();
        return mSummaryView;
    }

    @Override
    public TextView getSubtitleView() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getSubtitleView();
        }
        addSubtitleView();
        return mSubtitleView;
    }

    /**
     * 设置cardList的radius
     *
     * @param radius radius
     */
    @Override
    public void setCornerRadius(float radius, boolean leftTopCorner, boolean rightTopCorner, boolean rightBottomCorner, boolean leftBottomCorner) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setCornerRadius(radius, leftTopCorner, rightTopCorner, rightBottomCorner, leftBottomCorner);
            return;
        }
        // Stores the radius both as the current and as the default card radius, then applies it
        // with the corner flags through updateCornerRadius.
        mCurrentRadius = radius;
        mDefaultCardRadius = radius;
        updateCornerRadius(mCurrentRadius, leftTopCorner, rightTopCorner, rightBottomCorner, leftBottomCorner);
    }

    protected void updateCornerRadius(float mCurrentRadius, boolean leftTopCorner, boolean rightTopCorner, boolean rightBottomCorner,
                                      boolean leftBottomCorner) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.updateCornerRadius(mCurrentRadius, leftTopCorner, rightTopCorner, rightBottomCorner, leftBottomCorner);
            return;
        }
        // The parameter shares the field's name, hence the this. prefix. A row without a
        // background only stores the values. Otherwise the background is set again so
        // setBackground runs updateDrawableRadius with them.
        this.mCurrentRadius = mCurrentRadius;
        this.mLeftTopCorner = leftTopCorner;
        this.mRightTopCorner = rightTopCorner;
        this.mRightBottomCorner = rightBottomCorner;
        this.mLeftBottomCorner = leftBottomCorner;

        Drawable drawable = getBackground();
        if (drawable != null) {
            setBackground(drawable);
        }
    }

    @Override
    public void setCardStyle(int style) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setCardStyle(style);
            return;
        }
        // Takes effect only when enableShowCardStyle is true; the style then sets bleed padding,
        // the divider and the rounded corners. Example: CARD_TOP pads the top by mDefaultBleed,
        // shows a half divider and rounds only the top corners. CARD_BOTTOM mirrors it without a
        // divider. The corner flags reach the background the next time updateDrawableRadius runs.
        if (enableShowCardStyle(mContext)) {
            mCardStyle = style;
            switch (mCardStyle) {
                case CARD_EXCLUSIVE:
                    increasePaddingTop(mDefaultBleed);
                    increasePaddingBottom(mDefaultBleed);
                    showDividerLine(false, true);
                    mLeftTopCorner = true;
                    mRightTopCorner = true;
                    mLeftBottomCorner = true;
                    mRightBottomCorner = true;
                    break;
                case CARD_TOP:
                    increasePaddingTop(mDefaultBleed);
                    increasePaddingBottom(0);
                    showDividerLine(true, true);
                    mLeftTopCorner = true;
                    mRightTopCorner = true;
                    mLeftBottomCorner = false;
                    mRightBottomCorner = false;
                    break;
                case CARD_BOTTOM:
                    increasePaddingTop(0);
                    increasePaddingBottom(mDefaultBleed);
                    showDividerLine(false, true);
                    mLeftTopCorner = false;
                    mRightTopCorner = false;
                    mLeftBottomCorner = true;
                    mRightBottomCorner = true;
                    break;
                // NONE, MIDDLE, HEADING and any other value give no bleed, a half divider and
                // square corners.
                default:
                    increasePaddingTop(0);
                    increasePaddingBottom(0);
                    showDividerLine(true, true);
                    mLeftTopCorner = false;
                    mRightTopCorner = false;
                    mLeftBottomCorner = false;
                    mRightBottomCorner = false;
                    break;
            }
            // Card margins are applied only on the first call, so later calls keep whatever
            // margins were set since then.
            if (!hasInitCardStyleParams) {
                setMarginStartAndEnd(ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_card_margin_start_end_rom15_0));
                hasInitCardStyleParams = true;
            }
            showCardListItemSelector();
        } else {
            // With card style off, only the first call resets the margins to mDefaultItemMargin
            // and shows the plain selector. Later calls change nothing.
            if (!hasInitCardStyleParams) {
                setMarginStartAndEnd(mDefaultItemMargin);
                showListItemSelector();
                hasInitCardStyleParams = true;
            }
        }
    }

    @Override
    public void increasePaddingTop(int padding) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.increasePaddingTop(padding);
            return;
        }
        // Only records the value; no layout is requested here.
        mItemIncreasePaddingTop = padding;
    }

    @Override
    public void increasePaddingBottom(int padding) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.increasePaddingBottom(padding);
            return;
        }
        mItemIncreasePaddingBottom = padding;
    }

    @Override
    public void setMarginStart(int marginStart) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setMarginStart(marginStart);
            return;
        }
        // Changes only the start margin and leaves mSwitchMarginEnd as it is.
        this.mItemMarginStart = marginStart;
        requestLayout();

    }

    @Override
    public void setMarginEnd(int marginEnd) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setMarginEnd(marginEnd);
            return;
        }
        this.mItemMarginEnd = marginEnd;
        // Keeps the switch margin in step: an end margin of 24 with an adjust of 4 gives 20.
        mSwitchMarginEnd = marginEnd - mSwitchAdjustSpace;
        requestLayout();
    }

    @Override
    public void setMarginStartAndEnd(int marginStartAndEnd) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setMarginStartAndEnd(marginStartAndEnd);
            return;
        }
        this.mItemMarginStart = marginStartAndEnd;
        this.mItemMarginEnd = marginStartAndEnd;
        mSwitchMarginEnd = marginStartAndEnd - mSwitchAdjustSpace;
        requestLayout();
    }

    public void setMarginStartAndEnd(int marginStart, int marginEnd) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setMarginStartAndEnd(marginStart, marginEnd);
            return;
        }
        this.mItemMarginStart = marginStart;
        this.mItemMarginEnd = marginEnd;
        mSwitchMarginEnd = marginEnd - mSwitchAdjustSpace;
        requestLayout();
    }

    @Override
    public void showDividerLine(boolean showDividerLine, boolean halfDividerLine) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.showDividerLine(showDividerLine, halfDividerLine);
            return;
        }
        // Only stores the flags, which apply at the next initLineParams and onDraw, since nothing
        // is invalidated here.
        mShowDividerLine = showDividerLine;
        mHalfDividerLine = halfDividerLine;
    }

    @Override
    public void setDividerLineColor(int DividerLineColor) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setDividerLineColor(DividerLineColor);
            return;
        }
        // mPaint is created by initDividerParams on the domestic path, which is the only path that
        // reaches this line.
        mDividerLineColorResId = DividerLineColor;
        mPaint.setColor(ColorUtils2.getColor(mContext, DividerLineColor));
    }

    protected void childMeasure(View child, int widthMeasureSpec, int heightMeasureSpec) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.childMeasure(child, widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Measures one child against this view's already measured size, so it must follow
        // setMeasuredDimension. Without layout params, the child gets at most the inner size in
        // both directions. MATCH_PARENT gets exactly the inner size. Any other value goes through
        // getChildMeasureSpec with the parent specs minus padding. Math.max keeps sizes at 0 when
        // the padding exceeds the view: a width of 20 with 16 + 16 padding gives 0, not -12.
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            LogUtils2.logInfo(TAG, "getLayoutParams is null , childMeasure error");
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.AT_MOST)
                    , MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.AT_MOST));
        } else {
            final int childWidthSpec;
            if (lp.width == LayoutParams.MATCH_PARENT) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight())
                        , MeasureSpec.EXACTLY);
            } else {
                childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            }
            final int childheightSpec;
            if (lp.height == LayoutParams.MATCH_PARENT) {
                childheightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom())
                        , MeasureSpec.EXACTLY);
            } else {
                childheightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            }
            child.measure(childWidthSpec, childheightSpec);
        }
    }

    @Override
    public boolean isLayoutRtl() {
        int direction = getLayoutDirection();
        return direction == LAYOUT_DIRECTION_RTL;
    }

    @Override
    public ImageView getArrowView() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getArrowView();
        }
        return mArrowView;
    }

    @Override
    public View getCustomWidget() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getCustomWidget();
        }
        return mCustomWidget;
    }

    public void setPreferenceUpdateColor(boolean isColorUpdate) {
        // Recolours only when asked; false is a no-op.
        if (!isColorUpdate) {
            return;
        }
        updateColor();
    }

    /**
     * 根据可用状态设置控件透明度
     *
     * @param isOperable
     */
    protected void setViewAlpha(View listContent, boolean isOperable) {
        // Null views are logged and skipped.
        if (listContent == null) {
            LogUtils2.logInfo(TAG, "view is null");
            return;
        }
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setViewAlpha(listContent, isOperable);
            return;
        }
        // Enabled views go back to alpha 1. When disabled under a global theme, the alpha is 0.45
        // if the title's gray exceeds GRAY_THRESHOLD and 0.4 otherwise. Without a global theme it
        // is 0.4 at night and 0.3 by day. The global-theme path reads mTitleView's text colour the
        // first time, so the title view must exist.
        if (mIsGlobalTheme) {
            if (mTitleColorGray == -1) {
                mTitleColorGray = (int) ColorGrayUtils.getGray(mTitleView.getCurrentTextColor());
            }
            if (mTitleColorGray > ClickDrawableConfig.GRAY_THRESHOLD) {
                listContent.setAlpha(isOperable ? 1 : 0.45f);
            } else {
                listContent.setAlpha(isOperable ? 1 : 0.4f);
            }
        } else {
            if (VThemeIconUtils.isNightMode(mContext)) {
                listContent.setAlpha(isOperable ? 1 : 0.4f);
            } else {
                listContent.setAlpha(isOperable ? 1 : 0.3f);
            }
        }
    }


    protected void setSubViewEnable(View view, boolean isOperable) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setSubViewEnable(view, isOperable);
            return;
        }
        // Null views are skipped, and the alpha is set before the enabled state.
        if (view != null) {
            setViewAlpha(view, isOperable);
            view.setEnabled(isOperable);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled runs first, so isEnabled() already reflects the new state. Each
        // sub-view is both faded and enabled. The switch only gets its enabled state, not an alpha
        // change, and the custom widget is reached only through its children.
        super.setEnabled(enabled);
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setEnabled(enabled);
            return;
        }
        setSubViewEnable(mTitleView, enabled);
        setSubViewEnable(mSubtitleView, enabled);
        setSubViewEnable(mSummaryView, enabled);
        setSubViewEnable(mIconView, enabled);
        setSubViewEnable(mBadgeView, enabled);
        setSubViewEnable(mLoadingView, enabled);
        setSubViewEnable(mArrowView, enabled);
        setCustomWidgetEnable(enabled);
        if (mSwitchView != null)
            mSwitchView.setEnabled(enabled);
    }

    protected void setCustomWidgetEnable(boolean enabled) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setCustomWidgetEnable(enabled);
            return;
        }
        // Only a ViewGroup widget is handled, and only its direct children. A plain View widget,
        // or an empty group, is left unchanged by this call.
        View customView = mCustomWidget;
        if (!(customView instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) customView;
        int count = viewGroup.getChildCount();
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            child.setEnabled(enabled);
            if (mEnableCustomWidgetAlpha) {
                setViewAlpha(child, enabled);
            }
        }
    }

}

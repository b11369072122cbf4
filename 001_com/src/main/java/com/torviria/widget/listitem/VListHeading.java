/*
 * Builds a one-row list heading: a title at the start, and at the end an optional summary, loading
 * indicator, arrow and one end widget (a blue arrow, up arrow, down arrow or text). Every
 * overridden or public method first checks isDomesticStyle; when it is false, the call goes to
 * mVListHeadingCompatEx and the logic here is skipped. Child views are created lazily, the title
 * and arrow in initView, the summary and loading view on demand, and the widgets in getWidgetView.
 * onMeasure splits the free width between title and summary and raises the minimum height.
 * onLayout places the end-side children first so later children can read their bounds.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import accessibility.AccessHighTextManager;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import java.util.HashMap;

import symbol.ImageLoader;

/**
 * Uses the child views, margins and theme flags inherited from VListBase (mTitleView,
 * mSummaryView, mArrowView, mCustomWidget, mLoadingView, mItemMarginStart/End and others), and
 * fills or resizes them for the heading style.
 */
public class VListHeading extends VListBase {

    /**
     * Widget type codes accepted by getWidgetView and setWidgetType. getWidgetView stores the
     * requested code in customWidgetType, and layoutCustomWidget compares against it to pick the
     * vertical offset and the end inset.
     */
    public final static int ARROW_BLUE = 0x00000010;
    public final static int ARROW_DOWN = 0x00000012;
    public final static int ARROW_UP = 0x00000011;

    /**
     * For TEXT, getWidgetView builds the view through LoadingTextWidgetFactory and gives it
     * default layout params, with no fixed size.
     */
    public final static int TEXT = 0x00000013;

    //箭头上边距
    private int mArrowPaddingTop;
    //加载视图上边距
    private int mLoadingPaddingTop;
    //标题上边距
    private int mTitlePaddingTop;
    //蓝色箭头上边距
    private int mArrowBlueWidgetPaddingTop;
    //列表项最小高度
    private int mMinHeight;
    //箭头的大小
    private int mArrowSize;
    //loading的大小
    private int mLoadingSize;
    //摘要的最大宽度
    private int mSummaryMaxWidth;
    //列表项最小高度的上边距
    private int mMinHeightPaddingTop;
    //列表项最小高度的下边距
    private int mMinHeightPaddingBottom;
    //右端控件类型
    private int customWidgetType;

    //箭头视图ImageView
    private ImageView mArrowUpImage;
    /**
     * Each arrow image field is assigned only when getWidgetView builds that type and stays null
     * otherwise, so onConfigurationChanged and updateArrowBlueWidgetColor check for null before
     * touching it.
     */
    private ImageView mArrowDownImage;
    private ImageView mArrowBlueImage;
    //文字控件
    private View mTextWidget;
    //默认箭头上
    private int mDefaultArrowUpResId;
    //默认箭头下
    private int mDefaultArrowDownResId;
    //默认箭头蓝色
    private int mDefaultArrowBlueResId;
    //默认蓝色箭头控件颜色
    private ColorStateList mDefaultArrowBlueWidgetColor;
    /**
     * Set from the isContentHeading attribute or from setIsContentHeading. isContentHeading(int)
     * ORs it with the widget type, so when it is true updateColor uses the base-class color path
     * for any widget.
     */
    private boolean isContentHeading = false;
    /**
     * Cached in the constructor before the styled attributes are read, because the ARROW_DOWN
     * branch of getWidgetView reads it to choose the tint color and the night-mode fill path.
     */
    private boolean isVOS70 = false;
    /**
     * Reused for the down arrow. It is cleared before each put, so it holds only the single
     * "ARROW_DOWN_NORMAL" entry when handed to VSvgColorUtils.applyFillColors.
     */
    private HashMap<String, Integer> arrowFillMap = new HashMap<>();

    public VListHeading(Context context) {
        // Each shorter constructor forwards null or 0 for the missing arguments until the
        // four-argument form runs.
        this(context, null);
    }

    public VListHeading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListHeading(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VListHeading(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // In the other style the compat object is stored in both the base field and the heading
        // field, and the constructor returns at once. None of the sizes, attributes or colors
        // below are read, and every later override delegates.
        if (!isDomesticStyle(context)) {
            mVListBaseCompatEX = mVListHeadingCompatEx = new VListHeadingCompat(context, attrs, defStyleAttr, defStyleRes, this);
            return;
        }
        isVOS70 = OsVersionUtils.isVos70(mContext);
        // The sizes are read before the styled attributes because getWidgetView, reached below,
        // uses mMinHeight and mArrowSize as the height and width of the arrow widgets' layout
        // params.
        mMinHeight = ColorUtils2.getDimensionPixelSize(mContext, sIsPad ? R.dimen.torviria_vlistitem_heading_min_height_pad_rom13_5 : R.dimen.torviria_vlistitem_heading_min_height_rom13_5);
        mArrowSize = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_heading_arrow_size_rom13_5);
        mLoadingSize = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_heading_loading_size_rom13_5);
        mSummaryMaxWidth = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_heading_summary_max_width_rom13_5);
        mMinHeightPaddingTop = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_heading_min_height_padding_top_rom13_5);
        mMinHeightPaddingBottom = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_heading_min_height_padding_bottom_rom13_5);
        // This is the floor for the row height. onMeasure may later raise it from the increase
        // paddings and the title, summary or widget heights.
        this.setMinimumHeight(mMinHeight);
        // The attributes are applied in a fixed order: title, loading, summary, widget type,
        // content-heading flag. a is recycled only after all of them are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VListHeading, defStyleAttr, 0);
        if (a.hasValue(R.styleable.VListHeading_title)) {
            setTitle(a.getString(R.styleable.VListHeading_title));
        }
        if (a.hasValue(R.styleable.VListHeading_showLoading)) {
            // setLoadingVisible creates the loading view only when true is passed, so
            // showLoading=false leaves it uncreated.
            setLoadingVisible(a.getBoolean(R.styleable.VListHeading_showLoading, false));
        }
        if (a.hasValue(R.styleable.VListHeading_summary)) {
            setSummary(a.getString(R.styleable.VListHeading_summary));
        }
        if (a.hasValue(R.styleable.VListHeading_headWidgetType)) {
            int widgetType = a.getInt(R.styleable.VListHeading_headWidgetType, 1);
            // getWidgetView returns a view only for ARROW_BLUE, ARROW_UP, ARROW_DOWN and TEXT.
            // Such a view is installed as type 4 together with the view, a path that does not
            // apply the content title color that setWidgetType(int) applies.
            View view = getWidgetView(widgetType, a);
            if (view != null) {
                setWidgetType(4, view);
            } else {
                // Type 4 without a built view needs the widgetLayout attribute, and without it no
                // widget is set. Any other value goes to setWidgetType(int), which calls
                // getWidgetView again with a null TypedArray before the base setWidgetType.
                if (widgetType == 4) {
                    if (a.hasValue(R.styleable.VListHeading_widgetLayout)) {
                        setWidgetType(widgetType, a.getResourceId(R.styleable.VListHeading_widgetLayout, 0));
                    }
                } else {
                    setWidgetType(widgetType);
                }
            }
        }
        if (a.hasValue(R.styleable.VListHeading_isContentHeading)) {
            // The flag is read after the widget is installed, so setWidgetType(int) above still
            // saw it as false.
            isContentHeading = a.getBoolean(R.styleable.VListHeading_isContentHeading, false);
        }
        // The theme main color is the default blue-arrow tint. setArrowBlueWidgetColor(null) falls
        // back to the same value, and updateColor's setViewDefaultColor callback applies it.
        mDefaultArrowBlueWidgetColor = ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(mContext));
        // setAccessibilityHeading exists only from API level 28, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.setAccessibilityHeading(true);
        }
        a.recycle();
    }

    @Override
    protected void initView() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.initView();
            return;
        }
        // These top offsets are the paddingTop arguments given to layoutChild. mTitlePaddingTop is
        // shared by the title, the summary and the TEXT widget, so those three line up vertically.
        mTitlePaddingTop = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_heading_title_padding_top);
        mArrowPaddingTop = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_heading_arrow_padding_top);
        mLoadingPaddingTop = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_heading_load_padding_top);
        mArrowBlueWidgetPaddingTop = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_heading_arrow_blue_padding_top);
        // Only the title and the arrow are created here, both as GONE. The summary and the loading
        // view are added when first needed.
        addTitleView();
        addArrowView();
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.onConfigurationChanged(configuration);
            return;
        }
        // The reload runs once per UI mode change because mUIModeChanged is cleared first.
        // mDisableUIModeChange suppresses it while still clearing the flag.
        if (mUIModeChanged) {
            mUIModeChanged = false;
            if (!mDisableUIModeChange) {
                // Only visible widgets are refreshed. The blue arrow is reset from its resource id
                // with no tint, so its color comes back only when updateColor runs again.
                if (mArrowBlueImage != null && mArrowBlueImage.getVisibility() == View.VISIBLE) {
                    mArrowBlueImage.setImageResource(mDefaultArrowBlueResId);
                }

                if (mArrowUpImage != null && mArrowUpImage.getVisibility() == View.VISIBLE) {
                    // mDefaultArrowColorTintResId is written by both getWidgetView and
                    // addArrowView. This reload uses whatever value was stored last and tints
                    // unless mIsGlobalTheme is set.
                    Drawable arrow = ColorUtils2.getDrawable(mContext, mDefaultArrowUpResId);
                    if (!mIsGlobalTheme) {
                        Drawable arrow2 = VViewUtils.tintDrawable(arrow, ColorStateList.valueOf(ColorUtils2.getColor(mContext, mDefaultArrowColorTintResId)), PorterDuff.Mode.SRC_IN);
                        mArrowUpImage.setImageDrawable(arrow2);
                    } else {
                        mArrowUpImage.setImageDrawable(arrow);
                    }
                }
                if (mArrowDownImage != null && mArrowDownImage.getVisibility() == View.VISIBLE) {
                    Drawable image = ColorUtils2.getDrawable(mContext, mDefaultArrowDownResId);
                    if (!mIsGlobalTheme) {
                        Drawable arrow2 = VViewUtils.tintDrawable(image, ColorStateList.valueOf(ColorUtils2.getColor(mContext, mDefaultArrowColorTintResId)), PorterDuff.Mode.SRC_IN);
                        mArrowDownImage.setImageDrawable(arrow2);
                    } else {
                        mArrowDownImage.setImageDrawable(image);
                    }
                }

            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so that getMeasuredWidth() below returns the row width, which
        // every width budget in this method is based on.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // LayoutParams.WRAP_CONTENT (-2) is passed where a measure spec is expected. Its mode
            // bits match none of getDefaultSize's cases, so the height resolves to
            // getSuggestedMinimumHeight(), which is why the minimum height is adjusted before the
            // matching call at the end.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), ViewGroup.LayoutParams.WRAP_CONTENT));
            return;
        }
        // Children are measured before any widths are read, because getWidgetWidth() and the
        // loading view's measured width feed usedWidth below.
        if (mSummaryView != null && mSummaryView.getVisibility() == VISIBLE) {
            childMeasure(mSummaryView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mArrowView != null && mArrowView.getVisibility() == VISIBLE) {
            childMeasure(mArrowView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
            // The custom widget may take at most half of the row minus MIDDLE_MARGIN and both item
            // margins. For example, a 1000 px row with those three totalling 200 px caps the
            // widget at 400 px (AT_MOST).
            int customWidgetWidthSpec = MeasureSpec.makeMeasureSpec((int) ((float) (getMeasuredWidth() - MIDDLE_MARGIN - mItemMarginStart - mItemMarginEnd) * 0.5f), MeasureSpec.AT_MOST);
            childMeasure(mCustomWidget, customWidgetWidthSpec, heightMeasureSpec);
        }
        if (mLoadingView != null && mLoadingView.getVisibility() != View.GONE) {
            childMeasure(mLoadingView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
            childMeasure(mTitleView, widthMeasureSpec, heightMeasureSpec);
        }
        int leftTextWidth = 0;
        if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
            // leftTextWidth and summaryWidth come from measureTextWidth on the text, not from the
            // views' measured widths. These unwrapped widths decide how the remaining width is
            // split.
            leftTextWidth = (int) measureTextWidth(mTitleView);
        }
        int summaryWidth = 0;
        if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
            summaryWidth = (int) measureTextWidth(mSummaryView);
        }
        if (LIST_DEBUG) {
            LogUtils2.debug("vlistitem_6.0.1.1", " leftTextWidth:" + leftTextWidth + " summaryWidth:" + summaryWidth + " text:" + mTitleView.getText());
        }
        boolean isTitleLayoutLonger = false;
        // 总共占用的宽度
        int usedWidth = mItemMarginStart + mItemMarginEnd + getWidgetWidth();
        // 加载视图的宽度计算
        int hintWidth = 0;
        // The loading view's width counts against the title. Before rom14 it also adds
        // SUMMARY_WIDGET_MARGIN_10, matching layoutLoadingView, which places it after the title
        // with that gap.
        if (mLoadingView != null && mLoadingView.getVisibility() == VISIBLE) {
            if (!sIsRom14) {
                hintWidth += SUMMARY_WIDGET_MARGIN_10 + mLoadingView.getMeasuredWidth();
            } else {
                hintWidth += mLoadingView.getMeasuredWidth();
            }
        }
        usedWidth += hintWidth;
        if (mSummaryView != null && mSummaryView.getVisibility() == VISIBLE) {
            // The gap between the summary and the end widget is counted unless mWidgetType is 1.
            usedWidth += mWidgetType == 1 ? 0 : SUMMARY_WIDGET_MARGIN_10;
        }
        // A single MIDDLE_MARGIN is added for the first present view among loading, widget and
        // summary, so the gap between the title and the end group is counted once.
        if (mLoadingView != null && mLoadingView.getVisibility() != View.GONE) {
            usedWidth += MIDDLE_MARGIN;
        } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
            usedWidth += MIDDLE_MARGIN;
        } else if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
            usedWidth += MIDDLE_MARGIN;
        }
        // availableWidth is the width the title and summary share. It can be small or negative
        // when the margins and the end widget fill the row.
        int availableWidth = getMeasuredWidth() - usedWidth;
        if (LIST_DEBUG) {
            LogUtils2.debug("vlistitem_6.0.1.1", "usedWidth:" + usedWidth + " listContentWidth:" + getMeasuredWidth() + " availableWidth:" + availableWidth + " text:" + mTitleView.getText());
        }
        // This 35% cap is applied only in the overflow branches, when the longer text would need
        // more than two lines. For example, 600 available gives round(210.0) = 210.
        int summaryOrginMaxLength = Math.round((float) availableWidth * 0.35f);
        // 剩余宽度足够，或标题和摘要都不超过剩余宽度时
        if (leftTextWidth + summaryWidth <= availableWidth || (leftTextWidth < availableWidth && summaryWidth < availableWidth)) {
            // The first branch runs when both texts fit together, or when each alone is narrower
            // than availableWidth. Example: title 400, summary 350, available 600; the sum of 750
            // overflows, but each fits, so this branch is taken.
            isTitleLayoutLonger = leftTextWidth >= summaryWidth;//true是标题长
            // Half of the available width caps the shorter text. The longer text then gets
            // everything the shorter one leaves.
            int maxLength = Math.round((float) availableWidth * 0.5f);
            if (isTitleLayoutLonger) {
                int maxWidth;
                // Title longer. Example: available 600, title 300, summary 200; maxLength is 300
                // and the summary fits, so the summary is capped at 200 and the title at 400. With
                // summary 350 instead, the summary is capped at 300 and the title at 300.
                if (summaryWidth > maxLength) {
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(maxLength);
                        measureTextView(mSummaryView, maxLength);
                    }
                    maxWidth = availableWidth - maxLength;
                } else {
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(summaryWidth);
                        measureTextView(mSummaryView, summaryWidth);
                    }
                    maxWidth = availableWidth - summaryWidth;
                }
                mTitleView.setMaxWidth(maxWidth);
                measureTextView(mTitleView, maxWidth);
                if (LIST_DEBUG) {
                    LogUtils2.debug("vlistitem_6.0.1.1", "isTitleLayoutLonger summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth
                            + " summaryHeight:" + (mSummaryView == null ? 0 : mSummaryView.getMeasuredHeight()) + " text:" + mTitleView.getText());
                }

            } else { //标题比摘要占用的小，采用标题宽度，剩余给摘要
                int maxWidth;
                // The mirror case. Example: available 600, title 200, summary 500; the title keeps
                // 200 and the summary gets 400. A title of 350 would be cut to 300, leaving 300
                // for the summary.
                if (leftTextWidth > maxLength) {
                    mTitleView.setMaxWidth(maxLength);
                    measureTextView(mTitleView, maxLength);
                    maxWidth = availableWidth - maxLength;
                } else {
                    mTitleView.setMaxWidth(leftTextWidth);
                    measureTextView(mTitleView, leftTextWidth);
                    maxWidth = availableWidth - leftTextWidth;
                }
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(maxWidth);
                    measureTextView(mSummaryView, maxWidth);
                }

                if (LIST_DEBUG) {
                    LogUtils2.debug("vlistitem_6.0.1.1", "TitleLayoutLess leftTextWidth:" + leftTextWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth
                            + " summaryHeight:" + (mSummaryView == null ? 0 : mSummaryView.getMeasuredHeight()) + " text:" + mTitleView.getText() + " titleWidth:" + mTitleView.getMeasuredWidth());
                }

            }
        } else {//剩余宽度小于标题跟摘要长度时候按照比例进行剩余宽度的分配
            // When both texts are at least as wide as the whole budget, each gets half. For
            // example, with 600 available both get a max width of 300.
            if (leftTextWidth >= availableWidth && summaryWidth >= availableWidth) { //都大于总宽度的按一半进行分配
                int maxWidth = Math.round((float) availableWidth * 0.5f);
                mTitleView.setMaxWidth(maxWidth);
                measureTextView(mTitleView, maxWidth);
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(maxWidth);
                    measureTextView(mSummaryView, maxWidth);
                }
                if (LIST_DEBUG) {
                    LogUtils2.debug("vlistitem_6.0.1.1", "divide equally:" + maxWidth + " summaryHeight:"
                            + (mSummaryView == null ? 0 : mSummaryView.getMeasuredHeight()) + " text:" + mTitleView.getText());
                }
            } else if (leftTextWidth >= availableWidth) { //标题大于，采用剩余宽度给标题
                //正常最大长度
                int maxWidth = availableWidth - summaryWidth;
                //计算标题占几行
                int line = leftTextWidth / maxWidth;//(有的时候跟剩余宽度正好除尽)
                // line and mod measure how many widths of maxWidth the title text needs. The test
                // passes for 0 or 1, or for exactly 2 with no remainder, which means the title
                // fits in two lines and the summary keeps its full width.
                int mod = leftTextWidth % maxWidth;
                if (line <= 2 && (line != 2 || mod == 0)) {
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(summaryWidth);
                        measureTextView(mSummaryView, summaryWidth);
                    }
                } else {//如果摘要占用比较大进行最大长度的调整
                    // Example where the title needs more than two lines: available 600, title
                    // 1600, summary 300. maxWidth is 300 and line is 5; the summary (300) exceeds
                    // the cap of 210, so it is cut to 210 and the title gets 390.
                    if (summaryWidth > summaryOrginMaxLength) {
                        if (mSummaryView != null) {
                            mSummaryView.setMaxWidth(summaryOrginMaxLength);
                            measureTextView(mSummaryView, summaryOrginMaxLength);
                        }
                        maxWidth = availableWidth - summaryOrginMaxLength;
                    } else {
                        if (mSummaryView != null) {
                            mSummaryView.setMaxWidth(summaryWidth);
                            measureTextView(mSummaryView, summaryWidth);
                        }
                    }
                }
                // maxWidth is either availableWidth minus the summary width or, when the summary
                // was capped, availableWidth minus the cap.
                mTitleView.setMaxWidth(maxWidth);
                measureTextView(mTitleView, maxWidth);

                if (LIST_DEBUG) {
                    LogUtils2.debug("vlistitem_6.0.1.1", "leftTextWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + summaryOrginMaxLength + " maxWidth:" + maxWidth
                            + " summaryHeight:" + (mSummaryView == null ? 0 : mSummaryView.getMeasuredHeight()) + " text:" + mTitleView.getText());
                }
            } else {//摘要宽度大于剩余宽度
                //摘要文本最大宽度(剩余宽度自适应感觉)
                int maxWidth = availableWidth - leftTextWidth;
                int line = summaryWidth / maxWidth;
                int mod = summaryWidth % maxWidth;
                if (line <= 2 && (line != 2 || mod == 0)) {
                    mTitleView.setMaxWidth(leftTextWidth);
                    measureTextView(mTitleView, leftTextWidth);
                } else {
                    // For more than two summary lines, a title wider than the 35% cap is cut to it
                    // and the summary gets the rest. For example, available 600 with a title of
                    // 250 gives a title of 210 and a summary of 390.
                    if (leftTextWidth > summaryOrginMaxLength) {
                        mTitleView.setMaxWidth(summaryOrginMaxLength);
                        measureTextView(mTitleView, summaryOrginMaxLength);
                        maxWidth = availableWidth - summaryOrginMaxLength;
                    } else {
                        mTitleView.setMaxWidth(leftTextWidth);
                        measureTextView(mTitleView, leftTextWidth);
                    }
                }
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(maxWidth);
                    measureTextView(mSummaryView, maxWidth);
                }
                if (LIST_DEBUG) {
                    LogUtils2.debug("vlistitem_6.0.1.1", "summaryWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + summaryOrginMaxLength + " maxWidth:" + maxWidth
                            + " summaryHeight:" + (mSummaryView == null ? 0 : mSummaryView.getMeasuredHeight()) + " text:" + mTitleView.getText());
                }

            }
        }

        // Any extra top or bottom increase padding raises the base floor by the same amount.
        if (mItemIncreasePaddingTop != 0 || mItemIncreasePaddingBottom != 0) {
            setMinimumHeight(mMinHeight + mItemIncreasePaddingTop + mItemIncreasePaddingBottom);
            if (LIST_DEBUG) {
                LogUtils2.info("vlistitem_6.0.1.1", "increasePaddingTop: " + DensityUtils2.px2dp(mItemIncreasePaddingTop) + "mItemIncreasePaddingBottom: " + DensityUtils2.px2dp(mItemIncreasePaddingBottom) + " getMinimumHeight:"+DensityUtils2.px2dp(getMinimumHeight()));
            }
        }
        //标题占用的时候需要加上padding和文字，不能采用其最小高度
        if (mTitleView.getVisibility() != View.GONE) {
            // The title needs its measured height plus the view padding, the increase paddings and
            // the min-height paddings. For example, paddings of 0, a title of 40, increases of 0
            // and min-height paddings of 12 and 8 give 60. This replaces the floor set just above.
            int minHeight = getPaddingTop() + getPaddingBottom() + mTitleView.getMeasuredHeight() + mItemIncreasePaddingTop + mItemIncreasePaddingBottom + mMinHeightPaddingTop + mMinHeightPaddingBottom;
            LogUtils2.debug("vlistitem_6.0.1.1", "titleHeight=" + minHeight + ",mTitleView.getMeasuredHeight()=" + mTitleView.getMeasuredHeight());
            setMinimumHeight(minHeight);
        }
        if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
            // The summary and the custom widget can only raise the height further. Their own
            // height plus the same vertical extras is compared with the current minimum, and the
            // larger value is kept.
            setMinimumHeight(Math.max(mSummaryView.getMeasuredHeight() + mItemIncreasePaddingTop + mItemIncreasePaddingBottom + mMinHeightPaddingTop + mMinHeightPaddingBottom, getMinimumHeight()));

        }
        if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
            setMinimumHeight(Math.max(mCustomWidget.getMeasuredHeight() + mItemIncreasePaddingTop + mItemIncreasePaddingBottom + mMinHeightPaddingTop + mMinHeightPaddingBottom, getMinimumHeight()));
        }

        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are placed in dependency order. The arrow and widget are anchored to the end
        // edge, the summary reads their bounds, the title reads the summary or widget bounds, and
        // the loading view reads the title bounds.
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.onLayout(changed, left, top, right, bottom);
            return;
        }
        if (mArrowView != null && mArrowView.getVisibility() != View.GONE) {
            layoutArrowView();
        }
        if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
            layoutCustomWidget();
        }

        if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
            layoutSummaryView();
        }
        if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
            layoutTitleView();
        }
        if (mLoadingView != null && mLoadingView.getVisibility() != View.GONE) {
            layoutLoadingView();
        }
    }

    private View getWidgetView(int widgetType, TypedArray typedArray) {
        if (!isDomesticStyle(mContext)) {
            // In the other style the compat object builds the view, and none of the fields below
            // change.
            return mVListHeadingCompatEx.getWidgetView(widgetType, typedArray);
        }
        View view = null;
        ViewGroup.LayoutParams params = generateDefaultLayoutParams();
        // customWidgetType is overwritten even for codes that return null, so it always holds the
        // last requested code.
        this.customWidgetType = widgetType;
        switch (widgetType) {
            case ARROW_BLUE:
                mArrowBlueImage = new ImageView(mContext);
                mDefaultArrowBlueResId = R.drawable.torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5;
                Drawable arrowBlue = ColorUtils2.getDrawable(mContext, mDefaultArrowBlueResId);
                // With a global theme the packaged drawable is used directly. Otherwise
                // ImageLoader loads a symbol with arrowBlue as its default drawable.
                if (mIsGlobalTheme) {
                    mArrowBlueImage.setImageDrawable(arrowBlue);
                } else {
                    ImageLoader.getInstance().load(mArrowBlueImage, new ImageLoader.ImageRequestBuilder()
                            .setCode(1048887)
                            .setColorType(ColorType.ICON_G2)
                            .setSymbolType(SymbolType.VLISTHEADING_ICON)
                            .setAutoMirrored(true)
                            .setDefaultDrawable(arrowBlue));
                }
                // The blue arrow is clickable with press feedback but not focusable, and it is
                // hidden from accessibility services.
                mArrowBlueImage.setClickable(true);
                VViewUtils.setPressFeedback(mArrowBlueImage);
                mArrowBlueImage.setScaleType(ImageView.ScaleType.CENTER);
                // The arrow box is as tall as the row's min height and mArrowSize wide, and
                // ScaleType.CENTER keeps the icon unscaled in the middle of it.
                params.height = mMinHeight;
                params.width = mArrowSize;
                mArrowBlueImage.setLayoutParams(params);
                view = mArrowBlueImage;
                view.setFocusableInTouchMode(false);
                view.setFocusable(false);
                mArrowBlueImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            case ARROW_UP:
                mArrowUpImage = new ImageView(mContext);
                mDefaultArrowUpResId = R.drawable.torviria_vlistitem_icon_arrow_up_normal_rom13_5;
                mDefaultArrowColorTintResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                Drawable arrowUp = ColorUtils2.getDrawable(mContext, mDefaultArrowUpResId);
                // The up arrow is tinted only outside night mode. In night mode the untinted
                // drawable is used.
                if (!OsVersionUtils.isNightMode(mContext)) {
                    arrowUp = VViewUtils.tintDrawable(arrowUp, ColorStateList.valueOf(ColorUtils2.getColor(mContext, mDefaultArrowColorTintResId)), PorterDuff.Mode.SRC_IN);
                }
                if (mIsGlobalTheme) {
                    mArrowUpImage.setImageDrawable(arrowUp);
                } else {
                    ImageLoader.getInstance().load(mArrowUpImage, new ImageLoader.ImageRequestBuilder()
                            .setCode(1049897)
                            .setColorType(ColorType.ICON_G6)
                            .setSymbolType(SymbolType.VLISTHEADING_ARROW)
                            .setDefaultDrawable(arrowUp));
                }

                mArrowUpImage.setClickable(true);
                mArrowUpImage.setScaleType(ImageView.ScaleType.CENTER);
                params.height = mMinHeight;
                params.width = mArrowSize;
                mArrowUpImage.setLayoutParams(params);
                view = mArrowUpImage;
                view.setFocusableInTouchMode(false);
                view.setFocusable(false);
                mArrowUpImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            case ARROW_DOWN:
                mArrowDownImage = new ImageView(mContext);
                mArrowDownImage.setClickable(true);
                mArrowDownImage.setScaleType(ImageView.ScaleType.CENTER);
                // The down-arrow resource and its tint color depend on isVos70. The tint color
                // also switches when high-text accessibility is on, but only when isVOS70 is true.
                mDefaultArrowDownResId = OsVersionUtils.isVos70(mContext) ? R.drawable.torviria_vlistitem_icon_arrow_down_normal_vos7_0 : R.drawable.torviria_vlistitem_icon_arrow_down_normal_rom13_5;
                boolean isAccessibility = AccessHighTextManager.getInstance().isHighTextOpen(mContext);
                mDefaultArrowColorTintResId = isVOS70 && isAccessibility ? R.color.torviria_vlistitem_arrow_color_accessbility_vos7_0 : R.color.torviria_vlistitem_arrow_color_rom13_0;
                Drawable arrowDown = ColorUtils2.getDrawable(mContext, mDefaultArrowDownResId);

                // Night mode with isVOS70 recolors the SVG fill through the map. Night mode
                // without it leaves the drawable as is. Day mode tints with SRC_IN.
                if (OsVersionUtils.isNightMode(mContext)) {
                    if (isVOS70) {
                        if (arrowFillMap != null) {
                            arrowFillMap.clear();
                            arrowFillMap.put("ARROW_DOWN_NORMAL", mContext.getResources().getColor(mDefaultArrowColorTintResId));
                        }
                        arrowDown = VSvgColorUtils.applyFillColors(arrowDown, arrowFillMap);
                    }

                }else{
                    arrowDown = VViewUtils.tintDrawable(arrowDown, ColorStateList.valueOf(ColorUtils2.getColor(mContext, mDefaultArrowColorTintResId)), PorterDuff.Mode.SRC_IN);
                }

                if (mIsGlobalTheme) {
                    mArrowDownImage.setImageDrawable(arrowDown);
                } else {
                    ImageLoader.getInstance().load(mArrowDownImage, new ImageLoader.ImageRequestBuilder()
                            .setCode(1049898)
                            .setColorType(ColorType.ICON_G6)
                            .setSymbolType(SymbolType.VLISTHEADING_ARROW)
                            .setDefaultDrawable(arrowDown));
                }

                params.height = mMinHeight;
                params.width = mArrowSize;
                mArrowDownImage.setLayoutParams(params);
                view = mArrowDownImage;
                view.setFocusableInTouchMode(false);
                view.setFocusable(false);
                mArrowDownImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            case TEXT:
                mTextWidget = LoadingTextWidgetFactory.createTextWidget(mContext);
                mTextWidget.setClickable(true);
                // typedArray is null when reached from setWidgetType(int), so the initial text can
                // come only from the textWidgetStr XML attribute.
                if (typedArray != null && typedArray.hasValue(R.styleable.VListHeading_textWidgetStr)) {
                    LoadingTextWidgetFactory.setTextWidgetStr(mTextWidget, typedArray.getString(R.styleable.VListHeading_textWidgetStr));
                }
                mTextWidget.setLayoutParams(params);
                view = mTextWidget;
                break;
            default:
                // Returning null makes callers fall back to the base setWidgetType without a view.
                return null;

        }

        return view;
    }

    @Override
    public void setArrowBlueWidgetColor(ColorStateList colorStateList) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setArrowBlueWidgetColor(colorStateList);
            return;
        }
        // Without a blue arrow the call does nothing and the color is not stored. A null color
        // means the theme main color. updateColor decides whether the stored color is then
        // applied.
        if (mArrowBlueImage != null) {
            if (colorStateList == null) {
                colorStateList = ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(mContext));
            }
            mDefaultArrowBlueWidgetColor = colorStateList;
            updateColor();
        }
    }

    @Override
    public void setTextWidgetColor(ColorStateList colorStateList) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setTextWidgetColor(colorStateList);
            return;
        }
        // Both text-widget setters act on whatever mCustomWidget holds, not on mTextWidget, and do
        // nothing before a widget is installed.
        if (mCustomWidget != null) {
            LoadingTextWidgetFactory.setTextWidgetColor(mCustomWidget, colorStateList);
        }
    }

    @Override
    public void setTextWidgetStr(String str) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setTextWidgetStr(str);
            return;
        }
        if (mCustomWidget != null) {
            LoadingTextWidgetFactory.setTextWidgetStr(mCustomWidget, str);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setEnabled(enabled);
            return;
        }
        // Only widget types 2, ARROW_BLUE, ARROW_UP and ARROW_DOWN are dimmed or restored through
        // setViewAlpha. A TEXT widget keeps its alpha.
        int widgetType = getWidgetType();
        if (mCustomWidget != null && (widgetType == 2 || widgetType == ARROW_BLUE || widgetType == ARROW_UP || widgetType == ARROW_DOWN)) {
            setViewAlpha(mCustomWidget, enabled);
        }
    }

    private boolean isContentHeading(int widgetType) {
        // True for widget types 2 and ARROW_BLUE, or whenever the content-heading flag is set.
        // updateColor uses it to choose its path.
        return (widgetType == 2 || widgetType == ARROW_BLUE) || isContentHeading;
    }

    @Override
    public ImageView getArrowView() {
        // Like the getters after it, this returns the compat object's view in the other style and
        // the inherited view otherwise.
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.getArrowView();
        }
        return super.getArrowView();
    }

    @Override
    public View getCustomWidget() {
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.getCustomWidget();
        }
        return super.getCustomWidget();
    }

    @Override
    public TextView getSummaryView() {
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.getSummaryView();
        }
        return super.getSummaryView();
    }

    @Override
    public TextView getSubtitleView() {
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.getSubtitleView();
        }
        return super.getSubtitleView();
    }

    @Override
    public TextView getTitleView() {
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.getTitleView();
        }
        return super.getTitleView();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.onVisibilityChanged(changedView, visibility);
            return;
        }
        // Colors are recomputed each time the view becomes visible, so theme or system color
        // changes made while it was hidden are picked up.
        if (visibility == View.VISIBLE) {
            updateColor();
        }
    }

    @Override
    protected void updateTitlePosition() {
        // In this style the method does nothing and does not call super, so title positioning is
        // left to onLayout.
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.updateTitlePosition();
            return;
        }
    }

    private void addArrowView() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.addArrowView();
            return;
        }
        // Created once, hidden, and disabled if the row is already disabled. It is added at most
        // once because of the null check.
        if (mArrowView == null) {
            mArrowView = new ImageView(mContext);
            mArrowView.setId(R.id.arrow);
            mArrowView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setSubViewEnable(mArrowView, false);
            }
            int arrowResId;
            // The resource is chosen by isVos70 first, then by sIsRom14, then falls back to the
            // rom13_0 icon.
            if (OsVersionUtils.isVos70(mContext)) {
                arrowResId = R.drawable.torviria_vlistitem_heading_icon_arrow_right_normal_vos7_0;
            } else if (sIsRom14) {
                arrowResId = R.drawable.torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0;
            } else {
                arrowResId = R.drawable.torviria_vlistitem_icon_arrow_normal_rom13_0;
            }
            // A global theme, or a ROM version below 13 when isVos70 is false, resolves the icon
            // through ResourceIdUtils.getGlobalIdentifier with a named fallback and sets it
            // untinted. Otherwise the arrow is tinted only in night mode and loaded through
            // ImageLoader with keep-tint and auto-mirror requested.
            if (mIsGlobalTheme || (OsVersionUtils.getRomVersion(mContext) < 13.0f && !OsVersionUtils.isVos70(mContext))) {
                mDefaultArrowResId = ResourceIdUtils.getGlobalIdentifier(mContext, arrowResId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                mArrowView.setImageResource(mDefaultArrowResId);
            } else {
                mDefaultArrowResId = arrowResId;
                Drawable arrow = ColorUtils2.getDrawable(mContext, arrowResId);
                mDefaultArrowColorTintResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                if (OsVersionUtils.isNightMode(mContext)) {
                    arrow = VViewUtils.tintDrawable(arrow, ColorStateList.valueOf(ColorUtils2.getColor(mContext, mDefaultArrowColorTintResId)), PorterDuff.Mode.SRC_IN);
                }
                ImageLoader.getInstance().load(mArrowView, new ImageLoader.ImageRequestBuilder()
                        .setCode(1049896)
                        .setColorType(ColorType.ICON_G6)
                        .setSymbolType(SymbolType.VLISTHEADING_ARROW)
                        .setKeepTint(true)
                        .setAutoMirrored(true)
                        .setDefaultDrawable(arrow));
            }
            ViewGroup.LayoutParams params = generateDefaultLayoutParams();
            addView(mArrowView, params);
        }
    }

    @Override
    protected void addSummaryView() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.addSummaryView();
            return;
        }
        // Created once and added as GONE. The text size and color resource depend on isVos70, and
        // the color resource may be replaced by a global identifier when mIsGlobalTheme is set.
        if (mSummaryView == null) {
            mSummaryView = new ClickableSpanTextView(mContext);
            mSummaryView.setId(R.id.summary);
            mSummaryView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setSubViewEnable(mSummaryView, false);
            }
            mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, OsVersionUtils.isVos70(mContext) ? 13 : 12);
            int summaryColorResId = OsVersionUtils.isVos70(mContext) ? R.color.torviria_vlistitem_summary_color_vos7_0 : R.color.torviria_vlistitem_summary_color_rom13_0;
            mDefaultSummaryResId = ResourceIdUtils.getGlobalIdentifier(mContext, summaryColorResId, mIsGlobalTheme, "preference_summary_text_color", "color", "vivo");
            mSummaryView.setTextColor(ColorUtils2.getColor(mContext, mDefaultSummaryResId));
            TextStyleUtils.applySummaryStyle(mSummaryView);
            mSummaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            // This initial cap lasts only until the first onMeasure, which calls setMaxWidth on
            // the summary in every branch.
            mSummaryView.setMaxWidth(mSummaryMaxWidth);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(mSummaryView, layoutParams);
            if (isOS6_0(mContext)) {
                // On isOS6_0 the summary wraps to at most two lines and ends with an ellipsis.
                mSummaryView.setMaxLines(2);
                mSummaryView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * 添加标题视图
     */
    private void addTitleView() {
        // The id is android.R.id.title when isNativeID is true, so code that looks views up by the
        // platform id can find the title.
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.addTitleView();
            return;
        }
        if (mTitleView == null) {
            mTitleView = new ClickableSpanTextView(mContext);
            if (isNativeID(mContext)) {
                mTitleView.setId(android.R.id.title);
            } else {
                mTitleView.setId(R.id.title);
            }
            mTitleView.setVisibility(View.GONE);
            // The large-title style uses 14 sp and weight 500. Otherwise the size is 12 sp on pad
            // or 13 sp, with applyTitleStyle.
            if (CanvasUtils.isLargeTitleStyle()) {
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sIsPad ? 12 : 13);
            }
            if (!isEnabled()) {
                setSubViewEnable(mTitleView, false);
            }
            int titleColorResId = isOS6_0(mContext) ? R.color.torviria_vlistitem_heading_title_color_rom15_0 : R.color.torviria_vlistitem_heading_title_color_rom13_0;
            mDefaultTitleResId = ResourceIdUtils.getGlobalIdentifier(mContext, titleColorResId, mIsGlobalTheme, "vigour_text_color_primary_light", "color", "vivo");
            mTitleView.setTextColor(ColorUtils2.getColor(mContext, mDefaultTitleResId));
            if (CanvasUtils.isLargeTitleStyle()) {
                TextStyleUtils.setFontWeight(mTitleView, 500);
            } else {
                TextStyleUtils.applyTitleStyle(mTitleView);
            }
            mTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            // A width of 0 in the params has no effect on the final size, because onMeasure
            // measures the title itself and onLayout sets its bounds.
            layoutParams.width = 0;
            addView(mTitleView, layoutParams);
            if (isOS6_0(mContext)) {//6.0标题单行最多二行的逻辑，同右文视图
                mTitleView.setMaxLines(2);
                mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * 添加加载视图
     */
    private void addLoadingView() {
        // Called only from setLoadingVisible(true). The view is square, mLoadingSize on each side,
        // and added once.
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.addLoadingView();
            return;
        }
        if (mLoadingView == null) {
            mLoadingView = LoadingTextWidgetFactory.createLoadingView(mContext);
            mLoadingView.setId(R.id.loading);
            mLoadingView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setSubViewEnable(mLoadingView, false);
            }
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mLoadingSize, mLoadingSize);
            addView(mLoadingView, layoutParams);
        }
    }

    private ColorStateList getSystemColorStateList(int color) {
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.getSystemColorStateList(color);
        }
        // 按下时使用带透明度的颜色
        int[][] states = {{android.R.attr.state_enabled, android.R.attr.state_pressed}, new int[0]};
        // The first state set needs both enabled and pressed. ColorStateList uses the first set
        // that matches and the empty set matches everything, so a pressed, enabled view gets color
        // with alpha 77 and all other states get color.
        int[] colors = {ColorUtils2.withAlpha(color, 77), color};
        return new ColorStateList(states, colors);
    }

    private void layoutArrowView() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.layoutArrowView();
            return;
        }
        int left;
        // In RTL the end edge is on the left, so the arrow is placed after the end padding and end
        // margin. In LTR it is aligned to the right edge minus the same amounts.
        if (isLayoutRtl()) {
            left = getPaddingEnd() + mItemMarginEnd;
            layoutChild(mArrowView, left, left + mArrowView.getMeasuredWidth(), getMeasuredHeight(), mArrowPaddingTop);
        } else {
            int right = getWidth() - getPaddingEnd() - mItemMarginEnd;
            layoutChild(mArrowView, right - mArrowView.getMeasuredWidth(), right, getMeasuredHeight(), mArrowPaddingTop);
        }
    }

    private void layoutCustomWidget() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.layoutCustomWidget();
            return;
        }
        int left, right;
        if (isLayoutRtl()) {
            left = getPaddingEnd() + mItemMarginEnd;
            int paddingTop = 0;
            // The blue arrow pulls 14 dp into the end margin and the up and down arrows pull 18
            // dp, never past the padding. Example: a 24 dp margin leaves the blue arrow 10 dp
            // inside it; a 12 dp margin gives max(0, -6) = 0, flush with the padding.
            if (customWidgetType == ARROW_BLUE) {
                paddingTop = mArrowBlueWidgetPaddingTop;
                left = getPaddingEnd() + Math.max(0, mItemMarginEnd - DensityUtils2.dp2px(14));
            } else if (customWidgetType == TEXT) {
                // A TEXT widget shares the title's top offset. Other types use 0, which centers
                // them in the row.
                paddingTop = mTitlePaddingTop;
            } else if (customWidgetType == ARROW_DOWN) {
                left = getPaddingEnd() + Math.max(0, mItemMarginEnd - DensityUtils2.dp2px(18));
            } else if (customWidgetType == ARROW_UP) {
                left = getPaddingEnd() + Math.max(0, mItemMarginEnd - DensityUtils2.dp2px(18));
            }
            layoutChild(mCustomWidget, left, left + mCustomWidget.getMeasuredWidth(), getMeasuredHeight(), paddingTop);
        } else {
            right = getWidth() - getPaddingEnd() - mItemMarginEnd;
            int paddingTop = 0;
            if (customWidgetType == ARROW_BLUE) {
                paddingTop = mArrowBlueWidgetPaddingTop;
                right = getWidth() - getPaddingEnd() - Math.max(0, mItemMarginEnd - DensityUtils2.dp2px(14));
            } else if (customWidgetType == TEXT) {
                paddingTop = mTitlePaddingTop;
            } else if (customWidgetType == ARROW_DOWN) {
                right = getWidth() - getPaddingEnd() - Math.max(0, mItemMarginEnd - DensityUtils2.dp2px(18));
            } else if (customWidgetType == ARROW_UP) {
                right = getWidth() - getPaddingEnd() - Math.max(0, mItemMarginEnd - DensityUtils2.dp2px(18));
            }
            layoutChild(mCustomWidget, right - mCustomWidget.getMeasuredWidth(), right, getMeasuredHeight(), paddingTop);
        }
    }

    private void layoutSummaryView() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.layoutSummaryView();
            return;
        }
        int left;
        if (isLayoutRtl()) {
            left = getPaddingEnd();
            // The summary is placed just inside the arrow if one is shown, else inside the custom
            // widget, each time with a SUMMARY_WIDGET_MARGIN_10 gap, and else at the end margin.
            // This depends on those views having been laid out first in onLayout.
            if (mArrowView != null && mArrowView.getVisibility() != View.GONE) {
                left = mArrowView.getRight() + SUMMARY_WIDGET_MARGIN_10;
            } else {
                if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                    left = mCustomWidget.getRight() + SUMMARY_WIDGET_MARGIN_10;
                } else {
                    left += mItemMarginEnd;
                }
            }
            layoutChild(mSummaryView, left, left + mSummaryView.getMeasuredWidth(), getMeasuredHeight(), mTitlePaddingTop);
        } else {
            int right = getWidth() - getPaddingEnd();
            if (mArrowView != null && mArrowView.getVisibility() != View.GONE) {
                right = mArrowView.getLeft() - SUMMARY_WIDGET_MARGIN_10;
            } else {
                if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                    right = mCustomWidget.getLeft() - SUMMARY_WIDGET_MARGIN_10;
                } else {
                    right -= mItemMarginEnd;
                }
            }
            layoutChild(mSummaryView, right - mSummaryView.getMeasuredWidth(), right, getMeasuredHeight(), mTitlePaddingTop);
        }
    }

    private void layoutTitleView() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.layoutTitleView();
            return;
        }
        int left, right;
        if (isLayoutRtl()) {
            // In RTL the title starts at the right edge. Its left side is pushed right so it stays
            // MIDDLE_MARGIN past the summary or mMarginIconTitle12 past the widget. The widget is
            // checked only when no summary is shown.
            right = getWidth() - getPaddingStart() - mItemMarginStart;
            left = right -  mTitleView.getMeasuredWidth();
            if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
                int v = mSummaryView.getRight() + MIDDLE_MARGIN;
                if (left < v) {
                    left = v;
                }
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                int v = mCustomWidget.getRight() + mMarginIconTitle12;
                if (left < v) {
                    left = v;
                }
            }
            layoutChild(mTitleView, left, right, getMeasuredHeight(), mTitlePaddingTop);
        } else {
            left = getPaddingStart() + mItemMarginStart;
            // Example in LTR: start 16, width 1000, end 16, title 500 wide, summary left at 700,
            // MIDDLE_MARGIN 24. right is min(516, 984) = 516, which is already below 676, so the
            // title spans 16 to 516.
            right = Math.min(left + mTitleView.getMeasuredWidth(), getWidth() - getPaddingEnd() - mItemMarginEnd);
            if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
                int v = mSummaryView.getLeft() - MIDDLE_MARGIN;
                if (right > v) {
                    right = v;
                }
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                int v = mCustomWidget.getLeft() - mMarginIconTitle12;
                if (right > v) {
                    right = v;
                }
            }
            layoutChild(mTitleView, left, right, getMeasuredHeight(), mTitlePaddingTop);
        }
    }

    private void layoutLoadingView() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.layoutLoadingView();
            return;
        }
        int left;
        if (!isLayoutRtl()) {
            // Before rom14 the loading view follows the title's end with a
            // SUMMARY_WIDGET_MARGIN_10 gap, so the title must be laid out first. From rom14 on it
            // sits at the end edge, matching how onMeasure counts its width.
            if (!sIsRom14) {
                left = mTitleView.getRight() + SUMMARY_WIDGET_MARGIN_10;
                layoutChild(mLoadingView, left, left + mLoadingView.getMeasuredWidth(), getMeasuredHeight(), mLoadingPaddingTop);
            } else {
                int right = getWidth() - getPaddingEnd() - mItemMarginEnd;
                layoutChild(mLoadingView, right - mLoadingView.getMeasuredWidth(), right, getMeasuredHeight(), mLoadingPaddingTop);
            }
        } else {
            if (!sIsRom14) {
                left = mTitleView.getLeft() - SUMMARY_WIDGET_MARGIN_10;
                layoutChild(mLoadingView, left - mLoadingView.getMeasuredWidth(), left, getMeasuredHeight(), mLoadingPaddingTop);
            } else {
                left = getPaddingEnd() + mItemMarginEnd;
                layoutChild(mLoadingView, left, left + mLoadingView.getMeasuredWidth(), getMeasuredHeight(), mLoadingPaddingTop);
            }

        }
    }

    private int layoutChild(View childView, int left, int right, int height, int paddingTop) {
        if (!isDomesticStyle(mContext)) {
            // The compat call takes no paddingTop, so the offset argument applies only to this
            // style.
            return mVListHeadingCompatEx.layoutChild(childView, left, right, height);
        }
        int childHeight = childView.getMeasuredHeight();
        int childWidth = childView.getMeasuredWidth();
        // The child is centered in the part of the row below paddingTop, excluding both increase
        // paddings. Example: height 100, child 40, increases 0, paddingTop 10 gives 10 + (100 - 40
        // - 10) / 2 = 35, so the child spans 35 to 75.
        int paddingTopStart = mItemIncreasePaddingTop + paddingTop + (height - childHeight - mItemIncreasePaddingTop - mItemIncreasePaddingBottom - paddingTop) / 2;
        childView.layout(left, paddingTopStart, right, paddingTopStart + childHeight);
        return childWidth;
    }

    @Override
    public void setTitleColorResId(int resId) {
        // This and the following setters only choose between the compat object and the inherited
        // implementation, and add no behavior of their own.
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setTitleColorResId(resId);
            return;
        }
        super.setTitleColorResId(resId);
    }

    @Override
    public void setSummaryColorResId(int resId) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setSummaryColorResId(resId);
            return;
        }
        super.setSummaryColorResId(resId);
    }

    @Override
    public void setSubTitleColorResId(int resId) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setSubTitleColorResId(resId);
            return;
        }
        super.setSubTitleColorResId(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setTitle(title);
            return;
        }
        super.setTitle(title);
    }

    @Override
    public void setSummary(CharSequence summary) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setSummary(summary);
            return;
        }
        super.setSummary(summary);
    }

    @Override
    @Deprecated
    public void setTitleAndColor(CharSequence title, ColorStateList colorStateList) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setTitleAndColor(title, colorStateList);
            return;
        }
        super.setTitleAndColor(title, colorStateList);
    }

    @Override
    protected void updateColor() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.updateColor();
            return;
        }
        // Widget types 2 and ARROW_BLUE, and any row flagged as a content heading, use the base
        // coloring. Other rows go through applySystemColor, whose callbacks recolor the title and
        // the blue arrow.
        if (!isContentHeading(getWidgetType())) {
            VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setMyDynamicColor() {
                    mTitleView.setTextColor(VThemeIconUtils.getMyDynamicColor(mContext, VThemeIconUtils.MY_TEXT_COLOR, VThemeIconUtils.MY_DAY_SHADE));
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    mTitleView.setTextColor(VThemeIconUtils.getMyDynamicColor(mContext, VThemeIconUtils.MY_TEXT_COLOR, VThemeIconUtils.MY_NIGHT_SHADE));
                }

                @Override
                public void setSystemColorByDayModeRom14(int[] systemColor) {
                    // Day mode takes element 2 of the system color array and night mode takes
                    // element 1. Each is turned into a pressed/normal list by
                    // getSystemColorStateList.
                    updateArrowBlueWidgetColor(getSystemColorStateList(systemColor[2]));
                }

                @Override
                public void setSystemColorNightModeRom14(int[] systemColor) {
                    updateArrowBlueWidgetColor(getSystemColorStateList(systemColor[1]));
                }

                @Override
                public void setSystemColorRom13AndLess(float systemColor) {
                    // The float argument is not used; the color comes from
                    // VThemeIconUtils.getRom13SystemColor().
                    updateArrowBlueWidgetColor(getSystemColorStateList(VThemeIconUtils.getRom13SystemColor()));
                }

                @Override
                public void setViewDefaultColor() {
                    // The default path applies the stored blue-arrow color. It resets the title
                    // color only in the large-title style.
                    updateArrowBlueWidgetColor(mDefaultArrowBlueWidgetColor);
                    if (CanvasUtils.isLargeTitleStyle()) {
                        mTitleView.setTextColor(mContext.getResources().getColor(mDefaultTitleResId));
                    }
                }
            });
            return;
        }
        super.updateColor();
    }

    /**
     * 更新蓝色箭头颜色
     */
    private void updateArrowBlueWidgetColor(ColorStateList colorStateList) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.updateArrowBlueWidgetColor(colorStateList);
            return;
        }
        if (mArrowBlueImage != null) {
            // The current drawable is tinted, so whatever image is showing, including one loaded
            // by ImageLoader, keeps its shape and takes the new color.
            Drawable drawable = VViewUtils.tintDrawable(mArrowBlueImage.getDrawable(), colorStateList, PorterDuff.Mode.SRC_IN);
            mArrowBlueImage.setImageDrawable(drawable);
        }
    }

    @Override
    public void setWidgetType(int widgetType, View widgetView) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setWidgetType(widgetType, widgetView);
            return;
        }
        super.setWidgetType(widgetType, widgetView);
    }

    @Override
    public void setWidgetType(int widgetType) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setWidgetType(widgetType);
            return;
        }
        // Built arrow or text widgets are installed as type 4 with their view. Every other code
        // goes to the base single-argument form.
        View widgetView = getWidgetView(widgetType, null);
        if (widgetView != null) {
            super.setWidgetType(4, widgetView);
        } else {
            super.setWidgetType(widgetType);
        }
        // ARROW_BLUE, type 2 or a content-heading row gives the title the content title color
        // unless a global theme is active, and dims the widget if the row is disabled.
        if (widgetType == ARROW_BLUE || widgetType == 2 || isContentHeading) {
            if (mTitleView != null && !mIsGlobalTheme) {
                mTitleView.setTextColor(ColorUtils2.getColor(mContext, R.color.torviria_vlistitem_heading_content_title_color_rom13_0));
                if (!isEnabled()) {
                    setViewAlpha(mCustomWidget, false);
                }
            }
        }


    }

    @Override
    public void setCardStyle(int type) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setCardStyle(type);
            return;
        }
        // Only type 500 is handled here: card style sets the start and end margins to 0 when
        // enableShowCardStyle allows it, and to mDefaultItemMargin otherwise. Other values change
        // nothing.
        if (type == 500) {
            if (enableShowCardStyle(mContext)) {
                setMarginStartAndEnd(0);
            } else {
                setMarginStartAndEnd(mDefaultItemMargin);
            }
        }
    }

    /**
     * 设置是否是内容标题
     */
    public void setIsContentHeading(boolean isContentHeading) {
        // The flag takes effect in updateColor through isContentHeading(int). When a title exists
        // and no global theme is active, the content title color is also applied at once and a
        // disabled row's widget is dimmed.
        this.isContentHeading = isContentHeading;
        if (mTitleView != null && !mIsGlobalTheme) {
            mTitleView.setTextColor(ColorUtils2.getColor(mContext, R.color.torviria_vlistitem_heading_content_title_color_rom13_0));
            if (!isEnabled()) {
                setViewAlpha(mCustomWidget, false);
            }
        }
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setLoadingVisible(visible);
            return;
        }
        final boolean isLoadingCreated = mLoadingView != null;
        // The loading view is created only on the first request to show it. Hiding before it
        // exists does nothing, and later calls only toggle VISIBLE and GONE.
        if (!isLoadingCreated && visible) {
            addLoadingView();
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

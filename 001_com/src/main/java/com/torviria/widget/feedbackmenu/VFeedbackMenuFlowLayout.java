/*
 * Lays out selectable text chips in equal-width slots that wrap into rows, with a mode that gives
 * every chip a full-width row of its own. setData inflates one chip per non-null item, records the
 * widest natural chip width, and wires click and accessibility handlers. onMeasure then may widen
 * that slot width, chooses between wrapping and one chip per row, and sets the view size. onLayout
 * repeats the same wrapping to place chips left to right, or right to left under RTL. Colors come
 * from the theme callbacks and are read when chips are created or toggled, and a click flips the
 * item's flag and reports it to the OnItemClickListener.
 */
package com.torviria.widget.feedbackmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.ViewStateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级title自适应换行viewGroup
 */
public class VFeedbackMenuFlowLayout extends ViewGroup implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "MusicTagAutoChangeLineLayout";

    public static final int TYPE_LABEL_TITLE = 1;

    private int mHeight;

    /**
     * Row count from the last onMeasure: one per chip in one-per-row mode, otherwise one plus one
     * for each wrap.
     */
    private int mLineCount;

    private OnItemClickListener mListener;

    private int mSizeHeight;

    private int mSizeWidth;

    /**
     * Width chosen in onMeasure; onLayout uses it to find the right edge of chips in left-to-right
     * order.
     */
    private int mWidth;

    /**
     * Rows built by onLayout, each a list of chips placed side by side; rebuilt on every layout
     * pass and paired index by index with mLineHeight.
     */
    private List<List<View>> mAllViews;

    /**
     * Height of each row in mAllViews, vertical gap included, used to step the top edge from one
     * row to the next.
     */
    private List<Integer> mLineHeight;

    private List<FeedbackSubItem> mList;

    /**
     * These four colors are filled by the theme callbacks; setData passes the two backgrounds by
     * value into each chip's drawable and setTitleColor reads the two text colors, so a later
     * change only reaches chips created or toggled afterwards.
     */
    private int mDefaultBackgroundColor;

    private int mDefaultHighlightBackgroundColor;

    private int mDefaultTextColor;

    private int mDefaultHighlightTextColor;

    /**
     * Row heights gathered by onMeasure and handed out by getLineHeights; kept apart from
     * mLineHeight, which onLayout fills.
     */
    private List<Integer> mLineHeights;

    /**
     * Width of one slot: every chip is laid out this wide. It starts at the widest natural chip
     * width from setData and may be raised in onMeasure; nothing here lowers it after
     * construction.
     */
    private int mLongestItemWidth;

    /**
     * Set in onMeasure when the slot width exceeds the scaled item limit; then every chip gets a
     * row of its own.
     */
    private boolean mAllItemShowAlone;

    /**
     * Upper bound used as the wrap limit and the width cap; setMaxWidth can change it.
     */
    private int mMaxWidth;

    /**
     * Max width as first read from the width range, kept so onMeasure can scale the item limit
     * when mMaxWidth changes.
     */
    private int mStandardMaxWidth;

    private int mMinWidth;

    private LayoutInflater mInflater;

    private int mHorizontalSpace;

    private int mVerticalSpace;

    private int mMargin;

    private int mPaddingHorizontal;

    /**
     * Largest slot width that still lets chips share rows; recomputed in onMeasure in proportion
     * to mMaxWidth.
     */
    private int mItemLimitedMaxWidth;

    private Context mContext;

    public interface OnItemClickListener {
        void onItemClick(FeedbackSubItem feedbackSubItem);
    }

    public VFeedbackMenuFlowLayout(Context context) {
        this(context, null);
    }

    public VFeedbackMenuFlowLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VFeedbackMenuFlowLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mAllViews = new ArrayList<>();
        this.mLineHeight = new ArrayList<>();
        this.mList = new ArrayList<>();
        this.mDefaultBackgroundColor = 0;
        this.mDefaultHighlightBackgroundColor = 0;
        this.mDefaultTextColor = 0;
        this.mDefaultHighlightTextColor = 0;
        this.mLineHeights = new ArrayList<>();
        this.mLongestItemWidth = 0;
        this.mAllItemShowAlone = false;
        // Index 0 is the minimum width and index 1 the maximum; the maximum is stored twice so the
        // standard value survives setMaxWidth.
        int[] widthRange = FeedbackMenuUtils.getWidthRange(context);
        int maxWidth = widthRange[1];
        this.mMaxWidth = maxWidth;
        this.mStandardMaxWidth = maxWidth;
        this.mMinWidth = widthRange[0];
        this.mInflater = LayoutInflater.from(context);
        this.mHorizontalSpace = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vfeedback_menu_grid_view_horizontal_spacing_rom13_5);
        this.mVerticalSpace = FeedbackMenuUtils.getVerticalSpace(context);
        this.mMargin = FeedbackMenuUtils.getMargin(context);
        this.mPaddingHorizontal = FeedbackMenuUtils.getPaddingHorizontal(context);
        this.mItemLimitedMaxWidth = FeedbackMenuUtils.getSecondItemMaxWidth(context);
        this.mContext = context;
        // Passes this view to receive the color callbacks below, which fill the chip color fields.
        VThemeIconUtils.applySystemColor(context, true, this);
    }

    public int getLineCount() {
        return this.mLineCount;
    }

    public List<Integer> getLineHeights() {
        return this.mLineHeights;
    }

    /**
     * Builds the click handler for one chip. The view state and text color are set from the
     * negation of the item's current flag before the flag itself is flipped, so all three end on
     * the new state and the listener sees the updated item.
     */
    public View.OnClickListener getOnClickListener(FeedbackSubItem feedbackSubItem, final TextView textView) {
        return new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                view.setSelected(!feedbackSubItem.isSelected());
                VFeedbackMenuFlowLayout.this.setTitleColor(textView, !feedbackSubItem.isSelected());
                feedbackSubItem.setSelected(!feedbackSubItem.isSelected());
                if (VFeedbackMenuFlowLayout.this.mListener != null) {
                    VFeedbackMenuFlowLayout.this.mListener.onItemClick(feedbackSubItem);
                }
            }
        };
    }

    public int getVerticalSpace() {
        return this.mVerticalSpace;
    }

    @Override // android.view.View
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Margin and horizontal padding depend on the configuration, so they are read again before
        // the relayout.
        this.mMargin = FeedbackMenuUtils.getMargin(this.mContext);
        this.mPaddingHorizontal = FeedbackMenuUtils.getPaddingHorizontal(this.mContext);
        VThemeIconUtils.applySystemColor(this.mContext, true, this);
        requestLayout();
        invalidate();
    }

    @Override // android.view.ViewGroup
    @SuppressLint({"DrawAllocation"})
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are rebuilt from scratch each pass; this wrapping must match onMeasure, or chips
        // would land outside the measured height.
        this.mAllViews.clear();
        this.mLineHeight.clear();
        // Running right edge of the current row, starting after the left margin; each chip
        // advances it by one slot plus the horizontal gap.
        int lineWidth = this.mMargin;
        List<View> lineViews = new ArrayList<>();
        int childCount = getChildCount();
        boolean layoutRtl = isLayoutRtl();
        int maxWidth = this.mMaxWidth;
        int lineHeight = 0;
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            int longestItemWidth = this.mLongestItemWidth;
            int measuredHeight = childAt.getMeasuredHeight();
            // One-per-row mode: each chip is a row whose height is its own height plus the
            // vertical gap.
            if (this.mAllItemShowAlone) {
                this.mLineHeight.add(Integer.valueOf(measuredHeight + this.mVerticalSpace));
                lineViews.add(childAt);
                this.mAllViews.add(lineViews);
                lineViews = new ArrayList<>();
            } else {
                // A chip wraps when its slot plus a trailing gap passes the usable width, unless
                // the slot itself ends exactly there. Example with maxWidth 400, no padding,
                // margin 20, gap 10, slot 175: the first chip ends at 195 and the row reaches 205;
                // the second ends at 380, and 390 exceeds 380 but the end equals it, so it stays;
                // the third ends at 565 and wraps.
                int itemEnd = lineWidth + longestItemWidth;
                if (this.mHorizontalSpace + itemEnd > maxWidth - getPaddingLeft() - getPaddingRight() - this.mMargin
                        && itemEnd != maxWidth - getPaddingLeft() - getPaddingRight() - this.mMargin) {
                    // the item does not fit in the current line, start a new one
                    this.mLineHeight.add(Integer.valueOf(lineHeight));
                    this.mAllViews.add(lineViews);
                    lineViews = new ArrayList<>();
                    lineViews.add(childAt);
                    // The new row already holds this chip, so its width counts the margin, one
                    // slot and one gap.
                    lineWidth = this.mMargin + longestItemWidth + this.mHorizontalSpace;
                    lineHeight = this.mVerticalSpace + measuredHeight;
                } else {
                    lineWidth += longestItemWidth + this.mHorizontalSpace;
                    lineHeight = Math.max(lineHeight, measuredHeight + this.mVerticalSpace);
                    lineViews.add(childAt);
                }
            }
        }
        // Closes the last row, which never reached a wrap; in one-per-row mode every row was
        // closed inside the loop.
        if (!this.mAllItemShowAlone) {
            this.mLineHeight.add(Integer.valueOf(lineHeight + this.mVerticalSpace));
            this.mAllViews.add(lineViews);
        }
        // Left-to-right cursor: left edge of the next slot.
        int paddingLeft = getPaddingLeft() + this.mMargin;
        int paddingTop = getPaddingTop();
        // Right-to-left cursor: right edge of the next slot, moving leftwards.
        int measuredWidth = getMeasuredWidth() - this.mMargin - getPaddingRight();
        int lineCount = this.mAllViews.size();
        for (int line = 0; line < lineCount; line++) {
            List<View> views = this.mAllViews.get(line);
            int intValue = this.mLineHeight.get(line).intValue();
            for (View next : views) {
                // Gone children (8 is View.GONE) get no bounds and take no slot.
                if (next.getVisibility() == 8) {
                    continue;
                }
                // A chip alone in its row is stretched between both margins rather than taking one
                // slot; the count includes gone chips.
                boolean alone = views.size() == 1;
                int childLeft;
                int childRight;
                if (layoutRtl) {
                    // Under RTL the slot's left edge is clamped so it never passes the left
                    // padding and margin.
                    childLeft = alone ? this.mMargin
                            : Math.max(measuredWidth - this.mLongestItemWidth, getPaddingLeft() + this.mMargin);
                    childRight = measuredWidth;
                } else {
                    // Left to right, the right edge is clamped to mWidth less padding and margin,
                    // so a slot wider than the room is cut to fit.
                    childRight = alone ? this.mWidth - getPaddingRight() - this.mMargin
                            : Math.min(this.mLongestItemWidth + paddingLeft, this.mWidth - getPaddingRight() - this.mMargin);
                    childLeft = paddingLeft;
                }
                next.layout(childLeft, paddingTop, childRight, next.getMeasuredHeight() + paddingTop);
                // Steps the cursor by one slot and one gap in the reading direction.
                if (layoutRtl) {
                    measuredWidth -= this.mLongestItemWidth + this.mHorizontalSpace;
                    continue;
                }
                paddingLeft += this.mLongestItemWidth + this.mHorizontalSpace;
            }
            // Resets both cursors for the next row and moves down by this row's height, which
            // includes the vertical gap.
            paddingLeft = getPaddingLeft() + this.mMargin;
            measuredWidth = getMeasuredWidth() - this.mMargin - getPaddingRight();
            paddingTop += intValue;
        }
    }

    /**
     * Measures with the same slot and wrap rules as onLayout, then settles the width between the
     * configured bounds and the width held by FeedbackMenuSizeCache.
     */
    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.mSizeWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        View.MeasureSpec.getMode(widthMeasureSpec);
        this.mSizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        int maxWidth = this.mMaxWidth;
        int lineWidth = this.mMargin;
        this.mLineHeights.clear();
        int childCount = getChildCount();
        // Width shared through FeedbackMenuSizeCache; it feeds the slot widening and the width
        // clamp below, and the final width is reported back to it.
        int minWidth = FeedbackMenuSizeCache.getInstance(this.mContext).getMinWidth();
        // Scales the item limit by how far mMaxWidth moved from the standard max. Example:
        // standard 400, current 300, base limit 150 gives 0.75 * 150 = 112.
        int itemLimitedMaxWidth = this.mItemLimitedMaxWidth = (int) ((float) maxWidth / this.mStandardMaxWidth * FeedbackMenuUtils.getSecondItemMaxWidth(this.mContext));
        int longestItemWidth = this.mLongestItemWidth;
        boolean showAlone;
        // Any chip wider than the limit makes every chip take its own row.
        if (longestItemWidth > itemLimitedMaxWidth) {
            showAlone = true;
        } else {
            showAlone = false;
        }
        this.mAllItemShowAlone = showAlone;
        if (!showAlone) {
            // Widens the slot so two slots and their gap fill the cached width inside the margins.
            // Example: cached 360, margin 20, gap 10 gives (360 - 40 - 10) / 2 = 155, so a widest
            // chip of 120 becomes 155.
            this.mLongestItemWidth = Math.max((minWidth - this.mMargin * 2 - this.mHorizontalSpace) / 2, longestItemWidth);
        }
        // Wrapping starts with one open row; one-per-row mode counts each chip instead.
        this.mLineCount = !this.mAllItemShowAlone ? 1 : 0;
        int maxLineWidth;
        int totalHeight;
        int lineHeight;
        // A single chip skips the wrap loop; taking the max with mMaxWidth makes the content at
        // least that wide, so the view ends up exactly at the max width.
        if (getChildCount() == 1) {
            View childAt = getChildAt(0);
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            maxLineWidth = Math.max(childAt.getMeasuredWidth() + this.mMargin * 2, this.mMaxWidth);
            totalHeight = childAt.getMeasuredHeight() + this.mVerticalSpace;
            lineHeight = childAt.getMeasuredHeight() + this.mVerticalSpace;
            this.mLineCount = 1;
            this.mLineHeights.add(Integer.valueOf(lineHeight));
        } else {
            lineHeight = 0;
            maxLineWidth = 0;
            totalHeight = 0;
            for (int index = 0; index < childCount; index++) {
                View childAt2 = getChildAt(index);
                // Each child is measured with the parent's specs for its height; its width is
                // replaced by the slot width.
                measureChild(childAt2, widthMeasureSpec, heightMeasureSpec);
                int itemWidth = this.mLongestItemWidth;
                int measuredHeight2 = childAt2.getMeasuredHeight();
                if (this.mAllItemShowAlone) {
                    // In one-per-row mode a row is one slot plus both margins wide.
                    maxLineWidth = Math.max(maxLineWidth, itemWidth + this.mMargin * 2);
                    totalHeight += measuredHeight2 + this.mVerticalSpace;
                    this.mLineCount++;
                    this.mLineHeights.add(Integer.valueOf(measuredHeight2 + this.mVerticalSpace));
                } else {
                    int itemEnd = lineWidth + itemWidth;
                    if (this.mHorizontalSpace + itemEnd > maxWidth - getPaddingLeft() - getPaddingRight() - this.mMargin) {
                        if (itemEnd != maxWidth - getPaddingLeft() - getPaddingRight() - this.mMargin) {
                            // Closing a row: its width drops the trailing gap and adds the right
                            // margin.
                            maxLineWidth = Math.max(maxLineWidth, lineWidth + this.mMargin - this.mHorizontalSpace);
                            lineWidth = itemWidth + this.mMargin + this.mHorizontalSpace;
                            totalHeight += lineHeight;
                            lineHeight = measuredHeight2 + this.mVerticalSpace;
                            this.mLineCount++;
                            this.mLineHeights.add(Integer.valueOf(lineHeight));
                        } else {
                            // The chip ends exactly at the limit, so it stays on this row.
                            lineWidth += itemWidth + this.mHorizontalSpace;
                            lineHeight = Math.max(lineHeight, measuredHeight2 + this.mVerticalSpace);
                        }
                    } else {
                        lineWidth += itemWidth + this.mHorizontalSpace;
                        lineHeight = Math.max(lineHeight, measuredHeight2 + this.mVerticalSpace);
                    }
                }
                // After the last chip the open row is closed and the width is capped at maxWidth.
                if (index == childCount - 1 && !this.mAllItemShowAlone) {
                    maxLineWidth = Math.min(maxWidth, Math.max(this.mMargin + lineWidth - this.mHorizontalSpace, maxLineWidth));
                    totalHeight += lineHeight;
                }
            }
        }
        if (!this.mAllItemShowAlone) {
            this.mLineHeights.add(Integer.valueOf(lineHeight));
        }
        // Example of the clamp: max 400, mMinWidth 200, cached 300, content 250 gives min(400,
        // max(300, max(200, 250))) = 300. A max below mMinWidth is used as is.
        if (maxWidth < this.mMinWidth) {
            this.mWidth = maxWidth;
        } else {
            this.mWidth = Math.min(maxWidth, Math.max(FeedbackMenuSizeCache.getInstance(this.mContext).getMinWidth(), Math.max(this.mMinWidth, maxLineWidth + getPaddingLeft() + getPaddingRight())));
        }
        // Reports the chosen width to the shared cache, which the next measure reads through
        // getMinWidth.
        FeedbackMenuSizeCache.getInstance(this.mContext).updateMinWidth(this.mWidth);
        int measuredHeight;
        // 1073741824 is MeasureSpec.EXACTLY: an exact height from the parent is taken as is,
        // otherwise the rows' total plus vertical padding.
        if (mode == 1073741824) {
            measuredHeight = this.mSizeHeight;
        } else {
            measuredHeight = totalHeight + getPaddingTop() + getPaddingBottom();
        }
        this.mHeight = measuredHeight;
        setMeasuredDimension(this.mWidth, measuredHeight);
    }

    /**
     * Day palette from system colors: normal text takes the text color with that color at 4% alpha
     * as background, and the selected state takes the accent color with a 15% background.
     */
    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setMyDynamicColor() {
        this.mDefaultTextColor = VThemeIconUtils.getSystemColor(this.mContext, VThemeIconUtils.COLOR_TEXT, VThemeIconUtils.LEVEL_TEXT_DAY);
        this.mDefaultBackgroundColor = VViewUtils.getColorWithAlpha(VThemeIconUtils.getSystemColor(this.mContext, VThemeIconUtils.COLOR_TEXT, VThemeIconUtils.LEVEL_TEXT_DAY), 0.04f);
        this.mDefaultHighlightBackgroundColor = VViewUtils.getColorWithAlpha(VThemeIconUtils.getSystemColor(this.mContext, VThemeIconUtils.COLOR_ACCENT, VThemeIconUtils.LEVEL_ACCENT_DAY), 0.15f);
        this.mDefaultHighlightTextColor = VThemeIconUtils.getSystemColor(this.mContext, VThemeIconUtils.COLOR_ACCENT, VThemeIconUtils.LEVEL_ACCENT_DAY);
    }

    /**
     * Night variant of the day palette, with the normal background at 15% alpha.
     */
    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setMyDynamicColorNightMode() {
        this.mDefaultTextColor = VThemeIconUtils.getSystemColor(this.mContext, VThemeIconUtils.COLOR_TEXT, VThemeIconUtils.LEVEL_TEXT_NIGHT);
        this.mDefaultBackgroundColor = VViewUtils.getColorWithAlpha(VThemeIconUtils.getSystemColor(this.mContext, VThemeIconUtils.COLOR_TEXT, VThemeIconUtils.LEVEL_TEXT_NIGHT), 0.15f);
        this.mDefaultHighlightBackgroundColor = VViewUtils.getColorWithAlpha(VThemeIconUtils.getSystemColor(this.mContext, VThemeIconUtils.COLOR_ACCENT, VThemeIconUtils.LEVEL_ACCENT_NIGHT), 0.15f);
        this.mDefaultHighlightTextColor = VThemeIconUtils.getSystemColor(this.mContext, VThemeIconUtils.COLOR_ACCENT, VThemeIconUtils.LEVEL_ACCENT_NIGHT);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mListener = onItemClickListener;
    }

    /**
     * Normal colors come from fixed resources; selected colors come from systemColors[2], with a
     * 10% background.
     */
    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorByDayModeRom14(int[] systemColors) {
        this.mDefaultTextColor = ColorUtils2.getColor(this.mContext, R.color.torviria_vfeedback_menu_second_item_normal_text_color_light_rom15_0);
        this.mDefaultBackgroundColor = ColorUtils2.getColor(this.mContext, R.color.torviria_vfeedback_menu_second_item_background_rom15_0);
        this.mDefaultHighlightBackgroundColor = VViewUtils.getColorWithAlpha(systemColors[2], 0.1f);
        this.mDefaultHighlightTextColor = systemColors[2];
    }

    /**
     * Same resources as day; selected colors come from systemColors[2] with a 20% background, both
     * passed through toNightModeColor.
     */
    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorNightModeRom14(int[] systemColors) {
        this.mDefaultTextColor = ColorUtils2.getColor(this.mContext, R.color.torviria_vfeedback_menu_second_item_normal_text_color_light_rom15_0);
        this.mDefaultBackgroundColor = ColorUtils2.getColor(this.mContext, R.color.torviria_vfeedback_menu_second_item_background_rom15_0);
        this.mDefaultHighlightBackgroundColor = VThemeIconUtils.toNightModeColor(VViewUtils.getColorWithAlpha(systemColors[2], 0.2f));
        this.mDefaultHighlightTextColor = VThemeIconUtils.toNightModeColor(systemColors[2]);
    }

    /**
     * Ignores the value and uses the fallback palette below.
     */
    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorRom13AndLess(float value) {
        setViewDefaultColor();
    }

    /**
     * Fallback palette: fixed normal colors, and the theme main color for the selected text and a
     * 10% background.
     */
    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setViewDefaultColor() {
        int themeColor = VThemeIconUtils.getThemeMainColor(this.mContext);
        this.mDefaultTextColor = ColorUtils2.getColor(this.mContext, R.color.torviria_vfeedback_menu_second_item_normal_text_color_light_rom15_0);
        this.mDefaultBackgroundColor = ColorUtils2.getColor(this.mContext, R.color.torviria_vfeedback_menu_second_item_background_rom15_0);
        this.mDefaultHighlightBackgroundColor = VViewUtils.getColorWithAlpha(themeColor, 0.1f);
        this.mDefaultHighlightTextColor = themeColor;
    }

    /**
     * Like the other setters here, this only stores the value; the caller has to request a layout
     * for it to take effect.
     */
    public void setVerticalSpace(int verticalSpace) {
        this.mVerticalSpace = verticalSpace;
    }

    /**
     * Replaces the chips with one per non-null item; an empty list leaves the current chips and
     * data untouched. The list is copied into mList, but the items themselves are shared, so
     * clicks flip their flags in place.
     */
    public void setData(List<FeedbackSubItem> list) {
        if (ArrayUtils.isEmpty(list)) {
            return;
        }
        removeAllViews();
        this.mList.clear();
        this.mList.addAll(list);
        for (FeedbackSubItem feedbackSubItem : this.mList) {
            if (feedbackSubItem != null) {
                View inflate = this.mInflater.inflate(R.layout.torviria_vfeedback_menu_grid_item_layout_rom13_5, (ViewGroup) null);
                ViewStateUtils.setState(inflate, 0);
                // The colors go in by value, so this drawable keeps the palette current at
                // creation time.
                inflate.setBackground(FeedbackMenuUtils.getItemBackground(this.mContext, this.mDefaultBackgroundColor, this.mDefaultHighlightBackgroundColor));
                inflate.setSelected(feedbackSubItem.isSelected());
                TextView textView2 = (TextView) inflate.findViewById(R.id.title);
                setTextStyle(textView2, feedbackSubItem);
                textView2.setMaxLines(2);
                textView2.setEllipsize(TextUtils.TruncateAt.END);
                inflate.setOnClickListener(getOnClickListener(feedbackSubItem, textView2));
                textView2.setText(feedbackSubItem.getText());
                // Specs of 0 are unspecified, giving the natural size capped by the text max width
                // from setTextStyle; that width can only raise the slot width.
                inflate.measure(0, 0);
                this.mLongestItemWidth = Math.max(inflate.getMeasuredWidth(), this.mLongestItemWidth);
                addAccessibilityAction(inflate, feedbackSubItem);
                addView(inflate);
            }
        }
    }

    /**
     * Caps the text so a padded chip fits between the margins. Example: max 400, margin 20,
     * padding 16 gives 400 - 40 - 32 = 328. Overseas builds also get their own text size and
     * weight 500.
     */
    private void setTextStyle(TextView textView, FeedbackSubItem feedbackSubItem) {
        if (CanvasUtils.isOverseas()) {
            textView.setTextSize(0, ColorUtils2.getDimensionPixelSize(this.mContext, R.dimen.torviria_vfeedback_menu_second_item_text_size_vos7_0));
        }
        textView.setMaxWidth(this.mMaxWidth - this.mMargin * 2 - this.mPaddingHorizontal * 2);
        if (CanvasUtils.isOverseas()) {
            TextStyleUtils.setFontWeight(textView, 500);
        } else {
            TextStyleUtils.setDefaultFontWeight(textView);
        }
        setTitleColor(textView, feedbackSubItem.isSelected());
    }

    /**
     * Labels the click action with the selected-state string and reports the item's flag; any
     * exception is logged and the node keeps what the superclass set.
     */
    private void addAccessibilityAction(View view, final FeedbackSubItem feedbackSubItem) {
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override // android.view.View.AccessibilityDelegate
            public void onInitializeAccessibilityNodeInfo(View view2, AccessibilityNodeInfo accessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(view2, accessibilityNodeInfo);
                try {
                    accessibilityNodeInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId(), ColorUtils2.getString(VFeedbackMenuFlowLayout.this.mContext, R.string.torviria_vfeedback_menu_selected_rom16_0)));
                    accessibilityNodeInfo.setSelected(feedbackSubItem.isSelected());
                } catch (Exception unused) {
                    LogUtils2.d(VFeedbackMenuFlowLayout.TAG, "onInitializeAccessibilityNodeInfo error");
                }
            }
        });
    }

    @Override // android.view.ViewGroup
    public ViewGroup.MarginLayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new ViewGroup.MarginLayoutParams(getContext(), attributeSet);
    }

    public void setHorizontalSpace(int horizontalSpace) {
        this.mHorizontalSpace = horizontalSpace;
    }

    /**
     * Read as the wrap limit and width cap at the next measure; chips already created keep the
     * text cap set in setData.
     */
    public void setMaxWidth(int maxWidth) {
        this.mMaxWidth = maxWidth;
    }

    public void setMinWidth(int minWidth) {
        this.mMinWidth = minWidth;
    }

    private void setTitleColor(TextView textView, boolean selected) {
        if (selected) {
            textView.setTextColor(this.mDefaultHighlightTextColor);
        } else {
            textView.setTextColor(this.mDefaultTextColor);
        }
    }
}

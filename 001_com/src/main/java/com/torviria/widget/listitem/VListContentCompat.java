/*
 * Lays out a list row in one horizontal line on the host view: an icon at the start, the title
 * over the subtitle beside it, and the summary, badge and end widget packed from the end. Setters
 * create child views lazily, change them and then request a layout. onMeasure measures the icon,
 * badge and widget, derives the text room from their widths, splits it between the left texts and
 * the summary, and returns the row height. onLayout reuses those measured sizes and the stored
 * text width. During layout a start cursor and an end cursor are shared by the layout methods, so
 * those methods must run in the order onLayout calls them.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.widget.vclickdrawable.ClickFeedbackDrawable;

/**
 * Overseas style of {@link VListContent}: one row of icon, title with its subtitle below, the
 * summary, the badge and the end widget, all centred vertically.
 */
public class VListContentCompat extends VListBaseCompat {
    /**
     * Converted with the system display density once, when the class loads; at density 2, 56 dp
     * gives 112 px.
     */
    private static final int MIN_HEIGHT_SINGLE = Math.round(56 * dp());
    /**
     * Minimum row height used while the subtitle is visible; MIN_HEIGHT_SINGLE applies otherwise.
     */
    private static final int MIN_HEIGHT_MULTI = Math.round(72 * dp());
    /**
     * Added both above and below the content unless disablePaddingTopAndBottom(true) was called.
     */
    private static final int PADDING_VERTICAL = Math.round(12 * dp());
    private static final int ICON_SIZE = Math.round(24 * dp());
    private static final int BADGE_SIZE = Math.round(8 * dp());

    private final VListContent mContent;
    /**
     * The icon is measured at exactly this size in both directions, whatever size its drawable
     * has.
     */
    private int mIconSize = ICON_SIZE;
    private boolean mDisableHeightAdjust;
    private boolean mDisablePadding;
    private boolean mDisableMinHeight;
    private boolean mBadgeVisible;
    /**
     * Width cap for the title and subtitle; it is written during measure and read by placeText
     * during layout.
     */
    private int mTextWidth;
    /**
     * Starts true, so a new row is selectable as soon as a selector is shown.
     */
    private boolean mIsSelectable = true;
    /**
     * Created on first use and then reused, so later calls only change its colours and style.
     */
    private ClickFeedbackDrawable mSelector;

    private static float dp() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }

    public VListContentCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VListContent host) {
        super(context, host);
        mContent = host;
        mHost.mDefaultTitleResId = R.color.torviria_vlistitem_content_title_color_rom13_0;
        mHost.mDefaultSummaryResId = R.color.torviria_vlistitem_summary_color_rom13_0;
        mHost.mDefaultSubTitleResId = R.color.torviria_vlistitem_subtitle_color_rom13_0;
        initView();
        resetDefaultRes();
    }

    /**
     * Title, subtitle and summary are created GONE. Each add method returns early once its view
     * exists, so the setters can call them again without adding duplicates.
     */
    public void initView() {
        addIconView();
        addTitleView();
        addSubtitleView();
        addSummaryView();
        addBadgeView();
    }

    public void addTitleView() {
        if (mHost.mTitleView == null) {
            // With mNativeId the platform title id is used, so lookups of android.R.id.title find
            // this view.
            mHost.mTitleView = newTextView(mHost.mNativeId ? android.R.id.title : R.id.title);
            mHost.mTitleView.setTextSize(16);
            mHost.mTitleView.setVisibility(View.GONE);
            mHost.addView(mHost.mTitleView, wrapParams());
        }
    }

    public void addSubtitleView() {
        if (mHost.mSubtitleView == null) {
            mHost.mSubtitleView = newTextView(R.id.subtitle);
            mHost.mSubtitleView.setTextSize(13);
            mHost.mSubtitleView.setVisibility(View.GONE);
            mHost.addView(mHost.mSubtitleView, wrapParams());
        }
    }

    public void addSummaryView() {
        if (mHost.mSummaryView == null) {
            mHost.mSummaryView = newTextView(mHost.mNativeId ? android.R.id.summary : R.id.summary);
            mHost.mSummaryView.setTextSize(13);
            // Aligned to the view end, so the text sits at the row end when its box is wider than
            // the text.
            mHost.mSummaryView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
            mHost.mSummaryView.setVisibility(View.GONE);
            mHost.addView(mHost.mSummaryView, wrapParams());
        }
    }

    public void setSubtitle(CharSequence subtitle) {
        addSubtitleView();
        mHost.mSubtitleView.setText(subtitle);
        // Empty or null text hides the subtitle. That also drops the row to the single-line
        // minimum height.
        mHost.mSubtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        mHost.requestLayout();
    }

    @Override
    public void setTitle(CharSequence title) {
        addTitleView();
        super.setTitle(title);
    }

    @Override
    public void setSummary(CharSequence summary) {
        addSummaryView();
        super.setSummary(summary);
    }

    @Override
    public void setTitleAndColor(CharSequence title, ColorStateList color) {
        addTitleView();
        super.setTitleAndColor(title, color);
    }

    public void setTitleViewEllipsize(TextUtils.TruncateAt ellipsize) {
        if (mHost.mTitleView != null) {
            mHost.mTitleView.setEllipsize(ellipsize);
        }
    }

    public void setIcon(Drawable icon) {
        addIconView();
        mHost.mIconView.setImageDrawable(icon);
        // A null icon hides the view, so it takes no width in calcAvailableWidth and no space in
        // layout.
        mHost.mIconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        mHost.requestLayout();
    }

    public void setIconSize(int iconSize) {
        mIconSize = iconSize;
        // Takes effect on the next measure, because measureAllChildView reads mIconSize.
        mHost.requestLayout();
    }

    /** Replaces the icon view with the caller's own image view. */
    public void setCustomIconView(ImageView icon) {
        if (mHost.mIconView != null) {
            mHost.removeView(mHost.mIconView);
        }
        mHost.mIconView = icon;
        if (icon != null) {
            // Gives the icon an id, falling back to android.R.id.icon when it has none.
            icon.setId(icon.getId() == View.NO_ID ? android.R.id.icon : icon.getId());
            // A view can have only one parent, and addView throws while the view is still attached
            // elsewhere, so it is detached first.
            if (icon.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) icon.getParent()).removeView(icon);
            }
            // The caller's layout params are kept when present. Passing null only removes the
            // current icon.
            mHost.addView(icon, icon.getLayoutParams() != null ? icon.getLayoutParams() : wrapParams());
        }
        mHost.requestLayout();
    }

    public void setBadgeVisible(boolean visible) {
        addBadgeView();
        mBadgeVisible = visible;
        // The dot is created only when the badge has no drawable, so a drawable already on the
        // badge is kept. Hiding the badge keeps its drawable as well.
        if (visible && mHost.mBadgeView.getDrawable() == null) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFFF23A3A);
            dot.setSize(BADGE_SIZE, BADGE_SIZE);
            mHost.mBadgeView.setImageDrawable(dot);
        }
        mHost.mBadgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        mHost.requestLayout();
    }

    public void setSelectable(boolean isSelectable) {
        // Passing the current value does nothing, so the background is not rebuilt.
        if (mIsSelectable != isSelectable) {
            mIsSelectable = isSelectable;
            showListItemSelector();
        }
    }

    public void disableHeightAdjust(boolean isDisableHeightAdjust) {
        mDisableHeightAdjust = isDisableHeightAdjust;
        mHost.requestLayout();
    }

    public void disablePaddingTopAndBottom(boolean isDisablePadding) {
        mDisablePadding = isDisablePadding;
        mHost.requestLayout();
    }

    public void disableMinHeight(boolean disableMinHeight) {
        mDisableMinHeight = disableMinHeight;
        mHost.requestLayout();
    }

    // ------------------------------------------------------------ selectors

    public void showListItemSelector() {
        // A row that is not selectable loses its background entirely, including any card
        // background.
        if (mIsSelectable) {
            showListItemSelector(-1);
        } else {
            mHost.setBackground(null);
        }
    }

    /** Pressed items show the click colour (-1: the default one) behind the row. */
    public void showListItemSelector(int clickColor) {
        if (!mIsSelectable) {
            mHost.setBackground(null);
            return;
        }
        mHost.setClickable(true);
        // If the selector already exists, a given colour updates its pressed colour and -1 keeps
        // the current one.
        if (mSelector == null) {
            mSelector = clickColor == -1 ? new ClickFeedbackDrawable(mContext) : new ClickFeedbackDrawable(mContext, clickColor);
        } else if (clickColor != -1) {
            mSelector.setPressedColor(ColorStateList.valueOf(clickColor));
        }
        // Plain rows draw the feedback without rounded corners.
        mSelector.setRoundCornerEnabled(false);
        mHost.setBackground(mSelector);
    }

    public void showCardListItemSelector() {
        showCardListItemSelector(-1, -1);
    }

    public void showCardListItemSelector(int clickColorResId, int cardColorResId) {
        // The two-argument form passes mIsSelectable as the card-style flag.
        showCardListItemSelector(clickColorResId, cardColorResId, mIsSelectable);
    }

    /** Card items: the card colour, with the click colour while pressed (-1: defaults). */
    public void showCardListItemSelector(int clickColorResId, int cardColorResId, boolean isCardStyle) {
        // A looked-up colour of 0 leaves the selector's current colour in place (see the checks
        // below).
        int clickColor = ColorUtils2.getColor(mContext, clickColorResId);
        int cardColor = ColorUtils2.getColor(mContext, cardColorResId);
        if (mSelector == null) {
            // Clickable is set only when the selector is first created.
            mHost.setClickable(true);
            mSelector = new ClickFeedbackDrawable(mContext, mHost.mCardStyle, isCardStyle);
        } else {
            mSelector.setCardStyle(mHost.mCardStyle);
        }
        if (clickColor != 0) {
            mSelector.setPressedColor(ColorStateList.valueOf(clickColor));
        }
        if (cardColor != 0) {
            mSelector.setCardColor(ColorStateList.valueOf(cardColor));
        }
        mSelector.setCardStyleEnabled(isCardStyle);
        mHost.setBackground(mSelector);
    }

    @Override
    public boolean updateDrawableRadius(Drawable background) {
        if (background instanceof StateListDrawable) {
            StateListDrawable states = (StateListDrawable) background;
            boolean any = false;
            // Every state drawable is visited. |= does not short-circuit, so each state gets the
            // radius even after an earlier one reported a change, and the result is true if any
            // state changed.
            for (int i = 0; i < states.getStateCount(); i++) {
                any |= super.updateDrawableRadius(states.getStateDrawable(i));
            }
            return any;
        }
        return super.updateDrawableRadius(background);
    }

    @Override
    public void setFollowFillet(boolean canFillet) {
        super.setFollowFillet(canFillet);
        updateFillet();
    }

    public void updateFillet() {
        // Invalidates only when some drawable radius actually changed.
        if (updateDrawableRadius(mHost.getBackground())) {
            mHost.invalidate();
        }
    }

    // ------------------------------------------------------------ state

    public void onVisibilityChanged(View changedView, int visibility) {
        // Colours refresh only when the host itself becomes visible, not when one of its children
        // does.
        if (changedView == mHost && visibility == View.VISIBLE) {
            updateColor();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mHost.requestLayout();
    }

    public void updateTitlePosition() {
        mHost.requestLayout();
    }

    // ------------------------------------------------------------ measure

    /** Measures the children and returns the row height. */
    public int onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Icon, badge and widget are measured first because calcAvailableWidth reads their
        // measured widths.
        measureAllChildView(widthMeasureSpec, heightMeasureSpec);
        int available = calcAvailableWidth();
        int titleWidth = visible(mHost.mTitleView) ? Math.round(measureTextWidth(mHost.mTitleView)) : 0;
        int subtitleWidth = visible(mHost.mSubtitleView) ? Math.round(measureTextWidth(mHost.mSubtitleView)) : 0;
        // Title and subtitle stack vertically, so the wider of the two sets the width the left
        // column asks for.
        int leftTextWidth = Math.max(titleWidth, subtitleWidth);
        int summaryWidth = visible(mHost.mSummaryView) ? Math.round(measureTextWidth(mHost.mSummaryView)) : 0;
        allocationSpace(available, leftTextWidth, summaryWidth);
        return adjustHeightValue();
    }

    public void measureAllChildView(int widthMeasureSpec, int heightMeasureSpec) {
        if (visible(mHost.mIconView)) {
            int spec = View.MeasureSpec.makeMeasureSpec(mIconSize, View.MeasureSpec.EXACTLY);
            mHost.mIconView.measure(spec, spec);
        }
        if (visible(mHost.mBadgeView)) {
            int spec = View.MeasureSpec.makeMeasureSpec(BADGE_SIZE, View.MeasureSpec.EXACTLY);
            mHost.mBadgeView.measure(spec, spec);
        }
        View widget = getWidgetView();
        if (visible(widget)) {
            childMeasure(widget, widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Row width left for the texts once margins, icon, badge and widget are taken. */
    public int calcAvailableWidth() {
        // Starts from the host's measured width minus both margins. Example: width 1080, margins
        // of 48, a 48 px icon, no badge and getWidgetWidth returning 0 give 1080 − 96 − (48 +
        // GAP).
        int width = mHost.getMeasuredWidth() - mHost.mItemMarginStart - mHost.mItemMarginEnd;
        if (visible(mHost.mIconView)) {
            width -= mHost.mIconView.getMeasuredWidth() + GAP;
        }
        if (visible(mHost.mBadgeView)) {
            // The badge takes only half a gap.
            width -= mHost.mBadgeView.getMeasuredWidth() + GAP / 2;
        }
        width -= getWidgetWidth();
        // Clamped so that wide icons and widgets never produce a negative width.
        return Math.max(0, width);
    }

    /**
     * Splits the text width between the left texts and the summary: the summary keeps at most
     * {@link VListBase#MAX_WIDTH_RATIO} of it when both do not fit.
     */
    public void allocationSpace(int availableWidth, int leftTextWidth, int summaryWidth) {
        int summaryMax = summaryWidth;
        // The gap counts only when both sides have text. Example: available 300, left 400, summary
        // 0 gives gap 0; since 400 > 300, summaryMax stays 0 and leftMax is 300. With left 100,
        // summary 80 and 180 + GAP ≤ 300, summaryMax stays 80 and leftMax is 220 − GAP.
        int gap = summaryWidth > 0 && leftTextWidth > 0 ? GAP : 0;
        if (leftTextWidth + summaryWidth + gap > availableWidth) {
            // Only when everything does not fit is the summary cut to its share, and the left
            // texts get the rest.
            summaryMax = Math.min(summaryWidth, (int) (availableWidth * VListBase.MAX_WIDTH_RATIO));
        }
        int leftMax = Math.max(0, availableWidth - summaryMax - gap);
        mTextWidth = leftMax;
        measureTextView(mHost.mTitleView, leftMax);
        measureTextView(mHost.mSubtitleView, leftMax);
        if (visible(mHost.mSummaryView)) {
            // The summary gets what is left after the left texts and the gap, and at least
            // summaryMax.
            measureTextView(mHost.mSummaryView, Math.max(summaryMax, availableWidth - leftMax - gap));
        }
        adjustHeight(availableWidth, leftTextWidth, summaryWidth, leftMax);
    }

    /** Two-line rows (a subtitle, or wrapped text) are taller than single-line rows. */
    public void adjustHeight(int availableWidth, int leftTextWidth, int summaryWidth, int titleWidth) {
        // When height adjusting is off, mTextWidth stays as allocationSpace set it.
        if (mDisableHeightAdjust) {
            return;
        }
        mTextWidth = titleWidth;
    }

    private int adjustHeightValue() {
        // Title and subtitle stack, so their heights add; the other children sit beside them, so
        // only the tallest counts. Example at density 2: 40 + 30 = 70 against a 48 px icon gives
        // 70. Padding of 2 × 24 makes 118, and the multi-line minimum of 144 wins.
        int textHeight = height(mHost.mTitleView) + height(mHost.mSubtitleView);
        int content = Math.max(textHeight, Math.max(height(mHost.mSummaryView), height(mHost.mIconView)));
        content = Math.max(content, height(getWidgetView()));
        int padding = mDisablePadding ? 0 : 2 * PADDING_VERTICAL;
        int height = content + padding + mHost.mItemIncreasePaddingTop + mHost.mItemIncreasePaddingBottom;
        // The minimum depends only on whether the subtitle is visible, not on wrapped title lines.
        if (!mDisableMinHeight) {
            height = Math.max(height, visible(mHost.mSubtitleView) ? MIN_HEIGHT_MULTI : MIN_HEIGHT_SINGLE);
        }
        return height;
    }

    private static boolean visible(View view) {
        // INVISIBLE views count as visible here and keep their space; only GONE frees it.
        return view != null && view.getVisibility() != View.GONE;
    }

    private static int height(View view) {
        return visible(view) ? view.getMeasuredHeight() : 0;
    }

    // ------------------------------------------------------------ layout

    private int mStart;
    private int mEnd;
    private int mHeight;

    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The cursors reset on each pass. mStart moves forward from the start margin and mEnd
        // moves back from the end margin, both as offsets from the start edge.
        mHeight = b - t;
        mStart = mHost.mItemMarginStart;
        mEnd = (r - l) - mHost.mItemMarginEnd;
        layoutIconView();
        // End items are placed first, from the outermost inward, so the title and subtitle get
        // whatever room is left between the cursors.
        layoutSwitchView();
        layoutArrowView();
        layoutCustomWidget();
        layoutBadgeView();
        layoutSummaryView();
        layoutTitleView();
        layoutSubtitleView();
        initLineParams();
    }

    private boolean isRtl() {
        return mHost.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Places a child centred vertically between the start offset l and end offset r (offsets from
     * the start edge, mirrored in right-to-left layouts); returns its width.
     */
    public int layoutChild(View child, int l, int r, int height) {
        if (!visible(child)) {
            return 0;
        }
        // Width is clipped to the room between the offsets. Height is the measured height, even
        // when that is taller than the row.
        int w = Math.min(child.getMeasuredWidth(), Math.max(0, r - l));
        int h = child.getMeasuredHeight();
        int top = (height - h) / 2;
        int width = mHost.getWidth();
        // Offsets count from the start edge, so they are mirrored in right-to-left layouts: host
        // width 1000, l 40 and w 100 give left 860.
        int left = isRtl() ? width - l - w : l;
        child.layout(left, top, left + w, top + h);
        return w;
    }

    public void layoutIconView() {
        int w = layoutChild(mHost.mIconView, mStart, mEnd, mHeight);
        // A hidden icon returns 0 and leaves mStart unchanged, with no gap added.
        if (w > 0) {
            mStart += w + GAP;
        }
    }

    private void layoutEndWidget(View widget) {
        // Only the view that getWidgetView returns is placed, so of the switch, arrow and custom
        // widget only that one takes space.
        if (visible(widget) && widget == getWidgetView()) {
            int w = widget.getMeasuredWidth();
            layoutChild(widget, mEnd - w, mEnd, mHeight);
            mEnd -= w + GAP;
        }
    }

    public void layoutSwitchView() {
        layoutEndWidget(mHost.mSwitchView);
    }

    public void layoutArrowView() {
        layoutEndWidget(mHost.mArrowView);
    }

    public void layoutCustomWidget() {
        layoutEndWidget(mHost.mCustomWidget);
    }

    public void layoutBadgeView() {
        if (visible(mHost.mBadgeView)) {
            int w = mHost.mBadgeView.getMeasuredWidth();
            layoutChild(mHost.mBadgeView, mEnd - w, mEnd, mHeight);
            // Half a gap, matching what calcAvailableWidth subtracts for the badge.
            mEnd -= w + GAP / 2;
        }
    }

    public void layoutSummaryView() {
        if (visible(mHost.mSummaryView)) {
            int w = mHost.mSummaryView.getMeasuredWidth();
            layoutChild(mHost.mSummaryView, mEnd - w, mEnd, mHeight);
            mEnd -= w + GAP;
        }
    }

    public void layoutTitleView() {
        if (!visible(mHost.mTitleView)) {
            return;
        }
        int titleH = mHost.mTitleView.getMeasuredHeight();
        int total = titleH + height(mHost.mSubtitleView);
        // Title and subtitle are centred as one block. Example: row 144, title 40 and subtitle 30
        // give a title top of 37 and a subtitle top of 77.
        int top = (mHeight - total) / 2;
        placeText(mHost.mTitleView, top);
    }

    public void layoutSubtitleView() {
        if (!visible(mHost.mSubtitleView)) {
            return;
        }
        int titleH = height(mHost.mTitleView);
        int total = titleH + mHost.mSubtitleView.getMeasuredHeight();
        int top = (mHeight - total) / 2 + titleH;
        placeText(mHost.mSubtitleView, top);
    }

    private void placeText(TextView view, int top) {
        // Width is the smallest of the measured width, mTextWidth and the room between the
        // cursors, and is never negative.
        int w = Math.min(view.getMeasuredWidth(), Math.max(0, Math.min(mTextWidth, mEnd - mStart)));
        int width = mHost.getWidth();
        int left = isRtl() ? width - mStart - w : mStart;
        view.layout(left, top, left + w, top + view.getMeasuredHeight());
    }
}

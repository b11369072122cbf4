/*
 * Lays out a group heading row on the host view: the title at the start, and the summary, a
 * loading indicator and one end widget packed from the end. Heading widget types build their own
 * views here and pass them to the base class as a custom widget. The blue arrow and the text
 * button are kept so that later colour and text calls can reach them. onMeasure sizes the end
 * items first, caps the summary at a ratio of what remains and gives the title the rest, then
 * stores the row height as the host's minimum height instead of returning it. onLayout walks
 * shared start and end cursors, so its steps run in a fixed order.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.ColorUtils2;

/**
 * Overseas style of {@link VListHeading}: a group heading with the title at the start, then the
 * summary, a loading indicator and the end widget (arrows, a text button, a switch or a custom
 * view), centred vertically.
 */
public class VListHeadingCompat extends VListBaseCompat {
    /**
     * Read from the system display density once, when the class loads.
     */
    private static final float DP = android.content.res.Resources.getSystem().getDisplayMetrics().density;
    /**
     * Floor for the row height, and also the height of each arrow image.
     */
    private static final int MIN_HEIGHT = Math.round(40 * DP);
    private static final int ARROW_SIZE = Math.round(24 * DP);

    private final VListHeading mHeading;
    /**
     * Kept so that setTextWidgetColor and setTextWidgetStr reach the last text button created; it
     * stays null until a TEXT widget is built.
     */
    private View mTextWidget;
    private ImageView mArrowBlueImage;
    /**
     * Remembered so that a blue arrow created later, and each updateColor call, get the same tint.
     */
    private ColorStateList mArrowBlueColor;
    private int mStart;
    private int mEnd;
    private int mHeight;

    public VListHeadingCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VListHeading host) {
        super(context, host);
        mHeading = host;
        mHost.mDefaultTitleResId = R.color.torviria_vlistitem_heading_title_color_rom13_0;
        mHost.mDefaultSummaryResId = R.color.torviria_vlistitem_summary_color_rom13_0;
        initView();
        resetDefaultRes();
        // Gives the row its floor before the first measure; onMeasure may raise it later.
        mHost.setMinimumHeight(MIN_HEIGHT);
    }

    public void initView() {
        addTitleView();
        addSummaryView();
    }

    public void addTitleView() {
        if (mHost.mTitleView == null) {
            mHost.mTitleView = newTextView(mHost.mNativeId ? android.R.id.title : R.id.title);
            mHost.mTitleView.setTextSize(13);
            mHost.mTitleView.setSingleLine(true);
            mHost.mTitleView.setVisibility(View.GONE);
            mHost.addView(mHost.mTitleView, wrapParams());
        }
    }

    public void addSummaryView() {
        if (mHost.mSummaryView == null) {
            mHost.mSummaryView = newTextView(R.id.summary);
            mHost.mSummaryView.setTextSize(13);
            mHost.mSummaryView.setSingleLine(true);
            mHost.mSummaryView.setVisibility(View.GONE);
            mHost.addView(mHost.mSummaryView, wrapParams());
        }
    }

    /**
     * Created only on demand, at a fixed ARROW_SIZE square.
     */
    public void addLoadingView() {
        if (mHost.mLoadingView == null) {
            mHost.mLoadingView = LoadingTextWidgetFactory.createLoadingView(mContext);
            mHost.mLoadingView.setId(R.id.loading);
            mHost.mLoadingView.setVisibility(View.GONE);
            mHost.addView(mHost.mLoadingView, new android.view.ViewGroup.LayoutParams(ARROW_SIZE, ARROW_SIZE));
        }
    }

    public void setLoadingVisible(boolean visible) {
        // Hiding when no loading view exists does nothing, so no view is created just to hide it.
        if (mHost.mLoadingView == null && visible) {
            addLoadingView();
        }
        if (mHost.mLoadingView != null) {
            mHost.mLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
            mHost.requestLayout();
        }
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
    public void setTitleAndColor(CharSequence title, ColorStateList colorStateList) {
        addTitleView();
        super.setTitleAndColor(title, colorStateList);
    }

    /**
     * The end widget for a heading type: the blue arrow, the up or down arrow, or the text button;
     * null for the types of the base item.
     */
    public View getWidgetView(int widgetType, TypedArray typedArray) {
        View view = null;
        switch (widgetType) {
            case VListHeading.ARROW_BLUE:
                mArrowBlueImage = arrowImage(R.drawable.torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5);
                mArrowBlueImage.setClickable(true);
                // A tint set before this arrow existed is applied now.
                if (mArrowBlueColor != null) {
                    mArrowBlueImage.setImageTintList(mArrowBlueColor);
                }
                view = mArrowBlueImage;
                break;
            case VListHeading.ARROW_UP:
                view = arrowImage(R.drawable.torviria_vlistitem_icon_arrow_up_normal_rom13_5);
                break;
            case VListHeading.ARROW_DOWN:
                view = arrowImage(R.drawable.torviria_vlistitem_icon_arrow_down_normal_rom13_5);
                break;
            case VListHeading.TEXT:
                mTextWidget = LoadingTextWidgetFactory.createTextWidget(mContext);
                view = mTextWidget;
                break;
            default:
                break;
        }
        if (view != null) {
            // Turning focus off keeps the widget from taking focus itself.
            view.setFocusable(false);
        }
        return view;
    }

    private ImageView arrowImage(int resId) {
        ImageView image = new ImageView(mContext);
        Drawable drawable = ColorUtils2.getDrawable(mContext, resId);
        if (drawable != null) {
            // Auto-mirroring flips the arrow in right-to-left layouts.
            drawable.setAutoMirrored(true);
        }
        image.setImageDrawable(drawable);
        // CENTER draws the drawable at its own size inside the ARROW_SIZE by MIN_HEIGHT box.
        image.setScaleType(ImageView.ScaleType.CENTER);
        image.setLayoutParams(new android.view.ViewGroup.LayoutParams(ARROW_SIZE, MIN_HEIGHT));
        return image;
    }

    @Override
    public void setWidgetType(int widgetType) {
        // Heading types become a custom widget holding the new view; any other type goes to the
        // base class with no view.
        View widgetView = getWidgetView(widgetType, null);
        if (widgetView != null) {
            super.setWidgetType(VListBase.WIDGET_CUSTOM, widgetView);
        } else {
            super.setWidgetType(widgetType, (View) null);
        }
    }

    @Override
    public void setWidgetType(int widgetType, View widgetView) {
        super.setWidgetType(widgetType, widgetView);
    }

    public void setArrowBlueWidgetColor(ColorStateList colorStateList) {
        mArrowBlueColor = colorStateList;
        updateArrowBlueWidgetColor(colorStateList);
    }

    public void updateArrowBlueWidgetColor(ColorStateList colorStateList) {
        // A null list is ignored, so the current tint stays.
        if (mArrowBlueImage != null && colorStateList != null) {
            mArrowBlueImage.setImageTintList(colorStateList);
        }
    }

    public void setTextWidgetColor(ColorStateList colorStateList) {
        if (mTextWidget != null) {
            LoadingTextWidgetFactory.setTextWidgetColor(mTextWidget, colorStateList);
        }
    }

    public void setTextWidgetStr(String str) {
        if (mTextWidget != null) {
            LoadingTextWidgetFactory.setTextWidgetStr(mTextWidget, str);
            // Layout is requested because the new text can change the widget's width.
            mHost.requestLayout();
        }
    }

    /** The colour with a 30 % alpha while pressed. */
    public ColorStateList getSystemColorStateList(int color) {
        // The first matching state set wins. Pressed-and-enabled therefore comes first, and the
        // empty set, which matches any state, is the fallback.
        int[][] states = {{android.R.attr.state_enabled, android.R.attr.state_pressed}, new int[0]};
        // 77 of 255 is about 30 % alpha.
        int[] colors = {ColorUtils2.withAlpha(color, 77), color};
        return new ColorStateList(states, colors);
    }

    @Override
    public void updateColor() {
        super.updateColor();
        // Re-applies the stored arrow tint after the base refresh.
        updateArrowBlueWidgetColor(mArrowBlueColor);
    }

    /** A heading card (CARD_HEADING) sits flush with the card edges. */
    @Override
    public void setCardStyle(int type) {
        if (type == VListBase.CARD_HEADING) {
            // The margins are set before super.setCardStyle runs.
            setMarginStartAndEnd(mHost.mDefaultItemMargin);
        }
        super.setCardStyle(type);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mHost.mLoadingView != null) {
            // The loading view follows the row's enabled state.
            mHost.mLoadingView.setEnabled(enabled);
        }
    }

    public void onVisibilityChanged(View changedView, int visibility) {
        if (changedView == mHost && visibility == View.VISIBLE) {
            updateColor();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        mHost.requestLayout();
    }

    public void updateTitlePosition() {
        mHost.requestLayout();
    }

    @Override
    public TextView getTitleView() {
        return mHost.mTitleView;
    }

    // ------------------------------------------------------------ measure and layout

    /** Measures the children; the host takes its height from the minimum height set here. */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text room starts from the width spec minus the margins; the end widget and the loading
        // view each take their width plus a gap.
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - mHost.mItemMarginStart - mHost.mItemMarginEnd;
        int used = 0;
        View widget = getWidgetView();
        if (visible(widget)) {
            childMeasure(widget, widthMeasureSpec, heightMeasureSpec);
            used += widget.getMeasuredWidth() + GAP;
        }
        if (visible(mHost.mLoadingView)) {
            int spec = View.MeasureSpec.makeMeasureSpec(ARROW_SIZE, View.MeasureSpec.EXACTLY);
            mHost.mLoadingView.measure(spec, spec);
            used += ARROW_SIZE + GAP;
        }
        int textWidth = Math.max(0, width - used);
        // The summary is capped at MAX_WIDTH_RATIO of the remaining room whether or not the title
        // needs the space, and the title gets what the summary leaves.
        int summaryMax = (int) (textWidth * VListBase.MAX_WIDTH_RATIO);
        if (visible(mHost.mSummaryView)) {
            measureTextView(mHost.mSummaryView, summaryMax);
            textWidth -= mHost.mSummaryView.getMeasuredWidth() + GAP;
        }
        measureTextView(mHost.mTitleView, Math.max(0, textWidth));
        int content = Math.max(height(mHost.mTitleView), Math.max(height(mHost.mSummaryView), height(widget)));
        // Example at density 2: MIN_HEIGHT is 80, so a 30 px title with no extra padding still
        // gives 80.
        int height = Math.max(MIN_HEIGHT, content + mHost.mItemIncreasePaddingTop + mHost.mItemIncreasePaddingBottom);
        mHost.setMinimumHeight(height);
    }

    private static boolean visible(View view) {
        return view != null && view.getVisibility() != View.GONE;
    }

    private static int height(View view) {
        return visible(view) ? view.getMeasuredHeight() : 0;
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mHeight = bottom - top;
        mStart = mHost.mItemMarginStart;
        mEnd = (right - left) - mHost.mItemMarginEnd;
        // End items go first, and the title then takes whatever is left between the cursors.
        layoutArrowView();
        layoutCustomWidget();
        layoutLoadingView();
        layoutSummaryView();
        layoutTitleView();
        initLineParams();
    }

    /**
     * Places a child centred vertically from offset left to right (mirrored in right-to-left
     * layouts); returns its width.
     */
    public int layoutChild(View child, int left, int right, int height) {
        if (!visible(child)) {
            return 0;
        }
        int w = Math.min(child.getMeasuredWidth(), Math.max(0, right - left));
        int h = child.getMeasuredHeight();
        int childTop = (height - h) / 2;
        boolean rtl = mHost.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // Offsets are measured from the start edge and mirrored in right-to-left layouts: width
        // 1000, left 40 and w 100 give x 860.
        int x = rtl ? mHost.getWidth() - left - w : left;
        child.layout(x, childTop, x + w, childTop + h);
        return w;
    }

    private void layoutAtEnd(View view) {
        if (visible(view)) {
            int w = view.getMeasuredWidth();
            layoutChild(view, mEnd - w, mEnd, mHeight);
            mEnd -= w + GAP;
        }
    }

    public void layoutArrowView() {
        // When the widget is the arrow, only this step places it; layoutCustomWidget skips the
        // arrow, so it is never placed twice.
        if (getWidgetView() == mHost.mArrowView) {
            layoutAtEnd(mHost.mArrowView);
        }
    }

    public void layoutCustomWidget() {
        View widget = getWidgetView();
        if (widget != null && widget != mHost.mArrowView) {
            layoutAtEnd(widget);
        }
    }

    public void layoutLoadingView() {
        layoutAtEnd(mHost.mLoadingView);
    }

    public void layoutSummaryView() {
        layoutAtEnd(mHost.mSummaryView);
    }

    public void layoutTitleView() {
        // The title width is clipped to the room between mStart and mEnd left after the end items.
        layoutChild(mHost.mTitleView, mStart, mEnd, mHeight);
    }
}

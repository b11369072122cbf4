/*
 * Carries out a list item's behaviour on its host item. It builds the icon, badge, arrow and
 * switch views lazily on first need, decides which end widget shows, measures children and text,
 * fades disabled parts, rounds the background corners and draws the bottom divider line. Nearly
 * all of its state lives in fields of the host VListBase, which it reads and writes directly, so
 * the host and this helper must agree on those fields. Only the corner flags, title colours,
 * colour resource ids and a few switches are kept here. Setters store their value and then call
 * requestLayout or invalidate on the host, so the change appears on the next layout or draw pass.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.widget.vclickdrawable.ClickFeedbackDrawable;

/**
 * Overseas style of the list items. When {@link VListBase#isDomesticStyle} is false, the item
 * hands its calls to this helper, which works on the item's own views and fields: one row of
 * icon, texts, summary and a widget at the end (arrow, switch or a custom view), an optional
 * divider line at the bottom, and rounded card backgrounds.
 */
public class VListBaseCompat {
    /**
     * Taken from the system resources, not the item's context, so every dp-to-pixel size below is
     * fixed once per process; at density 3, 23 dp becomes 69 px and 26 dp becomes 78 px.
     */
    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;
    /** Start and end margin of a phone item, in pixels. */
    public static final int MARGIN_START_END_23 = Math.round(23 * DENSITY);
    /** Start and end margin of a pad item, in pixels. */
    public static final int MARGIN_START_END_26 = Math.round(26 * DENSITY);
    /**
     * Space placed before the end widget and counted by getWidgetWidth; 12 dp is 36 px at density
     * 3.
     */
    protected static final int GAP = Math.round(12 * DENSITY);
    /**
     * Alpha given to the parts of a disabled item by setViewAlpha; enabled parts go back to fully
     * opaque.
     */
    protected static final float DISABLED_ALPHA = 0.3f;
    protected static final int ARROW_RES_ID = R.drawable.torviria_vlistitem_icon_arrow_normal_rom13_0;

    protected final Context mContext;
    protected final VListBase mHost;

    /**
     * When false, the background's corners are all drawn square, whatever radius and corner flags
     * are set.
     */
    protected boolean mFollowFillet = true;
    /**
     * True insets the divider's start by the item's start margin; false draws it across the whole
     * width.
     */
    protected boolean mHalfDividerLine = true;
    /**
     * When false, disabling the item still disables the custom widget and its children but leaves
     * the widget's alpha alone.
     */
    protected boolean mEnableCustomWidgetAlpha = true;
    /**
     * Zero in any of these three ids means no colour was chosen, and updateColor then leaves that
     * text view's colour unchanged.
     */
    protected int mTitleColorResId;
    protected int mSummaryColorResId;
    protected int mSubtitleColorResId;
    /**
     * Set only by setTitleAndColor. When non-null it wins over mTitleColorResId in updateColor,
     * and setting a title resource id clears it.
     */
    protected ColorStateList mTitleColors;
    /**
     * Which corners take the radius. All start rounded, and the flags are kept so that later
     * changes of radius or fillet mode reapply the same choice.
     */
    private boolean mLeftTopCorner = true, mRightTopCorner = true, mRightBottomCorner = true, mLeftBottomCorner = true;

    public VListBaseCompat(Context context, VListBase host) {
        mContext = context;
        mHost = host;
        // Records the current night-mode bits so onConfigurationChanged can tell a real mode
        // switch from an unrelated configuration change.
        mHost.mCurrentUIMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        initMarginStartEnd();
        initDividerParams();
        // A ViewGroup skips onDraw unless this flag is cleared, and the divider line is drawn
        // there.
        mHost.setWillNotDraw(false);
    }

    // ------------------------------------------------------------ margins, divider, drawing

    public void initMarginStartEnd() {
        // The same margin goes to start, end, switch end and the default, so at density 3 a pad
        // item gets 78 px on each side and a phone item 69 px.
        int margin = VListBase.sIsPad ? MARGIN_START_END_26 : MARGIN_START_END_23;
        mHost.mItemMarginStart = margin;
        mHost.mItemMarginEnd = margin;
        mHost.mSwitchMarginEnd = margin;
        mHost.mDefaultItemMargin = margin;
    }

    public void initDividerParams() {
        // The paint is reused across calls; only its colour and stroke are reset here.
        if (mHost.mPaint == null) {
            mHost.mPaint = new Paint();
        }
        // Half a dp, rounded to whole pixels but never under 1, so the line stays visible: density
        // 1.5 gives 0.75, rounded to 1; density 3 gives 1.5, rounded to 2.
        mHost.mDividerLineHeight = Math.max(1, Math.round(0.5f * DENSITY));
        mHost.mPaint.setColor(ColorUtils2.getColor(mContext, mHost.mDividerLineColorResId));
        mHost.mPaint.setStrokeWidth(mHost.mDividerLineHeight);
        mHost.mPaint.setStyle(Paint.Style.FILL);
        mHost.mPaint.setAntiAlias(false);
    }

    /**
     * Recomputed on every draw from the current size and direction, so the line follows resizing
     * and direction changes. In LTR with width 1080 and an inset of 69, the line runs from x 69 to
     * 1080; in RTL it runs from 0 to 1011, keeping the gap on the start side. Vertically it fills
     * the bottom mDividerLineHeight pixels.
     */
    public void initLineParams() {
        int width = mHost.getWidth();
        int height = mHost.getHeight();
        boolean rtl = mHost.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int inset = mHalfDividerLine ? mHost.mItemMarginStart : 0;
        mHost.mLineStartX = rtl ? 0 : inset;
        mHost.mLineEndX = rtl ? width - inset : width;
        mHost.mLineStartY = height - mHost.mDividerLineHeight;
        mHost.mLineEndY = height;
    }

    public void onDraw(Canvas canvas) {
        // Nothing is drawn while the line is hidden or before a paint exists.
        if (!mHost.mShowDividerLine || mHost.mPaint == null) {
            return;
        }
        initLineParams();
        canvas.drawRect(mHost.mLineStartX, mHost.mLineStartY, mHost.mLineEndX, mHost.mLineEndY, mHost.mPaint);
    }

    public void showDividerLine(boolean showDividerLine, boolean halfDividerLine) {
        mHost.mShowDividerLine = showDividerLine;
        // Not applied here; initLineParams reads the flag on the next draw, which invalidate
        // triggers.
        mHalfDividerLine = halfDividerLine;
        mHost.invalidate();
    }

    public void setDividerLineColor(int dividerLineColor) {
        // The id, not the resolved colour, is stored so updateColor can resolve it again after a
        // night-mode change.
        mHost.mDividerLineColorResId = dividerLineColor;
        if (mHost.mPaint != null) {
            mHost.mPaint.setColor(ColorUtils2.getColor(mContext, dividerLineColor));
        }
        mHost.invalidate();
    }

    public void increasePaddingTop(int padding) {
        // Each call replaces the earlier value rather than adding to it; requestLayout lets the
        // new value take effect.
        mHost.mItemIncreasePaddingTop = padding;
        mHost.requestLayout();
    }

    public void increasePaddingBottom(int padding) {
        mHost.mItemIncreasePaddingBottom = padding;
        mHost.requestLayout();
    }

    public void setMarginStart(int marginStart) {
        mHost.mItemMarginStart = marginStart;
        mHost.requestLayout();
    }

    public void setMarginEnd(int marginEnd) {
        mHost.mItemMarginEnd = marginEnd;
        mHost.requestLayout();
    }

    public void setMarginStartAndEnd(int marginStartAndEnd) {
        // One value goes to both sides, so 40 makes start and end 40 pixels each.
        setMarginStartAndEnd(marginStartAndEnd, marginStartAndEnd);
    }

    public void setMarginStartAndEnd(int marginStart, int marginEnd) {
        mHost.mItemMarginStart = marginStart;
        mHost.mItemMarginEnd = marginEnd;
        mHost.requestLayout();
    }

    // ------------------------------------------------------------ colours and theme

    public void setFollowFillet(boolean enable) {
        mFollowFillet = enable;
        // Re-runs the corner update with the stored radius and flags so the background changes at
        // once.
        updateCornerRadius(mHost.mCurrentRadius, mLeftTopCorner, mRightTopCorner, mRightBottomCorner, mLeftBottomCorner);
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        // Passing the current value again does nothing, so colours are not reloaded needlessly.
        if (mHost.mFollowSystemColor != followSystemColor) {
            mHost.mFollowSystemColor = followSystemColor;
            updateColor();
            // The switch may not exist yet; addSwitchView copies the host's flag when it is
            // created later.
            if (mHost.mSwitchView != null) {
                LoadingTextWidgetFactory.setSwitchFollowSystemColor(mHost.mSwitchView, followSystemColor);
            }
        }
    }

    /** Applies the colours set by resource id again (after a theme or night-mode change). */
    public void updateColor() {
        if (mHost.mTitleView != null) {
            // A ColorStateList set through setTitleAndColor takes priority over the title resource
            // id.
            if (mTitleColors != null) {
                mHost.mTitleView.setTextColor(mTitleColors);
            } else if (mTitleColorResId != 0) {
                mHost.mTitleView.setTextColor(ColorUtils2.getColor(mContext, mTitleColorResId));
            }
        }
        if (mHost.mSummaryView != null && mSummaryColorResId != 0) {
            mHost.mSummaryView.setTextColor(ColorUtils2.getColor(mContext, mSummaryColorResId));
        }
        if (mHost.mSubtitleView != null && mSubtitleColorResId != 0) {
            mHost.mSubtitleView.setTextColor(ColorUtils2.getColor(mContext, mSubtitleColorResId));
        }
        // The divider colour is resolved again too, since its resource may give a different value
        // in the new mode.
        if (mHost.mPaint != null) {
            mHost.mPaint.setColor(ColorUtils2.getColor(mContext, mHost.mDividerLineColorResId));
        }
        mHost.invalidate();
    }

    /** Back to the item's default text colours. */
    public void resetDefaultRes() {
        mTitleColors = null;
        // Clearing the list first lets updateColor fall back to the default title resource id.
        mTitleColorResId = mHost.mDefaultTitleResId;
        mSummaryColorResId = mHost.mDefaultSummaryResId;
        mSubtitleColorResId = mHost.mDefaultSubTitleResId;
        updateColor();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        int uiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Only the night-mode bits count. Other changes, such as rotation, leave the colours
        // alone, and so does any change while mode-change handling is disabled.
        if (mHost.mDisableUIModeChange || uiMode == mHost.mCurrentUIMode) {
            return;
        }
        mHost.mCurrentUIMode = uiMode;
        updateColor();
    }

    public void disableUIModeChange(boolean disable) {
        mHost.mDisableUIModeChange = disable;
    }

    public void setTitleColorResId(int titleColor) {
        // Cleared so the next updateColor uses this id and not an older ColorStateList.
        mTitleColors = null;
        mTitleColorResId = titleColor;
        if (mHost.mTitleView != null) {
            mHost.mTitleView.setTextColor(ColorUtils2.getColor(mContext, titleColor));
        }
    }

    public void setSummaryColorResId(int summaryColor) {
        mSummaryColorResId = summaryColor;
        if (mHost.mSummaryView != null) {
            mHost.mSummaryView.setTextColor(ColorUtils2.getColor(mContext, summaryColor));
        }
    }

    public void setSubTitleColorResId(int subTitleColor) {
        mSubtitleColorResId = subTitleColor;
        if (mHost.mSubtitleView != null) {
            mHost.mSubtitleView.setTextColor(ColorUtils2.getColor(mContext, subTitleColor));
        }
    }

    // ------------------------------------------------------------ background

    public boolean updateDrawableRadius(Drawable background) {
        // Only a GradientDrawable background can be rounded here. For any other kind the method
        // returns false, and updateCornerRadius then skips invalidate.
        if (background instanceof GradientDrawable) {
            // GradientDrawable takes eight values, an x and a y radius for each corner in the
            // order top-left, top-right, bottom-right, bottom-left. Each unflagged corner gets 0,
            // and every corner gets 0 while fillet-following is off.
            float r = mFollowFillet ? mHost.mCurrentRadius : 0;
            ((GradientDrawable) background).setCornerRadii(new float[]{
                    mLeftTopCorner ? r : 0, mLeftTopCorner ? r : 0,
                    mRightTopCorner ? r : 0, mRightTopCorner ? r : 0,
                    mRightBottomCorner ? r : 0, mRightBottomCorner ? r : 0,
                    mLeftBottomCorner ? r : 0, mLeftBottomCorner ? r : 0});
            return true;
        }
        return false;
    }

    public boolean highlightBackgroundInternal() {
        Drawable background = mHost.getBackground();
        if (background instanceof ClickFeedbackDrawable) {
            // Highlighting is left to the click-feedback background; any other background reports
            // false.
            return ((ClickFeedbackDrawable) background).highlightBackground();
        }
        return false;
    }

    public void setCornerRadius(float radius, boolean leftTopCorner, boolean rightTopCorner,
                                boolean rightBottomCorner, boolean leftBottomCorner) {
        updateCornerRadius(radius, leftTopCorner, rightTopCorner, rightBottomCorner, leftBottomCorner);
    }

    public void updateCornerRadius(float radius, boolean leftTopCorner, boolean rightTopCorner,
                                   boolean rightBottomCorner, boolean leftBottomCorner) {
        // The flags and radius are stored even when the background cannot be rounded, so a later
        // setFollowFillet or card style change reuses them.
        mLeftTopCorner = leftTopCorner;
        mRightTopCorner = rightTopCorner;
        mRightBottomCorner = rightBottomCorner;
        mLeftBottomCorner = leftBottomCorner;
        mHost.mCurrentRadius = radius;
        if (updateDrawableRadius(mHost.getBackground())) {
            mHost.invalidate();
        }
    }

    /** Card position: top and bottom items round only their outer corners. */
    public void setCardStyle(int style) {
        mHost.mCardStyle = style;
        // CARD_EXCLUSIVE rounds all four corners, CARD_TOP and CARD_HEADING only the top pair,
        // CARD_BOTTOM only the bottom pair, and any other style none, as for an item in the middle
        // of a card.
        boolean top = style == VListBase.CARD_EXCLUSIVE || style == VListBase.CARD_TOP || style == VListBase.CARD_HEADING;
        boolean bottom = style == VListBase.CARD_EXCLUSIVE || style == VListBase.CARD_BOTTOM;
        updateCornerRadius(mHost.mCurrentRadius, top, top, bottom, bottom);
        mHost.requestLayout();
    }

    // ------------------------------------------------------------ views

    protected TextView newTextView(int id) {
        TextView textView = new TextView(mContext);
        textView.setId(id);
        // Text may wrap onto several lines, and start alignment follows the layout direction, so
        // RTL text lines up on the right.
        textView.setSingleLine(false);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        return textView;
    }

    protected ViewGroup.LayoutParams wrapParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void addIconView() {
        // Each add method builds its view at most once and starts it as GONE. Later calls do
        // nothing, so showing the view is up to the caller.
        if (mHost.mIconView == null) {
            mHost.mIconView = new ImageView(mContext);
            mHost.mIconView.setId(android.R.id.icon);
            mHost.mIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mHost.mIconView.setVisibility(View.GONE);
            mHost.addView(mHost.mIconView, wrapParams());
        }
    }

    public void addBadgeView() {
        if (mHost.mBadgeView == null) {
            mHost.mBadgeView = new ImageView(mContext);
            mHost.mBadgeView.setId(R.id.badge);
            mHost.mBadgeView.setVisibility(View.GONE);
            mHost.addView(mHost.mBadgeView, wrapParams());
        }
    }

    public void addArrowView() {
        if (mHost.mArrowView == null) {
            mHost.mArrowView = new ImageView(mContext);
            mHost.mArrowView.setId(R.id.arrow);
            // A host arrow id of 0 falls back to the built-in arrow.
            Drawable arrow = ColorUtils2.getDrawable(mContext, mHost.mDefaultArrowResId != 0
                    ? mHost.mDefaultArrowResId : ARROW_RES_ID);
            if (arrow != null) {
                // Auto-mirroring flips the arrow to point the other way in RTL layouts.
                arrow.setAutoMirrored(true);
            }
            mHost.mArrowView.setImageDrawable(arrow);
            mHost.mArrowView.setVisibility(View.GONE);
            mHost.addView(mHost.mArrowView, wrapParams());
        }
    }

    public void addSwitchView() {
        if (mHost.mSwitchView == null) {
            mHost.mSwitchView = LoadingTextWidgetFactory.createSwitchView(mContext);
            // The new switch takes the host's enabled state and colour mode, so it matches
            // settings made before it existed.
            mHost.mSwitchView.setEnabled(mHost.isEnabled());
            LoadingTextWidgetFactory.setSwitchFollowSystemColor(mHost.mSwitchView, mHost.mFollowSystemColor);
            mHost.mSwitchView.setId(R.id.switch_btn);
            mHost.mSwitchView.setVisibility(View.GONE);
            mHost.addView(mHost.mSwitchView, wrapParams());
        }
    }

    public void addCustomWidget(int id) {
        View custom = mHost.mCustomWidget;
        if (custom == null) {
            return;
        }
        // A view can have only one parent, and addView throws if it already has one, so the view
        // is detached first.
        if (custom.getParent() instanceof ViewGroup) {
            ((ViewGroup) custom.getParent()).removeView(custom);
        }
        custom.setId(id);
        // The view's own layout params are kept when it has some, such as those from inflation.
        mHost.addView(custom, custom.getLayoutParams() != null ? custom.getLayoutParams() : wrapParams());
    }

    public int getWidgetType() {
        return mHost.mWidgetType;
    }

    public void setWidgetType(int type) {
        if (type == VListBase.WIDGET_CUSTOM) {
            // A custom widget needs a view or a layout id, which this overload cannot take.
            throw new IllegalArgumentException("this interface can only pass default types");
        }
        setWidgetType(type, (View) null);
    }

    public void setWidgetType(int type, int id) {
        // Inflated against the host to get layout params but not attached; addCustomWidget does
        // the attaching. For any other type the id is ignored.
        View custom = type == VListBase.WIDGET_CUSTOM
                ? android.view.LayoutInflater.from(mContext).inflate(id, mHost, false) : null;
        setWidgetType(type, custom);
    }

    /** Shows the widget of this type at the row end and hides the others. */
    public void setWidgetType(int type, View customView) {
        // Stored first, so getWidgetView and getWidgetWidth follow the new type.
        mHost.mWidgetType = type;
        if (type == VListBase.WIDGET_ARROW_RIGHT) {
            addArrowView();
        } else if (type == VListBase.WIDGET_SWITCH) {
            addSwitchView();
        } else if (type == VListBase.WIDGET_CUSTOM && customView != null && customView != mHost.mCustomWidget) {
            if (mHost.mCustomWidget != null) {
                mHost.removeView(mHost.mCustomWidget);
            }
            mHost.mCustomWidget = customView;
            // A view without an id gets a generated one.
            addCustomWidget(customView.getId() != View.NO_ID ? customView.getId() : View.generateViewId());
        }
        // Earlier widgets are never removed on a type change, only hidden. At most one of the
        // three stays visible, and an unknown type hides all of them.
        setVisible(mHost.mArrowView, type == VListBase.WIDGET_ARROW_RIGHT);
        setVisible(mHost.mSwitchView, type == VListBase.WIDGET_SWITCH);
        setVisible(mHost.mCustomWidget, type == VListBase.WIDGET_CUSTOM);
        mHost.requestLayout();
    }

    protected static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Width taken by the visible end widget, including the gap before it. */
    public int getWidgetWidth() {
        // Relies on the widget having been measured already; with a 36 px arrow at density 3 the
        // result is 36 + 36 = 72.
        View widget = getWidgetView();
        if (widget == null || widget.getVisibility() == View.GONE) {
            return 0;
        }
        return widget.getMeasuredWidth() + GAP;
    }

    protected View getWidgetView() {
        switch (mHost.mWidgetType) {
            case VListBase.WIDGET_ARROW_RIGHT:
                return mHost.mArrowView;
            case VListBase.WIDGET_SWITCH:
                return mHost.mSwitchView;
            case VListBase.WIDGET_CUSTOM:
                return mHost.mCustomWidget;
            // Any other type has no widget and so takes no width.
            default:
                return null;
        }
    }

    public void enableCustomWidgetAlpha(boolean enableCustomWidgetAlpha) {
        mEnableCustomWidgetAlpha = enableCustomWidgetAlpha;
    }

    public void setTitle(CharSequence title) {
        if (mHost.mTitleView == null) {
            return;
        }
        mHost.mTitleView.setText(title);
        // An empty or null title hides the view so it takes no space in layout.
        mHost.mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mHost.requestLayout();
    }

    public void setTitleAndColor(CharSequence title, ColorStateList colors) {
        setTitle(title);
        // The colours are stored so updateColor reapplies them. Null colours leave the view's
        // current colour, and updateColor then falls back to the title resource id.
        mTitleColors = colors;
        if (mHost.mTitleView != null && colors != null) {
            mHost.mTitleView.setTextColor(colors);
        }
    }

    public void setSummary(CharSequence summary) {
        // The summary text is kept on the host even when no summary view exists yet; the title has
        // no such copy and is dropped in that case.
        mHost.mSummaryStr = summary;
        if (mHost.mSummaryView == null) {
            return;
        }
        mHost.mSummaryView.setText(summary);
        mHost.mSummaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        mHost.requestLayout();
    }

    public ImageView getIconView() {
        return mHost.mIconView;
    }

    public ImageView getBadgeView() {
        return mHost.mBadgeView;
    }

    public TextView getTitleView() {
        return mHost.mTitleView;
    }

    public TextView getSummaryView() {
        return mHost.mSummaryView;
    }

    public TextView getSubtitleView() {
        return mHost.mSubtitleView;
    }

    public ImageView getArrowView() {
        return mHost.mArrowView;
    }

    public View getCustomWidget() {
        return mHost.mCustomWidget;
    }

    public View getSwitchView() {
        return mHost.mSwitchView;
    }

    // ------------------------------------------------------------ measuring

    public void measureTextView(TextView textView, int maxWidth) {
        if (textView == null) {
            return;
        }
        // A negative width, from the space running out, is clamped to 0. Height is left open, so
        // the view may grow to as many lines as the width forces.
        textView.setMaxWidth(Math.max(0, maxWidth));
        textView.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    public float measureTextWidth(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return 0;
        }
        // Width of the whole text on one line, with no wrapping, measured in pixels with the
        // view's current paint.
        return textView.getPaint().measureText(textView.getText().toString());
    }

    public void childMeasure(View child, int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int horizontal = mHost.getPaddingLeft() + mHost.getPaddingRight();
        int vertical = mHost.getPaddingTop() + mHost.getPaddingBottom();
        // Without layout params, the child is limited to the host's last measured size minus its
        // padding, not to the incoming specs.
        if (lp == null) {
            child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, mHost.getMeasuredWidth() - horizontal), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, mHost.getMeasuredHeight() - vertical), View.MeasureSpec.AT_MOST));
            return;
        }
        // With params, the standard ViewGroup rules combine the parent spec, the host padding and
        // the child's requested size.
        child.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, horizontal, lp.width),
                ViewGroup.getChildMeasureSpec(heightMeasureSpec, vertical, lp.height));
    }

    // ------------------------------------------------------------ enabled state

    public void setViewAlpha(View view, boolean isOperable) {
        // Disabled parts drop to 0.3 alpha; enabled ones return to fully opaque.
        view.setAlpha(isOperable ? 1f : DISABLED_ALPHA);
    }

    public void setSubViewEnable(View view, boolean isOperable) {
        if (view == null) {
            return;
        }
        view.setEnabled(isOperable);
        // Descends through every level, so nested controls inside a custom widget change state
        // too.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setSubViewEnable(group.getChildAt(i), isOperable);
            }
        }
    }

    /** Enables or disables the texts, icon and widget; disabled ones fade out. */
    public void setEnabled(boolean enabled) {
        // Views not created yet are null and skipped, and a view added after this call does not
        // get its alpha from here.
        View[] views = {mHost.mTitleView, mHost.mSubtitleView, mHost.mSummaryView, mHost.mIconView,
                mHost.mBadgeView, mHost.mArrowView, mHost.mSwitchView};
        for (View view : views) {
            if (view != null) {
                view.setEnabled(enabled);
                setViewAlpha(view, enabled);
            }
        }
        setCustomWidgetEnable(enabled);
    }

    public void setCustomWidgetEnable(boolean enabled) {
        View custom = mHost.mCustomWidget;
        if (custom == null) {
            return;
        }
        setSubViewEnable(custom, enabled);
        // The enabled state always follows; the fade applies only while custom-widget alpha is
        // enabled.
        if (mEnableCustomWidgetAlpha) {
            setViewAlpha(custom, enabled);
        }
    }
}

/*
 * Holds the tab row of a scrollable tab strip: a SlidingTabIndicator child of this
 * HorizontalScrollView contains one TabView per Tab and draws the selection indicator. The tabs,
 * their positions and the selected tab live here; addTab, removeTabAt and removeAllTabs keep each
 * Tab's position equal to its list index and its view at the same index in the row. selectTab
 * jumps or animates the indicator, sets the selected and activated state of every tab view, then
 * notifies listeners, unselected before selected. Pager scrolls come in through setScrollPosition,
 * which places the indicator between two tabs and scrolls the row to centre that point.
 */
package com.torviria.widget.tabs.internal;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.tabs.R;
import com.torviria.widget.tabs.TabItemStyle;
import com.torviria.widget.tabs.TabSlideHelper;

import java.util.ArrayList;

import lighteffect.LightEffectDrawable;

/**
 * Base tab strip of VTabLayout: a horizontal scroll view holding one row of tab views and a
 * sliding indicator under the selected tab. It keeps the tabs, the selection and its listeners;
 * the styled layouts on top of it set the sizes, colours and animations.
 */
public class VTabLayoutInternal extends HorizontalScrollView {
    private static final String TAG = "VTabLayoutInternal";

    /** Tabs keep their own width and the row scrolls. */
    public static final int MODE_SCROLLABLE = 0;
    /** Tabs share the strip's width. */
    public static final int MODE_FIXED = 1;

    public static final int GRAVITY_FILL = 0;
    public static final int GRAVITY_CENTER = 1;
    public static final int GRAVITY_START = 2;

    private static final int DEFAULT_ANIMATION_DURATION = 250;

    /** Set once a styled layout animates its tab text itself (scale instead of text size). */
    public static boolean isCustomStyle = false;

    protected Context mContext;
    /**
     * Compared with 10, 11 and 12 by the text weight hooks and the segment code; 12 turns the
     * indicator into a full-height rounded block drawn behind the tabs.
     */
    protected int mTabLayoutType = 10;
    protected int mTabLayoutArea = 100;
    protected float mNormalSize;
    protected float mSelectSize;
    protected float mNormalSizeSPValue;
    protected float mSelectSizeSPValue;
    protected float minTextSize;
    protected float selectMaxTextSize;
    protected float unSelectMaxTextSize;
    protected int mSelectColor;
    protected int mNormalColor;
    protected int mTabTextWeight = -1;
    protected boolean mShowButtonStyle;
    protected boolean mIsGlobalTheme;
    protected boolean mIsOverSeas;
    protected boolean isCollapsingTabLayout = true;
    protected int mCurrentOrientation;
    protected boolean mFollowSystemColor = true;
    protected boolean mFollowSystemFillet = true;
    protected int mCornerRadius;

    protected int tabIndicatorColor;
    protected int tabSelectedIndicatorColor;
    protected int mDefaultIndicatorColor;
    protected int tabIndicatorHeight;
    protected float tabIndicatorCornerRadius;
    protected float tabIndicatorCornerMaxRadius;
    protected int tabIndicatorAnimationDuration = DEFAULT_ANIMATION_DURATION;
    protected int tabOffsetY;

    protected int defaultContentInsetStart;
    protected int defaultContentInsetEnd = -1;
    protected int maxTabTitleWidth;
    protected int maxTabLayoutWidth;

    /**
     * Written by TabMediator's PageCallback: true while its pager drags or settles.
     */
    protected boolean isPageScroll;
    protected boolean isCanChangeTextLength;
    protected boolean isUseVivoCustom;
    protected boolean isCustomSubTitleTabItem;
    protected boolean skipInLayout;
    protected boolean isChangeRefrshedTab;

    protected int effectLightId;
    protected int[] arrayColor;
    protected LightEffectDrawable mTabLayoutAmbientDrawable;
    protected LightEffectDrawable mTabLayoutBorderDrawable;
    protected TabSlideHelper mTabSlideHelper;

    /**
     * The only direct child of the scroll view; every tab view is added to it.
     */
    protected final SlidingTabIndicator slidingTabIndicator;

    /**
     * Index i always holds the Tab whose position is i.
     */
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final ArrayList<TabSelectedListener> selectedListeners = new ArrayList<>();
    /**
     * Null when nothing is selected, which getSelectedTabPosition reports as -1.
     */
    private Tab selectedTab;
    private ColorStateList tabTextColors;
    private int tabPaddingStart;
    private int tabPaddingTop;
    private int tabPaddingEnd;
    private int tabPaddingBottom;
    /**
     * Zero or less leaves tab widths unlimited; see TabView.onMeasure.
     */
    private int requestedTabMaxWidth = -1;
    private int mode = MODE_SCROLLABLE;
    private int tabGravity = GRAVITY_FILL;
    private int defaultHeightDp = -1;
    private boolean enableTabAnim = true;
    private boolean lightEffectEnable;
    /**
     * Created lazily in animateToTab and reused; setScrollPosition cancels it so a pager drag
     * overrides a running scroll.
     */
    private ValueAnimator scrollAnimator;

    public VTabLayoutInternal(Context context) {
        this(context, null);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mIsGlobalTheme = ResourceIdUtils.isGlobalTheme(context);
        // Under a global theme the given context is used, otherwise the one from
        // ResMapManager.byRomVer; every colour and dimension below is read from mContext.
        mContext = mIsGlobalTheme ? context : ResMapManager.byRomVer(context);
        mIsOverSeas = OsVersionUtils.isOverseas(context);
        mCurrentOrientation = context.getResources().getConfiguration().orientation;
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the row to the strip's width when the tabs are narrower, which
        // fixed-mode weights need to share that width.
        setFillViewport(true);

        slidingTabIndicator = new SlidingTabIndicator(context);
        // Added through super.addView as child 0 with match-parent height, so tab views fill the
        // strip vertically.
        super.addView(slidingTabIndicator, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mSelectColor = ColorUtils2.getColor(mContext, R.color.torviria_vtablayout_item_select_color_rom13_0);
        mNormalColor = ColorUtils2.getColor(mContext, R.color.torviria_vtablayout_item_normal_color_rom13_0);
        // Unselected views get mNormalColor, selected ones mSelectColor.
        tabTextColors = createColorStateList(mNormalColor, mSelectColor);
        mDefaultIndicatorColor = ColorUtils2.getColor(mContext, R.color.torviria_vtablayout_item_indicator_color_rom13_0);
        tabIndicatorColor = mDefaultIndicatorColor;
        tabSelectedIndicatorColor = mDefaultIndicatorColor;
        tabIndicatorHeight = ColorUtils2.getDimensionPx(mContext, R.dimen.torviria_vtablayout_item_indicator_height_rom13_0);
        tabIndicatorCornerRadius = ColorUtils2.getDimension(mContext, R.dimen.torviria_vtablayout_item_indicator_radius_rom16_0);
        tabIndicatorCornerMaxRadius = tabIndicatorCornerRadius;
        mNormalSize = ColorUtils2.getDimensionPx(mContext, R.dimen.torviria_vtablayout_item_normal_text_size);
        mSelectSize = ColorUtils2.getDimensionPx(mContext, R.dimen.torviria_vtablayout_item_select_text_size);
        mCornerRadius = VThemeIconUtils.getSystemCornerRadius(mContext, 101, mFollowSystemFillet);
        slidingTabIndicator.setSelectedIndicatorColor(tabSelectedIndicatorColor);
        slidingTabIndicator.setSelectedIndicatorHeight(tabIndicatorHeight);
        slidingTabIndicator.setSelectedIndicatorRadius(tabIndicatorCornerRadius);
    }

    // ---------------------------------------------------------------- tabs

    public Tab newTab() {
        // Each tab gets its own TabView at once; the parent link is what addTab checks before
        // accepting the tab.
        Tab tab = new Tab();
        tab.parent = this;
        tab.tabView = new TabView(getContext());
        tab.tabView.setTab(tab);
        return tab;
    }

    public void addTab(Tab tab) {
        // The first tab added to an empty strip becomes selected.
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        addTab(tab, tabs.size(), setSelected);
    }

    /**
     * Inserts at position, renumbers the tabs after it, and puts the view at the same index in the
     * row: adding X at 1 to [A, B, C] gives [A, X, B, C], with B and C renumbered 2 and 3. A
     * position outside 0..size throws from ArrayList.add.
     */
    public void addTab(Tab tab, int position, boolean setSelected) {
        if (tab.parent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        tab.position = position;
        tabs.add(position, tab);
        for (int i = position + 1; i < tabs.size(); i++) {
            tabs.get(i).position = i;
        }
        slidingTabIndicator.addView(tab.tabView, position, createLayoutParamsForTabs());
        updateTabPadding(tab);
        if (setSelected) {
            // select() notifies the listeners, so a listener such as TabMediator's can turn a
            // pager from here.
            tab.select();
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        // Returns null instead of throwing for an index out of range.
        return (index < 0 || index >= getTabCount()) ? null : tabs.get(index);
    }

    public View getTabViewAt(int position) {
        Tab tab = getTabAt(position);
        return tab != null ? tab.tabView : null;
    }

    public void selectTabAt(int position) {
        Tab tab = getTabAt(position);
        if (tab != null) {
            selectTab(tab);
        }
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.getPosition() : -1;
    }

    /**
     * Removing the selected tab selects its left neighbour, or the new first tab when index 0 was
     * removed. With [A, B, C] and B selected, removing 1 selects A; with A selected, removing 0
     * selects B.
     */
    public void removeTabAt(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        // Read before the list changes, because the removed tab's position becomes -1 below.
        int selectedPosition = getSelectedTabPosition();
        Tab removed = tabs.remove(position);
        slidingTabIndicator.removeViewAt(position);
        if (removed != null) {
            removed.position = -1;
            removed.parent = null;
        }
        for (int i = position; i < tabs.size(); i++) {
            tabs.get(i).position = i;
        }
        if (selectedPosition == position) {
            // Cleared before selectTab, so the removed tab gets no onTabUnselected and the new tab
            // takes the path that jumps the indicator.
            selectedTab = null;
            if (!tabs.isEmpty()) {
                selectTab(tabs.get(Math.max(0, position - 1)));
            }
        }
        requestLayout();
    }

    /**
     * Detaches every tab and clears the selection without calling any listener.
     */
    public void removeAllTabs() {
        slidingTabIndicator.removeAllViews();
        for (Tab tab : tabs) {
            tab.position = -1;
            tab.parent = null;
        }
        tabs.clear();
        selectedTab = null;
    }

    public void addOnTabSelectedListener(TabSelectedListener listener) {
        // Null and duplicates are ignored, so each listener is called at most once per event.
        if (listener != null && !selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(TabSelectedListener listener) {
        selectedListeners.remove(listener);
    }

    public void clearOnTabSelectedListeners() {
        selectedListeners.clear();
    }

    public void selectTab(Tab tab) {
        selectTab(tab, true);
    }

    /**
     * Reselecting the current tab sends onTabReselected and animates the indicator onto it again.
     * Otherwise, when updateIndicator is set, the indicator jumps if nothing was selected and
     * animates from the old tab if one was. The new tab is stored before listeners run, so a
     * listener reading getSelectedTabPosition sees the new position.
     */
    public void selectTab(Tab tab, boolean updateIndicator) {
        Tab currentTab = selectedTab;
        if (currentTab == tab) {
            if (currentTab != null) {
                // Listeners run from last to first, so a listener that removes itself during its
                // call does not make the loop skip another.
                for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                    selectedListeners.get(i).onTabReselected(tab);
                }
                animateToTab(tab.getPosition());
            }
            return;
        }
        // Passing null clears the selection: newPosition -1 leaves the indicator and tab views as
        // they are, and only onTabUnselected is sent.
        int newPosition = tab != null ? tab.getPosition() : -1;
        if (updateIndicator) {
            // A previous tab with position -1 has left the strip, so there is no start point to
            // animate from.
            if ((currentTab == null || currentTab.getPosition() == -1) && newPosition != -1) {
                setScrollPosition(newPosition, 0f, true, true);
            } else {
                animateToTab(newPosition);
            }
            if (newPosition != -1) {
                setSelectedTabView(newPosition);
            }
        }
        selectedTab = tab;
        // A tab already removed from the strip (parent null) gets no onTabUnselected.
        if (currentTab != null && currentTab.parent != null) {
            for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                selectedListeners.get(i).onTabUnselected(currentTab);
            }
        }
        if (tab != null) {
            for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                selectedListeners.get(i).onTabSelected(tab);
            }
        }
    }

    /**
     * Marks the view at position selected and activated and every other view not. Plain text tabs
     * also get the selected text state unless isCustomStyle is set.
     */
    private void setSelectedTabView(int position) {
        int count = slidingTabIndicator.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = slidingTabIndicator.getChildAt(i);
            boolean selected = i == position;
            child.setSelected(selected);
            child.setActivated(selected);
            Tab tab = getTabAt(i);
            if (tab != null && tab.getCustomView() == null && tab.tabView.getTextView() != null && !isCustomStyle) {
                setTextSelected(tab.tabView.getTextView(), selected);
            }
        }
    }

    /** Whether tab selection changes are animated (indicator slide and text). */
    public void enableTabAnim(boolean enable) {
        enableTabAnim = enable;
    }

    public boolean isEnableTabAnim() {
        return enableTabAnim;
    }

    // ---------------------------------------------------------------- scrolling and indicator

    /**
     * Puts the indicator between position and the next tab by positionOffset and scrolls the row
     * so that point shows, as a pager drag does.
     */
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText, boolean updateIndicatorPosition) {
        // Rounding picks the tab the drag is nearer to: position 2 with offset 0.6 gives 3, so tab
        // 3's text shows selected while the indicator sits 60% of the way from tab 2 to tab 3.
        int roundedPosition = Math.round(position + positionOffset);
        // Positions outside the row, as before any tab is added, are ignored.
        if (roundedPosition < 0 || roundedPosition >= slidingTabIndicator.getChildCount()) {
            return;
        }
        if (updateIndicatorPosition) {
            slidingTabIndicator.setIndicatorPositionFromTabPosition(position, positionOffset);
        }
        // A pager drag overrides a running animateToTab scroll.
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        scrollTo(calculateScrollXForTab(position, positionOffset), 0);
        if (updateSelectedText) {
            setSelectedTabView(roundedPosition);
        }
    }

    /** Slides the indicator to the tab at newPosition and scrolls it into view. */
    public void animateToTab(int newPosition) {
        // Negative positions, as passed when the selection is cleared, do nothing.
        if (newPosition < 0) {
            return;
        }
        // Without a window, a finished layout or measured tab widths there is nothing to animate
        // between, so the indicator and scroll jump straight to the tab.
        if (getWindowToken() == null || !isLaidOut() || slidingTabIndicator.childrenNeedLayout()) {
            setScrollPosition(newPosition, 0f, true, true);
            return;
        }
        int startScrollX = getScrollX();
        int targetScrollX = calculateScrollXForTab(newPosition, 0);
        // With animations off the same path runs with duration 0: the indicator jumps, and the
        // scroll animator ends at once.
        int duration = enableTabAnim ? tabIndicatorAnimationDuration : 0;
        if (startScrollX != targetScrollX) {
            if (scrollAnimator == null) {
                scrollAnimator = new ValueAnimator();
                // Cubic Bézier ease-in-out with control points (0.33, 0) and (0.67, 1), the same
                // curve as the indicator slide.
                scrollAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f));
                scrollAnimator.addUpdateListener(animation -> scrollTo((int) animation.getAnimatedValue(), 0));
            }
            scrollAnimator.setDuration(duration);
            scrollAnimator.setIntValues(startScrollX, targetScrollX);
            scrollAnimator.start();
        }
        // The indicator slides whether or not the row needs to scroll.
        slidingTabIndicator.animateIndicatorToPosition(newPosition, duration);
    }

    /** Scrolls at once so the tab at position shows. */
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        scrollTo(calculateScrollXForTab(position, 0f), 0);
    }

    /** Duration of the indicator slide and row scroll, in milliseconds. */
    public long getScrollDuration() {
        return enableTabAnim ? tabIndicatorAnimationDuration : 0;
    }

    public void setTabIndicatorAnimationDuration(int duration) {
        // Only a real change is passed on to a running scroll.
        if (tabIndicatorAnimationDuration != duration) {
            tabIndicatorAnimationDuration = duration;
            dispatchScrollDurationChange();
        }
    }

    /** Applies a changed scroll duration to a running scroll. */
    protected void dispatchScrollDurationChange() {
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.setDuration(getScrollDuration());
        }
    }

    /**
     * Scroll X that centres, in the strip's width, the point positionOffset of the way from this
     * tab to the next. In LTR with tab left 300, row left 0, tab width 100, next width 140, strip
     * width 400 and offset 0.5: base 300 + 50 - 200 = 150, plus (100 + 140) * 0.5 * 0.5 = 60,
     * gives 210. RTL subtracts the offset, and fixed mode always returns 0.
     */
    private int calculateScrollXForTab(int position, float positionOffset) {
        if (mode != MODE_SCROLLABLE) {
            return 0;
        }
        View selectedChild = slidingTabIndicator.getChildAt(position);
        if (selectedChild == null) {
            return 0;
        }
        // The last tab has no next tab, which counts as width 0.
        View nextChild = position + 1 < slidingTabIndicator.getChildCount() ? slidingTabIndicator.getChildAt(position + 1) : null;
        int selectedWidth = selectedChild.getWidth();
        int nextWidth = nextChild != null ? nextChild.getWidth() : 0;
        int scrollBase = selectedChild.getLeft() + slidingTabIndicator.getLeft() + selectedWidth / 2 - getWidth() / 2;
        int scrollOffset = (int) ((selectedWidth + nextWidth) * 0.5f * positionOffset);
        return getLayoutDirection() == View.LAYOUT_DIRECTION_LTR ? scrollBase + scrollOffset : scrollBase - scrollOffset;
    }

    public void setSelectedTabIndicatorColor(int color) {
        tabSelectedIndicatorColor = color;
        slidingTabIndicator.setSelectedIndicatorColor(color);
    }

    public void setSelectedTabIndicatorHeight(int height) {
        tabIndicatorHeight = height;
        slidingTabIndicator.setSelectedIndicatorHeight(height);
    }

    /** Background colour of the row (the segment control's track). */
    public void setTabBackgroundColor(int color) {
        // An existing GradientDrawable is recoloured in place, keeping its shape; any other
        // background is replaced by a new one rounded with mCornerRadius.
        Drawable background = slidingTabIndicator.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(color);
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(mCornerRadius);
            drawable.setColor(color);
            slidingTabIndicator.setBackground(drawable);
        }
    }

    // ---------------------------------------------------------------- mode, gravity, padding, size

    public int getTabMode() {
        return mode;
    }

    public void setTabMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            applyModeAndGravity();
        }
    }

    public int getTabGravity() {
        return tabGravity;
    }

    public void setTabGravity(int gravity) {
        if (tabGravity != gravity) {
            tabGravity = gravity;
            applyModeAndGravity();
        }
    }

    private void applyModeAndGravity() {
        // Fixed mode with centre gravity centres the row; every other combination starts it at the
        // start edge.
        slidingTabIndicator.setGravity(mode == MODE_FIXED && tabGravity == GRAVITY_CENTER
                ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        for (int i = 0; i < slidingTabIndicator.getChildCount(); i++) {
            View child = slidingTabIndicator.getChildAt(i);
            // Each tab's minimum width is reset and its layout params recomputed for the new mode
            // and gravity.
            child.setMinimumWidth(0);
            updateTabViewLayoutParams((LinearLayout.LayoutParams) child.getLayoutParams());
            child.requestLayout();
        }
        requestLayout();
    }

    private LinearLayout.LayoutParams createLayoutParamsForTabs() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        updateTabViewLayoutParams(lp);
        return lp;
    }

    private void updateTabViewLayoutParams(LinearLayout.LayoutParams lp) {
        // Only fixed mode with fill gravity shares the width equally (width 0, weight 1); every
        // other case keeps each tab's own width.
        if (mode == MODE_FIXED && tabGravity == GRAVITY_FILL) {
            lp.width = 0;
            lp.weight = 1f;
        } else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.weight = 0f;
        }
    }

    public void setTabPaddingStart(int paddingStart) {
        tabPaddingStart = paddingStart;
        updateAllTabPadding();
    }

    public void setTabPaddingEnd(int paddingEnd) {
        tabPaddingEnd = paddingEnd;
        updateAllTabPadding();
    }

    public void setTabPaddingBottom(int paddingBottom) {
        tabPaddingBottom = paddingBottom;
        updateAllTabPadding();
    }

    private void updateAllTabPadding() {
        for (Tab tab : tabs) {
            updateTabPadding(tab);
        }
    }

    /** Applies the strip's tab paddings to the tab's view. */
    protected void updateTabPadding(Tab tab) {
        if (tab == null || tab.tabView == null) {
            return;
        }
        tab.tabView.setPaddingRelative(tabPaddingStart, tabPaddingTop, tabPaddingEnd, tabPaddingBottom);
    }

    /** Space before the first and after the last tab; a negative value leaves that side as is. */
    public void setContentInsetStartEnd(int start, int end) {
        // A negative argument keeps the row's current padding on that side, so
        // setContentInsetStartEnd(-1, 20) changes only the end inset.
        int newStart = start >= 0 ? start : slidingTabIndicator.getPaddingStart();
        int newEnd = end >= 0 ? end : slidingTabIndicator.getPaddingEnd();
        slidingTabIndicator.setPaddingRelative(newStart, slidingTabIndicator.getPaddingTop(),
                newEnd, slidingTabIndicator.getPaddingBottom());
    }

    public void setTabLayoutPaddingEnd(int end) {
        setPaddingRelative(getPaddingStart(), getPaddingTop(), end, getPaddingBottom());
    }

    /** Outer margins of the tab row inside the strip (used by the segment style). */
    public void setMarginLeftRight(int left, int right) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) slidingTabIndicator.getLayoutParams();
        // Layout params are set again only when a margin changes, which avoids a needless layout
        // pass.
        if (lp.leftMargin != left || lp.rightMargin != right) {
            lp.leftMargin = left;
            lp.rightMargin = right;
            slidingTabIndicator.setLayoutParams(lp);
        }
    }

    /** Height of the strip in dp; -1 leaves the height to the layout. */
    public void setDefaultHeight(int heightDp) {
        defaultHeightDp = heightDp;
        requestLayout();
    }

    /** Largest width a tab view may take, in pixels; -1 for no limit. */
    public void setTabMaxWidth(int maxWidth) {
        requestedTabMaxWidth = maxWidth;
        for (Tab tab : tabs) {
            tab.tabView.requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive default height forces an exact height of dp2Px(defaultHeightDp) plus the
        // strip's top and bottom padding; 0 or -1 measures as the parent asks.
        if (defaultHeightDp > 0) {
            int height = ColorUtils2.dp2Px(defaultHeightDp) + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After a size change, the title width limit is recomputed for the new width.
        if (changed) {
            updateAllTabTextMaxWidth();
        }
        // Unless skipInLayout is set, every layout pass sets the single-line ellipsis on all
        // titles again.
        if (!skipInLayout) {
            refreshTabLayout();
        }
        int selected = getSelectedTabPosition();
        // A size change moves the indicator under the selected tab again, without animation.
        if (selected >= 0 && changed) {
            slidingTabIndicator.setIndicatorPositionFromTabPosition(selected, 0f);
        }
    }

    /** Re-applies the ellipsizing of every tab title after a layout pass. */
    protected void refreshTabLayout() {
        for (Tab tab : tabs) {
            updateTextViewEllipsize(tab);
        }
    }

    // ---------------------------------------------------------------- text

    public void setTabTextColors(ColorStateList textColor) {
        // Compared by reference, so passing the same ColorStateList instance again does nothing.
        if (tabTextColors != textColor) {
            tabTextColors = textColor;
            for (Tab tab : tabs) {
                tab.tabView.update();
            }
        }
    }

    public ColorStateList getTabTextColors() {
        return tabTextColors;
    }

    /**
     * The selected state comes first because a ColorStateList takes the first matching state set;
     * the empty set after it matches any state, so an unselected view gets defaultColor.
     */
    public static ColorStateList createColorStateList(int defaultColor, int selectedColor) {
        final int[][] states = new int[2][];
        final int[] colors = new int[2];
        states[0] = SELECTED_STATE_SET;
        colors[0] = selectedColor;
        states[1] = EMPTY_STATE_SET;
        colors[1] = defaultColor;
        return new ColorStateList(states, colors);
    }

    /** Marks the text selected or not; the styled layouts also change its size and weight. */
    protected void setTextSelected(TextView textView, boolean isSelected) {
        if (textView == null) {
            return;
        }
        textView.setSelected(isSelected);
        // A null colour list leaves the text colour as it is.
        if (tabTextColors != null) {
            textView.setTextColor(tabTextColors);
        }
    }

    /** Whether the text is laid out right to left. */
    protected boolean isTextRtl(TextView textView) {
        // Uses the laid-out text's own paragraph direction, which follows its characters; before
        // the text has a layout it falls back to the view's layout direction.
        if (textView == null) {
            return false;
        }
        if (textView.getLayout() != null && textView.getLayout().getLineCount() > 0) {
            return textView.getLayout().getParagraphDirection(0) == android.text.Layout.DIR_RIGHT_TO_LEFT;
        }
        return textView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** OriginOS 16 main tabs show the selected title heavier (70) than the others (60). */
    protected void setTextWeightRom16(TextView textView, boolean isSelected) {
        if (textView == null || mTabLayoutType != 10 || !OsVersionUtils.isRom16OrLater(mContext)) {
            return;
        }
        TextStyleUtils.setFontWeight(textView, isSelected ? 70 : 60);
    }

    /** Sub-tab titles keep the set weight whether selected or not. */
    protected void setSubTabLayoutWeight(TextView textView) {
        if (textView == null || mTabLayoutType != 11) {
            return;
        }
        // A weight of 0 or below, such as the default -1, gives normal text.
        if (mTabTextWeight > 0) {
            TextStyleUtils.setTextWeight(textView, mTabTextWeight);
        } else {
            TextStyleUtils.setNormalText(textView);
        }
    }

    /**
     * Widths the text takes at selectSize (index 0) and at normalSize (index 1), paddings
     * included.
     */
    protected float[] getTextWidth(TextView textView, float normalSize, float selectSize) {
        // Measures with a copy of the view's paint, so the view's own text size is untouched; a
        // null view gives two zeros.
        if (textView == null) {
            return new float[]{0f, 0f};
        }
        CharSequence text = textView.getText();
        String value = text != null ? text.toString() : "";
        TextPaint paint = new TextPaint(textView.getPaint());
        // Compound padding holds the view's padding plus any compound drawables and their padding,
        // so the width is what the whole view needs.
        int paddings = textView.getCompoundPaddingLeft() + textView.getCompoundPaddingRight();
        paint.setTextSize(selectSize);
        float selectWidth = paint.measureText(value) + paddings;
        paint.setTextSize(normalSize);
        float normalWidth = paint.measureText(value) + paddings;
        return new float[]{selectWidth, normalWidth};
    }

    /** Ends a tab title that is wider than a tab may be with an ellipsis. */
    protected void setTextViewEllipsize(Tab tab) {
        if (tab == null) {
            return;
        }
        // The title is looked up in order: a TextView custom view itself, the text view of a
        // TabItemStyle custom view, then the TabView's own text view.
        TextView textView = tab.getCustomView() instanceof TextView ? (TextView) tab.getCustomView()
                : tab.getCustomView() instanceof TabItemStyle ? ((TabItemStyle) tab.getCustomView()).getTextView()
                : tab.tabView != null ? tab.tabView.getTextView() : null;
        if (textView == null) {
            return;
        }
        // Only a title wider than the limit at either size is capped: with a limit of 300 px and
        // widths of 320 selected and 290 normal, it gets a 300 px maximum and an end ellipsis.
        // ellipsizeSet is set whether or not it was capped.
        if (maxTabTitleWidth > 0) {
            float[] width = getTextWidth(textView, mNormalSize, mSelectSize);
            if (Math.max(width[0], width[1]) > maxTabTitleWidth) {
                textView.setMaxWidth(maxTabTitleWidth);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
        tab.ellipsizeSet = true;
    }

    /** Keeps a title on one line and ends it with an ellipsis when it does not fit its tab. */
    protected void updateTextViewEllipsize(Tab tab) {
        if (tab == null || tab.tabView == null) {
            return;
        }
        TextView textView = tab.tabView.getTextView();
        if (textView == null) {
            return;
        }
        // Set on every titled tab whatever its width; the ellipsis only shows when the text
        // overflows.
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Works out how wide the strip and one title may be from the screen width. */
    protected void initMaxTextWidth() {
        // Negative insets count as 0 (defaultContentInsetEnd starts at -1): a 1080 px screen with
        // insets 40 and -1 gives 1040 px for both the strip and one title.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        maxTabLayoutWidth = screenWidth - Math.max(defaultContentInsetStart, 0) - Math.max(defaultContentInsetEnd, 0);
        maxTabTitleWidth = maxTabLayoutWidth;
    }

    /** Recomputes the title width limit for the current width and applies it to every title. */
    public void updateAllTabTextMaxWidth() {
        // Uses the strip's own width once it is measured, else the screen width, minus the row's
        // start and end padding. The result is clamped at 0, and a limit of 0 leaves every title
        // as it is.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        maxTabLayoutWidth = width - slidingTabIndicator.getPaddingStart() - slidingTabIndicator.getPaddingEnd();
        maxTabTitleWidth = Math.max(0, maxTabLayoutWidth);
        for (Tab tab : tabs) {
            TextView textView = tab.tabView.getTextView();
            if (textView != null && maxTabTitleWidth > 0) {
                textView.setMaxWidth(maxTabTitleWidth);
            }
        }
    }

    /** The segment style (type 12) has its own text colours. */
    protected void createTabTextColorsForSegment() {
        if (mTabLayoutType != 12) {
            return;
        }
        mSelectColor = ColorUtils2.getColor(mContext, R.color.torviria_vtablayout_segment_item_select_color_rom15_0);
        mNormalColor = ColorUtils2.getColor(mContext, R.color.torviria_vtablayout_segment_item_normal_color_rom15_0);
        setTabTextColors(createColorStateList(mNormalColor, mSelectColor));
    }

    /** The segment style sits on a rounded track whose corners clip the tabs. */
    protected void clipBackgroundForSegment() {
        if (mTabLayoutType != 12) {
            return;
        }
        // Built new on each call, so the track picks up the current corner radius.
        GradientDrawable track = new GradientDrawable();
        track.setCornerRadius(mCornerRadius);
        track.setColor(ColorUtils2.getColor(mContext, R.color.torviria_vtablayout_segment_back_color_rom13_0));
        slidingTabIndicator.setBackground(track);
        // Clipping to the rounded background keeps the selected block and the tab views inside the
        // track's corners.
        slidingTabIndicator.setClipToOutline(true);
        // The segment block is painted with this colour instead of the default indicator colour.
        tabIndicatorColor = ColorUtils2.getColor(mContext, R.color.torviria_vtablayout_item_segment_indicator_color_rom13_0);
        setSelectedTabIndicatorColor(tabIndicatorColor);
    }

    /** Sets up the light effect drawables behind the indicator where the system offers them. */
    protected void initEffect() {
        // Skipped before rom16 and under a global theme. If either drawable fails to be created,
        // both are dropped and the effect is turned off, so isLightEffectEnable reports false.
        if (!OsVersionUtils.isRom16OrLater(mContext) || mIsGlobalTheme) {
            return;
        }
        lightEffectEnable = true;
        arrayColor = new int[]{
                ColorUtils2.getColor(mContext, R.color.torviria_vtablayout_border_inner_stroke_color_light_side),
                ColorUtils2.getColor(mContext, R.color.torviria_vtablayout_border_inner_stroke_color_dark_side),
                ColorUtils2.getColor(mContext, R.color.torviria_vtablayout_border_inner_stroke_color_dark_side2)};
        try {
            mTabLayoutAmbientDrawable = LightEffectDrawable.create(this, 0).attachAmbient();
            mTabLayoutBorderDrawable = LightEffectDrawable.create(this, 1).attachBorder();
        } catch (RuntimeException e) {
            LogUtils2.error(TAG, "initEffect: light effect unavailable " + e.getMessage());
            mTabLayoutAmbientDrawable = null;
            mTabLayoutBorderDrawable = null;
            lightEffectEnable = false;
        }
    }

    public boolean isLightEffectEnable() {
        // Needs the ambient drawable as well as the flag, so enabling reports false when creating
        // the drawables failed.
        return lightEffectEnable && mTabLayoutAmbientDrawable != null;
    }

    public void setLightEffectEnable(boolean isLightEffectEnable) {
        if (lightEffectEnable != isLightEffectEnable) {
            lightEffectEnable = isLightEffectEnable;
            // The drawables are created only on the first enable; disabling keeps them for a later
            // enable.
            if (isLightEffectEnable && mTabLayoutAmbientDrawable == null) {
                initEffect();
            }
            slidingTabIndicator.invalidate();
        }
    }

    public int getTabLayoutType() {
        return mTabLayoutType;
    }

    /** Day/night switch: re-applies the text colours and redraws the indicator. */
    protected void changeMode(int uiMode) {
        // TabView.update applies the current tabTextColors to each plain text title again.
        for (Tab tab : tabs) {
            tab.tabView.update();
        }
        slidingTabIndicator.invalidate();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets each tab view measure again, for example against its maximum width, after the
        // configuration changes.
        for (Tab tab : tabs) {
            tab.tabView.requestLayout();
        }
    }

    // ---------------------------------------------------------------- types

    /** Sets up the tab (its text or custom view) for the pager page at position. */
    public interface TabConfigurationStrategy {
        void onConfigureTab(Tab tab, int position);
    }

    private TabConfigurationStrategy tabConfigurationStrategy;
    private boolean tabIndicatorFullWidth;
    /**
     * Pager and listeners from the last setupWithViewPager call, kept so the next call can
     * unregister them.
     */
    private androidx.viewpager.widget.ViewPager setupViewPager;
    private androidx.viewpager.widget.ViewPager.OnPageChangeListener setupPageChangeListener;
    private TabSelectedListener setupTabSelectedListener;

    public void setTabConfigurationStrategy(TabConfigurationStrategy strategy) {
        this.tabConfigurationStrategy = strategy;
    }

    /** True: the indicator spans the whole tab; false: only the width of a text tab's title. */
    public void setTabIndicatorFullWidth(boolean fullWidth) {
        if (tabIndicatorFullWidth != fullWidth) {
            tabIndicatorFullWidth = fullWidth;
            slidingTabIndicator.invalidate();
        }
    }

    /**
     * One tab per page of the pager's adapter, set up by the configuration strategy (else titled
     * with the page title); the tab of the current page is selected. From then on a page change
     * selects its tab and moves the indicator along, and selecting a tab turns to its page.
     */
    public void setupWithViewPager(final androidx.viewpager.widget.ViewPager viewPager) {
        // Unhooks the previous pager first, so it no longer drives this strip.
        if (setupViewPager != null && setupPageChangeListener != null) {
            setupViewPager.removeOnPageChangeListener(setupPageChangeListener);
        }
        if (setupTabSelectedListener != null) {
            removeOnTabSelectedListener(setupTabSelectedListener);
        }
        setupViewPager = viewPager;
        setupPageChangeListener = null;
        setupTabSelectedListener = null;
        // The tabs are rebuilt on every call; a null pager just leaves the strip empty.
        removeAllTabs();
        if (viewPager == null) {
            return;
        }
        androidx.viewpager.widget.PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            int current = viewPager.getCurrentItem();
            for (int i = 0; i < adapter.getCount(); i++) {
                Tab tab = newTab();
                if (tabConfigurationStrategy != null) {
                    tabConfigurationStrategy.onConfigureTab(tab, i);
                } else {
                    // Without a strategy the title is the adapter's page title, which may be null.
                    tab.setText(adapter.getPageTitle(i));
                }
                // Only the current page's tab is added selected. The tab listener below is not
                // registered yet, so this selection does not turn the pager.
                addTab(tab, i == current);
            }
        }
        setupPageChangeListener = new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves only the indicator and the scroll during a drag; the selected text changes
                // with onPageSelected.
                setScrollPosition(position, positionOffset, false, true);
            }

            @Override
            public void onPageSelected(int position) {
                if (getSelectedTabPosition() != position && position < getTabCount()) {
                    selectTab(getTabAt(position));
                }
            }
        };
        viewPager.addOnPageChangeListener(setupPageChangeListener);
        setupTabSelectedListener = new TabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // Skipped when the pager already shows that page, which ends the loop from page
                // selected to tab selected and back to the page.
                if (viewPager.getCurrentItem() != tab.getPosition()) {
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        addOnTabSelectedListener(setupTabSelectedListener);
    }

    public interface TabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** One tab: its text or custom view, its place in the strip and its view. */
    public static class Tab {
        /**
         * Set by newTab and cleared when the tab is removed; select() throws while it is null.
         */
        public VTabLayoutInternal parent;
        public TabView tabView;
        private View customView;
        private CharSequence text;
        private CharSequence contentDesc;
        private Object tag;
        private TabItemStyle tabItem;
        /**
         * -1 until addTab places the tab, and again after it is removed.
         */
        private int position = -1;
        private boolean selectBlocked;
        private boolean ellipsizeSet;
        private int layoutDirection = View.LAYOUT_DIRECTION_INHERIT;

        public View getCustomView() {
            return customView;
        }

        public Tab setCustomView(View view) {
            customView = view;
            // A TabItemStyle custom view also becomes the tab item; any other view leaves the
            // previous tab item in place.
            if (view instanceof TabItemStyle) {
                tabItem = (TabItemStyle) view;
            }
            updateView();
            return this;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            // The text goes straight into a TextView or TabItemStyle custom view; the plain text
            // view takes it through updateView.
            if (customView instanceof TextView) {
                ((TextView) customView).setText(text);
            } else if (customView instanceof TabItemStyle) {
                ((TabItemStyle) customView).setText(text);
            }
            updateView();
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        /** The text the tab shows, taken from its custom view when it has one. */
        public CharSequence getTabText() {
            if (customView instanceof TextView) {
                return ((TextView) customView).getText();
            }
            if (customView instanceof TabItemStyle && ((TabItemStyle) customView).getTextView() != null) {
                return ((TabItemStyle) customView).getTextView().getText();
            }
            return text;
        }

        public Tab setContentDescription(CharSequence contentDesc) {
            this.contentDesc = contentDesc;
            updateView();
            return this;
        }

        public CharSequence getContentDescription() {
            return contentDesc;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public void setTabItem(TabItemStyle item) {
            tabItem = item;
        }

        public TabItemStyle getTabItem() {
            return tabItem;
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            // A tab with position -1 is never selected, even if the strip's selection is -1 too.
            return parent != null && parent.getSelectedTabPosition() == position && position != -1;
        }

        public void select() {
            if (parent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            parent.selectTab(this);
        }

        /** A blocked selection change skips the styled layout's animation once. */
        public boolean isSelectBlocked() {
            return selectBlocked;
        }

        public void setSelectBlocked(boolean selectBlocked) {
            this.selectBlocked = selectBlocked;
        }

        public boolean isEllipsizeSet() {
            return ellipsizeSet;
        }

        public void setLayoutDirection(int layoutDirection) {
            this.layoutDirection = layoutDirection;
            // Applied to both the tab view and the custom view, and kept for a later
            // getLayoutDirection.
            if (tabView != null) {
                tabView.setLayoutDirection(layoutDirection);
            }
            if (customView != null) {
                customView.setLayoutDirection(layoutDirection);
            }
        }

        public int getLayoutDirection() {
            return layoutDirection;
        }

        void updateView() {
            if (tabView != null) {
                tabView.update();
            }
        }
    }

    /** The view of one tab: the custom view, or a text view with the tab's text. */
    public class TabView extends LinearLayout {
        private Tab tab;
        private TextView textView;
        private View customView;

        public TabView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setOrientation(HORIZONTAL);
            setClickable(true);
            setFocusable(true);
        }

        void setTab(Tab tab) {
            // Only a different tab rebuilds the view.
            if (this.tab != tab) {
                this.tab = tab;
                update();
            }
        }

        public Tab getTab() {
            return tab;
        }

        public View getCustomView() {
            return customView;
        }

        /** The title view: the custom view's text when it has one, else the plain text view. */
        public TextView getTextView() {
            if (customView instanceof TextView) {
                return (TextView) customView;
            }
            if (customView instanceof TabItemStyle) {
                return ((TabItemStyle) customView).getTextView();
            }
            return textView;
        }

        @Override
        public boolean performClick() {
            // The click is always consumed once the view has a tab. The click sound plays only
            // when super.performClick did not already play it for an OnClickListener.
            boolean handled = super.performClick();
            if (tab != null) {
                if (!handled) {
                    playSoundEffect(android.view.SoundEffectConstants.CLICK);
                }
                // Goes through selectTab, so clicking the selected tab reports a reselect.
                tab.select();
                return true;
            }
            return handled;
        }

        @Override
        public void setSelected(boolean selected) {
            // The TabItemStyle custom view is told only on a real change, so repeated calls with
            // the same state do not repeat its reaction.
            boolean changed = isSelected() != selected;
            super.setSelected(selected);
            if (changed && customView instanceof TabItemStyle && customView != null) {
                customView.setSelected(selected);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A positive maximum narrows an unlimited or wider width spec to AT_MOST that width:
            // with a maximum of 200, an EXACTLY 300 spec becomes AT_MOST 200, while an AT_MOST 150
            // spec stays as it is.
            int maxWidth = requestedTabMaxWidth;
            if (maxWidth > 0 && (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    || MeasureSpec.getSize(widthMeasureSpec) > maxWidth)) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        /**
         * Shows either the tab's custom view, with the text view hidden, or the plain text view
         * carrying the tab's text and colours. Then it takes the tab's selection state, so
         * selected styling survives a rebuild.
         */
        final void update() {
            Tab tab = this.tab;
            View custom = tab != null ? tab.getCustomView() : null;
            if (custom != null) {
                // A custom view already inside this TabView is not added again; a view from
                // another parent is moved here, and the previous custom view is dropped.
                if (custom.getParent() != this) {
                    if (custom.getParent() instanceof ViewGroup) {
                        ((ViewGroup) custom.getParent()).removeView(custom);
                    }
                    if (customView != null) {
                        removeView(customView);
                    }
                    addView(custom);
                }
                customView = custom;
                if (textView != null) {
                    textView.setVisibility(GONE);
                }
            } else {
                if (customView != null) {
                    removeView(customView);
                    customView = null;
                }
                if (textView == null) {
                    // Created only the first time a tab has no custom view, then reused for each
                    // later update.
                    textView = new TextView(getContext());
                    textView.setSingleLine(true);
                    textView.setGravity(Gravity.CENTER);
                    // Text size in pixels from mNormalSize, read in the strip's constructor.
                    textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, mNormalSize);
                    addView(textView);
                }
                textView.setVisibility(VISIBLE);
                if (tabTextColors != null) {
                    textView.setTextColor(tabTextColors);
                }
                CharSequence text = tab != null ? tab.getText() : null;
                textView.setText(text);
            }
            CharSequence description = tab != null ? tab.getContentDescription() : null;
            if (!TextUtils.isEmpty(description)) {
                setContentDescription(description);
            }
            setSelected(tab != null && tab.isSelected());
        }
    }

    /** The row of tab views; it also draws the indicator under the selected tab. */
    public class SlidingTabIndicator extends LinearLayout {
        private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF indicatorRect = new RectF();
        private int indicatorHeight;
        private float indicatorRadius;
        /**
         * Edges in row coordinates; -1 means no position yet, and no indicator is drawn then.
         */
        private int indicatorLeft = -1;
        private int indicatorRight = -1;
        private ValueAnimator indicatorAnimator;

        SlidingTabIndicator(Context context) {
            super(context);
            // A LinearLayout skips onDraw unless this is turned off, and the segment block is
            // drawn in onDraw.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
        }

        public void setSelectedIndicatorColor(int color) {
            if (indicatorPaint.getColor() != color) {
                indicatorPaint.setColor(color);
                invalidate();
            }
        }

        public void setSelectedIndicatorHeight(int height) {
            if (indicatorHeight != height) {
                indicatorHeight = height;
                invalidate();
            }
        }

        public void setSelectedIndicatorRadius(float radius) {
            if (indicatorRadius != radius) {
                indicatorRadius = radius;
                invalidate();
            }
        }

        /**
         * True if any tab view has no width yet; an empty row gives false.
         */
        boolean childrenNeedLayout() {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).getWidth() <= 0) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Cancels any slide and places the edges between this tab and the next by linear
         * interpolation: with tab 2 at 100..200, tab 3 at 200..350 and offset 0.4, the indicator
         * spans 140..260. A tab that is missing or not laid out hides the indicator.
         */
        void setIndicatorPositionFromTabPosition(int position, float positionOffset) {
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.cancel();
            }
            View selected = getChildAt(position);
            if (selected == null || selected.getWidth() <= 0) {
                setIndicatorPosition(-1, -1);
                return;
            }
            int left = selected.getLeft();
            int right = selected.getRight();
            View next = getChildAt(position + 1);
            if (positionOffset > 0f && next != null) {
                left = (int) (left + (next.getLeft() - left) * positionOffset);
                right = (int) (right + (next.getRight() - right) * positionOffset);
            }
            setIndicatorPosition(left, right);
        }

        void animateIndicatorToPosition(int position, int duration) {
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.cancel();
            }
            View target = getChildAt(position);
            if (target == null) {
                return;
            }
            final int targetLeft = target.getLeft();
            final int targetRight = target.getRight();
            // With no previous position the slide starts at the target, so the indicator appears
            // there without moving.
            final int startLeft = indicatorLeft < 0 ? targetLeft : indicatorLeft;
            final int startRight = indicatorRight < 0 ? targetRight : indicatorRight;
            // A zero duration, or no distance to cover, sets the target edges at once.
            if (duration <= 0 || (startLeft == targetLeft && startRight == targetRight)) {
                setIndicatorPosition(targetLeft, targetRight);
                return;
            }
            // The start and target edges are captured once, so a layout change during the slide
            // does not retarget it.
            indicatorAnimator = ValueAnimator.ofFloat(0f, 1f);
            indicatorAnimator.setDuration(duration);
            indicatorAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f));
            indicatorAnimator.addUpdateListener(animation -> {
                float fraction = animation.getAnimatedFraction();
                setIndicatorPosition(
                        (int) (startLeft + (targetLeft - startLeft) * fraction),
                        (int) (startRight + (targetRight - startRight) * fraction));
            });
            indicatorAnimator.start();
        }

        private void setIndicatorPosition(int left, int right) {
            if (left != indicatorLeft || right != indicatorRight) {
                indicatorLeft = left;
                indicatorRight = right;
                // Redraws on the next animation frame, and only when an edge changed.
                postInvalidateOnAnimation();
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            int selected = getSelectedTabPosition();
            // A running slide is left alone; otherwise each layout pass puts the indicator back on
            // the selected tab, so it follows changed tab widths.
            if (selected >= 0 && (indicatorAnimator == null || !indicatorAnimator.isRunning())) {
                setIndicatorPositionFromTabPosition(selected, 0f);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // onDraw runs before the child views are drawn, so the segment block sits behind the
            // tab views.
            if (mTabLayoutType == 12 && indicatorLeft >= 0 && indicatorRight > indicatorLeft) {
                // The segment style marks the selected tab with a rounded block behind it.
                indicatorRect.set(indicatorLeft, 0, indicatorRight, getHeight());
                // The corners use the larger of the indicator radius and the system corner radius.
                float radius = Math.max(indicatorRadius, mCornerRadius);
                canvas.drawRoundRect(indicatorRect, radius, radius, indicatorPaint);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            // For the segment style only the default drawing runs, since onDraw has already
            // painted the block; otherwise the line is drawn after super.draw, on top of the tab
            // views.
            if (mTabLayoutType == 12 && indicatorLeft >= 0 && indicatorRight > indicatorLeft) {
                super.draw(canvas);
                return;
            }
            super.draw(canvas);
            if (indicatorHeight > 0 && indicatorLeft >= 0 && indicatorRight > indicatorLeft) {
                // The line's bottom edge sits tabOffsetY above the row's bottom.
                float bottom = getHeight() - tabOffsetY;
                float left = indicatorLeft;
                float right = indicatorRight;
                // Takes the selected tab's view, or the first tab's when nothing is selected, to
                // decide whether the line follows the title's width.
                View selected = getChildAt(Math.max(getSelectedTabPosition(), 0));
                if (!tabIndicatorFullWidth && selected instanceof TabView && ((TabView) selected).getTextView() != null
                        && ((TabView) selected).getCustomView() == null) {
                    // A line as wide as the title, centred under it.
                    TextView title = ((TabView) selected).getTextView();
                    float center = (left + right) / 2f;
                    // Never wider than the indicator span: a 60 px title under an indicator at
                    // 100..200 gives a line from 120 to 180.
                    float half = Math.min(title.getWidth(), right - left) / 2f;
                    left = center - half;
                    right = center + half;
                }
                indicatorRect.set(left, bottom - indicatorHeight, right, bottom);
                // A radius of 0 or less gives fully rounded ends of half the line height.
                float radius = indicatorRadius > 0 ? indicatorRadius : indicatorHeight / 2f;
                canvas.drawRoundRect(indicatorRect, radius, radius, indicatorPaint);
            }
        }
    }
}

/*
 * Builds the tab strip of a ViewPager from its adapter's page titles and keeps the tab of the
 * current page bold, scaled by boldValue and underlined. Taps go through onTabClick: a tap on
 * another tab moves the pager and reports onTabSelected, and a tap on the current tab only reports
 * onTabReClick. Page changes from any source come back through the pager listener into select,
 * which restyles the tabs, scrolls the selected one towards the centre and invalidates. onDraw
 * centres the underline under the selected tab, either at a fixed width or at the tab's width less
 * its padding, and sits it on the bottom padding.
 */
package com.quadedor.vv.online.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tab strip of the small-video channel page: one tab per page of its ViewPager, the selected
 * tab drawn bold and enlarged (bold value) with an underline; a click selects the page, a click on
 * the selected tab is told as a re-click.
 */
public class UgcTabsScrollView extends HorizontalScrollView {

    /** The strip's top padding on a normal page, in px. */
    public static final int NORMAL_TOP_PADDING = 0;

    /** Hears tab clicks. */
    public interface OnTabClickListener {
        /**
         * Sent after setCurrentItem, for taps on a tab other than the current one; swipes do not
         * reach it.
         */
        void onTabSelected(View tab, int index);

        /**
         * The pager stays on its page; only the listener hears the tap.
         */
        void onTabReClick(View tab, int index);
    }

    /**
     * The only child of this scroll view; its children are the tabs, so child index equals page
     * index.
     */
    private final LinearLayout tabsContainer;
    private final Paint underLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private OnTabClickListener tabClickListener;
    private int selected;
    /**
     * Scale factor of the selected tab; 1.0 leaves it the same size as the others.
     */
    private float boldValue = 1.0f;
    /**
     * Applied as side padding to every tab, and subtracted twice from the tab width for the
     * underline when its width is not fixed.
     */
    private int tabPadding;
    private int underLineHeight;
    /**
     * When true, underLineWidth is the underline width; otherwise that value is ignored.
     */
    private boolean underLineWidthFixed;
    private int underLineWidth;

    public UgcTabsScrollView(Context context) {
        this(context, null);
    }

    public UgcTabsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Unlike the other strips, fill-viewport is not set, so the container is only as wide as
        // its tabs.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        underLineHeight = Math.round(2 * context.getResources().getDisplayMetrics().density);
        underLinePaint.setColor(Color.BLACK);
    }

    public void setTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /** How much larger the selected tab's text is drawn (1.0: same size). */
    public void setBoldValue(float boldValue) {
        this.boldValue = boldValue;
        updateTabs();
    }

    public void setTopPadding(int topPadding) {
        // Keeps the other paddings; onDraw reads the bottom padding, so only that one moves the
        // underline.
        setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());
    }

    /** Space on both sides of each tab, in px. */
    public void setTabPadding(int tabPadding) {
        this.tabPadding = tabPadding;
        // Restyles tabs already built; tabs built later take the padding in notifyDataSetChanged.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setPadding(tabPadding, 0, tabPadding, 0);
        }
    }

    /** fixed: the underline has the given width (px) under every tab, else the tab's width. */
    public void setUnderLineWidthFixed(boolean fixed, int width) {
        this.underLineWidthFixed = fixed;
        this.underLineWidth = width;
        // Only the underline depends on these values, so a redraw is enough.
        invalidate();
    }

    public void setUnderLineHeight(int height) {
        this.underLineHeight = height;
        invalidate();
    }

    public void setUnderLineColor(int color) {
        underLinePaint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        notifyDataSetChanged();
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            final int position = i;
            // Goes through onTabClick, not straight to setCurrentItem, so a tap on the current tab
            // can be reported as a re-click.
            tab.setOnClickListener(v -> onTabClick(v, position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        select(viewPager.getCurrentItem());
    }

    private void onTabClick(View tab, int position) {
        if (viewPager == null) {
            return;
        }
        // Compared with the pager's own current item, not with selected, so the pager decides what
        // counts as a re-click.
        if (position == viewPager.getCurrentItem()) {
            if (tabClickListener != null) {
                tabClickListener.onTabReClick(tab, position);
            }
            return;
        }
        // The page-change listener, not this method, runs select for the new page.
        viewPager.setCurrentItem(position);
        if (tabClickListener != null) {
            tabClickListener.onTabSelected(tab, position);
        }
    }

    private void select(int position) {
        selected = position;
        updateTabs();
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean isSelected = i == selected;
            // Changes the TextView's paint directly, which does not redraw the view by itself;
            // hence the invalidate below.
            tab.getPaint().setFakeBoldText(isSelected);
            float scale = isSelected ? boldValue : 1.0f;
            // Scaling does not change layout, so the tab keeps its measured width and grows around
            // its centre: at 1.2 a 100 px tab draws about 120 px wide and can overlap its
            // neighbours.
            tab.setScaleX(scale);
            tab.setScaleY(scale);
            // Needed so that the fake-bold change on the paint shows.
            tab.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(selected);
        // underLineHeight starts at 2 dp, so the underline shows by default once there is a tab at
        // the stored index.
        if (tab == null || underLineHeight <= 0) {
            return;
        }
        // A tab 200 px wide with tabPadding 20 gives a 160 px underline, the unscaled text area.
        int width = underLineWidthFixed ? underLineWidth : tab.getWidth() - 2 * tabPadding;
        // From the tab's layout bounds, which scaling leaves unchanged, so the line stays centred
        // under a scaled tab.
        int center = tab.getLeft() + tab.getWidth() / 2;
        // Ends at the top of the bottom padding, so that padding lifts the underline off the
        // bottom edge.
        int bottom = getHeight() - getPaddingBottom();
        // Halving as float keeps odd widths exact: 41 px spans 20.5 px on each side of the centre.
        canvas.drawRect(center - width / 2f, bottom - underLineHeight, center + width / 2f, bottom, underLinePaint);
    }
}

/*
 * Builds one centred TextView tab per page of a ViewPager's adapter inside a horizontal
 * LinearLayout, and keeps the tab at the pager's current item styled as selected. setViewPager
 * registers a page-change listener and then calls notifyDataSetChanged, which rebuilds the tabs
 * and selects the pager's current item. A tap calls setCurrentItem, and the listener's
 * onPageSelected then runs select. select stores the index, restyles every tab through updateTabs,
 * scrolls that tab towards the centre and invalidates, so onDraw paints the underline under the
 * tab at the stored index. The style setters store their values and restyle tabs already built,
 * and later rebuilds pick the values up too.
 */
package com.quadedor.vv.online.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling strip of text tabs for a ViewPager, titled by the adapter's page titles. A tap
 * selects the page; the selected tab takes the selected text colour and, when set, an underline.
 */
public class CommonTabsScrollView extends HorizontalScrollView {

    /**
     * The only child of this scroll view; its children are the tab TextViews in adapter order, so
     * a child's index equals its page index.
     */
    private final LinearLayout tabsContainer;
    /** The tab views (tabsContainer), as the pages name it. */
    public final LinearLayout mContainer;
    private final Paint underLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set once at construction to 2 dp in pixels, for example 6 px at density 3; no setter changes
     * it.
     */
    private final int underLineHeight;
    private ViewPager viewPager;
    /**
     * Index of the selected tab, read by updateTabs and onDraw; if it is past the last tab,
     * getChildAt returns null and no underline is drawn.
     */
    private int selected;
    private boolean allBold;
    private boolean needUnderLine;
    /**
     * Weights are kept already clamped by toWeight; 400 is the regular weight.
     */
    private int normalWeight = 400;
    private int selectedWeight = 400;
    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    private float textSize;

    public CommonTabsScrollView(Context context) {
        this(context, null);
    }

    public CommonTabsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the container to at least this view's width when the tabs together are
        // narrower.
        setFillViewport(true);
        // Needed so that onDraw runs and can paint the underline over the tabs.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the strip grow wider than the view, which is what makes it
        // scroll.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mContainer = tabsContainer;
        underLineHeight = Math.round(2 * context.getResources().getDisplayMetrics().density);
        underLinePaint.setColor(Color.BLACK);
    }

    /** Every tab in bold, not only the selected one. */
    public void setAllBold(boolean allBold) {
        this.allBold = allBold;
        // Only restyles tabs that already exist; the stored flag also applies to tabs built later.
        updateTabs();
    }

    public void setNeedUnderLine(boolean needUnderLine) {
        this.needUnderLine = needUnderLine;
        // Only the underline depends on this flag and it is painted in onDraw, so a redraw is
        // enough.
        invalidate();
    }

    /** Font weights (100-1000 scale, 65 and the like read as tenths) of the normal and the selected tab. */
    public void setFontWeight(int normalWeight, int selectedWeight) {
        // Stored through toWeight so that updateTabs can pass the value to Typeface.create as it
        // is.
        this.normalWeight = toWeight(normalWeight);
        this.selectedWeight = toWeight(selectedWeight);
        updateTabs();
    }

    public void setTabTextColor(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        updateTabs();
    }

    /** As setTabTextColor, from colour resources. */
    public void setTabTextColorWithTheme(int normalColorRes, int selectedColorRes) {
        setTabTextColor(getContext().getColor(normalColorRes), getContext().getColor(selectedColorRes));
    }

    /** Text size (px) of the tabs; 0 keeps the default. */
    public void setDefaultTextSize(float size) {
        textSize = size;
        updateTabs();
    }

    public void setUnderLineColor(int color) {
        underLinePaint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Swipes as well as taps end in onPageSelected, so select runs for both.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Builds the tabs at once if the pager already has an adapter.
        notifyDataSetChanged();
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Clears first so a rebuild replaces the tabs instead of appending, and so no tabs are
        // left when the adapter is missing.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            // A per-iteration final copy for the click lambda, so each tab opens its own page.
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Marks and scrolls to the pager's current page, since no page-change event fires for the
        // page already shown.
        select(viewPager.getCurrentItem());
    }

    /** Splits the strip's width evenly among count tabs. */
    public void setChildWidthbByDivide(int count) {
        // Guards the division below against zero and negative counts.
        if (count <= 0) {
            return;
        }
        // Posted so that getWidth is measured by the time it runs; for example, a 1080 px strip
        // with count 4 gives each tab 270 px. Every existing tab gets this width, whatever count
        // is.
        post(() -> {
            int width = getWidth() / count;
            for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                View tab = tabsContainer.getChildAt(i);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
                lp.width = width;
                tab.setLayoutParams(lp);
            }
        });
    }

    private void select(int position) {
        selected = position;
        updateTabs();
        // Null when the position has no tab, for example before the adapter has pages; the restyle
        // and the redraw still happen.
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Aims the tab's centre at the view's centre: with left 600, tab width 200 and view
            // width 1000 the target is 600 - 400 = 200; HorizontalScrollView clamps targets
            // outside the scroll range, so tabs near either end do not overscroll.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // The cast relies on every child being a TextView, as notifyDataSetChanged builds
            // them.
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean isSelected = i == selected;
            tab.setSelected(isSelected);
            tab.setTextColor(isSelected ? selectedColor : normalColor);
            // Checked on every restyle, so a size set before the tabs exist reaches them when a
            // rebuild selects a tab.
            if (textSize > 0) {
                tab.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            // The selected tab, or every tab when allBold is set, gets at least 700:
            // selectedWeight 500 gives 700, while 900 stays 900.
            int weight = allBold || isSelected ? Math.max(selectedWeight, 700) : normalWeight;
            tab.setTypeface(Typeface.create(Typeface.DEFAULT, weight, false));
        }
    }

    private static int toWeight(int weight) {
        // Values under 100 count as tenths: 65 becomes 650, 0 becomes 0 and is then clamped to 1,
        // and 1200 is clamped to 1000.
        int w = weight < 100 ? weight * 10 : weight;
        return Math.max(1, Math.min(1000, w));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(selected);
        if (!needUnderLine || tab == null) {
            return;
        }
        // The tab's left and right are in the container's coordinates, which line up with this
        // canvas because the container sits at x 0 and the canvas is already shifted by the
        // scroll; the bar spans the full tab width at the bottom edge.
        canvas.drawRect(tab.getLeft(), getHeight() - underLineHeight, tab.getRight(), getHeight(), underLinePaint);
    }
}

/*
 * Builds one centred TextView tab per item of a ViewPager2's adapter inside a horizontal
 * LinearLayout and marks the tab of the current page as selected. Titles come from the adapter
 * only when it implements PageTitleProvider; otherwise the tabs are blank. setViewPager registers
 * a page callback and builds the tabs; a tap sets the current item, and the callback's
 * onPageSelected runs select, which flags the tab, scrolls it towards the centre and invalidates
 * so onDraw redraws the underline. No underline shows until setUnderLineHeight is given a positive
 * height.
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import tabs.PageTitleProvider;

/**
 * A scrolling strip of text tabs for a ViewPager2 whose adapter names its pages
 * (PageTitleProvider). A tap selects the page; the selected tab is underlined.
 */
public class CommonTabsScrollView2 extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint underLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 0, which onDraw treats as no underline.
     */
    private int underLineHeight;
    /**
     * Used twice: as the inset of the underline from each tab edge, and times three as each tab's
     * side padding when the tabs are built.
     */
    private int indicatorPadding;
    private ViewPager2 viewPager;
    private int selected;

    public CommonTabsScrollView2(Context context) {
        this(context, null);
    }

    public CommonTabsScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        underLinePaint.setColor(Color.BLACK);
    }

    public void setUnderLineColor(int color) {
        underLinePaint.setColor(color);
        invalidate();
    }

    public void setUnderLineHeight(int height) {
        underLineHeight = height;
        invalidate();
    }

    /** Space left and right between a tab's edges and its underline. */
    public void setIndicatorPadding(int padding) {
        indicatorPadding = padding;
        // Only the underline inset follows at once; the tab padding derived from this value
        // changes on the next notifyDataSetChanged.
        invalidate();
    }

    public void setViewPager(ViewPager2 pager) {
        viewPager = pager;
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Fires for swipes as well as for taps, so both move the selection and the
                // underline.
                select(position);
            }
        });
        notifyDataSetChanged();
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        RecyclerView.Adapter<?> adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            // With indicatorPadding 4 each side gets 12 px and the underline is inset 4 px, so the
            // underline reaches 8 px past the text on each side.
            tab.setPadding(indicatorPadding * 3, 0, indicatorPadding * 3, 0);
            // Adapters that do not implement PageTitleProvider get empty tabs, though they still
            // take clicks.
            tab.setText(adapter instanceof PageTitleProvider ? ((PageTitleProvider) adapter).getPageTitle(i) : "");
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Only the selected state changes here; any colour or background change must come from
            // state-aware resources on the tabs.
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Same centring as in the ViewPager strip: the tab's left minus half of the space left
            // beside it, clamped by the scroll view.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(selected);
        // A missing tab at the stored index, or a height of 0 or less, skips the underline.
        if (tab == null || underLineHeight <= 0) {
            return;
        }
        // Inset from both tab edges: a tab from 100 to 300 with padding 10 draws from 110 to 290.
        canvas.drawRect(tab.getLeft() + indicatorPadding, getHeight() - underLineHeight,
                tab.getRight() - indicatorPadding, getHeight(), underLinePaint);
    }
}

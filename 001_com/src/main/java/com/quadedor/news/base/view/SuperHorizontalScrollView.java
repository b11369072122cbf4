/*
 * Horizontal tab strip: titles become centered TextViews in a LinearLayout that fills the scroll
 * view's height, and an optional ViewPager2 keeps the selection in step. A tab click asks the
 * pager to move and notifies the listener. The pager's page-selected callback calls selectTab,
 * which restyles every tab, scrolls toward the chosen one and notifies the listener. mTabWidth is
 * computed only when the full title list is set, so setTabTitles should come before addTab if
 * padding matters.
 */
package com.quadedor.news.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Tab栏，可与ViewPager2联动
 */
public class SuperHorizontalScrollView extends HorizontalScrollView {
    private LinearLayout mTabContainer;
    private List<String> mTabTitles = new ArrayList<>();
    private ViewPager2 mViewPager;
    /**
     * Kept across setTabTitles; if a new list is shorter, selectTab and notifyDataSetChanged
     * ignore it as out of range.
     */
    private int mSelectedTabIndex = 0;
    /**
     * Screen width divided by the tab count at the last buildTabs; used for tab padding and scroll
     * offset, and 0 until buildTabs runs.
     */
    private int mTabWidth;
    private OnTabSelectedListener mOnTabSelectedListener;

    public SuperHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    public SuperHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SuperHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
    }

    private void setupTabLayoutWithViewPager() {
        if (mViewPager == null) {
            return;
        }

        // Keeps the strip in step with swipes: each page change restyles the tabs and scrolls to
        // the matching one.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectTab(position, false);
            }
        });
    }

    public void setViewPager(@NonNull ViewPager2 viewPager) {
        mViewPager = viewPager;
        setupTabLayoutWithViewPager();
    }

    public void setTabTitles(@NonNull List<String> titles) {
        mTabTitles.clear();
        mTabTitles.addAll(titles);
        buildTabs();
    }

    /**
     * Padding uses the current mTabWidth, which is not recomputed for the added tab, so tabs added
     * before any setTabTitles get zero padding.
     */
    public void addTab(String title) {
        mTabTitles.add(title);
        addTabView(mTabTitles.size() - 1, title);
    }

    public int getSelectedTabIndex() {
        return mSelectedTabIndex;
    }

    private void buildTabs() {
        mTabContainer.removeAllViews();
        // 计算tab尺寸
        mTabWidth = getResources().getDisplayMetrics().widthPixels / Math.max(mTabTitles.size(), 1);

        // 创建tabs
        for (int i = 0; i < mTabTitles.size(); i++) {
            // Tabs are created unstyled; selection colors and sizes appear only after selectTab or
            // notifyDataSetChanged.
            addTabView(i, mTabTitles.get(i));
        }
    }

    private void addTabView(int index, String title) {
        Context context = getContext();
        TextView tabTitle = new TextView(context);
        tabTitle.setText(title);
        tabTitle.setGravity(Gravity.CENTER);
        // A quarter of the tab width goes on each side: 270 gives 67 px after integer division.
        tabTitle.setPadding(mTabWidth / 4, 0, mTabWidth / 4, 0); // 设置水平内边距
        // The lambda captures this tab's index when the tab is created.
        tabTitle.setOnClickListener(view -> {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(index, true);
            }
            if (mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabSelected(index);
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTabContainer.addView(tabTitle, layoutParams);
    }

    public void selectTab(int position, boolean smoothScroll) {
        if (position >= 0 && position < mTabContainer.getChildCount()) {
            mSelectedTabIndex = position;
            for (int i = 0; i < mTabContainer.getChildCount(); i++) {
                View child = mTabContainer.getChildAt(i);
                if (child instanceof TextView) {
                    TextView tab = (TextView) child;
                    if (i == position) {
                        tab.setTextColor(Color.WHITE);
                        tab.setTextSize(14);
                    } else {
                        tab.setTextColor(Color.LTGRAY);
                        tab.setTextSize(12);
                    }
                }
            }
            // 滚动到选中的tab
            View selectedTab = mTabContainer.getChildAt(position);
            if (selectedTab != null) {

                // Offsets by half a tab width: a tab whose left edge is at 540 with mTabWidth 270
                // scrolls to 405.
                int scrollAmount = selectedTab.getLeft() - (mTabWidth / 2);
                smoothScrollTo(scrollAmount, 0);
            }

            if (mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabSelected(position);
            }
        }
    }


    public void notifyDataSetChanged() {
        selectTab(mSelectedTabIndex, false);
    }


    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}

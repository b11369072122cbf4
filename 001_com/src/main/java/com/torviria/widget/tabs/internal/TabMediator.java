/*
 * Binds a VTabLayoutInternal strip to a ViewPager2 so the tabs mirror the pager adapter's items.
 * attach() reads the adapter and registers three hooks: a PageCallback on the pager, a
 * tab-selected listener on the strip and, when autoRefresh is set, an adapter observer whose every
 * notification rebuilds the tabs through populateTabsFromPagerAdapter. Page drags flow from
 * PageCallback into setScrollPosition and selectTab, and a tab selection flows back through
 * setCurrentItem. The pager must have its adapter before attach(), and attach() cannot run twice
 * without detach() in between; detach() unregisters the hooks and drops the adapter so a later
 * attach() reads a fresh one.
 */
package com.torviria.widget.tabs.internal;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Keeps a VTabLayoutInternal and a ViewPager2 in step: one tab per page (configured by the
 * strategy), the indicator follows the page drag, and selecting a tab turns to its page.
 * attach() builds the tabs; detach() undoes the links.
 */
public class TabMediator {

    /** Sets up the tab (its text or custom view) for the page at position. */
    public interface ConfigureTabStrategy {
        void onConfigureTab(@NonNull VTabLayoutInternal.Tab tab, int position);
    }

    private final VTabLayoutInternal tabLayout;
    private final ViewPager2 viewPager;
    /**
     * When true, attach() registers adapterObserver, so any insert, remove, move or change in the
     * adapter rebuilds the tab set; when false, the tabs are built once in attach().
     */
    private final boolean autoRefresh;
    private final boolean smoothScroll;
    private final ConfigureTabStrategy configureTabStrategy;
    /**
     * Adapter captured by attach(); populateTabsFromPagerAdapter builds no tabs while it is null,
     * as after detach().
     */
    private RecyclerView.Adapter<?> adapter;
    private boolean attached;
    private PageCallback pageCallback;
    private VTabLayoutInternal.TabSelectedListener tabSelectedListener;
    private RecyclerView.AdapterDataObserver adapterObserver;

    public TabMediator(@NonNull VTabLayoutInternal tabLayout, @NonNull ViewPager2 viewPager,
                       @NonNull ConfigureTabStrategy configureTabStrategy) {
        // Defaults: tabs refresh with the adapter, and a tab click turns the page smoothly.
        this(tabLayout, viewPager, true, configureTabStrategy);
    }

    public TabMediator(@NonNull VTabLayoutInternal tabLayout, @NonNull ViewPager2 viewPager,
                       boolean autoRefresh, @NonNull ConfigureTabStrategy configureTabStrategy) {
        this(tabLayout, viewPager, autoRefresh, true, configureTabStrategy);
    }

    public TabMediator(@NonNull VTabLayoutInternal tabLayout, @NonNull ViewPager2 viewPager,
                       boolean autoRefresh, boolean smoothScroll, @NonNull ConfigureTabStrategy configureTabStrategy) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.autoRefresh = autoRefresh;
        this.smoothScroll = smoothScroll;
        this.configureTabStrategy = configureTabStrategy;
    }

    /** Links the two views; the pager must have its adapter already. */
    public void attach() {
        if (attached) {
            throw new IllegalStateException("TabMediator is already attached");
        }
        adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("TabMediator attached before ViewPager2 has an adapter");
        }
        // Set only after the adapter check passes, so a failed attach() leaves the mediator free
        // to be attached again.
        attached = true;
        pageCallback = new PageCallback(tabLayout);
        viewPager.registerOnPageChangeCallback(pageCallback);
        tabSelectedListener = new VTabLayoutInternal.TabSelectedListener() {
            @Override
            public void onTabSelected(VTabLayoutInternal.Tab tab) {
                // The tab's position equals the page index because populateTabsFromPagerAdapter
                // adds one tab per adapter item in order. The page change that follows comes back
                // through PageCallback.onPageSelected, which finds that tab already selected and
                // does nothing.
                viewPager.setCurrentItem(tab.getPosition(), smoothScroll);
            }

            @Override
            public void onTabUnselected(VTabLayoutInternal.Tab tab) {
            }

            @Override
            public void onTabReselected(VTabLayoutInternal.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        if (autoRefresh) {
            // Every notification rebuilds the whole tab set, whatever range it names, instead of
            // patching the changed positions.
            adapterObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    populateTabsFromPagerAdapter();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    populateTabsFromPagerAdapter();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    populateTabsFromPagerAdapter();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    populateTabsFromPagerAdapter();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    populateTabsFromPagerAdapter();
                }
            };
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        populateTabsFromPagerAdapter();
        // Offset 0 puts the indicator exactly on the current page's tab without animation, with
        // text and indicator both updated.
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0f, true, true);
    }

    /** Removes the links made by attach(); the tabs stay. */
    public void detach() {
        // Each removal is guarded, so detach() before attach() or a second detach() only resets
        // the flags.
        if (autoRefresh && adapter != null && adapterObserver != null) {
            adapter.unregisterAdapterDataObserver(adapterObserver);
            adapterObserver = null;
        }
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
            tabSelectedListener = null;
        }
        if (pageCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageCallback);
            pageCallback = null;
        }
        adapter = null;
        attached = false;
    }

    public boolean isAttached() {
        return attached;
    }

    /**
     * Rebuilds from scratch: it clears the strip, creates one tab per adapter item configured by
     * the strategy, adds the tabs unselected, then selects the tab of the pager's current item.
     */
    void populateTabsFromPagerAdapter() {
        tabLayout.removeAllTabs();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            VTabLayoutInternal.Tab tab = tabLayout.newTab();
            configureTabStrategy.onConfigureTab(tab, i);
            // Added unselected so no listener fires and the pager is not moved during the rebuild;
            // the selection is made once below.
            tabLayout.addTab(tab, false);
        }
        if (count > 0) {
            // Clamped to the last tab in case the pager's current item lies past the new count; a
            // current item of 5 with 3 tabs selects tab 2.
            int currentItem = Math.min(viewPager.getCurrentItem(), tabLayout.getTabCount() - 1);
            if (currentItem != tabLayout.getSelectedTabPosition()) {
                tabLayout.selectTab(tabLayout.getTabAt(currentItem));
            }
        }
    }

    /** Moves the indicator with the page drag and selects the tab of the settled page. */
    private static class PageCallback extends ViewPager2.OnPageChangeCallback {
        private final VTabLayoutInternal tabLayout;
        /**
         * The state before scrollState. Together they tell a user drag (IDLE, DRAGGING, SETTLING)
         * from a programmatic jump (IDLE straight to SETTLING).
         */
        private int previousScrollState;
        private int scrollState;

        PageCallback(VTabLayoutInternal tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            previousScrollState = scrollState;
            scrollState = state;
            // Tells the strip a page scroll is running for as long as the pager is not idle.
            tabLayout.isPageScroll = state != ViewPager2.SCROLL_STATE_IDLE;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Text is updated while the user drags, or while a drag settles; a programmatic
            // page change leaves it to the selection.
            boolean updateText = scrollState != ViewPager2.SCROLL_STATE_SETTLING
                    || previousScrollState == ViewPager2.SCROLL_STATE_DRAGGING;
            // The indicator stays put only on a programmatic jump (SETTLING straight from IDLE);
            // onPageSelected animates it there instead.
            boolean updateIndicator = !(scrollState == ViewPager2.SCROLL_STATE_SETTLING
                    && previousScrollState == ViewPager2.SCROLL_STATE_IDLE);
            tabLayout.setScrollPosition(position, positionOffset, updateText, updateIndicator);
        }

        @Override
        public void onPageSelected(int position) {
            // Skips a page whose tab is already selected, as after a tab click, and any page
            // beyond the tab count.
            if (tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
                // Moves the indicator when idle or on a programmatic jump. During a drag the
                // indicator already follows onPageScrolled, so selectTab then changes only the
                // selection.
                boolean updateIndicator = scrollState == ViewPager2.SCROLL_STATE_IDLE
                        || (scrollState == ViewPager2.SCROLL_STATE_SETTLING
                        && previousScrollState == ViewPager2.SCROLL_STATE_IDLE);
                tabLayout.selectTab(tabLayout.getTabAt(position), updateIndicator);
            }
        }
    }
}

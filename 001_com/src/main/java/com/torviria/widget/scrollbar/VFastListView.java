/*
 * A ListView that passes its layout, scroll, touch, attach, detach and configuration events to an
 * optional FastScroller, and makes its protected scroll measures public through getters. Each
 * touch event goes to the scroller first, in both the intercept and the touch pass; when the
 * scroller consumes it, the list does no handling of its own for that event. The label provider is
 * read only when the scroller is built, so setSectionLabelProvider must come before the first
 * enable call. setFastScrollOffset turns an offset in scroll-range units into an item position and
 * selects that item.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that hosts an optional FastScroller. As in VFastScrollView the scroller exists only
 * after setFastScrollBarEnabled or setScrollBarEnabled; until then the other scrollbar setters do
 * nothing.
 */
public class VFastListView extends ListView {

    /**
     * Null until an enable setter builds it; every forwarding method checks for null first.
     */
    private FastScroller mFastScroll = null;
    /**
     * Read only by createFastScroller, so a later change does not reach a scroller that already
     * exists.
     */
    private SectionLabelProvider mSectionLabelProvider;

    public VFastListView(Context context) {
        this(context, null);
    }

    public VFastListView(Context context, AttributeSet attrs) {
        // Defaults to the platform list style, so the view is themed like a plain ListView.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public VFastListView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VFastListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Only the fast scroller draws a vertical bar.
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Starts with an empty padding Rect; the host wraps this list and whatever provider is set at
     * this moment.
     */
    private FastScroller createFastScroller() {
        return new FastScroller(this, new FastScrollListHost(this, mSectionLabelProvider), new Rect(), new ScrollBarAnimator(this));
    }

    /**
     * Popup texts come from this provider, or from the adapter when it implements
     * SectionLabelProvider. Takes effect for a scroller created afterwards.
     */
    public void setSectionLabelProvider(SectionLabelProvider provider) {
        mSectionLabelProvider = provider;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The list lays out its rows first, so the scroller then reads the new child positions and
        // scroll values.
        super.onLayout(changed, l, t, r, b);
        if (mFastScroll != null) {
            mFastScroll.onLayoutFinished();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Scroll changes reuse the same hook as layout, so the scroller has one entry point for
        // both.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mFastScroll != null) {
            mFastScroll.onLayoutFinished();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture away from the rows; later events of that gesture then
        // reach onTouchEvent, where the scroller is asked again.
        if (mFastScroll != null && mFastScroll.onTouch(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An event the scroller consumes never reaches ListView's own scrolling or fling handling.
        if (mFastScroll != null && mFastScroll.onTouch(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mFastScroll != null) {
            mFastScroll.onAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mFastScroll != null) {
            mFastScroll.onDetached();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mFastScroll != null) {
            mFastScroll.onConfigurationChanged();
        }
    }

    public FastScroller getFastScroll() {
        return mFastScroll;
    }

    public void flingWithStartVelocity(int velocityY) {
        // AbsListView.fling takes the velocity in pixels per second; a positive value scrolls the
        // content down the list.
        fling(velocityY);
    }

    /**
     * Scrolls so that the list's vertical scroll offset becomes about verticalOffset, in the units
     * of getVerticalScrollRange().
     */
    public void setFastScrollOffset(int horizontalOffset, int verticalOffset) {
        int range = getVerticalScrollRange();
        int count = getCount();
        // An empty list or a zero range has no position to map to, and this check also keeps the
        // division below off zero.
        if (range <= 0 || count <= 0) {
            return;
        }
        // The long product stops offset times count from overflowing an int; e.g. range 1000,
        // count 50 and offset 400 give 400*50/1000, which is item 20. Any offset at or past the
        // range is capped at the last item.
        int position = (int) Math.min(count - 1, (long) verticalOffset * count / range);
        // A negative offset would give a negative position, so it is raised to 0; a top offset of
        // 0 puts the item at the list's top edge.
        setSelectionFromTop(Math.max(0, position), 0);
    }

    public void setFastScrollBarShow(boolean isShow) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setFastScrollBarShow(isShow);
    }

    public void setScrollBarShow(boolean isShow) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setScrollBarShow(isShow);
    }

    public void setPopupViewAnimationDelta(int delta) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setPopupViewAnimationDelta(delta);
    }

    public void setTextPopupViewEnabled(boolean isEnabled) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setTextPopupViewEnabled(isEnabled);
    }

    public void setScrollbarPadding(int right, int crossAxis) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setScrollbarPadding(right, crossAxis);
    }

    /**
     * The maker ROM's ListView holds its content at the edges while over-scrolling and lets apps
     * switch that off; the host's ListView has no holding mode, so there is nothing to switch.
     */
    public void setHoldingModeEnabled(boolean enabled) {
    }

    public void setFastScrollBarEnabled(boolean enable) {
        // The first enable call builds the scroller, and it takes the label provider set up to
        // that point.
        if (mFastScroll == null)
            mFastScroll = createFastScroller();
        mFastScroll.setFastScrollBarEnabled(enable);
    }

    public void setScrollBarEnabled(boolean enable) {
        if (mFastScroll == null)
            mFastScroll = createFastScroller();
        mFastScroll.setScrollBarEnabled(enable);
    }

    public void setScrollBarColor(int scrollBarColor) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setScrollBarColor(scrollBarColor);
    }

    public void setEditingMode(boolean enable) {
        if (mFastScroll != null) {
            mFastScroll.setEditingMode(enable);
        }
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    /**
     * Wraps the protected compute methods so code outside the view can read the measures the
     * offset mapping above uses.
     */
    public int getVerticalScrollRange() {
        return computeVerticalScrollRange();
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }
}

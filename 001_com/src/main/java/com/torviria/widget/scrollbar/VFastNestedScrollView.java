package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroupOverlay;

import androidx.core.widget.NestedScrollView;

import com.torviria.widget.responsive.grid.container.GridContainerRegistry;

/**
 * NestedScrollView that hosts an optional FastScroller and grid indent. As in VFastScrollView the
 * scroller exists only after setFastScrollBarEnabled or setScrollBarEnabled; until then the other
 * scrollbar setters do nothing.
 */
public class VFastNestedScrollView extends NestedScrollView implements IndentHelper {

    private FastScroller mFastScroll = null;
    private IndentHelper mIndentHelper;
    private boolean mEnableIndent;

    public VFastNestedScrollView(Context context) {
        this(context, null);
    }

    public VFastNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFastNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the fast scroller draws a vertical bar.
        setVerticalScrollBarEnabled(false);
        GridContainerRegistry.getInstance().parseGridAttrs(this, attrs, defStyleAttr, 0);
    }

    private FastScroller createFastScroller() {
        return new FastScroller(this, new NestedHost(), new Rect(), new ScrollBarAnimator(this));
    }

    private class NestedHost implements FastScroller.ScrollHost {
        @Override
        public int getScrollExtent() {
            return computeVerticalScrollExtent();
        }

        @Override
        public int getScrollRange() {
            return computeVerticalScrollRange();
        }

        @Override
        public int getVerticalOffset() {
            return computeVerticalScrollOffset();
        }

        @Override
        public int getHorizontalRange() {
            return computeHorizontalScrollRange();
        }

        @Override
        public int getHorizontalExtent() {
            return computeHorizontalScrollExtent();
        }

        @Override
        public int getHorizontalOffset() {
            return computeHorizontalScrollOffset();
        }

        @Override
        public void flingFrom(int velocity) {
            fling(velocity);
        }

        @Override
        public int getItemCount() {
            return getChildCount();
        }

        @Override
        public void setScrollOffset(int horizontalOffset, int verticalOffset) {
            scrollTo(horizontalOffset, verticalOffset);
        }

        @Override
        public CharSequence getSectionText() {
            return null;
        }

        @Override
        public void setTouchListener(TouchConsumer<MotionEvent> touchListener) {
        }

        @Override
        public void postAction(Runnable runnable) {
            post(runnable);
        }

        @Override
        public ViewGroupOverlay getOverlay() {
            return VFastNestedScrollView.this.getOverlay();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mFastScroll != null) {
            mFastScroll.onLayoutFinished();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mFastScroll != null) {
            mFastScroll.onLayoutFinished();
        }
    }

    /**
     * Content linked to this view moved by changeY; the bar follows the current position.
     */
    public void onScrollChanged(float changeY) {
        if (mFastScroll != null) {
            mFastScroll.onLayoutFinished();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mFastScroll != null && mFastScroll.onTouch(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mFastScroll != null && mFastScroll.onTouch(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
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
        if (null != mIndentHelper && mEnableIndent) {
            mIndentHelper.afterConfigurationChanged(newConfig);
        }
        if (mFastScroll != null) {
            mFastScroll.onConfigurationChanged();
        }
    }

    public FastScroller getFastScroll() {
        return mFastScroll;
    }

    public void setScrollBarShow(boolean isShow) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setScrollBarShow(isShow);
    }

    public void setFastScrollBarShow(boolean isShow) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setFastScrollBarShow(isShow);
    }

    public void setScrollbarPadding(int right, int crossAxis) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setScrollbarPadding(right, crossAxis);
    }

    public void setFastScrollBarEnabled(boolean enable) {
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

    /**
     * 是否开启缩进
     */
    public void bindIndentContainer(boolean enable) {
        if (mEnableIndent == enable) {
            return;
        }
        if (enable && null == mIndentHelper) {
            mIndentHelper = IndentHelper.create(this, getContext());
        } else if (!enable && mIndentHelper instanceof IndentHelper.ViewIndent) {
            ((IndentHelper.ViewIndent) mIndentHelper).remove();
            mIndentHelper = null;
        }
        mEnableIndent = enable;
    }

    @Override
    public IndentHelper getIndentHelper() {
        return mIndentHelper;
    }

    public void setCardStyle(boolean cardStyle) {
        GridContainerRegistry.getInstance().getGridContainer(this).setCardStyle(cardStyle);
    }

    public void setGridIndent(boolean gridIndent) {
        GridContainerRegistry.getInstance().getGridContainer(this).setGridIndent(gridIndent);
    }

    public boolean isSystemIndentSupport() {
        return GridContainerRegistry.getInstance().getGridContainer(this).isSystemIndentSupport();
    }
}

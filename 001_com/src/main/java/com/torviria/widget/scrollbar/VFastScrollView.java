/*
 * A ScrollView that can carry a FastScroller, plus grid-rule and indent hooks. The scroller is
 * created lazily by setFastScrollBarEnabled or setScrollBarEnabled, and the forwarding setters do
 * nothing until then. Layout, scroll, attach, detach, configuration and touch callbacks are passed
 * to the scroller. The view keeps its own recorded vertical range so scroll changes can report how
 * far the content has grown beyond it. Grid-rule calls are delegated to the shared
 * GridContainerRegistry, keyed by this view.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.grid.container.GridContainerRegistry;

import gridrule.GridRule;
import gridrule.GridRuleHolder;

public class VFastScrollView extends ScrollView implements IndentHelper, GridRuleHolder {

    /**
     * Null until one of the two enable setters runs; all forwarding checks it first.
     */
    private FastScroller mFastScroll = null;
    /**
     * Vertical range last recorded at layout or when scrolled back to the top; onScrollChanged
     * compares it against the live range.
     */
    private int mVerticalScrollRange = 0;
    /**
     * True from construction until the first layout that happens with a scroller present, so
     * onLayout sends onLayoutFinished only once.
     */
    private boolean initCreate;
    /**
     * Set by onConfigurationChanged and cleared by the next onScrollChanged that sees a scroller,
     * which then notifies the scroller a second time.
     */
    private boolean mConfigurationChanged = false;
    private IndentHelper mIndentHelper;
    private boolean mEnableIndent;

    public VFastScrollView(Context context) {
        this(context, null);
    }

    public VFastScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFastScrollView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public VFastScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        gridAttrParse(attrs, defStyleAttr, defStyleRes);
    }

    private FastScroller createFastScroller() {
        // The builder is given this view as its host, zero padding and its default settings.
        return new FastScrollerBuilder(this).setPadding(0, 0, 0, 0).enableDefaults().build();
    }

    private void init() {
        initCreate = true;
        // The platform vertical scrollbar is turned off so that only the FastScroller draws one.
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
    }

    public View getView() {
        return this;
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        GridContainerRegistry.getInstance().bindGridRule(getView(), gridRule, true);
    }

    @Override
    public GridRule getGridRule() {
        return GridContainerRegistry.getInstance().getGridRule(getView());
    }

    public boolean filterBreakPoint(final int breakPoint) {
        // Uses the current resource configuration and the responsive state of this view's grid
        // container, with no extra object; the result is always true.
        filterBreakPoint(breakPoint, getView().getContext().getResources().getConfiguration(), GridContainerRegistry.getInstance().getGridContainer(getView()).getResponsiveState(), null);
        return true;
    }

    @Override
    public boolean filterBreakPoint(int breakPoint, Configuration configuration, ResponsiveState responsiveState, Object extra) {
        GridContainerRegistry.getInstance().getGridContainer(getView()).filterBreakPoint(breakPoint, configuration, responsiveState, extra);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Re-recorded on every layout, even before a scroller exists.
        mVerticalScrollRange = computeVerticalScrollRange();
        if (mFastScroll != null && initCreate) {
            initCreate = false;
            mFastScroll.onLayoutFinished();
        }
    }

    /**
     * 弹起滚动惯性
     */
    public void flingWithStartVelocity(final int velocityY) {
        // fling is posted rather than called directly, so it runs on a later pass of the view's
        // message queue.
        post(new Runnable() {
            @Override
            public void run() {
                fling(velocityY);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scroller sees each touch first; a true result consumes the event before ScrollView's
        // own handling runs.
        if (mFastScroll != null && mFastScroll.onTouch(ev))
            return true;
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Swallow the framework's exception and consume the event.
            return true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Swallow the framework's exception and consume the event.
            return true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mFastScroll != null)
            mFastScroll.onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mFastScroll != null)
            mFastScroll.onDetached();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (mFastScroll != null) {
            // A negative scrollY (pulled past the top) is passed on as a positive amount.
            // Otherwise, if the live range has grown past the recorded one, the difference goes as
            // a negative offset; for example, recorded 1000 and live 1200 give -200. When the
            // range has not grown, the scroller is told layout finished instead.
            if (getScrollY() < 0) {
                mFastScroll.onScrollOffset(-getScrollY());
            } else {
                int verticalRange = getVerticalScrollRange();
                if (verticalRange > mVerticalScrollRange)
                    mFastScroll.onScrollOffset(mVerticalScrollRange - getVerticalScrollRange());
                else
                    mFastScroll.onLayoutFinished();
            }
            // The flag is cleared even when it was not set, so the second notification happens at
            // most once per configuration change.
            if (mConfigurationChanged) {
                mFastScroll.onConfigurationChanged();
            }
            mConfigurationChanged = false;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The indent helper is only told about the change while indenting is enabled.
        if (null != mIndentHelper && mEnableIndent) {
            mIndentHelper.afterConfigurationChanged(newConfig);
        }
        mConfigurationChanged = true;
        if (mFastScroll != null) {
            mFastScroll.onConfigurationChanged();
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Back at the top, the range is recorded again so later scroll changes measure growth from
        // here.
        if (getScrollY() == 0) {
            mVerticalScrollRange = getVerticalScrollRange();
        }
    }

    public FastScroller getFastScroll() {
        return mFastScroll;
    }

    public void setFastScrollBarShow(boolean isShow) {
        // Like the other forwarding setters, this does nothing before a scroller exists, so
        // setFastScrollBarEnabled or setScrollBarEnabled must be called first.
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

    public void setFastScrollBarEnabled(boolean enable) {
        // One of the two setters that create the scroller on demand.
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

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public int getVerticalScrollRange() {
        // While the recorded range exceeds the visible extent, the live range is returned;
        // otherwise the recorded one is. For example, recorded 800 with extent 900 keeps returning
        // 800 even if the content has grown.
        return mVerticalScrollRange > computeVerticalScrollExtent() ? computeVerticalScrollRange() : mVerticalScrollRange;
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridContainerRegistry.getInstance().parseGridAttrs(getView(), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 是否开启缩进
     */
    public void bindIndentContainer(boolean enable) {
        // Repeated calls with the same value are no-ops. Disabling indent removes the padding it
        // added and drops the helper.
        if (mEnableIndent == enable) {
            return;
        }
        // Re-enabling reuses any helper still held. On disable, only a ViewIndent helper is
        // removed and dropped; mEnableIndent being false keeps onConfigurationChanged from using
        // whatever helper remains.
        if (enable && null == mIndentHelper) {
            mIndentHelper = IndentHelper.create(this, getContext());
        } else if (!enable && mIndentHelper instanceof IndentHelper.ViewIndent) {
            ((IndentHelper.ViewIndent) mIndentHelper).remove();
            mIndentHelper = null;
        }
        mEnableIndent = enable;
    }

    /**
     * 获取当前View绑定的缩进助手
     *
     * @return IndentHelper
     */
    @Override
    public IndentHelper getIndentHelper() {
        return mIndentHelper;
    }

    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    public void setEditingMode(boolean enable) {
        if (mFastScroll != null) {
            mFastScroll.setEditingMode(enable);
        }
    }

}

package com.vivo.mirafen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.widget.scrollbar.VFastScrollView;

/**
 * The scroll view of the detail and setting pages. It tells one listener how far the content is
 * scrolled (the pages show the title divider while that is above 0) and another whether the content
 * is scrolled to its bottom (the pages hide the bottom divider there).
 */
public class MyScrollView extends VFastScrollView {

    /** Gets the scroll distance from the top after each scroll. */
    public interface OnTitleDividerStateChangedListener {
        void onScrollStateChanged(int scrollY);
    }

    /** Gets told when the content reaches its bottom or leaves it. */
    public interface OnScrollToBottomListener {
        void onScrollToBottomChanged(boolean isBottom);
    }

    private OnTitleDividerStateChangedListener mTitleDividerListener;
    private OnScrollToBottomListener mScrollToBottomListener;
    /** The bottom state last reported; null until the first report. */
    private Boolean mAtBottom;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTitleDividerStateChangedListener(OnTitleDividerStateChangedListener listener) {
        mTitleDividerListener = listener;
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        mScrollToBottomListener = listener;
        mAtBottom = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mTitleDividerListener != null) {
            mTitleDividerListener.onScrollStateChanged(t);
        }
        reportBottomState();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        reportBottomState();
    }

    private void reportBottomState() {
        if (mScrollToBottomListener == null) {
            return;
        }
        boolean atBottom = isAtBottom();
        if (mAtBottom == null || mAtBottom != atBottom) {
            mAtBottom = atBottom;
            mScrollToBottomListener.onScrollToBottomChanged(atBottom);
        }
    }

    private boolean isAtBottom() {
        if (getChildCount() == 0) {
            return true;
        }
        View child = getChildAt(getChildCount() - 1);
        return getScrollY() + getHeight() - getPaddingBottom() >= child.getBottom();
    }
}

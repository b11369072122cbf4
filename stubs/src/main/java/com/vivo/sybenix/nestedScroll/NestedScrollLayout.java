// Stand-in for the vivo SpringKit nested-scroll widgets (package com.vivo.sybenix; not served by any registry):
// a FrameLayout that keeps its settings and reports its child's scroll changes to the listener (no spring physics).
package com.vivo.sybenix.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Keeps its over-scroll, pager, displacement and snap-helper settings only as stored values. It
 * forwards every added child's scroll changes to whichever nested listener is set when the change
 * happens. Both snap-helper setters write one shared field, so whichever is called later wins.
 */
public class NestedScrollLayout extends FrameLayout {
    protected NestedScrollListener mNestedListener;
    private boolean allowedListenOutOfChild;
    private boolean topOverScrollEnable = true;
    private boolean bottomOverScrollEnable = true;
    private boolean leftOverScrollEnable = true;
    private boolean rightOverScrollEnable = true;
    private boolean isViewPager;
    private boolean isDisplacement = true;
    private Object snapHelper;
    private final View.OnScrollChangeListener childScroll = (v, x, y, ox, oy) -> {
        NestedScrollListener l = mNestedListener;
        if (l != null) l.OnScrollChange(v, x, y, ox, oy);
    };

    public NestedScrollLayout(Context context) { super(context); }
    public NestedScrollLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public NestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnScrollChangeListener(childScroll);
    }

    public void setNestedListener(NestedScrollListener listener) { mNestedListener = listener; }
    public NestedScrollListener getNestedListener() { return mNestedListener; }

    /** The bottom padding of the scrolling child (0 without a child). */
    public int getChildBottomPadding() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child != null ? child.getPaddingBottom() : 0;
    }

    public void setAllowedListenOutOfChild(boolean allowed) { allowedListenOutOfChild = allowed; }
    public boolean isAllowedListenOutOfChild() { return allowedListenOutOfChild; }
    public void setTopOverScrollEnable(boolean enable) { topOverScrollEnable = enable; }
    public void setBottomOverScrollEnable(boolean enable) { bottomOverScrollEnable = enable; }
    public void setLeftOverScrollEnable(boolean enable) { leftOverScrollEnable = enable; }
    public void setRightOverScrollEnable(boolean enable) { rightOverScrollEnable = enable; }
    public boolean isTopOverScrollEnable() { return topOverScrollEnable; }
    public boolean isBottomOverScrollEnable() { return bottomOverScrollEnable; }
    public boolean isLeftOverScrollEnable() { return leftOverScrollEnable; }
    public boolean isRightOverScrollEnable() { return rightOverScrollEnable; }
    public void setIsViewPager(boolean viewPager) { isViewPager = viewPager; }
    public boolean isViewPager() { return isViewPager; }
    public void setIsDisplacement(boolean displacement) { isDisplacement = displacement; }
    public boolean isDisplacement() { return isDisplacement; }
    /** Takes the pager snap helper of a RecyclerView child. */
    public void setVivoPagerSnapHelper(Object helper) { snapHelper = helper; }
    /** Takes the fling snap helper of a RecyclerView child. */
    public void setFlingSnapHelper(Object helper) { snapHelper = helper; }
    public Object getSnapHelper() { return snapHelper; }
}

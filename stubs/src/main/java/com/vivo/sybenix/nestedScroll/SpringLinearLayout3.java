// Stand-in for the vivo SpringKit nested-scroll widgets (package com.vivo.sybenix; not served by any registry):
// a LinearLayout that takes nested scrolls from its children and reports them to the listener (no spring physics).
package com.vivo.sybenix.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SpringLinearLayout3 extends LinearLayout {
    protected NestedScrollListener mNestedListener;

    public SpringLinearLayout3(Context context) { super(context); }
    public SpringLinearLayout3(Context context, AttributeSet attrs) { super(context, attrs); }
    public SpringLinearLayout3(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setNestedListener(NestedScrollListener listener) { mNestedListener = listener; }

    /** NestedScrollingParent2 form: vertical nested scrolls are taken. */
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes, int type) {
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return onStartNestedScroll(child, target, nestedScrollAxes, 0);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        NestedScrollListener l = mNestedListener;
        if (l != null) l.OnScrollChange(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }
}

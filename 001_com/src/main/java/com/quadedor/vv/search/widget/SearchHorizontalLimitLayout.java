/*
 * Horizontal refresh layout whose child check always passes. As a result, during every move the
 * parents of the outer list and of the swipe layout are asked not to intercept, whatever the
 * direction.
 */
package com.quadedor.vv.search.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchHorizontalLimitLayout extends SearchHorizontalRefreshLayout {
    public SearchHorizontalLimitLayout(Context context) {
        super(context);
    }

    public SearchHorizontalLimitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHorizontalLimitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 始终视为子View可水平滑动
    @Override
    protected boolean canChildScrollHorizontally(float direction) {
        return true;
    }
}

/*
 * Staggered grid layout manager whose vertical scrolling can be switched off and on at runtime;
 * both constructors pass straight to the base class.
 */
package com.quadedor.vv.search;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SearchStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    private boolean scrollEnabled = true;

    public SearchStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SearchStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling needs both the flag, which starts true, and the base orientation
        // check, so a horizontal grid never scrolls vertically.
        return scrollEnabled && super.canScrollVertically();
    }
}

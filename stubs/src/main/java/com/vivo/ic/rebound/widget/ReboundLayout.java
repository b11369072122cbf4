// Stand-in for the maker's rebound widget ReboundLayout: a RelativeLayout holding a scrolling
// child (the rebound view) that springs back when pulled past its edge; mode 3 allows both edges.
package com.vivo.ic.rebound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ReboundLayout extends RelativeLayout {

    private View reboundView;
    private int reboundMode;

    public ReboundLayout(Context context) {
        super(context);
    }

    public ReboundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReboundView(View view) {
        reboundView = view;
        if (view != null) {
            view.setOverScrollMode(reboundMode == 0 ? View.OVER_SCROLL_IF_CONTENT_SCROLLS : View.OVER_SCROLL_ALWAYS);
        }
    }

    public void setReboundMode(int mode) {
        reboundMode = mode;
        setReboundView(reboundView);
    }
}

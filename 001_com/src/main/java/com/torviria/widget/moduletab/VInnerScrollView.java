/*
 * A HorizontalScrollView that, from construction, sends each scroll-position change to a private
 * hook and drops that listener when the view leaves the window.
 */
package com.torviria.widget.moduletab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class VInnerScrollView extends HorizontalScrollView implements Runnable {
    private VModuleTabLayout.OnScrollStopListener mOnScrollStopListener;

    public VInnerScrollView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is installed only in the constructor, so once it is cleared here a
        // reattached view no longer forwards scroll changes.
        this.setOnScrollChangeListener(null);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public VInnerScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VInnerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one- and two-argument constructors chain here, so every instance gets this listener.
        this.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                onScrollChangeInner();
            }
        });
    }

    public void setOnScrollStopListener(VModuleTabLayout.OnScrollStopListener onScrollStopListener) {
    }

    private void onScrollChangeInner() {
    }

    @Override
    public void run() {
    }
}

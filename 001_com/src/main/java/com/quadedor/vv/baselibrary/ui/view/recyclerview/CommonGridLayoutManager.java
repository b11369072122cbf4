/*
 * A GridLayoutManager that logs and swallows exceptions thrown while laying out children, and
 * notifies an optional LayoutCallback after each completed layout pass. completed fires on every
 * pass. onFirstLayout fires once, on the first pass that has at least one item.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;

/**
 * 捕获布局异常并回调布局完成的 GridLayoutManager。
 */
public class CommonGridLayoutManager extends GridLayoutManager {


    /**
     * Cleared once onFirstLayout has fired. An empty first layout leaves it true, so the callback
     * waits for a layout with items.
     */
    private boolean firstLayout = true;

    private LayoutCallback layoutCallback;


    public CommonGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CommonGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CommonGridLayoutManager(Context context, int spanCount, LayoutCallback layoutCallback) {
        super(context, spanCount);
        this.layoutCallback = layoutCallback;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An exception from the layout pass reaches only Logger and never propagates to
        // RecyclerView.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Only the three-argument constructor sets the callback here, so instances built with the
        // other constructors never notify.
        if (layoutCallback != null){
            layoutCallback.completed();
            int count = state.getItemCount();
            if (firstLayout && count > 0){
                firstLayout = false;
                layoutCallback.onFirstLayout();
            }
        }
    }
}

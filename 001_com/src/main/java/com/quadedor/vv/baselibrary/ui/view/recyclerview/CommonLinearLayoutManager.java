/*
 * A LinearLayoutManager that logs and swallows exceptions thrown while laying out children, and
 * reports each completed layout to an optional LayoutCallback. onFirstLayout fires once, on the
 * first pass that has items. The callback comes from the two-argument constructor or from
 * setLayoutCallback.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;

/**
 * 对外暴露一个 {@link LayoutCallback}，用于监听布局完成。
 */
public class CommonLinearLayoutManager extends LinearLayoutManager {


    /**
     * Flips to false only after a non-empty layout, so a list that first lays out empty still gets
     * onFirstLayout later.
     */
    private boolean firstLayout = true;

    private LayoutCallback layoutCallback;

    /**
     * Creates a vertical LinearLayoutManager
     *
     * @param context Current context, will be used to access resources.
     */
    public CommonLinearLayoutManager(Context context) {
        super(context);
    }


    public CommonLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }


    public CommonLinearLayoutManager(Context context,LayoutCallback layoutCallback) {
        super(context);
        this.layoutCallback = layoutCallback;
    }

    /**
     * Replacing the callback does not reset firstLayout, so a callback set after the first
     * non-empty layout never receives onFirstLayout.
     */
    public void setLayoutCallback(LayoutCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Exceptions from the layout pass are logged and dropped instead of reaching RecyclerView.
        try{
            super.onLayoutChildren(recycler, state);
        }catch (Exception e){
            Logger.error(e);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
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

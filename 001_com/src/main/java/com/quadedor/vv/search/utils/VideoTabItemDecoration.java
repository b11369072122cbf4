/*
 * Gives every item in the video tab list a 10 dp top offset and a zero bottom offset. Items of
 * view type 12 keep the default offsets.
 */
package com.quadedor.vv.search.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import utils.ResourceUtils;

public class VideoTabItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixel sizes are computed once, when the class is loaded.
     */
    private static final int smallSpacing = ResourceUtils.dp2px(6.f);
    private static final int topSpacing = ResourceUtils.dp2px(10.f);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, recyclerView, state);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        if (layoutManager.getItemViewType(view) == 12) {
            return;
        }

        // The cast requires StaggeredGridLayoutManager layout params; any other params type throws
        // ClassCastException.
        StaggeredGridLayoutManager.LayoutParams lp =
                (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

        outRect.top = topSpacing;
        outRect.bottom = 0;
    }
}

/*
 * Splits a horizontal gap among grid columns so that adjacent items are always `spacing` apart and
 * the outer edges get no inset.
 */
package com.quadedor.vv.baselibrary.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;

    public ItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Assumes each item takes exactly one span; `spanCount` must be positive.
        int spanIndex = parent.getChildAdapterPosition(view) % spanCount;

        // Example: spanCount 3 and spacing 30 give left/right insets of 0/20, 10/10 and 20/0, so
        // each gap between columns is 30.
        outRect.left = spacing * spanIndex / spanCount;
        outRect.right = spacing - spacing * (spanIndex + 1) / spanCount;
    }
}

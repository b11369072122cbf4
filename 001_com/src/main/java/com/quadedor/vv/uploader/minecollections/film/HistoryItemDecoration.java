/*
 * Sets only each item's top offset: adapter positions 0 and 1 get firstItemSpacing, every other
 * position, including RecyclerView.NO_POSITION (-1), gets itemSpacing.
 */
package com.quadedor.vv.uploader.minecollections.film;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HistoryItemDecoration extends RecyclerView.ItemDecoration {
    private int firstItemSpacing;
    private int itemSpacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos == 0 || pos == 1) {
            outRect.top = this.firstItemSpacing;
        } else {
            outRect.top = this.itemSpacing;
        }
    }
}

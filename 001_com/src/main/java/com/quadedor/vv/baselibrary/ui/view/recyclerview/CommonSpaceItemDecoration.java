/*
 * Adds vertical gaps between list rows. The first row gets offsetRect.top, later rows get spacing
 * above them, the last row gets offsetRect.bottom, and every row gets offsetRect's left and right.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CommonSpaceItemDecoration extends RecyclerView.ItemDecoration{

    private int spacing;
    private Rect offsetRect = new Rect();

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Index of the last item; for 5 items this is 4.
        final int itemCount = state.getItemCount() - 1;
        final int itemPosition = parent.getChildLayoutPosition(view);
        // In a one-item list, position 0 is also the last, so it gets both the top and bottom
        // offsets.
        if (itemPosition == 0) {
            outRect.top = offsetRect.top;
        }

        if (itemPosition > 0) {
            outRect.top = spacing;
        }

        if (itemPosition == itemCount) {
            outRect.bottom = offsetRect.bottom;
        }
        // spacing and offsetRect are never assigned here, so these offsets stay at zero
        // unless they are set before layout.
        outRect.left = offsetRect.left;
        outRect.right = offsetRect.right;
    }
}

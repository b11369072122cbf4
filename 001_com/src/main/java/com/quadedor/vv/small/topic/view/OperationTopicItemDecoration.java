/*
 * Gives each item a 1dp right offset unless its position is a multiple of three minus one.
 * Positions 0 and 1 get it, 2 does not, then 3 and 4 do again. A position of -1 gives 0 % 3, so it
 * gets no offset.
 */
package com.quadedor.vv.small.topic.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import display.DisplayUtils;

public class OperationTopicItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing = DisplayUtils.dpToPx(1.0F);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        if ((childAdapterPosition + 1) % 3 != 0) {
            outRect.right = spacing;
        }
    }
}

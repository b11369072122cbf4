/*
 * Adds right-hand spacing between the items of a three-column grid.
 */
package com.quadedor.vv.small.aggregate.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.news.base.utils.ResourceUtils;

public class AggregateItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing = ResourceUtils.dpToPx(1.0F);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Turns the 0-based adapter position into a 1-based count. Positions 0 and 1 get a 1dp
        // right gap, and position 2 (count 3) gets none. NO_POSITION (-1) becomes 0 and also gets
        // none.
        int position = parent.getChildAdapterPosition(view);
        position++;
        // 每行三列，最后一列不留右边距
        if (position % 3 != 0) {
            outRect.right = spacing;
        }
    }
}

/*
 * RecyclerView decoration that sets only left and right offsets. The first item gets startOffset
 * before it, the last item gets endOffset after it, and each neighbouring pair is separated by two
 * halves of spacing.
 */
package com.quadedor.vv.small.topic.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ExploreDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int startOffset;
    private int endOffset;

    public ExploreDecoration(int spacing, int startPoffset, int endOffset) {
        this.spacing = spacing;
        this.startOffset = startPoffset;
        this.endOffset = endOffset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Without an adapter the item count is unknown, so no offsets are set.
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        // Example with spacing 9, startOffset 16, endOffset 16 and three items: item 0 gets 16 and
        // 4, item 1 gets 4 and 4, and item 2 gets 4 and 16. Inner gaps come to 8 because of
        // integer halving. With a single item, position 0 matches first, so endOffset is never
        // applied.
        if (childAdapterPosition == 0) {
            outRect.left = startOffset;
            outRect.right = spacing / 2;
        } else if (childAdapterPosition == itemCount - 1) {
            outRect.left = spacing / 2;
            outRect.right = endOffset;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
    }

}

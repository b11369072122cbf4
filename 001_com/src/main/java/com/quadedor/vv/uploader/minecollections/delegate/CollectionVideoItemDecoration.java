package com.quadedor.vv.uploader.minecollections.delegate;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a three-column video grid; spacing is never set here, so it stays 0.
 */
public class CollectionVideoItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // An unbound view gives NO_POSITION (-1), and (-1+1)%3 is 0, so it gets no right offset.
        int position = parent.getChildAdapterPosition(view);
        // no right spacing for the last item of each row of three
        if ((position + 1) % 3 != 0) {
            outRect.right = spacing;
        }
        outRect.bottom = spacing;
    }
}

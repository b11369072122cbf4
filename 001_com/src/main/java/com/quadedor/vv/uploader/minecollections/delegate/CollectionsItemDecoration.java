/*
 * Sets only the top offset of each row, giving adapter position 0 its own spacing and every other
 * row a shared one.
 */
package com.quadedor.vv.uploader.minecollections.delegate;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CollectionsItemDecoration extends RecyclerView.ItemDecoration {
    private int otherTopOffset;
    private int firstTopOffset;

    /**
     * The offset for later rows comes first and the first-row offset second.
     */
    public CollectionsItemDecoration(int otherTopOffset, int firstTopOffset) {
        this.otherTopOffset = otherTopOffset;
        this.firstTopOffset = firstTopOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed report NO_POSITION (-1) and so get otherTopOffset.
        if (position == 0) {
            outRect.top = firstTopOffset;
        } else {
            outRect.top = otherTopOffset;
        }
    }
}

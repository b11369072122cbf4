/*
 * Adds horizontal gaps to RecyclerView items. Every item gets itemSpace on its right, and the item
 * at firstPosition also gets edgeSpace on its left. When lastFlag is 0, every item's right gap
 * becomes edgeSpace instead.
 */
package com.quadedor.vv.uploader.uploaderdetail;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class UgcSpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Used as raw pixels in outRect; no dp conversion is applied.
     */
    private int edgeSpace = 48;
    private int itemSpace = 16;

    private int firstPosition = 0;
    private int lastFlag;

    public UgcSpacesItemDecoration(int lastFlag) {
        this.lastFlag = lastFlag;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = itemSpace;

        if (parent.getChildAdapterPosition(view) == firstPosition) {
            outRect.left = edgeSpace;
        }
        if (lastFlag == 0) {
            outRect.right = edgeSpace;
        }
    }
}

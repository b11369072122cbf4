/*
 * Adds mSpace pixels to the right of every item except the last in the adapter count, so gaps fall
 * only between items; left offsets stay zero. Three items get gaps after the first two.
 */
package com.vivo.hiboard.news.viewholder.smallvideo;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int mSpace;
    public SpaceItemDecoration(int space){
        mSpace = space;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition=parent.getChildAdapterPosition(view);
        if(itemPosition==(state.getItemCount()-1)){
            outRect.left = 0;
            outRect.right = 0;
        } else {
            outRect.left = 0;
            outRect.right = mSpace;
        }
    }
}

/*
 * Item decoration that gives the adapter item at position 0 one top gap and every other item a
 * different one. It only sets the top offset and leaves the other sides unchanged.
 */
package com.quadedor.vv.uploader.ugcuploader.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 合集列表分割线：首项与其余项使用不同的顶部间距
 *
 */
public class CollectionsItemDecoration extends RecyclerView.ItemDecoration {

    private int otherItemTopOffset;
    private int firstItemTopOffset;

    public CollectionsItemDecoration(int otherItemTopOffset, int firstItemTopOffset){
        this.otherItemTopOffset = otherItemTopOffset;
        this.firstItemTopOffset = firstItemTopOffset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A view that is being removed reports RecyclerView.NO_POSITION (-1), so it takes the else
        // branch and gets the other-item offset.
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.top = firstItemTopOffset;
        } else {
            outRect.top = otherItemTopOffset;
        }
    }
}

/*
 * Adds horizontal spacing around RecyclerView items, with a separate edge padding outside the
 * first and last items. Both sizes are given in dp and converted to pixels once at construction.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.share;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.basemodules.util.BaseUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;
    private final int mEdgePadding;

    public SpaceItemDecoration(Context context, float space) {
        mSpace = BaseUtils.dpToPx(context, space);
        // Edge padding defaults to 22dp when only the gap is given.
        mEdgePadding = BaseUtils.dpToPx(context, 22F);
    }

    public SpaceItemDecoration(Context context, float space, float edgePadding) {
        mSpace = BaseUtils.dpToPx(context, space);
        mEdgePadding = BaseUtils.dpToPx(context, edgePadding);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull
            RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Example: with space 8dp, each inner gap is 16dp, since one item's right offset and the
        // next item's left offset add up. The first item gets the edge padding on its left and the
        // last item on its right. A single item hits only this first branch, so its right side
        // gets mSpace, not the edge padding.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = mEdgePadding;
            outRect.right = mSpace;
        } else if (parent.getAdapter() != null && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.left = mSpace;
            outRect.right = mEdgePadding;
        } else {
            outRect.left = outRect.right = mSpace;
        }
    }
}

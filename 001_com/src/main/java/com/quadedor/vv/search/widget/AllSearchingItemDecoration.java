/*
 * Spaces search results in two columns by resizing two spacer views inside each item. It changes
 * no item offsets, so the outRect is never touched.
 */
package com.quadedor.vv.search.widget;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;

import utils.ResourceUtils;

/**
 * 综合搜索结果 item 左右对称。
 */
public class AllSearchingItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Even positions get a 0dp left and 12dp right spacer, and odd positions the reverse:
        // position 4 gives 0/12 and position 5 gives 12/0. NO_POSITION (-1) yields -1 % 2 == -1,
        // so it takes the odd branch.
        final int adapterPosition = parent.getChildAdapterPosition(view);
        View itemDecorationLeft = view.findViewById(R.id.item_decoration_left);
        View itemDecorationRight = view.findViewById(R.id.item_decoration_right);
        if (itemDecorationLeft == null || itemDecorationRight == null) {
            return;
        }
        // The spacers' parent must be a LinearLayout, or this cast throws ClassCastException.
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) itemDecorationLeft.getLayoutParams();
        if(leftParams != null) {
            leftParams.width =
                    adapterPosition % 2 == 0 ? ResourceUtils.dpToPx(0) : ResourceUtils.dpToPx(12);
            itemDecorationLeft.setLayoutParams(leftParams);
        }
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) itemDecorationRight.getLayoutParams();
        if(rightParams != null) {
            rightParams.width =
                    adapterPosition % 2 == 0 ? ResourceUtils.dpToPx(12) : ResourceUtils.dpToPx(0);
            itemDecorationRight.setLayoutParams(rightParams);
        }
    }

}

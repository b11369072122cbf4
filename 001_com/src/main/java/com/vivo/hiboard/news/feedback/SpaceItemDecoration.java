/*
 * Spaces RecyclerView items horizontally: inner edges get mSpace, while the two outer ends of the
 * list get a fixed 22dp margin.
 */
package com.vivo.hiboard.news.feedback;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.basemodules.util.BaseUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int mSpace;

    public SpaceItemDecoration(int space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // With mSpace 10 and three items, positions 0, 1 and 2 get (22dp, 10), (10, 10) and (10,
        // 22dp), so neighbours sit 20 apart. A lone item takes this branch.
        if (recyclerView.getChildAdapterPosition(view) == 0) {
            rect.left = BaseUtils.dp2px(view.getContext(), 22.0f);
            rect.right = this.mSpace;
        } else if (recyclerView.getChildAdapterPosition(view) == recyclerView.getAdapter().getItemCount() - 1) {
            rect.left = this.mSpace;
            rect.right = BaseUtils.dp2px(view.getContext(), 22.0f);
        } else {
            rect.left = this.mSpace;
            rect.right = this.mSpace;
        }
    }
}

/*
 * Spreads even spacing around the cells of a grid with spanCount columns, leaving the first
 * headerCount adapter items without offsets. Each cell's horizontal gap is split between its left
 * and right sides so that all columns end up the same width.
 */
package com.quadedor.vv.search.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SearchGridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int headerCount; // 头部item个数
    private int spanCount;// 列数
    private int spacing;
    private boolean includeEdge;

    public SearchGridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int headerCount) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取view 在adapter中的位置
        int position = parent.getChildAdapterPosition(view) - headerCount;
        if (position >= 0) { // head View不调整
            int column = position % spanCount;
            // item column
            if (includeEdge) {
                //左边缘
                outRect.left = spacing - column * spacing / spanCount;
                //右边缘
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }

                // item bottom
                outRect.bottom = spacing;
            } else {
                // Same example without edges: left 0, 10, 20 and right 20, 10, 0, so the outer
                // edges get nothing and the inner gaps are 30.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        } else {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}

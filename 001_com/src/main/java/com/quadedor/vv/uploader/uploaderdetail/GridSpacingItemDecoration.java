/*
 * Spaces out the cells of a grid RecyclerView. The constructor shrinks the requested dp gap until
 * the screen width left after the column gaps divides evenly by the column count. getItemOffsets
 * then splits that gap between each cell's left and right edges. Offsets are counted from the
 * first adapter position whose span size is 1, so earlier rows with a larger span get none.
 */
package com.quadedor.vv.uploader.uploaderdetail;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.WindowUtils;

import utils.ResourceUtils;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private int firstNormalSpanIndex;

    public GridSpacingItemDecoration(int spanCount, int space) {
        this.spanCount = spanCount;
        this.spacing = calcSpacing(spanCount, space);
        firstNormalSpanIndex = 0;
    }

    // 计算间距：逐步减小，直到窗口宽度扣除列间距后能被列数整除
    private int calcSpacing(int spanCount, int space) {
        int spacing = ResourceUtils.dpToPx(space);
        if (spanCount == 0) {
            return spacing;
        }
        int window = WindowUtils.getScreenWidth();
        if (window == 0) {
            return spacing;
        }
        // Lowers spacing one pixel at a time, stopping at 1. For example, with width 1080, 3
        // columns and 10px: (1080-20)%3 is 1, so it drops to 9, and (1080-18)%3 is 0.
        for (; spacing > 1 && (window - (spanCount - 1) * spacing) % spanCount != 0; --spacing) {
        }
        return spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The search runs again on every call while the stored index is 0, including when the
        // first span-1 item really is at index 0.
        if (firstNormalSpanIndex == 0 && parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (gridLayoutManager != null && adapter != null) {
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    int spanSize = gridLayoutManager.getSpanSizeLookup().getSpanSize(i);
                    if (spanSize == 1) {
                        firstNormalSpanIndex = i;
                        break;
                    }
                }
            }
        }

        // Makes the position relative to the first single-span item; anything before it returns
        // with no offsets.
        position = position - firstNormalSpanIndex;
        if (position < 0) {
            return;
        }
        if (spanCount == 0) {
            return;
        }
        int column = position % spanCount;  // 当前列索引
        // Relative positions 0 to 2 get no top gap; every later item gets spacing above it.
        if (position > 2) {
            outRect.top = spacing;
        }
        // With 3 columns and 9px, columns 0, 1 and 2 get left/right of 0/6, 3/3 and 6/0. Each cell
        // loses 6px, and adjacent edges always sum to 9.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
    }
}

/*
 * Adds a fixed left gap of offset pixels, either to every item or to every item except layout
 * position 0. Example: with includeFirstItem false and offset 12, item 0 gets no gap and items 1
 * onward get 12 on the left.
 */
package com.quadedor.vv.online.view.longclickdialog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LongClickToolsItemDecoration extends RecyclerView.ItemDecoration {

    private boolean includeFirstItem;
    private int offset;

    public LongClickToolsItemDecoration(boolean includeFirstItem, int offset) {
        this.includeFirstItem = includeFirstItem;
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!includeFirstItem) {
            if (parent.getChildLayoutPosition(view) != 0) {
                // 从第二个开始向右边偏移
                rect.set(offset, 0, 0, 0);
            }
        } else {
            rect.set(offset, 0, 0, 0);
        }
    }
}

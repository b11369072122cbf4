/*
 * Places every RecyclerView item in rows from left to right. A new row starts when the next item
 * would cross the right padding edge. Every layout pass lays out all positions; nothing is skipped
 * by range. After each pass it records the height of all rows for getContentHeight.
 */
package com.quadedor.vv.baselibrary.ui.view.flowlayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out left to right and wraps to a new line when a row is full (tags, quick
 * comments). getContentHeight is the height of all rows after the last layout.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private int contentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Items keep their own content size, so the row width decides where lines wrap.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scraps all attached views so each pass starts empty and re-adds every position in order.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            contentHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // The x > left test puts an item wider than the row alone on its own row instead of
            // wrapping forever. For example, with right=300, x=250 and w=80, the sum 330 > 300
            // wraps the item to a new row.
            if (x + w > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // Top and bottom padding are excluded. With paddingTop 10 and rows 40 and 30 high, y ends
        // at 50, giving 50 + 30 - 10 = 70.
        contentHeight = y + lineHeight - getPaddingTop();
    }

    public int getContentHeight() {
        return contentHeight;
    }
}

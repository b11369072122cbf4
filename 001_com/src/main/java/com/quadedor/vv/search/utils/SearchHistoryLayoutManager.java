/*
 * Arranges search-history items in wrapped rows, left to right, with a row cap of 2 when limited
 * and 7 otherwise. onLayoutChildren places items in adapter order and records in usedWidth and
 * lastWidth how far the current row is filled and how wide its last item is. When showMore and
 * limited are both set, the loop leaves out the final adapter item. Once an item would open a row
 * past the cap, layoutLastItem puts that held-back item at the end of the last row, and takes the
 * place of the row's last item if space runs out.
 */
package com.quadedor.vv.search.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import l9.Logger;

public class SearchHistoryLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Number of rows opened in the current pass; it starts at 1 whenever there is any item.
     */
    private int rowCount = 0;
    private int maxRows = 2;
    private int usedWidth = 0;
    private int lastWidth = 0;
    private boolean limited = true;
    private boolean showMore = true;


    public void setLimited(boolean limited){
        this.limited = limited;
        maxRows = limited ? 2 : 7;
    }

    public void setShowMore(boolean showMore){
        this.showMore = showMore;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }



    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            detachAndScrapAttachedViews(recycler);
            rowCount = 0;
            usedWidth = 0;
            lastWidth = 0;
            int curLineWidth = 0;

            int curLineMaxHeight = 0;
            int curLineTop = 0;

            if(getItemCount() > 0){
                rowCount = 1;
            }

            // With showMore and limited, the last adapter item is reserved for layoutLastItem. For
            // 10 items the loop covers positions 0 to 8, so if all of them fit within maxRows,
            // position 9 is not laid out at all.
            int ct = showMore && limited ? getItemCount() - 1 : getItemCount();
            for (int i = 0; i < ct && i < state.getItemCount(); i++) {
                View view_item = recycler.getViewForPosition(i);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view_item.getLayoutParams();
                addView(view_item);
                measureChildWithMargins(view_item, 0, 0);
                int childWidth = getDecoratedMeasuredWidth(view_item) + lp.leftMargin + lp.rightMargin;
                int childHeight = getDecoratedMeasuredHeight(view_item) + lp.topMargin + lp.bottomMargin;
                curLineWidth = curLineWidth + childWidth;

                // The item fits on the current row. curLineWidth already includes this child, so
                // its left edge is the previous running width. With widths 100 and 120 in a 300 px
                // row, the second item spans 100 to 220, less margins.
                if (curLineWidth <= getWidth()) {
                    layoutDecorated(view_item, lp.leftMargin + (curLineWidth - childWidth), curLineTop + lp.topMargin, curLineWidth - lp.rightMargin, curLineTop + childHeight - lp.bottomMargin);
                    curLineMaxHeight = Math.max(curLineMaxHeight, childHeight);
                    usedWidth = curLineWidth;
                    lastWidth = childWidth;

                }
                else {
                    // Opening another row would exceed maxRows, so the view just added is removed
                    // and the pass ends. i-1 is passed on as the child index of the row's last
                    // placed item.
                    if(rowCount + 1 > maxRows){
                        removeView(view_item);
                        if(showMore)
                           layoutLastItem(recycler, curLineTop, i-1);
                        return;
                    }
                    rowCount++;
                    curLineWidth = childWidth;
                    // If no height was recorded for the previous row, this child's height is used
                    // so the new row still moves down.
                    curLineMaxHeight = curLineMaxHeight == 0 ? childHeight : curLineMaxHeight;
                    curLineTop = curLineTop + curLineMaxHeight;
                    layoutDecorated(view_item, lp.leftMargin, curLineTop + lp.topMargin, childWidth - lp.rightMargin, curLineTop + childHeight - lp.bottomMargin);
                    usedWidth = childWidth;
                    lastWidth = childWidth;

                    curLineMaxHeight = childHeight;
                }
            }
        }
        catch(Exception e){
            // Any exception is logged, and the children placed so far stay as they are.
            Logger.printStackTrace(e);
        }
    }

    /**
     * Places the final adapter item at usedWidth on the row at curLineTop. If it does not fit,
     * usedWidth steps back by lastWidth and child lastIndex is removed. For a 300 px row with
     * usedWidth 280, lastWidth 80 and a 60 px item, 340 exceeds 300, so the previous item is
     * removed and the last one spans 200 to 260.
     */
    private void layoutLastItem(RecyclerView.Recycler recycler, int curLineTop, int lastIndex){
        View view_item = recycler.getViewForPosition(getItemCount()-1);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view_item.getLayoutParams();
        addView(view_item);
        measureChildWithMargins(view_item, 0, 0);
        int childWidth = getDecoratedMeasuredWidth(view_item) + lp.leftMargin + lp.rightMargin;
        int childHeight = getDecoratedMeasuredHeight(view_item) + lp.topMargin + lp.bottomMargin;
        if(usedWidth + childWidth <= getWidth()){
            layoutDecorated(view_item, usedWidth + lp.leftMargin, curLineTop + lp.topMargin, usedWidth + childWidth - lp.rightMargin, curLineTop + childHeight - lp.bottomMargin);
            usedWidth = usedWidth + childWidth;
        }
        else{
            // not enough room: drop the previous item and put the last one in its place
            usedWidth = usedWidth - lastWidth;
            removeViewAt(lastIndex);
            layoutDecorated(view_item, usedWidth + lp.leftMargin, curLineTop + lp.topMargin, usedWidth + childWidth - lp.rightMargin, curLineTop + childHeight - lp.bottomMargin);
            usedWidth = usedWidth + childWidth;

        }

    }

    /**
     * Lets RecyclerView size itself, including wrap_content dimensions, from the bounds this
     * layout produces.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

}

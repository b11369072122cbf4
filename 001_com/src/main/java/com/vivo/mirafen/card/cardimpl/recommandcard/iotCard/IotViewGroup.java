/*
 * Arranges child views as rows of fixed-width column slots. onMeasure sizes each child to at most
 * one slot. It then sums, for each group of mItemColumn children, the height of the tallest
 * visible child. onLayout places children left to right and starts a new row when the next one
 * would pass the screen width. The gap in mItemSpace, 12dp by default, is used by both passes.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.iotCard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class IotViewGroup extends ViewGroup {
    private static final int DEFAULT_COLUMN = 2;
    private static final int DEFAULT_ITEM_SPACE = 12;
    private int mItemColumn = DEFAULT_COLUMN;
    private int mItemSpace;
    private int mScreenWidth;
    /**
     * Tracks only children passed to the one-argument addView and removeView overrides below;
     * other add and remove overloads leave it unchanged.
     */
    public List<View> mViewList = new ArrayList<>();

    public IotViewGroup(Context context) {
        super(context);
        initParams();
    }

    public IotViewGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initParams();
    }

    public abstract void refreshView();

    @Override
    public void addView(View view) {
        super.addView(view);
        this.mViewList.add(view);
    }

    public int getItemColumn() {
        return this.mItemColumn;
    }

    public int getItemSpace() {
        return this.mItemSpace;
    }

    public void initParams() {
        // Screen width is read once here, and onLayout uses it as the wrap limit instead of this
        // view's own width.
        this.mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        this.mItemSpace = CommonUtils.dp2px(getContext(), 12.0f);
    }

    @Override // android.view.ViewGroup
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        int index = 0;
        int childLeft = 0;
        int rowHeight = 0;
        int childTop = 0;
        while (index < childCount) {
            View childAt = getChildAt(index);
            int measuredHeight = childAt.getMeasuredHeight();
            int measuredWidth = childAt.getMeasuredWidth();
            if (childLeft != 0) {
                childLeft += this.mItemSpace;
            }
            // Wrap to the next row when the child would exceed the screen width
            if (measuredWidth + childLeft > this.mScreenWidth) {
                // The next row starts below the tallest child of this row.
                childTop += rowHeight;
                rowHeight = 0;
                childLeft = 0;
            }
            if (measuredHeight > rowHeight) {
                rowHeight = measuredHeight;
            }
            childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
            childLeft += measuredWidth;
            index++;
        }
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int itemColumn = this.mItemColumn;
        if (itemColumn != 0) {
            // Integer.MIN_VALUE is the AT_MOST mode, so with width 1080, 2 columns and a 36 px
            // gap, each child may take up to (1080-36)/2 = 522 px.
            measureChildren(View.MeasureSpec.makeMeasureSpec((widthSize - ((itemColumn - 1) * this.mItemSpace)) / itemColumn, Integer.MIN_VALUE), heightMeasureSpec);
            int totalHeight = 0;
            int rowHeight = 0;
            for (int index = 0; index < getChildCount(); index++) {
                View childAt = getChildAt(index);
                // Each column-sized group adds the height of its tallest child; 8 is View.GONE.
                if (index % this.mItemColumn == 0) {
                    rowHeight = 0;
                }
                if (childAt.getVisibility() != 8 && childAt.getMeasuredHeight() > rowHeight) {
                    // Adding only the rise over the group's running maximum leaves each group's
                    // tallest height in the total: heights 100 and 150 in one group, then 80 in
                    // the next, give 100, 150, then 230.
                    totalHeight += childAt.getMeasuredHeight() - rowHeight;
                    rowHeight = childAt.getMeasuredHeight();
                }
            }
            if (View.MeasureSpec.EXACTLY != widthMode) {
                // A width that is not exact is reported as 0, while only a height that is not
                // exact falls back to the summed total.
                widthSize = 0;
            }
            if (View.MeasureSpec.EXACTLY != heightMode) {
                heightSize = totalHeight;
            }
            setMeasuredDimension(widthSize, heightSize);
            return;
        }
        // A column count of 0 skips the grid, which also keeps the division above from dividing by
        // zero.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override // android.view.ViewGroup
    public void removeView(View view) {
        super.removeView(view);
        this.mViewList.remove(view);
    }

    public void setItemColumn(int itemColumn) {
        this.mItemColumn = itemColumn;
    }

    public void setItemSpace(int spaceDp) {
        // Takes dp and stores px; the new value is read on the next measure and layout pass.
        this.mItemSpace = CommonUtils.dp2px(getContext(), spaceDp);
    }
}

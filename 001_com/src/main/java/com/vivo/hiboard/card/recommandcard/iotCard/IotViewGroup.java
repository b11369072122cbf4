/*
 * Lays out child views as a grid of equal-width cells for a card. onMeasure gives each child a
 * share of the parent width minus the gaps, then sums the tallest child of each row of mItemColumn
 * children. onLayout places children left to right and starts a new row when the next child would
 * pass the screen width. Spacing, column count and screen width are shared fields set by
 * initParams and the setters, and the setters request no layout, so a change shows only at the
 * next measure and layout pass. Subclasses supply refreshView, and mViewList mirrors children
 * added or removed through the single-view overloads.
 */
package com.vivo.hiboard.card.recommandcard.iotCard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class IotViewGroup extends ViewGroup {

    /** 每行默认item个数 */
    private static final int DEFAULT_COLUMN = 2;
    /** Item间隔 */
    private static final int DEFAULT_ITEM_SPACE = 12;
    /** 一行item的个数 */
    private int mItemColumn = DEFAULT_COLUMN;
    /** 每个item的间隔 */
    private int mItemSpace;
    /** 屏幕尺寸 */
    private int mScreenWidth;
    /** 存储item的集合 */
    public List<View> mViewList = new ArrayList();

    public IotViewGroup(Context context) {
        super(context);
        initParams();
    }

    public IotViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams();
    }

    /**
     * Runs from both constructors; the width is read once here, so later display changes are not
     * seen until initParams is called again.
     */
    public void initParams() {
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mItemSpace = CommonUtils.dp2px(getContext(), DEFAULT_ITEM_SPACE);
    }

    /**
     * 设置item间隔
     *
     * @param space 间隔值
     */
    public void setItemSpace(int space) {
        // Takes dp like DEFAULT_ITEM_SPACE; no relayout is requested, so the new gap applies from
        // the next measure pass.
        mItemSpace = CommonUtils.dp2px(getContext(), space);
    }

    /**
     * 获取item间隔
     */
    public int getItemSpace() {
        return mItemSpace;
    }

    /**
     * 获取每行item的数量
     */
    public int getItemColumn() {
        return mItemColumn;
    }

    /**
     * 设置每行item的数量
     *
     * @param itemColumn 每行item个数
     */
    public void setItemColumn(int itemColumn) {
        // A value of 0 makes onMeasure fall back to ViewGroup's own measuring; no relayout is
        // requested here.
        mItemColumn = itemColumn;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ViewGroup宽高模式
        int parentWidthSpecModel = MeasureSpec.getMode(widthMeasureSpec);
        int parentWidthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeightSpecModel = MeasureSpec.getMode(heightMeasureSpec);
        int parentHeightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // 避免出现除零错误
        if (mItemColumn != 0) {
            // 计算子view宽高模型
            int needSubWidth = parentWidthSpecSize - mItemSpace * (mItemColumn - 1);
            int itemWidth = needSubWidth / mItemColumn;
            int childWidthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.AT_MOST);
            // 测量子view
            measureChildren(childWidthSpec, heightMeasureSpec);
            // 遍历子view用于计算ViewGroup的高度
            int itemHeight = 0;
            int rowHeight = 0;
            for (int index = 0; index < getChildCount(); index++) {
                View childView = getChildAt(index);
                // 计算总高度
                if (index % mItemColumn == 0) {
                    rowHeight = 0;
                }
                if (childView.getVisibility() == View.GONE) {
                    continue;
                }
                if (childView.getMeasuredHeight() > rowHeight) {
                    itemHeight += childView.getMeasuredHeight() - rowHeight;
                    rowHeight = childView.getMeasuredHeight();
                }
            }
            int viewGroupWidth = 0;
            int viewGroupHeight = itemHeight;
            // Width stays 0 unless the parent gives an exact width; height uses the summed rows
            // unless the parent fixes it.
            if (parentWidthSpecModel == MeasureSpec.EXACTLY) {
                viewGroupWidth = parentWidthSpecSize;
            }
            if (parentHeightSpecModel == MeasureSpec.EXACTLY) {
                viewGroupHeight = parentHeightSpecSize;
            }
            setMeasuredDimension(viewGroupWidth, viewGroupHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions start at 0 in the group's own coordinates and ignore padding; measureWidths is
        // the x of the next child and measureHeights the tallest child so far in the current row.
        int measureWidths = 0;
        int measureHeights = 0;
        int childTop = 0;
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childView = getChildAt(index);
            // 测得item宽高
            int childHeight = childView.getMeasuredHeight();
            int childWidth = childView.getMeasuredWidth();
            // The gap goes only between children, never before the first child of a row.
            if (measureWidths != 0) {
                measureWidths += mItemSpace;
            }
            // 累加之后宽度超过了屏幕宽换行显示，height为measureHeights
            if ((measureWidths + childWidth) > mScreenWidth) {
                measureWidths = 0;
                childTop += measureHeights;
                // Reset so the new row's height counts only its own children.
                measureHeights = 0;
            }
            // 记录最大的item高度
            if (childHeight > measureHeights) {
                measureHeights = childHeight;
            }
            childView.layout(measureWidths, childTop, measureWidths + childWidth, childTop + childHeight);
            measureWidths += childWidth;
        }
    }

    @Override
    public void addView(View child) {
        // This class overrides no other add or remove method, so children handled through other
        // overloads are not reflected in mViewList.
        super.addView(child);
        mViewList.add(child);
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        mViewList.remove(view);
    }

    /**
     * Left for subclasses; nothing in this class calls it.
     */
    public abstract void refreshView();
}

/*
 * Draws a row of equally sized dots, one per indicator, each with the same left margin, and marks
 * one dot as selected by swapping its background drawable. Every dot starts with the normal
 * drawable. updateIndicatorView moves the highlight from the previously selected dot, tracked in
 * mCurrentSelectPosition (initially 0), to the new one.
 */
package com.quadedor.vv.online.widget.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import utils.ResourceUtils;

public class IndicatorView extends LinearLayout {
    private int mCurrentSelectPosition;
    private Context mContext;
    private View[] mIndicatorViews;
    private int mResIdSelected;
    private int mResIdNormal;
    private int mLeftSpace;
    private int mIndicatorNum;

    public IndicatorView(Context context, int width, int height, int resIdSelected, int resIdNormal, int leftSpace, int indicatorNum) {
        super(context);
        this.mContext = context;
        this.mResIdSelected = resIdSelected;
        this.mResIdNormal = resIdNormal;
        this.mLeftSpace = leftSpace;
        this.mIndicatorNum = indicatorNum;
        init(width, height);
    }

    private void init(int width, int height) {
        // Clears any earlier children so the array and the child views stay in step.
        removeAllViews();
        mIndicatorViews = new View[mIndicatorNum];
        for (int i = 0; i < mIndicatorNum; i++) {
            mIndicatorViews[i] = new View(mContext);
            mIndicatorViews[i].setBackground(ResourceUtils.getDrawable(mResIdNormal));
            ViewGroup.MarginLayoutParams params = new LayoutParams(width, height);
            params.setMargins(mLeftSpace, 0, 0, 0);
            addView(mIndicatorViews[i], params);
        }
    }

    public void updateIndicatorView(int selectPosition) {
        // Positions outside 0 to count-1 are ignored and leave the current highlight alone. For
        // example, with 4 dots, a call with 4 or -1 does nothing.
        if (selectPosition < 0 || selectPosition > mIndicatorViews.length -1) {
            return;
        }
        // The old dot is reset before the new one is highlighted, so after each valid call exactly
        // one dot shows the selected drawable.
        mIndicatorViews[mCurrentSelectPosition].setBackground(ResourceUtils.getDrawable(mResIdNormal));
        mIndicatorViews[selectPosition].setBackground(ResourceUtils.getDrawable(mResIdSelected));
        mCurrentSelectPosition = selectPosition;
    }
}

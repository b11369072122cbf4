/*
 * Draws a one-pixel divider below each visible row unless its adapter position is unknown or the
 * callback hides it. getItemOffsets reserves the gap under the row and onDraw paints into it. Both
 * go through isHidden, so the reserved space and the drawn line always match.
 */
package com.vivo.hiboard.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a one-pixel line of the given colour under each news item, inset by the left and right
 * padding. The callback can hide the line under single items (for example banners).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public interface DividerCallback {
        boolean hideDivider(int position);
    }

    private static final int DIVIDER_HEIGHT = 1;
    private final Paint mPaint = new Paint();
    private final int mPaddingLeft;
    private final int mPaddingRight;
    private DividerCallback mDividerCallback;

    public DividerItemDecoration(Context context, int color, int paddingLeft, int paddingRight) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
    }

    public void setDividerCallback(DividerCallback callback) {
        mDividerCallback = callback;
    }

    private boolean isHidden(int position) {
        // A child without an adapter position, such as one being removed, gets neither a gap nor a
        // line.
        return position == RecyclerView.NO_POSITION
                || (mDividerCallback != null && mDividerCallback.hideDivider(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is offset; a hidden row gets no gap at all.
        outRect.set(0, 0, 0, isHidden(parent.getChildAdapterPosition(view)) ? 0 : DIVIDER_HEIGHT);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line spans the content width minus the extra insets; a width of 1080 with no list
        // padding and insets of 48 gives 48 to 1032.
        int left = parent.getPaddingLeft() + mPaddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mPaddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isHidden(parent.getChildAdapterPosition(child))) {
                continue;
            }
            // Starts below the child's bottom margin, which is where the offset from
            // getItemOffsets begins.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + DIVIDER_HEIGHT, mPaint);
        }
    }
}

/*
 * Lays children out left to right in at most two rows, and puts a "..." marker view where a third
 * row would begin. onMeasure measures every child unconstrained, computes each child's rectangle
 * and stores it in childPositions keyed by the view. It also counts how many children fit in
 * visibleCount. onLayout depends on that pass: it places only the counted children from their
 * stored rectangles and puts the marker 5px after the last one.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.commutingcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.basemodules.util.BaseUtils;

import app.log.AppLog;

import java.util.Hashtable;

class AutoWrapLinearlayout extends LinearLayout {

    /**
     * Written by onMeasure and read by onLayout. Entries for children later cut off are never
     * removed, so onLayout also checks visibleCount.
     */
    Hashtable childPositions = new Hashtable();
    private Context context;
    private boolean overflowed = false;
    private TextView moreView;
    int curLeft;
    int lineTop;
    int curRight;
    int totalHeight;
    /**
     * Leading children that fit in two rows, reduced by one when the marker needs the last slot.
     */
    private int visibleCount = 0;
    private int lineSpacing;

    public AutoWrapLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        moreView = new TextView(getContext());
        moreView.setHeight(BaseUtils.dpToPx(context, 24));
        moreView.setWidth(BaseUtils.dpToPx(context, 24));
        moreView.setText("...");
        lineSpacing = BaseUtils.dpToPx(context, 8);
    }

    /**
     * Recursive left edge of the child at index when it is the count-th item of its row: left
     * padding plus the widths of the count previous children, each followed by a 5px gap. For
     * example, padding 10 and previous widths 40 and 60 give 10+40+5+60+5 = 120. count must not
     * exceed index.
     */
    public int getChildLeft(int count, int index) {
        int left = getPaddingLeft();
        if (count > 0) {
            left = getChildLeft(count - 1, index - 1) + getChildAt(index - 1).getMeasuredWidth()
                + 5;
        }
        return left;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        AppLog.debugLegacy("AutoWrapLinearlayout",
            "onLayout: showChildedCount = " + visibleCount + ", count = " + count);
        int childR = 0;
        int childT = 0;
        int childB = 0;
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            Position pos = ((Position) childPositions.get(v));
            // A child below visibleCount that has no stored position is skipped.
            if (pos != null && i < visibleCount) {
                v.layout(pos.left, pos.top, pos.right, pos.bottom);
                childR = pos.right;
                childT = pos.top;
                childB = pos.bottom;
            } else if (i >= visibleCount) {
                int childL = childR + 5;
                childR = BaseUtils.dpToPx(context, 24) + childL;
                AppLog.debugLegacy("AutoWrapLinearlayout", "onLayout: " + moreView.getText());
                moreView.layout(childL, childT, childR, childB);
                return;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        int lineWidth = 0;
        int lineNum = 1;
        int count = getChildCount();
        curLeft = 0;
        curRight = 0;
        lineTop = 0;
        totalHeight = 0;
        int lineHeight = 0;
        overflowed = false;
        visibleCount = 0;
        int startIndex = 0;

        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            Position position;
            // A MeasureSpec of 0 is UNSPECIFIED with size 0, so each child reports its natural
            // size whatever this view's width is.
            child.measure(0, 0);

            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            lineWidth += width;
            position = new Position();
            // Counting from startIndex restarts the left edge on each row.
            curLeft = getChildLeft(index - startIndex, index);
            curRight = curLeft + child.getMeasuredWidth();

            // A width of 0 (unspecified) never wraps, so everything stays on one line. The right
            // edge includes the padding and the 5px gaps.
            if (curRight >= specSize && specSize > 0) {
                lineNum++;
                // A third row would start here, so the loop stops and the marker is shown instead.
                if (lineNum > 2) {
                    overflowed = true;
                    // lineWidth minus the current child is the width of the second row's children,
                    // without padding or gaps. If adding the 24dp marker exceeds the width, that
                    // row's last child is dropped from visibleCount to make room.
                    if ((lineWidth - width + BaseUtils.dpToPx(context, 24)) > specSize) {
                        visibleCount--;
                    }
                    try {
                        // The marker may still be attached from an earlier pass. Removing it first
                        // avoids adding a view that already has a parent, which throws.
                        if (moreView.getParent() != null) {
                            ViewGroup parent = (ViewGroup) moreView.getParent();
                            if (parent != null) {
                                parent.removeView(moreView);
                            }
                        }
                    } catch (Exception e) {
                        AppLog.debugLegacyWithThrowable("AutoWrapLinearlayout", "onMeasure: e = ", e);
                    }
                    addView(moreView);
                    break;
                }

                // The new row's top moves down by this child's height, not the tallest height on
                // the previous row, plus lineSpacing.
                lineTop += height;
                // A wrapped child starts at 0, not at the left padding.
                curLeft = 0;
                curRight = child.getMeasuredWidth();
                if (index != 0) {
                    lineTop += lineSpacing;
                }
                startIndex = index;
                lineWidth = width;
            }

            // The view's height ends up as the bottom of the last child placed.
            totalHeight = lineTop + child.getMeasuredHeight();
            lineHeight = lineTop;

            position.left = curLeft;
            position.top = lineHeight;
            position.right = curRight;
            position.bottom = totalHeight;

            AppLog.debugLegacy("AutoWrapLinearlayout",
                "onMeasure: chiled index = " + index + ", position = " + position);
            childPositions.put(child, position);

            visibleCount++;
        }


        // The height spec is ignored; the width is the spec's size, which is 0 when unspecified.
        setMeasuredDimension(specSize, totalHeight);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get 0x0 pixels. onMeasure measures them directly and does
        // not read these params.
        return new LayoutParams(0, 0);
    }

    private class Position {
        int left, top, right, bottom;

        @Override
        public String toString() {
            return "Position{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
        }
    }
}

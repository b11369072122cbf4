/*
 * Arranges child views left to right in at most two rows, with 5px gaps between neighbours and an
 * 8dp gap between rows, and puts a 24dp "..." text view where the children that do not fit would
 * go. onMeasure computes a box for each child, stores it in the positions table keyed by that
 * child and counts the children that fit in shownChildCount. onLayout then reads those boxes and
 * that count back, so it depends on a measure pass having run first. The fields left, top, right
 * and bottom are running edges used only during that measure pass.
 */
package com.vivo.hiboard.card.recommandcard.commutingcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.common.log.HiLogger;

import java.util.Hashtable;

class AutoWrapLinearlayout extends LinearLayout {
    /**
     * Filled by onMeasure and read by onLayout; keys are child View objects and values are
     * Position boxes.
     */
    Hashtable positions = new Hashtable();
    int left;
    int right;
    int top;
    int bottom;
    private boolean overflowed = false;
    private int shownChildCount = 0;
    private TextView ellipsisView;
    private int rowGap;
    private Context context;
    public AutoWrapLinearlayout(Context context) {
        this(context, null);
    }

    public AutoWrapLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
            ellipsisView = new TextView(getContext());
            ellipsisView.setHeight(BaseUtils.dp2px(context,24));
            ellipsisView.setWidth(BaseUtils.dp2px(context,24));
            ellipsisView.setText("...");
        rowGap = BaseUtils.dp2px(context,8);
    }

    // Lays children out in at most two rows; once a third row would be needed,
    // the "..." view is appended and measuring stops.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        int childWidthSum = 0;
        int lastIndex = 0;
        top = 0;
        bottom = 0;
        int row = 1;
        left = 0;
        right = 0;
        overflowed = false;
        shownChildCount = 0;
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            // A spec of 0 is UNSPECIFIED with size 0, so each child reports its natural size
            // whatever its layout params say.
            child.measure(0, 0);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            childWidthSum += width;
            Position position = new Position();
            // index - lastIndex is how many earlier children already sit in the current row, so
            // the offset is counted from that row's first child.
            left = getLeftOffset(index - lastIndex, index);
            right = left + child.getMeasuredWidth();
            // The test uses >=, so a child that would end exactly at selfWidth still wraps. The
            // right edge includes the padding and the 5px gaps.
            if ((right >= selfWidth) && (selfWidth > 0)) {
                row++;
                if (row > 2) {
                    overflowed = true;
                    // Checks whether the earlier widths in the row plus the 24dp ellipsis exceed
                    // the width; e.g. selfWidth 300, earlier widths 120 and 130 and a 72px
                    // ellipsis give 322 > 300, so one more child is hidden. Gaps and padding are
                    // not counted in this sum.
                    if (childWidthSum - width + BaseUtils.dp2px(context,24) > selfWidth) {
                        shownChildCount--;
                    }
                    try {
                        // The ellipsis must be detached from any parent first, because addView
                        // throws if the child already has one.
                        if (ellipsisView.getParent() != null) {
                            final ViewGroup p = (ViewGroup) ellipsisView.getParent();
                            if (p != null) {
                                p.removeView(ellipsisView);
                            }
                        }
                    } catch (Exception e) {
                        HiLogger.debug("AutoWrapLinearlayout", "onMeasure: e = " + e);
                    }
                    addView(ellipsisView);
                    break;
                }
                // The next row starts below the wrapping child's own height, plus rowGap unless
                // the very first child wrapped, and at x 0 rather than at the left padding.
                top += height;
                left = 0;
                right = left + child.getMeasuredWidth();
                if (index != 0) {
                    top += rowGap;
                }
                // Restarts the row's width sum and row start at the child that wrapped.
                childWidthSum = width;
                lastIndex = index;
            }
            // The bottom comes from the current child's height, so children of different heights
            // in one row get different bottoms.
            bottom = top + child.getMeasuredHeight();
            position.left = left;
            position.top = top;
            position.right = right;
            position.bottom = bottom;
            HiLogger.debug("AutoWrapLinearlayout", "onMeasure: chiled index = " + index + ", position = " + position);
            positions.put(child, position);
            shownChildCount++;
        }
        // Height is the bottom of the last placed child, so zero children give height 0, and no
        // bottom padding is added.
        setMeasuredDimension(selfWidth, bottom);
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // These sizes are ignored while measuring, since children are measured with unspecified
        // specs; they apply to views added without params, such as the ellipsis.
        return new LinearLayout.LayoutParams(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int l1 = 0;
        int t1 = 0;
        int r1 = 0;
        int b1 = 0;
        int childCount = getChildCount();
        HiLogger.debug("AutoWrapLinearlayout", "onLayout: showChildedCount = " + shownChildCount + ", count = " + childCount);
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            Position position = (Position) positions.get(childView);
            // Only the first shownChildCount children are placed. The first later child triggers
            // placing the ellipsis 5px right of the last shown child, on that child's row.
            if ((position != null) && (i < shownChildCount)) {
                childView.layout(position.left, position.top, position.right, position.bottom);
                // Keeps the last placed child's box so the ellipsis can be placed on its row with
                // the same top and bottom.
                t1 = position.top;
                r1 = position.right;
                b1 = position.bottom;
            } else if (i >= shownChildCount) {
                l1 = r1 + 5;
                r1 = l1 + BaseUtils.dp2px(context,24);
                HiLogger.debug("AutoWrapLinearlayout", "onLayout: " + ellipsisView.getText());
                ellipsisView.layout(l1, t1, r1, b1);
                break;
            }
        }
    }

    /**
     * Recursively adds the widths of the childCount children before currentIndex, each plus 5px,
     * to the left padding; e.g. getLeftOffset(2, 4) = paddingLeft + width(2) + width(3) + 10.
     * Those children must already be measured.
     */
    public int getLeftOffset(int childCount, int currentIndex) {
        if (childCount > 0) {
            return getLeftOffset(childCount - 1, currentIndex - 1)
                    + getChildAt(currentIndex - 1).getMeasuredWidth() + 5;
        } else {
            return getPaddingLeft();
        }
    }

    /**
     * Box of one child in this view's coordinates, as computed in onMeasure.
     */
    private class Position {
        int left;
        int top;
        int right;
        int bottom;

        @Override
        public String toString() {
            return "Position{"
                    + "left=" + left
                    + ", top=" + top
                    + ", right=" + right
                    + ", bottom=" + bottom
                    + '}';
        }
    }
}

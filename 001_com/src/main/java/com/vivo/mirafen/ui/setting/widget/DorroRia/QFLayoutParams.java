/*
 * Layout params that carry a child's grid column and row, and compute its pixel position and size
 * from cell size, gaps and margins.
 */
package com.vivo.mirafen.ui.setting.widget.DorroRia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class QFLayoutParams extends ViewGroup.MarginLayoutParams {

    /**
     * Indicates whether this child is, or requires layout
     */
    public boolean needsLayout = true;

    /**
     * Indicates this layout was stateChanged
     */
    private boolean stateChanged = false;
    private boolean isCenterX = true;
    private boolean isCenterY = true;

    // x pos. and y pos. in the full workspace
    public int x, y;

    // view在workspace中的位置，即xy
    public int column;
    public int row;

    public QFLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    /**
     * stateChanged reflects only the latest call: it is true when either centering flag differs
     * from the stored one, and a repeat with the same flags clears it.
     */
    public void updateState(boolean centerY, boolean centerX) {
        if (isCenterX != centerX || isCenterY != centerY) {
            stateChanged = true;
            isCenterX = centerX;
            isCenterY = centerY;
        } else {
            stateChanged = false;
        }
    }

    /**
     * hspan is stored as column and vspan as row; the size stays MATCH_PARENT until computeBounds
     * sets it.
     */
    public QFLayoutParams(int hspan, int vspan) {
        super(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
        this.column = hspan;
        this.row = vspan;
    }

    public void computeBounds(int cellWidth, int cellHeight, int widthGap, int heightGap) {
        if(needsLayout || stateChanged) {
            // For example, column 2, cellWidth 100, widthGap 10 and leftMargin 5 give x = 225.
            // Width is the cell size minus both margins, so gaps never widen a child.
            x = column * (cellWidth + widthGap) + leftMargin;
            y = row * (cellHeight + heightGap) + topMargin;
            width = cellWidth - leftMargin - rightMargin;
            height = cellHeight - topMargin - bottomMargin;
        }
    }
}

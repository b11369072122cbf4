/*
 * Layout params that place a child in a grid by cell coordinates; computeLayout converts them into
 * a pixel position and size.
 */
package com.vivo.mirafen.card.customcard.dorroria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class QFLayoutParams extends ViewGroup.MarginLayoutParams {
    public boolean autoLayout = true;
    public int cellX;
    public int cellY;
    public int pixelX;
    public int pixelY;

    public QFLayoutParams(int cellX, int cellY) {
        // Both sizes start as MATCH_PARENT (-1) and are replaced by computeLayout while autoLayout
        // is true.
        super(-1, -1);
        this.cellX = cellX;
        this.cellY = cellY;
    }

    public QFLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    /**
     * Pixel position is the cell origin plus the leading margin, and margins are subtracted from
     * the cell size. Example: cellX 2, cellWidth 100, widthGap 10 and leftMargin 5 give pixelX
     * 225.
     */
    public void computeLayout(int cellWidth, int cellHeight, int widthGap, int heightGap) {
        if (autoLayout) {
            pixelX = cellX * (cellWidth + widthGap) + leftMargin;
            pixelY = cellY * (cellHeight + heightGap) + topMargin;
            width = cellWidth - leftMargin - rightMargin;
            height = cellHeight - topMargin - bottomMargin;
        }
    }
}

/*
 * Places cells on a plain grid with no wrapping: x and y are the cell index times (cell size +
 * gap), with margins optionally added. The column count is fixed at 3 and getGap() returns 0, and
 * neither enters the position formulas.
 */
package com.vivo.mirafen.ui.widget.drag

/**
 * 固定 3 列布局策略，无额外 gap。
 */
class FixedColumnGridPositioner : GridPositioner {
    private val columns = 3

    override fun getColumnCount(): Int = columns

    override fun getGap(): Int {
        return 0
    }

    override fun getX(cellX: Int, cellWidth: Int, widthGap: Int, cellY: Int): Int {
        return cellX * (cellWidth + widthGap)
    }

    override fun getY(cellX: Int, cellY: Int, cellHeight: Int, heightGap: Int): Int {
        return cellY * (cellHeight + heightGap)
    }

    override fun getXWithLeftMargin(cellX: Int, cellWidth: Int, widthGap: Int, leftMargin: Int, cellY: Int): Int {
        return cellX * (cellWidth + widthGap) + leftMargin
    }

    /**
     * The row comes only from cellY: cellY 2, cellHeight 100, heightGap 10 and topMargin 5 give
     * 225.
     */
    override fun getYWithTopMargin(cellY: Int, cellHeight: Int, heightGap: Int, topMargin: Int, cellX: Int): Int {
        return cellY * (cellHeight + heightGap) + topMargin
    }

    override fun getContentWidth(cellWidth: Int, leftMargin: Int, rightMargin: Int): Int =
        cellWidth - leftMargin - rightMargin

    override fun getContentHeight(cellHeight: Int, topMargin: Int, bottomMargin: Int): Int =
        cellHeight - topMargin - bottomMargin
}

/*
 * Places cells on a plain grid with no wrapping and no extra item gap; each coordinate is
 * multiplied by cell size plus gap.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget

class LinearLayoutComputer : LayoutComputer {

    /**
     * Here the second parameter is named cellWidth, not cellY as in the interface. Values still
     * arrive in the interface order: column, row, cell width, gap.
     */
    override fun getX(cellX: Int, cellWidth: Int, widthGap: Int, cellY: Int): Int {
        // Given the interface order, this is column times (cell width plus gap), and the row is
        // not used: cellX 3, width 100 and gap 10 give 330.
        return cellX * (widthGap + cellY)
    }

    /**
     * Reads the shared count that BaseLayoutComputer.setSplitScreen can change.
     */
    override fun getColumnCount(): Int = CydaViaLayout.MAX_WIDTH_ITEM_COUNT

    override fun getY(cellX: Int, cellY: Int, cellHeight: Int, heightGap: Int): Int {
        return cellY * (cellHeight + heightGap)
    }

    override fun getItemGap(): Int {
        return 0
    }

    override fun getYWithTopMargin(
        cellY: Int,
        cellHeight: Int,
        heightGap: Int,
        topMargin: Int,
        cellX: Int
    ): Int {
        return cellY * (cellHeight + heightGap) + topMargin
    }

    override fun getXWithLeftMargin(
        cellX: Int,
        cellWidth: Int,
        widthGap: Int,
        leftMargin: Int,
        cellY: Int
    ): Int {
        return cellX * (cellWidth + widthGap) + leftMargin
    }

    override fun getInnerWidth(cellWidth: Int, leftMargin: Int, rightMargin: Int): Int {
        return cellWidth - leftMargin - rightMargin
    }

    override fun getInnerHeight(cellHeight: Int, topMargin: Int, bottomMargin: Int): Int {
        return cellHeight - topMargin - bottomMargin
    }
}

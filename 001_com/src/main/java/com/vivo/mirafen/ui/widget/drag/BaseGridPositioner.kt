/*
 * Maps cell coordinates onto a grid of getColumns() columns, which is 5 unless setColumns changes
 * it. Each cellY counts as a row of getDefaultColumns() cells, which is 3. The linear index cellX
 * + cellY * getDefaultColumns() drives both axes: getX and getXWithLeftMargin pass it to
 * getWrappedX, and getY and getYWithTopMargin divide it by getColumnCount() to pick the row. The
 * horizontal pitch is cellWidth + widthGap + getGap(), so subclasses change spacing by overriding
 * getGap.
 */
package com.vivo.mirafen.ui.widget.drag

/**
 * 默认 5 列的网格定位器基类，列数可通过 setColumns 修改。
 */
open class BaseGridPositioner : GridPositioner {
    /**
     * Must stay above zero, because getY, getYWithTopMargin and getWrappedX divide by it or take
     * the remainder by it.
     */
    private var columns = 5

    // 列数
    open fun getColumns(): Int {
        return columns
    }

    // 计算线性索引时每行的默认列数
    open fun getDefaultColumns(): Int {
        return GridPositioner.GridPositionerDefaults.getDefaultColumns(this)
    }

    // 设置列数
    open fun setColumns(col: Int) {
        columns = col
    }

    // 默认横向间距
    open fun getDefaultGap(): Int {
        // 取接口提供的默认值
        return GridPositioner.GridPositionerDefaults.getDefaultGap(this)
    }

    /**
     * 左边界 + 对应列（横向 GAP）
     */
    override fun getXWithLeftMargin(cellX: Int, cellWidth: Int, widthGap: Int, leftMargin: Int, cellY: Int): Int {
        val x = (getCellStep(widthGap) + cellWidth) * cellX + leftMargin
        return if (cellY > 0) {
            val realCellX = cellX + cellY * getDefaultColumns()
            getWrappedX(x, realCellX, cellWidth, widthGap, cellY)
        } else {
            x
        }
    }

    /**
     * 上边界 + 对应行（纵向 GAP）
     */
    override fun getYWithTopMargin(cellY: Int, cellHeight: Int, heightGap: Int, topMargin: Int, cellX: Int): Int {
        val realCellX = cellX + cellY * getDefaultColumns()
        // The vertical pitch uses heightGap only, without getGap(). An index still in row 0
        // returns topMargin unchanged.
        if (realCellX >= getColumnCount()) {
            return topMargin + ((realCellX / getColumnCount()) * (cellHeight + heightGap))
        }
        return topMargin
    }

    /**
     * 获取对应列（横向 GAP）
     */
    override fun getX(cellX: Int, cellY: Int, cellWidth: Int, widthGap: Int): Int {
        val x = cellX * (getCellStep(widthGap) + cellWidth)
        return if (cellY > 0) {
            val realCellX = cellX + cellY * getDefaultColumns()
            getWrappedX(x, realCellX, cellWidth, widthGap, cellY)
        } else {
            x
        }
    }

    /**
     * 获取对应行（纵向 GAP）
     */
    override fun getY(cellX: Int, cellY: Int, cellHeight: Int, heightGap: Int): Int {
        val realCellX = cellX + cellY * getDefaultColumns()
        if (realCellX >= getColumnCount()) {
            return (realCellX / getColumnCount()) * (cellHeight + heightGap)
        }
        return 0
    }

    override fun getColumnCount(): Int {
        return getColumns()
    }

    override fun getGap(): Int {
        // 取接口提供的默认值
        return getDefaultGap()
    }

    /**
     * 内容宽度 = cellWidth − leftMargin − rightMargin
     */
    override fun getContentWidth(cellWidth: Int, leftMargin: Int, rightMargin: Int): Int = cellWidth - leftMargin - rightMargin

    /**
     * 内容高度 = cellHeight − topMargin − bottomMargin
     */
    override fun getContentHeight(cellHeight: Int, topMargin: Int, bottomMargin: Int): Int = cellHeight - topMargin - bottomMargin

    // ----- 内部工具函数 -----

    private fun getCellStep(widthGap: Int): Int {
        return widthGap + getGap()
    }

    // 按列数把线性索引折算为实际的 x
    private fun getWrappedX(nowX: Int, realCellX: Int, cellWidth: Int, widthGap: Int, cellY: Int): Int {
        // Example with 5 columns, a default of 3 and a pitch of 151: cellX 1 and cellY 1 give
        // index 4, which is still in row 0, so x = 151 + 3 * 151 = 604, the fifth column.
        if (realCellX < getColumnCount()) {
            return nowX + cellY * getDefaultColumns() * (cellWidth + getCellStep(widthGap))
        }
        // Wrapped items restart from the left edge, keeping any leftMargin already included in
        // nowX by getXWithLeftMargin.
        val col = realCellX % getColumnCount()
        // Example: cellX 0 and cellY 2 give index 6, which is column 1 of row 1. The margin is
        // nowX - cellX * pitch, which is leftMargin (0 when called from getX), so x = 151.
        val margin = nowX - (realCellX - cellY * getDefaultColumns()) * (cellWidth + getCellStep(widthGap))
        return col * (cellWidth + getCellStep(widthGap)) + margin
    }
}

package com.vivo.mirafen.ui.widget.drag

/**
 * 抽象“网格定位器”接口（策略/适配器职责）
 * 只负责计算列式布局中的位置、间距与内容尺寸，不持有任何布局状态。
 */
interface GridPositioner {
    /**
     * 列数
     */
    fun getColumnCount(): Int

    /**
     * 横向间距（像素）
     */
    fun getGap(): Int

    /**
     * 根据列索引计算 x（不考虑左边界）
     */
    fun getX(cellX: Int, cellY: Int, cellWidth: Int, widthGap: Int): Int

    /**
     * 根据行索引计算 y（不考虑上边界）
     */
    fun getY(cellX: Int, cellY: Int, cellHeight: Int, heightGap: Int): Int

    /**
     * 在横向基础上，加上 leftMargin 的完整 x
     */
    fun getXWithLeftMargin(cellX: Int, cellWidth: Int, widthGap: Int, leftMargin: Int, cellY: Int): Int

    /**
     * 在纵向基础上，加上 topMargin 的完整 y
     */
    fun getYWithTopMargin(cellY: Int, cellHeight: Int, heightGap: Int, topMargin: Int, cellX: Int): Int

    /**
     * 内容宽度 = cellWidth - leftMargin - rightMargin（纯计算）
     */
    fun getContentWidth(cellWidth: Int, leftMargin: Int, rightMargin: Int): Int

    /**
     * 内容高度 = cellHeight - topMargin - bottomMargin（纯计算）
     */
    fun getContentHeight(cellHeight: Int, topMargin: Int, bottomMargin: Int): Int

    /**
     * （可选）提供一些默认值，便于具体实现复用
     */
    object GridPositionerDefaults {
        /**
         * The positioner argument is ignored; every caller gets the same constants.
         */
        fun getDefaultGap(positioner: GridPositioner): Int = 41
        /**
         * BaseGridPositioner uses this as the row width when turning (cellX, cellY) into a linear
         * index.
         */
        fun getDefaultColumns(positioner: GridPositioner): Int = 3
    }
}

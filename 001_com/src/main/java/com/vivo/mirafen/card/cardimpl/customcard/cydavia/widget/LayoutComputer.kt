/*
 * Contract for turning a cell's column and row into pixel offsets, sizes inside margins, a column
 * count and an extra horizontal item gap.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget

interface LayoutComputer {

    /**
     * 获取结果
     * @param cellX [0, MAX]
     * @param cellY [0, any]
     * @param cellWidth
     * @param widthGap
     */
    fun getX(cellX: Int, cellY: Int, cellWidth: Int, widthGap: Int): Int

    fun getColumnCount(): Int

    fun getY(cellX: Int, cellY: Int, cellHeight: Int, heightGap: Int): Int

    fun getItemGap(): Int

    /**
     * In both margin variants, the second cell coordinate comes last.
     */
    fun getYWithTopMargin(cellY: Int, cellHeight: Int, heightGap: Int, topMargin: Int, cellX: Int): Int

    fun getXWithLeftMargin(cellX: Int, cellWidth: Int, widthGap: Int, leftMargin: Int, cellY: Int): Int

    fun getInnerWidth(cellWidth: Int, leftMargin: Int, rightMargin: Int): Int

    fun getInnerHeight(cellHeight: Int, topMargin: Int, bottomMargin: Int): Int
}

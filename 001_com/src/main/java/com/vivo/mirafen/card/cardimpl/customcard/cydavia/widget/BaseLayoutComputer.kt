/*
 * Maps a cell's column and row to pixel offsets in a grid that wraps into columnCount columns,
 * with the horizontal gap widened by getItemGap. Each position is first flattened to an index,
 * cellY times the shared CydaViaLayout.MAX_WIDTH_ITEM_COUNT plus cellX, and that index is then
 * divided by columnCount or reduced modulo it. columnCount starts at 7 or 9 depending on the OS
 * check, and setSplitScreen can lower it, so setIndent and setSplitScreen should run before
 * positions are read.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget

import app.log.AppLog
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2 as CydaViaUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2 as CommonSystemPropertyUtil

open class BaseLayoutComputer : LayoutComputer {
    /**
     * Columns per visual row, and the divisor used by getY and by the wrap in getWrappedX;
     * setSplitScreen may lower it to 5 or 4.
     */
    private var columnCount = if (SystemPropertyUtil2.isOsAtLeast15()) {
        7
    } else 9
    private val tag = "QSLayoutComputeNexInnterScreenImpl"

    private var indent = 0
    private var splitScreen = false

    private val defaultItemGap = 16

    private fun getTotalWidthGap(widthGap: Int): Int {
        return widthGap + getItemGap()
    }

    // 计算折行后的横向位置
    private fun getWrappedX(X: Int, ciInRow: Int, cellWidth: Int, widthGap: Int, topLayoutRow: Int): Int {
        // Below columnCount, the flat index keeps its unwrapped x shifted by topLayoutRow times
        // MAX_WIDTH_ITEM_COUNT cells; at or above it, x restarts from the remainder. With both
        // counts at 5, cellX 2 and cellY 1 give index 7, so x is 2 times (cellWidth plus total
        // gap).
        val x: Int
        x = if (ciInRow < columnCount) {
            X + topLayoutRow * CydaViaLayout.MAX_WIDTH_ITEM_COUNT * (cellWidth + getTotalWidthGap(widthGap))
        } else {
            (ciInRow % columnCount) * (cellWidth + getTotalWidthGap(widthGap))
        }
        return x
    }

    override fun getX(cellX: Int, cellY: Int, cellWidth: Int, widthGap: Int): Int {
        return (cellX * (cellWidth + getTotalWidthGap(widthGap))).let {
            if (cellY > 0) {
                val ciInRow = cellY * CydaViaLayout.MAX_WIDTH_ITEM_COUNT + cellX
                getWrappedX(it, ciInRow, cellWidth, widthGap, cellY)
            } else it
        }
    }

    override fun getColumnCount(): Int {
        return columnCount
    }

    override fun getY(cellX: Int, cellY: Int, cellHeight: Int, heightGap: Int): Int {
        val ciOfAll = cellY * CydaViaLayout.MAX_WIDTH_ITEM_COUNT + cellX
        // A flat index of 9 with columnCount 4 lands on row 2, so y is 2 times (cellHeight plus
        // heightGap); the item gap is not added vertically.
        return if (ciOfAll < columnCount) 0 else {
            val count = ciOfAll / columnCount
            return count * (cellHeight + heightGap)
        }
    }

    override fun getItemGap(): Int {
        // Only on OS 15 and later does the gap depend on indent, split-screen state and
        // columnCount; older systems use the fixed 16.
        val itemGap = if (SystemPropertyUtil2.isOsAtLeast15()) {
            CydaViaUtils.calculateItemWidth(indent, splitScreen, columnCount)
        } else {
            defaultItemGap
        }
        return itemGap
    }

    override fun getYWithTopMargin(cellY: Int, cellHeight: Int, heightGap: Int, topMargin: Int, cellX: Int): Int {
        val ciOfAll = cellY * CydaViaLayout.MAX_WIDTH_ITEM_COUNT + cellX
        return if (ciOfAll >= columnCount) {
            topMargin + (ciOfAll / columnCount) * (cellHeight + heightGap)
        } else topMargin
    }

    override fun getXWithLeftMargin(cellX: Int, cellWidth: Int, widthGap: Int, leftMargin: Int, cellY: Int): Int {
        return (cellX * (getTotalWidthGap(widthGap) + cellWidth) + leftMargin).let {
            if (cellY > 0) {
                val ciInRow = cellY * CydaViaLayout.MAX_WIDTH_ITEM_COUNT + cellX
                // The remainder branch drops the margin carried in the base x, so leftMargin is
                // added back only there.
                getWrappedX(it, ciInRow, cellWidth, widthGap, cellY) + if (ciInRow < columnCount) 0 else leftMargin
            } else it
        }
    }

    override fun getInnerWidth(cellWidth: Int, leftMargin: Int, rightMargin: Int): Int {
        return cellWidth - leftMargin - rightMargin
    }

    override fun getInnerHeight(cellHeight: Int, topMargin: Int, bottomMargin: Int): Int {
        return cellHeight - topMargin - bottomMargin
    }

    protected fun getMaxColumns(): Int {
        return columnCount
    }

    protected fun getIndent(): Int {
        return indent
    }

    protected fun isSplitScreen(): Boolean {
        return splitScreen
    }

    fun setIndent(indentValue: Int) {
        this.indent = indentValue
    }

    fun setSplitScreen(isSplitScreen: Boolean) {
        // Passing false only stores the flag, and columnCount keeps its current value.
        splitScreen = isSplitScreen
        // This also changes the shared CydaViaLayout.MAX_WIDTH_ITEM_COUNT, which affects
        // every computer and cell assignment. Leaving split screen never restores it.
        if (CommonSystemPropertyUtil.isRomVersionAtLeast15() && isSplitScreen) {
            columnCount = 5
            CydaViaLayout.MAX_WIDTH_ITEM_COUNT = 5
            // The gap is computed with the current indent, so setIndent should come first; a
            // negative gap at 5 columns drops both counts to 4.
            val itemGap = CydaViaUtils.calculateItemWidth(indent, isSplitScreen, columnCount)
            AppLog.info(tag, "setIsSplitScreen_itemGap: $itemGap")
            if (itemGap < 0) {
                columnCount = 4
                CydaViaLayout.MAX_WIDTH_ITEM_COUNT = 4
            }
        }
    }
}

/*
 * Same wrapping grid as its base, but getGap() is fixed at 77 instead of 41.
 */
package com.vivo.mirafen.ui.widget.drag

/**
 * 间距固定为 77 的网格定位器
 */
class DefaultGapGridPositioner: BaseGridPositioner() {
    private val gap = 77

    override fun getGap(): Int {
        return gap
    }
}

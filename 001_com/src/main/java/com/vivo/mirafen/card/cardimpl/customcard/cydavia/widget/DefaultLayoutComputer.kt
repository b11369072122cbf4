/*
 * Same grid layout as BaseLayoutComputer, with a wider fixed horizontal gap on systems before OS
 * 15.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget

import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2 as CydaViaUtils

/**
 * 默认的快应用布局计算
 */
class DefaultLayoutComputer : BaseLayoutComputer() {

    /**
     * Reads indent, split state and columns through the protected getters because the base fields
     * are private.
     */
    override fun getItemGap(): Int {
        val itemGap = if (SystemPropertyUtil2.isOsAtLeast15()) {
            CydaViaUtils.calculateItemWidth(getIndent(), isSplitScreen(), getMaxColumns())
        } else fallbackItemGap
        return itemGap
    }

    companion object {
        private val fallbackItemGap = 36
    }
}

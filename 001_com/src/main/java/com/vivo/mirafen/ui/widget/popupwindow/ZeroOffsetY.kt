/*
 * Shared no-argument () -> Int function that always returns 0.
 */
package com.vivo.mirafen.ui.widget.popupwindow

object ZeroOffsetY : () -> Int {
    override fun invoke(): Int {
        return 0
    }
}

/*
 * Shared (Boolean) -> Int function that ignores its argument and returns 0.
 */
package com.vivo.mirafen.ui.widget.popupwindow

object ZeroIntegerCallback : (Boolean) -> Int {
    override fun invoke(p1: Boolean): Int {
        return 0
    }
}

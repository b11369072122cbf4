/*
 * Private function object whose invoke returns false on every call.
 */
package com.vivo.mirafen.ui.widget.nested

private object SuppressStopToUnstable : () -> Boolean {
    override fun invoke() = false
}

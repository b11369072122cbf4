/*
 * Declares a single callback that hands implementers an integer mode value.
 */
package com.vivo.mirafen.ui.widget.preference

interface NewsModeListener {
    fun onModeChanged(mode: Int)
}

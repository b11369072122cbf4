/*
 * A function object with no parameters whose invoke does nothing when called.
 */
package com.vivo.mirafen.ui

object OnBackToMirafen : () -> Unit {
    override fun invoke() {
        // Does nothing
    }
}

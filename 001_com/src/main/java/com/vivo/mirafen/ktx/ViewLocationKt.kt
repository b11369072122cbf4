/*
 * Writes a view's window position into locationArray, measured as if its scale were 1.
 */
package com.vivo.mirafen.ktx

import android.view.View

fun View.getLocationIgnoringScale(locationArray: IntArray) {
    val scaleX = this.scaleX
    val scaleY = this.scaleY
    this.scaleX = 1.0f
    this.scaleY = 1.0f
    getLocationInWindow(locationArray)
    // The original scale is restored only when it differed.
    if (scaleX != 1.0f || scaleY != 1.0f) {
        this.scaleX = scaleX
        this.scaleY = scaleY
    }
}

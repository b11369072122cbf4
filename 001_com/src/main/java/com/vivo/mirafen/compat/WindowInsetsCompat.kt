package com.vivo.mirafen.compat

import android.graphics.Rect
import android.view.View

/**
 * Shared rect that receives the computed system window insets.
 */
val insetsRect
    get() = sharedInsetsRect

private val insetsRectCache = lazy { Rect() }

private val sharedInsetsRect
    get() = insetsRectCache.value

fun View.clearParentFitsSystemWindows() {
    var parent = this.parent
    while (parent is View) {
        if (parent.fitsSystemWindows) {
            parent.fitsSystemWindows = false
        }
        parent = parent.parent
    }
}

/**
 * Applies the system window insets as padding and passes the original insets on.
 */
fun View.attachInsetsListener() {
    setOnApplyWindowInsetsListener(ApplyWindowInsetsCompat(true))
}

/**
 * Applies the system window insets of the selected sides as padding (see
 * [ApplyWindowInsetsCompat]) and asks for the insets to be dispatched again.
 */
fun View.applySystemWindowInsets(ignoreConsumed: Boolean = false, insetsType: Int = 15) {
    setOnApplyWindowInsetsListener(ApplyWindowInsetsCompat(ignoreConsumed, insetsType))
    requestApplyInsets()
}

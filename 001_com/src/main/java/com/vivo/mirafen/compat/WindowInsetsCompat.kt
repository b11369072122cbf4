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

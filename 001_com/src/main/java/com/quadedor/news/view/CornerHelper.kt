/*
 * Clips a view to a CornerOutlineProvider outline; a null receiver does nothing.
 */
package com.quadedor.news.view

import android.view.View

@JvmOverloads
fun View?.setCornerClip(@CornerSide cornerSide: Int, radius: Float) {
    this?.clipToOutline = true
    this?.outlineProvider = CornerOutlineProvider(radius, cornerSide)
}

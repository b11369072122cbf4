/*
 * Extension helpers that clip a view to an oval or rounded-rectangle outline provider; a null
 * receiver makes each call a no-op.
 */
package com.vivo.mirafen.news.widget

import android.view.View
import com.vivo.mirafen.news.R

fun View?.setOvalOutline() {
    this?.clipToOutline = true
    this?.outlineProvider = OvalViewOutlineProvider()
}

@JvmOverloads
fun View?.setRoundRectOutline(cornerSide: Int = 255, allowG2Corner:
Boolean = false, radius: Float = this?.resources?.getDimension(R.dimen.news_image_radius) ?: 0f) {
    this?.clipToOutline = true
    this?.outlineProvider = RoundRectViewOutlineProvider(radius, cornerSide, allowG2Corner)
}

/*
 * Builds a rounded placeholder fill on the G2 rounded-corner drawable, using a night-mode-aware
 * colour, with the rounded corners chosen by the cornerType bitmask.
 */
package com.vivo.mirafen.news.widget.drawable

import android.content.Context
import com.vivo.mirafen.news.R

class NewsG2PlaceDrawable(context: Context, colorResId: Int,
                          cornerType: Int = 255,
                          radius: Float = context.resources.getDimension(R.dimen.news_image_radius)) : UiModeG2Drawable(context, colorResId) {
    /**
     * The default of 255 rounds all four corners, while 3 rounds only the corner given first to
     * setCornerRadii.
     */
    init {
        // every two bits of cornerType switch one corner on
        setCornerRadii(radius, cornerType and 3 != 0,
                cornerType and 12 != 0,
                cornerType and 48 != 0,
                cornerType and 192 != 0)
        setDrawG2RoundRectRadii(true, false)
    }
}

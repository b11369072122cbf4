/*
 * Builds a placeholder fill on a plain GradientDrawable with a night-mode-aware colour. A
 * cornerType of 255 rounds every corner with one radius, and any other value picks radii entries
 * bit by bit.
 */
package com.vivo.mirafen.news.widget.drawable

import android.content.Context
import com.vivo.mirafen.news.R
import kotlin.jvm.JvmOverloads

class NewsPlaceDrawable @JvmOverloads constructor(context: Context, colorResId: Int,
                                                  cornerType: Int = 255,
                                                  radius: Float = context.resources.getDimension(R.dimen.news_image_radius)) : UiModeGradientDrawable(context, colorResId) {
    init {
        if (cornerType == 255) {
            cornerRadius = radius
        } else {
            // bit i of cornerType enables entry i of the radii array
            val mRadii = FloatArray(8)
            // GradientDrawable radii are x,y pairs in the order top-left, top-right, bottom-right,
            // bottom-left. So 3 rounds only top-left, and 1 alone gives an x-only radius.
            for (i in 0..7) {
                mRadii[i] = if (cornerType and (1 shl i) != 0) radius else 0F
            }
            cornerRadii = mRadii
        }

    }
}

/*
 * Scales ViewPager2 pages linearly from full size at the centre down to 0.85 one page away, and
 * hides pages further off by setting their alpha to 0.
 */
package com.vivo.mirafen.ui.widget.banner

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Desc banner页滑动时的缩放动效
 */
class BannerTransformer : ViewPager2.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        if (position < -1) {
            view.alpha = 0F
        } else if (position in -1.0..1.0) {
            // Example: position 0.5 gives 1 - 0.5 * 0.15 = 0.925.
            val scaleFactor = 1 - abs(position) * (1 - 0.85F)

            view.scaleX = scaleFactor
            view.scaleY = scaleFactor
            view.alpha = 1F
        } else {
            // (1,+Infinity]
            // This page is way off-screen to the right.
            view.alpha = 0F
        }
    }
}

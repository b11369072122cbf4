/*
 * Shifts each ViewPager2 page vertically in proportion to its position, by 2 *
 * DensityUtils.dp2px(10f) per page of offset.
 */
package com.vivo.mirafen.ui.widget.banner

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.torviria.core.utils.DensityUtils

/**
 * Desc banner页滚动时页卡上下偏移动效
 */
class LargeBannerTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val offsetHeight = position * 2 * DensityUtils.dp2px(10f);
        // Beyond -1 the sign flips: position -2 gives a translationY of +4 * dp2px(10f), while
        // position -0.5 gives -dp2px(10f).
        if (position < -1) {
            page.translationY = -offsetHeight
        } else if (position <= 1) {
            page.translationY = offsetHeight
        } else {
            page.translationY = offsetHeight
        }
    }
}

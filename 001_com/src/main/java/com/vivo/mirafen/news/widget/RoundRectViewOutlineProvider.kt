/*
 * Builds a rounded-rect outline for a view, using a smooth path when allowed and supported, and a
 * standard round rect otherwise. For a side value, the rect is stretched past the view by the
 * radius on the opposite edge. Those corners fall outside the view, leaving only the named side
 * rounded. Any other value, including single corners, rounds all four.
 */
package com.vivo.mirafen.news.widget

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.torviria.core.utils.TorviRiaUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import kotlin.math.ceil

class RoundRectViewOutlineProvider(
        /**
         * 圆角半径
         */
        var radius: Float,
        /**
         * 圆角位置
         */
        var cornerSide: Int = CORNER_ALL,
        private var allowG2Corner: Boolean = false) : ViewOutlineProvider(){

    override fun getOutline(view: View, outline: Outline) {
        if (allowG2Corner && SystemPropertyUtil2.isSupportG2()) {
            when (cornerSide) {
                // Starting the rect at -radius pushes the left corners out of the view, so only
                // the right ones remain.
                CORNER_SIDE_RIGHT -> TorviRiaUtils.setSmoothRoundRect(outline, 0 - radius.toInt(), 0, view.width, view.height, radius, view)
                CORNER_SIDE_LEFT -> TorviRiaUtils.setSmoothRoundRect(outline, 0, 0, view.width + radius.toInt(), view.height, radius, view)
                CORNER_SIDE_BOTTOM -> TorviRiaUtils.setSmoothRoundRect(outline, 0, 0 - radius.toInt(), view.width, view.height, radius, view)
                CORNER_SIDE_TOP -> TorviRiaUtils.setSmoothRoundRect(outline, 0, 0, view.width, view.height + radius.toInt(), radius, view)
                else -> TorviRiaUtils.setSmoothRoundRect(outline, 0, 0, view.width, view.height, radius, view)
            }
        } else {
            // The fallback rounds the extension up, e.g. radius 12.4 gives 13, while the smooth
            // path truncates it to 12.
            val roundRadius = ceil(radius.toDouble()).toInt()
            outline.setRoundRect(0 - if (cornerSide == CORNER_SIDE_RIGHT) roundRadius else 0,
                    0 - if (cornerSide == CORNER_SIDE_BOTTOM) roundRadius else 0,
                    view.width + if (cornerSide == CORNER_SIDE_LEFT) roundRadius else 0,
                    view.height + if (cornerSide == CORNER_SIDE_TOP) roundRadius else 0,
                    radius)
        }
    }
}

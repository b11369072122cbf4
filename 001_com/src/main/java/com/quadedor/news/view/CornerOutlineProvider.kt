/*
 * Rounds only some corners of a view's outline by pushing one edge of the rounded rectangle
 * outward, so the corners on that edge fall outside the view and are clipped square.
 */
package com.quadedor.news.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import kotlin.math.ceil

/**
 * 只保留指定一侧圆角的裁切轮廓：将对侧向外扩出一个半径，使对侧圆角落在视图之外
 */
class CornerOutlineProvider(
    private var radius: Float,
    @CornerSide
    private var cornerSide: Int
) :
    ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        val radiusInt = ceil(radius.toDouble()).toInt()
        // cornerSide 60 moves the left edge out, 240 the top, 195 the right and 15 the bottom; any
        // other value rounds all four view corners.
        outline.setRoundRect(
            0 - if (cornerSide == 60) radiusInt else 0,
            0 - if (cornerSide == 240) radiusInt else 0,
            view.width + if (cornerSide == 195) radiusInt else 0,
            view.height + if (cornerSide == 15) radiusInt else 0,
            radius
        )
    }
}

/*
 * Builds rounded-corner drawables for news images and their backgrounds. Each factory picks
 * between two drawable families on RoundedCornerUtils.isG2RoundRect(), passing the same corner
 * choice to either one. Corners come from a cornerType bit mask with two bits per corner. The
 * array-based branches give each of the eight radii the radius when that radius's own bit is set.
 * The flag-based branches round a corner when either of its two bits is set.
 */
package com.quadedor.news.view

import android.content.Context
import android.graphics.drawable.Drawable
import com.quadedor.news.base.utils.RoundedCornerUtils
import com.quadedor.news.base.utils.ThemeColorUtils
import com.quadedor.news.bundle.R
import drawables.BaseGradientDrawable
import drawables.BaseRoundedDrawable
import drawables.CornerRadiusDrawable
import drawables.GlideBorderGradientDrawable
import drawables.GlideRoundedBorderDrawable
import drawables.PartialCornerDrawable

object CornerDrawableHelper {

    /**
     * Resolved once, when the object is first accessed, so a later change in what isOs15OrAbove()
     * reports is not picked up.
     */
    private val defaultImageColor = if (ThemeColorUtils.isOs15OrAbove()) {
        R.color.kn_news_item_default_image_color_os_5
    } else {
        R.color.kn_news_item_default_image_color
    }

    @JvmOverloads
    fun createImageDrawable(
        context: Context,
        colorResId: Int,
        cornerType: Int = 255,
        radius: Float = context.resources.getDimension(R.dimen.kn_news_image_radius),
        drawableResId: Int = 0
    ): Drawable {
        return if (RoundedCornerUtils.isG2RoundRect()) {
            PartialCornerDrawable(context, colorResId, cornerType, radius, drawableResId)
        } else {
            CornerRadiusDrawable(context, colorResId, cornerType, radius, drawableResId)
        }
    }

    /**
     * Stroke form of createImageDrawable: the fill plus a border of strokeWidth pixels in the image
     * border colour; a strokeWidth of 0 leaves the border off.
     */
    fun createImageBackground(
        context: Context,
        colorResId: Int,
        cornerType: Int,
        radius: Float,
        strokeWidth: Int
    ): Drawable {
        // A zero or negative width gets stroke colour 0, matching the KDoc's border-off case.
        val strokeColorResId = if (strokeWidth > 0) R.color.kn_news_border_image_color else 0
        return if (RoundedCornerUtils.isG2RoundRect()) {
            BaseRoundedDrawable(context, colorResId, strokeWidth, strokeColorResId, 0).also {
                // Each flag is true if either bit of its pair is set; e.g. cornerType 0x30 gives
                // false, false, true, false, and 0x10 alone gives the same.
                it.setCornerRadii(
                    radius,
                    cornerType and 0x3 != 0,
                    cornerType and 0xC != 0,
                    cornerType and 0x30 != 0,
                    cornerType and 0xC0 != 0
                )
            }
        } else {
            BaseGradientDrawable(context, colorResId, strokeWidth, strokeColorResId, 0f, 0f, 0).also {
                val radii = FloatArray(8)
                for (i in radii.indices) {
                    // Example: cornerType 0x0F puts radius in radii[0..3] and 0f in radii[4..7]; a
                    // lone bit such as 0x01 rounds only one of that corner's two radii.
                    radii[i] = if ((1 shl i) and cornerType != 0) radius else 0f
                }
                it.setCornerRadii(radii)
            }
        }
    }

    @JvmOverloads
    fun createCornerDrawable(
        context: Context,
        @CornerType cornerType: Int,
        radius: Float
    ): Drawable {
        // cornerType 每两位对应一个角（左上、右上、右下、左下）的 x/y 半径，255 表示全部圆角
        return if (RoundedCornerUtils.isG2RoundRect()) {
            GlideRoundedBorderDrawable(context).also {
                // Only the four corner flags are passed here; the flags use the same either-bit
                // rule as createImageBackground.
                it.setCorner(
                    cornerType and 3 != 0,
                    cornerType and 0xc != 0,
                    cornerType and 0x30 != 0,
                    cornerType and 0xc0 != 0
                )
            }
        } else {
            GlideBorderGradientDrawable(context).also {
                // For 255, no radii array is set, so the drawable keeps its own corners.
                if (cornerType != 255) {
                    val radii = FloatArray(8)
                    for (i in radii.indices) {
                        radii[i] = if ((1 shl i) and cornerType != 0) radius else 0f
                    }
                    it.setCornerRadii(radii)
                }
            }
        }
    }
}

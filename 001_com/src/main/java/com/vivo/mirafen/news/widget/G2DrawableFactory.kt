/*
 * Chooses placeholder and stroke drawables for news images. The choice depends on whether the
 * system reports G2 support, which each method reads again on every call through
 * SystemPropertyUtil2.isSupportG2(). The G2 branch builds NewsG2PlaceDrawable or
 * NewsG2StrokeDrawable. The other branch builds NewsDefaultDrawable, NewsStrokeDrawable or
 * NewsPlaceDrawable. The methods share no state, so they can be called in any order.
 */
package com.vivo.mirafen.news.widget

import android.content.Context
import android.graphics.drawable.Drawable
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.widget.drawable.NewsG2PlaceDrawable
import com.vivo.mirafen.news.widget.drawable.NewsG2StrokeDrawable
import com.vivo.mirafen.news.widget.drawable.NewsPlaceDrawable
import com.vivo.mirafen.news.widget.drawable.NewsStrokeDrawable
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import kotlin.jvm.JvmOverloads

/**
 * News G2图片工厂类
 */
object G2DrawableFactory {
    /**
     * Plain placeholder: with G2 it uses the fixed default image color, otherwise the one-argument
     * NewsDefaultDrawable.
     */
    fun getDrawableByRom(context: Context): Drawable {
        return if (SystemPropertyUtil2.isSupportG2()) {
            NewsG2PlaceDrawable(context, R.color.news_item_default_image_color_os_5)
        } else {
            NewsDefaultDrawable(context)
        }
    }

    /**
     * The left, middle and right variants differ only in the extra number each branch passes to
     * its constructor: 195 with 1, 0 with 3, and 60 with 2.
     */
    fun getLeftDrawableByRom(context: Context): Drawable {
        return if (SystemPropertyUtil2.isSupportG2()) NewsG2PlaceDrawable(
            context,
            R.color.news_item_default_image_color_os_5, 195
        ) else {
            NewsDefaultDrawable(context, 1)
        }
    }

    fun getMiddleDrawableByRom(context: Context): Drawable {
        return if (SystemPropertyUtil2.isSupportG2()) NewsG2PlaceDrawable(
            context,
            R.color.news_item_default_image_color_os_5, 0
        ) else {
            NewsDefaultDrawable(context, 3)
        }
    }

    fun getRightDrawableByRom(context: Context): Drawable {
        return if (SystemPropertyUtil2.isSupportG2()) NewsG2PlaceDrawable(
            context,
            R.color.news_item_default_image_color_os_5,
            60
        ) else {
            NewsDefaultDrawable(context, 2)
        }
    }

    /**
     * cornerType is a bit mask; the default 255 sets all eight low bits.
     */
    @JvmOverloads
    fun obtainNewsStrokeDrawable(
        context: Context,
        cornerType: Int = 255
    ): Drawable {
        var strokeDrawable: Drawable
        if (SystemPropertyUtil2.isSupportG2()) { // 适配g2描边的圆角样式
            val g2Drawable = NewsG2StrokeDrawable(context)
            // Each pair of bits turns one corner on if either bit is set: 0x0F rounds the first
            // two corners and leaves the last two square, and 255 rounds all four.
            g2Drawable.setCorner(
                cornerType and 0x03 != 0,
                cornerType and 0x0C != 0,
                cornerType and 0x30 != 0,
                cornerType and 0xC0 != 0
            )
            strokeDrawable = g2Drawable
        } else {
            strokeDrawable = NewsStrokeDrawable(context)
            // With 255 the drawable's own corners are left untouched. Otherwise 0x0F, for example,
            // gives radius in entries 0 to 3 and 0 in entries 4 to 7, and bits above 7 are
            // ignored. The cast below is needed because strokeDrawable is typed as Drawable.
            if (cornerType != 255) {
                // cornerType 的第 i 位决定圆角数组第 i 项是否使用圆角半径
                val radius = strokeDrawable.getCornerRadius()
                val radii = FloatArray(8)
                for (i in 0..7) {
                    radii[i] =
                        if (cornerType and (1 shl i) != 0)
                            radius
                        else 0f
                }
                (strokeDrawable as NewsStrokeDrawable).setCornerRadii(radii)
            }
        }
        return strokeDrawable
    }

    @JvmOverloads
    fun obtainNewsPlaceDrawable(
        context: Context,
        colorResId: Int,
        cornerType: Int = 255,
        adapterG2Corner: Boolean = false,
        radius: Float = context.resources.getDimension(R.dimen.news_image_radius)
    ): Drawable {
        // The G2 drawable is used only when the caller opts in with adapterG2Corner and the system
        // supports G2. Both branches get the same color, cornerType and radius, and radius
        // defaults to news_image_radius read from the context on each call.
        return if (adapterG2Corner && SystemPropertyUtil2.isSupportG2()) NewsG2PlaceDrawable(
            context,
            colorResId,
            cornerType,
            radius
        ) else {
            NewsPlaceDrawable(context, colorResId, cornerType, radius)
        }
    }
}

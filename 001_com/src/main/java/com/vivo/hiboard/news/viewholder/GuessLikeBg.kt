/*
 * Fills a rounded rectangle whose top edge rises into a tab over one of three equal columns,
 * chosen by setIndex. The outline is cached in bgPath and rebuilt only from onBoundsChange, and
 * from setIndex when the index actually changes, so draw just fills the stored path with paint.
 * Before bounds are set the path is empty and nothing shows. Outside the tab the top edge sits
 * tabHeight lower.
 */
package com.vivo.hiboard.news.viewholder

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

private class GuessLikeBg(val radius: Float, val tabHeight: Float, color: Int) :
    Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bgPath = Path()
    private var index = 0
    private val dia = 2 * radius

    
    /**
     * Each tab side slants outward by this amount at its base; with tabHeight 36 it is 4.
     */
    private val standOut = tabHeight / 9

    init {
        setColor(color)
    }

    /**
     * Traces the outline in screen-clockwise order from the bottom-left corner, up the left side,
     * across the top and down to the bottom-right corner. Each arcTo joins its start to the
     * previous point with a straight line, so the 80-degree tab corners are linked by slanted
     * edges. With a width of 300 each column is 100 wide, and index 1 raises the span from 100 to
     * 200.
     */
    private fun buildPath() {
        val innerRect = RectF(bounds)
        val l = innerRect.left
        val t = innerRect.top
        val r = innerRect.right
        val b = innerRect.bottom
        val tabWidth = innerRect.width() / 3f

        bgPath.reset()
        bgPath.arcTo(l, b - dia, l + dia, b, 90f, 90f, false)
        // Any other index adds no top edge, leaving only the strip between the two bottom corners.
        when (index) {
            0 -> {
                bgPath.arcTo(l, t, l + dia, t + dia, 180f, 90f, false)
                bgPath.arcTo(l + tabWidth - dia, t, l + tabWidth, t + dia, 270f, 80f, false)
                // A concave arc sweeping backwards from 170 to 90 degrees turns the slanted tab
                // side into the lowered top edge, its circle shifted right by standOut.
                bgPath.arcTo(
                    l + tabWidth + standOut,
                    t + tabHeight - dia,
                    l + tabWidth + standOut + dia,
                    t + tabHeight,
                    170f,
                    -80f,
                    false
                )
                bgPath.arcTo(r - dia, t + tabHeight, r, t + tabHeight + dia, 270f, 90f, false)
            }
            1 -> {
                bgPath.arcTo(l, t + tabHeight, l + dia, t + tabHeight + dia, 180f, 90f, false)
                // Mirror of the index-0 flare: the lowered edge curves up into the tab's left
                // side, offset left by standOut.
                bgPath.arcTo(
                    l + tabWidth * 1 - standOut - dia,
                    t + tabHeight - dia,
                    l + tabWidth * 1 - standOut,
                    t + tabHeight,
                    90f,
                    -80f,
                    false
                )
                bgPath.arcTo(l + tabWidth, t, l + tabWidth + dia, t + dia, 190f, 80f, false)
                bgPath.arcTo(
                    l + tabWidth * 2 - dia,
                    t,
                    l + tabWidth * 2,
                    t + dia,
                    270f,
                    80f,
                    false
                )
                bgPath.arcTo(
                    l + tabWidth * 2 + standOut,
                    t + tabHeight - dia,
                    l + tabWidth * 2 + standOut + dia,
                    t + tabHeight,
                    170f,
                    -80f,
                    false
                )
                bgPath.arcTo(
                    r - dia,
                    t + tabHeight,
                    r,
                    t + tabHeight + dia,
                    270f,
                    90f,
                    false
                )
            }
            2 -> {
                bgPath.arcTo(l, t + tabHeight, l + dia, t + tabHeight + dia, 180f, 90f, false)
                bgPath.arcTo(
                    l + tabWidth * 2 - standOut - dia,
                    t + tabHeight - dia,
                    l + tabWidth * 2 - standOut,
                    t + tabHeight,
                    90f,
                    -80f,
                    false
                )
                bgPath.arcTo(l + tabWidth * 2, t, l + tabWidth * 2 + dia, t + dia, 190f, 80f, false)
                bgPath.arcTo(r - dia, t, r, t + dia, 270f, 90f, false)
            }
        }
        bgPath.arcTo(r - dia, b - dia, r, b, 0f, 90f, false)
        bgPath.close()
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(bgPath, paint)
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        buildPath()
    }

    /**
     * Invalidates only when the alpha really changes, whereas setColor invalidates on every call.
     */
    override fun setAlpha(alpha: Int) {
        if (paint.alpha != alpha) {
            paint.alpha = alpha
            invalidateSelf()
        }
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSPARENT

    fun setIndex(index: Int) {
        if (this.index != index) {
            this.index = index
            buildPath()
            invalidateSelf()
        }
    }
}

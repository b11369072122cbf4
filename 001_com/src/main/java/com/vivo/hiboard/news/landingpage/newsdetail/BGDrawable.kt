/*
 * Fills its whole bounds with one color except for a pill-shaped hole whose left and right come
 * from hollowBounds and whose bottom sits marginBottom above the bounds' bottom edge.
 * onBoundsChange rebuilds the path; updateHollow moves the hole and reruns that step, so draw only
 * fills the precomputed path.
 */
package com.vivo.hiboard.news.landingpage.newsdetail

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

internal class BGDrawable(
    color: Int,
    val hollowBounds: RectF,
    val marginBottom: Float
) : Drawable() {
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
    }
    private val bgPath: Path = Path()
    private val boundPath = Path()

    override fun draw(canvas: Canvas) {
        canvas.drawPath(bgPath, paint)
    }

    override fun setAlpha(alpha: Int) {
        if (paint.alpha != alpha) {
            paint.alpha = alpha
            invalidateSelf()
        }
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Only the horizontal span changes here; calling onBoundsChange with the current bounds
     * recomputes the vertical position and rebuilds both paths.
     */
    fun updateHollow(left: Float, right: Float) {
        hollowBounds.left = left
        hollowBounds.right = right
        onBoundsChange(bounds)
        invalidateSelf()
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        boundPath.reset()
        bgPath.reset()
        boundPath.addRect(RectF(bounds), Path.Direction.CW)
        // Keep the hollow anchored above the bottom edge
        hollowBounds.offsetTo(
            hollowBounds.left,
            bounds.bottom - marginBottom - hollowBounds.height()
        )
        // The radius is half the height, so both ends are full semicircles; e.g. bottom 2000,
        // marginBottom 6 and height 156 give a hole from y 1838 to 1994 with radius 78.
        bgPath.addRoundRect(
            hollowBounds.left,
            hollowBounds.top,
            hollowBounds.right,
            hollowBounds.bottom,
            hollowBounds.height() / 2,
            hollowBounds.height() / 2,
            Path.Direction.CW
        )
        // Cut the rounded hollow out of the full background
        bgPath.op(boundPath, Path.Op.XOR)
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSPARENT
    }
}

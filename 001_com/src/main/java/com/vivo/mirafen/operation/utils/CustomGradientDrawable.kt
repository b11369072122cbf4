/*
 * A Drawable that fills its bounds with a linear gradient of the given colors and stops along one
 * of four straight directions. The shader is rebuilt only when the bounds change, in
 * updateGradient, and draw just paints the bounds with whatever the paint holds. If a gradient
 * can't be built, a solid fill of the first color is used instead. Alpha and the color filter are
 * kept on the same paint.
 */
package com.vivo.mirafen.operation.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import app.log.AppLog

class CustomGradientDrawable(
    private val colors: IntArray,
    private val positions: FloatArray,
    private val orientation: GradientDrawable.Orientation
) : Drawable() {
    private val TAG: String = "CustomGradientDrawable"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var gradient: LinearGradient? = null

    init {
        paint.isAntiAlias = true
    }

    override fun draw(canvas: Canvas) {
        // Skips drawing when updateGradient has left no shader and a transparent color, which is
        // the state for empty bounds or empty input.
        if (paint.shader != null || paint.color != Color.TRANSPARENT) {
            canvas.drawRect(bounds, paint)
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        updateGradient(bounds)
    }

    private fun updateGradient(bounds: Rect) {
        // Empty bounds or empty arrays leave nothing to draw, so the paint is cleared to
        // transparent.
        if (bounds.isEmpty || colors.isEmpty() || positions.isEmpty()) {
            paint.shader = null
            paint.color = Color.TRANSPARENT
            return
        }

        // The four values are the start and end points of the gradient line. For example,
        // LEFT_RIGHT with bounds (0, 0, 100, 50) gives a line from (0, 0) to (100, 0). Diagonal
        // orientations fall through to top-to-bottom.
        val (x0, y0, x1, y1) = when (orientation) {
            GradientDrawable.Orientation.TOP_BOTTOM ->
                floatArrayOf(
                    bounds.left.toFloat(),
                    bounds.top.toFloat(),
                    bounds.left.toFloat(),
                    bounds.bottom.toFloat()
                )

            GradientDrawable.Orientation.BOTTOM_TOP ->
                floatArrayOf(
                    bounds.left.toFloat(),
                    bounds.bottom.toFloat(),
                    bounds.left.toFloat(),
                    bounds.top.toFloat()
                )

            GradientDrawable.Orientation.LEFT_RIGHT ->
                floatArrayOf(
                    bounds.left.toFloat(),
                    bounds.top.toFloat(),
                    bounds.right.toFloat(),
                    bounds.top.toFloat()
                )

            GradientDrawable.Orientation.RIGHT_LEFT ->
                floatArrayOf(
                    bounds.right.toFloat(),
                    bounds.top.toFloat(),
                    bounds.left.toFloat(),
                    bounds.top.toFloat()
                )

            else ->
                floatArrayOf(
                    bounds.left.toFloat(),
                    bounds.top.toFloat(),
                    bounds.left.toFloat(),
                    bounds.bottom.toFloat()
                )
        }
        try {
            // LinearGradient throws when colors and positions differ in length or when fewer than
            // two colors are given. CLAMP repeats the edge colors beyond the ends of the line.
            gradient = LinearGradient(x0, y0, x1, y1, colors, positions, Shader.TileMode.CLAMP)
            paint.shader = gradient
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "Error creating gradient", e)
            paint.shader = null
            // The fallback is a solid fill of the first color, or transparent when there are no
            // colors.
            paint.color = colors.firstOrNull() ?: Color.TRANSPARENT
        }
    }

    override fun setAlpha(alpha: Int) {
        // Values outside 0..255 are clamped, and the drawable is redrawn only when the alpha
        // actually changes.
        val newAlpha = alpha.coerceIn(0, 255)
        if (paint.alpha != newAlpha) {
            paint.alpha = newAlpha
            invalidateSelf()
        }
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        // Opacity follows only the paint alpha, whatever the gradient colors are: 0 is
        // transparent, 255 is opaque and any other value is translucent.
        return when (paint.alpha) {
            0 -> PixelFormat.TRANSPARENT
            255 -> PixelFormat.OPAQUE
            else -> PixelFormat.TRANSLUCENT
        }
    }

    override fun getAlpha(): Int {
        return paint.alpha
    }
}

/*
 * Draws a wrapped drawable with rounded corners by painting the corner areas with a clearing paint
 * inside an offscreen layer. rebuildPath keeps a corner-only path in step with the bounds, the
 * radius and the canvas's horizontal scale. The radius setter, onBoundsChange and draw all call
 * it, and draw compares the cached scaled radius with the current canvas scale to notice when the
 * scale has changed.
 */
package com.vivo.mirafen.news.widget.picviewer.viewpager

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

/**
 * Wraps a drawable and clears everything outside a rounded rectangle of [radius],
 * compensating the radius for the canvas scale.
 */
class RoundedCornersDrawable(drawable: Drawable?) : DrawableWrapper(drawable) {

    /**
     * A new value rebuilds the corner path and requests a redraw; zero or a negative value makes
     * draw skip rounding entirely.
     */
    var radius = 0F
        set(value) {
            if (field != value) {
                field = value
                rebuildPath()
                invalidateSelf()
            }
        }
    /**
     * Radius divided by the canvas x scale, so the corners keep their on-screen size: radius 24 at
     * scale 2 gives a path radius of 12, which the canvas scales back to 24.
     */
    private var scaledRadiusByCanvasMatrix = 1F

    private val clipPath = Path()
    private val overallPath = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private val matrix = Matrix()
    /**
     * Filled from the canvas matrix in draw; before the first rounded draw it holds zeros, so
     * rebuildPath falls back to a scale of 1.
     */
    private val matrixValues = FloatArray(9)

    private fun rebuildPath() {
        if (radius > 0) {
            scaledRadiusByCanvasMatrix = radius / matrixValues[Matrix.MSCALE_X].let { if (it > 0) it else 1F }
            clipPath.reset()
            clipPath.addRoundRect(
                bounds.left.toFloat(),
                bounds.top.toFloat(),
                bounds.right.toFloat(),
                bounds.bottom.toFloat(),
                scaledRadiusByCanvasMatrix,
                scaledRadiusByCanvasMatrix,
                Path.Direction.CW
            )

            // XOR of the rounded rect with this rect, which is one pixel larger on each side,
            // leaves only the four corner areas plus a one-pixel ring, and that is what draw
            // erases.
            overallPath.reset()
            overallPath.addRect(
                bounds.left.toFloat() - 1,
                bounds.top.toFloat() - 1,
                bounds.right.toFloat() + 1,
                bounds.bottom.toFloat() + 1,
                Path.Direction.CW
            )

            clipPath.op(overallPath, Path.Op.XOR)
        }
    }

    override fun draw(canvas: Canvas) {
        if (radius <= 0) {
            super.draw(canvas)
            return
        }

        canvas.getMatrix(matrix)
        matrix.getValues(matrixValues)
        // Recomputing here catches canvas scale changes that come without any bounds or radius
        // change.
        if (scaledRadiusByCanvasMatrix != radius / matrixValues[Matrix.MSCALE_X]) {
            rebuildPath()
        }

        // The layer covers the visible canvas mapped back into local coordinates by undoing
        // translation and scale, so the CLEAR paint erases only this drawable's pixels and not
        // what lies beneath.
        val saveCount = canvas.saveLayer(
            -matrixValues[Matrix.MTRANS_X] / matrixValues[Matrix.MSCALE_X],
            -matrixValues[Matrix.MTRANS_Y] / matrixValues[Matrix.MSCALE_Y],
            (canvas.width.toFloat() - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X],
            (canvas.height.toFloat() - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y],
            null
        )

        super.draw(canvas)
        // Clears the corner areas inside the layer; restoreToCount then composites the rounded
        // result onto the canvas.
        canvas.drawPath(clipPath, paint)
        canvas.restoreToCount(saveCount)
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        rebuildPath()
    }
}

package com.torviria.core.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Rounded-corner helpers of the widget toolkit: corner radius arrays, round-rect paths, drawing,
 * and outline clipping of views. Corner flags and radius arrays go top-left, top-right,
 * bottom-right, bottom-left (the order of [Path.addRoundRect]'s radii).
 */
object TorviRiaUtils {

    /** Eight radii (x, y per corner) with [radius] on the corners whose flag is set. */
    @JvmStatic
    fun cornerRadii(radius: Float, topLeft: Boolean, topRight: Boolean, bottomRight: Boolean, bottomLeft: Boolean): FloatArray {
        val tl = if (topLeft) radius else 0f
        val tr = if (topRight) radius else 0f
        val br = if (bottomRight) radius else 0f
        val bl = if (bottomLeft) radius else 0f
        return floatArrayOf(tl, tl, tr, tr, br, br, bl, bl)
    }

    @JvmStatic
    fun createCornerRadii(radius: Float, topLeft: Boolean, topRight: Boolean, bottomRight: Boolean, bottomLeft: Boolean): FloatArray =
        cornerRadii(radius, topLeft, topRight, bottomRight, bottomLeft)

    @JvmStatic
    fun drawRoundRect(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, radii: FloatArray, paint: Paint) {
        val path = Path()
        path.addRoundRect(RectF(left, top, right, bottom), radii, Path.Direction.CW)
        canvas.drawPath(path, paint)
    }

    @JvmStatic
    fun drawRoundRect(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, rx: Float, ry: Float, paint: Paint) {
        canvas.drawRoundRect(left, top, right, bottom, rx, ry, paint)
    }

    @JvmStatic
    fun drawCornerRect(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, radii: FloatArray, paint: Paint) {
        drawRoundRect(canvas, left, top, right, bottom, radii, paint)
    }

    @JvmStatic
    fun createRoundRectPath(left: Float, top: Float, right: Float, bottom: Float, radius: Float): Path {
        val path = Path()
        path.addRoundRect(RectF(left, top, right, bottom), radius, radius, Path.Direction.CW)
        return path
    }

    @JvmStatic
    fun getRoundRectPath(width: Int, height: Int, radius: Float): Path =
        createRoundRectPath(0f, 0f, width.toFloat(), height.toFloat(), radius)

    /** Path with every corner rounded by [fillet]. */
    @JvmStatic
    fun buildFilletPath(left: Float, top: Float, right: Float, bottom: Float, fillet: Float): Path =
        createRoundRectPath(left, top, right, bottom, fillet)

    /** Path with [fillet] on the corners whose flag is set and square corners elsewhere. */
    @JvmStatic
    fun buildCornerPath(left: Float, top: Float, right: Float, bottom: Float, fillet: Float,
                        topLeft: Boolean, topRight: Boolean, bottomRight: Boolean, bottomLeft: Boolean): Path {
        val path = Path()
        path.addRoundRect(RectF(left, top, right, bottom), cornerRadii(fillet, topLeft, topRight, bottomRight, bottomLeft), Path.Direction.CW)
        return path
    }

    /** Round-rect path whose top corners ([roundTop]) and bottom corners ([roundBottom]) are rounded. */
    @JvmStatic
    fun getG2RoundConerPath(left: Float, top: Float, right: Float, bottom: Float, radius: Float, roundTop: Boolean, roundBottom: Boolean): Path =
        buildCornerPath(left, top, right, bottom, radius, roundTop, roundTop, roundBottom, roundBottom)

    @JvmStatic
    fun setOutlineRoundRect(outline: Outline, left: Int, top: Int, right: Int, bottom: Int, radius: Float, view: View?) {
        outline.setRoundRect(left, top, right, bottom, radius)
    }

    @JvmStatic
    fun setSmoothRoundRect(outline: Outline, left: Int, top: Int, right: Int, bottom: Int, radius: Float, view: View?) {
        setOutlineRoundRect(outline, left, top, right, bottom, radius, view)
    }

    /** Clips [view] to its bounds with all corners rounded by [radius]. */
    @JvmStatic
    fun setViewRadius(view: View?, radius: Float) {
        if (view == null) {
            return
        }
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                setOutlineRoundRect(outline, 0, 0, v.width, v.height, radius, v)
            }
        }
        view.clipToOutline = radius > 0f
        view.invalidateOutline()
    }

    @JvmStatic
    fun setCornerRadius(view: View?, radius: Float) {
        setViewRadius(view, radius)
    }

    /**
     * Clips [view] to its bounds moved by ([left], [top]), rounding by [radius] only the corners
     * whose flag is set.
     */
    @JvmStatic
    fun setCornerRadius(view: View?, left: Float, top: Float, radius: Float,
                        topLeft: Boolean, topRight: Boolean, bottomLeft: Boolean, bottomRight: Boolean) {
        if (view == null) {
            return
        }
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                val path = buildCornerPath(left, top, left + v.width, top + v.height, radius, topLeft, topRight, bottomRight, bottomLeft)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    outline.setPath(path)
                } else {
                    @Suppress("DEPRECATION")
                    outline.setConvexPath(path)
                }
            }
        }
        view.clipToOutline = radius > 0f
        view.invalidateOutline()
    }

    @JvmStatic
    fun isApplyGlobalTheme(context: Context?): Boolean = ResourceIdUtils.isApplyGlobalTheme(context)

    /** The global theme's colour [name] in place of [defaultResId] when the theme applies. */
    @JvmStatic
    fun getGlobalThemeResId(context: Context, defaultResId: Int, applyGlobalTheme: Boolean, name: String): Int =
        ResourceIdUtils.getGlobalThemeResId(context, defaultResId, applyGlobalTheme, name, "color", "vivo")
}

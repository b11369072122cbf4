/*
 * Builds a GradientDrawable with an optional fill and an optional, possibly dashed, stroke, both
 * given as resource ids. The colours are resolved at construction and resolved again on the first
 * draw after the context's night mode changes.
 */
package com.vivo.mirafen.news.widget.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import com.vivo.mirafen.ktx.isNightMode

open class UiModeGradientDrawable(private val context: Context,
                                  private val colorResId: Int = 0,
                                  private val strokeWidth: Int = 0,
                                  private val strokeColorResId: Int = 0,
                                  private val strokeDashWidth: Float = 0f,
                                  private val strokeDashGap: Float = 0f) : GradientDrawable() {
    /**
     * This holds the mode seen at the last colour resolution, so a change is detected by comparing
     * it with the current mode during draw.
     */
    private var isNightMode = context.isNightMode()

    init {
        updateUI()
    }

    /**
     * This constructor gives a fill-only drawable, which is the path NewsPlaceDrawable uses.
     */
    constructor(context: Context, colorResId: Int) : this(context, colorResId, 0, 0, 0f, 0f)

    /**
     * This constructor gives a stroke-only drawable with no fill. A call with three integer
     * arguments resolves here, because it leaves fewer defaults unspecified than the primary
     * constructor.
     */
    constructor(context: Context, strokeWidth: Int, strokeColorResId: Int,
                strokeDashWidth: Float = 0f, strokeDashGap: Float = 0f) : this(context, 0, strokeWidth, strokeColorResId, strokeDashWidth, strokeDashGap)

    private fun updateUI() {
        if (colorResId != 0) {
            setColor(context.getColor(colorResId))
        }
        if (strokeColorResId != 0) {
            // A dash width of 0 draws a solid line.
            setStroke(strokeWidth, context.getColor(strokeColorResId), strokeDashWidth, strokeDashGap)
        }
    }

    /**
     * The mode check runs before super.draw, so the first frame after a switch already uses the
     * new colours.
     */
    override fun draw(canvas: Canvas) {
        if (isNightMode != context.isNightMode()) {
            isNightMode = context.isNightMode()
            updateUI()
        }
        super.draw(canvas)
    }

}
